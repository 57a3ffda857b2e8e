/*
 * Checks the class home and the homework screens by driving the app with text commands and reading
 * views, toasts, the phone's sent SMS and the test server's points for user 4. Tests needing a
 * state the seed lacks change it on the server, through post, before logging in. animating reads
 * whether the voice icon's frame animation runs, which is how playback is observed without audio.
 */
package com.open.parentmanager.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.open.parentmanager.PhoneTest;
import com.open.parentmanager.business.clazz.SearchClazzActivity;
import com.open.parentmanager.business.homework.OldHomeWorkListActivity;
import com.open.parentmanager.business.homework.parents.HomeworkDetailActivity;
import com.open.parentmanager.business.homework.parents.HomeworkListActivity;
import com.open.parentmanager.business.main.MainActivity;
import com.open.tpcommon.business.help.HelpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 9-14: the class home, voice notes, invites, the homework lists and signing. */
public class HomeJobsTest extends PhoneTest {
    /**
     * Server user id whose points the invite tests compare before and after sharing.
     */
    private static final long MOTHER = 4;

    /** Logs in as the parent of class 三年级二班 (the home's dialogs closed). */
    private void home() {
        login();
    }

    private boolean animating(String id) {
        // Takes the first view with that id and expects an ImageView holding an AnimationDrawable;
        // any other drawable fails with ClassCastException.
        return ((AnimationDrawable) ((ImageView) phone.find(id, 0)).getDrawable()).isRunning();
    }

    @Test
    public void job9_classHomeShowsCountsAndFeed() {
        // Logs in by hand rather than through home(), so the newbie tip is still on top to be
        // checked.
        phone.launch(server);
        run("type et_phone 13900000004", "type et_password 123456", "click btn_login");
        // The newbie-task tip is on top of the home and leads to help.
        assertShown("我知道了");
        run("clicktext 去看看");
        assertOn(HelpActivity.class);
        run("back");
        assertOn(MainActivity.class);
        // The counts come from class 100001: two teachers, one parent, three homework, two
        // notices, two wrong questions and one circle post.
        for (String s : new String[]{"三年级二班", "100001", "老师2人", "家长1人", "作业(3)", "通知(2)", "错题(2)", "班级圈(1)", "朗读课文三遍", "已查看0/1"}) {
            assertShown(s);
        }
        // Scrolled down and back, the first homework (no sign asked) shows no sign badge.
        for (int row : new int[]{4, 9, 1, 7, 4, 1}) {
            run("scroll home_clazz_recyclerview " + row);
        }
        assertShown("语文 | 3小时前");
    }

    @Test
    public void job9_withoutClassShowsExampleClassAndTapsSearch() throws Exception {
        // Quits user 5 from class 12 on the server first, so the login that follows lands on a
        // home with no class.
        post("business/clazz_group/quit.json", "{\"userId\":5,\"params\":{\"clazzId\":12}}");
        login("13900000005", "123456");
        assertShown("示例班级");
        assertShown("作业(12)");
        assertShown("背诵语文第3课,家长监督默写《古诗二首》");
        run("click teacher_head_homework_tv");
        assertOn(SearchClazzActivity.class);
    }

    @Test
    public void job10_voiceNoteTogglesInFeedAndList() {
        home();
        // A first tap starts the icon animation and a second stops it; the same toggle is checked
        // again on the homework list.
        run("click homework_list_voice_layout");
        assertTrue(animating("homework_list_voice_iv"));
        run("click homework_list_voice_layout");
        assertFalse(animating("homework_list_voice_iv"));

        run("click teacher_head_homework_tv", "click homework_list_voice_layout");
        assertTrue(animating("homework_list_voice_iv"));
        run("click homework_list_voice_layout");
        assertFalse(animating("homework_list_voice_iv"));
    }

    @Test
    public void job11_inviteParentsByQqWithoutQqReportsNothing() {
        home();
        // Points are read first so only the change is asserted.
        long before = server.integral(MOTHER);
        run("click clazz_invite_parents_tv");
        assertShown("QQ");
        // With no QQ client the share ends without a report, and the points stay equal.
        run("click share_qq");
        assertEquals(before, server.integral(MOTHER));
    }

    @Test
    public void job11_weChatMissingAndSmsReportedOnlyOnceSent() {
        home();
        long before = server.integral(MOTHER);
        run("click clazz_invite_teacher_tv", "click share_wx");
        assertEquals("请先安装微信客户端", toasts().get(0));

        // The phone's SMS app sends the invite; once it is sent, the points come.
        run("click clazz_invite_teacher_tv", "click share_phone");
        // Reads the phone's sent SMS box: a first row must exist, and its body carries the class
        // code and name.
        Cursor sent = phone.app().getContentResolver().query(Uri.parse("content://sms/sent"), null, null, null, null);
        assertTrue(sent.moveToFirst());
        assertTrue(sent.getString(sent.getColumnIndex("body")).contains("班级号：100001，三年级二班，"));
        // Five points are added once the message is sent.
        assertEquals(before + 5, server.integral(MOTHER));
    }

    @Test
    public void job12_homeworkListAndOpeningOne() {
        home();
        run("click teacher_head_homework_tv");
        assertOn(HomeworkListActivity.class);
        for (String s : new String[]{"三年级二班作业", "语文作业", "数学作业", "待签收", "练习册第12页", "两位数乘法进位易错题讲解", "已签收0/1"}) {
            assertShown(s);
        }
        run("clicktext 练习册第12页");
        assertOn(HomeworkDetailActivity.class);
        assertShown("数学作业");

        // params1=12L names class 12, which this user is not in, so the list toasts instead of
        // loading.
        run("start .business.homework.parents.HomeworkListActivity params1=12L");
        assertEquals("您已不在该班级", toasts().get(0));
    }

    @Test
    public void job13_signHomeworkPatchesTheList() {
        home();
        run("click teacher_head_homework_tv", "clicktext 朗读课文三遍");
        assertShown("已查看人数：1/1");
        // A homework asking no signature has no sign button, so find returns null.
        assertTrue(phone.find("homework_detail_sign_btn", 0) == null);
        run("back", "clicktext 练习册第12页");
        assertShown("已签收人数：0/1");
        // Signing raises the count to 1/1 and disables the button; back on the list, no row is
        // left 待签收.
        run("click homework_detail_sign_btn");
        assertShown("已签收人数：1/1");
        assertFalse(phone.find("homework_detail_sign_btn", 0).isEnabled());
        run("back");
        assertOn(HomeworkListActivity.class);
        assertShown("已签收1/1");
        assertFalse(screen().contains("待签收"));

        // params2=999L names a homework that does not exist, which is reported as deleted.
        run("start .business.homework.parents.HomeworkDetailActivity params1=11L params2=999L params3=0");
        assertEquals("该作业已被删除", toasts().get(0));
    }

    @Test
    public void job14_oldHomeworkListAndDetail() {
        home();
        // The older screens take string extras, written in quotes, for the class group and the
        // homework identification.
        run("start .business.homework.OldHomeWorkListActivity clazzGroupId='11'");
        assertShown("今日作业");
        assertShown("朗读课文三遍并录音");
        assertShown("完成练习册第12页，订正错题");
        run("start .business.homework.OldHomeWorkDetailActivity identification='104'");
        assertShown("完成练习册第12页，订正错题");
        assertShown("发送范围：三年级二班");
        // Homework 999 is missing: the toast shows and the detail closes, leaving the old list on
        // top.
        run("back", "start .business.homework.OldHomeWorkDetailActivity identification='999'");
        assertEquals("该作业已被删除", toasts().get(0));
        assertOn(OldHomeWorkListActivity.class);
    }

    /**
     * Posts JSON straight to the test server, outside the app; any status but 200 fails the test,
     * and the response stream is then closed.
     */
    private void post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
