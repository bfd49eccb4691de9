/*
 * Holds one host name and the IP addresses it resolved to. Equality and hashing use only the host,
 * so two records for the same host count as equal whatever their IP lists; RecentIpCache relies on
 * this to replace a host's older entry.
 */
package com.netease.mam.agent.instrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * For domains resolving
 */
public class HostIpRecord {

    private String host;

    public HostIpRecord(String host) {
        this.host = host;
        // The capacity of 5 only sizes the list at the start; the list still grows past it as
        // addIp is called.
        this.ips = new ArrayList<String>(5);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public void addIp(String ip) {
        this.ips.add(ip);
    }

    /**
     * The loop calls ip.equals, so a null ip argument throws NullPointerException; null entries in
     * the list are simply not matched.
     */
    public boolean containsIp(String ip) {
        for (String tmpIp : ips) {
            if (ip.equals(tmpIp)) {
                return true;
            }
        }

        return false;
    }

    private List<String> ips;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof HostIpRecord) {
            HostIpRecord record = (HostIpRecord) obj;
            // Compares host names only; a record whose host is null throws NullPointerException
            // here and in hashCode.
            return this.host.equals(record.host);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return this.host.hashCode();
    }
}
