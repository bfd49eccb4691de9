package com.netease.hearttouch.hthttpdns.utils;

import android.text.TextUtils;

import com.netease.hearttouch.hthttpdns.model.DNSEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

/**
 * Text forms of the hosts to query (comma-separated) and of the resolved table
 * ({network type: {host: entity}}, as HTHttpDNS reads it back).
 */
public class CacheSerializer {

    public static String serialize(Set<String> hosts) {
        return hosts == null ? "" : TextUtils.join(",", hosts);
    }

    /**
     * Null when the table can't be written.
     */
    public static String serialize(Map<String, Map<String, DNSEntity>> cache) {
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, Map<String, DNSEntity>> net : cache.entrySet()) {
                JSONObject table = new JSONObject();
                for (Map.Entry<String, DNSEntity> host : net.getValue().entrySet()) {
                    table.put(host.getKey(), host.getValue().toJson());
                }
                root.put(net.getKey(), table);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
