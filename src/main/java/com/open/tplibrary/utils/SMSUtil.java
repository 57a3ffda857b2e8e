/*
 * Registers itself in the constructor as an observer of the SMS provider and its descendants, with
 * callbacks on the main looper. Each change re-queries the inbox for the newest body, extracts a
 * code and hands it to the action. A code equal to the last one delivered is dropped. A
 * SecurityException during registration or a query is only logged.
 */
package com.open.tplibrary.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.functions.Action1;

/**
 * Reads the verification code of an arriving SMS: from its creation on, the first 4-6 digit
 * number of each new inbox message goes to the action. Without the SMS permission it stays
 * silent.
 */
public class SMSUtil extends ContentObserver {
    private static final Uri SMS_URI = Uri.parse("content://sms/");
    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds require a standalone run of digits. For example, "code 123456, 20 min"
     * yields "123456", while "1234567" matches nothing.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Context context;
    private final Action1<String> action;
    private String lastCode;

    public SMSUtil(Context context, Action1<String> action) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.action = action;
        try {
            context.getContentResolver().registerContentObserver(SMS_URI, true, this);
        } catch (SecurityException e) {
            LogUtil.e("SMSUtil", String.valueOf(e));
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        try (Cursor cursor = context.getContentResolver().query(INBOX_URI, new String[]{"body"}, null, null,
                "date desc")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // String.valueOf turns a null body into "null", which contains no digits and so
            // produces no match.
            Matcher matcher = CODE.matcher(String.valueOf(cursor.getString(0)));
            // Remembering the last code means repeated change callbacks for the same message do
            // not deliver its code twice.
            if (matcher.find() && !matcher.group(1).equals(lastCode)) {
                lastCode = matcher.group(1);
                action.call(lastCode);
            }
        } catch (SecurityException e) {
            LogUtil.e("SMSUtil", String.valueOf(e));
        }
    }
}
