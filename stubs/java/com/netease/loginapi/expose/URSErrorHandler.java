/*
 * Stand-in for the URS login SDK's error handler (com.netease.loginapi.expose), which isn't
 * served: getErrorType is the mask of error types it takes.
 */
package com.netease.loginapi.expose;

import android.content.Context;

public interface URSErrorHandler {

    boolean handle(Context context, URSAPI api, int errorType, int code, Object data);

    int getErrorType();
}
