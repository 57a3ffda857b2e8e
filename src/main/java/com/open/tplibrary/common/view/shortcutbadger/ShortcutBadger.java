package com.open.tplibrary.common.view.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the unread count on the app's launcher icon through the launcher badge broadcast
 * (android.intent.action.BADGE_COUNT_UPDATE) that badge-aware launchers listen for.
 */
public final class ShortcutBadger {
    private static final String ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    private ShortcutBadger() {
    }

    /** Returns false when the app has no launcher activity to badge. */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) return false;
        Intent intent = new Intent(ACTION);
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
        return true;
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
