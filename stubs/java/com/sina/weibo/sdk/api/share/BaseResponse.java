/*
 * Stand-in for the old Weibo SDK's share response (com.sina.weibo.sdk.api.share), which isn't
 * served.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
