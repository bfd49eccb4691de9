/*
 * Reads facts about the app and device: version name, package name, manifest meta-data such as the
 * SDK version and channel, a coarse CPU label, and whether the app's task is on top. Package
 * lookups catch their exceptions, pass them to CrashReporter and fall back to an empty string.
 * getCpuArch builds its label from the text that readCpuInfo takes from /proc/cpuinfo.
 * isX86Emulator tests that label.
 */
package com.netease.mint.platform.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mint.platform.callback.MintConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public class DeviceUtils {

    private static String[] requiredPermissions = new String[]{

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static String getAppVersionName(Context context){

        String versionName = "";
        try {
            PackageInfo pi=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // A null or empty versionName becomes "". If getPackageInfo throws, the exception is
            // reported and "" is still returned.
            if(versionName == null || versionName.length() <= 0){
                versionName = "";
            }
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
        return versionName;
    }

    public static String getPackageName2(Context context){

        String packageName = "";
        try {
            packageName=context.getPackageName();
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
        return packageName;
    }

    public static String getSdkVersion() {
        String sdkVersion = getMetaData("MINT_SDK_VERSION");
        return sdkVersion;
    }

    public static String getChannel() {
        // The value from PackerNg.a is used when it is non-empty. Otherwise the APP_CHANNEL
        // meta-data entry is used, and "" when that is empty too.
        String channel = PackerNg.a(MintConfig.getAppContext());
        if(TextUtils.isEmpty(channel)) {
            if (!TextUtils.isEmpty(getMetaData("APP_CHANNEL"))) {
                channel = getMetaData("APP_CHANNEL");
            } else {
                channel = "";
            }
        }
        return channel;
    }


    public static String getMetaData(String tag){
        String value = "";
        try {
            // Reads the manifest meta-data through MintConfig's app context, so that context must
            // already be set. An absent tag makes getString return null, which is passed back as
            // is. If the meta-data bundle itself is missing, the resulting exception is reported
            // and "" is returned.
            ApplicationInfo appInfo = MintConfig.getAppContext().getPackageManager().getApplicationInfo(MintConfig.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(tag);
        } catch (Exception e) {
            CrashReporter.reportException(e);
        }
        return value;
    }



    public static boolean isX86Emulator(){
        // This is true only for the label "x86_none". That label comes from the "Intel" shortcut
        // in readCpuInfo, or from text that names Intel without neon, vfpv3 or " vfp".
        if ("x86_none".equals(DeviceUtils.getCpuArch())) {
            return true;
        }
        return false;
    }

    public static String getCpuArch() {
        String uid = "unknown";
        String cpuInfo = readCpuInfo();
        if (!TextUtils.isEmpty(cpuInfo)) {
            String simpleName = null;
            // The families are tested in order, so the first match wins. Text that names none of
            // them returns "unknown" at once. The suffix is the first of neon, vfpv3 and " vfp"
            // that is found, otherwise "_none". Example: text with "ARMv7" and "neon" gives
            // "armv7_neon".
            if (cpuInfo.contains("ARMv5")) {
                simpleName = "armv5";
            } else if (cpuInfo.contains("ARMv6")) {
                simpleName = "armv6";
            } else if (cpuInfo.contains("ARMv7")) {
                simpleName = "armv7";
            } else if (cpuInfo.contains("Intel")){
                simpleName = "x86";
            }
            else {
                return uid;
            }
            if (cpuInfo.contains("neon")) {
                simpleName += "_neon";
            } else if (cpuInfo.contains("vfpv3")) {
                simpleName += "_vfpv3";
            } else if (cpuInfo.contains(" vfp")) {
                simpleName += "_vfp";
            } else{
                simpleName += "_none";
            }
            uid = simpleName;
        }
        return uid;

    }

    public static String readCpuInfo(){
        String cpuinfo = "";
        // On an x86 ABI the file is not read. The fixed text "Intel" makes getCpuArch return
        // "x86_none".
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return "Intel";
        }
        RandomAccessFile reader = null;
        try {
            // Only the first 1024 bytes are read, so markers that appear later in the file are not
            // seen.
            byte[] buffer = new byte[1024];

            reader = new RandomAccessFile("/proc/cpuinfo", "r");
            reader.read(buffer);
            String cpuAbbrString = new String(buffer);
            // A short read leaves zero bytes at the end of the buffer. Cutting at the first NUL
            // character removes them.
            int end = cpuAbbrString.indexOf(0);
            if (-1 != end) {
                cpuAbbrString = cpuAbbrString.substring(0, end);
            }
            cpuinfo = cpuAbbrString;
        } catch (IOException e) {
            e.printStackTrace();
        } finally  {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuinfo;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On API 21 and later getRunningTasks reports only the caller's own tasks. An empty list
        // counts as not in the foreground.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.isEmpty()) {
            return false;
        }
        // Only the top task is asked for. The app counts as in the foreground when that task's top
        // activity has this app's package name.
        String topActivity = tasksInfo.get(0).topActivity.getPackageName();
        if (!TextUtils.isEmpty(topActivity) && topActivity.equals(getPackageName2(context))) {
            return true;
        }
        return false;
    }
}
