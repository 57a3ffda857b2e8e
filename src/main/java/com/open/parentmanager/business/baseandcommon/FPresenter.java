/*
 * Deprecated presenter that registers a network request through the inherited restartableFirst,
 * under restartKey and with the given observable factory. It passes each completed OpenResponse to
 * the caller's action and leaves errors to BaseToastNetError.
 */
package com.open.parentmanager.business.baseandcommon;

import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 带网络处理
 */
@Deprecated
public class FPresenter<View> extends MPresenter<View> {

    protected void addFreeRequest(
            int restartKey,
            Func0<Observable<OpenResponse>> observableZero,
            final Action1<OpenResponse> action1
    ) {
        restartableFirst(restartKey,
                observableZero,
                new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View data, OpenResponse response) {
                        // Runs action1 at once on the calling thread with just the response; the
                        // view argument is ignored.
                        Observable.just(response).subscribe(action1);
                    }
                },
                new BaseToastNetError()
        );
    }
}
