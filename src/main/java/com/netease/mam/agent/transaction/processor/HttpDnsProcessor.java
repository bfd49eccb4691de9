/*
 * Decides whether a request was resolved through HTTP DNS by checking which host names DnsUtils
 * maps an IP back to. For okhttp3, the server IP it connected to is checked against the Host
 * header, or against the URL host when that header is missing. For httpurlconnection, the URL host
 * itself must be an IP that maps to the Host header, and the URL is rewritten to use the host
 * name. Any other or null library passes through unchanged. For a marked request, the state's IP
 * list and DNS server are replaced with DnsUtils' entry for the host, and its DNS server IP list
 * is replaced with the HTTP DNS server list.
 */
package com.netease.mam.agent.transaction.processor;

import android.text.TextUtils;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DnsUtils;

import java.util.List;

public class HttpDnsProcessor implements TransactionProcessor {
    private static final String HOST_HEADER = "Host";
    private static final int STATE_NONE = 0;
    private static final int STATE_PRIMARY = 1;
    private static final int STATE_SECONDARY = 2;


    @Override
    public TransactionState process(TransactionState state) {
        String httpLib = state.getHttpLibrary();
        if (httpLib != null) {
            if (httpLib.equals("okhttp3"))  {
               markServerIpHttpDns(state);
            } else if (httpLib.equals("httpurlconnection")) {
               rewriteHostForIp(state);
            } else {
                return state;
            }
            if (state.isHttpDns()) {
                // The Host header is preferred. When it is missing, the host is taken from the
                // URL, which for httpurlconnection may already hold the rewritten host name.
                String host = state.getRequestHeaders().get(HOST_HEADER);
                if (host == null) {
                    host = DnsUtils.getHost(state.getUrl());
                }
                DnsUtils.DnsEntity dns = DnsUtils.getDnsEntity(host);
                if (dns != null) {
                    List<String> ips = dns.getIps();
                    // A null or empty IP list from the entry leaves the IPs already recorded on
                    // the state unchanged.
                    if (ips != null && ips.size() > 0) {
                        state.getIps().clear();
                        for (String ip : ips) {
                            state.getIps().add(ip);
                        }
                    }
                    String dnsServer = dns.getDnsServerIp();
                    if (dnsServer != null) {
                        state.setDnsServer(dnsServer);
                    }
                }
                // This list is applied whether or not a DNS entry was found for the host.
                List<String> dnsServerIps = DnsUtils.getHttpDnsServerList();
                if (dnsServerIps != null && dnsServerIps.size() > 0) {
                    state.getDnsServerIps().clear();
                    for (String s : dnsServerIps) {
                        state.getDnsServerIps().add(s);
                    }
                }
            }
        }
        return state;
    }

    // If the URL host is an IP resolved for the Host header, mark as HttpDns and put the host name back into the URL.
    private void rewriteHostForIp(TransactionState state) {
        String url = state.getUrl();
        String host = DnsUtils.getHost(url);
        if (host == null) {
            return;
        }
        String hostHeader = state.getRequestHeaders().get("Host");
        if (!TextUtils.isEmpty(hostHeader) && DnsUtils.isIp(host)) {
            List<String> hosts = DnsUtils.getHostByIp(host);
            if (hosts != null && hosts.size() > 0) {
                for (String checkedHost : hosts) {
                    if (checkedHost != null && checkedHost.equals(hostHeader)) {
                        state.setHttpDns(true);
                        // replaceFirst treats the IP as a regular expression in which each dot
                        // matches any character. The first match is normally the host right after
                        // the scheme.
                        url = url.replaceFirst(host, hostHeader);
                        state.setUrl(url);
                        break;
                    }
                }
            }
        }
    }

    private void markServerIpHttpDns(TransactionState state) {
        String ip = state.getServerIP();
        // An empty server IP, or "undefined", leaves the state unmarked.
        if (!TextUtils.isEmpty(ip) && !"undefined".equals(ip)) {
            String hostHeader = state.getRequestHeaders().get("Host");
            if (hostHeader == null) {
                hostHeader = DnsUtils.getHost(state.getUrl());
            }
            if (!TextUtils.isEmpty(hostHeader)) {
                List<String> hosts = DnsUtils.getHostByIp(ip);
                if (hosts != null && hosts.size() > 0) {
                    for (String checkedHost : hosts) {
                        if (checkedHost != null && checkedHost.equals(hostHeader)) {
                            state.setHttpDns(true);
                            break;
                        }
                    }
                }
            }
        }
    }
}
