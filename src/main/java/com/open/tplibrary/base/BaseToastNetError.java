package com.open.tplibrary.base;

import android.text.TextUtils;
import android.widget.Toast;

import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;

import rx.functions.Action2;

/**
 * Default error handler of a request: hides the loading view and toasts the server's message
 * (or a network-failure text when the error carries none).
 */
public class BaseToastNetError<V> implements Action2<V, Throwable> {
    @Override
    public void call(V view, Throwable throwable) {
        LogUtil.e("BaseToastNetError", String.valueOf(throwable));
        DialogManager.dismissNetLoadingView();
        String message = throwable instanceof ServerException ? throwable.getMessage() : null;
        if (TextUtils.isEmpty(message)) {
            message = "网络连接失败，请稍后重试";
        }
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            Toast.makeText(app, message, Toast.LENGTH_SHORT).show();
        }
    }
}
