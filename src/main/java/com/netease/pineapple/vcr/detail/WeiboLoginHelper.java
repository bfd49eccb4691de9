/*
 * Signs a user in through the Weibo SDK's SSO flow and then exchanges the Weibo token for an
 * account session through BoluoApi. login starts authorization, and the host activity must pass
 * its onActivityResult arguments to handleActivityResult so the SsoHandler can finish. On a valid
 * session the token is saved with AccessTokenKeeper, set on NEConfig and reported through
 * onSessionValid; the exchange response is then decrypted with the NEConfig key and parsed into a
 * username and token. A failure reported by the SDK, a network error, an empty body or a failed
 * parse or check all end in onLoginFailed, while cancel reports nothing.
 */
package com.netease.pineapple.vcr.detail;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.CryptoUtils;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.UrsExchangeResult;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.UnsupportedEncodingException;

public class WeiboLoginHelper {

    private Activity activity;
    /**
     * Holds the last token the SDK returned, whether or not its session is valid.
     */
    private Oauth2AccessToken token;
    private SsoHandler ssoHandler;
    private LoginCallback callback;

    public WeiboLoginHelper(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
        ssoHandler = new SsoHandler(activity);
    }

    /**
     * With no handler the callback hears of the failure at once and no authorization starts.
     */
    public void login() {
        if (ssoHandler != null) {
            ssoHandler.authorize(new WeiboAuthListener());
        } else {
            if (callback != null) {
                callback.onLoginFailed();
            }
        }
    }

    /**
     * Must receive the host Activity's onActivityResult arguments unchanged; the SsoHandler needs
     * them to finish the authorization it started.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * A successful SDK result can still end in onLoginFailed if the session is not valid or the
     * token exchange fails.
     */
    private class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
            token = oauth2AccessToken;
            // onSessionValid fires before the exchange request is sent, so a caller can see
            // onSessionValid followed by onLoginFailed.
            if (token != null && token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(activity, token);
                NEConfig.setAccessToken(token.getToken());
                if (callback != null) {
                    callback.onSessionValid();
                }
                BoluoApi.exchangeMobLoginToken(token.getToken(), new HttpCallback() {

                    @Override
                    public void onResponse(String s, int statusCode, String content) {
                        Logger.log(content);
                        // An empty body, a body that does not parse, or decrypted data without a
                        // username and token each lead to onLoginFailed.
                        if (!TextUtils.isEmpty(content)) {
                            UrsExchangeResult ursExchangeResult = JsonUtils.fromJson2(content, UrsExchangeResult.class);
                            if (ursExchangeResult != null) {
                                String result = ursExchangeResult.getResult();
                                // Both the result string and the NEConfig key go through
                                // CryptoUtils.decode before decryption; if decryption returns
                                // null, thirdLoginInfoStr stays empty before it is parsed.
                                byte[] bytes = CryptoUtils.decrypt(CryptoUtils.decode(result), CryptoUtils.decode(NEConfig.getKey()));
                                String thirdLoginInfoStr = "";
                                if (bytes != null) {
                                    try {
                                        thirdLoginInfoStr = new String(bytes, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                                UrsExchangeResult.ThirdLoginInfoBean infoBean = JsonUtils.fromJson2(thirdLoginInfoStr, UrsExchangeResult.ThirdLoginInfoBean.class);
                                // Both fields must be non-empty before they are stored; the
                                // username saved here is what VideoDetailCommentPage.postComment
                                // later uses as a comment's user id.
                                if (infoBean != null && !TextUtils.isEmpty(infoBean.getUsername()) && !TextUtils.isEmpty(infoBean.getToken())) {
                                    NEConfig.setToken(infoBean.getToken());
                                    NEConfig.setUserName(infoBean.getUsername());
                                    if (callback != null) {
                                        callback.onLoginSuccess(token);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onLoginFailed();
                                    }
                                }
                            } else if (callback != null) {
                                callback.onLoginFailed();
                            }
                        } else if (callback != null) {
                            callback.onLoginFailed();
                        }
                    }

                    @Override
                    public void onError(String s, int statusCode, Throwable e, String content) {
                        if (callback != null) {
                            callback.onLoginFailed();
                        }
                    }
                });
            } else if (callback != null) {
                callback.onLoginFailed();
            }
        }

        /**
         * Cancelling calls nothing on the callback, so a caller waiting for an outcome gets none.
         */
        @Override
        public void cancel() {

        }

        @Override
        public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
            if (callback != null) {
                callback.onLoginFailed();
            }
        }
    }

    /**
     * onSessionValid can come before either onLoginSuccess or onLoginFailed; onLoginSuccess
     * receives the Weibo token, not the one from the exchange.
     */
    public interface LoginCallback {
        void onSessionValid();

        void onLoginSuccess(Oauth2AccessToken token);

        void onLoginFailed();
    }
}
