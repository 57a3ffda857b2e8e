package com.open.parentmanager;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import example.Phone;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: a server stand-in on a free port and the phone of the start example,
 * driven with the example's script lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    protected StubServer server;
    protected Phone phone;

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;

    /** Starts the stand-in; what it prints (the SMS and picture codes it sends) is kept for the test too. */
    @Before
    public void startServer() {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                log.write(b);
                out.write(b);
            }
        }, true));
        server = StubServer.start(0);
        phone = new Phone();
    }

    @After
    public void stopServer() {
        server.stop();
        System.setOut(out);
    }

    /** The first group of the last match of regex in what the stand-in printed, or null. */
    protected String lastLogged(String regex) {
        Matcher m = Pattern.compile(regex).matcher(new String(log.toByteArray(), StandardCharsets.UTF_8));
        String found = null;
        while (m.find()) found = m.group(1);
        return found;
    }

    /** The last SMS code the stand-in sent. */
    protected String smsCode() {
        return lastLogged("您的验证码是(\\d{6})");
    }

    /** A form call to the stand-in (e.g. what another user does, named by its userId); answers its JSON. */
    protected String form(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.substring(Math.min(1, body.length())).getBytes("UTF-8"));
            InputStream in = c.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            for (int x; (x = in.read()) >= 0; ) answer.write(x);
            return answer.toString("UTF-8");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** What another user does (or what the server holds for one): a form call that names its caller by userId. */
    protected JsonObject as(long userId, String path, String... keyValues) {
        String[] fields = new String[keyValues.length + 2];
        fields[0] = "userId";
        fields[1] = String.valueOf(userId);
        System.arraycopy(keyValues, 0, fields, 2, keyValues.length);
        JsonObject answer = JsonParser.parseString(form(path, fields)).getAsJsonObject();
        assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
        return answer;
    }

    /** Opens the launcher, logs in with the given phone and password and closes the home's dialogs. */
    protected void login(String number, String password) {
        phone.launch(server);
        run("type et_phone " + number, "type et_password " + password, "click btn_login");
        for (int i = 0; i < 3 && phone.root() != phone.top().getWindow().getDecorView(); i++) {
            run("back");
        }
    }

    /** Logs in as the first parent of the stand-in's data file. */
    protected void login() {
        login("13900000004", "123456");
    }

    /** Does script lines one by one, letting the app settle after each. */
    protected void run(String... lines) {
        for (String line : lines) {
            try {
                phone.run(line);
            } catch (Exception e) {
                throw new AssertionError(line + ": " + e, e);
            }
            phone.settle();
        }
    }

    protected String screen() {
        return String.join(" | ", phone.texts());
    }

    protected void assertShown(String text) {
        assertTrue("\"" + text + "\" not in: " + screen(), phone.texts().contains(text) || screen().contains(text));
    }

    protected void assertOn(Class<? extends Activity> screen) {
        assertEquals(screen, phone.top().getClass());
    }

    protected List<String> toasts() {
        return phone.newToasts();
    }
}
