/*
 * Stand-in for the URS login SDK's third-party sign-in result (com.netease.loginapi.expose),
 * which isn't served: holds the channel's own token object (QQ, WeChat or Weibo).
 */
package com.netease.loginapi.expose;

public class OauthToken {

    private Object oauthTokenObject;

    public OauthToken() {
    }

    public OauthToken(Object oauthTokenObject) {
        this.oauthTokenObject = oauthTokenObject;
    }

    public Object getOauthTokenObject() {
        return oauthTokenObject;
    }
}
