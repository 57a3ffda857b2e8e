/*
 * Shows a title label above one container that holds two fragments, switched by hiding and showing
 * rather than replacing. onCreate binds the views. initView then creates both fragments in one
 * transaction, with slot 0 visible. onActivityResult later brings slot 1 forward and asks it to
 * refresh. The title label's selected state follows the index passed to setTabState.
 */
package com.open.parentmanager.business.wrongq.three;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.LogUtil;

@RequiresPresenter(ThreeClassroomPresenter.class)
public class ThreeClassroomActivity extends BaseActivity<ThreeClassroomPresenter> {
    /**
     * Filled in by the binder during ButterKnife.bind; null before that call and again after
     * unbind.
     */
    @Bind(R.id.three_class_camrea_iv)
    ImageView mCameraIv;
    @Bind(R.id.three_class_tv)
    TextView mClassTv;
    @Bind(R.id.three_class_back_iv)
    ImageView mBackIv;
    /**
     * Set once in initView. switchTab and onActivityResult both dereference these, so they rely on
     * onCreate having completed.
     */
    private FragmentManager mFragmentManager;
    private Fragment[] mFragments;
    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_classroom);
        // Must run after setContentView so the bound views exist, and before initView, which
        // writes to mClassTv.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mClassTv.setText("本班错题");
        // Slot 0 lists the class's wrong questions, slot 1 (hidden until a replay returns) the user's own.
        mFragments = new Fragment[2];
        mFragmentManager = getSupportFragmentManager();
        // Both fragments go into the same container in one commit and stay attached. Later only
        // their visibility changes, so neither is recreated when tabs switch.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        mFragments[0] = ThreeClassFragment.newInstance(0);
        transaction.add(R.id.three_class_container, mFragments[0]);
        transaction.show(mFragments[0]);
        mFragments[1] = new MyThreeClassFragment();
        transaction.add(R.id.three_class_container, mFragments[1]);
        transaction.hide(mFragments[1]);
        transaction.commit();
        setTabState(1);
    }


    private void setupData() {
    }

    @OnClick(R.id.three_class_back_iv)
    public void onCliclView(View v) {
        switch (v.getId()) {
            case R.id.three_class_back_iv:
                finish();
                break;
        }
    }

    /**
     * Hides the fragment at position and shows the one at position2. The tab state follows the
     * first argument, so switchTab(0, 1) shows slot 1 but passes 0 and leaves the title
     * deselected.
     */
    private void switchTab(int position, int position2) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.hide(mFragments[position]);
        ft.show(mFragments[position2]);
        ft.commit();
        setTabState(position);
    }

    private void setTabState(int position) {
        if (position == 1) {
            mClassTv.setSelected(true);
        } else {
            mClassTv.setSelected(false);
        }
    }

    /**
     * Proceeds when either the request code is 1 or the result is RESULT_OK; for example,
     * requestCode 5 with RESULT_OK still qualifies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        if (requestCode == 1 || resultCode == Activity.RESULT_OK) {
            switchTab(0, 1);
            // The cast holds because initView always stores a MyThreeClassFragment in slot 1.
            MyThreeClassFragment fragment = (MyThreeClassFragment) mFragments[1];
            if (fragment != null) {
                fragment.onLeftRefreshing();
            }
        }
    }
}
