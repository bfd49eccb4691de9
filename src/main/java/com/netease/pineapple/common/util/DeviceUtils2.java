/*
 * Static device helpers: the OS release and model from Build, the app's version name from the
 * package manager, and showing or hiding the soft keyboard for an EditText.
 */
package com.netease.pineapple.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.pineapple.common.log.Logger;

/**
 * 设备相关工具类
 */
public class DeviceUtils2 {

    public static String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        return release;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns an empty string when the package lookup fails; the exception is only logged.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
        }
        return versionName;
    }


    /**
     * Any exception is logged and swallowed here, while showKeyboard lets exceptions propagate to
     * the caller.
     */
    public static void hideKeyboard(Context context, EditText editText) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
