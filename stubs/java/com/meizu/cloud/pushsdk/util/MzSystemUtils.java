/*
 * Stand-in for the Meizu push SDK's system check (com.meizu.cloud.pushsdk.util), which isn't
 * served: a Meizu device names itself in Build.BRAND.
 */
package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MzSystemUtils {

    public static boolean isBrandMeizu() {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
