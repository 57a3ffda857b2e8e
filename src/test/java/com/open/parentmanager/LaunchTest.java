package com.open.parentmanager;

import com.open.parentmanager.business.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Phone;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final StubServer server = StubServer.start(0);

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void launcherOpensLoginOnFreshInstall() {
        Phone phone = new Phone();
        phone.launch(server);
        assertEquals(LoginActivity.class, phone.top().getClass());
    }
}
