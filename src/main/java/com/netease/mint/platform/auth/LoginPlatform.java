/*
 * Base class for a login provider. Subclasses must implement login, which reports through a
 * Callback2, and getFonts. Sharing, activity-result handling and the hooks named after Activity
 * lifecycle calls all default to doing nothing, so a subclass overrides only the ones it needs.
 */
package com.netease.mint.platform.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.mvp.share.ShareInfo;
import com.netease.mint.platform.mvp.share.ShareParams;

public abstract class LoginPlatform {

    public abstract void login(Activity activity, Object loginData, Callback2 callback);

    public abstract Typeface[] getFonts();
    public void share(Activity activity, ShareParams shareParams, Callback2 callback) {
    }
    public void shareWithListener(Activity activity, ShareInfo shareInfo) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

}
