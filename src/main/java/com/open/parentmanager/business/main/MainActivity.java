package com.open.parentmanager.business.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.business.parentsvideo.ParentsSchoolFragment;
import com.open.parentmanager.business.speak.SpeakParentsFragment;

/**
 * The logged-in home: a tab host with the class home (0), messages (1), the parents' forum (2),
 * the parents' school (3) and "mine" (4).
 */
public class MainActivity extends BaseActivity {
    private static final int[] TABS = {R.id.tab_home, R.id.tab_message, R.id.tab_speak, R.id.tab_school, R.id.tab_mine};
    private static final int[] POINTS = {R.id.point_home, R.id.point_message, R.id.point_speak, R.id.point_school, R.id.point_mine};
    private final Fragment[] fragments = new Fragment[TABS.length];
    private int current = -1;

    /** A tab's fragment that wants to know when its tab is clicked. */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < TABS.length; i++) {
            final int position = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position);
                }
            });
        }
        // The messages tab is made at once, hidden, so that its resume fills the tab's dot.
        fragments[1] = createFragment(1);
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, fragments[1])
                .hide(fragments[1]).commitAllowingStateLoss();
        selectTab(0);
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return MainFragment.onNewInstance();
            case 1:
                return new MessageFragment();
            case 2:
                return new SpeakParentsFragment();
            case 3:
                return new ParentsSchoolFragment();
            default:
                return new MineFragment();
        }
    }

    public void selectTab(int position) {
        if (position != current) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (current >= 0) {
                transaction.hide(fragments[current]);
                findViewById(TABS[current]).setSelected(false);
            }
            if (fragments[position] == null) {
                fragments[position] = createFragment(position);
                transaction.add(R.id.main_container, fragments[position]);
            } else {
                transaction.show(fragments[position]);
            }
            transaction.commitAllowingStateLoss();
            // A new tab's fragment is added at once, so that it hears its first tab click too.
            getSupportFragmentManager().executePendingTransactions();
            findViewById(TABS[position]).setSelected(true);
            current = position;
        }
        if (fragments[position] instanceof OnTabClickListener && fragments[position].isAdded()) {
            ((OnTabClickListener) fragments[position]).onTabClick(position);
        }
    }

    /** Shows or hides the dot on a tab. */
    public void updatePoint(int position, int visibility) {
        findViewById(POINTS[position]).setVisibility(visibility);
    }
}
