/*
 * Reads connectivity state from Android system services. getNetworkType2 turns the active network
 * into a code: -1 means disconnected, 0 means a connected network that is not mobile, and 1 to 4
 * are mobile generations worked out by classifyNetworkType. getCurrentNetworkName maps that code
 * to a label for the application context. The WiFi helpers return the SSID and MAC address, or an
 * ad-hoc type name. The methods share no state.
 */
package com.netease.pineapple.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.LiveApplication;

/**
 * 获取网络信息的工具类
 */
public class NetworkUtils {
    /**
     * A plain holder filled by getWifiInfo. The SSID it holds has already been passed through
     * normalizeSsid.
     */
    public static class WifiDetails {
        private String ssid;
        private String macAddress;

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }
    }

    /**
     * @return true: 表示wifi已连接
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // WiFi is reported only when there is an active network, it is connected, and its type is
        // TYPE_WIFI. Any other case gives false.
        boolean isWifi = true;
        if (null == networkInfo || !networkInfo.isConnected()
                || (ConnectivityManager.TYPE_WIFI != networkInfo.getType())) {
            isWifi = false;
        }

        return isWifi;
    }
    /**
     * 网络是否连接的判断
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    /**
     * 获取当前网络类别
     */
    public static int getNetworkType2(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A connected network of any type other than mobile returns 0, so a non-WiFi, non-mobile
        // connection also counts as 0.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int network = telephonyManager.getNetworkType();
                return classifyNetworkType(network);
            }
            return 0;
        }
        return -1;
    }

    public static String getCurrentNetworkName() {
        // This uses the application instance rather than a caller context. Code 4 and any
        // unexpected code both give "unknown". For example, LTE is classified as 3 and labelled
        // "4g".
        switch (getNetworkType2(LiveApplication.getInstance())) {
            case -1:
                return "unconnected";
            case 0:
                return "wifi";
            case 1:
                return "2g";
            case 2:
                return "3g";
            case 3:
                return "4g";
            case 4:
                return "unknown";
            default:
                return "unknown";
        }

    }

    /**
     * [网络分类]
     * @param telephoneyNetType 系统服务分类的网络类别
     */
    private static int classifyNetworkType(int telephoneyNetType) {
        // Mobile technologies are grouped into 1 (2G), 2 (3G) and 3 (LTE). Any type not listed,
        // including unknown ones, falls through to 4.
        switch (telephoneyNetType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return 1;

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * 网络是否已连接。
     */
    public static final boolean isConnectedType(int type) {
        // This is intended for codes from getNetworkType2. Only -1 counts as disconnected, so 0
        // through 4 all return true.
        return type != -1;
    }

    /**
     * 获取WiFi信息
     */
    public static WifiDetails getWifiInfo(Context context) {
        // Any exception from the WiFi service is logged and turned into a null return.
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                String ssid = info.getSSID();
                String macAddress = info.getMacAddress();
                // Details are returned when either the SSID or the MAC address is present. A null
                // is returned only when both are empty.
                if (!TextUtils.isEmpty(ssid) || !TextUtils.isEmpty(macAddress)) {
                    WifiDetails wifiDetails = new WifiDetails();

                    wifiDetails.setSsid(normalizeSsid(ssid));
                    wifiDetails.setMacAddress(macAddress);
                    return wifiDetails;
                }
            }
        } catch (Exception e) {
            com.netease.cm.core.log.Logger.log("NetUtils", "method getWifiInfo : " + e.toString());
        }
        return null;
    }

    /**
     * Android reports an SSID wrapped in double quotes when it decodes as text, and this strips
     * that wrapping, so "\"Home\"" becomes "Home". A null or empty SSID becomes "".
     */
    private static String normalizeSsid(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            ssid = "";
        } else if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        return ssid;
    }

    public static String getNetworkTypeName(Context context) {
        // This returns uppercase "WIFI" or a mobile subtype name, unlike the lowercase labels from
        // getCurrentNetworkName. It stays "unknown" when the ACCESS_WIFI_STATE permission is not
        // granted, when no network is connected, or when an exception is caught.
        String netType = "unknown";
        try {
            PackageManager pm = context.getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm
                    .checkPermission("android.permission.ACCESS_WIFI_STATE",
                            context.getPackageName()));
            if (permission) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return netType;
                }
                NetworkInfo.State wifi = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                // WiFi is checked before mobile, so a device connected to both reports "WIFI".
                if (wifi == NetworkInfo.State.CONNECTED) {
                    netType = "WIFI";
                } else {
                    NetworkInfo networkInfo = connectivityManager
                            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo.State mobile = networkInfo.getState();
                    if (mobile == NetworkInfo.State.CONNECTED) {
                        // The subtype name comes from the platform, such as "LTE", and is not one
                        // of the codes used by classifyNetworkType.
                        netType = networkInfo.getSubtypeName();
                        Logger.log("net type", netType);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return netType;
    }
}
