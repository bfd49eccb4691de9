/*
 * Process-wide cache of the latest ServerConfigData. Typed getters turn each item into a plain
 * value and fall back to a default when there is no data or no parsed value. updateData must have
 * run, with items already parsed, before the getters return server values.
 */
package com.netease.pineapple.vcr.servicecfg;

import android.text.TextUtils;

import com.netease.pineapple.common.util.PrefsManager;

public class ServerConfigHolder {
    private ServerConfigHolder(){
    }
    private static ServerConfigHolder instance = null;

    ServerConfigData data;


    /**
     * 获取免流量配置值
     */
    public String getFreeBandwidthValue(){
        return (data != null && hasValue(data.getFreeBandwidth())
                ? data.getFreeBandwidth().getValueBean()
                : "");
    }

    /**
     * 是否启用免流量功能
     */
    public boolean isFreeBandwidthEnabled(){
        // Enabled only when the string is neither empty nor "n"; "y" enables, "n" or "" disables.
        return (data != null && hasValue(data.getFreeBandwidth())
                ? (!"n".equals(data.getFreeBandwidth().getValueBean())
                && !TextUtils.isEmpty(data.getFreeBandwidth().getValueBean()))
                : false);
    }


    /**
     * 是否开启更新检测
     */
    public boolean isCheckUpdateEnabled(){
        // Only the value 1 counts as on; 0, 2 or a missing item all read as off.
        return (data != null && hasValue(data.getCheckUpdate())
                ? (1 == data.getCheckUpdate().getValueBean())
                : false);
    }


    /**
     * 是否开启后台上传日志
     */
    public boolean isUploadLogEnabled(){
        return (data != null && hasValue(data.getUploadLog())
                ? (1 == data.getUploadLog().getValueBean())
                : false);
    }

    /**
     * 大赢家入口开关
     */
    public boolean isBigWinnerEntranceEnabled(){
        // With data present, the result is saved to preferences even when it is false because the
        // item is missing. Without data, the last saved value is returned, defaulting to false.
        boolean show = false;
        if (data != null){
            IntCfgItem item = data.getBigWinerEntrance();
            if (hasValue(item)){
                show = 1 == item.getValueBean();
            }
            PrefsManager.getInstance().putBoolean("show_big_winner", show);
        }else{
            show = PrefsManager.getInstance().getBoolean("show_big_winner", false);
        }
        return show;
    }

    /**
     * 刷新时间间隔
     */
    public int getRefreshInterval(){
        // -1 is returned when there is no data or no parsed interval.
        return (data != null && hasValue(data.getRefreshInterval())
                ? (data.getRefreshInterval().getValueBean())
                : -1);
    }

    public static ServerConfigHolder getInstance(){
        if (instance == null){
            instance = new ServerConfigHolder();
        }
        return instance;
    }

    public ServerConfigData updateData(ServerConfigData data){
        // A null argument keeps the previous data, so a failed load never clears the cache; the
        // data now held is returned.
        if (data != null){
            this.data = data;
        }
        return this.data;
    }

    /**
     * Requires a parsed valueBean, not just a raw value string, so items that parseValueStr
     * skipped count as absent.
     */
    private boolean hasValue(BaseCfgItem item){
        return   (item != null && item.getValueBean() != null);
    }
}
