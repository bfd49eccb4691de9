package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * A push message: what the notification shows (title, content) and what it opens (type and
 * target). platform names the push channel it came through and is set on arrival.
 */
public class PushMsgBean extends JsonBase {

    private String id;
    private String title;
    private String content;
    private String type;
    private String target;
    private String platform;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
