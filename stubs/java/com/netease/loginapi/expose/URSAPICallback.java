/*
 * Stand-in for the URS login SDK's result callback (com.netease.loginapi.expose), which isn't
 * served.
 */
package com.netease.loginapi.expose;

public interface URSAPICallback {

    void onSuccess(URSAPI api, Object result, Object tag);

    void onError(URSAPI api, int errorType, int code, Object result, Object tag);
}
