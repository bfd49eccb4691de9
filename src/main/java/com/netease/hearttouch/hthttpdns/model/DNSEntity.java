package com.netease.hearttouch.hthttpdns.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One host's resolution: its IPs, the TTL the DNS server gave (seconds), when it was resolved and
 * by which server. Past three quarters of the TTL it is EXPIRING, past the TTL EXPIRED.
 */
public class DNSEntity {
    private String host;
    private List<String> ips;
    private long ttl;
    private long queryTime;
    private String dnsServerIp;

    private DNSEntity(String host, List<String> ips, long ttl, long queryTime) {
        this.host = host;
        this.ips = ips;
        this.ttl = ttl;
        this.queryTime = queryTime;
    }

    public String getHost() {
        return host;
    }

    public List<String> getIps() {
        return ips;
    }

    /**
     * A copy, so callers can't change the cache.
     */
    public synchronized List<String> getIpsWrap() {
        return new ArrayList<String>(ips);
    }

    public synchronized boolean removeIp(String ip) {
        return ips.remove(ip);
    }

    public String getDnsServerIp() {
        return dnsServerIp;
    }

    public void setDnsServerIp(String dnsServerIp) {
        this.dnsServerIp = dnsServerIp;
    }

    public CacheStatus getStatus() {
        long age = System.currentTimeMillis() - queryTime;
        if (age >= ttl * 1000) {
            return CacheStatus.EXPIRED;
        }
        return age >= ttl * 750 ? CacheStatus.EXPIRING : CacheStatus.CACHED;
    }

    /**
     * From the DNS server's answer {"host", "ips": [...], "ttl"}, resolved now; null when a field is
     * missing or there are no IPs.
     */
    public static DNSEntity fromJsonObject(JSONObject obj) {
        return fromJson(obj, System.currentTimeMillis());
    }

    /**
     * From the stored form that toJson gives; null when it can't be read.
     */
    public static DNSEntity fromJsonString(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            DNSEntity entity = fromJson(obj, obj.getLong("queryTime"));
            if (entity != null) {
                entity.dnsServerIp = obj.optString("dnsServerIp", null);
            }
            return entity;
        } catch (JSONException e) {
            return null;
        }
    }

    private static DNSEntity fromJson(JSONObject obj, long queryTime) {
        try {
            JSONArray array = obj.getJSONArray("ips");
            List<String> ips = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                ips.add(array.getString(i));
            }
            return ips.isEmpty() ? null : new DNSEntity(obj.getString("host"), ips, obj.getLong("ttl"), queryTime);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized JSONObject toJson() throws JSONException {
        return new JSONObject().put("host", host).put("ips", new JSONArray(ips)).put("ttl", ttl)
                .put("queryTime", queryTime).put("dnsServerIp", dnsServerIp);
    }
}
