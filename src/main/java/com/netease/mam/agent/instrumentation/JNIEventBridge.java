/*
 * Receives numbered events with semicolon-separated text from native code through onJNIEvent and
 * turns them into TransactionTracer updates. A host-list event stores a host with its IPs in a
 * shared recent-host cache. An IP-mapping event stores an event id to IP pair in ipCache. Later
 * reset, query and interval events carry only that id, so the mapping event must come first or the
 * lookup finds nothing. After a lookup, mayAddIp adds every IP recorded for the same host. Most
 * handlers return at once while the tracer reports itself inactive.
 */
package com.netease.mam.agent.instrumentation;

import android.text.TextUtils;

import com.netease.mam.agent.tracer.TransactionTracer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class JNIEventBridge {

    private interface EventCodes {
        int EVENT_HOST_LIST = 10001;        // data: host;time;ip1;ip2...

        int EVENT_IP_MAPPING = 20001;       // data: eventId;ip
        int EVENT_RESERVED_A = 20002;
        int EVENT_RESERVED_B = 20003;
        int EVENT_IP_INTERVAL = 20004;      // data: eventId
        int EVENT_IP_RESET = 20005;         // data: eventId
        int EVENT_IP_QUERY = 20006;         // data: eventId

        int EVENT_COLLECT_START = 21001;
        int EVENT_COLLECT_STOP = 21002;
    }

    static String REGEX_IPV4 = "^(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$";
    /**
     * Accepts only the full eight-group form, such as "fe80:0:0:0:0:0:0:1"; compressed forms like
     * "::1" do not match.
     */
    static String REGEX_IPV6 = "^([\\da-fA-F]{1,4}:){7}[\\da-fA-F]{1,4}$";
    /**
     * The prefix "::ffff:" is exactly 7 characters, which is why handleIpMapping strips it with
     * substring(7).
     */
    static String REGEX_IPV4_MAPPED = "^::ffff:(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[0-9]{1,2})){3}$";
    static String REGEX_DOMAIN = "^(?=^.{3,255}$)[a-zA-Z0-9][-a-zA-Z0-9]{0,62}(\\.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+$";


    /**
     * Maps an event id to the IP from its mapping event; the static map is shared by every thread
     * that delivers events.
     */
    private static ConcurrentHashMap<Integer, String> ipCache = new ConcurrentHashMap<Integer, String>();

    // 保留最近解析过的50个域名的IP列表
    private static RecentIpCache recentCache = new RecentIpCache();

    private static void setCollecting(boolean isCollecting) {
        if (isCollecting) {
            TransactionTracer.markSslHandshakeBegin();
        } else {
            TransactionTracer.markSslHandshakeEnd();
        }
    }

    private static void handleReservedA(String data) {
        if (TransactionTracer.isTracerInactive()) {
            return;
        }

        addIpByEventId(data);
    }

    private static void handleReservedB(String data) {
        if (TransactionTracer.isTracerInactive()) {
            return;
        }

        addIpByEventId(data);
    }

    private static void handleIpQuery(String data) {
        if (TransactionTracer.isTracerInactive()) {
            return;
        }

        addIpByEventId(data);
    }

    private static void handleInterval(String data) {
        if (TransactionTracer.isTracerInactive()) {
            return;
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }

        // A non-numeric id throws NumberFormatException, which reaches the caller of onJNIEvent.
        int ipRequestId = Integer.parseInt(data);
        TransactionTracer.finishIfIndexMatches(ipRequestId);
    }

    private static void handleIpReset(String data) {
        if (TransactionTracer.isTracerInactive()) {
            return;
        }

        if (!TransactionTracer.hasFirstPackage()) {
            TransactionTracer.markReadEnd();
        }

        addIpByEventId(data);
    }

    private static void handleHostList(String data) {
        if (TransactionTracer.isTracerInactive()) {
            return;
        }

        String[] splitted = data.split(";");
        if (splitted.length <= 2) {
            return;
        }

        // 过滤掉IP地址形式的域名
        if (!splitted[0].matches(REGEX_DOMAIN) || splitted[0].matches(REGEX_IPV4)) {
            return;
        }

        // A non-numeric time throws NumberFormatException before any IP is recorded.
        TransactionTracer.setFinishHeadersTime(Long.valueOf(splitted[1]));

        HostIpRecord record = new HostIpRecord(splitted[0]);
        List<String> ips = new ArrayList<String>();

        for (int i = 2; i < splitted.length; i++) {
            TransactionTracer.addIpIfAbsent(splitted[i]);
            ips.add(splitted[i]);
        }
        record.setIps(ips);
        // Because records are equal by host, this replaces any earlier record for the same host.
        recentCache.add(record);
    }

    private static void handleIpMapping(String data) {
        if (TransactionTracer.isTracerInactive()) {
            return;
        }

        if (TextUtils.isEmpty(data)) {
            return;
        }

        String[] splitted = data.split(";");
        if (splitted.length != 2) {
            return;
        }

        Integer eventId = Integer.parseInt(splitted[0]);
        String domainIp = splitted[1];

        TransactionTracer.setStatusCode(eventId);

        // 去掉 "::ffff:" 前缀
        if (domainIp.matches(REGEX_IPV4_MAPPED)) {
            domainIp = domainIp.substring(7);
        }

        // Values that are neither IPv4 nor full-form IPv6 are dropped, so ipCache only ever holds
        // addresses.
        if (domainIp.matches(REGEX_IPV4) ||
                domainIp.matches(REGEX_IPV6)) {

            TransactionTracer.setDnsHost(domainIp);

            ipCache.put(eventId, domainIp);
        }
    }

    /**
     * Empty or non-numeric data throws NumberFormatException from parseInt. An id with no mapping
     * in ipCache changes nothing.
     */
    private static void addIpByEventId(String data) {

        if (TransactionTracer.hasServerIp()) {
            return;
        }

        Integer eventId = Integer.parseInt(data);
        String ip = ipCache.get(eventId);
        if (!TextUtils.isEmpty(ip)) {
            TransactionTracer.setDnsHost(ip);
            mayAddIp(ip);
        }
    }

    /**
     * 将缓存中包含该IP的域名解析到的全部IP加入当前记录。
     */
    public static void mayAddIp(String ip) {

        // The expansion runs only while the tracer has no resolved IPs, so IPs from a host-list
        // event already in the tracer are not mixed with another host's.
        if (TransactionTracer.hasNoResolvedIps()) {
            HostIpRecord record = recentCache.findByIp(ip);
            if (null != record) {
                for (String recordedIp : record.getIps()) {
                    TransactionTracer.addIpIfAbsent(recordedIp);
                }
            }
        }
    }

    /**
     * Ids with no case here, including the two reserved codes, are ignored.
     */
    public static void onJNIEvent(int eventId, String data) {
        switch(eventId) {
            case EventCodes.EVENT_HOST_LIST:
                handleHostList(data);
                break;
            case EventCodes.EVENT_IP_MAPPING:
                handleIpMapping(data);
                break;
            case EventCodes.EVENT_IP_RESET:
                handleIpReset(data);
                break;
            case EventCodes.EVENT_IP_INTERVAL:
                handleInterval(data);
                break;
            case EventCodes.EVENT_IP_QUERY:
                handleIpQuery(data);
                break;
            case EventCodes.EVENT_COLLECT_START:
                setCollecting(true);
                break;
            case EventCodes.EVENT_COLLECT_STOP:
                setCollecting(false);
                break;
        }
    }
}
