package com.open.parentmanager.business.login;

import android.content.Intent;
import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.BasePresenter;
import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.factory.UserIDRequest;
import com.open.parentmanager.factory.bean.PhoneLoginRequest;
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
 * Logs in with phone and password (the password travels as its md5, as register sends it).
 * On start it also fetches the server constants (study sections, courses, levels, customer
 * service), which the profile, subject and "mine" screens read from the preferences.
 */
public class LoginPresenter extends BasePresenter<LoginActivity> {
    private static final int PHONE_LOGIN = 1;
    private BaseRequest<PhoneLoginRequest> loginRequest;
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
                PreferencesHelper.getInstance().saveBean(response);
                PreferencesHelper.getInstance().saveLogin(true);
                TApplication.getInstance().request = new UserIDRequest(response.getUser().getIdentification());
                TApplication.getInstance().token = response.getToken();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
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
}
