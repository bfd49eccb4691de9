/*
 * Stand-in for the URS OAuth SDK's QQ token (com.netease.oauth.tencent), which isn't served.
 */
package com.netease.oauth.tencent;

public class QQOauthAccessToken {

    private final String accessToken;
    private final String openId;

    public QQOauthAccessToken(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
