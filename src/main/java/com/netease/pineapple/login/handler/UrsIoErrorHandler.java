/*
 * Logs every error of the type returned by getErrorType, tracing the sending API, the code and the
 * data, and returns true for each call so the error counts as handled.
 */
package com.netease.pineapple.login.handler;

import android.content.Context;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.util.Trace;

public class UrsIoErrorHandler implements URSErrorHandler {

    @Override
    public int getErrorType() {
        return 1073741824;
    }

    @Override
    public boolean handle(Context context, URSAPI sender, int errType, int errCode, Object data) {
        Trace.p(getClass(), "[%s] IO Error:%s, %s", sender, errCode, data);
        return true;
    }
}
