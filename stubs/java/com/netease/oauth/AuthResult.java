/*
 * Stand-in for the URS OAuth SDK's sign-in result (com.netease.oauth), which isn't served: the
 * third party's token, or the error that ended its sign-in.
 */
package com.netease.oauth;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.AuthAccessToken;

public class AuthResult {

    URSAPI api;
    private String accessToken;
    private Object tokenObject;
    private URSException error;

    static AuthResult ofToken(String accessToken, Object tokenObject) {
        AuthResult result = new AuthResult();
        result.accessToken = accessToken;
        result.tokenObject = tokenObject;
        return result;
    }

    public static AuthResult ofError(URSException error) {
        AuthResult result = new AuthResult();
        result.error = error;
        return result;
    }

    public AuthAccessToken getAuthAccessToken() {
        return new AuthAccessToken(api, accessToken, tokenObject, error);
    }
}
