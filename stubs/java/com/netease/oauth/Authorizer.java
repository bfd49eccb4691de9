/*
 * Stand-in for the URS OAuth SDK's channel authorizer (com.netease.oauth), which isn't served:
 * runs one third party's sign-in and sends its result back through URSOauth.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;

import com.netease.loginapi.expose.URSAPI;

public abstract class Authorizer {

    private final URSAPI api;
    int requestId;

    Authorizer(URSAPI api) {
        this.api = api;
    }

    abstract void authorize(Activity activity, int requestId);

    void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void sendResult(AuthResult result) {
        result.api = api;
        URSOauth.obtain().send(requestId, result);
    }
}
