/*
 * Inflates its layout once and returns the same view on later onCreateView calls. It also maps the
 * library fragment's title-bar hooks onto the views of tpc_title_bar. The subclass supplies the
 * layout id and initView, and initData runs right after initView, only on first inflation. Each
 * title helper finds its view in mMainView, makes it visible and wires an optional click action,
 * doing nothing when the view is missing.
 */
package com.open.tpcommon.basecommon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.open.parentmanager.R;
import com.open.tplibrary.base.BaseFragment;
import com.open.tplibrary.presenter.Presenter;

import rx.functions.Action1;

/**
 * Base of the common fragments: the main view comes from {@link #createViewByLayoutId()}, is made
 * once, and {@link #initView()} then {@link #initData()} run on it. The title helpers act on the
 * views of tpc_title_bar when the main view holds them.
 */
public abstract class TpcBaseFragment<P extends Presenter> extends BaseFragment<P> {

    protected abstract int createViewByLayoutId();

    protected abstract void initView();

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When mMainView already exists, initView and initData do not run again. A reused view
        // still attached to its old container is detached first, since a view cannot have two
        // parents.
        if (mMainView == null) {
            mMainView = inflater.inflate(createViewByLayoutId(), container, false);
            initView();
            initData();
        } else if (mMainView.getParent() != null) {
            ((ViewGroup) mMainView.getParent()).removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void showToast(String word) {
        Toast.makeText(getActivity(), word, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(getActivity(), stringId, Toast.LENGTH_SHORT).show();
    }

    private View titleView(int id, final Action1<View> clickAction) {
        // Returns null before the main view exists or when the layout lacks the id, and every
        // caller checks for that.
        View view = mMainView == null ? null : mMainView.findViewById(id);
        if (view != null) {
            // A found view is made visible even when no click action is given.
            view.setVisibility(View.VISIBLE);
            if (clickAction != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickAction.call(v);
                    }
                });
            }
        }
        return view;
    }

    @Override
    protected void setTitleLeftIcon(int resourceId, Action1<View> clickAction) {
        View view = titleView(R.id.title_left_iv, clickAction);
        // Assumes the view with this id is an ImageView.
        if (view != null) ((ImageView) view).setImageResource(resourceId);
    }

    @Override
    protected void setTitleRigthIcon(int resourceId, Action1<View> clickAction) {
        View view = titleView(R.id.title_rigth_iv, clickAction);
        if (view != null) ((ImageView) view).setImageResource(resourceId);
    }

    /** tpc_title_bar has no second right icon, left text or right text: these do nothing. */
    @Override
    protected void setTitleRightSecondIcon(int resourceId, Action1<View> clickAction) {
    }

    @Override
    protected void setTitleLeftText(String string, Action1<View> clickAction) {
    }

    @Override
    protected void setTitleRightText(String string, Action1<View> clickAction) {
    }

    @Override
    protected void setTitleRightTextColor(int color) {
    }

    @Override
    protected void setTitleCenterTextIcon(String centerTitleString, int resId, Action1<View> clickAction) {
        // The icon and click action are ignored, and only the text is shown.
        initTitleText(centerTitleString);
    }

    @Override
    protected void initTitleText(String titleStr) {
        View view = titleView(R.id.title_title_tv, null);
        if (view != null) ((TextView) view).setText(titleStr);
    }

    @Override
    protected void setTitleTitleBg(int bgColor) {
        // Colors the view with id title_bar when the main view contains it.
        View view = titleView(R.id.title_bar, null);
        if (view != null) view.setBackgroundColor(bgColor);
    }
}
