/*
 * Wraps runtime permission checks for support-library activities. One method checks that every
 * permission is granted. Another requests only the missing ones and returns whether nothing was
 * missing. A third opens this app's settings page and finishes the calling activity.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.io.File;

/**
 * Permission util
 */
public class PermissionUtil {

    /**
     * Apply for permission if needed
     *
     * @param activity
     * @param permissions
     * @param requestCode
     * @return if permission granted
     */
    public static boolean requestPermissionsIfNeeded(FragmentActivity activity, String[] permissions, int requestCode) {
        if (permissions != null && permissions.length > 0) {
            int permissionGrantedResults[] = new int[permissions.length];
            String permissionsNeeded = null;
            for (int i = 0; i < permissions.length; i++) {
                permissionGrantedResults[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
                if (permissionGrantedResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (permissionsNeeded == null){
                        permissionsNeeded = permissions[i];
                    } else {
                        // Missing names are joined with File.separator and split again for the
                        // request. The request therefore holds exactly the missing permissions, in
                        // their original order, provided no name contains that separator.
                        permissionsNeeded = permissionsNeeded + File.separator + permissions[i];
                    }
                }
            }
            if (permissionsNeeded != null) {
                // Returns false after starting the request. The result arrives later through the
                // activity's permission-result callback for requestCode.
                ActivityCompat.requestPermissions(activity, permissionsNeeded.split(File.separator), requestCode);
            } else {
                return true;
            }
        } else {
            // A null or empty array counts as nothing to request, so the method reports true.
            return true;
        }
        return false;
    }


    public static boolean hasPermissions(FragmentActivity activity, String[] permissions){
        // A null or empty array gives true. Otherwise the first permission that is not granted
        // ends the loop with false.
        if (permissions != null && permissions.length > 0) {
            for (int i= 0; i < permissions.length; i++ ){
                int grant = ContextCompat.checkSelfPermission(activity, permissions[i]);
                if (grant != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * open app setting
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        // NEW_TASK lets settings start in its own task, and the package URI selects this app's
        // details page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        // The caller is finished right after settings launches, so returning from settings does
        // not come back to it.
        activity.finish();
    }
}
