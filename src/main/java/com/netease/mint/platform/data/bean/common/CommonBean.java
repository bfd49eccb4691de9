package com.netease.mint.platform.data.bean.common;

import com.google.gson.JsonElement;

/**
 * The server's answer envelope: code, msg and the data element that ApiClient parses into the
 * caller's bean.
 */
public class CommonBean extends BaseBean {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
