package com.open.tplibrary.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.open.tplibrary.factory.PresenterHelper;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.presenter.Presenter;

import rx.functions.Action1;

/**
 * Support Fragment driven by the presenter its {@link RequiresPresenter} names: the presenter is
 * created in onCreate, holds this fragment as its view while resumed, and is destroyed with it.
 * Subclasses supply the main view and the title-bar helpers.
 */
public abstract class BaseFragment<P extends Presenter> extends Fragment {
    /** The fragment's main view, made by the subclass. */
    protected View mMainView;
    /** The pull-to-refresh frame around the main view's list, once initPtrFrameLayout ran. */
    protected PtrFrame mPtrFrame;
    /** True until the fragment has loaded its data once. */
    protected boolean mIsFirstLoad = true;
    private P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = PresenterHelper.create(this, savedInstanceState);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.takeView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.dropView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    public P getPresenter() {
        return presenter;
    }

    /** Lets the main view's list be pulled to refresh; a refresh hands "down" to action. */
    protected void initPtrFrameLayout(Action1<String> action) {
        mPtrFrame = PtrFrame.wrap(mMainView, action);
    }

    public abstract void showToast(String word);

    public abstract void showToast(int stringId);

    protected abstract void setTitleLeftIcon(int resourceId, Action1<View> clickAction);

    protected abstract void setTitleRigthIcon(int resourceId, Action1<View> clickAction);

    protected abstract void setTitleRightSecondIcon(int resourceId, Action1<View> clickAction);

    protected abstract void setTitleLeftText(String string, Action1<View> clickAction);

    protected abstract void setTitleRightText(String string, Action1<View> clickAction);

    protected abstract void setTitleRightTextColor(int color);

    protected abstract void setTitleCenterTextIcon(String centerTitleString, int resId, Action1<View> clickAction);

    protected abstract void initTitleText(String titleStr);

    protected abstract void setTitleTitleBg(int bgColor);
}
