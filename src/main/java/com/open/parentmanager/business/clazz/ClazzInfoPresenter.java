/*
 * Loads, dissolves or leaves a class over the server API on behalf of ClazzInfoActivity. onCreate
 * registers three requests under integer ids, each pairing an Observable factory with a success
 * handler and a toast-on-error handler, and the public methods trigger them with start(id). All
 * three factories read the shared baseRequest field when they run, and only getClzzInfo builds it,
 * so it has to be called before dissolveClazz or quiteClazz. A loaded class goes to updateView; a
 * successful dissolve or quit shows a toast, sets result code 789 and closes the activity.
 */
package com.open.parentmanager.business.clazz;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.clazz.ClazzIdRequest;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzInfoPresenter extends MPresenter<ClazzInfoActivity> {
    /**
     * Distinct ids that link each start call to the request registered in onCreate.
     */
    public final int REQUEST_CLAZZINFO = 2;
    public final int REQUEST_CLAZZDISSOLVE = 3;
    public final int REQUEST_CLAZZQUITE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(REQUEST_CLAZZINFO,
                new Func0<Observable<OpenResponse<ClazzEntity>>>() {
                    @Override
                    public Observable<OpenResponse<ClazzEntity>> call() {
                        // The factory reads baseRequest at call time, so it sends whatever request
                        // getClzzInfo last built.
                        return TApplication.getServerAPI().getClazzInfo(baseRequest);
                    }
                }, new NetCallBack<ClazzInfoActivity, ClazzEntity>() {
                    @Override
                    public void callBack(ClazzInfoActivity clazzInfoActivity, ClazzEntity clazz) {
                        clazzInfoActivity.updateView(clazz);
                    }
                }, new BaseToastNetError<ClazzInfoActivity>());

        restartableFirst(REQUEST_CLAZZDISSOLVE,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return TApplication.getServerAPI().dissolveClazz(baseRequest);
                    }
                }, new NetCompleteBack<ClazzInfoActivity>() {
                    @Override
                    public void onComplete(ClazzInfoActivity clazzInfoActivity, OpenResponse openResponse) {
                        clazzInfoActivity.showToast("解散成功");
                        // Dissolve and quit both report the same result code, 789, to the caller
                        // before finishing.
                        clazzInfoActivity.setResult(789);
                        clazzInfoActivity.finish();
                    }
                }, new BaseToastNetError<ClazzInfoActivity>());

        restartableFirst(REQUEST_CLAZZQUITE,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return TApplication.getServerAPI().quitClazz(baseRequest);
                    }
                }, new NetCompleteBack<ClazzInfoActivity>() {
                    @Override
                    public void onComplete(ClazzInfoActivity clazzInfoActivity, OpenResponse openResponse) {
                        clazzInfoActivity.showToast("退出成功");
                        clazzInfoActivity.setResult(789);
                        clazzInfoActivity.finish();
                    }
                }, new BaseToastNetError<ClazzInfoActivity>());

    }

    /**
     * Holds the class id for all three requests; it is null until getClzzInfo runs and is replaced
     * on every call to it.
     */
    private BaseRequest<ClazzIdRequest> baseRequest;

    /**
     * 获取班级信息
     */
    public void getClzzInfo(int clzzId) {
        ClazzIdRequest clazzRequest = new ClazzIdRequest();
        clazzRequest.setClazzId(clzzId);
        // A new request object is built on each call, so a reload after an edit, or a later quit,
        // uses the latest id.
        baseRequest = new BaseRequest<>();
        baseRequest.setParams(clazzRequest);
        this.start(REQUEST_CLAZZINFO);
    }

    /**
     * 解散班级
     */
    public void dissolveClazz() {
        this.start(REQUEST_CLAZZDISSOLVE);
    }

    /**
     * 退出班级
     */
    public void quiteClazz() {
        this.start(REQUEST_CLAZZQUITE);
    }
}
