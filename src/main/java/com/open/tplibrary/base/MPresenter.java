package com.open.tplibrary.base;

import com.google.gson.Gson;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Presenter with restartable requests: a request is registered once under an id
 * ({@link #restartableFirst}) and run with {@link #start(int)}. It runs its observable on
 * Schedulers.io(), and its result or error is handed, on the main thread, to the attached view;
 * when no view is attached it waits until one is.
 */
public class MPresenter<View> extends Presenter<View> {
    private final Map<Integer, Func0<Subscription>> restartables = new HashMap<>();
    private final Map<Integer, Subscription> running = new HashMap<>();
    private final List<Action1<View>> waiting = new ArrayList<>();

    public <T> void restartableFirst(int id, Func0<? extends Observable<? extends T>> observableFactory,
                                     Action2<? super View, ? super T> onNext,
                                     Action2<? super View, Throwable> onError) {
        restartableFirst(id, observableFactory, onNext, onError, null, null);
    }

    /**
     * As above; with {@link CacheAble.CacheType#Before} the first run of the request in this
     * presenter's life (the screen's first load) first hands onCache the successful OpenResponse
     * of the previous such first run, kept on the device and read back untyped (see
     * OpenResponse#parseBean); the network's answer follows as usual.
     */
    @SuppressWarnings("unchecked")
    public <T> void restartableFirst(final int id, final Func0<? extends Observable<? extends T>> observableFactory,
                                     final Action2<? super View, ? super T> onNext,
                                     final Action2<? super View, Throwable> onError,
                                     final CacheAble.CacheType cacheType,
                                     final Action2<? super View, ? super OpenResponse> onCache) {
        if (onNext instanceof NetCallBack) {
            ((NetCallBack) onNext).onError = onError;
        } else if (onNext instanceof NetCompleteBack) {
            ((NetCompleteBack) onNext).onError = onError;
        }
        final String cacheKey = "mpresenter_cache_" + getClass().getName() + "_" + id;
        restartables.put(id, new Func0<Subscription>() {
            private boolean firstRun = true;

            @Override
            public Subscription call() {
                final boolean cacheThisRun = firstRun && cacheType == CacheAble.CacheType.Before;
                firstRun = false;
                if (cacheThisRun && onCache != null) {
                    String json = PreferencesHelper.getInstance().getString(cacheKey);
                    if (json != null) {
                        final OpenResponse cached = new Gson().fromJson(json, OpenResponse.class);
                        deliver(new Action1<View>() {
                            @Override
                            public void call(View view) {
                                onCache.call(view, cached);
                            }
                        });
                    }
                }
                return observableFactory.call()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<T>() {
                            @Override
                            public void call(final T result) {
                                if (cacheThisRun && result instanceof OpenResponse
                                        && ((OpenResponse) result).getCode() == 200) {
                                    PreferencesHelper.getInstance().putString(cacheKey, new Gson().toJson(result));
                                }
                                deliver(new Action1<View>() {
                                    @Override
                                    public void call(View view) {
                                        onNext.call(view, result);
                                    }
                                });
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                if (onError == null) {
                                    return;
                                }
                                deliver(new Action1<View>() {
                                    @Override
                                    public void call(View view) {
                                        onError.call(view, throwable);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /** Runs the request registered under id, first stopping a run of it still in progress. */
    public void start(int id) {
        stop(id);
        Func0<Subscription> restartable = restartables.get(id);
        if (restartable == null) {
            throw new IllegalArgumentException("No request registered under id " + id);
        }
        running.put(id, restartable.call());
    }

    /** Stops a run of the request registered under id, if one is in progress. */
    public void stop(int id) {
        Subscription subscription = running.remove(id);
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void takeView(View view) {
        super.takeView(view);
        List<Action1<View>> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (Action1<View> action : ready) {
            if (getView() == null) {
                waiting.add(action);
            } else {
                action.call(getView());
            }
        }
    }

    @Override
    public void destroy() {
        for (Subscription subscription : running.values()) {
            subscription.unsubscribe();
        }
        running.clear();
        waiting.clear();
        super.destroy();
    }

    private void deliver(Action1<View> action) {
        View view = getView();
        if (view != null) {
            action.call(view);
        } else {
            waiting.add(action);
        }
    }
}
