/*
 * Joins the current user to a class under a remark name. onCreate registers the join request under
 * REQUEST_JOIN. joinClzz builds the request into the baseRequest field and starts it. On
 * completion the presenter tells the activity through joinSuccess and shows a toast, while network
 * errors go to BaseToastNetError.
 */
package com.open.parentmanager.business.clazz;

import android.os.Bundle;
import android.util.Log;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.clazz.JoinClazzRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzCreateSuccessPresenter extends MPresenter<ClazzCreateSuccessActivity> {
    public final int REQUEST_JOIN = 2;
    /**
     * Set by joinClzz before start, since the factory reads this field only when the request runs.
     */
    private BaseRequest<JoinClazzRequest> baseRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_JOIN, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().joinClazz(baseRequest);
            }
        }, new NetCompleteBack<ClazzCreateSuccessActivity>() {
            @Override
            public void onComplete(ClazzCreateSuccessActivity activity, OpenResponse bean) {
                Log.i("onion", "bean" + bean);
                // joinSuccess marks the class joined and finishes the activity with the class id
                // as its result.
                activity.joinSuccess();
                activity.showToast("添加成功!");
            }
        }, new BaseToastNetError());
    }

    public void joinClzz(int classId, String realityName) {
        JoinClazzRequest joinClazzRequest = new JoinClazzRequest();
        joinClazzRequest.setClazzId(classId);
        joinClazzRequest.setUserRemarkName(realityName);
        baseRequest = new BaseRequest<>();
        baseRequest.setParams(joinClazzRequest);
        start(REQUEST_JOIN);
    }
}
