package com.open.parentmanager.business.baseandcommon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.tplibrary.presenter.Presenter;

/**
 * Base of the screens with tabs over swiped pages: the common title bar (iv_back, tv_title,
 * iv_arrow, iv_right, tv_right) above a tab strip and a ViewPager filled by initTab.
 */
public class TableActivity<P extends Presenter> extends BaseActivity<P> {
    protected ImageView iv_back;
    protected TextView tv_title;
    protected ImageView iv_arrow;
    protected ImageView iv_right;
    protected TextView tv_right;
    protected ViewPager pager;
    private LinearLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        pager = (ViewPager) findViewById(R.id.table_pager);
        tabs = (LinearLayout) findViewById(R.id.table_tabs);
    }

    /** One tab per title, showing the fragment at the same index. */
    protected void initTab(String[] titles, final Fragment[] fragments) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.main_tab_text));
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab);
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
    }
}
