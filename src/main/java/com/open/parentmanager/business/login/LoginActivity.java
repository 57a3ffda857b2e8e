/*
 * Lets a logged-out user sign in, or sends a user who is already logged in straight on to the home
 * screen. The phone login checks both fields and hands LoginPresenter the phone and the md5 of the
 * password. The QQ login goes through the Tencent SDK, whose answer reaches qqListener and then
 * LoginPresenter.qqLogin. Register and forgotten password both open RegisterActivity with request
 * code 456, and a result of 123 on that code closes this screen.
 */
package com.open.parentmanager.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.business.register.RegisterActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * The logged-out entry: phone + password login, and the ways to register, to reset a forgotten
 * password (both in RegisterActivity) and to log in with QQ.
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_password;
    /** Hears the QQ login, also when its answer comes back through onActivityResult. */
    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The SDK answer is cast to a JSONObject, and optString gives an empty string rather
            // than null for a missing openid or access_token, so the presenter is called either
            // way.
            JSONObject account = (JSONObject) o;
            getPresenter().qqLogin(account.optString("openid"), account.optString("access_token"));
        }

        @Override
        public void onError(UiError uiError) {
            showToast("QQ登录失败");
        }

        @Override
        public void onCancel() {
            showToast("已取消QQ登录");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TApplication.getInstance().isLogined()) {
            // A user who logged in before goes straight to the home screen.
            startActivity(new Intent(this, MainActivity.class));
            finish();
            // Returning here skips setContentView, so the view fields stay unset on this finishing
            // instance.
            return;
        }
        setContentView(R.layout.activity_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        // Prefills the phone with the login name saved by the last successful phone login.
        et_phone.setText(PreferencesHelper.getInstance().getUserLoginName());
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.iv_qq_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The phone is trimmed but the password is not, so spaces in a password count.
                String phone = et_phone.getText().toString().trim();
                String password = et_password.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                } else {
                    // Only the md5 of the password leaves this screen.
                    getPresenter().phoneLogin(phone, StrUtils.string2md5(password));
                }
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("showType", "verify"), 456);
                break;
            case R.id.tv_forget_pwd:
                startActivityForResult(new Intent(this, RegisterActivity.class).putExtra("showType", "forget"), 456);
                break;
            case R.id.iv_qq_login:
                // A Tencent instance is made with the configured QQ app id at each click, and
                // "all" is the scope passed to login.
                Tencent.createInstance(Config.getQQAppId(), getApplicationContext()).login(this, "all", qqListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Tencent SDK first, which calls qqListener when the result
        // belongs to its login, and then the 456 check runs.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        // Register, reset and the QQ profile completion open the home screen themselves and pass
        // 123 back to finish here.
        if (requestCode == 456 && resultCode == 123) {
            finish();
        }
    }
}
