/*
 * Logs every error of the type returned by getErrorType, tracing the API, the code and the data,
 * and always returns true so the error counts as handled.
 */
package com.netease.pineapple.login.handler;

import android.content.Context;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.util.Trace;

public class UrsRuntimeErrorHandler implements URSErrorHandler {
    @Override
    public boolean handle(Context context, URSAPI api, int type, int code, Object data) {
        Trace.p(getClass(), "[%s] Runtime Error:%s, %s", api, code, data);
        return true;
    }

    @Override
    public int getErrorType() {
        return 536870912;
    }
}
