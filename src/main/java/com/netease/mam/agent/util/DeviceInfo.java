/*
 * Supplies device and app facts for the agent: a stable device id, the model, the OS and SDK
 * versions, the app version and whether it changed since the last run, and whether the current
 * process is the main one. The device id, model and app version are cached in static fields after
 * the first lookup. The app version and a fallback UUID are also kept through PreferenceUtil.
 */
package com.netease.mam.agent.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.netease.mam.agent.MamAgent;

import java.lang.reflect.Field;
import java.util.UUID;

public class DeviceInfo {
  private static final String DEFAULT_ANDROID_ID = "9774d56d682e549c";
  private static final String APP_VERSION_KEY = "appVersion";
  private static String appVersionName = null;
  private static String deviceId = null;
  private static String deviceModel = null;

  /**
   * <p>获取设备唯一ID，基于序列号、Android ID、Wifi Mac地址和设备型号计算
   * <br />此函数会有Wifi权限检查，需要获取到Wifi Mac地址
   */
  public static String getDeviceId(Context context) {
    if (context == null) {
      return null;
    }

    // Computed once: the serial, Android ID, Wi-Fi MAC and model are concatenated and hashed to
    // MD5 hex. A serial or MAC that cannot be read contributes an empty string.
    if (deviceId == null) {
      String serialId = getSerialNumber();
      String androidId = Settings.Secure.getString(context.getContentResolver(),
          Settings.Secure.ANDROID_ID);
      // An Android ID equal to DEFAULT_ANDROID_ID, compared case-insensitively, is dropped the
      // same as a missing one.
      if (androidId == null || androidId.toLowerCase().equals(DEFAULT_ANDROID_ID)) {
        androidId = "";
      }

      String wifiMac = getWifiMacAddress(context);

      String deviceModel = getDeviceModel();

      deviceId = serialId + androidId + wifiMac + deviceModel;
      deviceId = DataEncoder.md5HexOfString(deviceId);
    }
    // If hashing yields an empty id, a random UUID is used instead. It is saved under the "UUID"
    // preference, so it stays the same across launches.
    if (android.text.TextUtils.isEmpty(deviceId)) {
      String uuid = PreferenceUtil.getString("UUID", null);
      if (uuid == null) {
        uuid = UUID.randomUUID().toString();
        PreferenceUtil.putString("UUID", uuid);
      }

      deviceId = uuid;
    }

    return deviceId;
  }

  public static String getDeviceModel() {
    if (deviceModel == null) {
      deviceModel = android.os.Build.MODEL;
    }

    return deviceModel;
  }

  /**
   * <p>获取设备硬件序列号
   */
  private static String getSerialNumber() {
    String serialId = "";
    try {
      // Reads Build.SERIAL by reflection. Any failure, including a missing field, leaves an empty
      // string.
      Field serialField = android.os.Build.class.getField("SERIAL");
      serialId = serialField.get(null).toString();
    } catch (Exception e) {
    }
    return serialId;
  }

  /**
   * <p>获取手机Wifi Mac地址，须在Manifest中配置Wifi权限
   */
  private static String getWifiMacAddress(Context context) {
    String wifiMac = "";
    String permission = "android.permission.ACCESS_WIFI_STATE";
    int res = context.getPackageManager().checkPermission(permission, context.getPackageName());
    // Without ACCESS_WIFI_STATE granted, no MAC is read, and the id loses this part.
    if (res == PackageManager.PERMISSION_GRANTED) {
      try {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
          WifiInfo wifiInfo = wifiManager.getConnectionInfo();
          if (wifiInfo != null) {
            wifiMac = wifiInfo.getMacAddress();
          }
        }
      } catch (Exception e) {
        AgentLog.logDebug(e.getMessage());
      }
    }
    return wifiMac;
  }

  /**
   * <p>获取应用版本号（versionName）
   */
  public static String getAppVersion(Context context) {
    // Cached after the first call. A failed lookup caches "unknown", and setAppVersion can
    // override the cached value.
    if (appVersionName == null) {
      // 从PackageManager获取应用版本号
      try {
        appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
            0).versionName;
      } catch (Exception e) {
        appVersionName = "unknown";
      }
    }
    return appVersionName;
  }

  /**
   * 设置AppVersion
   */
  public static void setAppVersion(String value) {
    appVersionName = value;
  }

  public static String getOsVersion() {
    return android.os.Build.VERSION.RELEASE;
  }

  public static int getSdkVersion() {
    return android.os.Build.VERSION.SDK_INT;
  }

  public static String getPlatformName() {
    return "Android";
  }

  /**
   * <p>判断应用版本是否改变，同时更新appVersion到PreferenceUtil
   */
  public static boolean hasAppVersionChanged() {
    // Defaults to true, so the first run, a differing version and any exception, such as no agent,
    // all count as changed.
    boolean isAppVersionChanged = true;
    try {
      String currentVersion = DeviceInfo.getAppVersion(MamAgent.get().getAgentContext());

      String savedVersion = PreferenceUtil.getString(APP_VERSION_KEY, null);

      // The current version is stored before comparing, so a second call in the same run returns
      // false.
      PreferenceUtil.putString(APP_VERSION_KEY, currentVersion);

      if (savedVersion != null && currentVersion != null) {
        if (savedVersion.equals(currentVersion)) {
          isAppVersionChanged = false;
        }
      }

    } catch (Exception e) {
    }
    return isAppVersionChanged;
  }


  /**
   * 判断当前进程是否为系统主进程
   *
   * @return true 是系统主进程
   */
  public static boolean isMainProcess(Context context) {
    int pid = android.os.Process.myPid();
    // 通过pid获取进程名
    String processName = "";
    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
      if (appProcess.pid == pid) {
        processName = appProcess.processName;
        break;
      }
    }
    // 进程名和包名一致则是主进程
    return processName.equals(context.getPackageName());
  }
}
