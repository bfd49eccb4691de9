/*
 * Static bridge between the SDK and the host app's ThirdPartyLogin implementation. Each getter
 * reads one value from the registered callback and returns an empty string when none is set, so
 * InvokerNotifyRouter can build login requests before a host callback exists. The login entry
 * points delegate to the callback and do nothing without it, except that login always posts a
 * GOTOLOGIN event.
 */
package com.netease.mint.platform.control;

import android.app.Activity;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.auth.ThirdPartyLogin;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.utils.DeviceUtils2;
import com.netease.mint.platform.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class MintSDKLoginHelper {

    private static ThirdPartyLogin loginCallback;

    public static String userId;
    public static String appKey;

    /**
     * getType supplies the string passed to LoginManager.loginSdk. setType changes it on the
     * shared enum constant for every caller.
     */
    public enum LoginType {
        anon("anon"),
        token("token"),
        cookie("cookie");

        private String type;

        LoginType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static void setLoginCallback(ThirdPartyLogin loginCallback) {
        MintSDKLoginHelper.loginCallback = loginCallback;
    }

    /**
     * 返回是否已登录
     */
    public static boolean isLoggedIn() {
        return (loginCallback != null && loginCallback.isInstalled());
    }

    /**
     * 返回用户id
     */
    public static String getUserId() {
        // The id comes from the callback's getAppId. InvokerNotifyRouter treats a blank value as
        // not logged in.
        return loginCallback == null ? "" : loginCallback.getAppId();
    }

    /**
     * 返回token，若为空或全为0,则返回用户的设备id
     */
    public static String getToken() {
        String token;
        token = loginCallback == null ? null : loginCallback.getRedirectUrl();
        // A blank or all-zero token is replaced by the device id, so the result can be non-empty
        // even with no callback registered.
        if (StringUtils.isBlank(token) || StringUtils.isAllZero(token)) {
            token = DeviceUtils2.getDeviceId2(MintConfig.getAppContext());
        }
        return token;
    }

    /**
     * 返回用户账号名称
     */
    public static String getAccountName() {
        return loginCallback == null ? "" : loginCallback.getAppKey();
    }

    /**
     * 获取用户登录返回的cookie字符串
     */
    public static String getCookie() {
        return loginCallback == null ? "" : loginCallback.getAppSecret();
    }

    /**
     * 拉起客户端登录页
     */
    public static void login(Activity activity, Callback2 callback) {
        if (loginCallback != null) {
            loginCallback.login(activity, callback);
        }
        // Posted even when no callback is registered.
        EventBus.getDefault().post(new MessageEvent<Object>("", MsgEventType.GOTOLOGIN));
    }

    /**
     * 进行匿名登录
     */
    public static void loginAnonymously(Activity activity, Callback2 callback) {
        if (loginCallback != null) {
            loginCallback.authorize(activity, callback);
        }
    }

    /**
     * 返回accessToken是否存在且其token为空
     */
    public static boolean hasEmptyToken() {
        AccessTokenBean token = LoginManager.getInstance().getAccessToken();
        // False when no access token is stored at all; true only for a stored bean whose token is
        // null.
        return token != null && token.getToken() == null;
    }

}
