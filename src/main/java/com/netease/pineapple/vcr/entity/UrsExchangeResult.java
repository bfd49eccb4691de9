package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * Reply to exchanging a third party's token for a URS session. result is the session
 * (ThirdLoginInfoBean as JSON), encrypted with the app's URS key and Base64-encoded.
 */
public class UrsExchangeResult extends JsonBase {

    private String result;

    public String getResult() {
        return result;
    }

    public static class ThirdLoginInfoBean extends JsonBase {
        private String username;
        private String token;

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }
    }
}
