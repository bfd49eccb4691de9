/*
 * Receives login results and account events: a successful login with its token, user state
 * changes, phone binding, a cancelled login, a charge with a URL, and sesame.
 */
package com.netease.mint.platform.auth;

import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;

public interface LoginCallback {
    void onLoginSuccess(AccessTokenBean token);

    void onUserStateChanged(UserStateChange stateChange);

    void onBindPhone(String phone);

    void onCancelLogin();

    void onCharge(String url);

    void onSesame();
}
