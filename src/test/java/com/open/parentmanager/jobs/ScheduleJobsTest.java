/*
 * Drives the timetable and lesson-note screens through PhoneTest's run commands, then checks the
 * visible text, the activity on top and the toasts. Each test logs in first, either through one of
 * the two open helpers or directly. It then reaches a screen by clicks or by a start command with
 * intent extras. Expected dates come from day(), so the checks follow the real clock, and each
 * command acts on the screen the previous one left.
 */
package com.open.parentmanager.jobs;

import android.app.Dialog;

import com.open.parentmanager.PhoneTest;
import com.open.parentmanager.business.schedule.AddAndModifyLessonNoteActivity;
import com.open.parentmanager.business.schedule.AddCourseForScheduleActivity;
import com.open.parentmanager.business.schedule.ClazzScheduleActivity;
import com.open.parentmanager.business.schedule.ClazzSyllabusDetailActivity;
import com.open.parentmanager.business.schedule.LessonNoteActivity;
import com.open.parentmanager.business.schedule.LessonNoteDetailsActivity;
import com.open.parentmanager.business.schedule.ScheduleEditActivity;
import com.open.parentmanager.business.schedule.ScheduleMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 28-33: class timetable, slot detail, a course into a slot, my timetable, lesson notes and their details. */
public class ScheduleJobsTest extends PhoneTest {

    /**
     * Logs in and opens the class timetable from the host screen of class 11, failing unless
     * ClazzScheduleActivity ends on top.
     */
    private void openClazzSchedule() {
        login();
        run("start .business.clazz.ClazzHostActivity params2=11L", "click ll_link_schedule");
        assertOn(ClazzScheduleActivity.class);
    }

    /** The week's Monday as the grid heads it, plus days. */
    private static String day(int plus, String pattern) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (dow + 5) % 7 counts the days since
        // Monday: Monday gives 0, Wednesday (4) gives 2 and Sunday (1) gives 6. On a Wednesday,
        // plus 0 steps back two days to Monday and plus 6 lands on Sunday, using the default time
        // zone and locale.
        c.add(Calendar.DAY_OF_MONTH, plus - (c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void job28_classTimetableWeekGrid() {
        openClazzSchedule();
        // The week header spans Monday to Sunday in MM.dd form, while the day columns put MM-dd
        // above the weekday name.
        assertShown(day(0, "MM.dd") + "-" + day(6, "MM.dd"));
        assertShown(day(0, "MM-dd") + "\n周一");
        assertShown("2\n08:50-09:30");
        assertShown("数学\n三年级二班");
        assertShown("体育\n三年级二班");
        // Without the weekend setting there is no Saturday column; the settings test below turns
        // the weekend on.
        assertFalse(screen().contains("周六"));
    }

    @Test
    public void job29_slotDetail() {
        openClazzSchedule();
        run("clicktext 科学\\n三年级二班");
        assertOn(ClazzSyllabusDetailActivity.class);
        // The slot detail joins this week's Wednesday, day 2 counted from Monday, with the
        // weekday, the lesson number and its times.
        assertShown(day(2, "MM.dd") + " 周三 第3节 09:50-10:30");
        assertShown("科学");
        assertShown("三年级二班");
    }

    /** Settings redraw the grid with the weekend, and the redrawn grid still names its class; a stranger's class is refused. */
    @Test
    public void clazzTimetableSettingsAndStrangers() {
        openClazzSchedule();
        // Ticking cb_weekend and saving redraws the grid with a Sunday column headed by day(6).
        run("click menu_schedule_setting", "click cb_weekend", "click btn_save");
        assertOn(ClazzScheduleActivity.class);
        assertShown(day(6, "MM-dd") + "\n周日");
        run("clicktext 语文\\n三年级二班");
        assertShown("三年级二班");
        // Two backs leave the slot detail and the timetable, and then class 12 is opened directly;
        // the logged-in account is not in it, so the screen must refuse with a toast and show none
        // of its slots.
        run("back", "back", "start .business.schedule.ClazzScheduleActivity params1=12L");
        assertTrue(toasts().contains("您不在该班级中"));
        assertFalse(screen().contains("数学\n五年级一班"));
    }

    /**
     * Logs in and opens my timetable, which must show a guide dialog; back must close that dialog
     * without leaving, so later commands act on the timetable itself.
     */
    private void openMySchedule() {
        login();
        run("start .business.schedule.ScheduleMainActivity");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide != null && guide.isShowing());
        run("back");
        assertFalse(guide.isShowing());
    }

    @Test
    public void job30_courseIntoSlot() {
        openMySchedule();
        run("click tv_right", "clicktext 科学\\n三年级二班");
        assertOn(AddCourseForScheduleActivity.class);
        // Completing checks the course before the class; each missing choice gives its own toast.
        run("click tv_complete");
        assertTrue(toasts().contains("请选择课程"));
        run("clicktext 数学", "click tv_complete");
        assertTrue(toasts().contains("请选择班级"));
        run("clicktext 三年级二班", "click tv_complete");
        assertTrue(toasts().contains("操作成功"));
        // After saving, 科学 is gone from the edit screen, from my timetable and from class 11's
        // timetable, which now shows 数学 in its place.
        assertOn(ScheduleEditActivity.class);
        assertFalse(screen().contains("科学"));
        run("back");
        assertOn(ScheduleMainActivity.class);
        assertFalse(screen().contains("科学"));
        run("start .business.schedule.ClazzScheduleActivity params1=11L");
        assertFalse(screen().contains("科学"));
        assertShown("数学\n三年级二班");
    }

    @Test
    public void job31_myTimetableTabsAndWeeks() {
        openMySchedule();
        assertShown("第9周");
        assertShown("教学课表");
        assertShown("班主任课表");
        assertShown("英语\n三年级二班");
        // The title opens a week list reaching 第12周; choosing week 10 moves one week past the
        // current week 9, so its Monday column is day(7).
        run("click tv_title");
        assertShown("第12周");
        run("clicktext 第10周");
        assertShown("第10周");
        assertShown(day(7, "MM-dd") + "\n周一");
        assertShown("英语\n三年级二班");
    }

    @Test
    public void job32_notepadAndNotebookLists() {
        login();
        // lessonNotesType 2 opens the notepad list, which starts with its own empty text; type 3
        // below is the wrong-question list.
        run("start .business.schedule.LessonNoteActivity lessonNotesType=2");
        assertShown("还没有任何记录哦");
        run("click btn_create_notes", "click tv_complete");
        assertTrue(toasts().contains("请输入内容"));
        assertOn(AddAndModifyLessonNoteActivity.class);
        run("type edit_speak_content 周五带材料", "click tv_complete",
                "click action_collect", "type edit_speak_content 买作业本", "click tv_complete");
        assertOn(LessonNoteActivity.class);
        // The note saved later is listed above the earlier one, and notepad entries carry no 班级课
        // tag.
        assertTrue(screen().indexOf("买作业本") < screen().indexOf("周五带材料"));
        assertFalse(screen().contains("班级课"));
        run("start .business.schedule.LessonNoteActivity lessonNotesType=3");
        assertShown("还没有创建任何错题哦");
        run("click btn_create_notes", "type edit_speak_content 3+5×2=13", "click tv_complete");
        assertShown("3+5×2=13");
        assertFalse(screen().contains("周五带材料"));
    }

    /** A lesson's notes: only that lesson's, a head-teacher lesson tagged 班级课. */
    @Test
    public void lessonNotesKeepToTheirLesson() {
        login();
        // Type 1 lists one lesson's notes. intentDate and intentLessonIndex 3 pick the lesson,
        // shown as 12.16 第三节, and intentboolean=true gets its note the 班级课 tag.
        run("start .business.schedule.LessonNoteActivity lessonNotesType=1 intentDate=2026-12-16 intentLessonIndex=3 intentboolean=true",
                "click btn_create_notes", "type edit_speak_content 带放大镜", "click tv_complete");
        assertShown("12.16 第三节");
        assertShown("班级课");
        // The same date with lesson 4 shows the empty text, so a note appears only under its own
        // lesson.
        run("start .business.schedule.LessonNoteActivity lessonNotesType=1 intentDate=2026-12-16 intentLessonIndex=4");
        assertShown("还没有创建本课节的相关记录哦");
    }

    @Test
    public void job33_noteDetailEditDelete() {
        login();
        run("start .business.schedule.LessonNoteActivity lessonNotesType=1 intentDate=2026-12-16 intentLessonIndex=3",
                "click btn_create_notes", "type edit_speak_content 带放大镜", "click tv_complete",
                "clicktext 带放大镜");
        assertOn(LessonNoteDetailsActivity.class);
        assertShown("12.16 第三节");
        run("click menu_modify", "type edit_speak_content 带放大镜和尺子", "click tv_complete");
        assertOn(LessonNoteActivity.class);
        assertShown("带放大镜和尺子");
        // Cancelling the delete prompt keeps the detail screen open; confirming deletes the note
        // and returns to the list, now empty.
        run("clicktext 带放大镜和尺子", "click menu_delete", "clicktext 取消");
        assertOn(LessonNoteDetailsActivity.class);
        run("click menu_delete", "clicktext 确认");
        assertTrue(toasts().contains("操作成功"));
        assertOn(LessonNoteActivity.class);
        assertShown("还没有创建本课节的相关记录哦");
    }

    /** A note deleted elsewhere: its detail fails, and deleting it says so instead of crashing. */
    @Test
    public void deletedNoteDetail() {
        login();
        // With no note under id 999, the detail screen toasts instead of showing one, and a
        // confirmed delete toasts the same and stays put.
        run("start .business.schedule.LessonNoteDetailsActivity noteId=999L");
        assertTrue(toasts().contains("该笔记已被删除"));
        run("click menu_delete", "clicktext 确认");
        assertTrue(toasts().contains("该笔记已被删除"));
        assertOn(LessonNoteDetailsActivity.class);
    }
}
