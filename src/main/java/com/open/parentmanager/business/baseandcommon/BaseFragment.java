/*
 * Builds the fragment's view once, in onCreate, from the layout id a subclass supplies, binds
 * ButterKnife fields to it, and returns that same view from every onCreateView call. The title bar
 * helpers find views by fixed ids inside that main view, make them visible, set text, icons or
 * colours, and turn the optional RxJava Action1 into a click listener. Since every helper reads
 * mMainView, they work only after onCreate has run. Toasts are shown on the host activity.
 */
package com.open.parentmanager.business.baseandcommon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.open.parentmanager.R;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.EmptyUtil;

import rx.functions.Action1;

public abstract class BaseFragment<P extends Presenter> extends com.open.tplibrary.base.BaseFragment<P>{

    /**
     * Title bar views filled in by the helpers below; most helpers look their view up again on
     * each call rather than reusing these.
     */
    protected LinearLayout leftLayout;
    protected TextView titleTextView;
    protected TextView leftTextView;
    protected ImageView leftImageView;
    protected TextView rightTextView;
    protected ImageView rightImageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // A zero id is taken as "no layout", so onCreate fails at once instead of inflating
        // nothing.
        int resId = createViewByLayoutId();
        if (resId == 0){
            throw new IllegalArgumentException("你必须在createViewByLayoutId()中返回主视图");
        }
        // With a null root, the root element's layout_ attributes are ignored until the view is
        // added to a container.
        mMainView = layoutInflater.inflate(resId,null);
        ButterKnife.bind(this, mMainView);
    }
    /**
     * Must return a non-zero layout resource id; it is called once per onCreate.
     */
    protected abstract int createViewByLayoutId();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view outlives a single onCreateView, for example when the fragment comes back from
        // the back stack, and may still sit in its old container; adding a view that already has a
        // parent throws IllegalStateException.
        ViewGroup p = (ViewGroup) mMainView.getParent();
        if (p != null){
            p.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // fragment 内存不够的时候回收时会调用此方法
        super.onSaveInstanceState(outState);
    }
   /**
    * onResume and onPause only delegate to the base class.
    */
   public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    public void showToast(String word) {
        Toast.makeText(getActivity(), word, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int stringId) {
        Toast.makeText(getActivity(), stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setTitleLeftIcon(int resourceId, final Action1<View> clickAction) {
        // Only the left icon keeps its first lookup, so later calls reuse the same view; if the
        // layout has no such id, the call does nothing.
        if (leftImageView==null)
            leftImageView = (ImageView) mMainView.findViewById(R.id.title_left_iv);
        if (leftImageView != null) {
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageResource(resourceId);
            // A null action leaves any listener set earlier in place.
            if (clickAction != null) {
                leftImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickAction.call(v);
                    }
                });
            }
        }
    }
    @Override
    protected void setTitleRigthIcon(int resourceId, final Action1<View> clickAction) {
        rightImageView = (ImageView) mMainView.findViewById(R.id.title_rigth_iv);
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(resourceId);
            if (clickAction != null) {
                rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickAction.call(v);
                    }
                });
            }
        }
    }

    @Override
    protected void setTitleRightSecondIcon(int resourceId, final Action1<View> clickAction) {
        // This also stores into rightImageView, so after this call the field points at the second
        // right icon rather than title_rigth_iv.
        rightImageView = (ImageView) mMainView.findViewById(R.id.title_rigth_second);
        if (rightImageView != null) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(resourceId);
            if (clickAction != null) {
                rightImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickAction.call(v);
                    }
                });
            }
        }
    }

    @Override
    protected void setTitleLeftText(String string, final Action1<View> clickAction) {
        leftTextView = (TextView) mMainView.findViewById(R.id.title_left_tv);
        if (leftTextView!=null){
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(string);
            if (clickAction != null) {
                leftTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickAction.call(v);
                    }
                });
            }
        }

    }

    @Override
    protected void setTitleRightText(String string, final Action1<View> clickAction) {
        rightTextView = (TextView) mMainView.findViewById(R.id.title_rigth_tv);
        if (rightTextView!=null){
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(string);
            if (clickAction != null) {
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickAction.call(v);
                    }
                });
            }
        }
    }

    @Override
    protected void setTitleRightTextColor(int color) {
        // Changes only the colour; visibility and text stay as they were.
        rightTextView = (TextView) mMainView.findViewById(R.id.title_rigth_tv);
        if (rightTextView != null){
            rightTextView.setTextColor(color);
        }
    }

    @Override
    protected void setTitleCenterTextIcon(String centerTitleString, int resId,
                                          final Action1<View> clickAction) {
        // Unlike the other helpers there are no null checks: the layout must contain
        // title_title_tv, title_title_img when resId is non-zero, and title_center_layout when
        // clickAction is non-null.
        titleTextView = (TextView) mMainView.findViewById(R.id.title_title_tv);
        titleTextView.setText(centerTitleString);
        // A zero resId means no icon, and the image keeps whatever visibility the layout gives it.
        if (resId != 0) {
            ImageView iv = (ImageView) mMainView.findViewById(R.id.title_title_img);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(resId);
        }
        if (clickAction != null){
            View topTitleBar = mMainView.findViewById(R.id.title_center_layout);
            topTitleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAction.call(v);
                }
            });
        }
    }

    @Override
    protected void initTitleText(String titleStr) {
        leftLayout = (LinearLayout) mMainView.findViewById(R.id.title_left_layout);
        titleTextView = (TextView) mMainView.findViewById(R.id.title_title_tv);
        if (!EmptyUtil.isEmpty(leftLayout))
            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        if (titleTextView!=null)titleTextView.setText(titleStr);
    }
    @Override
    protected void setTitleTitleBg(int bgColor) {
        // The cast requires title_bar to be a RelativeLayout, and the view must exist, or this
        // throws.
        View topTitleBar = (RelativeLayout) mMainView.findViewById(R.id.title_bar);
        topTitleBar.setBackgroundColor(bgColor);
    }
}
