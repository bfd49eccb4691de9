package com.netease.pineapple.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.LiveApplication;

import java.util.UUID;

/**
 * Device and app facts the requests, reports and settings pages send or show.
 */
public class DeviceUtils {

    private static final String PREFS_DEVICE = "sp_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    /**
     * A random id made on first use and kept in the app's preferences, so it stays the same
     * across starts.
     */
    public static synchronized String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences prefs = context.getApplicationContext()
                    .getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
            deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).commit();
            }
        }
        return deviceId;
    }

    /**
     * The system's ANDROID_ID, or "" when the system has none.
     */
    public static String getSecondaryDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getAppVersion(Context context) {
        return DeviceUtils2.getAppVersionName(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtils2.getAppVersionName(context);
    }

    /**
     * The app's version code, or "" when the package lookup fails.
     */
    public static String getBuildInfo(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(pi.versionCode);
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    public static String getSystemVersion() {
        return DeviceUtils2.getOsVersion();
    }

    /**
     * The mobile network operator's name, or "" without a telephony service.
     */
    public static String getServiceProvider(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Drops the characters an HTTP header value can't hold (controls and non-ASCII).
     */
    public static String toHeaderValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 0x20 && c < 0x7f) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * True while one of the app's activities is started.
     */
    public static boolean isForeground(Context context) {
        return ApplicationStateMonitor.getInstance().isForeground();
    }

    /**
     * Whether the user lets the app show notifications, which push messages need.
     */
    public static boolean isPushEnabled() {
        return NotificationManagerCompat.from(LiveApplication.getInstance()).areNotificationsEnabled();
    }

    /**
     * Opens the system's settings page of this app.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
