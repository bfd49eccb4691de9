/*
 * Handles errors of the type returned by getErrorType. Only failures from URSAPI.SDK_INIT are
 * traced, with the type description, code and data, and return true as handled. Errors from any
 * other API return false.
 */
package com.netease.pineapple.login.handler;

import android.content.Context;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.util.Trace;

public class UrsSdkInitErrorHandler implements URSErrorHandler {
    @Override
    public boolean handle(Context context, URSAPI api, int type, int code, Object data) {
        if (api == URSAPI.SDK_INIT) {
            Trace.p(getClass(), "SDK初始化失败[%s%s]%s", URSException.typeDescription(type), code, data);
            return true;
        }
        return false;
    }

    @Override
    public int getErrorType() {
        return 7;
    }
}
