/*
 * Builds an OkHttp Dns that answers from HTTP DNS addresses for one host, or returns null so the
 * caller keeps normal system resolution. createDns checks, in order, the whitelist's enabled flag,
 * whether the host is allowed, whether an HTTP proxy is configured, and whether the async HTTP DNS
 * lookup returned any IPs. Each failed check logs a reason and returns null. isProxyEnabled reads
 * the proxy from system properties on API 14 and above, and from the older android.net.Proxy calls
 * below that.
 */
package com.netease.pineapple.util;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.HTHttpDNS;
import com.netease.pineapple.common.log.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * 使用HttpDNS 网络层
 */

public class HttpDnsProvider {
    /**
     * 配置了httpdns并且在白名单中才开启httpdns功能
     *
     * @param host 给定的 host
     * @return 如果开启httpdns, 返回一个 Dns, 否则返回 null
     */
    public static Dns createDns(final String host, Context context) {
        if (!HostWhitelist.isEnabled()) {
            Logger.debug("HttpDNS", "DISABLED");
            return null;
        }

        if (HostWhitelist.isAllowed(host)) {
            // Behind a proxy, the proxy resolves the target host, so no custom resolver is built.
            if (isProxyEnabled(context)) {
                Logger.debug("HttpDNS", "PROXY DETECTED, proxy will handle request: " + host);
                return null;
            } else {
                // use asyn method
                final List<String> ips = HTHttpDNS.getInstance().getIpListByHostAsync(host);
                // The IP list is fetched once here and captured by the resolver. Every later
                // lookup reuses this snapshot. A null or empty list falls back to operator DNS.
                if (ips == null || ips.isEmpty()) {
                    Logger.debug("HttpDNS", "use LOCAL DNS(Operator DNS service): " + host);
                    return null;
                }

                return new Dns() {
                    @Override
                    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                        List<InetAddress> inetAddresses;
                        // The resolver is bound to the one host it was created for. Any other
                        // hostname goes to Dns.SYSTEM.
                        if (!host.equals(hostname)) {
                            Logger.debug("HttpDNS", "PROXY DETECTED, proxy will handle request: " + host);
                            inetAddresses = Dns.SYSTEM.lookup(hostname);
                            return inetAddresses;
                        }

                        inetAddresses = new ArrayList<InetAddress>();
                        String ipStr = "";
                        for (String ip : ips) {
                            // For an IP literal, getByName only parses the string and does no
                            // network lookup. A malformed entry makes the lookup throw
                            // UnknownHostException.
                            inetAddresses.add(InetAddress.getByName(ip));
                            ipStr += (ip + " ");
                        }

                        Logger.debug("HttpDNS", "use CUSTOM DNS(HttpDNS service): "
                                + "host: " + host + " ips: " + ipStr);
                        return inetAddresses;
                    }
                };
            }
        }

        Logger.debug("HttpDNS", "UNSUPPORTED HOST: " + host);
        return null;
    }

    /*
    * 代理模式下不使用HTTPDNS
    * */
    public static boolean isProxyEnabled(Context context) {
        String proxyAddress;
        int proxyPort;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = -1;
            try {
                // A missing or empty port becomes -1. An unparsable port leaves the -1 set above.
                // Both cases count as no proxy.
                proxyPort = Integer.parseInt((TextUtils.isEmpty(portStr) ? "-1" : portStr));
            } catch (NumberFormatException e) {
            }
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort > 0);
    }
}
