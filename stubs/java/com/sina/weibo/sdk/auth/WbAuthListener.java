/*
 * Stand-in for the old Weibo SDK's sign-in listener (com.sina.weibo.sdk.auth), which isn't served.
 */
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage message);
}
