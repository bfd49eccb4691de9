/*
 * Stand-in for the URS login SDK's third-party access token (com.netease.loginapi.expose.vo),
 * which isn't served: the channel's token object, or the error that ended the third party's
 * sign-in.
 */
package com.netease.loginapi.expose.vo;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;

public class AuthAccessToken {

    private final URSAPI api;
    private final String accessToken;
    private final Object tokenObject;
    private final URSException error;

    public AuthAccessToken(URSAPI api, String accessToken, Object tokenObject, URSException error) {
        this.api = api;
        this.accessToken = accessToken;
        this.tokenObject = tokenObject;
        this.error = error;
    }

    public URSAPI getApi() {
        return api;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Object getTokenObject() {
        return tokenObject;
    }

    public URSException getError() {
        return error;
    }
}
