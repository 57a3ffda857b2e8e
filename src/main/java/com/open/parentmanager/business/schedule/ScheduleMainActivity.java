/*
 * Shows two tabs of ScheduleFragment, a teaching timetable and a head-teacher one that
 * setIsManager(true) marks, under a title naming the selected week. onCreate requests the week
 * list. initTime receives it and loads both fragments for the current week. The title or arrow
 * opens a popup list of weeks, and a pick there updates both fragments. The edit button opens
 * ScheduleEditActivity with the visible tab's lessons, and a RESULT_OK return reloads only that
 * tab. On first use, a three-step guide dialog is shown, driven by a step counter shared between
 * its click handler and an animation listener.
 */
package com.open.parentmanager.business.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.TableActivity;
import com.open.parentmanager.factory.bean.WeekInfo;
import com.open.parentmanager.factory.bean.schedule.WeekList;
import com.open.tplibrary.common.view.adapter.OnionBaseAdapter;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;

@RequiresPresenter(ScheduleMainPresenter.class)
public class ScheduleMainActivity extends TableActivity<ScheduleMainPresenter> {

    ScheduleFragment lordFragment, teachFragment;

    WeekInfo currentWeek;
    WeekList weekList;

    ListView listview;
    PopupWindow popupwindow;
    FrameLayout frameLayout;
    View schedulegui1, schedulegui2, schedulegui3;

    /**
     * step is read by both the dialog click handler and the animation listener. A click with step
     * n starts an animation and then increments step, so the listener, running 400 ms later, sees
     * n+1.
     */
    int step = 1;
    ViewPropertyAnimatorListener listener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            switch (step) {
                case 2:
                    // After the first flip ends, guide 1 is swapped for guide 2.
                    schedulegui1.setVisibility(View.GONE);
                    schedulegui2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // After the second flip ends, guide 3 appears along with a white view over one
                    // teaching grid cell, taken from teachFragment.
                    schedulegui2.setVisibility(View.GONE);
                    schedulegui3.setVisibility(View.VISIBLE);
                    frameLayout.addView(teachFragment.getExampleSpace());
                    break;
            }
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        teachFragment = new ScheduleFragment();
        lordFragment = new ScheduleFragment();
        // Tab order follows the arrays below: pager item 0 is the teaching tab and item 1 is the
        // head-teacher tab.
        lordFragment.setIsManager(true);

        initTab(new String[]{"教学课表", "班主任课表"}, new Fragment[]{teachFragment, lordFragment});
        iv_arrow.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("编辑课表");
        iv_back.setOnClickListener(onClickListener);
        tv_right.setOnClickListener(onClickListener);
        iv_arrow.setOnClickListener(onClickListener);
        getPresenter().getWeekList();
        if (!getIntent().getBooleanExtra("intentboolean", true)) {
            iv_right.setVisibility(View.GONE);
        }
        // The guide is shown only while the stored first-use flag is true. Its final step stores
        // false.
        if (PreferencesHelper.getInstance().getScheduleFirst()) {
            showScheduleGuiView();
        }
    }

    private void showScheduleGuiView() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        int[] screenRect = DialogManager.getScreenRect(this);

        frameLayout = (FrameLayout) View.inflate(this, R.layout.dialog_schedulegui, null);
        schedulegui1 = frameLayout.findViewById(R.id.schedulegui1);
        schedulegui2 = frameLayout.findViewById(R.id.schedulegui2);
        schedulegui3 = frameLayout.findViewById(R.id.schedulegui3);
        dialog.setContentView(frameLayout);
        dialog.show();

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (step) {
                    case 1:
                        // Each flip turns the guide 90 degrees about Y, so it ends edge-on and the
                        // listener can swap in the next guide.
                        ViewCompat.animate(schedulegui1).rotationYBy(90).setDuration(400).setListener(listener).start();
                        break;
                    case 2:
                        ViewCompat.animate(schedulegui2).rotationYBy(90).setDuration(400).setListener(listener).start();
                        break;
                    case 3:
                        // The third click closes the dialog and stores the flag so the guide does
                        // not appear again.
                        dialog.dismiss();
                        PreferencesHelper.getInstance().saveScheduleFirstIsFirst(false);
                        break;
                }
                step++;
            }
        });
        dialog.getWindow().setLayout(screenRect[0], screenRect[1]);

    }

    public void initTime(WeekList weekList) {
        // Returns early when weekList.equals reports the held list, so the fragments are not
        // reloaded again.
        if (weekList.equals(this.weekList))
            return;
        this.weekList = weekList;
        // Marking the current week selected lets the popup adapter highlight it.
        weekList.getCurrent().isSelect = true;
        currentWeek = weekList.getCurrent();
        tv_title.setText(currentWeek.getDisplayName());
        tv_title.setOnClickListener(onClickListener);
        teachFragment.getSchedueList(currentWeek.getStartDate(), currentWeek.getEndDate());
        lordFragment.getSchedueList(currentWeek.getStartDate(), currentWeek.getEndDate());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_right:
                case R.id.iv_right:
                    Intent intent = new Intent(ScheduleMainActivity.this, ScheduleEditActivity.class);
                    if (pager.getCurrentItem() == 0) {
                        // Edit receives the visible tab's lessons. Only the head-teacher tab adds
                        // intentboolean true.
                        intent.putExtra("params2", teachFragment.getScheduleTeaches());
                    } else {
                        intent.putExtra("params2", lordFragment.getScheduleTeaches());
                        intent.putExtra("intentboolean", true);
                    }
                    intent.putExtra("params1", currentWeek);
                    startActivityForResult(intent, 1);
                    break;
                case R.id.tv_title:
                case R.id.iv_arrow:
                    // Nothing to pick until the week list has arrived.
                    if (weekList == null) {
                        break;
                    }
                    // The popup is built lazily and needs weekList for its adapter. Picking an
                    // item sets it back to null, so the next open rebuilds it with fresh highlight
                    // state.
                    if (popupwindow == null) {
                        initmPopupWindowView();
                    }
                    popupwindow.showAsDropDown(tv_title);
                    // Scrolls the list so the current week is in view.
                    listview.setSelection(weekList.getCurrentIndex());
                    openList(true);
                    break;
            }
        }
    };

    public void initmPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.my_exam_title_text, null, false);
        // Overriding dismiss turns the arrow back however the popup closes.
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                super.dismiss();
                openList(false);
            }
        };

        // 设置动画
        popupwindow.setAnimationStyle(R.style.popupwindow_anim_style_down);
        popupwindow.setOutsideTouchable(false);

        // 设置此参数获得焦点，否则无法点击
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true);

        listview = (ListView) customView.findViewById(R.id.listView_select);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                // The old week is unmarked and the new one marked, so the list highlights only the
                // pick when it is built again.
                if (currentWeek != null) {
                    currentWeek.isSelect = false;
                    currentWeek.setIsCurrent(0);
                }
                currentWeek = weekList.getWeeks().get(position);
                currentWeek.isSelect = true;
                currentWeek.setIsCurrent(1);
                tv_title.setText(currentWeek.getDisplayName());
                teachFragment.updateWeekInfo(currentWeek);
                lordFragment.updateWeekInfo(currentWeek);
            }
        });

        OnionBaseAdapter sessionItemAdapter = new OnionBaseAdapter<WeekInfo>(this, R.layout.item_select_week, weekList.getWeeks()) {
            @Override
            protected void onGetView(View view, int position) {
                View textView = view.findViewById(R.id.tv_weekinfo);
                boolean isSelect = weekList.getWeeks().get(position).isSelect;
                textView.setSelected(isSelect);
            }
        };
        // Empty 25 dp footer below the last week; it is not selectable, so a tap on it picks nothing.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this, 25)));
        // Adding the footer before setAdapter keeps it part of the list.
        listview.addFooterView(view, null, false);
        listview.setAdapter(sessionItemAdapter);

    }

    private void openList(boolean isOpen) {
        // Each call turns the arrow a further 180 degrees about X, so opening and then dismissing
        // brings it back to where it started.
        ViewCompat.animate(iv_arrow).rotationXBy(180).setDuration(400).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads, and only the visible tab. currentWeek must already be
        // set by initTime or a pick.
        if (resultCode == RESULT_OK) {
            if (pager.getCurrentItem() == 0) {
                teachFragment.getSchedueList(currentWeek.getStartDate(), currentWeek.getEndDate());
            } else {
                lordFragment.getSchedueList(currentWeek.getStartDate(), currentWeek.getEndDate());
            }
        }
    }
}
