/*
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which isn't served: takes the
 * calls that name no registered handler, and answers them empty.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
