/*
 * Root object that the features JSON is deserialized into, with each field holding one config
 * item. ServerConfigParser walks these declared fields by reflection, so every BaseCfgItem field
 * declared here gets parsed.
 */
package com.netease.pineapple.vcr.servicecfg;

import com.netease.pineapple.common.json.JsonBase;

public class ServerConfigData extends JsonBase {
    /**
     * 免流量
     */
    private StringCfgItem bl_free_bandwidth;
    /**
     * 是否开启更新检测
     */
    private IntCfgItem bl_check_update;
    /**
     * 是否开启后台上传日志
     */
    private IntCfgItem bl_upload_log;


    /**
     * 大赢家入口开关
     */
    private IntCfgItem bl_winner_switch;

    /**
     * 刷新时间间隔
     */
    private IntCfgItem bl_refresh_interval;

    public StringCfgItem getFreeBandwidth() {
        return bl_free_bandwidth;
    }

    public IntCfgItem getCheckUpdate() {
        return bl_check_update;
    }

    public IntCfgItem getUploadLog() {
        return bl_upload_log;
    }

    public IntCfgItem getBigWinerEntrance() {
        return bl_winner_switch;
    }

    public IntCfgItem getRefreshInterval() {
        return bl_refresh_interval;
    }
}
