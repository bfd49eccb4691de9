/*
 * Stand-in for the Xiaomi push SDK's ROM check (com.xiaomi.mipush.sdk), which isn't served, under
 * the short name the app calls: a(context) is true on MIUI, which names its version in the system
 * property ro.miui.ui.version.name.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

public class b_2 {

    public static boolean a(Context context) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String version = (String) properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(version);
        } catch (Exception e) {
            return false;
        }
    }
}
