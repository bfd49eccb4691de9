/*
 * Supplies device identifiers and Android version details. getDeviceId2 tries the telephony device
 * id first, then a pseudo IMEI built from the clock and kept in CommonPrefs, then a random id held
 * in a static field for the life of the process. The version helper reads Build.VERSION.SDK_INT
 * and looks it up in a static table that is filled once when the class loads.
 */
package com.netease.mint.platform.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.orhanobut.logger.Logger;

public class DeviceUtils2 {
    /**
     * Filled lazily by getCachedDeviceId. It lives only in memory, so a new process generates a
     * new value.
     */
    private static String cachedDeviceId;
    /**
     * Keyed by API level. SparseArray.get returns null for any level missing here, including those
     * newer than M.
     */
    public static final SparseArray<String> ANDROID_VERSION_NAMES = new SparseArray<String>();
    static {
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.CUPCAKE, "1.5");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.DONUT, "1.6");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.ECLAIR, "2.0");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.ECLAIR_0_1, "2.0.1");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.ECLAIR_MR1, "2.1");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.FROYO, "2.2");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.GINGERBREAD, "2.3");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.GINGERBREAD_MR1, "2.3.3");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.HONEYCOMB, "3.0");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.HONEYCOMB_MR1, "3.1");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.HONEYCOMB_MR2, "3.2");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.ICE_CREAM_SANDWICH, "4.0");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1, "4.0.3");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.JELLY_BEAN, "4.1");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.JELLY_BEAN_MR1, "4.2");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.JELLY_BEAN_MR2, "4.3");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.KITKAT, "4.4");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.KITKAT_WATCH, "4.4W");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.LOLLIPOP, "5.0");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.LOLLIPOP_MR1, "5.1");
        ANDROID_VERSION_NAMES.put(Build.VERSION_CODES.M, "6.0");
    }

    /**
     * Returns the same random id on every call within a process once one has been generated. A
     * blank value triggers regeneration.
     */
    public static String getCachedDeviceId() {
        if(StringUtils.isBlank(cachedDeviceId)) {
            cachedDeviceId = StringUtils.generateRandomId();
        }

        return cachedDeviceId;
    }

    /**
     * Falls back in this order: telephony device id, stored pseudo IMEI, in-memory random id. An
     * exception from the telephony lookup, such as a denied permission, is logged and treated like
     * an empty result.
     */
    public static String getDeviceId2(Context context) {
        String result = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
        } catch (Exception e) {
            Logger.t("DeviceUtil").d("getDeviceId fail");
            result = null;
        }

        if (TextUtils.isEmpty(result)) {
            result = getFakeImei(context);
        }

        if (TextUtils.isEmpty(result)) {
            result = getCachedDeviceId();
        }

        return result;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        return androidId;
    }

    private static final String KEY_FAKE_IMEI = "fake_imei";
    private static String getFakeImei(Context context) {
        // A stored value is reused when present, so the pseudo IMEI stays the same across launches
        // once it has been written.
        String result = CommonPrefs.getInstance().getPlainString(KEY_FAKE_IMEI, null);

        if (TextUtils.isEmpty(result)) {
            // The current millisecond count is left-padded with zeros to 15 digits, so
            // 1234567890123 gives "001234567890123". The cut below matters only if the count ever
            // has more than 15 digits.
            result = String.format("%015d", System.currentTimeMillis());

            if (result.length() > 15) {
                result = result.substring(0, 15);
            }

            CommonPrefs.getInstance().putString(KEY_FAKE_IMEI, result);
        }

        return result;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns null when the running API level is not in ANDROID_VERSION_NAMES.
     */
    public static String getAndroidVersionName() {
        int sdkInt = getSdkInt();
        return ANDROID_VERSION_NAMES.get(sdkInt);
    }


}
