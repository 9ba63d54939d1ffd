package com.sohu.jch.rloud.util;

import android.util.Log;

/** Stand-in for the Sohu RTC SDK's NBMLogCat: logs to logcat. */
public class NBMLogCat {
    private static final String TAG = "NBMLogCat";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
