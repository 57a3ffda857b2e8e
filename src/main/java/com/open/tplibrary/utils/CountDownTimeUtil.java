package com.open.tplibrary.utils;

import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The resend count-down of the SMS code: hands 60, 59, ... 0 to the action, one a second, on the
 * main thread.
 */
public class CountDownTimeUtil {
    public static final int SECONDS = 60;
    private static Subscription running;

    /** Starts the count-down, ending one still running. */
    public static void start(Action1<Integer> action) {
        if (running != null) {
            running.unsubscribe();
        }
        running = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(SECONDS + 1)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return SECONDS - tick.intValue();
                    }
                })
                // A main thread that falls behind gets the latest second, not a backlog it can't hold.
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action);
    }
}
