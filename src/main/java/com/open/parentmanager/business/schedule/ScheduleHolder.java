/*
 * Builds and fills a week timetable grid inside the LinearLayout with id ll: child 0 is the header
 * row of day cells, and children 1 to spanCount are lesson rows whose child 0 is the section label
 * and children 1 to 7 are Monday to Sunday. The constructor reads the week length (5 or 7) and the
 * section count from ScheduleUtils, then builds the empty grid. initHead or initBlank writes the
 * dates and highlights today, initSection writes the section labels, and updateView places lessons
 * and then markers. Lessons must come before markers, because initMarker draws only markers that
 * match one made from a placed lesson. initLesson also reads the dates list that initHead fills.
 * clearAndNotifyContent empties the cells again using the stored lists.
 */
package com.open.parentmanager.business.schedule;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.parentmanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.parentmanager.factory.bean.schedule.ScheduleTeach;
import com.open.parentmanager.factory.bean.schedule.ScheuleMarker;
import com.open.parentmanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.parentmanager.utils.ScheduleUtils;
import com.open.tplibrary.utils.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleHolder {
    public View itemView;
    private LinearLayout contentView;
    private List<Date> dates = new ArrayList<>();
    /**
     * rowCount, selectColum and spanCount are static, so every ScheduleHolder shares them and the
     * latest constructor or initHead call sets them for all instances.
     */
    public static int rowCount = 5;
    public static int selectColum = -1;
    public static int spanCount = 10;
    private Calendar calendar = Calendar.getInstance();
    SimpleDateFormat format = new SimpleDateFormat("MM-dd");
    LinearLayout headview;
    public ArrayList<Integer> selectCells = new ArrayList<Integer>();
    public long startDate = 0;
    public boolean isNeedMark = true;
    public boolean isAddAble = true;
    public BaseActivity context;
    public long clazzId = -1;
    public String clazzName = "";
    long lastToastMillions;
    SchedlueTimeBean schedlueTimeBean = null;

    public ScheduleHolder(View contentView) {
        itemView = contentView;
        // The root view's tag holds the grid, and initContentView stores the header row as the
        // grid's tag, so onBindHolderRefresh can recover both from a recycled view.
        this.contentView = (LinearLayout) contentView.findViewById(R.id.ll);
        contentView.setTag(this.contentView);
        context = (BaseActivity)contentView.getContext();
        // A value of 5 hides columns 6 and 7 (Saturday and Sunday) in initContentView, because
        // column i+1 holds day i in initHead and getWeekInfo.
        rowCount = ScheduleUtils.getWeekDayOpen()?7:5;
        // Integer.parseInt throws NumberFormatException if the stored section count is not a plain
        // integer.
        spanCount = Integer.parseInt(ScheduleUtils.getSectionCount());
        initContentView();
    }
    public void onBindHolderRefresh(View view){
        contentView = (LinearLayout)view.getTag();
        headview = (LinearLayout) contentView.getTag();
    }
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public void initContentView() {
        contentView.removeAllViews();
        headview = (LinearLayout) View.inflate(context, R.layout.layout_weekheader, null);
        contentView.setTag(headview);
        headview.setLayoutParams(params);
        contentView.addView(headview);
        if (rowCount == 5) {
            headview.getChildAt(6).setVisibility(View.GONE);
            headview.getChildAt(7).setVisibility(View.GONE);
        }
        for (int i = 0; i < spanCount; i++) {
            LinearLayout linearLayout = (LinearLayout) View.inflate(context, R.layout.layout_lesson_info, null);
            linearLayout.setLayoutParams(params);
            contentView.addView(linearLayout);
            if (rowCount == 5) {
                linearLayout.getChildAt(6).setVisibility(View.GONE);
                linearLayout.getChildAt(7).setVisibility(View.GONE);
            }
            // The loop starts at 1 so the section label column gets no click handler.
            for (int j = 1; j < linearLayout.getChildCount(); j++) {
                linearLayout.getChildAt(j).setOnClickListener(onClickListener);
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the ScheduleTeach that initLesson set. Empty or cleared cells carry a
            // null tag, so tapping them does nothing.
            ScheduleTeach scheduleTeach = (ScheduleTeach) v.getTag();
            if (scheduleTeach == null)
                return;
            // With the flag true (also the default when the extra is absent), the tap opens the
            // detail screen with request code 11 and passes false on. With the flag false, it
            // instead returns the lesson to the caller with result code 111 and closes.
            if (context.getIntent().getBooleanExtra("intentboolean", true)) {
                Intent intent = new Intent(context, ClazzSyllabusDetailActivity.class);
                intent.putExtra("params1", scheduleTeach);
                intent.putExtra("intentboolean", false);
                intent.putExtra("intentWeekIndex", scheduleTeach.getWeekday());
                intent.putExtra("intentLessonIndex", scheduleTeach.getSection());
                intent.putExtra("intentDate", scheduleTeach.getDate());
                intent.putExtra("intentstring", clazzName);
                intent.putExtra("intentClazzId", clazzId);
                // Looks up the time by the key "section" plus the section number, for example
                // section 3 gives "section3". It is an empty string when initSection has had no
                // time bean yet.
                String intentSectionTime = schedlueTimeBean == null ? "" : schedlueTimeBean.getSyllabusTime().get("section" + scheduleTeach.getSection());
                intent.putExtra("intentSectionTime", intentSectionTime);
                context.startActivityForResult(intent, 11);
            } else {
                Intent intent = new Intent();
                intent.putExtra("params1", scheduleTeach);
                intent.putExtra("intentWeekIndex", scheduleTeach.getWeekday());
                intent.putExtra("intentLessonIndex", scheduleTeach.getSection());
                intent.putExtra("intentDate", scheduleTeach.getDate());
                context.setResult(111, intent);
                context.finish();
            }
        }
    };

    public void initHead(Date date) {
        dates.clear();
        selectCells.clear();
        // Clears the previous day highlight first, back to white.
        if (selectColum != -1) {
            initDayColor(selectColum, Color.WHITE);
        }
        if (date == null) {
            calendar.setTime(new Date(System.currentTimeMillis()));
        } else
            calendar.setTime(date);
        // Today is read separately because calendar may hold a date in another week.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so this moves back to Monday. For
        // Wednesday (4) it adds -2; a Sunday (1) ends its week, so it adds -6.
        calendar.add(Calendar.DAY_OF_MONTH, dayOfWeek == Calendar.SUNDAY ? -6 : 2 - dayOfWeek);
        // startDate is that Monday with the time of day of the given date, because setTime and add
        // keep the clock time.
        startDate = calendar.getTimeInMillis();
        for (int i = 0; i < rowCount; i++) {
            dates.add(calendar.getTime());
            // Today's column is found by year, month and day of month. The +1 skips the label
            // column.
            if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month && calendar.get(Calendar.DAY_OF_MONTH) == day) {
                // Today's column index is remembered in selectColum so the next initHead can
                // return it to white.
                selectColum = i + 1;
                initDayColor(selectColum, 0xfffcf8f5);
            }
            TextView textView = (TextView) headview.getChildAt(i + 1);
            String dayText = format.format(calendar.getTime());
            // Header text is "MM-dd" then a newline and the weekday. Only the date part gets the
            // 30 px size and the grey color.
            SpannableString spannableString = new SpannableString(dayText + "\n" + getWeekInfo(i));
            spannableString.setSpan(new AbsoluteSizeSpan(30), 0, dayText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xff999999), 0, dayText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Maps the column offsets 0 to 6 to Monday to Sunday. Any other value gives an empty string.
     */
    private String getWeekInfo(int i) {
        StringBuilder builder = new StringBuilder();
        switch (i) {
            case 0:
                builder.append("周一");
                break;
            case 1:
                builder.append("周二");
                break;
            case 2:
                builder.append("周三");
                break;
            case 3:
                builder.append("周四");
                break;
            case 4:
                builder.append("周五");
                break;
            case 5:
                builder.append("周六");
                break;
            case 6:
                builder.append("周日");
                break;
        }
        return builder.toString();
    }

    public void initSection(SchedlueTimeBean schedlueTimeBean1) {
        schedlueTimeBean = schedlueTimeBean1;
        if (schedlueTimeBean1 == null) {
            // Row index equals the section number, starting at 1 to skip the header. Without a
            // time bean only the number is shown.
            for (int i = 1; i < contentView.getChildCount(); i++) {
                View view = contentView.getChildAt(i);
                TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
                textView.setText(i + "");
            }
        } else {
            for (int i = 1; i < contentView.getChildCount(); i++) {
                View view = contentView.getChildAt(i);
                TextView textView = (TextView) ((LinearLayout) view).getChildAt(0);
                String text = i + "\n" + schedlueTimeBean1.getSyllabusTime().get("section" + i);
                SpannableString spannableString = new SpannableString(text);
                // The spans start at index 2, after a one-digit section number and the newline.
                // For example, "3\n08:00" sizes and greys "08:00".
                spannableString.setSpan(new AbsoluteSizeSpan(30), 2,text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(0xff999999), 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        }
    }

    /**
     * scheuleMarkers keeps every marker received. markerables holds markers built from lessons
     * that initLesson actually placed.
     */
    List<ScheuleMarker> scheuleMarkers = new ArrayList<>();
    List<ScheuleMarker> markerables = new ArrayList<>();

    public void initMarker(List<ScheuleMarker> scheuleMarkers1) {
        for (int i = 0; i < scheuleMarkers1.size(); i++) {
            ScheuleMarker scheuleMarker = scheuleMarkers1.get(i);
            if (!markerables.contains(scheuleMarker))
                continue;
            // Weekdays are 1-based, so with a five-day grid a weekday of 6 or 7 only shows the
            // toast.
            if (scheuleMarker.getWeekday() > rowCount) {
                toastWithTimeSpace("有课程在周末,请打开设置调整");
            } else if (scheuleMarker.getSection() > spanCount) {
                toastWithTimeSpace("有课程超过最大节数,请打开设置调整");
            } else {
                // The row is the section and the column is the weekday. The marker is the
                // green_line drawable under the cell text.
                LinearLayout linearLayout=(LinearLayout) contentView.getChildAt(scheuleMarker.getSection());
                TextView textView =(TextView)linearLayout.getChildAt(scheuleMarker.getWeekday());
                textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,R.drawable.green_line);
            }
        }
        // Skipped markers are stored too. cleanMarker's range check later ignores the ones that do
        // not fit the grid.
        scheuleMarkers.addAll(scheuleMarkers1);
    }

    private void toastWithTimeSpace(String message) {
        // lastToastMillions starts at 0, so the first message shows. Any further message within
        // 8000 ms of the last shown one is dropped.
        if (System.currentTimeMillis() - lastToastMillions > 8000L) {
            lastToastMillions = System.currentTimeMillis();
            context.showToast(message);
        }
    }

    List<ScheduleTeach> scheduleTeaches = new ArrayList<>();

    public void initLesson(List<ScheduleTeach> scheduleTeaches1) {

        for (int i = 0; i < scheduleTeaches1.size(); i++) {
            ScheduleTeach scheduleTeach = scheduleTeaches1.get(i);
            if (scheduleTeach.getWeekday() > rowCount) {
                toastWithTimeSpace("有课程在周末,请打开设置调整");
            } else if (scheduleTeach.getSection() > spanCount) {
                toastWithTimeSpace("有课程超过最大节数,请打开设置调整");
            } else {
                markerables.add(new ScheuleMarker(scheduleTeach));
                // Requires initHead to have filled dates. Weekday 1 takes dates.get(0), the
                // Monday.
                scheduleTeach.setDate(dates.get(scheduleTeach.getWeekday() - 1));
                View view = contentView.getChildAt(scheduleTeach.getSection());
                TextView textView = (TextView) ((LinearLayout) view).getChildAt(scheduleTeach.getWeekday());
                // Course names longer than three characters are cut to three plus "..", for
                // example "Mathematics" becomes "Mat..".
                String name = scheduleTeach.getCourseName().length() > 3 ? (scheduleTeach.getCourseName().substring(0, 3) + "..") : scheduleTeach.getCourseName();
                String name2 = scheduleTeach.getClazzName() == null ? "" : scheduleTeach.getClazzName();
                textView.setText(name + "\n" + name2);
                textView.setTag(scheduleTeach);
            }
        }
        // Lessons outside the grid are stored as well. cleanView skips them later through its own
        // range check.
        scheduleTeaches.addAll(scheduleTeaches1);
    }

    public void cleanView(int weekIndex, int lesson) {
        if (weekIndex > rowCount || lesson > spanCount)
            return;
        // The same row and column mapping as initLesson. Clearing the tag also stops the click
        // handler from acting on this cell.
        TextView textView = (TextView) ((LinearLayout) contentView.getChildAt(lesson)).getChildAt(weekIndex);
        textView.setText("");
        textView.setTag(null);
    }
    public void cleanMarker(int weekIndex, int lesson) {
        if (weekIndex > rowCount || lesson > spanCount)
            return;
        TextView textView = (TextView) ((LinearLayout) contentView.getChildAt(lesson)).getChildAt(weekIndex);
        // Removes the drawable that initMarker set on this cell.
        textView.setCompoundDrawables(null,null,null,null);
    }

    public void clearAndNotifyContent() {
        // Only the cells named by the stored lessons and markers are cleared. Dates, highlight and
        // section labels stay until the next initHead or initSection.
        for (int i = 0; i < scheduleTeaches.size(); i++) {
            cleanView(scheduleTeaches.get(i).getWeekday(), scheduleTeaches.get(i).getSection());
        }
        for (int i = 0; i < scheuleMarkers.size(); i++) {
            cleanMarker(scheuleMarkers.get(i).getWeekday(), scheuleMarkers.get(i).getSection());
        }
        scheduleTeaches.clear();
        scheuleMarkers.clear();
        markerables.clear();
    }

    public void updateView(ScheuleTeachResponse scheuleTeachResponse) {
        // Lessons go first so markerables is filled before initMarker checks markers against it.
        // isNeedMark false leaves markers out.
        initLesson(scheuleTeachResponse.getSyllabus());
        if (isNeedMark)
            initMarker(scheuleTeachResponse.getNotepads());
    }

    public void updateView(SchedlueTimeBean schedlueTimeBean) {
        initSection(schedlueTimeBean);
    }

    public long getStartDate() {
        return startDate;
    }

    public void initBlank(long currentTime) {
        // initHead then replaces startDate with the Monday of that week.
        this.startDate = currentTime;
        initHead(new Date(currentTime));
        initSection(null);
    }

    /**
     * Column i in the header row always gets the fixed grey. Every lesson row gets the given
     * color: white clears the old highlight, 0xfffcf8f5 marks today.
     */
    public void initDayColor(int i, int color) {
        View headview = contentView.getChildAt(0);
        ((LinearLayout) headview).getChildAt(i).setBackgroundColor(0xfff5f6f5);

        for (int j = 1; j < contentView.getChildCount(); j++) {
            View view = contentView.getChildAt(j);
            ((LinearLayout) view).getChildAt(i).setBackgroundColor(color);
        }
    }

    public View getExampleSpace() {
        // Takes the cell at row child 4, column child 3. Its window position and size are only
        // known once the grid has been laid out.
        LinearLayout ll=(LinearLayout) contentView.getChildAt(4);
        View view = ll.getChildAt(3);
        View space=new View(context);
        space.setBackgroundColor(Color.WHITE);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        space.setX(location[0]);
        // Window coordinates include the status bar, so its height is subtracted to place the
        // white view over that cell in a full-screen FrameLayout.
        space.setY(location[1]- ScreenUtils.getStatusHeight(context));
        space.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        return space;
    }
}
