/*
 * Stand-in for the old Weibo SDK's access token (com.sina.weibo.sdk.auth), which isn't served.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {

    private final String token;
    private final long expiresTime;

    /** expiresIn in seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            // no expiry given: not valid
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }
}
