package com.lansalix.video.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's one preferences file (login info, token, server address, drafts, camera choice).
 */
public class SpUtils {

    private static final String NAME = "video_sp";

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, "" when unset. */
    public static String getString(Context context, String key) {
        return getInstance(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getInstance(context).edit().putString(key, value).apply();
    }
}
