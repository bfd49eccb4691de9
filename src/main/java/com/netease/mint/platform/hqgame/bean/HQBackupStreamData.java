package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A stream to switch to when the current one fails (hq_backup_stream).
 */
public class HQBackupStreamData extends BaseSocketData {
    private String pullUrl;

    public String getPullUrl() {
        return pullUrl;
    }
}
