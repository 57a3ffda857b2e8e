package com.open.parentmanager.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.open.parentmanager.business.baseandcommon.BasePresenter;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.business.register.CompleteUerInfoActivity;
import com.open.parentmanager.factory.UserIDRequest;
import com.open.parentmanager.factory.bean.PhoneLoginRequest;
import com.open.parentmanager.factory.bean.QQLoginRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.PreferencesHelper;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Logs in with phone and password (the password travels as its md5, as register sends it), or
 * with the account QQ signed in.
 * On start it also fetches the server constants (study sections, courses, levels, customer
 * service), which the profile, subject and "mine" screens read from the preferences.
 */
public class LoginPresenter extends BasePresenter<LoginActivity> {
    private static final int PHONE_LOGIN = 1;
    private static final int QQ_LOGIN = 2;
    private BaseRequest<PhoneLoginRequest> loginRequest;
    private BaseRequest<QQLoginRequest> qqLoginRequest;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(PHONE_LOGIN, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                return TApplication.getServerAPI().phoneLogin(loginRequest);
            }
        }, new NetCallBack<LoginActivity, UserInfoResponse>() {
            @Override
            public void callBack(LoginActivity activity, UserInfoResponse response) {
                PreferencesHelper.getInstance().saveUserLoginName(userName);
                loggedIn(activity, response, false);
            }
        }, new BaseToastNetError<LoginActivity>());
        restartableFirst(QQ_LOGIN, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                return TApplication.getServerAPI().qqLogin(qqLoginRequest);
            }
        }, new NetCallBack<LoginActivity, UserInfoResponse>() {
            @Override
            public void callBack(LoginActivity activity, UserInfoResponse response) {
                loggedIn(activity, response, true);
            }
        }, new BaseToastNetError<LoginActivity>());
        TApplication.getServerAPI().getConstantInfo(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse<ServerConstant>>() {
                    @Override
                    public void call(OpenResponse<ServerConstant> response) {
                        if (response.getCode() == 200 && response.getData() != null) {
                            PreferencesHelper.getInstance().saveBean(response.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The constants saved by an earlier start stay in use.
                    }
                });
    }

    public void phoneLogin(String phone, String md5Password) {
        userName = phone;
        loginRequest = new BaseRequest<>();
        loginRequest.setParams(new PhoneLoginRequest(phone, md5Password));
        start(PHONE_LOGIN);
    }

    public void qqLogin(String openId, String accessToken) {
        qqLoginRequest = new BaseRequest<>();
        qqLoginRequest.setParams(new QQLoginRequest(openId, accessToken));
        start(QQ_LOGIN);
    }

    /**
     * Keeps the user and the session. A QQ user the server has just made has no nickname yet and
     * completes the profile first; that screen saves the login, opens the home and passes 123 back.
     */
    private static void loggedIn(LoginActivity activity, UserInfoResponse response, boolean qq) {
        PreferencesHelper.getInstance().saveBean(response);
        TApplication.getInstance().request = new UserIDRequest(response.getUser().getIdentification());
        TApplication.getInstance().token = response.getToken();
        if (qq && TextUtils.isEmpty(response.getUser().getNickname())) {
            // The QQ login gives no nickname or picture of its own, so both fields start empty.
            activity.startActivityForResult(new Intent(activity, CompleteUerInfoActivity.class).putExtra("loginType", "qq")
                    .putExtra("qqAvatar", "").putExtra("qqNickname", ""), 456);
            return;
        }
        PreferencesHelper.getInstance().saveLogin(true);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
