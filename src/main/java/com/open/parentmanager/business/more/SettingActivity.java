/*
 * Shows the app version and, after a confirmation dialog, logs the user out. logout() fires the
 * server logout request with the current UserIDRequest. It then clears the local login flag at
 * once, resets the application's request to user id 0 and its token to null, and starts
 * LoginActivity in a fresh task.
 */
package com.open.parentmanager.business.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.open.parentmanager.BuildConfig;
import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.login.LoginActivity;
import com.open.parentmanager.factory.UserIDRequest;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.PreferencesHelper;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Settings: shows the version and logs out. Logging out tells the server, forgets the user on
 * this device and returns to the login screen.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitle("设置");
        ((TextView) findViewById(R.id.tv_version)).setText("V" + BuildConfig.VERSION_NAME);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingActivity.this)
                        .setMessage("确定退出登录吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    private void logout() {
        BaseRequest<UserIDRequest> request = new BaseRequest<>();
        // The request object is taken before the reset below. Replacing TApplication's request
        // afterwards does not change what this call sends, which is still the logged-out user's
        // id.
        request.setParams(TApplication.getInstance().request);
        // The server is told, but the user is logged out here whatever it answers.
        TApplication.getServerAPI().logout(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse>() {
                    // Both callbacks are empty, so the reply and any network error are ignored.
                    // The subscription is not kept and may still complete after this activity has
                    // finished.
                    @Override
                    public void call(OpenResponse response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        PreferencesHelper.getInstance().saveLogin(false);
        // A fresh UserIDRequest(0) replaces the user's request, so code that later reads
        // TApplication.getInstance().request gets id 0 rather than the old user.
        TApplication.getInstance().request = new UserIDRequest(0);
        TApplication.getInstance().token = null;
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from the
        // login screen cannot return to the logged-out user's screens; finish() then ends this
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
