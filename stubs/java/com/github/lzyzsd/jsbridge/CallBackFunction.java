/*
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which isn't served: answers the
 * page's call.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
