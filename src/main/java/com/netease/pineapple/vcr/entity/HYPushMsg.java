/*
 * Push message envelope: a message id, an int timestamp, an int type and a nested Message. Message
 * keeps its content as a raw JSON string, and getContent parses that string into a PushMsgBean
 * each time it is called; no result is cached. The other fields are plain get/set pairs.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.JsonUtils;

/**
 * Bean: push messages
 */

public class HYPushMsg extends JsonBase {
    /**
     * A static nested class that does not extend JsonBase, unlike the outer class.
     */
    public static class Message {

        private String alert;
        private String content;
        private int count;
        private int cutoffpolicy;
        private String title;

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getAlert() {
            return alert;
        }

        /**
         * Returns a parsed PushMsgBean rather than the stored String. content is the only Message
         * field without a setter.
         */
        public PushMsgBean getContent() {
            return JsonUtils.fromJson2(content, PushMsgBean.class);
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCutoffpolicy(int cutoffpolicy) {
            this.cutoffpolicy = cutoffpolicy;
        }

        public int getCutoffpolicy() {
            return cutoffpolicy;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    private String msgid;

    /**
     * alert : 这是apns消息的nt名称，可为空
     * content : {"context":{"msg":"「宠物日记」，比你的日子过得好","payload":"{\"key\": \"dmhyFRq5Kl\", \"docid\": \"\", \"type\": 1}"},"nt":0}
     * count : 1
     * cutoffpolicy : 1
     * title : 这是apns消息的nt名称，可为空
     */

    private Message message;
    private int timestamp;

    /**
     * type : 0
     */

    private int type;

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
