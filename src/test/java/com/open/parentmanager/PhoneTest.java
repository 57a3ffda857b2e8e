package com.open.parentmanager;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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

    @Before
    public void startServer() {
        server = StubServer.start(0);
        phone = new Phone();
    }

    @After
    public void stopServer() {
        server.stop();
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
