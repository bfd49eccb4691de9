/*
 * Reports whether traffic may be proxied: true when SSL pinning is flagged, or when a system HTTP
 * proxy with a non-empty host and a positive port is set.
 */
package com.netease.mam.agent.util;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;

public class ProxyUtil {


    @SuppressWarnings("deprecation")
    private static boolean hasSystemProxy(Context context) {
        String proxyHost;
        int proxyPort;
        // From API 14 the proxy is read from the http.proxyHost and http.proxyPort system
        // properties; older versions use the deprecated Proxy getters. A missing port becomes -1
        // and counts as no proxy, while a non-numeric port throws NumberFormatException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyHost = System.getProperty("http.proxyHost");
            String port = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(port != null ? port : "-1");
        } else {
            proxyHost = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }

        return (!TextUtils.isEmpty(proxyHost) && proxyPort > 0);
    }


    /**
     * whether current network traffic might be proxied
     *
     * @param isSslPinning   if true, the result is always true
     * @return is proxied
     */
    public static boolean isProxyConfigured(boolean isSslPinning) {

        // Without an agent there is no context, so only the pinning flag decides.
        if (MamAgent.get() != null) {
            return isSslPinning || hasSystemProxy(MamAgent.get().getAgentContext());
        } else {
            return isSslPinning;
        }
    }
}
