/*
 * Stand-in for the old Weibo SDK's share API (com.sina.weibo.sdk.api.share), which isn't served.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
