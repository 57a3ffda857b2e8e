/*
 * Shows the personal-centre screen: the avatar, the nickname and an experience-level progress row,
 * filled from the UserInfoResponse cached in PreferencesHelper and the level list held by
 * MinePresenter. onActivityCreated binds the views and then calls initData, and one shared click
 * listener routes each row to its screen, analytics event or presenter call. Results from the
 * user-info screen and the image picker come back through onActivityResult. The presenter calls
 * back into onNewVersion, uploadAvatarSuccess and onUserInfoSucceed. A click on tab position 4
 * redraws from the cache and asks the presenter for fresh user info.
 */
package com.open.parentmanager.business.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.baseandcommon.BaseFragment;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.group.MyPraiseNewActivity;
import com.open.parentmanager.business.more.KeFuCenterActivity;
import com.open.parentmanager.business.more.SettingActivity;
import com.open.parentmanager.business.more.UserInfoActivity;
import com.open.parentmanager.factory.bean.VersionInfo;
import com.open.tpcommon.business.collect.CollectActivity;
import com.open.tpcommon.business.help.HelpActivity;
import com.open.tpcommon.business.speak.MySpeakActivity;
import com.open.tpcommon.business.user.MyLevelActivity;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.system.UserLevelBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImageGridActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.TextViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */

@RequiresPresenter(MinePresenter.class)
public class MineFragment extends BaseFragment<MinePresenter> implements MainActivity.OnTabClickListener {
    LinearLayout ll_feedback, ll_help_center, ll_kefu_center,ll_mine,ll_set,ll_version;
    SimpleDraweeView iv_avatar;
    TextView tv_name,tv_Section,tv_Course;
    /**
     * Log tag, taken from the runtime class name.
     */
    private String TAG = getClass().getSimpleName();

    ImageView   iv_setting,iv_avatar_hint;

    private RelativeLayout mine_level_layout;
    /**
     * Set to true only after onActivityCreated has bound the views and filled them, so it can be
     * checked against setUserVisibleHint, which may run earlier.
     */
    public boolean mIsPrepared;
    public boolean mIsVisibleToUser;
    /**
     * Request code for the user-info screen. Any return with this code reloads the cached data,
     * whatever the result code.
     */
    private final int SETTING = 999;
    // 用户经验
    private ProgressBar mLevelProgress;
    private TextView mCurrentLevelTv;
    private TextView mNextLevelTv;
    /**
     * Set by initData from the matched level bean and passed to UserInfoActivity as "params1". It
     * stays 0 until a level is found.
     */
    private int mCurrentLevel;
    private TextView mNextLevelHintTv;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
        mIsPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(TAG, "MineFragment setUserVisibleHint = " + isVisibleToUser + " mIsFirstLoad = "
                + mIsFirstLoad + " mIsPrepared = " + mIsPrepared);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (mIsPrepared) {
            }
        }
    }

    @Override
    protected int createViewByLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Every lookup goes through getView(), so this can only run once the fragment's view exists.
     * It binds the rows and attaches the shared onClickListener to them.
     */
    private void initView() {
        initTitleText("个人中心");
        setTitleLeftIcon(0,null);
        ll_mine=(LinearLayout)getView().findViewById(R.id.ll_mine);
        tv_name=(TextView)getView().findViewById(R.id.tv_name);
        tv_Section=(TextView)getView().findViewById(R.id.tv_Section);
        tv_Course=(TextView)getView().findViewById(R.id.tv_Course);
        //隐藏课程布局
        final LinearLayout mine_course_layout = (LinearLayout)getView().findViewById(R.id.mine_course_layout);
        mine_course_layout.setVisibility(View.GONE);
        ll_kefu_center = (LinearLayout) getView().findViewById(R.id.ll_kefu_center);
        ll_help_center = (LinearLayout) getView().findViewById(R.id.ll_help_center);
        ll_version = (LinearLayout) getView().findViewById(R.id.ll_version);
        ll_kefu_center.setOnClickListener(onClickListener);
        ll_help_center.setOnClickListener(onClickListener);
        ll_feedback=(LinearLayout)getView().findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(onClickListener);
        iv_avatar_hint=(ImageView)getView().findViewById(R.id.iv_avatar_hint);
        ll_set=(LinearLayout)getView().findViewById(R.id.ll_set);
        mine_level_layout = (RelativeLayout)getView().findViewById(R.id.mine_level_layout);
        mLevelProgress = (ProgressBar)getView().findViewById(R.id.mine_level_progress);
        mCurrentLevelTv = (TextView)getView().findViewById(R.id.current_level_tv);
        mNextLevelTv = (TextView)getView().findViewById(R.id.next_level_tv);
        mNextLevelHintTv = (TextView)getView().findViewById(R.id.next_level_hint_tv);

        mine_level_layout.setOnClickListener(onClickListener);
        ll_set.setOnClickListener(onClickListener);
        ll_mine.setOnClickListener(onClickListener);
        iv_avatar=(SimpleDraweeView)getView().findViewById(R.id.iv_avatar);
        getView().findViewById(R.id.btn_myspeak).setOnClickListener(onClickListener);
        getView().findViewById(R.id.btn_mycollect).setOnClickListener(onClickListener);
        TextView btn_note=(TextView)getView().findViewById(R.id.btn_note);
        // Reuses the btn_note view under a different label and icon, 16 being the size argument
        // for its top drawable, and its click opens MyPraiseNewActivity.
        btn_note.setText("我的送花");
        TextViewUtils.setDrawablesTop(btn_note,R.mipmap.icon_me_flower,16);
        btn_note.setOnClickListener(onClickListener);
        getView().findViewById(R.id.btn_mypraise).setOnClickListener(onClickListener);
        ll_version.setOnClickListener(onClickListener);
    }

    /**
     * Reads the cached UserInfoResponse. If nothing is cached, every view keeps its current
     * content. With an empty avatar URL the placeholder hint image is shown; otherwise the hint is
     * hidden and the URL is loaded into the drawee view.
     */
    public void initData() {
        UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (userInfoResponse != null) {
            UserInfoBean userInfoBean = userInfoResponse.getUser();
            String headPicUrl = userInfoBean.getAvatar();
            if(TextUtils.isEmpty(headPicUrl)){
                iv_avatar_hint.setVisibility(View.VISIBLE);
                iv_avatar_hint.setImageResource(R.mipmap.parent_avatar_hint_img);
            }else{
                iv_avatar_hint.setVisibility(View.GONE);
                Uri uri=Uri.parse(headPicUrl);
                if(iv_avatar!=null) iv_avatar.setImageURI(uri);
            }
            // The avatar click listener is attached here and not in initView, so the avatar only
            // responds to taps once a cached user has been found.
            if(iv_avatar!=null)  iv_avatar.setOnClickListener(onClickListener);
            tv_name.setText(userInfoBean.getNickname());

            // 当前用户的经验值
            long currentIntegral = userInfoResponse.getIntegral();
            List<UserLevelBean> list = getPresenter().getUserLevelList();
            // A null or empty level list hides the whole level row.
            if(list == null || list.isEmpty()) {
                mine_level_layout.setVisibility(View.GONE);
            } else {
                mine_level_layout.setVisibility(View.VISIBLE);
                UserLevelBean curLevelBean = getPresenter().getCurrentLevel(currentIntegral);
                // A null bean leaves the row visible but leaves its text and progress unchanged.
                if(curLevelBean != null) {
                    long upperLimit = curLevelBean.getUpperlimit();
                    long lowerLimit = curLevelBean.getLowerlimit();

                    // The level band is inclusive at both ends. For example, lowerLimit 100 and
                    // upperLimit 199 give 199 + 1 - 100 = 100 points in the band.
                    long currentLevelCount = upperLimit + 1 - lowerLimit;
                    // 1-based position inside the band. With integral 150 and lowerLimit 100, this
                    // gives 150 - 100 + 1 = 51.
                    long curValue = currentIntegral - lowerLimit + 1;

                    int per = 0;
                    // Keeps per at 0 when the band has no points or the integral lies below
                    // lowerLimit, which also avoids dividing by zero.
                    if (currentLevelCount > 0 && curValue != 0 && curValue >= 0) {
                        // Division is done in double and then truncated, so 51 / 100 * 100 gives a
                        // progress of 51.
                        per = (int) (curValue / (double) currentLevelCount * 100);
                    }
                    mLevelProgress.setProgress(per);

                    mCurrentLevel = curLevelBean.getValue();
                    // The next level is looked up by the current level's value plus one.
                    UserLevelBean nextLevelBean = getPresenter().getNextLevel(mCurrentLevel + 1);

                    // "?" is shown as the next level when no next bean exists, and in that case
                    // the hint line is hidden.
                    String nextLevel = "?";
                    if (nextLevelBean != null) {
                        nextLevel = "" + nextLevelBean.getValue();

                        long nextLevelLowerLimit = nextLevelBean.getLowerlimit();
                        // Points still missing to reach the next level. With a next lowerLimit of
                        // 200 and integral 150, the hint shows 50.
                        long nextLevelLimit = nextLevelLowerLimit - currentIntegral;
                        mNextLevelHintTv.setText(getResources().getString(R.string.user_next_level_limit_hint, nextLevelLimit));

                        LogUtil.i(TAG, "initData next nextLowerLimit = " + nextLevelLowerLimit + " diffLimit = " + nextLevelLimit
                                    + " nextLevel = " + nextLevel);
                    } else {
                        mNextLevelHintTv.setVisibility(View.GONE);
                    }

                    mCurrentLevelTv.setText(getResources().getString(R.string.user_level_text, "" + mCurrentLevel));
                    mNextLevelTv.setText(getResources().getString(R.string.user_level_text, nextLevel));

                    LogUtil.i(TAG, "initData current integral = " + currentIntegral + " upperLimit = " + upperLimit + " percentage = " + per
                            + " currentLevel = " + mCurrentLevel);
                }
            }
        }
    }

    /**
     * One listener serves every clickable view and dispatches on the view id. Most branches log an
     * analytics event through TongJiUtils before opening their screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_mine:
                    Intent intentUserInfo = new Intent(getActivity(), UserInfoActivity.class);
                    // Started for a result under SETTING, so coming back reloads the cached user
                    // data.
                    intentUserInfo.putExtra("params1", mCurrentLevel);
                    startActivityForResult(intentUserInfo, SETTING);
                    break;
                case R.id.mine_level_layout:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_my_empiricValue));
                    Intent intentMyEmpiricValue = new Intent(getActivity(), MyLevelActivity.class);
                    startActivity(intentMyEmpiricValue);
                    break;
                case R.id.ll_set:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Setup_click));
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.iv_avatar:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Changeofheadimage_click));
                    // Configures the picker on the application object before opening the image
                    // grid with request code 99, which onActivityResult matches.
                    TApplication.getInstance().changePickerMode(false, 1);
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(intent, 99);
                    break;
                case R.id.ll_kefu_center:
                    startActivity(new Intent(getActivity(), KeFuCenterActivity.class));
                    break;
                case R.id.ll_help_center:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.My_NewGuidance_Click));
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                    break;
                case R.id.ll_feedback:
                    // Searches the cached server constants for the first customer-service entry
                    // whose meta type is "QQ" and opens a chat with its value. If nothing is
                    // cached or no entry matches, the click has no effect.
                    ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
                    List<ConstantBean> customerServices = serverConstant == null ? null : serverConstant.getCustomerService();
                    for(int i=0;customerServices != null && i<customerServices.size();i++){
                        ConstantBean customerServiceBean=customerServices.get(i);
                        if("QQ".equals(customerServiceBean.getMetaType())){
                            StrUtils.talk2QQ(getActivity(), customerServiceBean.getValue());
                            break;
                        }
                    }
                    break;
                case R.id.ll_version:
                    // The presenter performs the version check, and a newer version comes back
                    // through onNewVersion.
                    getPresenter().getVersion();
                    break;
                case R.id.btn_myspeak:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Mypost_click));
                    startActivity(new Intent(getActivity(), MySpeakActivity.class));
                    break;
                case R.id.btn_mycollect:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Mycollection_click));
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                    break;
                case R.id.btn_note:
                    TongJiUtils.tongJiOnEvent(getActivity(),getResources().getString(R.string.id_Mypraise_click));
                    startActivity(new Intent(getActivity(), MyPraiseNewActivity.class));
                    break;
                case R.id.btn_mypraise:
                    break;
                default:break;

            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code is handled here. With request 99 and data present, the
        // first selected path is uploaded and shown at once. Any other combination shows the
        // "nothing selected" toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 99) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                getPresenter().upLoadAvatar(images.get(0).path);
                String url="file://"+images.get(0).path;
                iv_avatar.setImageURI(Uri.parse(url));
            } else {
                showToast(R.string.select_pick_none);
            }
        }
        // Checked separately from the picker branch, so returning from the user-info screen always
        // redraws from the cache.
        if (requestCode == SETTING) {
            initData();
        }
    }

    /**
     * Shows an update dialog with the version description. The result of "free".equals(type) is
     * passed to showUpdateDialog as its flag. Confirming casts the host activity to BaseActivity,
     * starts the download from the given URL and closes the dialog.
     */
    public void onNewVersion(VersionInfo versionInfo) {
        DialogManager.showUpdateDialog(getActivity(), "版本更新", versionInfo.getDescription(), "立即更新", "free".equals(versionInfo.getType()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseActivity) getActivity()).downNewVersion(versionInfo.getDownloadUrl());
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Called after the avatar upload succeeds. Only the hint is hidden, because the picked image
     * was already shown in onActivityResult.
     */
    public void uploadAvatarSuccess(){
        iv_avatar_hint.setVisibility(View.GONE);
    }

    /**
     * The argument is only checked for null. The values shown come from the cached
     * UserInfoResponse that initData reads again.
     */
    public void onUserInfoSucceed(UserInfoResponse userInfoResponse) {
        if(userInfoResponse!=null) {
            initData();
        }
    }


    @Override
    public void onTabClick(int position) {
        // Only tab position 4 triggers a refresh. It redraws from the cache at once and then
        // requests fresh user info, which returns through onUserInfoSucceed.
        if (position == 4) {
            initData();
            getPresenter().getUserInfo();
        }
    }

}
