/*
 * Holds one video report as fourteen String fields, each with a plain getter and setter and no
 * checks or conversion. Implementing Serializable lets the whole object pass through Java
 * serialization, because every field is a String.
 */
package com.netease.pineapple.player;

import java.io.Serializable;

/**
 * No constructor is declared, so the default one leaves every field null until a setter runs.
 */
public class VideoReportBean implements Serializable {
    /**
     * Every value is stored as text, including downloadRate, karTime and totalTime; nothing is
     * checked, trimmed or defaulted, so unset fields read back as null.
     */
    private String playerType;
    private String failType;
    private String videoUrl;
    private String dns;
    private String downloadRate;
    private String buffer;
    private String karTime;
    private String network;
    private String system;
    private String totalTime;
    private String deviceId;
    private String version;
    private String productId;
    private String pid;

    /**
     * The accessors read and write fields directly, so null and empty strings pass through
     * unchanged and the last value set wins.
     */
    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getDownloadRate() {
        return downloadRate;
    }

    public void setDownloadRate(String downloadRate) {
        this.downloadRate = downloadRate;
    }

    public String getBuffer() {
        return buffer;
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
    }

    public String getKarTime() {
        return karTime;
    }

    public void setKarTime(String karTime) {
        this.karTime = karTime;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
