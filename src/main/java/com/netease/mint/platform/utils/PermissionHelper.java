package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and runs onGranted once all are held, or onDenied. The activity
 * keeps the request and hands it its onRequestPermissionsResult.
 */
public class PermissionHelper {

    /**
     * What runs when the permissions are granted or denied.
     */
    public abstract static class Callback {
        protected abstract void call();
    }

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private Callback granted;
    private Callback denied;
    private int requestCode;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String... names) {
        for (String name : names) {
            permissions.add(name);
        }
        return this;
    }

    public PermissionHelper onGranted(Callback callback) {
        granted = callback;
        return this;
    }

    public PermissionHelper onDenied(Callback callback) {
        denied = callback;
        return this;
    }

    /**
     * Runs onGranted at once when every permission is held; otherwise asks for the missing ones.
     */
    public PermissionHelper request(int requestCode) {
        this.requestCode = requestCode;
        List<String> missing = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            run(granted);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
        return this;
    }

    /**
     * The activity's answer to the request: onGranted when all were granted, onDenied otherwise.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                run(denied);
                return;
            }
        }
        run(grantResults.length > 0 ? granted : denied);
    }

    private static void run(Callback callback) {
        if (callback != null) {
            callback.call();
        }
    }
}
