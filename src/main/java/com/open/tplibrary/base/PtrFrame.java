package com.open.tplibrary.base;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import rx.functions.Action1;

/**
 * The pull-to-refresh frame of a screen's list (the mPtrFrame of the base Activity/Fragment).
 * A refresh, pulled or started by {@link #autoRefresh()}, hands "down" to its action; the
 * screen ends it with {@link #refreshComplete()}.
 */
public class PtrFrame extends SwipeRefreshLayout {
    public static final String DOWN = "down";

    private Action1<String> onRefresh;

    public PtrFrame(Context context) {
        super(context);
    }

    /**
     * Puts a PtrFrame around the first list (RecyclerView, AbsListView or ScrollView) in root,
     * in the list's place; when root holds none, the frame stays out of the layout.
     */
    public static PtrFrame wrap(View root, Action1<String> onRefresh) {
        final PtrFrame frame = new PtrFrame(root.getContext());
        frame.onRefresh = onRefresh;
        frame.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                frame.onRefresh.call(DOWN);
            }
        });
        View list = findList(root);
        if (list != null && list.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) list.getParent();
            int index = parent.indexOfChild(list);
            ViewGroup.LayoutParams params = list.getLayoutParams();
            parent.removeViewAt(index);
            frame.setId(View.generateViewId());
            frame.addView(list, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, params);
        }
        return frame;
    }

    private static View findList(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Shows the refresh running and starts it. */
    public void autoRefresh() {
        setRefreshing(true);
        onRefresh.call(DOWN);
    }

    /** Ends the refresh shown. */
    public void refreshComplete() {
        setRefreshing(false);
    }
}
