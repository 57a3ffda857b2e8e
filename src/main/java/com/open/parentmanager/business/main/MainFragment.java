/*
 * Drives a class home screen made of a header with class details and counters, and a list of
 * recent notices (view type 106), homework (109), wrong questions (111) or an empty row (113).
 * onActivityCreated builds the list and header in initView and starts an SMS content observer.
 * onResume asks the presenter for index data, and onSuccess stores the class and refills the
 * header and list through setViewData. Homework voice clips share mMediaPlayer, mCurrentUrl and
 * mCurrentVoiceImg, so one clip plays at a time. Invite buttons open an SMS, WeChat or QQ share
 * window, and mShareType holds the pending invite until it is reported.
 */
package com.open.parentmanager.business.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseFragment;
import com.open.parentmanager.business.baseandcommon.ShareWindow;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.clazz.ClazzInfoActivity;
import com.open.parentmanager.business.clazz.SearchClazzActivity;
import com.open.parentmanager.business.group.SpeakListActivity;
import com.open.parentmanager.business.homework.parents.HomeworkDetailActivity;
import com.open.parentmanager.business.homework.parents.HomeworkListActivity;
import com.open.parentmanager.business.notify.ClazzNotifyDetailActivity;
import com.open.parentmanager.business.notify.ClazzNotifyListActivity;
import com.open.parentmanager.business.wrongq.ClazzWrongListActivity;
import com.open.parentmanager.business.wrongq.three.PlayWrongActivity;
import com.open.parentmanager.wxapi.WXEntryActivity;
import com.open.tpcommon.adapter.MultipleItemQuickAdapter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.help.HelpActivity;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.ClazzRecentBean;
import com.open.tpcommon.factory.bean.CrowdEntity;
import com.open.tpcommon.factory.bean.EventBusCarrier;
import com.open.tpcommon.factory.bean.IndexBean;
import com.open.tpcommon.factory.bean.IndexClazzBean;
import com.open.tpcommon.factory.bean.Loginwholeweek;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.homewrok.VoiceBean;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tpcommon.utils.ClazzUtils;
import com.open.tpcommon.utils.MediaPlayerUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.common.view.ninegrid.NineGridView;
import com.open.tplibrary.common.view.ninegrid.preview.NineGridViewClickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.DateUtils;
import com.open.tplibrary.utils.DeviceUtil;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.ImageUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.TextViewUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import pvlib.rxbus2.Subscribe;
import pvlib.rxbus2.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.functions.Action1;

/**
 * The presenter type comes from the annotation. Header taps arrive through this class's onClick,
 * and WeChat share results arrive through onWxShareComplat.
 */
@RequiresPresenter(MainPresenter.class)
public class MainFragment extends BaseFragment<MainPresenter> implements View.OnClickListener, WXEntryActivity.OnShareSucceedListener {
    private String TAG = getClass().getSimpleName();
    /**
     * Filled by the generated binder and set to null by its unbind; initView calls methods on it,
     * so binding has to happen before onActivityCreated runs.
     */
    @Bind(R.id.home_clazz_recyclerview)
    RecyclerView mRecyclerView;
    /**
     * These header fields are found by initHeadView inside mHeadView rather than bound by the
     * binder, so they stay null until initView has run.
     */
    SimpleDraweeView mClazzHeadIv;
    TextView mClazzNameTv;
    TextView mClazzNumberTv;
    TextView mClazzTeacherTv;
    TextView mClazzParentsTv;
    TextView mClazzInviteTeacherTv;
    TextView mClazzInviteParentsTv;
    TextView mHomeworkTv;
    TextView mNotifyTv;
    TextView mWrongTv;
    TextView mCircleTv;

    ImageView mCirclePointIv;
    /**
     * Starts on mClazzRecentList; setViewData later swaps in either the presenter-packed recent
     * list or the presenter's empty list through setNewData.
     */
    private MultipleItemQuickAdapter<ClazzRecentBean> mAdapter;
    private View mHeadView;
    /**
     * Not assigned anywhere in this class, so getNewHomeworkCount checks it for null before
     * calling the presenter.
     */
    private OrderListHelper orderListHelper;
    private AvatarHelper mAvatarHelper;
    ImageView mNotifyPointIv;
    /**
     * Created empty in initView; setViewData clears it and may replace it with the list returned
     * by the presenter.
     */
    private List<ClazzRecentBean> mClazzRecentList;
    private String mShareType;//分享后标记类型，用于上传分享成功类型
    private ShareWindow shareWindow;//分享弹窗
    private ShareData shareData;
    private Tencent mTencent;
    /**
     * Last index data received; the class-circle tap reads its crowd entry.
     */
    private IndexBean mIndexBean;
    /**
     * Null when the user has no class. In that case item taps and every header tap open class
     * search instead of a detail screen.
     */
    private IndexClazzBean mIndexClazzBean;
    /**
     * Registered in onActivityCreated and unregistered in onDestroy; it watches the SMS provider
     * to confirm that an invite SMS was sent.
     */
    ContentObserver mContentObserver;
    private String mSmsBody;//返回检查是否分享成功使用
    private boolean isFirst = true;
    /**
     * Built by showShareWindow only for share types "3" and "4". It is used as the WeChat web page
     * URL and as the QQ targetUrl, and otherwise keeps its previous value, which starts as "".
     */
    private String shareUrl = "";
    BroadSpeak currentSpeak = null;


    /**
     * A single player serves every homework row, so starting a new clip first stops the old one.
     */
    private MediaPlayerUtils mMediaPlayer;
    /**
     * Holds only the file name after the last '/', so "dir/x.amr" becomes "x.amr". This value
     * matches a homework row's tag and the cached file name, whether the clip was played from the
     * cache or after a download.
     */
    protected String mCurrentUrl;
    /**
     * Set by onPlayVoice. onStopVoice() and the detach listener use it to stop the animation of
     * whichever row is playing.
     */
    protected ImageView mCurrentVoiceImg; //当前播放语音的图片

    /**
     * 0x78 is 120 and the result code is 121. The request code is used when a homework item inside
     * a row is opened, but onActivityResult only acts on the add-class pair (0x8c = 140, result
     * 141).
     */
    public static int REQUESTCODE_HOMEWORK_DETAIL = 0x78;
    public static int RESULTCODE_HOMEWORK_DETAIL = REQUESTCODE_HOMEWORK_DETAIL + 1;

    /**
     * 0x82 is 130 and the result code is 131.
     */
    public static int REQUEST_CREATE_CLAZZ_CODE = 0x82;
    public static int RESUL_CREATE_CLAZZ_CODE = REQUEST_CREATE_CLAZZ_CODE + 1;

    public static int REQUEST_ADD_CLAZZ_CODE = 0x8c;
    public static int RESUL_ADD_CLAZZ_CODE = REQUEST_ADD_CLAZZ_CODE + 1;

    public static MainFragment onNewInstance() {
        return new MainFragment();
    }

    /**
     * initView has to run before the observer is registered, and both need the activity, which is
     * why they run here rather than in onCreate.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        registerContentObserver();
    }

    /**
     * Registers with EventBus, which onDestroy undoes; builds the header and the typed list
     * adapter, the item-click routing and the detach listener; then attaches the adapter and
     * header and may show the integral dialog.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        initShareWindow();//初始化分享弹窗
        mMediaPlayer = new MediaPlayerUtils();
        mClazzRecentList = new ArrayList<>();
        // Inflated with no parent so it can be handed to the adapter as a header view after the
        // adapter is attached.
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.home_clazz_head_parent_layout, null);
        initHeadView(mHeadView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // convert fills the shared row parts (type label, course, date and new badge) after the
        // switch. Each case only sets the locals and the views that belong to its view type.
        mAdapter = new MultipleItemQuickAdapter<ClazzRecentBean>(mClazzRecentList) {
            @Override
            protected void convert(BaseViewHolder holder, ClazzRecentBean item) {
                TextView typeTv = holder.getView(R.id.home_clazz_type_tv);
                TextView courseTv = holder.getView(R.id.home_clazz_course_tv);
                TextView dateTv = holder.getView(R.id.home_clazz_date_tv);
                ImageView newIv = holder.getView(R.id.home_clazz_new_iv);
                TextView commentTv = holder.getView(R.id.home_clazz_comment_tv);
                TextView likeTv = holder.getView(R.id.home_clazz_like_tv);
                View lineV = holder.getView(R.id.home_item_common_bottem_line);

                LinearLayout topLinear = holder.getView(R.id.home_item_common_top_layout);
                // Every bind resets the top layout to fixed margins (16, 4, 0, 0) through
                // ScreenUtils, so recycled rows do not keep other margins.
                topLinear.setLayoutParams(ScreenUtils.getLinerParamsForMargins(16, 4, 0, 0));
                typeTv.setVisibility(View.VISIBLE);
                // These defaults reach the common tail unchanged for rows a case does not set. The
                // empty row 113, for example, gets an empty label and course, the homework flag
                // shape, a date built from time 0, and the new badge, because is_new stays 0.
                long creattime = 0;
                String type = "";
                String courseName = "";
                int zanCount = 0;
                int repleyCount = 0;
                int is_new = 0;
                // The switch below keys on holder.getItemViewType(), not on this call's return
                // value.
                item.getModelType();
                int flag = R.drawable.home_homework_flag_shap;
                switch (holder.getItemViewType()) {
                    // Notice row: content text, picture grid, a sign or read status in the like
                    // view, an optional sign badge, and a comment count only when replies are
                    // allowed.
                    case 106:
                        type = getResources().getString(R.string.notify);
                        TextView contentTv = holder.getView(R.id.notify_list_content);
                        LinearLayout rootLayout = holder.getView(R.id.home_item_common_top_layout);
                        TextView mSignTv = holder.getView(R.id.home_clazz_sign_flag_tv);
                        courseTv.setVisibility(View.GONE);
                        NineGridView notifyGv;
                        String content = item.getContent();
                        contentTv.setText(content);
                        notifyGv = holder.getView(R.id.notify_list_gv);
                        notifyGv.setAdapter(new NineGridViewClickAdapter(mContext, item.getAttachPic()));
                        creattime = item.getTime();
                        is_new = item.getLooked();
                        int repliable = item.getRepliable();
                        String repliableStatus = "";
                        int signable = item.getSignable();
                        // signable 1 shows "signed/total" counts from the sign fields. Otherwise
                        // the read count is shown against the sum of read and unread, so 12 read
                        // and 8 unread gives (12, 20). repleyCount is reused here as that total.
                        if (signable == 1) {
                            //需要签到
                            int signedRecipients = item.getSignedRecipients();
                            int totalRecipients = item.getTotalRecipients();
                            repliableStatus = getResources().getString(R.string.already_signed_count, signedRecipients, totalRecipients);

                            int isCurrentUserNeedSign = item.getIsCurrentUserNeedSign();//0:不需要签到、1:需要签到
                            int sign = item.getSign();
                            //0:未签到、1:已签到
                            if (isCurrentUserNeedSign == 1) {
                                mSignTv.setVisibility(View.VISIBLE);
                                mSignTv.setTextColor(getResources().getColor(R.color.white));
                                if (sign == 1) {
                                    mSignTv.setText(getResources().getString(R.string.already_signed));
                                    mSignTv.setBackgroundResource(R.drawable.shap_signed_bg);
                                } else {
                                    mSignTv.setText(getResources().getString(R.string.not_do_sign));
                                    mSignTv.setBackgroundResource(R.drawable.shap_unsign_bg);
                                }
                            } else {
                                mSignTv.setVisibility(View.GONE);
                            }
                        } else {
                            //已读
                            int lookCount = item.getLookCount();//已读人数
                            int unLookCount = item.getUnLookCount();//未读
                            repleyCount = lookCount + unLookCount;//总人数
                            repliableStatus = getResources().getString(R.string.already_look_count, lookCount, repleyCount);
                            mSignTv.setVisibility(View.GONE);
                        }
                        // repliable 该通知是否接受任意回复  0 不接受评论   1  接受评论
                        if (repliable == 1) {
                            commentTv.setVisibility(View.VISIBLE);
                            commentTv.setText(item.getReplyCount() + "");
                            lineV.setVisibility(View.VISIBLE);
                            commentTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeNoticeComment_click));
                                    Intent intent =
                                            new Intent(getActivity(), ClazzNotifyDetailActivity.class);
                                    intent.putExtra("params1", item.getNoticeId());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            commentTv.setVisibility(View.GONE);
                            lineV.setVisibility(View.INVISIBLE);
                        }
                        // The like view is turned into a status line: its left icon is cleared,
                        // the status text goes through StrUtils with 3 and the already-text
                        // colour, and it is disabled so it does not take taps.
                        TextViewUtils.setDrawablesLeft(likeTv, 0);
                        likeTv.setText(StrUtils.setAreadyTextColor(repliableStatus, 3, R.color.already_text_color));
                        likeTv.setEnabled(false);

                        flag = R.drawable.home_notify_flag_shap;
                        break;
                    // Homework row: sign or read status, up to two content lines, an optional
                    // voice clip, a picture grid and the first related wrong question.
                    case 109:
                        type = getResources().getString(R.string.homework);
                        // The row view's tag carries the file name of the clip started from this
                        // row; the detach listener compares it with mCurrentUrl.
                        final View mConvertView = holder.getConvertView();
                        // A recycled row drops the clip tag of the item it showed before.
                        mConvertView.setTag(null);
                        TextView homeworkSignTv = holder.getView(R.id.home_clazz_sign_flag_tv);
                        RecyclerView mHomeworkRecyclerView = holder.getView(R.id.homework_list_recycler);
                        TextView homeworkMoreTv = holder.getView(R.id.homework_list_more_tv);
                        LinearLayout voiceLinear = holder.getView(R.id.homework_list_voice_layout);
                        ImageView voiceIv = holder.getView(R.id.homework_list_voice_iv);
                        TextView voiceTimeTv = holder.getView(R.id.homework_list_voice_tv);
                        NineGridView homeworkGv = holder.getView(R.id.homework_list_gv);
                        LinearLayout homeworkRelevanceLayouy = holder.getView(R.id.homework_relevance_layout);
                        TextView homeworkRelevanceTv = holder.getView(R.id.homework_relevance_tv);
                        courseTv.setVisibility(View.VISIBLE);
                        courseName = item.getCourseName();
                        creattime = item.getCreateDate();
                        String status = "";

                        // Same status rule as notices, but using signCount and unSignCount. For
                        // example, 3 signed and 7 unsigned gives (3, 10); the badge depends on
                        // getCurrentUserSign.
                        int signable1 = item.getSignable();
                        if (signable1 == 1) {
                            int signCount = item.getSignCount();
                            int unSignCount = item.getUnSignCount();
                            int totalCount = signCount + unSignCount;
                            status = getResources().getString(R.string.already_signed_count, signCount, totalCount);
                            int isCurrentUserNeedSign = item.getIsCurrentUserNeedSign();//0:不需要签到、1:需要签到
                            int currentUserSign = item.getCurrentUserSign();
                            //0:未签到、1:已签到
                            if (isCurrentUserNeedSign == 1) {
                                homeworkSignTv.setVisibility(View.VISIBLE);
                                homeworkSignTv.setTextColor(getResources().getColor(R.color.white));
                                if (currentUserSign == 1) {
                                    homeworkSignTv.setText(getResources().getString(R.string.already_signed));
                                    homeworkSignTv.setBackgroundResource(R.drawable.shap_signed_bg);
                                } else {
                                    homeworkSignTv.setText(getResources().getString(R.string.not_do_sign));
                                    homeworkSignTv.setBackgroundResource(R.drawable.shap_unsign_bg);
                                }
                            } else {
                                homeworkSignTv.setVisibility(View.GONE);
                            }
                        } else {
                            //查看人数
                            int lookCount = item.getLookCount();//已读人数
                            int unLookCount = item.getUnLookCount();//未读人数
                            int totalCount = lookCount + unLookCount;
                            status = getResources().getString(R.string.already_look_count, lookCount, totalCount);
                            homeworkSignTv.setVisibility(View.GONE);
                        }
                        is_new = item.getLooked();
                        TextViewUtils.setDrawablesLeft(likeTv, 0);
                        likeTv.setText(StrUtils.setAreadyTextColor(status, 3, R.color.already_text_color));
                        //不显示被赞状态
                        likeTv.setEnabled(false);

                        // Homework rows never show comments, so the comment count and divider are
                        // hidden here.
                        lineV.setVisibility(View.INVISIBLE);
                        commentTv.setVisibility(View.GONE);

                        //作业内容列表，最多显示两条
                        final List<String> items = item.getItems();
                        // With more than two entries, the first two are copied into a new
                        // ArrayList and the "more" view shows. Five entries give two lines plus
                        // "more", while one or two entries are used as is with "more" hidden.
                        if (items != null && items.size() > 0) {
                            mHomeworkRecyclerView.setVisibility(View.VISIBLE);
                            mHomeworkRecyclerView.setLayoutManager(new LinearLayoutManager(holder.getConvertView().getContext()));
                            List<String> homeworkContentList;
                            if (items.size() > 2) {
                                homeworkMoreTv.setVisibility(View.VISIBLE);
                                homeworkContentList = items.subList(0, 2);
                                homeworkContentList = new ArrayList<String>(homeworkContentList);
                            } else {
                                homeworkContentList = items;
                                homeworkMoreTv.setVisibility(View.GONE);
                            }
                            // The inner adapter captures this row's item, so its colours and
                            // clicks follow the homework shown in this row.
                            BaseQuickAdapter<String> homeworkAdapter = new BaseQuickAdapter<String>
                                    (R.layout.homework_item_layout, homeworkContentList) {
                                @Override
                                protected void convert(BaseViewHolder helper, String strData) {
                                    int position = helper.getLayoutPosition();
                                    TextView orderTv = helper.getView(R.id.homework_item_order_tv);
                                    TextView contentTv = helper.getView(R.id.homework_item_content_tv);
                                    // Numbering starts at 1: layout position 0 shows "1.".
                                    orderTv.setText(position + 1 + ".");
                                    contentTv.setText(strData);

                                    // Status 0 is the removed state noted in the click handler
                                    // below; those lines use the text_c colour and the rest use
                                    // text_6.
                                    if (item.getStatus() == 0) {
                                        contentTv.setTextColor(TApplication.getInstance().getResources().getColor(R.color.text_c));
                                        orderTv.setTextColor(TApplication.getInstance().getResources().getColor(R.color.text_c));
                                    } else {
                                        contentTv.setTextColor(TApplication.getInstance().getResources().getColor(R.color.text_6));
                                        orderTv.setTextColor(TApplication.getInstance().getResources().getColor(R.color.text_6));
                                    }
                                }
                            };
                            mHomeworkRecyclerView.setAdapter(homeworkAdapter);
                            // A tap on a content line opens the homework detail for a result,
                            // passing the class id (0 without a class), the homework id and the
                            // tapped line's position.
                            homeworkAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    if (item.getStatus() == 0) {//表示作业被删除，不作点击事件处理。
                                    } else {
                                        long homeworkId = item.getIdentification();
                                        long classId = mIndexClazzBean != null ? mIndexClazzBean.getIdentification() : 0;
                                        Intent detailIntent = new Intent(getActivity(), HomeworkDetailActivity.class);
                                        detailIntent.putExtra("params1", classId);
                                        detailIntent.putExtra("params2", homeworkId);
                                        detailIntent.putExtra("params3", position);
                                        startActivityForResult(detailIntent, REQUESTCODE_HOMEWORK_DETAIL);
                                    }
                                }
                            });
                        } else {
                            mHomeworkRecyclerView.setVisibility(View.GONE);
                        }
                        final VoiceBean voiceBean = item.getVoice();
                        if (voiceBean != null) {
                            // The voice length string is turned into an int by StrUtils and
                            // formatted by DateUtils for display.
                            voiceTimeTv.setText(DateUtils.getTimeVoiceMinute(StrUtils.strToInt(voiceBean.getVoiceTime())));
                            voiceLinear.setVisibility(View.VISIBLE);
                            final ImageView voiceImg = voiceIv;
                            voiceLinear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The row is tagged with the clip's file name. If the same
                                    // clip is playing, the tap stops it; if it is idle, the tap
                                    // plays it again. If a different clip is playing, that one is
                                    // stopped through mCurrentVoiceImg before this one starts. An
                                    // empty URL does nothing.
                                    final String url = voiceBean.getUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        String filePath = url.substring(url.lastIndexOf("/") + 1);
                                        mConvertView.setTag(filePath);
                                        if (filePath.equals(mCurrentUrl)) {
                                            if (isPlaying()) {
                                                onStopVoice(voiceImg);
                                            } else {
                                                prePlayVoice(url, voiceImg);
                                            }
                                        } else {
                                            if (isPlaying()) {
                                                onStopVoice(mCurrentVoiceImg);
                                                prePlayVoice(url, voiceImg);
                                            } else {
                                                prePlayVoice(url, voiceImg);
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            voiceLinear.setVisibility(View.GONE);
                        }

                        // The grid is rebuilt on every bind from this item's pictures.
                        homeworkGv.setAdapter(new NineGridViewClickAdapter(mContext, item.getPictures()));

                        // Only the first related wrong question is shown. Tapping it opens its
                        // detail with its own group id when its status is 1, and shows the removed
                        // toast otherwise.
                        List<WrongDetailEntity> wrongList = item.getWrongTitles();
                        if (wrongList != null && wrongList.size() > 0) {
                            final WrongDetailEntity wrongDetailEntity = wrongList.get(0);
                            homeworkRelevanceLayouy.setVisibility(View.VISIBLE);
                            homeworkRelevanceTv.setText(wrongDetailEntity.getContent());

                            homeworkRelevanceTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_RecentDevelopments_WrongPromblem_View));//相关错题查看
                                    if (wrongDetailEntity.getStatus() == 1) {
                                        toDetail(wrongDetailEntity.getIdentification(), 0, wrongDetailEntity.getClazzGroupId() + "");
                                    } else {
                                        ToastUtils.show(getActivity(), getResources().getString(R.string.wrong_deleted));
                                    }
                                }
                            });
                        } else {
                            homeworkRelevanceLayouy.setVisibility(View.GONE);
                        }
                        flag = R.drawable.home_homework_flag_shap;
                        break;
                    // Wrong-question row: the influence count, the first picture's thumbnail, the
                    // video length and content, the comment and like counts, and a like icon
                    // chosen by getHasLike.
                    case 111:
                        SimpleDraweeView wrongImg;
                        TextView eyesTv;
                        TextView lengthTv;
                        TextView wrongContentTv;
                        eyesTv = holder.getView(R.id.wrong_influence_tv);
                        wrongImg = holder.getView(R.id.wrong_play_img);
                        lengthTv = holder.getView(R.id.wrong_duration_tv);
                        wrongContentTv = holder.getView(R.id.wrong_content_tv);
                        type = getResources().getString(R.string.wrong_title);
                        courseName = item.getCourseName();
                        courseTv.setVisibility(View.VISIBLE);
                        eyesTv.setText("影响力:" + item.getBrowseCount());
                        eyesTv.setVisibility(View.VISIBLE);
                        List<ImageInfo> list = item.getPictures();
                        // A null URI clears the image, so a recycled row does not keep the
                        // previous item's thumbnail.
                        if (list != null && list.size() > 0)
                            wrongImg.setImageURI(item.getPictures().get(0).getThu_url());
                        else
                            wrongImg.setImageURI((String) null);
                        lengthTv.setText(item.getVideoTime());
                        wrongContentTv.setText(item.getContent());
                        creattime = item.getCreateDate();
                        is_new = item.getLooked();
                        repleyCount = item.getCommentCount();
                        zanCount = item.getLikeCount();
                        commentTv.setText(repleyCount + "");
                        likeTv.setText(zanCount + "");
                        commentTv.setVisibility(View.VISIBLE);
                        likeTv.setVisibility(View.VISIBLE);
                        likeTv.setEnabled(true);
                        // hasLike 0 gets the normal praise icon and any other value gets the set
                        // icon, with a value of 4 passed to TextViewUtils.
                        if (item.getHasLike() == 0) {
                            TextViewUtils.setDrawablesLeft(likeTv, R.mipmap.icon_teacherhome_praise_nor, 4);
                        } else {
                            TextViewUtils.setDrawablesLeft(likeTv, R.mipmap.icon_teacherhome_praise_set, 4);
                        }
                        commentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeWrongQuestionComment_click));
                                toDetail(item.getIdentification(), 1, TApplication.getInstance().getClassId());
                            }
                        });
                        // Liking is only sent while hasLike is 0; once liked, a tap only shows a
                        // toast.
                        likeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getHasLike() == 0) {
                                    doLike(item, likeTv);
                                } else {
                                    ToastUtils.showShort(mContext, getResources().getString(R.string.already_flover));
                                }
                            }
                        });
                        flag = R.drawable.home_wrong_flag_shap;
                        break;
                    // Empty placeholder row with a fixed text. The common tail below still runs
                    // with the defaults described above.
                    case 113:
                        LinearLayout emptyLayout = holder.getView(R.id.no_data_view);
                        TextView emptyTv = holder.getView(R.id.tv_empty);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyTv.setText("暂无近期动态");
                        emptyTv.setTextColor(getResources().getColor(R.color.text_3));
                        break;
                }
                typeTv.setText(type);
                typeTv.setBackground(getResources().getDrawable(flag));
                courseTv.setText(courseName);
                // creattime is in milliseconds; notices use getTime, and homework and wrong
                // questions use getCreateDate.
                dateTv.setText(DateUtils.getTimeFormatText(new Date(creattime)));
                // getLooked 0 means the item has not been looked at yet, so the new badge shows;
                // otherwise the badge is hidden but still takes its space.
                if (is_new == 0)
                    newIv.setVisibility(View.VISIBLE);
                else
                    newIv.setVisibility(View.INVISIBLE);
            }
        };

        // Row taps go to class search when no class is loaded. Otherwise they open the detail
        // screen for the row's view type; view type 113 has no case and does nothing.
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null == mIndexClazzBean) {
                    goSearchClazz();
                    return;
                }
                ClazzRecentBean recentBean = mAdapter.getData().get(position);
                int modelType = recentBean.getItemType();
                switch (modelType) {
                    case 106:
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeNoticedetail_click));
                        int noticeId = recentBean.getNoticeId();
                        Intent intentNotify = new Intent(getActivity(), ClazzNotifyDetailActivity.class);
                        intentNotify.putExtra("params1", noticeId);
                        startActivity(intentNotify);
                        break;
                    // The class id string from TApplication is parsed with Long.valueOf. An empty
                    // id skips the navigation, and a non-numeric id would throw. onSuccess stores
                    // it from a long, so it stays numeric.
                    case 109:
                        long identification = recentBean.getIdentification();
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeHomeworkdetail_click));

                        String classID = TApplication.getInstance().getClassId();
                        if (!TextUtils.isEmpty(classID)) {
                            Intent detailIntent = new Intent(getActivity(), HomeworkDetailActivity.class);
                            detailIntent.putExtra("params1", Long.valueOf(classID).longValue());
                            detailIntent.putExtra("params2", identification);
                            startActivity(detailIntent);
                        }
                        break;
                    // Opens the wrong-question detail with isComment 0, while the comment count
                    // opens it with 1.
                    case 111:
                        toDetail(recentBean.getIdentification(), 0, TApplication.getInstance().getClassId());
                        break;
                }
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 正在播放的语音条目滑出屏幕时停止播放
                if (view != null && view.getTag() != null) {
                    String tag = (String) view.getTag();
                    if (isPlaying() && !TextUtils.isEmpty(tag) && tag.equals(mCurrentUrl)) {
                        onStopVoice(mCurrentVoiceImg);
                    }
                }
            }
        });
        // The adapter is attached first and the header is added to it afterwards.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addHeaderView(mHeadView);

        // Passing null leaves the message up to DialogManager.
        showIntegralPathDialog(null);
    }

    /**
     * Logs the tap, then hands the item and its like view to the presenter, which does the request
     * and any view update.
     */
    private void doLike(ClazzRecentBean item, TextView likeTv) {
        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeWrongQuestionPraise_click));
        getPresenter().doLike(item, likeTv);
    }

    /**
     * Opens PlayWrongActivity for one question: empty list, page 1, position 0, detail_type 5.
     * isComment is sent as the extra of that name.
     */
    private void toDetail(int id, int isComment, String classId) {
        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeWrongQuestiondetail_click));
        List<WrongDetailEntity> list = new ArrayList<>();
        Intent mIntent = new Intent(getActivity(), PlayWrongActivity.class);
        mIntent.putExtra("identification", id);
        mIntent.putExtra("currentPagerNum", 1);
        mIntent.putExtra("currentPosition", 0);
        mIntent.putExtra("isComment", isComment);
        mIntent.putExtra("detail_type", 5);
        mIntent.putExtra("params6", classId);
        // An empty ArrayList is sent as the list extra; the detail screen gets the single question
        // through identification.
        mIntent.putExtra("params5", (Serializable) list);
        startActivity(mIntent);
    }

    /**
     * Finds the header views inside the inflated header and routes their taps to this fragment's
     * onClick. It also creates the AvatarHelper that setHeadView uses.
     */
    private void initHeadView(View head) {
        LinearLayout clazzInfoLayout = (LinearLayout) head.findViewById(R.id.clazz_info_root_layout);//班级信息
        mClazzNameTv = (TextView) head.findViewById(R.id.clazz_name_tv);
        mClazzHeadIv = (SimpleDraweeView) head.findViewById(R.id.clazz_head_iv);
        mClazzNumberTv = (TextView) head.findViewById(R.id.clazz_number_tv);
        mClazzTeacherTv = (TextView) head.findViewById(R.id.clazz_teacher_tv);
        mClazzParentsTv = (TextView) head.findViewById(R.id.clazz_parents_tv);
        mClazzInviteTeacherTv = (TextView) head.findViewById(R.id.clazz_invite_teacher_tv);//邀请老师
        mClazzInviteParentsTv = (TextView) head.findViewById(R.id.clazz_invite_parents_tv);//邀请家长

        mHomeworkTv = (TextView) head.findViewById(R.id.teacher_head_homework_tv);
        mNotifyTv = (TextView) head.findViewById(R.id.teacher_head_notify_tv);
        mNotifyPointIv = (ImageView) head.findViewById(R.id.teacher_head_notify_iv);
        mWrongTv = (TextView) head.findViewById(R.id.teacher_head_wrong_tv);
        mCircleTv = (TextView) head.findViewById(R.id.teacher_head_circle_tv);
        mCirclePointIv = (ImageView) head.findViewById(R.id.teacher_head_circle_iv);

        initShareWindow();//初始化分享弹窗

        clazzInfoLayout.setOnClickListener(this);
        mClazzInviteTeacherTv.setOnClickListener(this);
        mClazzInviteParentsTv.setOnClickListener(this);
        mHomeworkTv.setOnClickListener(this);
        mNotifyTv.setOnClickListener(this);
        mWrongTv.setOnClickListener(this);
        mCircleTv.setOnClickListener(this);

        mAvatarHelper = new AvatarHelper();
    }

    /**
     * 播放语音，本地没有缓存时先下载
     */
    protected void prePlayVoice(String filePath, ImageView voiceIv) {
        // Tag 1 here and tag 0 in onStopVoice mark the image's play state.
        voiceIv.setTag(1);
        if (!TextUtils.isEmpty(filePath)) {
            final ImageView voiceAnim = voiceIv;
            // The cache file lives in the "voice" directory under the URL's last path segment,
            // which is the same name downLoadVoice writes to. A file that already exists plays
            // without any network call.
            File finalFile = new File(FileUtils.getDir("voice"), filePath.substring(filePath.lastIndexOf("/") + 1));
            if (finalFile != null && finalFile.exists()) {
                onPlayVoice(finalFile.getAbsolutePath(), voiceAnim);
            } else {
                downLoadVoice(filePath, new Action1<String>() {
                    @Override
                    public void call(final String s) {
                        // The download listener is called from a worker thread, so playback and
                        // the animation start are posted back to the UI thread. Once the user
                        // has left the screen there is no activity, and nothing is played.
                        Activity activity = getActivity();
                        if (activity != null) activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onPlayVoice(s, voiceAnim);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Records the playing clip and its image, starts the player and the image's animation, and on
     * completion stops the animation and resets the image. The image must hold an
     * AnimationDrawable, or the cast fails.
     */
    private void onPlayVoice(String filePath, ImageView voiceAnim) {
        if (!TextUtils.isEmpty(filePath)) {
            // The name is taken from the local path, whose last segment equals the URL's, so it
            // matches the row tag set at tap time.
            mCurrentUrl = filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        mCurrentVoiceImg = voiceAnim;
        final AnimationDrawable voiceAcnDrawable = (AnimationDrawable) voiceAnim.getDrawable();
        mMediaPlayer.onPlay(filePath);
        voiceAcnDrawable.start();
        mMediaPlayer.onCompletionListener(new Action1<MediaPlayer>() {
            @Override
            public void call(MediaPlayer mediaPlayer) {
                voiceAcnDrawable.stop();
                mCurrentVoiceImg.setImageResource(R.drawable.homework_voice_anim);
            }
        });
    }

    /**
     * Returns false when the player has not been created yet.
     */
    protected boolean isPlaying() {
        return mMediaPlayer != null ? mMediaPlayer.isPlaying() : false;
    }


    /**
     * 停止播放
     */
    protected void onStopVoice(ImageView iv) {
        if (iv != null) {
            iv.setTag(0);
            AnimationDrawable voiceAcnDrawable = (AnimationDrawable) iv.getDrawable();
            if (voiceAcnDrawable.isRunning()) {
                voiceAcnDrawable.stop();
                iv.setImageResource(R.drawable.homework_voice_anim);
            }
        }
        mMediaPlayer.onStop();
    }

    /**
     * 下载文件
     */
    private void downLoadVoice(String filePath, final Action1<String> listener) {
        if (!TextUtils.isEmpty(filePath)) {
            Call<ResponseBody> call = HttpMethods.getInstance().getCommonServerAPI().downloadFileWithDynamicUrlSync(filePath);
            final File voiceFile = new File(FileUtils.getDir("voice"), filePath.substring(filePath.lastIndexOf("/") + 1));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        LogUtil.i(TAG, "downLoadVoice isSuccessfull");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean writtenToDisk = writeResponseBodyToDisk(response.body(), voiceFile);
                                if (writtenToDisk) {
                                    String dir = voiceFile.getAbsolutePath();
                                    LogUtil.i(TAG, "downLoadVoice writtenToDisk true path = " + dir);
                                    listener.call(dir);
                                } else {
                                    LogUtil.i(TAG, "downLoadVoice writtenToDisk false");
                                }
                            }
                        }).start();
                    } else {
                        LogUtil.i(TAG, "downLoadVoice isFaile");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    LogUtil.i(TAG, "downLoadVoice error");
                }
            });
        }
    }

    /**
     * Copies the body into the file in 4096-byte chunks until read returns -1. A null file returns
     * false at once. If closing a stream fails, the method returns false even after a full write,
     * because a return in finally replaces the earlier one.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        if (null == file)
            return false;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(fileReader);
                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            // A partial file would be taken for the cached clip on the next tap, so it goes.
            file.delete();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().getIndexData22(getNotificationEnabled());
    }

    /**
     * Used from outside the fragment: it stops the current clip only while one is playing.
     */
    public void onStopVoice() {
        if (isPlaying()) {
            onStopVoice(mCurrentVoiceImg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().getContentResolver().unregisterContentObserver(mContentObserver);
    }

    /**
     * EventBus 2 finds this handler by the name onEventMainThread and runs it on the main thread.
     * Any carrier triggers the report, whatever its event type, as long as an invite is pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCarrier carrier) {
        int eventType = carrier.getEventType();
        //分享成功返回页面
        if (!TextUtils.isEmpty(mShareType)) {
            getPresenter().upShareSuccess(mShareType);
            mShareType = "";
        }
    }

    /**
     * Needs both a loaded class and a helper; it sends the class id and the helper's highest order
     * value as strings.
     */
    private void getNewHomeworkCount() {
        if (null != mIndexClazzBean && null != orderListHelper) {
            getPresenter().getNewHomeworkCount(mIndexClazzBean.getIdentification() + "", String.valueOf(orderListHelper.getMaxOrderList()));
        }
    }

    /**
     * Maps a course type onto four backgrounds through the remainder after dividing by 4: 6 gives
     * 2 (blue) and 7 gives 3 (red). A negative type gives a negative remainder, such as -1, and
     * falls to the yellow default.
     */
    public int getCourseTagBg(int mCourseType) {
        int type = mCourseType % 4;
        if (type == 0)
            return R.drawable.shap_light_yellow_bg;
        else if (type == 1)
            return R.drawable.shap_light_green_bg;
        else if (type == 2)
            return R.drawable.shap_light_blue_bg;
        else if (type == 3)
            return R.drawable.shap_light_red_bg;
        else
            return R.drawable.shap_light_yellow_bg;
    }

    /**
     * Delegates with isReset 0.
     */
    private void setViewData(IndexBean indexBean) {
        setViewData(indexBean, 0);
    }

    /**
     * newCount is unboxed, so it must not be null; a count above 0 shows the circle dot and 0 or
     * less hides it.
     */
    public void updateCirclePoint(Integer newCount) {
        if (newCount > 0)
            mCirclePointIv.setVisibility(View.VISIBLE);
        else
            mCirclePointIv.setVisibility(View.GONE);
    }

    /**
     * Fills the class name, code and teacher and parent counts only when a class exists. The
     * avatar is set only for a numeric class code. The four module counters always come from the
     * bean, and the circle count is 0 without a crowd.
     */
    private void setHeadView(IndexBean model) {
        IndexClazzBean clazzInfo = model.getClazz();
        if (null != clazzInfo) {
            mClazzNameTv.setText(clazzInfo.getClazzRemarkName());
            String clazzHeadCode = clazzInfo.getCode();
            if (!TextUtils.isEmpty(clazzHeadCode) && StrUtils.isNumeric(clazzHeadCode)) {
                int id = ClazzUtils.getInstance().getClazzHeadForDrawableBg(Integer.valueOf(clazzHeadCode));
                mAvatarHelper.initAvatar(mClazzHeadIv, id, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag on the avatar view holds the image path; the value "empty" skips
                        // the preview and the tap event.
                        Activity activity = (Activity) v.getContext();
                        String imgPath = (String) v.getTag();
                        if (!"empty".equals(imgPath)) {
                            ScreenUtils.onImgClick(activity, imgPath, (ImageView) v);
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_HomePageClassPhoto_click));
                            LogUtil.i(TAG, "setHeadView onImgClick ");
                        }
                    }
                });
            }
            mClazzNumberTv.setText(clazzInfo.getCode());
            mClazzTeacherTv.setText(getResources().getString(R.string.teacher_count, clazzInfo.getTeacherCount()));
            mClazzParentsTv.setText(getResources().getString(R.string.parents_count, clazzInfo.getParentCount()));
        }
        mHomeworkTv.setText(getResources().getString(R.string.clazz_homework_count, model.getHomeWorkCount()));
        mNotifyTv.setText(getResources().getString(R.string.clazz_notify_count, model.getNoticeCount()));
        mWrongTv.setText(getResources().getString(R.string.clazz_wrong_count, model.getWrongTitleCount()));

        CrowdEntity crowdEntity = model.getCrowd();
        int topicCount = 0;
        if (crowdEntity != null) {
            topicCount = crowdEntity.getTopicCount();
            long classID = crowdEntity.getIdentification();
            long uId = TApplication.getInstance().getUid();
            // The helper's key is the MD5 of "clazzTopic" plus uid plus crowd id, so each user and
            // class keeps its own topic order. Its highest value is sent with the crowd id to the
            // presenter for the circle dot check.
            OrderListHelper speakOrderHelper = new OrderListHelper(StrUtils.string2md5("clazzTopic" + uId + classID));
            getPresenter().getCrowdPoint(classID, speakOrderHelper.getMaxOrderList());
        }

        mCircleTv.setText(getResources().getString(R.string.clazz_circle_count, topicCount));
    }


    /**
     * The header comes first, then the presenter's limit request, then the list. Recent items go
     * through the presenter's packing. When there are none, the presenter's empty list is shown
     * instead. A week-login bean present in the data shows the integral dialog each time data
     * arrives.
     */
    private void setViewData(IndexBean indexBean, int isReset) {
        IndexClazzBean clazz = indexBean.getClazz();
        setHeadView(indexBean);

        getPresenter().getLimitSize();
        List<ClazzRecentBean> clazzRecentList = indexBean.getRecentList();
        mClazzRecentList.clear();
        if (clazzRecentList != null && !clazzRecentList.isEmpty()) {
            mClazzRecentList = getPresenter().getPackClazzRecentList(clazzRecentList);
        }
        if (!mClazzRecentList.isEmpty()) {
            mAdapter.setNewData(mClazzRecentList);
        } else {
            mAdapter.setNewData(getPresenter().getPackClazzEmptyList());
        }
        Loginwholeweek loginWeek = indexBean.getLoginwholeweek();
        if (null != loginWeek) {
            String text = getResources().getString(R.string.week_login_integral, loginWeek.getCount());
            DialogManager.showIntegralUplDialog(getActivity(), loginWeek.getIntegral() + "", text);
        }
    }

    /**
     * With a class, its ids (as a string and as a long) and its name go into TApplication, the
     * bean is saved to preferences, and the view is filled. Without a class, a presenter-built
     * bean fills the view and only the long id is reset to 0. The listener then gets the class
     * bean, or null when there is none.
     */
    public void onSuccess(IndexBean indexBean) {
        mIndexBean = indexBean;
        if (indexBean.getClazz() != null) {
            mIndexClazzBean = indexBean.getClazz();
            long mClazzId = mIndexClazzBean.getIdentification();
            TApplication.getInstance().setClassId(String.valueOf(mClazzId));
            TApplication.getInstance().setClazzId(mClazzId);
            TApplication.getInstance().setClassName(mIndexClazzBean.getClazzRemarkName());
            setViewData(indexBean);
            PreferencesHelper.getInstance().saveBean(mIndexClazzBean);
        } else {//未建和未加入班级情况
            mIndexClazzBean = null;
            indexBean = getPresenter().getPackIndexBean();
            setViewData(indexBean);
            TApplication.getInstance().setClazzId(0);
        }
        if (null != mOnClazzLoadListener) {
            mOnClazzLoadListener.onSucceed(mIndexClazzBean);
        }
    }

    /**
     * 跳转到查找班级页面
     */
    private void goSearchClazz() {
        Intent searchIntent = new Intent(getActivity(), SearchClazzActivity.class);
        startActivity(searchIntent);
    }

    /**
     * Each share button acts and then dismisses the window. WeChat is checked for installation
     * first, and a missing client only gets a toast.
     */
    private void initShareWindow() {
        shareWindow = new ShareWindow(getActivity(), new ShareWindow.ShareButtonListener() {
            @Override
            public void sharePhone() {
                sendPhone();
                shareWindow.dismissPopWin();
            }

            @Override
            public void shareWX() {
                boolean isInstallWX = StrUtils.isWeixinAvilible(getActivity());
                if (isInstallWX) {
                    sendWX();
                } else {
                    ToastUtils.show(getActivity(), "请先安装微信客户端");
                }
                shareWindow.dismissPopWin();
            }

            @Override
            public void shareQQ() {
                sendQQ();
                shareWindow.dismissPopWin();
            }
        });
    }

    /**
     * URL-encodes as UTF-8, so "a b" becomes "a+b". Any exception, including null input, yields
     * "".
     */
    private String reBuildUrl(String str) {
        String encodeStr = "";
        try {
            encodeStr = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * Type "3" (teacher invite) stores invite flag 2 and type "4" stores 1. The URL is
     * Config.shareUrl with clazzId, code, the encoded des and pn and, for type 4 only, the encoded
     * tn, followed by getUrl's suffix, so clazzId 15 and code 123 give
     * "?clazzId=15&code=123&des=…&pn=…&type=3". Other types keep the previous shareUrl.
     */
    public void showShareWindow(ShareData data) {
        shareData = data;
        String type = shareData.getType();
        if ("3".equals(type)) {    //给老师分享
            PreferencesHelper.getInstance().setWeiChatFriendForInvite(2);
            shareUrl = Config.shareUrl + "?clazzId=" + shareData.getClazzId() + "&code=" + shareData.getClazzCode() + "&des=" + reBuildUrl(shareData.getDes()) + "&pn=" + reBuildUrl(shareData.getpName()) + shareData.getUrl();
        } else if ("4".equals(type)) {
            PreferencesHelper.getInstance().setWeiChatFriendForInvite(1);
            shareUrl = Config.shareUrl + "?clazzId=" + shareData.getClazzId() + "&code=" + shareData.getClazzCode() + "&des=" + reBuildUrl(shareData.getDes()) + "&pn=" + reBuildUrl(shareData.getpName()) + "&tn=" + reBuildUrl(shareData.gettName()) + shareData.getUrl();
        }

        shareWindow.showPopWin(getActivity());
        if ("&type=3".equals(shareData.getUrl())) {
        } else {
        }
    }

    /**
     * Sends the invite's prepared SMS text; the content observer later confirms whether it was
     * sent.
     */
    private void sendPhone() {
        sendSMS(shareData.getSmsString());

    }

    /**
     * Shares shareUrl as a web page to a single WeChat chat session. Appending "" turns a null
     * title or description into the text "null".
     */
    private void sendWX() {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Config.getWeixinAppId());

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareData.getTitle() + "";
        msg.description = shareData.getDescription() + "";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }


    /**
     * The thumbnail edge, in pixels, for image shares: a 128 by 128 bitmap.
     */
    final int THUMB_SIZE = 128;

    /**
     * Shares a local image file with a 128-pixel thumbnail. The full bitmap is recycled once it is
     * scaled. The transaction string gets the current time in milliseconds, so each request
     * carries a different one.
     */
    protected void sendWX(String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), Config.getWeixinAppId());

        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.description = "图片描述";
        Bitmap bmp = BitmapFactory.decodeFile(path);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        bmp.recycle();
        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp);

        msg.title = "abc-title";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * A new Tencent instance is created on every share. Only onComplete reports the invite,
     * logging the teacher or parent success event by mShareType and then clearing it, so a
     * cancelled or failed share stays pending.
     */
    private void sendQQ() {
        mTencent = Tencent.createInstance(Config.getQQAppId(), getActivity().getApplicationContext());
        final Bundle params = new Bundle();
        params.putString("targetUrl", shareUrl);
        params.putString("title", shareData.getTitle() + "");
        params.putString("imageUrl", shareData.getPicPath());
        params.putString("summary", shareData.getDescription() + "");
        params.putString("appName", "");
        params.putInt("req_type", 1);
        mTencent.shareToQQ(getActivity(), params, new IUiListener() {
            @Override
            public void onCancel() {
                LogUtil.i(TAG, "MainF shareQQImg onCancel = ");
            }

            @Override
            public void onComplete(Object o) {
                LogUtil.i(TAG, "MainF shareQQImg onComplete o = " + o.toString());
                if (!TextUtils.isEmpty(mShareType)) {
                    if ("SHARETEACHERSUCCESS".equals(mShareType)) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_HomeInvitedTeachersSuccess_click));
                    } else if ("SHAREPARENTSSUCCESS".equals(mShareType)) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_HomeInvitedParentsSuccess_click));
                    }
                    getPresenter().upShareSuccess(mShareType);
                    mShareType = "";
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.i(TAG, "MainF shareQQImg uiError  = " + uiError.toString());
            }
        });
    }

    //调用手机短信
    private void sendSMS(String smsContent) {
        // The exact body is kept so the SMS observer can recognise this message in the provider.
        mSmsBody = smsContent;
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsContent);
        startActivity(intent);
    }

    private void registerContentObserver() {
        final Uri uri = Uri.parse("content://sms/");
        mContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                //如果send 和receive就会收到两次消息
                Cursor cursor = getActivity().getContentResolver().
                        query(Uri.parse("content://sms"), null, null, null,
                                "date DESC");
                if (cursor == null)//如果没有权限cursor为返回null
                    return;
                String content = "";
                while (cursor.moveToNext()) {
                    content = cursor.getString(cursor.getColumnIndex("body"));
                    if ((!TextUtils.isEmpty(content)) && content.equals(mSmsBody)) {
                        LogUtil.i(TAG, "SMS_sb mSmsBody = " + mSmsBody);
                        break;
                    }
                }
                cursor.close();
                upShareSMS(content);
            }
        };
        getActivity().getContentResolver().registerContentObserver(uri, true, mContentObserver);
    }

    private void upShareSMS(String content) {
        // Reports only an exact body match. Clearing mSmsBody means the second change that send
        // and receive both cause is not reported twice.
        if (!TextUtils.isEmpty(mSmsBody) && mSmsBody.equals(content)) {
            getPresenter().upShareSuccess(mShareType);
            mShareType = "";
            mSmsBody = null;
        }
    }

    @Override
    public void onClick(View v) {
        // With no class loaded, every header tap opens class search.
        if (null != mIndexClazzBean) {
            final long classId = mIndexClazzBean.getIdentification();
            switch (v.getId()) {
                case R.id.clazz_info_root_layout://班级信息
                    if (mIndexClazzBean != null) {
                        TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_ClassInformation_click));

                        Intent classMangerIntent = new Intent(getActivity(), ClazzInfoActivity.class);
                        // The class id is narrowed to int for this extra, and the result comes
                        // back with request code 0, which onActivityResult does not act on.
                        classMangerIntent.putExtra("params1", (int) mIndexClazzBean.getIdentification());
                        startActivityForResult(classMangerIntent, 0);
                    }
                    break;
                case R.id.clazz_invite_teacher_tv://邀请老师
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_InvitedTeachers_click));
                    if (null != mIndexClazzBean) {
                        // The share type is set before the window opens, so a later success report
                        // knows this was a teacher invite. The class field falls back to getName
                        // when getClazz is null.
                        mShareType = "SHARETEACHERSUCCESS";
                        String title = getResources().getString(R.string.share_parents_title, mIndexClazzBean.getUserNickName(),
                                mIndexClazzBean.getGradeName(), (mIndexClazzBean.getClazz() == null ? mIndexClazzBean.getName() : mIndexClazzBean.getClazz()));
                        String body = getResources().getString(R.string.share_parents_to_teacher,
                                mIndexClazzBean.getCreaterName(), mIndexClazzBean.getCode());
                        String code = mIndexClazzBean.getCode();
                        String clazzTempName = mIndexClazzBean.getClazzTempName();
                        String userNickName = mIndexClazzBean.getUserNickName();
                        String createrName = mIndexClazzBean.getCreaterName();
                        String smsString = getResources().getString(R.string.share_to_teacher_sms, mIndexClazzBean.getUserNickName(),
                                mIndexClazzBean.getCode(), mIndexClazzBean.getGradeName(), mIndexClazzBean.getName(), mIndexClazzBean.getCreaterName());
                        String pName = getResources().getString(R.string.share_teacher);
                        String clazzId = mIndexClazzBean.getIdentification() + "";
                        showShareWindow(new ShareData("&type=3", title, body, code, smsString, pName,
                                clazzId, clazzTempName, "3", userNickName, createrName, Config.share_qq_p_logo));
                    }
                    break;
                case R.id.clazz_invite_parents_tv://邀请家长
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_homeInvitedParents_click));
                    // A NullPointerException while building the parent invite is swallowed.
                    // mShareType may already be set by then, but no window opens.
                    try {
                        mShareType = "SHAREPARENTSSUCCESS";
                        String title = getResources().getString(R.string.share_parents_title, mIndexClazzBean.getUserNickName(),
                                mIndexClazzBean.getGradeName(), (mIndexClazzBean.getClazz() == null ? mIndexClazzBean.getName() : mIndexClazzBean.getClazz()));
                        String body = getResources().getString(R.string.share_parents_to_parents,
                                mIndexClazzBean.getCreaterName(), mIndexClazzBean.getCode());
                        String code = mIndexClazzBean.getCode();
                        String clazzTempName = mIndexClazzBean.getClazzTempName();
                        String userNickName = mIndexClazzBean.getUserNickName();
                        String createrName = mIndexClazzBean.getCreaterName();
                        String smsString = getResources().getString(R.string.share_to_parents_sms, mIndexClazzBean.getUserNickName(),
                                mIndexClazzBean.getCode());
                        String pName = getResources().getString(R.string.share_parent);
                        String clazzId = mIndexClazzBean.getIdentification() + "";
                        showShareWindow(new ShareData("&type=4", title, body, code, smsString, pName,
                                clazzId, clazzTempName, "4", userNickName, createrName, Config.share_qq_t_logo));
                    } catch (NullPointerException e) {
                        //容错处理
                    }
                    break;
                case R.id.teacher_head_homework_tv://作业
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_Homeworklist_click));
                    if (null != mIndexClazzBean) {
                        Intent homeworkIntent = new Intent(getActivity(), HomeworkListActivity.class);
                        homeworkIntent.putExtra("params1", mIndexClazzBean.getIdentification());
                        startActivity(homeworkIntent);
                    } else {
                        goSearchClazz();
                    }
                    break;
                case R.id.teacher_head_notify_tv: //通知
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_Noticelist_click));
                    if (null != mIndexClazzBean) {
                        Intent notifyIntent = new Intent(getActivity(), ClazzNotifyListActivity.class);
                        notifyIntent.putExtra("params1", mIndexClazzBean.getIdentification());
                        startActivity(notifyIntent);
                    } else {
                        goSearchClazz();
                    }
                    break;
                case R.id.teacher_head_wrong_tv://错题
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_WrongQuestionlist_click));
                    if (null != mIndexClazzBean) {
                        Intent intent = new Intent(getActivity(), ClazzWrongListActivity.class);
                        // The wrong-question list gets the class id string stored by onSuccess
                        // rather than the bean's long id.
                        intent.putExtra("params6", TApplication.getInstance().getClassId());
                        startActivity(intent);
                    } else {
                        goSearchClazz();
                    }
                    break;
                case R.id.teacher_head_circle_tv://班级圈
                    TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.id_Classring_click));
                    // Needs crowd data. The unread dot is hidden before the circle list opens with
                    // the crowd id and, when known, the class remark name.
                    if (mIndexBean != null && mIndexBean.getCrowd() != null) {
                        if (mCirclePointIv.getVisibility() == View.VISIBLE) {
                            mCirclePointIv.setVisibility(View.GONE);
                        }
                        Intent intent = new Intent(getActivity(), SpeakListActivity.class);
                        intent.putExtra("params1", mIndexBean.getCrowd().getIdentification());
                        if (mIndexClazzBean != null) {
                            intent.putExtra("intentstring", mIndexClazzBean.getClazzRemarkName());
                        }
                        startActivity(intent);
                    }
                    break;
            }
        } else {
            goSearchClazz();
        }

    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_main_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "MainFragment onActivityResult() requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == REQUEST_ADD_CLAZZ_CODE && resultCode == RESUL_ADD_CLAZZ_CODE) {
            LogUtil.i(TAG, "onActivityResult create clazz = ");
            if (data != null) {
                long classId = data.getLongExtra("params1", 0);
                getPresenter().getIndexData22(getNotificationEnabled());
            }
        }
    }

    /**
     * Set by the host. onSuccess calls it after every data load, even when no class exists.
     */
    OnClazzLoadListener mOnClazzLoadListener;

    public void setOnClazzLoadListener(OnClazzLoadListener onClazzLoadListener) {
        mOnClazzLoadListener = onClazzLoadListener;
    }

    @Override
    public void onWxShareComplat(final int result) {
        ToastUtils.show(getActivity(), "MainFragment onWxShareComplat");
    }

    /**
     * Receives the loaded class, or null when the user has none.
     */
    public interface OnClazzLoadListener {
        public void onSucceed(ClazzItemBean clazzBean);
    }

    /**
     * Sends 1 when notifications are enabled for the app and 0 otherwise.
     */
    private int getNotificationEnabled() {
        return DeviceUtil.isNotificationEnabled(getActivity()) ? 1 : 0;
    }

    /**
     * The dialog shows while the preference flag stored under the user's uid is true. The negative
     * button clears that flag, so the dialog stops appearing. The positive button opens
     * HelpActivity and keeps the flag, so the dialog appears again next time.
     */
    private void showIntegralPathDialog(String message) {
        boolean integeral = PreferencesHelper.getInstance()
                .getIntegraDialog("" + TApplication.getInstance().getUid());
        if (integeral) {
            DialogManager.showIntegralDialog(getActivity(), message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.home_newbieTask_seen));
                            PreferencesHelper.getInstance().saveIntegralDialog("" + TApplication.getInstance().getUid(), false);
                            dialog.dismiss();
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            dialog.dismiss();
                            TongJiUtils.tongJiOnEvent(getActivity(), getResources().getString(R.string.home_newbieTask_toSee));
                            Intent intent = new Intent(getActivity(), HelpActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

}
