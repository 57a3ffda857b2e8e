package com.open.tplibrary.base;

import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.functions.Action2;

/**
 * Receives an {@link OpenResponse}: on code 200 its data goes to {@link #callBack}; any other code
 * goes, with the server's message, to the error handler the request was registered with.
 */
public abstract class NetCallBack<V, T> implements Action2<V, OpenResponse<T>> {
    /** Set by MPresenter when the request is registered. */
    Action2<? super V, Throwable> onError;

    @Override
    public void call(V view, OpenResponse<T> response) {
        if (response != null && response.getCode() == 200) {
            callBack(view, response.getData());
        } else if (onError != null) {
            onError.call(view, new ServerException(response));
        }
    }

    public abstract void callBack(V view, T data);
}
