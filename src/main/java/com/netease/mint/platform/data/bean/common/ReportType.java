package com.netease.mint.platform.data.bean.common;

/**
 * Why a user is reported, with the type the report call sends.
 */
public enum ReportType {
    other_reason("other");

    private final String type;

    ReportType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
