package com.open.tpcommon.utils;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Analytics stand-in: a plain local replacement for the hosted analytics service. It only logs each event
 * and keeps it in memory ({@link #getEvents()}); it sends nothing anywhere.
 */
public class TongJiUtils {
    private static final String TAG = "TongJi";
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void tongJiOnEvent(Context context, String eventId) {
        EVENTS.add(eventId);
        Log.i(TAG, "event " + eventId);
    }

    /** The events recorded so far, oldest first. */
    public static List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
