/*
 * Same menu as MenuDialog, except that touching outside the window does not close it.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;

public class NonTouchCancelDialog extends MenuDialog {

    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        dialog.setCanceledOnTouchOutside(false);
    }
}
