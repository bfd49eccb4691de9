/*
 * Holds one static, mutable list of activities that any code may read or change.
 */
package com.netease.mint.platform.mvp.audience;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public static List<Activity> activities = new ArrayList<>();
}
