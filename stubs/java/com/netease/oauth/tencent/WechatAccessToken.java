/*
 * Stand-in for the URS OAuth SDK's WeChat token (com.netease.oauth.tencent), which isn't served.
 */
package com.netease.oauth.tencent;

public class WechatAccessToken {

    private final String accessToken;

    public WechatAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
