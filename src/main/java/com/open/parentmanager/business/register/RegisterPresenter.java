/*
 * Performs the network work for the registration screen. Five requests are registered in onCreate
 * under integer ids, and each public method builds the matching request field and then starts its
 * id. The factories read those fields when they run, so a field must be assigned before start is
 * called, and a later call replaces it. Replies go back to the attached RegisterActivity. SMS code
 * replies drive the countdown and the picture-code prompts; register and reset replies store the
 * login and open the main screen; the bind reply updates the stored profile; the picture reply is
 * decoded into a bitmap.
 */
package com.open.parentmanager.business.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.factory.UserIDRequest;
import com.open.parentmanager.factory.bean.GetCodeRequest;
import com.open.parentmanager.factory.bean.PhoneRegisterRequest;
import com.open.parentmanager.factory.bean.ResultSMSCode;
import com.open.parentmanager.factory.bean.clazz.BindPhoneRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.CountDownTimeUtil;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends MPresenter<RegisterActivity> {

    /**
     * Request holders filled by the public methods and read by the factories below;
     * registerRequest serves both registration and password reset.
     */
    BaseRequest<PhoneRegisterRequest> registerRequest;
    BaseRequest<GetCodeRequest> codeRequest;
    BaseRequest<String> picCodeRequest;
    /**
     * Phone number from the last register or reset call, saved as the login name when that call
     * succeeds.
     */
    String userName;
    /**
     * Ids shared by restartableFirst and start; each is distinct, so a start call runs only the
     * request registered under it.
     */
    final int REGISTER = 1;
    final int GETCODE = 2;
    final int RESTET_PWD = 3;
    final int RESTET_BINDPHONE = 4;
    final int RESTET_PIC_AUTH_CODE = 5; //图形验证码
    BaseRequest<BindPhoneRequest> bindPhoneRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取短信验证码
        restartableFirst(GETCODE, new Func0<Observable<OpenResponse<ResultSMSCode>>>() {
            @Override
            public Observable<OpenResponse<ResultSMSCode>> call() {
                return TApplication.getServerAPI().getSmsCode(codeRequest);
            }
        }, new NetCallBack<RegisterActivity, ResultSMSCode>() {
            @Override
            public void call(RegisterActivity activity, OpenResponse<ResultSMSCode> t) {
                // super.call runs the shared handling first, and the switch then acts on the
                // server code. The loading view is dismissed for every reply because the dialog
                // submit shows it before requesting.
                super.call(activity, t);
                DialogManager.dismissNetLoadingView();
                // 200 closes the picture dialog, confirms, and starts a countdown whose ticks
                // update the get-code button. 206 clears the dialog's code and loads a new
                // picture. 209 reveals the inline picture row. Other codes get no extra handling
                // here.
                switch (t.getCode()) {
                    case 200:// 发送成功
                        activity.dissminAuthDialog();
                        activity.showToast("已发送验证码,请注意接收");
                        DialogManager.dismissNetLoadingView();
                        CountDownTimeUtil.start(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                activity.timeCountDown(integer);
                            }
                        });
                        break;
                    case 206:// 清空输入并刷新图形验证码
                        activity.setAuthCode();
                        getPicAuthCode();
                        break;
                    case 209:  // 需要验证码
                        activity.needAuthCode();
                        break;
                }
            }

            @Override
            public void callBack(RegisterActivity registerActivity, ResultSMSCode resultSMSCode) {
            }
        }, new BaseToastNetError());

        // 注册
        restartableFirst(REGISTER, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                return TApplication.getServerAPI().phoneRegister(registerRequest);
            }
        }, new NetCallBack<RegisterActivity, UserInfoResponse>() {
            @Override
            public void callBack(RegisterActivity activity, UserInfoResponse t) {
                // On success the login is stored and the main screen is opened through
                // jumpActivity.
                TApplication.getInstance().showToast("注册成功");
                jumpActivity(activity, t);
            }

        }, new BaseToastNetError<RegisterActivity>() {
            @Override
            public void call(RegisterActivity activity, Throwable throwable) {
                // After the shared error handling, a registration-failure event is logged.
                super.call(activity, throwable);
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(),
                        activity.getResources().getString(com.open.parentmanager.R.string.id_Registration_fail));
            }
        });

        // 重置密码
        restartableFirst(RESTET_PWD, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                // Reset sends the same registerRequest body as registration, and on success it
                // also logs the user in through jumpActivity.
                return TApplication.getServerAPI().retrievePassword(registerRequest);
            }
        }, new NetCallBack<RegisterActivity, UserInfoResponse>() {
            @Override
            public void callBack(RegisterActivity activity, UserInfoResponse t) {
                TApplication.getInstance().showToast("修改成功");
                jumpActivity(activity, t);
            }
        }, new BaseToastNetError());

        // 绑定手机号
        restartableFirst(RESTET_BINDPHONE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().bindPhone(bindPhoneRequest);
            }
        }, new NetCompleteBack<RegisterActivity>() {
            @Override
            public void onComplete(RegisterActivity activity, OpenResponse t) {
                // Only completion matters here; the activity updates the stored profile with the
                // phone it validated.
                activity.bindPhoneSuccess();
            }
        }, new BaseToastNetError());

        // 图形验证码
        restartableFirst(RESTET_PIC_AUTH_CODE, new Func0<Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call() {
                return TApplication.getServerAPI().getPicCode(picCodeRequest);
            }
        }, new Action2<RegisterActivity, ResponseBody>() {
            @Override
            public void call(RegisterActivity registerActivity, ResponseBody s) {
                try {
                    // 转化
                    byte[] result = s.bytes();
                    getAuthCodeBitmap(result);
                } catch (IOException e) {
                    e.printStackTrace();
                    getView().setPicAuthCode(null);
                }
            }
        }, new BaseToastNetError<RegisterActivity>() {
            @Override
            public void call(RegisterActivity activity, Throwable throwable) {
                // super.call is not called, so the shared error handling is skipped and only the
                // placeholder image is set.
                getView().setPicAuthCode(null);
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getCode(String phone, String smsType, String picCode) {
        // A fresh request is built on each call and signed after its params are set; the GETCODE
        // factory then sends it.
        codeRequest = new BaseRequest<>();
        GetCodeRequest request = new GetCodeRequest(phone, smsType, picCode);
        codeRequest.setParams(request);
        codeRequest.setSign();
        start(GETCODE);
    }

    /**
     * 注册调用
     */
    public void phoneRegister(String userName, String phoneCode, String password, String showType, String nickName) {
        // userName is kept for jumpActivity. "verify" runs the register request, and any other
        // mode runs the password retrieval request with the same body.
        this.userName = userName;
        registerRequest = new BaseRequest<>();
        PhoneRegisterRequest request = new PhoneRegisterRequest(userName, phoneCode, password, nickName);
        registerRequest.setParams(request);
        if (showType.equals("verify")) {
            start(REGISTER);
        } else {
            start(RESTET_PWD);
        }
    }

    public void bindPhone(String bindPhone, String phoneCode) {
        // A fresh request is built on each call; the completed reply triggers bindPhoneSuccess on
        // the activity.
        bindPhoneRequest = new BaseRequest<>();
        BindPhoneRequest request = new BindPhoneRequest();
        request.setBindPhone(bindPhone);
        request.setPhoneCode(phoneCode);
        bindPhoneRequest.setParams(request);
        start(RESTET_BINDPHONE);
    }

    private void jumpActivity(RegisterActivity activity, UserInfoResponse response) {
        // Saves the login name, the profile and the logged-in flag, then updates the app-wide user
        // id request and token so later calls use the new session. MainActivity is opened with
        // request code 456, which RegisterActivity.onActivityResult checks, and result 123 is set
        // now so it is in place when this screen finishes.
        PreferencesHelper.getInstance().saveUserLoginName(userName);
        PreferencesHelper.getInstance().saveBean(response);
        PreferencesHelper.getInstance().saveLogin(true);
        updateUser(response.getUser().getIdentification(), response.getToken());
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivityForResult(intent, 456);
        activity.setResult(123); //传递finish
    }

    private void updateUser(long identification, String token) {
        TApplication.getInstance().request = new UserIDRequest(identification);
        TApplication.getInstance().token = token;
    }

    /**
     * 获取图形验证码请求网络
     */
    public void getPicAuthCode() {
        // The picture request carries no params; each call replaces the previous holder and starts
        // a new download.
        picCodeRequest = new BaseRequest<>();
        picCodeRequest.setParams(null);
        start(RESTET_PIC_AUTH_CODE);
    }

    /**
     * 获取bitmap
     *
     * @param bytes bytes
     */
    public void getAuthCodeBitmap(final byte[] bytes) {
        // Decoding runs on an IO thread and the result is delivered on the main thread.
        // BitmapFactory returns null for bytes it cannot decode, which setPicAuthCode treats as a
        // failure; an exception during decoding reaches onError and has the same effect.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                subscriber.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())// 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())// 指定 Subscriber 的回调发生在主线程
                .subscribe(new Observer<Bitmap>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setPicAuthCode(null);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        getView().setPicAuthCode(bitmap);
                    }
                });
    }

}
