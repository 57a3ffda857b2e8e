/*
 * Shows a class's member list in a sticky-header RecyclerView with a search box, and offers a menu
 * to share class invitations with parents or teachers. onCreate reads the intent extras, builds
 * the views, then initListData shows a loading dialog and asks DeleteClazzMemberPresenter for the
 * members; the presenter's callback calls initData, which installs the adapter, scroll and search
 * listeners and dismisses the dialog. Member selection lives in the ClazzUtils singleton, so it
 * survives list reloads and is cleared only after a successful delete. mShareType records which
 * invitation is pending; it is reported to the presenter from the QQ completion hook or the
 * event-bus handler and then emptied.
 */
package com.open.parentmanager.business.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.ShareBaseActitvity;
import com.open.parentmanager.business.clazz.adapter.ClazzMemberStickyAdapter;
import com.open.parentmanager.factory.bean.clazz.ClazzContentBean;
import com.open.parentmanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.factory.bean.EventBusCarrier;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.utils.ClazzUtils;
import com.open.tpcommon.utils.MemberPopWindow;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pvlib.rxbus2.Subscribe;
import pvlib.rxbus2.ThreadMode;

import rx.functions.Action1;

@RequiresPresenter(DeleteClazzMemberPresenter.class)
public class DeleteClazzMemberActivity extends ShareBaseActitvity<DeleteClazzMemberPresenter> implements View.OnClickListener{
    private String TAG = getClass().getSimpleName();
    /**
     * Request code for a screen whose result 789 closes this screen with result 789 and whose
     * result 790 reloads the member list.
     */
    public static final int REQUEST_CODE = 999;
    /**
     * This request code paired with RESULT_DELETE_CODE as the result makes onActivityResult reload
     * the member list.
     */
    public static final int REQUEST_DELETE_CODE = 10;
    public static final int RESULT_DELETE_CODE = 11;
    protected TextView tv_title;
    protected TextView tv_right;
    protected TextView tv_empty;
    protected ImageView iv_back;
    protected ImageView iv_right;
    protected TextView tv_top_title;
    protected TextView tv_top_todo;
    private ImageView iv_arrow;
    private LinearLayout ll_sticky_view;
    private RecyclerView rv_clazz_member;
    private ClazzContentBean clazzContent;
    /**
     * Stays -1 when the "params1" extra is missing; it is sent unchanged in every member-list
     * request.
     */
    private int clazzId = -1;
    private LinearLayout no_data_view;
    private EditText et_search;

    protected int isManager;
    private String mShareType;
    /**
     * Source of every share text; while it is null both share actions return without doing
     * anything.
     */
    private ClazzEntity mIndexClazzBean;
    private List<ClazzMemberBean> memberBeanList;
    /**
     * 当前adapter实例对象
     */
    protected ClazzMemberStickyAdapter clazzMemberStickyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initListData, which sends clazzId to the presenter; setContentView must
        // precede initView because initView looks up the views.
        getIntentData();
        setContentView(R.layout.activity_delete_member);
        initView();
        initListData();
    }

    /**
     * 获取intent带过来的数据
     */
    protected void getIntentData() {
        // An int extra that is absent yields -1, and an absent "params3" leaves mIndexClazzBean
        // null.
        clazzId = getIntent().getIntExtra("params1", -1);
        isManager = getIntent().getIntExtra("params2",-1);
        mIndexClazzBean = (ClazzEntity) getIntent().getSerializableExtra("params3");
    }

    protected void initView() {
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this);
        no_data_view = (LinearLayout) findViewById(R.id.no_data_view);
        //修改空布局背景颜色
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // no_data_view is handed to the adapter in initData, so this styling applies to the
        // adapter's empty state.
        no_data_view.setBackgroundColor(getResources().getColor(R.color.normal_background_color));
        tv_empty.setText("该成员不存在");
        tv_empty.setTextColor(getResources().getColor(R.color.text_3));

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_right= (ImageView) findViewById(R.id.iv_right);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_todo = (TextView) findViewById(R.id.tv_top_todo);
        ll_sticky_view = (LinearLayout) findViewById(R.id.ll_headview);
        rv_clazz_member = (RecyclerView) findViewById(R.id.rv_clazz_member);
        rv_clazz_member.setLayoutManager(new LinearLayoutManager(this));
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_arrow.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_right.setImageResource(R.mipmap.menu_more_icon);
        iv_right.setVisibility(View.VISIBLE);
        // Falls back to an empty title when the "intentstring" extra is absent.
        tv_title.setText(getIntent().getStringExtra("intentstring")==null?"":getIntent().getStringExtra("intentstring"));
        tv_top_todo.setVisibility(View.GONE);
    }




    protected void setDeleteStatus(boolean isSelect) {
        tv_right.setVisibility(View.VISIBLE);
        tv_top_todo.setVisibility(View.GONE);
    }


    /**
     * 初始班级成员数据数据
     *
     * @param memberList
     */
    public void initData(ClazzMemberListResponse memberList) {
        // Called from the presenter's callback with members already flagged from the stored
        // selection; the new adapter replaces the empty one made by initListData and becomes the
        // one the list shows.
        clazzContent = memberList.getClazz();
        clazzMemberStickyAdapter = new ClazzMemberStickyAdapter(memberList.getMembers(),no_data_view);
        rv_clazz_member.setAdapter(clazzMemberStickyAdapter);
        // Until a scroll finds a section under the header, the header action toggles teachers.
        tv_top_todo.setOnClickListener(selectTeacherListener);
        rv_clazz_member.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Probes the row at the list's horizontal centre, 5px below its top; its content
                // description "1" marks the teacher section and "2" the parent section, and the
                // header title and toggle label follow it.
                View viewUnder = recyclerView.findChildViewUnder(ll_sticky_view.getMeasuredWidth () / 2, 5);
                if (viewUnder != null && viewUnder.getContentDescription() != null) {
                    if("1".equals(viewUnder.getContentDescription())){
                        tv_top_title.setText("老师");
                        tv_top_todo.setText(clazzMemberStickyAdapter.isTeacherAll()?"取消全部老师":"选择全部老师");
                    }else if("2".equals(viewUnder.getContentDescription())){
                        tv_top_title.setText("家长");
                        tv_top_todo.setText(clazzMemberStickyAdapter.isParentAll()?"取消全部家长":"选择全部家长");
                    }
                }

                // Second probe at one pixel below the header's bottom; its tag from the adapter
                // says whether that row starts a new section.
                View rowBelowHeader = recyclerView.findChildViewUnder(ll_sticky_view.getMeasuredWidth () / 2, ll_sticky_view.getMeasuredHeight () + 1);
                if (rowBelowHeader == null || rowBelowHeader.getTag() == null) {
                    //防止因android等原因导致没有Tag,空指针
                    return;
                }
                int flag = (int) rowBelowHeader.getTag();
                // How far that row's top sits below the header's bottom; for example a 48px header
                // and a row top of 30 give -18, so the header slides up 18px as the next section
                // arrives.
                int dealtLimit = rowBelowHeader.getTop() - ll_sticky_view.getMeasuredHeight();
                // The header action switches to whichever section is under the top probe, matching
                // the title set above.
                if (flag == ClazzMemberStickyAdapter.HAS_STICKY_VIEW) {
                    if(viewUnder != null && "1".equals(viewUnder.getContentDescription())){
                        tv_top_todo.setOnClickListener(selectTeacherListener);
                    }else if(viewUnder != null && "2".equals(viewUnder.getContentDescription())){
                        tv_top_todo.setOnClickListener(selectParentListenter);
                    }
                    // Once the section row reaches or passes the top, the header snaps back to its
                    // resting place.
                    if (rowBelowHeader.getTop() > 0) {
                        ll_sticky_view.setTranslationY(dealtLimit);
                    } else {
                        ll_sticky_view.setTranslationY(0);
                    }
                }
                else if (flag == ClazzMemberStickyAdapter.NONE_STICKY_VIEW) {
                    ll_sticky_view.setTranslationY( 0);
                }

            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a query of only spaces filters by the empty string.
                String key = s.toString().trim();
                // The header follows the filter's result once it has been published.
                clazzMemberStickyAdapter.getFilter().filter(key, new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        updateView();
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Closes the loading dialog opened by initListData, once the new list is shown.
        DialogManager.dismissNetLoadingView();
    }

    /**
     * 初始化成员列表
     */
    private void initListData() {
        // Also called from onActivityResult to reload; each call shows the loading dialog again,
        // which initData closes.
        DialogManager.showNetLoadingView(this);
        getPresenter().getMemberList(clazzId);
        // Keeps the field non-null until the response arrives; this adapter is never set on the
        // RecyclerView, and initData replaces it.
        clazzMemberStickyAdapter = new ClazzMemberStickyAdapter(new ArrayList<ClazzMemberBean>());
    }


    /**
     * Toggles the teacher selection in the adapter, then relabels the header from the adapter's
     * new all-selected state.
     */
    private View.OnClickListener selectTeacherListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clazzMemberStickyAdapter.teacherSelecter();
            tv_top_todo.setText(clazzMemberStickyAdapter.isTeacherAll()?"取消全部老师":"选择全部老师");
        }
    };

    /**
     * Same as selectTeacherListener, but for the parent section.
     */
    private View.OnClickListener selectParentListenter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clazzMemberStickyAdapter.parentSelecter();
            tv_top_todo.setText(clazzMemberStickyAdapter.isParentAll()?"取消全部家长":"选择全部家长");
        }
    };


    /**
     * Runs from the filter's completion callback, so getSearchSize reflects the query just
     * applied.
     */
    private void updateView() {
            // Hides the sticky header when the search yields no members, and shows it again when
            // it yields some.
            ll_sticky_view.setVisibility(clazzMemberStickyAdapter.getSearchSize() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG,"onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        // Result 789 closes this screen too and passes 789 back to its own caller; 790 reloads the
        // list; other results are ignored.
        if(REQUEST_CODE == requestCode){
            if(resultCode == 789){
                setResult(789);
                finish();
            }else if(resultCode == 790){
                initListData();
            }
        }else if(requestCode == REQUEST_DELETE_CODE && resultCode == RESULT_DELETE_CODE){
            initListData();
        }


    }

    protected void deleteMember() {
        StringBuilder memberIds = new StringBuilder();

        // Reads the selection kept in the ClazzUtils singleton, which survives list reloads.
        List<ClazzMemberBean> membersSelect = ClazzUtils.getInstance().getSelectMember();
        // Returning on an empty selection also guarantees the builder is non-empty when its last
        // character is deleted below.
        if(membersSelect.isEmpty()){
            return;
        }
        for(ClazzMemberBean member:membersSelect){
            memberIds.append(member.getUserId()).append(",");

        }
        // Drops the trailing comma; for selected users 7 and 9 the text goes from "7,9," to "7,9".
        memberIds.deleteCharAt(memberIds.length()-1);
        DialogManager.showNetLoadingView(this);
    }

    /**
     * Clears the stored selection before reloading, so the presenter's callback flags no member as
     * selected in the fresh list.
     */
    public void deleteSuccess() {
        ClazzUtils.getInstance().clearSelectMember();
        getPresenter().getMemberList(clazzId);
    }

    /**
     * Lists the parent choice first, then the teacher choice; the callback matches the picked
     * string against the same resource strings to pick the share action.
     */
    private void showSelectPop(View v){
        List<String> memberStrings = new ArrayList();
        final String shareTeacherStr = getResources().getString(R.string.share_teacher_label);
        final String shareParentsStr = getResources().getString(R.string.share_parents_label);
        memberStrings.add(shareParentsStr);
        memberStrings.add(shareTeacherStr);
        MemberPopWindow mPop = new MemberPopWindow(this, memberStrings, new Action1<String>() {
            @Override
            public void call(String selectString) {
                if (selectString.equals(shareParentsStr)){
                    shareParents();
                }else if (selectString.equals(shareTeacherStr)){
                    shareTeacher();
                }
            }
        });
        // Drops the popup below the anchor view with no offset.
        mPop.showAsDropDownForView(v, 0, 0);

    }

    /**
     * Does nothing while no class entity was passed in, and then mShareType stays unset.
     */
    private void shareParents() {
        if(mIndexClazzBean == null){
            return;
        }
        // Set before the share window opens so that qqComplete or onEventMainThread can report
        // which invitation succeeded.
        mShareType = "SHAREPARENTSSUCCESS";
        TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassMemberInvitedParents_click));
        // The parent title uses the class's temporary name, while the teacher title built from the
        // same resource uses getName.
        String shareTitle = getResources().getString(R.string.share_parents_title,
                mIndexClazzBean.getUserNickName(),
                mIndexClazzBean.getGradeName(),
                mIndexClazzBean.getClazzTempName());
        String shareContent = getResources().getString(R.string.share_parents_to_parents,
                mIndexClazzBean.getCreaterName(),
                mIndexClazzBean.getCode());
        String code = mIndexClazzBean.getCode();
        String clazzTempName = mIndexClazzBean.getClazzTempName();
        String createName = mIndexClazzBean.getUserNickName();
        String teacherName = mIndexClazzBean.getCreaterName();

        String shareToSms = getResources().getString(R.string.share_to_parents_sms,
                mIndexClazzBean.getUserNickName(),
                mIndexClazzBean.getCode());
        // The parent invitation uses "4" both in this fragment and as userType; the teacher
        // invitation uses "3" for both.
        String dir = "&type=4";
        String shareName = getResources().getString(R.string.share_parent);
        String clazzId = "" + mIndexClazzBean.getClazzId();
        String userType = "4";
        ShareData shareData = new ShareData(
                dir,
                shareTitle,
                shareContent,
                code,
                shareToSms,
                shareName,clazzId,clazzTempName,
                userType,createName,teacherName,
                Config.share_qq_p_logo);
        showShareWindow(shareData);

    }

    /**
     * Builds the teacher invitation like shareParents, with teacher strings, the teacher QQ logo
     * and its own analytics event.
     */
    private void shareTeacher() {
        if(mIndexClazzBean == null){
            return;
        }
        mShareType = "SHARETEACHERSUCCESS";
        TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassMemberInvitedTeachers_click));
        String shareTitle = getResources().getString(R.string.share_parents_title,
                mIndexClazzBean.getUserNickName(),
                mIndexClazzBean.getGradeName(),
                mIndexClazzBean.getName());
        String shareContent = getResources().getString(R.string.share_parents_to_teacher,
                mIndexClazzBean.getCreaterName(),
                mIndexClazzBean.getCode());
        String code = mIndexClazzBean.getCode();
        String clazzTempName = mIndexClazzBean.getClazzTempName();
        String createName = mIndexClazzBean.getUserNickName();
        String teacherName = mIndexClazzBean.getCreaterName();

        // The teacher SMS also carries the grade, class name and creator name, unlike the parent
        // SMS.
        String shareToSms = getResources().getString(R.string.share_to_teacher_sms,
                mIndexClazzBean.getUserNickName(),mIndexClazzBean.getCode(),
                mIndexClazzBean.getGradeName(),mIndexClazzBean.getName(),
                mIndexClazzBean.getCreaterName());
        String dir = "&type=3";
        String shareName = getResources().getString(R.string.share_teacher);
        String clazzId = "" + mIndexClazzBean.getClazzId();
        String userType = "3";
        ShareData shareData = new ShareData(
                dir,
                shareTitle,
                shareContent,
                code,
                shareToSms,
                shareName,clazzId,clazzTempName,
                userType,createName,teacherName,
                Config.share_qq_t_logo);
        showShareWindow(shareData);

    }

    @Override
    protected void qqComplete(Object obj) {
        // Reports the pending share once and empties mShareType, so a later event-bus call finds
        // nothing to report.
        super.qqComplete(obj);
        if(!TextUtils.isEmpty(mShareType)){
            getPresenter().upShareSuccess(mShareType);
            mShareType ="";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:

                break;
            case R.id.iv_right:
                showSelectPop(iv_right);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The de.greenrobot EventBus finds this handler by its onEventMainThread name and calls it on
     * the main thread for every posted EventBusCarrier.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusCarrier eventBusCarrier) {

        eventBusCarrier.getEventType();
        // Acts only while a share is pending; it logs the matching success event, reports the
        // share and empties the type, so one share is reported once.
        if(!TextUtils.isEmpty(mShareType)){
            if ("SHARETEACHERSUCCESS".equals(mShareType)){
                TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this,getResources().getString(R.string.id_ClassMemberInvitedTeachersSuccess_click));
            }else if ("SHAREPARENTSSUCCESS".equals(mShareType)){
                TongJiUtils.tongJiOnEvent(DeleteClazzMemberActivity.this,getResources().getString(R.string.id_ClassMemberInvitedParentsSuccess_click));
            }
            getPresenter().upShareSuccess(mShareType);
            mShareType = "";
        }
    }
}
