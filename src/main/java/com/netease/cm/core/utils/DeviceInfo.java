/*
 * Returns device strings straight from android.os.Build fields: model, display build label,
 * manufacturer and brand, each read on every call.
 */
package com.netease.cm.core.utils;

import android.os.Build;

/**
 * Hardware information
 */

public class DeviceInfo {

    //model of the phone
    public static String getModel() {
        return Build.MODEL;
    }


    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    //manufacturer
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

//    Commercial brand.
    public static String getBrand() {
        return Build.BRAND;
    }
}
