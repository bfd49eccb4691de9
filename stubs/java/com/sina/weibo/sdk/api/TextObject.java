/*
 * Stand-in for the old Weibo SDK's text object (com.sina.weibo.sdk.api), which isn't served.
 */
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
