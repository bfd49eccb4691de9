/*
 * Static facade that forwards share, login, activity-result, font and lifecycle calls to a single
 * LoginPlatform delegate set through setDelegate. Until a delegate is set, every call does nothing
 * and getTypefaces returns null, so setDelegate must run before any of these calls can have an
 * effect. The delegate sits in a static field, so the last setDelegate call applies to the whole
 * process.
 */
package com.netease.mint.platform.control;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.auth.LoginPlatform;
import com.netease.mint.platform.mvp.share.ShareInfo;
import com.netease.mint.platform.mvp.share.ShareParams;

public class ControllerProxy {

    /**
     * Shared by every caller and replaced, not chained, by each setDelegate call; null means calls
     * are dropped.
     */
    private static LoginPlatform delegate;

    public static void setDelegate(LoginPlatform delegate) {
        ControllerProxy.delegate = delegate;
    }

    public static void showShare(Activity activity, ShareParams params, Callback2 callback) {
        if (delegate != null) {
            delegate.share(activity, params, callback);
        }
    }

    public static void showPanel(Activity activity, ShareInfo shareInfo) {
        if (delegate != null) {
            delegate.shareWithListener(activity, shareInfo);
        }
    }

    /**
     * Starts the delegate's login flow with params passed through untyped; the callback gets
     * whatever the delegate reports.
     */
    public static void showDialog(Activity activity, Object params, Callback2 callback) {
        if (delegate != null) {
            delegate.login(activity, params, callback);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Null when no delegate is set, otherwise whatever the delegate's getFonts returns.
     */
    public static Typeface[] getTypefaces() {
        return delegate != null ? delegate.getFonts() : null;
    }

    public static void onCreate() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    public static void onResume() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    public static void onPause() {
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    public static void onStop() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    public static void onDestroy() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    public static void onRestart() {
        if (delegate != null) {
            delegate.onRestart();
        }
    }
}
