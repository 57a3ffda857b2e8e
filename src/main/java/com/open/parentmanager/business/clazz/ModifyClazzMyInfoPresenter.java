/*
 * Sends the two name edits made on ModifyClazzMyInfoActivity. onCreate registers one request for
 * the remark name and one for the nickname. Each public method builds its own request field and
 * starts the matching id. The factory reads that field when the request runs. Both success
 * callbacks show a toast, return RESULT_OK and finish the activity, so the caller can refresh.
 */
package com.open.parentmanager.business.clazz;

import android.app.Activity;
import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.parentmanager.factory.bean.clazz.UpdateRemarkRequset;
import com.open.parentmanager.factory.bean.clazz.UpdateUserNikeRequset;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ModifyClazzMyInfoPresenter extends MPresenter<ModifyClazzMyInfoActivity>{
    public final int REQUEST_UPDATEREMARKE_NAME=2;
    public final int REQUEST_UPDATERNIKE_NAME=3;
    /**
     * The two requests use separate fields, so starting one does not overwrite the other's body.
     */
    private BaseRequest<UpdateRemarkRequset> baseRequest;
    private BaseRequest<UpdateUserNikeRequset> updateUserNikeRequsetBaseRequest;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_UPDATEREMARKE_NAME, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updateClazzRemarkeName(baseRequest);
            }
        }, new NetCompleteBack<ModifyClazzMyInfoActivity>() {
            @Override
            public void onComplete(ModifyClazzMyInfoActivity activity, OpenResponse openResponse) {
                activity.showToast("修改成功");
                // RESULT_OK lets the opening screen know the name changed.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_UPDATERNIKE_NAME, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updateUserNickName(updateUserNikeRequsetBaseRequest);
            }
        }, new NetCompleteBack<ModifyClazzMyInfoActivity>() {
            @Override
            public void onComplete(ModifyClazzMyInfoActivity activity, OpenResponse openResponse) {
                activity.showToast("修改成功");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }, new BaseToastNetError());
    }

    /**
     *修改班级备注名
     **/
    public void updateRemarkeName(long clazzId,String remarkName){
        // A fresh request is built on each call and must be stored before start, because the
        // factory above reads this field.
        baseRequest=new BaseRequest<>();
        UpdateRemarkRequset params=new UpdateRemarkRequset();
        params.setClazzId(clazzId);
        params.setClazzRemarkName(remarkName);
        baseRequest.setParams(params);
        start(REQUEST_UPDATEREMARKE_NAME);
    }

    /**
     *修改本班昵称
     **/
    public void updateUserNikeName(long clazzId,String nickName){
        // Filled and started the same way as the remark request, but under its own id and field.
        updateUserNikeRequsetBaseRequest=new BaseRequest<>();
        UpdateUserNikeRequset update=new UpdateUserNikeRequset();
        update.setClazzId(clazzId);
        update.setUserNickName(nickName);
        updateUserNikeRequsetBaseRequest.setParams(update);
        start(REQUEST_UPDATERNIKE_NAME);
    }
}
