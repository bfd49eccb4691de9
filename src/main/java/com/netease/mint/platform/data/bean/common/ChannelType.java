package com.netease.mint.platform.data.bean.common;

/**
 * Which host runs the SDK; it picks the headers, user agent and share options.
 */
public enum ChannelType {
    MINT_APP,
    MINT_NEWS_SDK,
    MINT_BOLO_SDK,
    MINT_VOPEN_SDK,
    MINT_TOP_LINE
}
