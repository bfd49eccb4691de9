/*
 * Reads the current connection from the system on every call, with no caching. init, which
 * NetworkMonitor.start calls, must come first: until then sContext is null and every call returns
 * "", as if offline. On mobile the result depends on HTHttpDNS's operator supplier at the moment
 * of the call.
 */
package com.netease.hearttouch.hthttpdns.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.HTHttpDNS;

/**
 * The network type that keys the cache: "" with no network, "wifi_" and the SSID on Wi-Fi,
 * "mobile_" and the operator on mobile ("mobile_cellphone" when the operator is unknown), the
 * type's name otherwise.
 */
public class NetworkTypeProvider {
    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getNetworkType() {
        ConnectivityManager manager = sContext == null ? null
                : (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifi = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
            // getSSID usually wraps the name in double quotes, giving for example wifi_"home".
            // With no WifiInfo the result is just wifi_.
            return "wifi_" + (wifiInfo == null ? "" : wifiInfo.getSSID());
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            OperatorSupplier supplier = HTHttpDNS.getInstance().getOperatorSupplier();
            String operator = supplier == null ? null : supplier.getOperator();
            return "mobile_" + (TextUtils.isEmpty(operator) ? "cellphone" : operator);
        }
        // Other types use the system's type name lowercased in the default locale, so ETHERNET
        // gives ethernet.
        return info.getTypeName().toLowerCase();
    }
}
