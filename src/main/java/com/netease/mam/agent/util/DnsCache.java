/*
 * Supplies a DNS server string for the current network, preferring a per-Wi-Fi cache over the
 * system property net.dns1. On Wi-Fi, getDnsServer reads the entry cached under the current SSID
 * key. On a miss it queues a DnsFetchTask on a single background thread and answers this call with
 * the system value. The task parses the server out of NetDiagnoManager's ns info and stores it
 * under the SSID key. Failures set lastFailureTime, which holds back new fetches for 30 minutes
 * unless a network change on Wi-Fi clears it. Entries expire after 3 hours, and the refreshing
 * flag keeps fetches from overlapping.
 */
package com.netease.mam.agent.util;

import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.netdiagno.NetDiagnoManager;
import com.netease.mam.agent.transaction.TransactionManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Assistant Class which caches nameservers list
 */
public class DnsCache {

    /**
     * Keyed by NetworkUtil.getSsid(), which is BSSID plus SSID, or "null" when unknown. Guarded by
     * its own monitor, not the class lock.
     */
    private final static Map<String, DnsEntry> dnsCacheMap = new HashMap<String, DnsEntry>();
    /**
     * Null until the first load. Afterwards each load stores an entry, including "undefined" when
     * the lookup fails.
     */
    private static DnsEntry systemDnsEntry = null;
    /**
     * Back-off after a failed fetch: 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long DNS_REFRESH_INTERVAL_MS = 30 * 60 * 1000;


    /**
     * True from submit until the task's finally block. It is volatile because the worker clears it
     * without holding dnsCacheMap.
     */
    private static volatile boolean refreshing = false;

    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * get cached nameserver Info according to current SSID
     *
     * @return DNS info
     */
    private static String getCachedServerForSsid() {
        String key = NetworkUtil.getSsid();
        // Holding the map's lock keeps the containsKey/get pair consistent with puts from the
        // fetch task.
        synchronized (dnsCacheMap) {
            if (dnsCacheMap.containsKey(key)
                    && !dnsCacheMap.get(key).isExpired()) {
                return dnsCacheMap.get(key).dnsServer;
            }
        }
        return null;
    }

    /**
     * Reloads net.dns1 once the cached entry is missing or older than the TTL. It returns
     * "undefined" only if no entry exists after that.
     */
    private static synchronized String getSystemDnsServer() {
        String dnsServer = "undefined";
        if (systemDnsEntry == null || systemDnsEntry.isExpired()) {
            loadSystemDns();
        }
        if (systemDnsEntry != null) {
            dnsServer = systemDnsEntry.dnsServer;
        }
        return dnsServer;
    }

    private static long lastFailureTime = 0;

    private static void scheduleDnsRefresh() {
        synchronized (dnsCacheMap) {
            // Re-checks the cache under the same lock the task writes under, so a result stored
            // since the caller's miss cancels the fetch.
            if (getCachedServerForSsid() == null) {
                if (refreshing) {
                    return;
                }
                refreshing = true;
                executor.submit(new DnsFetchTask());
            }
        }
    }

    /**
     * The no-arg placeholder is stamped one TTL in the past, so it already counts as expired. Both
     * paths below replace it. A failed lookup still caches "undefined" for the full TTL, so
     * reflection is not retried on every call.
     */
    private static synchronized void loadSystemDns() {
        systemDnsEntry = new DnsEntry();
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", String.class);
            // SystemProperties.get is static, so invoke gets a null receiver.
            String value = (String) method.invoke(null, "net.dns1");
            systemDnsEntry = new DnsEntry(System.currentTimeMillis(), value);
        } catch (Exception e) {
            systemDnsEntry = new DnsEntry(System.currentTimeMillis(), "undefined");
            AgentLog.logDebug("getDnsFromSysProp error: " + e.getMessage());
        }
    }

    /**
     * Does nothing while unreachable. On Wi-Fi it clears lastFailureTime, so later misses on the
     * new network are not held back by an earlier failure.
     */
    static void refreshOnNetworkChange() {
        if (NetworkUtil.getNetworkType() > NetworkUtil.NOTREACHABLE) {
            loadSystemDns();
            if (NetworkUtil.getNetworkType() == NetworkUtil.WIFI) {
                scheduleDnsRefresh();
                lastFailureTime = 0;
            }
        }
    }



    /**
     * Wraps the text as {"message": ...} and queues it as debug data; a JSON error drops the
     * report.
     */
    private static void reportDnsError(String message) {
        try {
            JSONObject content = new JSONObject();
            content.put("message", message);
            DebugData errorData = new DebugData("get_dns_server_error", content.toString());
            TransactionManager.getInstance().enqueueDebugData(errorData);
        } catch (JSONException e) {
            //ignore
        }
    }

    /**
     * returns the current SSID`s nameserver Info
     *
     * @return the current SSID`s nameserver Info
     */
    public static String getDnsServer() {
        // Returns null when unreachable. On a Wi-Fi miss a fetch is scheduled only if more than 30
        // minutes passed since the last failure. With lastFailureTime = 0 the first miss
        // qualifies, unless a fetch is already running.
        String dns = null;
        if (NetworkUtil.getNetworkType() == NetworkUtil.NOTREACHABLE) {
            return dns;
        }
        if (NetworkUtil.getNetworkType() == NetworkUtil.WIFI) {
            dns = getCachedServerForSsid();
            if (dns == null) {
                if (System.currentTimeMillis() - lastFailureTime > DNS_REFRESH_INTERVAL_MS) {
                    scheduleDnsRefresh();
                }
                //if no dns data in current ssid cache,use system dns
                dns = getSystemDnsServer();
            }
        } else {
            //other mobile network
            dns = getSystemDnsServer();
        }
        return dns;
    }

    private static void markFailure() {
        lastFailureTime = System.currentTimeMillis();
    }

    static class DnsEntry {
        /**
         * 3 * 60 * 60 * 1000 = 10,800,000 ms. An entry exactly that old already counts as expired.
         */
        final static long CACHE_TTL_MS = 3 * 60 * 60 * 1000;
        long timestamp;
        String dnsServer;

        public DnsEntry() {
            this.timestamp = System.currentTimeMillis() - CACHE_TTL_MS;
            this.dnsServer = "undefined";
        }

        public DnsEntry(long timeStamp, String dnsServer) {
            this.timestamp = timeStamp;
            this.dnsServer = dnsServer;
        }

        boolean isExpired() {
            return System.currentTimeMillis() - timestamp >= CACHE_TTL_MS;
        }
    }

    static class DnsFetchTask implements Runnable {

        @Override
        public void run() {
            try {
                if (NetworkUtil.getNetworkType() == NetworkUtil.WIFI) {
                    String result = NetDiagnoManager.getNsInfo();
                    // The server is cut from between the "dns = " marker and the next ';'. If no
                    // ';' follows, indexOf gives -1, substring throws, and the catch records a
                    // failure.
                    if (result != null && result.contains("dns = ")) {
                        int index = result.indexOf("dns = ");
                        String dns = result.substring(index + 7, result.indexOf(";", index) - 1);
                        String ssid = NetworkUtil.getSsid();
                        synchronized (dnsCacheMap) {
                            dnsCacheMap.put(ssid, new DnsEntry(System.currentTimeMillis(), dns));
                        }
                    } else {
                        markFailure();
                        // Every miss counts as a failure, but null results and unresolved-host
                        // messages are not reported.
                        if (result != null && !result.contains("Unable to resolve host")) {
                            reportDnsError("nstool result did not contains dns : " + result);
                        }
                    }
                }
            } catch (Exception e) {
                markFailure();
            } finally {
                // Cleared in finally so an exception cannot leave the flag true, which would block
                // every later fetch.
                refreshing = false;
            }
        }
    }
}
