/*
 * Part of the stand-in for the platform's server (see StubServer): accounts, SMS and picture
 * codes, profile, constants, version, push registration.
 */
package stubserver;

import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Accounts {
    private static final long SMS_VALID = 10 * 60_000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PHONE = {"phone", "userName", "username", "mobile", "loginName", "bindPhone"};
    private static final String[] CODE = {"phoneCode", "code", "smsCode", "verifyCode"};
    private static final String[] PASSWORD = {"password", "pwd", "passWord", "md5Password"};

    /** phone + "|" + smsType -> {code, sent at}. */
    private final Map<String, Object[]> sms = new HashMap<>();
    /** SMS requests per phone: from the second one on the picture code is asked for. */
    private final Map<String, Integer> smsCount = new HashMap<>();
    /** The last picture code shown, until it is used. */
    private String captcha;
    private final Store st;

    private Accounts(Store st) {
        this.st = st;
    }

    static void register(StubServer s) {
        Accounts a = new Accounts(s.store);
        s.on("business/getSmsCode.json", a::smsCode);
        s.onRaw("system/kaptcha.json", a::kaptcha);
        s.on("business/register.json", a::register);
        s.on("business/login.json", a::login);
        s.on("business/qqLogin.json", a::qqLogin);
        s.on("business/user/retrievePassword.json", a::retrievePassword);
        s.on("business/user/updatePwd.json", a::updatePwd);
        s.on("business/user/info.json", a::info);
        s.on("business/user/updateInfo.json", a::updateInfo);
        s.on("business/user/uploadAvatar.json", a::uploadAvatar);
        s.on("business/user/bindPhone.json", a::bindPhone);
        s.on("business/logout.json", a::logout);
        s.on("business/bindUser.json", a::device);
        s.on("system/push/registDevice.json", a::device);
        s.on("system/dic/get.json", r -> a.constants());
        s.on("system/version/get.json", r -> a.version());
        s.on("system/userLevel.json", r -> a.st.levels);
        s.on("business/course/addCourse.json", a::addCourse);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject u : st.users.values()) {
            if (phone.equals(Json.s(u, "phone")) || phone.equals(Json.s(u, "bindPhone"))) return u;
        }
        return null;
    }

    private static String phone(Req r) {
        String p = r.need("手机号", PHONE);
        if (!p.matches("1\\d{10}")) throw new Req.Fail(400, "手机号格式不正确");
        return p;
    }

    // ---- codes ----

    /** smsType 1 register, 2 reset the password, 3 bind a phone. */
    private Object smsCode(Req r) {
        String phone = phone(r);
        String type = r.str("smsType", "type");
        if (type == null) type = "1";
        JsonObject owner = byPhone(phone);
        if ("1".equals(type) && owner != null) throw new Req.Fail(300, "该手机号已注册");
        if ("2".equals(type) && owner == null) throw new Req.Fail(300, "该手机号未注册");
        if ("3".equals(type) && owner != null && (r.user == null || owner != r.user)) {
            throw new Req.Fail(300, "该手机号已被绑定");
        }
        int sent = smsCount.getOrDefault(phone, 0);
        if (sent >= 1) {
            String pic = r.str("picCode", "kaptcha", "imgCode", "authCode");
            if (pic == null || pic.isEmpty()) throw new Req.Fail(209, "请输入图形验证码");
            if (captcha == null || !captcha.equalsIgnoreCase(pic.trim())) {
                captcha = null;
                throw new Req.Fail(206, "图形验证码错误");
            }
            captcha = null;
        }
        smsCount.put(phone, sent + 1);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sms.put(phone + "|" + type, new Object[]{code, System.currentTimeMillis()});
        StubServer.log("SMS to " + phone + ": 【家长帮手】您的验证码是" + code + "，10分钟内有效。");
        return Json.o("smsCode", code);
    }

    private void checkSms(String phone, String type, Req r) {
        String code = r.need("验证码", CODE);
        Object[] sent = sms.get(phone + "|" + type);
        if (sent == null || !sent[0].equals(code)) throw new Req.Fail(300, "验证码错误");
        if (System.currentTimeMillis() - (Long) sent[1] > SMS_VALID) throw new Req.Fail(300, "验证码已过期");
        sms.remove(phone + "|" + type);
    }

    /** A PNG of four digits, drawn as seven-segment figures (no fonts needed). */
    private byte[] kaptcha(Req r) {
        captcha = String.format("%04d", RANDOM.nextInt(10_000));
        StubServer.log("picture code: " + captcha);
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(72, 28, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, 72, 28);
        g.setColor(new Color(0x1F4E9A));
        for (int i = 0; i < 4; i++) {
            int m = segs[captcha.charAt(i) - '0'];
            int x = 6 + i * 17, y = 4;
            int[][] rects = {{x, y, 10, 2}, {x + 9, y, 2, 10}, {x + 9, y + 10, 2, 10}, {x, y + 18, 10, 2},
                    {x, y + 10, 2, 10}, {x, y, 2, 10}, {x, y + 9, 10, 2}};
            for (int sgm = 0; sgm < 7; sgm++) {
                if ((m & (1 << sgm)) != 0) g.fillRect(rects[sgm][0], rects[sgm][1], rects[sgm][2], rects[sgm][3]);
            }
        }
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    // ---- accounts ----

    private Object register(Req r) {
        String phone = phone(r);
        String password = r.need("密码", PASSWORD);
        String nickname = r.str("nickname", "nickName");
        if (byPhone(phone) != null) throw new Req.Fail(300, "该手机号已注册");
        checkSms(phone, "1", r);
        long id = st.next();
        JsonObject u = Json.o("identification", id, "phone", phone, "bindPhone", phone, "password", password,
                "nickname", nickname == null || nickname.isEmpty() ? "家长" + phone.substring(7) : nickname,
                "role", "parent", "integral", 0, "createDate", System.currentTimeMillis());
        st.users.put(id, u);
        st.addIntegral(id, 10);
        StubServer.log("registered user " + id + " (" + phone + ")");
        return st.userInfo(u, st.login(u));
    }

    private Object login(Req r) {
        String phone = r.need("手机号", PHONE);
        String password = r.need("密码", PASSWORD);
        JsonObject u = byPhone(phone);
        if (u == null) throw new Req.Fail(300, "该手机号未注册");
        if (!password.equalsIgnoreCase(Json.s(u, "password", ""))) throw new Req.Fail(300, "密码错误");
        return st.userInfo(u, st.login(u));
    }

    /**
     * A QQ account: the openId QQ gave the app. The first login makes the user, with no nickname
     * until the app completes the profile.
     */
    private Object qqLogin(Req r) {
        String openId = r.need("openId", "openId");
        JsonObject u = null;
        for (JsonObject x : st.users.values()) if (openId.equals(Json.s(x, "qqOpenId"))) u = x;
        if (u == null) {
            long id = st.next();
            u = Json.o("identification", id, "qqOpenId", openId, "role", "parent", "integral", 0,
                    "createDate", System.currentTimeMillis());
            st.users.put(id, u);
            StubServer.log("QQ user " + id + " (" + openId + ")");
        }
        return st.userInfo(u, st.login(u));
    }

    private Object retrievePassword(Req r) {
        String phone = phone(r);
        String password = r.need("密码", PASSWORD);
        JsonObject u = byPhone(phone);
        if (u == null) throw new Req.Fail(300, "该手机号未注册");
        checkSms(phone, "2", r);
        u.addProperty("password", password);
        return st.userInfo(u, st.login(u));
    }

    private Object updatePwd(Req r) {
        JsonObject u = me(r);
        String old = r.need("原密码", "oldPassword", "oldPwd", "password");
        String newPassword = r.need("新密码", "newPassword", "newPwd", "pwd");
        if (!old.equalsIgnoreCase(Json.s(u, "password", ""))) throw new Req.Fail(300, "原密码错误");
        u.addProperty("password", newPassword);
        return null;
    }

    private JsonObject me(Req r) {
        r.uid();
        return r.user;
    }

    private Object info(Req r) {
        JsonObject u = st.user(r.num("userId"));
        if (u == null) u = me(r);
        return st.userInfo(u, st.tokenOf(Json.l(u, "identification")));
    }

    private Object updateInfo(Req r) {
        JsonObject u = me(r);
        String nickname = r.str("nickname", "nickName");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) throw new Req.Fail(300, "昵称不能为空");
            u.addProperty("nickname", nickname.trim());
        }
        String phone = r.str("phone");
        if (phone != null && !phone.isEmpty()) {
            if (!phone.matches("1\\d{10}")) throw new Req.Fail(400, "手机号格式不正确");
            JsonObject owner = byPhone(phone);
            if (owner != null && owner != u) throw new Req.Fail(300, "该手机号已被使用");
            u.addProperty("phone", phone);
        }
        String section = r.str("studySection");
        if (section != null && !"0".equals(section)) u.addProperty("studySection", section);
        String course = r.str("course", "courses", "courseIds");
        if (course != null) {
            List<Long> ids = new ArrayList<>();
            for (String c : course.replaceAll("[\\[\\]\" ]", "").split("[,、]")) {
                if (!c.isEmpty()) ids.add((long) Double.parseDouble(c));
            }
            u.add("courses", Json.arr(ids));
        }
        return st.userInfo(u, st.tokenOf(Json.l(u, "identification")));
    }

    private Object uploadAvatar(Req r) {
        JsonObject u = me(r);
        if (r.files.isEmpty()) throw new Req.Fail(400, "请选择头像");
        Req.Part p = r.files.get(0);
        for (Req.Part x : r.files) if ("avatar".equals(x.name)) p = x;
        String url = st.upload(p);
        u.addProperty("avatar", url);
        return Json.o("avatar", url, "url", url);
    }

    private Object bindPhone(Req r) {
        JsonObject u = me(r);
        String phone = phone(r);
        JsonObject owner = byPhone(phone);
        if (owner != null && owner != u) throw new Req.Fail(300, "该手机号已被绑定");
        checkSms(phone, "3", r);
        u.addProperty("bindPhone", phone);
        if (Json.s(u, "phone") == null) u.addProperty("phone", phone);
        return null;
    }

    private Object logout(Req r) {
        if (r.user != null) {
            String t = st.tokenOf(Json.l(r.user, "identification"));
            st.tokens.values().remove(Json.l(r.user, "identification"));
            if (t != null && t.equals(st.sessionToken)) st.sessionToken = null;
        }
        return null;
    }

    private Object device(Req r) {
        st.devices.add(Json.o("userId", r.user == null ? 0 : Json.l(r.user, "identification"),
                "value", r.str("value", "registrationId", "jpushId", "deviceId"), "path", r.path));
        return null;
    }

    /** ServerConstant: study sections, the system's courses, customer service, user levels. */
    private Object constants() {
        JsonObject c = st.constants.deepCopy();
        c.remove("funSwitch");
        c.remove("limitSize");
        List<JsonObject> system = new ArrayList<>();
        for (JsonObject x : st.courses) if (Json.l(x, "userId") == 0) system.add(x);
        c.add("systemCourse", Json.arr(system));
        c.add("userLevel", Json.arr(st.levels));
        return c;
    }

    private Object version() {
        JsonObject v = st.version.deepCopy();
        v.addProperty("downloadUrl", st.url(Json.s(v, "downloadUrl")));
        return v;
    }

    private Object addCourse(Req r) {
        long uid = r.uid();
        String name = r.need("课程名称", "name", "courseName");
        if (name.length() > 8) throw new Req.Fail(300, "课程名称不能超过8个字");
        for (JsonObject c : st.courses) {
            long owner = Json.l(c, "userId");
            if (name.equals(Json.s(c, "name")) && (owner == 0 || owner == uid)) throw new Req.Fail(300, "该课程已存在");
        }
        JsonObject c = Json.o("identification", st.next(), "name", name, "userId", uid);
        st.courses.add(c);
        return c;
    }
}
