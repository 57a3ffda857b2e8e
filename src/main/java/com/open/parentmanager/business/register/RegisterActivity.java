/*
 * Drives one screen used in three modes chosen by the "showType" extra: "verify" registers a new
 * account, "bindPhone" binds a phone number, and any other value resets a forgotten password.
 * Clicks are validated here and handed to RegisterPresenter. The presenter sends the network
 * requests and calls back into timeCountDown, needAuthCode, setPicAuthCode, bindPhoneSuccess and
 * the dialog helpers with the results. The phone field keeps the last number that passed
 * validation, and the picture-code dialog and the bind success path reuse whatever number the last
 * click stored. Input failures surface as InputNullException, whose message is shown as a toast.
 */
package com.open.parentmanager.business.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.PicAuthDialog;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.SMSUtil;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;

import rx.functions.Action1;

/**
 * 注册与修改密码界面
 */
@RequiresPresenter(RegisterPresenter.class)
public class RegisterActivity extends BaseActivity<RegisterPresenter> {

    /**
     * View references looked up once in initView; they stay null until onCreate has set the
     * layout.
     */
    ImageView iv_nickname_bottomline;
    LinearLayout ll_nickname;
    EditText et_nickname;
    EditText et_password;
    EditText et_phone;
    EditText et_code;
    TextView btn_getcode;
    Button btn_login;
    CheckBox chk_show_pwd;

    String smsType; //1-注册 2-忘记密码 3-绑定手机号
    SMSUtil smsUtil;
    /**
     * Copy of the launch extra, checked again on every submit click to pick the bind, register or
     * reset path.
     */
    String showType;
    /**
     * Last phone number that passed validation; read again by the dialog submit and by
     * bindPhoneSuccess, so it must be set by a click before either runs.
     */
    String phone;

    /**
     * Inline picture-code row, hidden until needAuthCode reveals it; its visibility later decides
     * whether the typed picture code goes with the SMS request.
     */
    private LinearLayout register_auth_code_layout;
    private ImageView register_auth_code_line;
    private EditText register_auth_edt;
    private ImageView register_auth_img;
    /**
     * Pop-up alternative for the picture code, built in initView; its submit button requests the
     * SMS code with the stored phone and smsType.
     */
    private PicAuthDialog mAuthDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, because initData writes into the buttons and fields found there.
        initView();
        initData();
    }


    private void initView() {
        iv_nickname_bottomline = (ImageView) findViewById(R.id.iv_nickname_bottomline);
        ll_nickname = (LinearLayout) findViewById(R.id.ll_nickname);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_password = (EditText) findViewById(R.id.et_password);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_getcode = (TextView) findViewById(R.id.btn_getcode);
        btn_getcode.setOnClickListener(onClickListener);
        btn_login = (Button) findViewById(R.id.btn_login);
        chk_show_pwd = (CheckBox) findViewById(R.id.chk_show_pwd);
        btn_login.setOnClickListener(onClickListener);
        chk_show_pwd.setOnClickListener(onClickListener);
        register_auth_code_layout = (LinearLayout) findViewById(R.id.register_auth_code_layout);
        register_auth_code_line = (ImageView) findViewById(R.id.register_auth_code_line);
        register_auth_edt = (EditText) findViewById(R.id.register_auth_edt);
        register_auth_img = (ImageView) findViewById(R.id.register_auth_img);
        register_auth_img.setOnClickListener(onClickListener);
        initAuthCodeDialog();

    }

    private void initData() {
        // SMSUtil hands a received code to this Action1, which writes it into the code field so
        // the user need not type it.
        smsUtil = new SMSUtil(this, new Action1<String>() {
            @Override
            public void call(String code) {
                et_code.setText(code + "");
                if (!TextUtils.isEmpty(code) && StrUtils.isMobileNum(code) && Long.parseLong(code + "") == 1) {
                    et_code.setEnabled(false);
                }
            }
        });

        // Mode mapping: "verify" gives smsType 1 and keeps the nickname and password rows;
        // "bindPhone" gives 3 and hides both rows; any other value gives 2, hides the nickname row
        // and its line, and shows a new-password hint.
        showType = getIntent().getStringExtra("showType");
        if (showType.equals("verify")) {
            btn_login.setText("完成注册");
            initTitle("注册");
            smsType = "1";
            et_password.setHint("输入密码，6-16位数字或字母");
        } else if (showType.equals("bindPhone")) {
            btn_login.setText("完成");
            initTitle("查找班级");
            smsType = "3";
            findViewById(R.id.ll_pwd).setVisibility(View.GONE);
            findViewById(R.id.ll_nickname).setVisibility(View.GONE);
        } else {
            btn_login.setText("完成");
            initTitle("忘记密码");
            smsType = "2";
            et_password.setHint("新密码(6-16位)");
            ll_nickname.setVisibility(View.GONE);
            iv_nickname_bottomline.setVisibility(View.GONE);
        }
    }

    /**
     * 倒计时后发送
     *
     * @param time 时间
     */
    public void timeCountDown(Integer time) {
        // Called once per tick of the countdown the presenter starts after a 200 reply. A tick of
        // 5 shows "5秒后重发" with the button disabled and grey. Any value below 1 restores the label,
        // enables the button and sets the main colour so a new code can be requested.
        if (time < 1) {
            btn_getcode.setText("获取验证码");
            btn_getcode.setEnabled(true);
            btn_getcode.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            btn_getcode.setText(time + "秒后重发");
            btn_getcode.setEnabled(false);
            btn_getcode.setTextColor(getResources().getColor(R.color.text_9));
        }
    }

    /**
     * 点击操作
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Checks run in order: phone present, code present, phone format. The first
                // failing check throws InputNullException to the catch below, so no request is
                // sent.
                case R.id.btn_login:
                    String password = null;
                    try {
                        phone = StrUtils.checkEditString(et_phone, "请填写手机号");
                        String phoneCode = StrUtils.checkEditString(et_code, "请填写验证码");
                        StrUtils.checkString(StrUtils.isMobileNum(phone), "请输入正确的手机号");
                        // Binding needs no password or nickname, so it goes straight to the
                        // presenter after the phone and code checks.
                        if (showType.equals("bindPhone")) {
                            getPresenter().bindPhone(phone, phoneCode);
                        } else {
                            // Password failures reach the same catch; the value is hashed with
                            // string2md5 before it leaves this screen.
                            password = StrUtils.checkPassword(et_password);
                            String nickName = null;
                            // Only registration asks for a nickname; in reset mode nickName stays
                            // null and is passed through as null.
                            if (showType.equals("verify")) {
                                nickName = StrUtils.checkEditString(et_nickname, "请输入昵称");
                            String appName = BaseApplication.getInstance().getAppName();
                            // All spaces are removed from the nickname before it is compared to
                            // this app's name and to the teacher app name. Input that collapses to
                            // either name clears the field, shows a toast and sends nothing.
                            if(!TextUtils.isEmpty(nickName)&&(appName.equals(nickName.toString().replaceAll(" ","")) || getResources().getString(R.string.teacher_app_name).equals(nickName.toString().replaceAll(" ","")))){
                                et_nickname.setText("");
                                ToastUtils.show(RegisterActivity.this, "不能设置为该名称");
                                return;
                            }

                            }
                            setRegisterData(phone, phoneCode, StrUtils.string2md5(password), nickName);
                            // The click event is logged for both register and reset submits, after
                            // the request has been handed to the presenter.
                            TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),
                                    getResources().getString(R.string.id_Registrationbutton_click));
                        }
                    } catch (InputNullException e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                    break;
                case R.id.chk_show_pwd:
                    // Toggles between plain and masked password text; only the switch to plain
                    // text is logged.
                    if (chk_show_pwd.isChecked()) {
                        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),
                                getResources().getString(R.string.id_Displaycipher_click));
                        et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {

                        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    break;
                case R.id.btn_getcode:
                    try {
                        phone = StrUtils.checkEditString(et_phone, "请填写手机号");
                        StrUtils.checkString(StrUtils.isMobileNum(phone), "请输入正确的手机号");
                        TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),
                                getResources().getString(R.string.id_Gettheverifyingcode_click));

                        // The typed picture code is sent only when the inline row is visible,
                        // which happens after a 209 reply; before that an empty string is sent.
                        if (register_auth_code_layout.getVisibility() == View.VISIBLE) {
                            String picCode = register_auth_edt.getText().toString().trim();
                            getPresenter().getCode(phone, smsType, picCode);
                        } else {
                            getPresenter().getCode(phone, smsType, "");
                        }
                    } catch (InputNullException e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                    break;
                case R.id.register_auth_img:
                    // Asks for a fresh picture, which arrives through setPicAuthCode.
                    getPresenter().getPicAuthCode();
                    break;
            }
        }
    };

    /**
     * 注册调用
     */
    private void setRegisterData(String userName, String phoneCode, String password, String nickName) {
        // In the presenter, showType decides whether this request is a new registration or a
        // password reset.
        getPresenter().phoneRegister(userName, phoneCode, password, showType, nickName);
    }

    /**
     * Called by the presenter after the bind request completes. The stored user profile gets the
     * validated phone as its bound phone and is saved back, and the caller receives RESULT_OK
     * before this screen closes.
     */
    public void bindPhoneSuccess() {
        UserInfoResponse response = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        response.getUser().setBindPhone(phone);
        PreferencesHelper.getInstance().saveBean(response);
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 456 is the request code the presenter uses to open MainActivity after a successful
        // register or reset. When that screen returns, this one closes too, and a 123 result is
        // forwarded to this screen's caller.
        if (requestCode == 456) {
            if (resultCode == 123) {
                setResult(123); //传递finish
            }
            this.finish();
        }
    }

    /**
     * A null bitmap means the download or decoding failed; a long toast asks the user to tap to
     * retry, and the inline picture slot shows a placeholder image.
     */
    public void setPicAuthCode(Bitmap bitmap) {
        if (bitmap != null) {
            register_auth_img.setImageBitmap(bitmap);
        } else {
            Toast.makeText(BaseApplication.getInstance(), "获取失败,请点击重试", Toast.LENGTH_LONG).show();
            register_auth_img.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.bj_login_renovate));
        }
    }

    /**
     * 初始化验证码Dialog回调函数
     */
    private void initAuthCodeDialog() {
        // The image listener reloads the picture. The submit listener requires a non-empty code,
        // then requests the SMS code with the stored phone and smsType and shows a loading view,
        // which the presenter dismisses when the reply arrives.
        mAuthDialog = new PicAuthDialog(this);
        mAuthDialog.setAuthPicListenter(new PicAuthDialog.DialogListener() {
            @Override
            public void doClickButton(ImageView buttonView, PicAuthDialog dialog) {
                getPresenter().getPicAuthCode();
            }

            @Override
            public void doClickButton(TextView buttonView, PicAuthDialog dialog) {

            }
        });
        mAuthDialog.setSubmitBtnListener(new PicAuthDialog.DialogListener() {
            @Override
            public void doClickButton(TextView buttonView, PicAuthDialog dialog) {
                String picCode = mAuthDialog.getAuthCode();
                if (TextUtils.isEmpty(picCode)) {
                    showToast("请填写验证码");
                } else {
                    getPresenter().getCode(phone, smsType, picCode);
                    DialogManager.showNetLoadingView(RegisterActivity.this);
                }
            }

            @Override
            public void doClickButton(ImageView buttonView, PicAuthDialog dialog) {

            }
        });
    }

    /**
     * 如果需要验证码,弹出Dialog没有验证码布局的
     */
    private void showAuthCodeDialog() {
        // 判断Dialog 是否存在与显示
        if (isFinishing() || mAuthDialog == null || mAuthDialog.isShowing()) return;
        // Showing the dialog also requests a picture so it is not blank; the guard above stops
        // this on a finishing screen or when the dialog is already up.
        mAuthDialog.show();
        getPresenter().getPicAuthCode();
    }

    /**
     * 关闭Auth Dialog
     */
    public void dissminAuthDialog() {
        // 判断Dialog 是否存在与显示
        if (isFinishing() || mAuthDialog == null || !mAuthDialog.isShowing()) return;
        // The typed code is cleared before dismissing so a reopened dialog starts empty.
        mAuthDialog.setAuthCode("");
        mAuthDialog.dismiss();
    }

    /**
     * 设置AuthDialog的编辑框为空
     */
    public void setAuthCode() {
        // Used on a 206 reply so the user retypes the code for the new picture; it clears only the
        // dialog's field, not the inline one.
        if (mAuthDialog != null) {
            mAuthDialog.setAuthCode("");
        }
    }

    public void needAuthCode() {
        // Handles a 209 reply: loads a picture and reveals the inline row so the next code request
        // carries the typed picture code.
        getPresenter().getPicAuthCode();
        register_auth_code_layout.setVisibility(View.VISIBLE);
        register_auth_code_line.setVisibility(View.VISIBLE);
    }
}
