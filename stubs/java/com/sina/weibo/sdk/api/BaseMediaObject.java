/*
 * Stand-in for the old Weibo SDK's media object (com.sina.weibo.sdk.api), which isn't served.
 */
package com.sina.weibo.sdk.api;

public class BaseMediaObject {

    public String actionUrl;
}
