/*
 * Strings in private SharedPreferences files chosen by file, each under key.
 */
package com.gartadex.lib_base.utils;

import android.content.Context;

public class SPUtil {

    public static void save(Context context, String file, String key, String value) {
        // apply() writes to disk later, but getString sees the new value at once.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** A value that was never stored reads as "0". */
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "0");
    }
}
