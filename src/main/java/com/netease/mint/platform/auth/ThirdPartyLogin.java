/*
 * Contract for a third-party login provider: app credentials, a redirect URL, a check that the
 * provider is installed, and authorize or login calls whose results arrive through Callback2.
 */
package com.netease.mint.platform.auth;

import android.app.Activity;

import com.netease.mint.platform.callback.Callback2;

public interface ThirdPartyLogin {
    String getAppKey();

    String getAppSecret();

    String getRedirectUrl();

    boolean isInstalled();

    void authorize(Activity act, Callback2 callback2);

    String getAppId();

    void login(Activity activity, Callback2 callback2);
}
