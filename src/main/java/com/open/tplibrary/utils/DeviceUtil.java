package com.open.tplibrary.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Device state.
 */
public class DeviceUtil {
    /** Whether the user lets this app post notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
