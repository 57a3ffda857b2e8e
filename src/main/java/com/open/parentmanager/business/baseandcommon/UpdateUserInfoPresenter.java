/*
 * Sends a user-info update to the server and, on success, stores the returned user in preferences
 * before handing it to the view. onCreate registers the request once under REQUEST_UPDATEUSER.
 * updateInfo fills the shared requestBean field and then starts the request, so the factory reads
 * whatever request was set last.
 */
package com.open.parentmanager.business.baseandcommon;

import android.os.Bundle;

import com.open.parentmanager.factory.bean.UpdateInfoBaseRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.PreferencesHelper;

import rx.Observable;
import rx.functions.Func0;

/**
 * 更新
 */
public class UpdateUserInfoPresenter<View> extends MPresenter<View> {
    public final int REQUEST_UPDATEUSER = 99;
    /**
     * The request factory reads this only when the restartable runs; it is null until updateInfo
     * is first called.
     */
    BaseRequest<UpdateInfoBaseRequest> requestBean;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_UPDATEUSER, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                return TApplication.getServerAPI().updateInfo(requestBean);
            }
        }, new NetCallBack<View, UserInfoResponse>() {
            @Override
            public void callBack(View activity, UserInfoResponse bean) {
                // Saving happens before updateInfoSuccess, so that hook already sees preferences
                // holding the new user.
                PreferencesHelper.getInstance().saveBean(bean);//保存用户信息
                updateInfoSuccess(activity, bean);
            }
        }, new BaseToastNetError());
    }

    public void updateInfo(UpdateInfoBaseRequest updateInfo) {
        requestBean = new BaseRequest<>();
        requestBean.setParams(updateInfo);
        start(REQUEST_UPDATEUSER);
    }

    public void updateInfoSuccess(View view, UserInfoResponse bean) {
    }
}
