/*
 * Shows the members of one class in a list whose section header stays pinned at the top and
 * follows the section being scrolled. onCreate builds the views and asks MainClazzPresenter for
 * the member list; the presenter hands the response back through initData. initData installs the
 * adapter, the scroll logic that relabels and pushes the header, the search filter, and the
 * select-all click handlers. The toolbar menu sends invitations built from the loaded class data
 * or opens the class info screen, whose result code 789 is passed on to this screen's caller.
 */
package com.open.parentmanager.business.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.ShareBaseActitvity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.clazz.adapter.ClazzMemberStickyAdapter;
import com.open.parentmanager.factory.bean.clazz.ClazzContentBean;
import com.open.parentmanager.factory.bean.clazz.ClazzMemberListResponse;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.ScreenUtils;

import java.util.List;

@RequiresPresenter(MainClazzPresenter.class)
public class MainClazzActivity extends ShareBaseActitvity<MainClazzPresenter>{
    private EditText et_search;
    private TextView tv_top_title,tv_top_todo;
    private LinearLayout ll_sticky_view;
    private RecyclerView rv_clazz_member;
    /**
     * Stays null until initData runs, so the invite menu items depend on the member list having
     * loaded.
     */
    private ClazzContentBean clazzContent;
    private ClazzMemberStickyAdapter clazzMemberStickyAdapter;
    private List<ClazzMemberBean> memberBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_clazz);
        // The "intentstring" extra sets a fixed title; without it the title starts empty and
        // initData fills in the class name.
        initTitle(
            getIntent().getStringExtra("intentstring") ==null ? "" :
                getIntent().getStringExtra("intentstring"));
        initMenu();
        // Views must be bound before initListData, because the presenter's callback into initData
        // uses them.
        initView();
        initListData();
    }

    private void initView(){
        et_search= (EditText) findViewById(R.id.et_search);
        tv_top_title= (TextView) findViewById(R.id.tv_top_title);
        tv_top_todo= (TextView) findViewById(R.id.tv_top_todo);
        ll_sticky_view= (LinearLayout) findViewById(R.id.ll_headview);
        rv_clazz_member= (RecyclerView) findViewById(R.id.rv_clazz_member);
        rv_clazz_member.setLayoutManager(new LinearLayoutManager(this));
    }


    /**
     * Called by the presenter with the server response; it also ends the loading dialog that
     * initListData opened. Until the header row is first scrolled over, the action text acts on
     * teachers.
     */
    public void initData(ClazzMemberListResponse clazzMemberListResponse){
        clazzContent = clazzMemberListResponse.getClazz();
        if(getIntent().getStringExtra("intentstring") ==null)
          ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(clazzMemberListResponse.getClazz().getName());
        clazzMemberStickyAdapter=new ClazzMemberStickyAdapter(clazzMemberListResponse.getMembers());
        rv_clazz_member.setAdapter(clazzMemberStickyAdapter);
        tv_top_todo.setOnClickListener(selectTeacherListener);
        /*当滑动RecylcerView时，实现悬停效果*/
        rv_clazz_member.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                              /*获取RecylcerView顶部的View*/
                View view_find=recyclerView.findChildViewUnder(ll_sticky_view.getMeasuredWidth()/2,5);
                if(view_find!=null&&view_find.getContentDescription()!=null){
                    if("1".equals(view_find.getContentDescription())){
                        tv_top_title.setText("老师");
                        // The action text is rebuilt from the adapter each time, so it reflects
                        // selections made in the list rows.
                        tv_top_todo.setText(clazzMemberStickyAdapter.isTeacherAll() ? "取消全部老师" : "选择全部老师");
                    }
                    else if("2".equals(view_find.getContentDescription())){
                        tv_top_title.setText("家长");
                        tv_top_todo.setText(clazzMemberStickyAdapter.isParentAll() ? "取消全部家长" : "选择全部家长");
                    }
                }
                               /*获取悬停TextView底部水平线上的一个View*/
                View view=recyclerView.findChildViewUnder(ll_sticky_view.getMeasuredWidth()/2
                    ,ll_sticky_view.getMeasuredHeight()+1);

                if(view!=null&&view.getTag()!=null){
                    // Distance between that row's top and the header's bottom. For example, with a
                    // 40 px header and a section-start row whose top is at 30, dealtY is -10 and
                    // the header slides up 10 px, so the incoming section pushes it out.
                    int dealtY=view.getTop()-ll_sticky_view.getMeasuredHeight();
                    if((int)view.getTag()==ClazzMemberStickyAdapter.HAS_STICKY_VIEW){
                     // The click handler is switched only when a section-start row sits under the
                     // header, so the button acts on whichever section is showing.
                     if(view_find!=null&&"1".equals(view_find.getContentDescription()))  tv_top_todo.setOnClickListener(selectTeacherListener);
                     else if(view_find!=null&&"2".equals(view_find.getContentDescription())) tv_top_todo.setOnClickListener(selectParentListenter);
                     // Once the section-start row has reached the top (top <= 0), the header snaps
                     // back into place.
                     if(view.getTop()>0) ll_sticky_view.setTranslationY(dealtY);
                     else ll_sticky_view.setTranslationY(0);
                    }else if((int)view.getTag()==ClazzMemberStickyAdapter.NONE_STICKY_VIEW ){
                         ll_sticky_view.setTranslationY(0);
                    }


                }

            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the filter has published, the header is hidden when the search has no rows
                // and shown again when it has some.
                clazzMemberStickyAdapter.getFilter().filter(s, new Filter.FilterListener() {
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
        DialogManager.dismissNetLoadingView();
    }

    private void initListData(){
        //显示正在加载
        DialogManager.showNetLoadingView(this);
        // "params1" carries the class id; -1 is sent if it is missing.
        getPresenter().getMemberList(getIntent().getIntExtra("params1", -1));
    }

    private void updateView(){
        // The pinned header is hidden while the filtered list has no rows.
        ll_sticky_view.setVisibility(clazzMemberStickyAdapter.getSearchSize() <= 0 ? View.GONE : View.VISIBLE);
    }

    private View.OnClickListener selectTeacherListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // teacherSelecter toggles the adapter's teacher selection, and the label then follows
            // the new isTeacherAll state.
            clazzMemberStickyAdapter.teacherSelecter();
            tv_top_todo.setText(clazzMemberStickyAdapter.isTeacherAll() ?"取消全部老师":"选择全部老师");
        }
    };
    private View.OnClickListener selectParentListenter=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clazzMemberStickyAdapter.parentSelecter();
            tv_top_todo.setText(clazzMemberStickyAdapter.isParentAll() ? "取消全部家长":"选择全部家长");
        }
    };

    private void initMenu(){
        // Every item returns true, so the toolbar treats all clicks as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.invite_teacher:
                        // clazzContent is null before initData runs; the NullPointerException from
                        // clazzContent.getCode() is caught here and shown as a failure toast.
                        try {
                            showShareWindow(new ShareData("&type=3",
                                    "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“教师秘书”",
                                    "来班级里共同参与管理吧，班级编号：" + clazzContent.getCode(), clazzContent.getCode(),
                                    "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“教师秘书”，来班级里共同参与管理，"
                                            + "班级编号：" + clazzContent.getCode() + "，请点击下载：" + "http://dwz.cn/4d00oY"));
                        } catch (NullPointerException e) {
                            showToast("班级信息获取失败");
                        }
                        break;
                    case R.id.invite_parent:
                        try {
                            showShareWindow(new ShareData("&type=4",
                                    "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“家长帮手”",
                                    "及时了解孩子的学习生活情况，班级编号：" + clazzContent.getCode(), clazzContent.getCode(),
                                    "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“家长帮手”，及时了解孩子的学习生活情况，"
                                            + "班级编号：" + clazzContent.getCode() + "，请点击下载：" + "http://dwz.cn/4opt5Q"));
                        } catch (NullPointerException e) {
                            showToast("班级信息获取失败");
                        }
                        break;
                    case R.id.action_collect:
                        // This item only hides the keyboard.
                        ScreenUtils.closeKeybord(MainClazzActivity.this);
                        break;
                    case R.id.clazz_info:
                        Intent intent = new Intent(MainClazzActivity.this, ClazzInfoActivity.class);
                        // The same class id is passed on so the info screen shows this class.
                        intent.putExtra("params1",getIntent().getIntExtra("params1",-1));
                        startActivityForResult(intent, 999);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child that finishes with 789 also closes this screen and passes the same code on;
        // requestCode is not checked.
        if(resultCode==789){
            setResult(789);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



}
