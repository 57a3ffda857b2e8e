/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.open.parentmanager;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.open.parentmanager.permission.JPUSH_MESSAGE";
    }
}
