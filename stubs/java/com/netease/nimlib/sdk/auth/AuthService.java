/*
 * Stand-in for the IM SDK's login service (com.netease.nimlib), which isn't served.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.RequestCallback;

public interface AuthService {
    void login(LoginInfo info, RequestCallback<LoginInfo> callback);

    void logout();
}
