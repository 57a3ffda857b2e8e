/*
 * Drives the app's account flows with script lines on the phone from PhoneTest: login,
 * registration with SMS and picture codes, password reset, phone binding, QQ login with profile
 * completion, subjects, personal info, avatar and the "mine" tab. Each test checks toasts, the top
 * activity, the login flag and the user cached in preferences. It also checks the server's own
 * record through direct form calls. Codes the server sends are read back from its printed log, so
 * each read follows the request that produced it.
 */
package com.open.parentmanager.jobs;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.open.parentmanager.PhoneTest;
import com.open.parentmanager.business.clazz.ClazzCreateSuccessActivity;
import com.open.parentmanager.business.login.LoginActivity;
import com.open.parentmanager.business.main.MainActivity;
import com.open.parentmanager.business.more.KeFuCenterActivity;
import com.open.parentmanager.business.more.SettingActivity;
import com.open.parentmanager.business.more.UserInfoActivity;
import com.open.parentmanager.business.register.CompleteUerInfoActivity;
import com.open.parentmanager.business.register.RegisterActivity;
import com.open.parentmanager.business.register.SelectCourseActivity;
import com.open.tpcommon.business.collect.CollectActivity;
import com.open.tpcommon.business.help.HelpActivity;
import com.open.tpcommon.business.speak.MySpeakActivity;
import com.open.tpcommon.business.user.MyLevelActivity;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 1-8: log in, register, reset the password, bind a phone, complete the profile, subjects, personal info, "mine". */
public class AccountJobsTest extends PhoneTest {
    /**
     * The user as the app saved it in preferences, which shows what the app stored apart from what
     * the screen shows.
     */
    private UserInfoResponse cached() {
        return PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
    }

    /**
     * Logs in directly against the server, hashing the password with the app's
     * StrUtils.string2md5. It is true only when the answer contains code 200, which lets tests
     * prove a password or number took effect on the server.
     */
    private boolean serverLogin(String phone, String password) {
        return form("business/login.json", "phone", phone, "password", StrUtils.string2md5(password)).contains("\"code\":200");
    }

    @Test
    public void job1_logInWithPhoneAndPassword() {
        login();
        assertOn(MainActivity.class);
        assertTrue(PreferencesHelper.getInstance().isLogin());
        // The nickname comes from the server's data for the first parent, cached at login.
        assertEquals("小明妈妈", cached().getUser().getNickname());
        run("clicktext 我的");
        assertShown("小明妈妈");
    }

    @Test
    public void loginChecksItsFieldsAndTheServersAnswer() {
        phone.launch(server);
        run("click btn_login");
        // The failing inputs are checked in order: empty phone, then empty password, then a wrong
        // password for the account whose password is 123456.
        assertEquals("请输入手机号", toasts().get(0));
        run("type et_phone 13900000004", "click btn_login");
        assertEquals("请输入密码", toasts().get(0));
        run("type et_password 654321", "click btn_login");
        assertEquals("密码错误", toasts().get(0));
        // Only the phone changes here; the password field still holds 654321, so the
        // unregistered-number answer must win over the password check.
        run("type et_phone 13900000099", "click btn_login");
        assertEquals("该手机号未注册", toasts().get(0));
        assertOn(LoginActivity.class);
        assertFalse(PreferencesHelper.getInstance().isLogin());
    }

    @Test
    public void job2_registerWithSmsCode() throws InterruptedException {
        phone.launch(server);
        run("clicktext 注册", "type et_phone 13812345678", "click btn_getcode");
        assertEquals("已发送验证码,请注意接收", toasts().get(0));
        assertShown("60秒后重发");
        // A main thread held up for longer than the count-down's buffer of 16 seconds: it counts on.
        Thread.sleep(17000);
        run("show");
        // The label must have moved below 60 yet still be counting, which proves the count-down
        // went on after the 17 s stall.
        assertTrue(screen(), screen().contains("秒后重发") && !screen().contains("60秒后重发"));
        // smsCode returns the last printed code, which is the one sent by the btn_getcode click
        // above.
        run("type et_code " + smsCode(), "type et_password abc12345", "type et_nickname 乐乐爸爸", "click btn_login");
        assertEquals("注册成功", toasts().get(0));
        assertOn(MainActivity.class);
        assertTrue(PreferencesHelper.getInstance().isLogin());
        assertEquals("乐乐爸爸", cached().getUser().getNickname());
        // The account now exists on the server with the password typed at registration.
        assertTrue(serverLogin("13812345678", "abc12345"));
    }

    @Test
    public void registerChecksFieldsCodeAndName() {
        phone.launch(server);
        run("clicktext 注册", "click btn_getcode");
        assertEquals("请填写手机号", toasts().get(0));
        run("type et_phone 1381234", "click btn_getcode");
        assertEquals("请输入正确的手机号", toasts().get(0));
        run("type et_phone 13900000004", "click btn_getcode");
        assertEquals("该手机号已注册", toasts().get(0));
        // The 5-character password breaks the 6–16 rule. Its toast comes before any check of the
        // code 000000.
        run("type et_phone 13812345678", "click btn_getcode", "type et_code 000000", "type et_password 12345",
                "type et_nickname 乐乐爸爸", "click btn_login");
        assertEquals("密码为6-16位字符，不能含有空格", toasts().get(0));
        run("type et_password abc12345", "type et_nickname 家长帮手", "click btn_login");
        assertEquals("不能设置为该名称", toasts().get(0));
        // Picks a code sure to differ from the sent one: if the server sent 000000 this uses
        // 111111, otherwise 000000.
        String wrong = smsCode().equals("000000") ? "111111" : "000000";
        run("type et_nickname 乐乐爸爸", "type et_code " + wrong, "click btn_login");
        assertEquals("验证码错误", toasts().get(0));
        assertOn(RegisterActivity.class);
        // No account was created by any of the refused attempts.
        assertFalse(serverLogin("13812345678", "abc12345"));
    }

    @Test
    public void aSecondCodeAsksForThePictureCode() {
        phone.launch(server);
        run("clicktext 注册", "type et_phone 13812345678", "click btn_getcode", "click btn_getcode");
        // A second code request within the same screen makes the picture-code field visible.
        assertEquals(View.VISIBLE, phone.find("register_auth_edt", 0).getVisibility());
        String first = smsCode();
        // Uses the same trick as for the SMS code: a 4-digit code that differs from the last
        // printed picture code.
        run("type register_auth_edt " + ("0000".equals(lastLogged("picture code: (\\d{4})")) ? "1111" : "0000"), "click btn_getcode");
        assertEquals("图形验证码错误", toasts().get(0));
        // A wrong picture code sends no new SMS, so the last logged code is still the first one.
        assertEquals(first, smsCode());
        run("type register_auth_edt " + lastLogged("picture code: (\\d{4})"), "click btn_getcode");
        assertEquals("已发送验证码,请注意接收", toasts().get(0));
        // Once a second code has been sent, the first one is refused.
        run("type et_code " + first, "type et_password abc12345", "type et_nickname 乐乐爸爸", "click btn_login");
        assertEquals("验证码错误", toasts().get(0));
        run("type et_code " + smsCode(), "click btn_login");
        assertOn(MainActivity.class);
    }

    @Test
    public void job3_resetAForgottenPassword() {
        phone.launch(server);
        // Reset is refused for a number that has no account.
        run("clicktext 忘记密码", "type et_phone 13900000099", "click btn_getcode");
        assertEquals("该手机号未注册", toasts().get(0));
        run("type et_phone 13900000004", "click btn_getcode");
        run("type et_code " + smsCode(), "type et_password newpass1", "click btn_login");
        assertEquals("修改成功", toasts().get(0));
        assertOn(MainActivity.class);
        // The new password logs in on the server, and the old 123456 no longer does.
        assertTrue(serverLogin("13900000004", "newpass1"));
        assertFalse(serverLogin("13900000004", "123456"));
    }

    @Test
    public void job4_bindAPhoneBeforeJoiningAClass() {
        login("13900000005", "123456");
        // Joining class 100001 without a bound phone leads to RegisterActivity, shown with the
        // title 查找班级.
        run("start .business.clazz.SearchClazzActivity", "type password_view 100001", "click btn_join", "click btn_submit");
        assertOn(RegisterActivity.class);
        assertShown("查找班级");
        run("type et_phone 13900000004", "click btn_getcode");
        // A number that already belongs to another account cannot be bound.
        assertEquals("该手机号已被绑定", toasts().get(0));
        run("type et_phone 13900000015", "click btn_getcode");
        run("type et_code " + smsCode(), "click btn_login");
        assertOn(ClazzCreateSuccessActivity.class);
        assertShown("加入班级");
        assertEquals("13900000015", cached().getUser().getBindPhone());
        // The server's record for userId 5 holds the new bound phone, matching the cache.
        assertTrue(form("business/user/info.json", "userId", "5").contains("\"bindPhone\":\"13900000015\""));
    }

    @Test
    public void job1_5_logInWithQQAndCompleteTheProfile() {
        phone.launch(server);
        run("click iv_qq_login");
        assertOn(CompleteUerInfoActivity.class);
        // QQ login opens profile completion before the app counts the user as logged in.
        assertFalse(PreferencesHelper.getInstance().isLogin());
        run("click tv_save_info");
        assertEquals("请输入昵称", toasts().get(0));
        run("type et_nickname 明明妈妈", "click tv_save_info");
        assertEquals("请选择学段", toasts().get(0));
        run("click ll_select_stage");
        ((NumberPicker) find(phone.root(), NumberPicker.class)).setValue(1);
        run("clicktext 确定", "click tv_save_info");
        assertEquals("请选择学科", toasts().get(0));
        // Two subjects picked; the profile shows them joined with 、.
        run("click ll_select_subject", "clicktext 语文", "clicktext 英语", "click tv_complete");
        assertShown("初中");
        assertShown("语文、英语");
        run("click tv_save_info");
        assertEquals("操作成功", toasts().get(0));
        assertOn(MainActivity.class);
        // The user id comes from the cache because the QQ account is created during this test.
        String user = form("business/user/info.json", "userId", "" + cached().getUser().getIdentification());
        assertTrue(user, user.contains("\"nickname\":\"明明妈妈\"") && user.contains("\"studySection\":\"2\""));
        assertEquals(2, cached().getUserSelectCourse().size());
        run("clicktext 我知道了", "clicktext 我的");
        assertShown("明明妈妈");
        // The same QQ account again: known to the server, so straight to the home.
        run("click ll_set", "click btn_logout", "clicktext 退出", "click iv_qq_login");
        assertOn(MainActivity.class);
        assertEquals("明明妈妈", cached().getUser().getNickname());
    }

    @Test
    public void job6_pickSubjectsAndAddACourse() {
        login();
        run("start .business.register.CompleteUerInfoActivity", "click ll_select_subject");
        assertOn(SelectCourseActivity.class);
        // The user starts with 语文 and 数学 selected, so these clicks deselect both and leave none,
        // which is refused.
        run("clicktext 语文", "clicktext 数学", "click tv_complete");
        assertEquals("请选择学科", toasts().get(0));
        run("clicktext + 添加", "click btn_dialog_submit");
        assertEquals("请输入课程名称", toasts().get(0));
        run("type et_subject_name 语文", "click btn_dialog_submit");
        // A course name that already exists cannot be added.
        assertEquals("该课程已存在", toasts().get(0));
        // The new course 书法 is added, then selected with 美术. It is also kept as the user's first
        // created course.
        run("type et_subject_name 书法", "click btn_dialog_submit", "clicktext 书法", "clicktext 美术", "click tv_complete");
        assertOn(CompleteUerInfoActivity.class);
        assertShown("书法、美术");
        assertEquals(2, cached().getUserSelectCourse().size());
        assertEquals("书法", cached().getUserCreateCourse().get(0).getName());
        // userId 4 is the account that login() uses.
        assertTrue(form("business/user/info.json", "userId", "4").contains("\"name\":\"书法\""));
    }

    @Test
    public void atMostFiveSubjects() {
        login();
        run("start .business.register.CompleteUerInfoActivity", "click ll_select_subject", "clicktext 英语",
                "clicktext 科学", "clicktext 音乐", "clicktext 美术");
        // The user starts with 语文 and 数学; adding 英语, 科学 and 音乐 makes five. 美术 would be a sixth, so
        // it is refused and the summary keeps the five.
        assertEquals("最多选择5门课程", toasts().get(0));
        run("click tv_complete");
        assertShown("语文、数学、英语、科学、音乐");
    }

    @Test
    public void job7_editPersonalInfo() {
        login();
        run("clicktext 我的", "click ll_mine");
        assertOn(UserInfoActivity.class);
        assertShown("13900000004");
        run("click ll_nickname", "type et_modfiy_info  ", "click tv_complete");
        // A blank nickname is refused.
        assertEquals("请输入昵称", toasts().get(0));
        run("type et_modfiy_info 明明的妈妈", "click tv_complete");
        assertOn(UserInfoActivity.class);
        assertShown("明明的妈妈");
        run("click ll_phone", "type et_modfiy_info 1390000", "click tv_complete");
        assertEquals("请输入正确的手机号", toasts().get(0));
        run("type et_modfiy_info 13900000005", "click tv_complete");
        // A number used by another account is refused.
        assertEquals("该手机号已被使用", toasts().get(0));
        run("click ll_phone", "type et_modfiy_info 13700000004", "click tv_complete");
        assertShown("13700000004");
        // The new number becomes the login number; the password stays 123456.
        assertTrue(serverLogin("13700000004", "123456"));
        run("back");
        assertOn(MainActivity.class);
        assertShown("明明的妈妈");
    }

    @Test
    public void job7_changeTheAvatar() throws Exception {
        File picture = File.createTempFile("avatar", ".png");
        try (FileOutputStream o = new FileOutputStream(picture)) {
            // A 40×40 PNG in a temp file serves as the picked avatar.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        login();
        run("gallery " + picture, "clicktext 我的", "click ll_mine", "click iv_avatar", "pick " + picture);
        assertOn(UserInfoActivity.class);
        String avatar = cached().getUser().getAvatar();
        // The avatar is now a URL under the server's files/ path rather than the default
        // avatar_parent.png. The server's record for userId 4 holds the same URL.
        assertTrue(avatar, avatar.startsWith(server.url() + "files/") && !avatar.endsWith("avatar_parent.png"));
        assertTrue(form("business/user/info.json", "userId", "4").contains(avatar));
    }

    @Test
    public void job8_mineTabAndItsShortcuts() {
        login();
        // The home tab greets a week's first login with a points dialog; it is put away first.
        ShadowDialog.getLatestDialog().dismiss();
        // An invite earns 5 points after the login; the tab's first opening shows them.
        form("business/integral/shareSuccess.json", "userId", "4", "addIntegralReason", "SHAREPARENTSSUCCESS");
        run("clicktext 我的");
        assertShown("LV2");
        assertShown("LV3");
        assertShown("距离下一等级还差100经验值");
        run("click mine_level_layout");
        assertOn(MyLevelActivity.class);
        run("back", "click ll_set");
        assertOn(SettingActivity.class);
        run("back", "click ll_kefu_center");
        assertOn(KeFuCenterActivity.class);
        assertShown("QQ：800000001");
        run("back", "click ll_help_center");
        assertOn(HelpActivity.class);
        run("back", "click btn_myspeak");
        assertOn(MySpeakActivity.class);
        run("back", "click btn_mycollect");
        assertOn(CollectActivity.class);
        run("back", "click ll_feedback");
        // No QQ app is installed on the test phone, so the feedback entry only shows a toast.
        assertEquals("请先安装QQ", toasts().get(0));
        // Constants without a customer-service list: the feedback entry does nothing.
        PreferencesHelper.getInstance().saveBean(new ServerConstant());
        run("click ll_feedback");
        // With no customer-service list, the click produces no toast at all.
        assertTrue(toasts().isEmpty());
        run("click ll_version");
        assertShown("版本更新");
        assertShown("立即更新");
    }

    @Test
    public void settingsLogOutAndTheNextStartAsksToLogIn() {
        login();
        run("clicktext 我的", "click ll_set", "click btn_logout", "clicktext 退出");
        assertOn(LoginActivity.class);
        assertFalse(PreferencesHelper.getInstance().isLogin());
        // After logout the login screen shows the last number again.
        assertShown("13900000004");
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, or null if
     * there is none. It reaches views such as the NumberPicker that script lines cannot set.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
