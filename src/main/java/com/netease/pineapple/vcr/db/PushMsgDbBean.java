package com.netease.pineapple.vcr.db;

import com.netease.pineapple.vcr.entity.PushMsgBean;

/**
 * A push message as it is recorded on arrival, until the next start reports it: its type, target
 * and channel, and whether it was shown ("1") or push was off ("0").
 */
public class PushMsgDbBean {

    private Long id;
    private String type;
    private String target;
    private String platform;
    private String showed;

    /**
     * Null for a null message.
     */
    public static PushMsgDbBean buildBean(PushMsgBean msg) {
        if (msg == null) {
            return null;
        }
        PushMsgDbBean bean = new PushMsgDbBean();
        bean.setType(msg.getType());
        bean.setTarget(msg.getTarget());
        bean.setPlatform(msg.getPlatform());
        return bean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getShowed() {
        return showed;
    }

    public void setShowed(String showed) {
        this.showed = showed;
    }
}
