package com.open.parentmanager.business.main;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.IdentificationOnly;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

/*
 *  上报视频观看次数
 */

public class MediaPlayerPresenter extends MPresenter<OBLMediaPlayer>{

    /**
     * Id linking the addVideoCount registration to the start call in addViewCount.
     */
    private static int ADD = 1;
    BaseRequest<IdentificationOnly> request;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(ADD, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // request is read only when this runs, so addViewCount must set it before start.
                return TApplication.getServerAPI().addVideoCount(request);
            }
        }, new NetCompleteBack<OBLMediaPlayer>(){

            @Override
            public void onComplete(OBLMediaPlayer oblMediaPlayer, OpenResponse openResponse) {

            }
        },new BaseToastNetError());
    }


    /**
     * Sends familyId wrapped in IdentificationOnly. The response is ignored and failures go to
     * BaseToastNetError.
     */
    public void addViewCount(long familyId) {
        request = new BaseRequest<>();
        request.setParams(new IdentificationOnly(familyId));
        start(ADD);
    }


}
