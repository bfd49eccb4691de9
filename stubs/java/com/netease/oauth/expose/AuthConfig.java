/*
 * Stand-in for the URS OAuth SDK's configuration (com.netease.oauth.expose), which isn't served:
 * the third-party channels the app signs in with.
 */
package com.netease.oauth.expose;

public class AuthConfig {

    public enum AuthChannel {
        WEIXIN, QQ
    }
}
