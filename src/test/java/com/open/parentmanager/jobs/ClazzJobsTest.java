/*
 * Drives the parent app through its class screens by passing text commands such as click, type,
 * clicktext and start to run, then checks the screen on top, the texts shown, toast messages and,
 * once, the system clipboard. Every test logs in first, with the default account or the
 * 13900000005 one, and the assertions depend on fixed class data: codes 100001 and 100002, their
 * names, teachers and parents. bindPhone is shared by the two join tests and is only called while
 * the class card with its submit button is on top.
 */
package com.open.parentmanager.jobs;

import android.content.ClipboardManager;
import android.content.Context;

import com.open.parentmanager.PhoneTest;
import com.open.parentmanager.business.clazz.ClazzCreateSuccessActivity;
import com.open.parentmanager.business.clazz.ClazzHostActivity;
import com.open.parentmanager.business.clazz.ClazzInfoActivity;
import com.open.parentmanager.business.clazz.DeleteClazzMemberActivity;
import com.open.parentmanager.business.clazz.MainClazzActivity;
import com.open.parentmanager.business.clazz.ModifyClazzMyInfoActivity;
import com.open.parentmanager.business.clazz.SearchClazzActivity;
import com.open.parentmanager.business.group.SpeakListActivity;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.business.notify.ClazzNotifyListActivity;
import com.open.parentmanager.business.register.RegisterActivity;
import com.open.parentmanager.business.wrongq.three.ClazzWrongActivity;
import com.open.tpcommon.business.homework.HomeworkListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 22-27: join a class by its code, class info, members, remark and nickname, quit, the class host page. */
public class ClazzJobsTest extends PhoneTest {
    /** On the class card of a user without a bound phone: binds the login phone, which opens the join dialog. */
    private void bindPhone(String number) {
        // For a user with no bound phone, the card's submit leads to registration instead of
        // joining; the phone number and the code from smsCode are entered there.
        run("click btn_submit");
        assertOn(RegisterActivity.class);
        run("type et_phone " + number, "click btn_getcode");
        run("type et_code " + smsCode(), "clicktext 完成");
        assertOn(ClazzCreateSuccessActivity.class);
        assertShown("加入班级");
    }

    @Test
    public void job22_joinAClassByItsCode() {
        // Logs in with a second account, so the class card offers 申请加入 rather than entering the
        // class.
        login("13900000005", "123456");
        // Opens the search screen directly and enters the six-digit code 100001, whose card must
        // show the class name, its teacher and the apply button.
        run("start .business.clazz.SearchClazzActivity", "type password_view 100001", "click btn_join");
        assertOn(ClazzCreateSuccessActivity.class);
        assertShown("三年级二班");
        assertShown("王老师");
        assertShown("申请加入");
        bindPhone("13900000005");
        // A valid name joins: the toast comes first, then the home shows the class code and a
        // parent count of two.
        run("type et_subject_name 小红", "click btn_dialog_submit");
        assertEquals("添加成功!", toasts().get(0));
        assertOn(MainActivity.class);
        assertShown("100001");
        assertShown("家长2人");
    }

    @Test
    public void job22_codesNamesAndAFullClass() {
        login();
        // An empty code and the five-digit 12345 fail the same six-digit check; 999999 passes it
        // but is unknown, and search stays on top.
        run("start .business.clazz.SearchClazzActivity", "click btn_join");
        assertEquals("请输入6位班级编码", toasts().get(0));
        run("type password_view 12345", "click btn_join");
        assertEquals("请输入6位班级编码", toasts().get(0));
        run("type password_view 999999", "click btn_join");
        assertEquals("班级号不存在，请核对后重新输入", toasts().get(0));
        assertOn(SearchClazzActivity.class);

        run("type password_view 100002", "click btn_join");
        assertShown("五年级一班");
        bindPhone("13900000004");
        // The name has eleven characters, one past the ten the toast allows.
        run("type et_subject_name 小明小明小明小明小明小", "click btn_dialog_submit");
        assertEquals("真实姓名不能超过十个字", toasts().get(0));
        // Each retry taps btn_submit again to reopen the dialog, since a refused name closes
        // nothing else.
        run("click btn_submit", "type et_subject_name 家长 帮手", "click btn_dialog_submit");
        assertEquals("不能设置为该名称", toasts().get(0));
        // A valid name still fails because class 100002 is full, and the card stays on top.
        run("click btn_submit", "type et_subject_name 小明", "click btn_dialog_submit");
        assertEquals("该班级人数已满", toasts().get(0));
        assertOn(ClazzCreateSuccessActivity.class);

        // A class the user is in offers to enter it instead.
        run("click iv_back", "type password_view 100001", "click btn_join");
        // The default user already belongs to 100001, so its card offers to enter, and submit
        // opens the class info.
        assertShown("进入班级");
        run("click btn_submit");
        assertOn(ClazzInfoActivity.class);
        assertShown("三年级二班");
    }

    @Test
    public void job23_classInfoAndCopyTheCode() {
        login();
        // The home's class header opens the info page of the user's current class.
        run("click clazz_info_root_layout");
        assertOn(ClazzInfoActivity.class);
        for (String s : new String[]{"100001", "三年级二班", "实验小学", "三年级", "小明妈妈", "退出班级"}) assertShown(s);
        // The tap copies a whole invitation sentence, built from the nickname 小明妈妈 and the code
        // 100001, which is read back from the platform clipboard below.
        run("click tv_class_code");
        assertEquals("已经复制", toasts().get(0));
        ClipboardManager cm = (ClipboardManager) phone.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("小明妈妈邀请您加入班级，班级号：100001", String.valueOf(cm.getText()));
    }

    @Test
    public void job24_membersSearchSelectAllAndInvite() {
        login();
        run("click clazz_info_root_layout", "click clazz_info_member");
        assertOn(DeleteClazzMemberActivity.class);
        // screen() joins the visible texts with " | ": teachers, then parents, each section led by
        // its select-all entry and each member followed by a nickname in brackets.
        assertTrue(screen(), screen().contains("老师 | 选择全部老师 | 王老师 | (王老师) | 李老师 | (李老师) | 家长 | 选择全部家长 | 小明 | (小明妈妈)"));
        // Each search narrows the list by name: 王 keeps only 王老师, 张三 matches no one and shows the
        // empty message.
        run("type et_search 王");
        assertTrue(screen(), screen().contains("王老师") && !screen().contains("李老师"));
        run("type et_search 张三");
        assertShown("该成员不存在");
        assertFalse(screen(), screen().contains("王老师"));
        run("type et_search ");
        // The sticky section header (last on screen) is back once the list is.
        assertTrue(screen(), screen().endsWith("(小明妈妈) | 老师"));
        // tv_top_todo toggles teacher selection only: the first tap selects all teachers while the
        // parent label stays, the second restores it.
        run("click tv_top_todo");
        assertShown("取消全部老师");
        assertShown("选择全部家长");
        run("click tv_top_todo");
        assertShown("选择全部老师");

        // The right icon opens an invite menu; choosing teachers brings up the SMS, WeChat and QQ
        // share sheet.
        run("click iv_right");
        assertShown("邀请家长");
        run("clicktext 邀请老师");
        assertTrue(screen(), screen().contains("短信 | 微信 | QQ"));
    }

    @Test
    public void job25_classRemarkAndMyNickname() {
        login();
        run("click clazz_info_root_layout", "click ll_class");
        assertOn(ModifyClazzMyInfoActivity.class);
        // The remark typed has 21 characters, one over the 20-character limit, so it is refused.
        run("type et_modfiy_info 一二三四五六七八九十一二三四五六七八九十一", "clicktext 完成");
        assertEquals("班级备注名不能超过20字", toasts().get(0));
        // A valid remark toasts success, closes the editor and shows on the info page.
        run("type et_modfiy_info 三二班家长群", "clicktext 完成");
        assertEquals("修改成功", toasts().get(0));
        assertOn(ClazzInfoActivity.class);
        assertShown("三二班家长群");

        // The nickname editor reuses et_modfiy_info; an empty nickname is refused, and the later
        // change leaves the remark set above in place.
        run("click ll_my_classnikename", "type et_modfiy_info ", "clicktext 完成");
        assertEquals("请输入本班昵称", toasts().get(0));
        run("type et_modfiy_info 小明的妈妈", "clicktext 完成");
        assertOn(ClazzInfoActivity.class);
        assertShown("小明的妈妈");
        assertShown("三二班家长群");
    }

    @Test
    public void job26_quitTheClass() {
        login();
        // Quitting returns home, which falls back to the example class and no longer shows code
        // 100001.
        run("click clazz_info_root_layout", "clicktext 退出班级");
        assertEquals("退出成功", toasts().get(0));
        assertOn(MainActivity.class);
        assertShown("示例班级");
        assertFalse(screen().contains("100001"));
        // Without a class the header leads to the class search.
        run("click clazz_info_root_layout");
        assertOn(SearchClazzActivity.class);
    }

    @Test
    public void job26_quitAClassIAmNotIn() {
        login();
        // params1=12 opens class 12 directly, a class the default user is not in, so quitting
        // fails and the page stays.
        run("start .business.clazz.ClazzInfoActivity params1=12", "clicktext 退出班级");
        assertEquals("您不在该班级中", toasts().get(0));
        assertOn(ClazzInfoActivity.class);
    }

    @Test
    public void job27_classHostCountsCopyAndInvite() {
        login("13900000005", "123456");
        // The host takes the class id as a long extra, written 12L; for this account class 12 is
        // 五年级一班, code 100002, with two teachers and one parent.
        run("start .business.clazz.ClazzHostActivity params2=12L");
        assertOn(ClazzHostActivity.class);
        assertTrue(screen(), screen().contains("五年级一班 | 班级号:100002 | 班级信息 > | 老师 | 2 | 家长 | 1"));
        assertTrue(screen(), screen().contains("班级通知 | 1 | 作业 | 1 | 错题 | 1"));
        run("click clazz_id_tv");
        assertEquals("已经复制", toasts().get(0));
        // The parent and teacher invite buttons open the same share sheet, closed with 取消 between
        // them.
        run("click btn_parent");
        assertTrue(screen(), screen().contains("短信 | 微信 | QQ"));
        run("clicktext 取消", "click btn_teacher");
        assertTrue(screen(), screen().contains("短信 | 微信 | QQ"));
        run("clicktext 取消");

        // Quitting from the info page opened here closes the host too.
        run("click ll_clazz_info", "clicktext 退出班级");
        assertEquals("退出成功", toasts().get(0));
        assertOn(MainActivity.class);
        // A class the user is not in: the error is shown and the host closes.
        run("start .business.clazz.ClazzHostActivity params2=12L");
        assertEquals("您不在该班级中", toasts().get(0));
        assertOn(MainActivity.class);
    }

    @Test
    public void job27_classHostLinks() {
        login();
        // Class 11 is 三年级二班, as the circle title below shows; ll_clazzmate opens its member list.
        run("start .business.clazz.ClazzHostActivity params2=11L", "click ll_clazzmate");
        assertOn(MainClazzActivity.class);
        assertTrue(screen(), screen().contains("王老师 | (王老师) | 李老师 | (李老师) | 家长 | 选择全部家长 | 小明 | (小明妈妈)"));
        run("type et_search 李");
        assertFalse(screen().contains("王老师"));
        run("type et_search 张三", "type et_search ");
        // After a search with no match and a cleared field, the teacher header and its select-all
        // entry come last on screen.
        assertTrue(screen(), screen().endsWith("(小明妈妈) | 老师 | 选择全部老师"));
        // Each link is opened and left with back, so every step starts from the host, which the
        // final assert checks.
        run("back", "click ll_link_notify");
        assertOn(ClazzNotifyListActivity.class);
        assertShown("本周五春游");
        run("back", "click btn_homework_list");
        assertOn(HomeworkListActivity.class);
        assertShown("朗读课文三遍");
        run("back", "click btn_wrong_list");
        assertOn(ClazzWrongActivity.class);
        run("back", "click ll_clazz_crowd");
        assertOn(SpeakListActivity.class);
        assertShown("三年级二班班级圈");
        assertShown("今天的手工课作品展示");
        run("back");
        assertOn(ClazzHostActivity.class);
    }
}
