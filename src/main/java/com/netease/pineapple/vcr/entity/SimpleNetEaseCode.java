package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * Minimal NetEase code reference: its tid and ename, as subscribing and the profile use it.
 */
public class SimpleNetEaseCode extends JsonBase {
    public String tid;
    public String ename;

    public String getTid() {
        return tid;
    }
}
