/*
 * Stand-in for the old Weibo SDK's app info (com.sina.weibo.sdk.auth), which isn't served.
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class WbAppInfo {

    private final String packageName;

    public WbAppInfo(String packageName) {
        this.packageName = packageName;
    }

    public boolean isLegal() {
        return !TextUtils.isEmpty(packageName);
    }
}
