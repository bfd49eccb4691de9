/*
 * Callback run with the server config once it has been loaded and parsed.
 */
package com.netease.pineapple.vcr.servicecfg;

/**
 * 服务器配置读取回调接口
 */
public interface ConfigListener {
    void onConfigLoaded(ServerConfigData data);
}
