/*
 * Launches the app against the inherited server through the inherited phone and expects the login
 * activity to be showing.
 */
package com.open.parentmanager;

import com.open.parentmanager.business.login.LoginActivity;

import org.junit.Test;

public class LaunchTest extends PhoneTest {
    @Test
    public void launcherOpensLoginOnFreshInstall() {
        phone.launch(server);
        assertOn(LoginActivity.class);
    }
}
