/*
 * Stand-in for the old Weibo SDK's response handler (com.sina.weibo.sdk.api.share), which isn't
 * served.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
