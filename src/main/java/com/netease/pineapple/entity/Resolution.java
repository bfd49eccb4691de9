/*
 * Pairs a stream URL with its quality type and a display name that is worked out once, in the
 * constructor. The four TYPE constants are the only types that get a quality label, and all fields
 * are read-only after construction.
 */
package com.netease.pineapple.entity;

/**
 *
 * 码率实体类
 */

public class Resolution {


    public static final String TYPE_LOW = "low";
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_HIGH = "high";
    public static final String TYPE_SUPER = "super";


    private String name;
    private String url;
    private String type;

    /**
     * type must not be null, because the string switch in map throws NullPointerException on null.
     */
    public Resolution(String type, String url) {
        this.type = type;
        this.url = url;
        name = map(type);
    }

    /**
     * Example: "high" yields the high-definition label "高清", while an unknown type such as "ultra"
     * matches no case and keeps "default".
     */
    private String map(String type) {
        String ret = "default";
        switch (type) {
            case TYPE_LOW:
                ret = "低清";
                break;
            case TYPE_NORMAL:
                ret = "标清";
                break;
            case TYPE_HIGH:
                ret = "高清";
                break;
            case TYPE_SUPER:
                ret = "超清";
                break;
        }

        return ret;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }


    public String getName() {
        return name;
    }
}
