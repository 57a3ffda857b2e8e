/*
 * Binds a presenter's view to the activity lifecycle and gives subclasses shared screen helpers.
 * The presenter is created in onCreate, bound in onResume, unbound in onPause and destroyed in
 * onDestroy. onDestroy also cancels every call that request added to the composite subscription.
 * request and the static subscribe run a call on the io scheduler and deliver on the main thread:
 * a 200 answer's data goes to the callback, and anything else becomes a toast. params and body
 * build the request envelope these calls take.
 */
package com.open.tpcommon.basecommon;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.ServerException;
import com.open.tplibrary.factory.PresenterHelper;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the common screens: the presenter named by {@link RequiresPresenter} (made in onCreate,
 * given this activity while it is resumed), the title bar of tpc_title_bar, pull-to-refresh on the
 * tpc_refresh view, and {@link #request} for the screens' own server calls.
 */
public class TpcBaseActivity<P extends Presenter> extends AppCompatActivity {
    /**
     * Every lifecycle method checks this for null before using it, so a screen can run without a
     * presenter.
     */
    private P presenter;
    /**
     * Holds only the subscriptions made through request, so onDestroy can cancel them together.
     * Callers of the static subscribe own what it returns and are not tracked here.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set only by initPtrFrameLayout and null otherwise, which is why refreshComplete checks it.
     */
    protected SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before a subclass's own onCreate body continues, so subclasses can call
        // getPresenter right after super.onCreate.
        presenter = PresenterHelper.create(this, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) presenter.takeView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) presenter.dropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request call, so no callback reaches the views after
        // destruction.
        subscriptions.clear();
        if (presenter != null) presenter.destroy();
    }

    public P getPresenter() {
        return presenter;
    }

    /** Shows the title; the left arrow closes the screen. */
    protected void initTitleText(String title) {
        // The null checks let layouts without the title bar call this without failing.
        TextView titleTv = (TextView) findViewById(R.id.title_title_tv);
        if (titleTv != null) titleTv.setText(title);
        View left = findViewById(R.id.title_left_layout);
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setTitleLeftIcon(int resId, Action1<View> clickAction) {
        setIcon(R.id.title_left_iv, resId, clickAction);
        // The whole left layout gets the same click action, passed with resId 0 so setIcon never
        // casts it to ImageView.
        setIcon(R.id.title_left_layout, 0, clickAction);
    }

    protected void setTitleRigthIcon(int resId, Action1<View> clickAction) {
        setIcon(R.id.title_rigth_iv, resId, clickAction);
    }

    private void setIcon(int viewId, int resId, final Action1<View> clickAction) {
        View view = findViewById(viewId);
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        // resId 0 keeps the current image, and only a nonzero id casts the view to ImageView.
        if (resId != 0) ((ImageView) view).setImageResource(resId);
        if (clickAction != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAction.call(v);
                }
            });
        }
    }

    /** A pull on the list calls onRefresh; {@link #refreshComplete()} ends the pull. */
    protected void initPtrFrameLayout(final Action1<String> onRefresh) {
        // The layout must contain tpc_refresh, because the listener is set without a null check.
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.tpc_refresh);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The action always receives null.
                onRefresh.call(null);
            }
        });
    }

    public void refreshComplete() {
        if (mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
    }

    /** Runs a call off the main thread; a 200 answer's data goes to onData, any other answer is toasted. */
    protected <T> void request(Observable<? extends OpenResponse<T>> call, Action1<T> onData) {
        subscriptions.add(subscribe(call, onData));
    }

    /**
     * Static so code outside an activity, such as PagedList, gets the same threading and error
     * handling.
     */
    public static <T> Subscription subscribe(Observable<? extends OpenResponse<T>> call, final Action1<T> onData) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenResponse<T>>() {
                    @Override
                    public void call(OpenResponse<T> response) {
                        // A null response also takes the error branch, where ServerException wraps
                        // the null.
                        if (response != null && response.getCode() == 200) {
                            onData.call(response.getData());
                        } else {
                            // On a failed answer onData is not called.
                            new BaseToastNetError<>().call(null, new ServerException(response));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport or parsing errors end the stream here, and onData receives
                        // nothing more.
                        new BaseToastNetError<>().call(null, throwable);
                    }
                });
    }

    /** Request params from key/value pairs, with the logged-in user's id as "userId". */
    public static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // When the application or its settings are absent, no userId is added.
        BaseApplication.AppSettingOption option = BaseApplication.getInstance() == null ? null
                : BaseApplication.getInstance().getAppSettingOption();
        if (option != null) map.put("userId", option.getUid());
        // Reads pairs two at a time, and a trailing key without a value is dropped. Example:
        // params("a", 1, "b") puts only a=1, plus userId. Because pairs are put after the user's
        // id, a pair with key userId replaces it. A key that is not a String throws
        // ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The BaseRequest envelope around params. */
    public static <T> BaseRequest<T> body(T params) {
        BaseRequest<T> request = new BaseRequest<>();
        request.setParams(params);
        return request;
    }

    /** A numeric extra as a long, whether it was put as an int, a long or a string. */
    protected long longExtra(String key, long def) {
        // With no extras bundle, value is null and def is returned.
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
        // Covers int and long extras: an int 7 gives 7L.
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            // A string is parsed, so "42" gives 42 and "abc" falls to def through the catch.
            return value == null ? def : Long.parseLong(value.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
