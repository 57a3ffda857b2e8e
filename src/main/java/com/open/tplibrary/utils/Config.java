package com.open.tplibrary.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Fixed settings the screens read. Web addresses hang off the server endpoint: the system
 * property "parentmanager.endpoint" when set, else a placeholder host.
 */
public class Config {
    /** Server root, with a trailing slash. */
    private static final String ENDPOINT = System.getProperty("parentmanager.endpoint", "http://api.example/");

    /** The page a shared class invitation opens (query added by the sharer). */
    public static final String shareUrl = ENDPOINT + "share/clazz.html";
    /** Logos shown with invitations shared to QQ: parents' and teachers'. */
    public static final String share_qq_p_logo = ENDPOINT + "share/logo_parent.png";
    public static final String share_qq_t_logo = ENDPOINT + "share/logo_teacher.png";

    /** How class icons are shown: cached in memory and on disk. */
    public static final DisplayImageOptions clazzIconDefault = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private static final String QQ_APP_ID = "1000000000";
    private static final String WEIXIN_APP_ID = "wx0000000000000000";

    /** The app id registered with QQ (placeholder; the QQ SDK is a stand-in). */
    public static String getQQAppId() {
        return QQ_APP_ID;
    }

    /** The app id registered with WeChat (placeholder; the WeChat SDK is a stand-in). */
    public static String getWeixinAppId() {
        return WEIXIN_APP_ID;
    }
}
