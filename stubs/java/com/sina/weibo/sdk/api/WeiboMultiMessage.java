/*
 * Stand-in for the old Weibo SDK's share message (com.sina.weibo.sdk.api), which isn't served.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
