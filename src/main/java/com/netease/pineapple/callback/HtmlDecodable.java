/*
 * Lets entities convert their HTML-encoded strings into display text and return nested values,
 * such as lists or child objects, that hold further data.
 */
package com.netease.pineapple.callback;

public interface HtmlDecodable {

    public void decodeHtmlText();

    public Object[] getWrapHtmlParasites();
}
