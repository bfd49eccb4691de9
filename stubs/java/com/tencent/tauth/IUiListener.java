/*
 * Stand-in for the QQ SDK's listener (com.tencent.tauth), which isn't served.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
