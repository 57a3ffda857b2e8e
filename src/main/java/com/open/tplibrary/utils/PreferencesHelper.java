/*
 * Keeps app state in one private SharedPreferences file behind a lazily created singleton. Each
 * access fetches the file again through the BaseApplication instance, so that instance must
 * already exist. Beans are stored as Gson JSON under "bean_" plus the fully qualified class name,
 * so there is one slot per class and saving another bean of the same class overwrites it. Per-user
 * flags append the uid to their key prefix. Every write uses apply(), so the value is readable at
 * once while the disk write happens asynchronously.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.open.tplibrary.base.BaseApplication;

/**
 * The app's saved state (SharedPreferences "tplibrary_prefs"): the logged-in user's beans, the
 * login flag and name, and the small per-user flags the screens keep.
 */
public class PreferencesHelper {
    private static final String FILE = "tplibrary_prefs";
    private static final String BEAN_PREFIX = "bean_";
    private static final String LOGIN = "login";
    private static final String USER_LOGIN_NAME = "user_login_name";
    private static final String USER_POP = "user_pop_";
    private static final String SCHEDULE_FIRST = "schedule_first";
    private static final String UNREAD_HOMEWORK = "unread_homework";
    private static final String WEICHAT_FRIEND_FOR_INVITE = "weichat_friend_for_invite";
    private static final String INTEGRAL_DIALOG = "integral_dialog_";
    private static final String WRONG_STR = "wrong_str";

    private static PreferencesHelper instance;
    private final Gson gson = new Gson();

    /**
     * The synchronized method stops two threads from each creating a separate instance on first
     * use.
     */
    public static synchronized PreferencesHelper getInstance() {
        if (instance == null) {
            instance = new PreferencesHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Saves a bean as JSON under its class name. */
    public void saveBean(Object bean) {
        if (bean != null) {
            // A null bean writes nothing, so it leaves any stored bean of that class in place.
            putString(BEAN_PREFIX + bean.getClass().getName(), gson.toJson(bean));
        }
    }

    /** The bean saved under the class name, or null. */
    public <T> T getBean(Class<T> clazz) {
        String json = getString(BEAN_PREFIX + clazz.getName());
        // Because the key is the class name, a bean saved under one class can only be read back
        // with that same class.
        return json == null ? null : gson.fromJson(json, clazz);
    }

    public String getString(String key) {
        // Returns null when the key is absent. getUserLoginName and getWrongStr return "" instead.
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean isLogin() {
        return prefs().getBoolean(LOGIN, false);
    }

    public void saveLogin(boolean login) {
        prefs().edit().putBoolean(LOGIN, login).apply();
    }

    public String getUserLoginName() {
        return prefs().getString(USER_LOGIN_NAME, "");
    }

    public void saveUserLoginName(String name) {
        putString(USER_LOGIN_NAME, name);
    }

    /** How often the user's pop-up was shown (0 at first). */
    public int getUserPop(String uid) {
        // The key is the prefix plus the uid, so a null uid becomes "user_pop_null" through string
        // concatenation.
        return prefs().getInt(USER_POP + uid, 0);
    }

    public void saveUserPop(String uid, int count) {
        prefs().edit().putInt(USER_POP + uid, count).apply();
    }

    /** True until the schedule guide has been seen. */
    public boolean getScheduleFirst() {
        // The default is true, so on a fresh install this reports the first time.
        return prefs().getBoolean(SCHEDULE_FIRST, true);
    }

    public void saveScheduleFirstIsFirst(boolean first) {
        prefs().edit().putBoolean(SCHEDULE_FIRST, first).apply();
    }

    public boolean isUnreadHomework() {
        return prefs().getBoolean(UNREAD_HOMEWORK, false);
    }

    public void saveIsUnreadHomework(boolean unread) {
        prefs().edit().putBoolean(UNREAD_HOMEWORK, unread).apply();
    }

    public void setWeiChatFriendForInvite(int type) {
        prefs().edit().putInt(WEICHAT_FRIEND_FOR_INVITE, type).apply();
    }

    /** True until the user turned the points dialog off. */
    public boolean getIntegraDialog(String uid) {
        // The default is true, so a user who has never saved a choice sees the dialog.
        return prefs().getBoolean(INTEGRAL_DIALOG + uid, true);
    }

    public void saveIntegralDialog(String uid, boolean show) {
        prefs().edit().putBoolean(INTEGRAL_DIALOG + uid, show).apply();
    }

    public String getWrongStr() {
        return prefs().getString(WRONG_STR, "");
    }

    public void saveWrongStr(String value) {
        putString(WRONG_STR, value);
    }
}
