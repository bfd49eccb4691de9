/*
 * Stand-in for the IM SDK's login status (com.netease.nimlib), which isn't served.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED
}
