package com.netease.hearttouch.hthttpdns.utils;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The DNS servers (host or host:port), the primary first; a failed query switches to the next.
 * The setting vcr.server, when set, stands in for them.
 */
public class ServerIpManager {
    private static List<String> sServers = new ArrayList<String>(Arrays.asList("httpdns.example"));
    private static int sIndex;

    public static synchronized void setServer(String primaryIp, String subIp) {
        sServers = new ArrayList<String>(Arrays.asList(primaryIp, subIp));
        sIndex = 0;
    }

    public static synchronized void setServer(String ip) {
        sServers = new ArrayList<String>(Arrays.asList(ip));
        sIndex = 0;
    }

    public static synchronized String getServerIp() {
        String setting = System.getProperty("vcr.server");
        return setting != null ? Uri.parse(setting).getEncodedAuthority() : sServers.get(sIndex);
    }

    public static synchronized void switchServer() {
        sIndex = (sIndex + 1) % sServers.size();
    }

    public static synchronized List<String> getServerIps() {
        return new ArrayList<String>(sServers);
    }
}
