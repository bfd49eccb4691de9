/*
 * Holds one process-wide ActionCallback in a static field and forwards lifecycle, refresh, URL and
 * close events to it; each forward does nothing while no callback is set. The two addSource
 * overloads pass login and share sources on to MintConfig instead of keeping them here.
 */
package com.netease.mint.platform.action;

import android.content.Context;

import com.netease.mint.platform.auth.LoginPlatform;
import com.netease.mint.platform.auth.ThirdPartyLogin;
import com.netease.mint.platform.callback.MintConfig;

public class CallbackDispatcher {

    public static ActionCallback callback;

    public static void addSource(ThirdPartyLogin source) {
        MintConfig.setLoginCallback(source);
    }

    public static void addSource(LoginPlatform source) {
        MintConfig.setShareCallback(source);
    }

    public static void setCallback(ActionCallback callback) {
        CallbackDispatcher.callback = callback;
    }

    /**
     * While MintConfig.debugMode is set, the next resume runs one flush and clears the flag, so
     * later resumes skip the flush.
     */
    public static void resume(int value) {
        if (MintConfig.debugMode) {
            flush();
            MintConfig.debugMode = false;
        }

        if (callback != null) {
            callback.onPause(value);
        }
    }

    public static void pause(int value) {
        if (callback != null) {
            callback.onResume(value);
        }
    }

    private static void flush() {
        if (callback != null) {
            callback.onFlush();
        }
    }

    public static void openUrl(Context context, String webUrl) {
        // Only URLs starting with "http" are passed on, which includes https. If a callback is set
        // and webUrl is null, startsWith throws NullPointerException.
        if (callback != null && webUrl.startsWith("http")) {
            callback.onOpenUrl(context, webUrl);
        }
    }

    public static void close() {
        if (callback != null) {
            callback.onClose();
        }
    }
}
