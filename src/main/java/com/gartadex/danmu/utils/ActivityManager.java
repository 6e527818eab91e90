/*
 * One static list shared by all callers; addActivity appends each activity passed, duplicates
 * included.
 */
package com.gartadex.danmu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities. */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }
}
