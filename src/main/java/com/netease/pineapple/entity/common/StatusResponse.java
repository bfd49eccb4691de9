/*
 * Base response holding a server status code and message.
 */
package com.netease.pineapple.entity.common;

import com.netease.pineapple.common.json.JsonBase;

/**
 * <p/>
 * 响应实体类
 *
 */
public class StatusResponse extends JsonBase {

    /**
     * The -1 default stays when the JSON has no status, so isOk then reports false; only exactly 1
     * counts as success.
     */
    public int status = -1;

    public String msg;

    public boolean isOk() {
        return status == 1;
    }
}
