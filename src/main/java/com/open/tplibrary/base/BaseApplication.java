package com.open.tplibrary.base;

import android.app.Application;

/**
 * Base of the app's Application: keeps the running instance and answers the app's name and
 * settings.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    /**
     * Settings of the logged-in user that library code reads; the app's Application supplies
     * them by implementing this interface.
     */
    public interface AppSettingOption {
        /** The logged-in user's id (0 when nobody is logged in). */
        long getUid();

        /** The name of the current class, or null. */
        String getClassName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /** The app's label as the manifest gives it. */
    public String getAppName() {
        return String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
    }

    /** This application's settings, or null when it supplies none. */
    public AppSettingOption getAppSettingOption() {
        return this instanceof AppSettingOption ? (AppSettingOption) this : null;
    }
}
