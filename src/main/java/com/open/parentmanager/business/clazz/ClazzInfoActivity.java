/*
 * Shows one class's details and lets the user copy an invite, open the member list, edit the class
 * remark name or their own nickname in it, or leave the class. onCreate asks ClazzInfoPresenter to
 * load the class by the id in the "params1" extra. The presenter's callback hands the loaded
 * ClazzEntity to updateView, which binds the views, wires the click handlers and keeps the entity
 * for them. The edit screens are started for a result, and a RESULT_OK answer makes
 * onActivityResult reload the class, so updateView can run more than once for the same screen.
 */
package com.open.parentmanager.business.clazz;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.enumeration.ModifyUserInfoEnum;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tpcommon.utils.ClazzUtils;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.AvatarHelper;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.StrUtils;

/**
 * 班级信息
 */
@RequiresPresenter(ClazzInfoPresenter.class)
public class ClazzInfoActivity extends BaseActivity<ClazzInfoPresenter> {
    /**
     * Log tag taken from the runtime class name; it is only used when the leave button is pressed.
     */
    private String TAG = getClass().getSimpleName();

    private ImageView clazz_info_member;
    private RelativeLayout clazz_info_top_layout;
    private SimpleDraweeView clazz_head_iv;
    private ImageView clazz_info_back;
    LinearLayout ll_delete_member;
    LinearLayout ll_class, ll_my_classnikename;
    TextView tv_class_code, tv_class_name, tv_school, tv_grade, tv_class_nickname, tv_my_classnikename;
    TextView btn_submit;
    /**
     * Last entity delivered by the presenter; it stays null until the first load reaches
     * updateView.
     */
    ClazzEntity clazzInfoBean;

    final int REQUEST_SELECTMEMBER = 0x03D1;
    /**
     * Request code shared by both edit screens; onActivityResult reloads only when this code comes
     * back with RESULT_OK.
     */
    final int REQUEST_UPDATEUSERINFO = 0x03E4;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz_info);
        initTitle("班级信息");
        // The class id comes from the "params1" extra, with 0 as fallback. Views are not bound
        // here but only once the presenter delivers the entity to updateView.
        getPresenter().getClzzInfo(getIntent().getIntExtra("params1", 0));
    }

    /**
     * Created anew on every updateView and used only to set the class avatar.
     */
    private AvatarHelper mAvatarHelper;

    /**
     * Called by the presenter with the loaded class. On every call it looks up each view again,
     * sets the texts and reattaches the listeners, so a reload after an edit overwrites the
     * previous values. The back and leave buttons get their own listeners; the other clickable
     * views share onClickListener, which switches on the view id.
     */
    public void updateView(ClazzEntity clazzInfoBean) {
        this.clazzInfoBean = clazzInfoBean;
        clazz_info_member = (ImageView) findViewById(R.id.clazz_info_member);
        tv_class_code = (TextView) findViewById(R.id.tv_class_code);
        tv_class_name = (TextView) findViewById(R.id.tv_class_name);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_class_nickname = (TextView) findViewById(R.id.tv_class_nickname);
        tv_my_classnikename = (TextView) findViewById(R.id.tv_my_classnikename);

        tv_class_code.setText(clazzInfoBean.getCode());
        tv_class_name.setText(clazzInfoBean.getName());
        tv_class_nickname.setText(clazzInfoBean.getClazzRemarkName());//班级昵称
        tv_grade.setText(clazzInfoBean.getGradeName());
        tv_school.setText(clazzInfoBean.getSchool());

        tv_my_classnikename.setText(clazzInfoBean.getUserNickName());//用户姓名
        ll_delete_member = (LinearLayout) findViewById(R.id.ll_delete_member);
        ll_my_classnikename = (LinearLayout) findViewById(R.id.ll_my_classnikename);

        clazz_info_top_layout = (RelativeLayout) findViewById(R.id.clazz_info_top_layout);
        clazz_head_iv = (SimpleDraweeView) findViewById(R.id.clazz_info_head_iv);
        tv_class_code.setOnClickListener(onClickListener);
        clazz_info_member.setOnClickListener(onClickListener);

        mAvatarHelper = new AvatarHelper();
        int bgId, headId;
        String code = clazzInfoBean.getCode();
        // Background and avatar are chosen from the class code only when it is a non-empty digit
        // string. For example "1024" passes, and its int value picks both resources from
        // ClazzUtils; otherwise both views keep their layout defaults.
        if (!TextUtils.isEmpty(code) && StrUtils.isNumeric(code)) {
            bgId = ClazzUtils.getInstance().getClazzTopBg(Integer.valueOf(code));
            clazz_info_top_layout.setBackgroundResource(bgId);
            headId = ClazzUtils.getInstance().getClazzHeadBg(Integer.valueOf(code));
            mAvatarHelper.initAvatar(clazz_head_iv, headId);
        }

        ll_class = (LinearLayout) findViewById(R.id.ll_class);
        clazz_info_back = (ImageView) findViewById(R.id.clazz_info_back);
        clazz_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_class.setOnClickListener(onClickListener);
        /**
         * 点击我的班级昵称
         */
        ll_my_classnikename.setOnClickListener(onClickListener);
        // The delete-member row appears only when isManager is exactly 1; any other value hides it
        // and leaves it without a click handler.
        if (clazzInfoBean.getIsManager() == 1) {
            ll_delete_member.setVisibility(View.VISIBLE);
            ll_delete_member.setOnClickListener(onClickListener);
        } else {
            ll_delete_member.setVisibility(View.GONE);
        }

        btn_submit = (TextView) findViewById(R.id.btn_submit);
        // The submit button is reused as the leave-class action; the presenter shows a toast and
        // finishes this activity when leaving succeeds.
        btn_submit.setVisibility(View.VISIBLE);
        btn_submit.setText("退出班级");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this, getResources().getString(R.string.id_classDetailLogOut_click));
                LogUtil.i(TAG, "退出班级");
                // The quit request reuses the request object the presenter built in getClzzInfo,
                // which carries this class's id.
                getPresenter().quiteClazz();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screens use this request code; a cancelled edit leaves the shown data
        // unchanged.
        if (requestCode == REQUEST_UPDATEUSERINFO && resultCode == Activity.RESULT_OK) {
            //修改成功，重新获取班级信息
            getPresenter().getClzzInfo(getIntent().getIntExtra("params1", 0));
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each case sends its TongJi event before any null or empty check, so the event is
            // logged even when the action then does nothing.
            switch (view.getId()) {
                case R.id.clazz_info_member:
                    TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this, getResources().getString(R.string.id_MembersClass_click));
                    if (clazzInfoBean != null) {
                        Intent intent = new Intent(ClazzInfoActivity.this, DeleteClazzMemberActivity.class);
                        intent.putExtra("intentstring", clazzInfoBean.getClazzRemarkName());
                        // The member screen gets the id cast to int, the manager flag as "params2"
                        // and the whole entity as "params3".
                        intent.putExtra("params1", (int) clazzInfoBean.getClazzId());
                        //是否是管理员
                        intent.putExtra("params2", clazzInfoBean.getIsManager());
                        intent.putExtra("params3", clazzInfoBean);
                        ClazzInfoActivity.this.startActivity(intent);
                    }
                    break;
                case R.id.ll_class:
                    TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this, getResources().getString(R.string.id_ClassInfoClassName_click));
                    //班级昵称
                    Intent intent2 = new Intent(ClazzInfoActivity.this, ModifyClazzMyInfoActivity.class);
                    // The edit type selects which field ModifyClazzMyInfoActivity changes, and the
                    // current text of the matching view is sent as the starting value.
                    intent2.putExtra("type", ModifyUserInfoEnum.MODIFY_CLAZZREMARKNAME);
                    intent2.putExtra("value", tv_class_nickname.getText().toString());
                    // Here the id is put without the cast, so this extra carries getClazzId's own
                    // type.
                    intent2.putExtra("params1", clazzInfoBean.getClazzId());
                    startActivityForResult(intent2, REQUEST_UPDATEUSERINFO);
                    break;
                case R.id.ll_my_classnikename:
                    TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this, getResources().getString(R.string.id_ClassInfoMyName_click));
                    Intent intent3 = new Intent(ClazzInfoActivity.this, ModifyClazzMyInfoActivity.class);
                    intent3.putExtra("type", ModifyUserInfoEnum.MODIFY_CLAZZNIKENAME);
                    intent3.putExtra("value", tv_my_classnikename.getText().toString());
                    intent3.putExtra("params1", clazzInfoBean.getClazzId());
                    startActivityForResult(intent3, REQUEST_UPDATEUSERINFO);
                    break;
                case R.id.tv_class_code:
                    TongJiUtils.tongJiOnEvent(ClazzInfoActivity.this, getResources().getString(R.string.id_copy_click));
                    if (clazzInfoBean != null) {
                        String classCode = clazzInfoBean.getCode();
                        if (!TextUtils.isEmpty(classCode)) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // The copied text is the invite_share_text template filled with the
                            // user's nickname, then the class code. Nothing is copied or toasted
                            // when the code is empty.
                            clipboard.setText(getResources().getString(R.string.invite_share_text, clazzInfoBean.getUserNickName(), classCode));
                            showToast("已经复制");
                        }
                    }
                    break;
            }
        }
    };
}
