/*
 * Checks runtime permissions and requests a missing one through the support library.
 * checkPermission either calls back at once when the permission is held, or starts a request whose
 * outcome arrives in the activity's permission-result callback, where isGranted reads it.
 */
package com.netease.pineapple.vcr.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Context context, String permission, int requestCode) {
        // The context must be an Activity, or the cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
    }

    public static void checkPermission(Context context, String permission, int requestCode, PermissionCallback callback) {
        if (hasPermission(context, permission)) {
            callback.onGranted();
        } else {
            requestPermission(context, permission, requestCode);
        }
    }

    /**
     * Reads only the first result, which matches the single-permission arrays requested here. An
     * empty array counts as denied.
     */
    public static boolean isGranted(int[] grantResults) {
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
