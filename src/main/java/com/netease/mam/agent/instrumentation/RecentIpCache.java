/*
 * Keeps up to 50 host records, newest first, so an IP can be traced back to the host that resolved
 * it and that host's other IPs. Both methods lock on the instance.
 */
package com.netease.mam.agent.instrumentation;

import java.util.ArrayDeque;

/**
 * Cache the recently resolved hosts and ips to resolve the server ips.
 */
public final class RecentIpCache {

    private static final int MAX_SIZE = 50;

    private final ArrayDeque<HostIpRecord> records = new ArrayDeque<HostIpRecord>();

    public void add(HostIpRecord hostIps) {
        synchronized (this) {
            // Removal uses HostIpRecord.equals, so adding a host again replaces its old IP list
            // and moves it to the front.
            records.remove(hostIps);
            records.addFirst(hostIps);
            if (records.size() > MAX_SIZE) {
                // Adding a 51st record drops the oldest one.
                records.removeLast();
            }
        }
    }

    public HostIpRecord findByIp(String ip) {
        synchronized (this) {
            // Searches from newest to oldest, so if two hosts share an IP the most recently added
            // record wins.
            for (HostIpRecord record : records) {
                if (record.getIps().contains(ip)) {
                    return record;
                }
            }
        }

        return null;
    }
}
