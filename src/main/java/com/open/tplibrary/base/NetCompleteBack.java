package com.open.tplibrary.base;

import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.functions.Action2;

/**
 * Receives the whole {@link OpenResponse} of a successful (code 200) request; any other code goes,
 * with the server's message, to the error handler the request was registered with.
 */
public abstract class NetCompleteBack<V> implements Action2<V, OpenResponse> {
    /** Set by MPresenter when the request is registered. */
    Action2<? super V, Throwable> onError;

    @Override
    public void call(V view, OpenResponse response) {
        if (response != null && response.getCode() == 200) {
            onComplete(view, response);
        } else if (onError != null) {
            onError.call(view, new ServerException(response));
        }
    }

    public abstract void onComplete(V view, OpenResponse response);
}
