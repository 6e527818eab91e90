package com.apkfuns.logutils;

import android.util.Log;

/** Stand-in for the LogUtils logging library: e() writes to android.util.Log. */
public class LogUtils {

    public static void e(String msg) {
        Log.e("LogUtils", msg);
    }
}
