package com.netease.mint.platform.nim.core;

/**
 * Hears how a call ended: whether it succeeded and what it gave.
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
