package com.open.tplibrary.rx.android.schedulers;

import rx.Scheduler;

/**
 * The main-thread scheduler, handed on to RxAndroid.
 */
public final class AndroidSchedulers {
    private AndroidSchedulers() {
    }

    public static Scheduler mainThread() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }
}
