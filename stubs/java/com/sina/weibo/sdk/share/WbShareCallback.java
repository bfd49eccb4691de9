/*
 * Stand-in for the old Weibo SDK's share callback (com.sina.weibo.sdk.share), which isn't served.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
