/*
 * Groups the callback through which a login result arrives: the token, user names, a state code
 * and an error.
 */
package com.netease.pineapple.helper;

import com.netease.loginapi.expose.OauthToken;

public class LoginCallbacks {

    public interface TokenCallback {

        /**
         * 登录回调
         */
        void onLoginResult(OauthToken token, String userName, String displayName, int state, String error);
    }

}
