/*
 * Mutable holder for one diagnosis outcome, filled through setters and read back through getters.
 * No setter checks its value, and every field starts as 0 or null until it is set.
 */
package com.netease.mam.agent.netdiagno;

import android.text.TextUtils;

/**
 * 网络诊断结果
 */
public class DiagnoResult {
	/**
	 * NetDiagnoAutoTrigger compares this with a System.currentTimeMillis reset time to drop
	 * results started before a reset, so it must use the same millisecond clock for that check to
	 * mean anything.
	 */
	private long startTime;
	private long endTime;
	private String route;
	private int networkType;
	private String ip;
	private String dns;
	private String result;
	private String info;
	private String unknownNetwork;
	private int version;
	private int processId;
    private String summary;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * True only when ip, dns and route are all null or empty; result, info and summary are not
     * looked at. For example, a result with only result and summary set still counts as empty.
     */
    public boolean isEmptyResult() {
        return TextUtils.isEmpty(ip) && TextUtils.isEmpty(dns)
                && TextUtils.isEmpty(route);
    }

    public String getUnknownNetwork() {
        return unknownNetwork;
    }

    public void setUnknownNetwork(String unknownNetwork) {
        this.unknownNetwork = unknownNetwork;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getProcessId() {
        return processId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

}
