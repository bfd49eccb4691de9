package com.netease.mint.platform.hqgame.liveroom;

/**
 * 描述:时间回调相关的接口
 */
public interface TimeSyncable {
    //对应的时间戳
    long getTime();
    //是否已经展示
    boolean isShowed();
    //设置是否展示
    void setShowed(boolean showed);
    //时间请求过多久,检查是否弹出对话框
    int getCst();
    //请求出错后延时多久
    int getFst();
}
