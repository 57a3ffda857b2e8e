/*
 * Fragment base that repeats BaseFragment's inflate-and-bind step into its own private mMainView
 * and returns that copy from onCreateView, first detaching it from any earlier parent.
 */
package com.open.parentmanager.business.baseandcommon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.open.tplibrary.presenter.Presenter;

public abstract class TBaseFragment<P extends Presenter> extends BaseFragment<P>{
    private View mMainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent has already inflated and bound one copy; the second bind below points the
        // annotated fields at this class's copy, which is the one shown.
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        int resId = createViewByLayoutId();
        if (resId == 0){
          throw new IllegalArgumentException("你必须在createViewByLayoutId()中返回主视图");
        }
        mMainView = layoutInflater.inflate(resId,null);
        ButterKnife.bind(this, mMainView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ViewGroup p = (ViewGroup) mMainView.getParent();
        if (p != null){
            p.removeView(mMainView);
        }
        return mMainView;
    }
    protected abstract int createViewByLayoutId();
}
