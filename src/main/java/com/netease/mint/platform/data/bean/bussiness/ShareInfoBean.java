package com.netease.mint.platform.data.bean.bussiness;

/**
 * The share texts for each target: WeChat timeline and friend, QQ and QQ zone, Weibo, and the
 * copied link.
 */
public class ShareInfoBean {
    private Entry wechat_timeline;
    private Entry wechat_friend;
    private Entry qq;
    private Entry qq_zone;
    private Entry weibo;
    private Entry copy;

    public Entry getWechat_timeline() {
        return wechat_timeline;
    }

    public Entry getWechat_friend() {
        return wechat_friend;
    }

    public Entry getQq() {
        return qq;
    }

    public Entry getQq_zone() {
        return qq_zone;
    }

    public Entry getWeibo() {
        return weibo;
    }

    public Entry getCopy() {
        return copy;
    }

    /** One target's title, text, link and image. */
    public static class Entry {
        private String title;
        private String desc;
        private String url;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
