/*
 * Shows a class's details and lets the user join it, enter it, or share an invitation. The class
 * arrives as a serialized extra in onCreate and fills the labels. Depending on the stored user and
 * the class's isJoin flag, the submit button either sends the user to bind a phone, opens a join
 * dialog, or opens the class page. A name entered in the dialog is checked, then
 * ClazzCreateSuccessPresenter sends the join. When the presenter reports success through
 * joinSuccess, or the back key is released, setResultData returns RESULT_CREATE_SUCCESS_CODE and
 * finishes, carrying the class id only after a join.
 */
package com.open.parentmanager.business.clazz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.ShareBaseActitvity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.register.RegisterActivity;
import com.open.parentmanager.factory.bean.clazz.ClazzContentBean;
import com.open.parentmanager.utils.AvatarHelper;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

@RequiresPresenter(ClazzCreateSuccessPresenter.class)
public class ClazzCreateSuccessActivity extends ShareBaseActitvity<ClazzCreateSuccessPresenter> {
    ImageView iv_back, iv_right,iv_full;
    TextView btn_submit;
    TextView tv_name,tv_Code,tv_gradle,tv_school,tv_class_host;
    LinearLayout ll_phone;
    TextView tv_phone;
    ClazzContentBean clazzContentBean;
    SimpleDraweeView iv_avatar;
    Dialog joinClazzDialog;
    /**
     * Request code for both the phone-binding screen and the class page opened from the submit
     * button; only a RESULT_OK for it opens the join dialog.
     */
    final int REQUEST_BIND = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazzcratesuccess);
        // initView reads this bean directly, so the screen expects the caller to pass it as
        // params1.
        clazzContentBean = (ClazzContentBean) getIntent().getSerializableExtra("params1");
        initView();
        initDidalog();
    }

    private void initView() {
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_full = (ImageView) findViewById(R.id.iv_full);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_Code = (TextView) findViewById(R.id.tv_Code);
        tv_gradle = (TextView) findViewById(R.id.tv_gradle);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_class_host = (TextView) findViewById(R.id.tv_class_host);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);

        iv_right.setOnClickListener(onClickListener);
        iv_back.setOnClickListener(onClickListener);
        btn_submit.setOnClickListener(onClickListener);

        iv_avatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        tv_name.setText(clazzContentBean.getName());
        tv_Code.setText(clazzContentBean.getCode());
        tv_gradle.setText(clazzContentBean.getStudySectionName());
        tv_class_host.setText(clazzContentBean.getCreaterName());
        tv_school.setText(clazzContentBean.getSchool());
        // The phone row appears only when the stored user is the class creator; with no stored
        // user it stays hidden.
        UserInfoBean user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser();
        if (user != null && clazzContentBean.getCreaterId() == user.getIdentification()){//班级是自己创建的
            ll_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(user.getBindPhone());
        }else{
            ll_phone.setVisibility(View.GONE);
        }
        new AvatarHelper().initAvatar(iv_avatar, clazzContentBean.getIcon());
        // iv_full stays visible once the member count reaches the max count; for example, max 50
        // with 50 members keeps it shown, while 49 members hides it.
        if (clazzContentBean.getMaxCount()>clazzContentBean.getMemberCount())
            iv_full.setVisibility(View.GONE);
        // isJoin 0 means not yet a member; at the submit click the same flag decides between the
        // join dialog and the class page.
        btn_submit.setText(clazzContentBean.getIsJoin() == 0 ? "申请加入" : "进入班级");
    }

    private void initDidalog() {
        // Built once and reused for every join attempt, so the name field keeps its text between
        // shows unless it is cleared.
        joinClazzDialog = new Dialog(ClazzCreateSuccessActivity.this, R.style.MyDialog2);
        joinClazzDialog.setContentView(R.layout.dialog_add_subject_layout);

        joinClazzDialog.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinClazzDialog.dismiss();
            }
        });
        final EditText et_remark_name = (EditText) joinClazzDialog.findViewById(R.id.et_subject_name);
        et_remark_name.setHint("请输入您孩子的姓名，如XXX妈妈");
        ((TextView) joinClazzDialog.findViewById(R.id.tv_title)).setText("加入班级");
        joinClazzDialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before validation, so a rejected name leaves it closed until
                // the user taps submit again.
                joinClazzDialog.dismiss();
                try {
                    String realityName = StrUtils.checkEditString(et_remark_name, "请输入您孩子的姓名，如XXX妈妈");
                    String name = BaseApplication.getInstance().getAppName();

                    // Spaces are removed before comparing, so a name that differs from this app's
                    // name or the teacher app's name only by spaces is rejected and the field is
                    // cleared.
                    if (!TextUtils.isEmpty(realityName) && (name.equals(realityName.toString().replaceAll(" ", "")) ||
                            getResources().getString(R.string.teacher_app_name).equals(realityName.toString().replaceAll(" ", "")))) {
                        et_remark_name.setText("");
                        ToastUtils.show(ClazzCreateSuccessActivity.this,"不能设置为该名称");
                        return;
                    }
                    // Allows at most 10 characters; the catch below toasts the message of any
                    // InputNullException these checks raise.
                    StrUtils.checkString(realityName.length()<=10,"真实姓名不能超过十个字");
                    ScreenUtils.closeKeybord(ClazzCreateSuccessActivity.this);
                    // The presenter sends the join; on success it calls joinSuccess, which sets
                    // the result and closes this screen.
                    getPresenter().joinClzz(clazzContentBean.getIdentification(), realityName);
                    TongJiUtils.tongJiOnEvent(ClazzCreateSuccessActivity.this, getResources().getString(R.string.id_JoinClassSuccess_click));
                } catch (InputNullException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.iv_right:
                    showShareSelecterDialog();
                    break;
                case R.id.btn_submit:
                    // With no bound phone (or no stored user), the user binds one first. A
                    // RESULT_OK for REQUEST_BIND then opens the join dialog.
                    UserInfoBean user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser();
                    String phone = user == null ? null : user.getBindPhone();
                    if (TextUtils.isEmpty(phone)) {
                        Intent intent = new Intent(ClazzCreateSuccessActivity.this, RegisterActivity.class);
                        intent.putExtra("showType", "bindPhone");
                        startActivityForResult(intent, REQUEST_BIND);
                    } else if (clazzContentBean.getIsJoin()==0) {
                        joinClazzDialog.show();
                    }else {
                        Intent intent = new Intent(ClazzCreateSuccessActivity.this, ClazzInfoActivity.class);
                        intent.putExtra("params1", clazzContentBean.getIdentification());
                        startActivityForResult(intent, REQUEST_BIND);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from phone binding with RESULT_OK goes straight to the join dialog,
        // continuing the join the user started.
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            joinClazzDialog.show();
        }

        // A result code of 789 from any request closes this screen as well.
        if (resultCode == 789) {
            finish();
        }
    }

    /**
     * Records the membership on the bean, closes the join dialog if it is still up, then returns
     * the class id and finishes.
     */
    public void joinSuccess() {
        clazzContentBean.setIsJoin(1);
        if (joinClazzDialog != null && joinClazzDialog.isShowing())
            joinClazzDialog.dismiss();
        setResultData(clazzContentBean.getIdentification());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first release of the back key is handled. Returning true consumes it, so the
        // default back handling does not run and the result code is set before finishing.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            // Id 0 leaves out the class id extra, so the caller gets the success code without a
            // class.
            setResultData(0);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Every exit through here uses RESULT_CREATE_SUCCESS_CODE; the caller tells a join from a
     * plain close by whether params1 is present.
     */
    private void setResultData(long clazzId) {
        Intent data = new Intent(this, SearchClazzActivity.class);
        if (clazzId != 0) {
            data.putExtra("params1", clazzId);
        }
        setResult(SearchClazzActivity.RESULT_CREATE_SUCCESS_CODE, data);
        finish();
    }

    private void showShareSelecterDialog() {
        final Dialog dialog = new Dialog(ClazzCreateSuccessActivity.this, R.style.MyDialog2);
        dialog.setContentView(R.layout.share_selecter_layout);
        // One listener serves all three views. ll_root only dismisses the dialog, while each share
        // option dismisses it and then opens the share window with an invitation carrying the
        // class code.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_root:
                        dialog.dismiss();
                        break;
                    case R.id.tv_share_teacher:
                        dialog.dismiss();
                        // A NullPointerException while building the share data shows a failure
                        // toast instead of ending the app.
                        try {
                            showShareWindow(new ShareData("&type=3", "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“教师秘书”",
                                    "来班级里共同参与管理吧，班级编号：" + clazzContentBean.getCode(), clazzContentBean.getCode(),
                                    "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“教师秘书”，来班级里共同参与管理，班级编号：" + clazzContentBean.getCode() + "，请点击下载：http://dwz.cn/4d00oY"));
                        } catch (NullPointerException e) {
                            ClazzCreateSuccessActivity.this.showToast("班级信息获取失败");
                        }
                        break;
                    case R.id.tv_share_parent:
                        dialog.dismiss();
                        try {
                            // Works like the teacher share, but with type 4 and the parent
                            // invitation text.
                            showShareWindow(new ShareData("&type=4", "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“家长帮手”",
                                    "及时了解孩子的学习生活情况，班级编号：" + clazzContentBean.getCode(), clazzContentBean.getCode(),
                                    "“" + TApplication.getInstance().getUserNickname() + "”邀请您使用“家长帮手”，及时了解孩子的学习生活情况，班级编号：" + clazzContentBean.getCode() + "，请点击下载：http://dwz.cn/4opt5Q"));
                        } catch (NullPointerException e) {
                            ClazzCreateSuccessActivity.this.showToast("班级信息获取失败");
                        }
                        break;
                }
            }
        };
        LinearLayout ll_root = (LinearLayout) dialog.findViewById(R.id.ll_root);
        ll_root.setOnClickListener(onClickListener);
        TextView tv_share_teacher = (TextView) dialog.findViewById(R.id.tv_share_teacher);
        tv_share_teacher.setOnClickListener(onClickListener);
        TextView tv_share_parent = (TextView) dialog.findViewById(R.id.tv_share_parent);
        tv_share_parent.setOnClickListener(onClickListener);
        dialog.show();
        // The window is resized after show() to the width and height from getScreenRect.
        int[] rect = DialogManager.getScreenRect(ClazzCreateSuccessActivity.this);
        dialog.getWindow().setLayout(rect[0], rect[1]);
    }
}
