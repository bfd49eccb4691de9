/*
 * Stand-in for the Huawei push token result (com.huawei.hms.support.api.push), which isn't
 * served.
 */
package com.huawei.hms.support.api.push;

public class TokenResult {

    private final String token;

    public TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
