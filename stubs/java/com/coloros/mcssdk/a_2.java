/*
 * Stand-in for the OPPO push SDK's support check (com.coloros.mcssdk), which isn't served, under
 * the short name the app calls: a(context) is true where OPPO's push service app
 * (com.coloros.mcs) is installed.
 */
package com.coloros.mcssdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {

    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.coloros.mcs", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
