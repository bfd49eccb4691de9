/*
 * Callback that receives the exception when an operation fails.
 */
package com.netease.mint.platform.auth;

public interface ErrorListener {
    void onError(Exception e);
}
