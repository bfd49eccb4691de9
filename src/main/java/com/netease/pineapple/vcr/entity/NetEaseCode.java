package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.FormatUtils;

/**
 * A NetEase code (topic): id (tid), names, icon, subscriber count and whether the user
 * subscribes it.
 */
public class NetEaseCode extends JsonBase {

    public String tid;
    public String tname;
    public String ename;
    public String alias;
    public String icons;
    /**
     * Kept as a string, as sent.
     */
    public String subCount;
    public boolean subed;
    /**
     * Never sent; the lists set it when the reply arrives.
     */
    private String dataRespTime;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public String getSubCountStr() {
        return FormatUtils.formatCount(subCount, "人订阅");
    }

    public boolean isSubed() {
        return subed;
    }

    public void setSubed(boolean subed) {
        this.subed = subed;
    }

    public String getDataRespTime() {
        return dataRespTime;
    }

    public void setDataRespTime(String dataRespTime) {
        this.dataRespTime = dataRespTime;
    }
}
