/*
 * Result message from the socket layer that carries an activity id, a count, a currency amount, a
 * time and welfare fields. It implements TimeSyncable through the showed flag and the cst, fst and
 * time getters, and it implements Serializable so the whole object can be written out.
 */
package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.hqgame.liveroom.TimeSyncable;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

import java.io.Serializable;

public class HQResultData extends BaseSocketData implements TimeSyncable, Serializable{

    /**
     * Starts false and is flipped through setShowed by TimeSyncable callers.
     */
    private boolean isShowed;

    private int cst;
    private int fst;
    private String activityId;
    /**
     * num, currency and time have package access, so code in this package can read or write them
     * without the setters.
     */
    long num;
    double currency;
    long time;

    private int welfareNo;//福利号
    private String advertisementUrl;//广告链接
    private boolean isWelfareResult;  //是不是福利的结果

    /**
     * Explicit no-argument constructor; every field keeps its default value until it is set.
     */
    public HQResultData(){}

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    @Override
    public boolean isShowed() {
        return isShowed;
    }

    @Override
    public void setShowed(boolean showed) {
        isShowed = showed;
    }

    @Override
    public int getCst() {
        return cst;
    }

    public void setCst(int cst) {
        this.cst = cst;
    }

    @Override
    public int getFst() {
        return fst;
    }

    public void setFst(int fst) {
        this.fst = fst;
    }

    public double getCurrency() {
        return currency;
    }

    public void setCurrency(double currency) {
        this.currency = currency;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWelfareNo() {
        return welfareNo;
    }

    public void setWelfareNo(int welfareNo) {
        this.welfareNo = welfareNo;
    }

    public String getAdvertisementUrl() {
        return advertisementUrl;
    }

    public void setAdvertisementUrl(String advertisementUrl) {
        this.advertisementUrl = advertisementUrl;
    }

    public boolean isWelfareResult() {
        return isWelfareResult;
    }

    public void setWelfareResult(boolean welfareResult) {
        isWelfareResult = welfareResult;
    }
}
