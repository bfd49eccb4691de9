/*
 * Routes parsed replies and errors from ApiClient to a ResultCallback2.
 */
package com.netease.mint.platform.network;

import android.app.Activity;

import com.netease.mint.platform.control.ActivityStack;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.BaseBean;

public class ResultDispatcher {
    public static <T extends BaseBean> void dispatchBean(ResultCallback2<T> callback, T t) {

        // A null bean is dropped without any callback.
        if (null == t) {
            return;
        }
        Activity activity = ActivityStack.getInstance().getAnyActivity();

        // Code 401 only opens the login flow on whatever activity the stack returns and skips the
        // callback, so the caller hears neither success nor error. Every other code, 1006 and 3000
        // included, goes to onSuccess.
        switch (t.getCode()) {
            //登录token过期，要求重新登录
            case 401:
                if (activity != null) {
                    MintSDKLoginHelper.login(activity,null);
                }
                break;

            case 1006:
                callback.onSuccess(t);
                break;
            case 3000:
                callback.onSuccess(t);
                break;

            default:
                callback.onSuccess(t);
                break;

        }
    }

    public static <T extends BaseBean> void dispatchError(ResultCallback2<T> callback, String errorMsg, int code) {
        // Code -1 marks a cancelled request and is dropped, as is a null callback.
        if (callback != null && code != -1) {
            callback.onError(errorMsg, code);

        }
    }
}
