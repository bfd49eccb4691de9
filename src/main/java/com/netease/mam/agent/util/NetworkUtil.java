/*
 * Detects the device's network type, Wi-Fi identity and SIM operator and keeps them in static
 * fields for the rest of the agent. updateNetworkType queries ConnectivityManager and maps the
 * active network to code 0, 1, 2, 3, 4 or 5. It refreshes Wi-Fi info on Wi-Fi and refreshes the
 * operator after every attempt. resolveNetworkType serves the cached type, re-querying only when
 * nothing is cached, no agent exists, or the agent's monitor reports a failed registration. The
 * SSID key built here is the one DnsCache uses for its per-network cache.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtil {

    /**
     * network types
     */
    public static final int NOTREACHABLE = 0;
    public static final int MOBILE_NET_2G = 2;//2G
    public static final int MOBILE_NET_3G = 3;//3G
    public static final int MOBILE_NET_4G = 4;//4G
    public static final int WIFI = 5;//wifi
    /**
     * Holds BSSID followed by SSID. It is reset to null on each Wi-Fi refresh, and getSsid turns a
     * null into the text "null".
     */
    private static String ssid;//wifi名称
    private static WifiInfo wifiInfo;//wifi连接信息
    private static String operator;
    /**
     * Raw description of a network that mapped to code 1; null when the last update recognised the
     * network or failed.
     */
    private static String unknownNetwork;

    /**
     * -1 means never computed. resolveNetworkType treats it as a cache miss and never returns it.
     */
    private static int networkType = -1;

    /**
     * get current network type,and store it in a cache
     *
     * @param context Context instance
     */
    public static synchronized void updateNetworkType(Context context) {
        try {
            unknownNetwork = null;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Listed subtypes map to 2, 3 or 4. Any other subtype gets code 1, one
                        // above NOTREACHABLE, and its raw description is kept in unknownNetwork.
                        switch (activeNetwork.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                networkType = MOBILE_NET_2G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                                networkType = MOBILE_NET_3G;
                                break;
                            // These subtypes are counted as 3G as well.
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                networkType = MOBILE_NET_3G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                networkType = MOBILE_NET_4G;
                                break;
                            default:
                                // Format is type|subtype;typeName|subtypeName.
                                unknownNetwork = activeNetwork.getType() + "|" + activeNetwork.getSubtype() + ";" + activeNetwork.getTypeName() + "|" + activeNetwork.getSubtypeName();
                                networkType = NOTREACHABLE + 1;
                                break;
                        }
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        networkType = WIFI;
                        updateWifiInfo(context);
                    } else {
                        // Networks that are neither mobile nor Wi-Fi also get code 1, recorded as
                        // type;typeName.
                        unknownNetwork = activeNetwork.getType() + ";" + activeNetwork.getTypeName();
                        networkType = NOTREACHABLE + 1;
                    }
                } else {
                    networkType = NOTREACHABLE;
                }
            } else {
                networkType = NOTREACHABLE;
            }
        } catch (Exception e) {
            // Any failure counts as unreachable; the operator is still refreshed below.
            networkType = NOTREACHABLE;
            AgentLog.logDebug("getNetworkType error: " + e.getMessage());
        }

        updateOperator(context);
    }

    /**
     * Requires a running agent, since the agent context is read before resolveNetworkType runs.
     */
    public static int getNetworkType() {
        return resolveNetworkType(MamAgent.get().getAgentContext());
    }
    /**
     * get current network type,prefer to use latest value from cache,
     * and if the cache is empty,it will call updateNetworkType() first
     *
     * @param context Context instance
     * @return the current network type
     */
    public static int resolveNetworkType(Context context) {
        // Without an agent, or when registration failed, every call queries the system instead of
        // trusting the cache.
        if (networkType == -1 || MamAgent.get() == null || MamAgent.get().getMonitor().isRegisterFailed()) {
            updateNetworkType(context);
        }
        // Fallback so callers never receive -1.
        if (networkType == -1) {
            networkType = NetworkUtil.NOTREACHABLE;
        }
        return networkType;
    }


    private static void updateWifiInfo(Context context) {
        // Clearing both fields first means a failed lookup leaves no identity from an earlier
        // network. A null WifiManager throws inside the try and is only logged.
        ssid = null;
        wifiInfo = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {

            wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // Joining BSSID and SSID tells apart access points that share one network name.
                ssid = wifiInfo.getBSSID() + wifiInfo.getSSID();
            }
        } catch (Exception e) {
            AgentLog.logDebug(e.toString());
        }
    }

    /**
     * Never returns null. Unknown SSIDs become the text "null", so DnsCache files them all under
     * one key.
     */
    static String getSsid() {
        if (ssid == null) {
            ssid = "null";
        }
        return ssid;
    }

    /**
     * Returns "" when no Wi-Fi info is held. The value comes from the last Wi-Fi update, not a
     * live query.
     */
    public static String getWifiSsid() {
        String wifiSsid = "";
        if (wifiInfo != null) {
            wifiSsid = wifiInfo.getSSID();
        }
        return wifiSsid;
    }

    public static String getWifiBssid() {
        String wifiBssid = "";
        if (wifiInfo != null) {
            wifiBssid = wifiInfo.getBSSID();
        }
        return wifiBssid;
    }

    public static String getUnknownNetwork() {
        return unknownNetwork;
    }

    /**
     * Result is null when there is no TelephonyManager or the SIM operator is null. It is "" on an
     * exception or when the SIM operator code is empty. Otherwise it is "code|name".
     */
    private static void updateOperator(Context context) {
        operator = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operator = tm.getSimOperator();
                if (!TextUtils.isEmpty(operator)) {
                    operator = tm.getSimOperator() + "|" + tm.getSimOperatorName();
                }
            }
        } catch (Exception e) {
            operator = "";
        }
    }

    /**
     * Retries only on null. An empty string from a failed or empty lookup is kept and returned as
     * is.
     */
    public static String getOperator() {
        if (operator == null) {
            updateOperator(MamAgent.get().getAgentContext());
        }
        return operator;
    }


    /**
     *  check for a tun0/ppp0 network interface with a non-loopback address
     * @return true for existing
     */
    public static boolean hasVpnInterface() {
        boolean isVpnUsed = false;
        try {
            NetworkInterface ni = null;
            for (Enumeration<NetworkInterface> list = NetworkInterface.getNetworkInterfaces(); list != null && list
                    .hasMoreElements(); ) {
                NetworkInterface candidate = list.nextElement();
                // Only the first matching interface is examined, even if it has nothing but
                // loopback addresses; any exception leaves the answer false.
                if (candidate.getName().contains("tun0") || candidate.getName().contains("ppp0")) {
                    ni = candidate;
                    break;
                }
            }
            if (ni != null) {
                for (Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr != null && enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (!mInetAddress.isLoopbackAddress()) {
                        isVpnUsed = true;
                        break;
                    }
                }
            }

        } catch (Exception ignored) {

        }

        return isVpnUsed;
    }

}
