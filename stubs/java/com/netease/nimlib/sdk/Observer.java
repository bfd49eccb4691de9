/*
 * Stand-in for the IM SDK's event observer (com.netease.nimlib), which isn't served.
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
