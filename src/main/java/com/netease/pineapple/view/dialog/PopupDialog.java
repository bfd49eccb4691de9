package com.netease.pineapple.view.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's popup dialog, closed by DialogClickListener's close and enter buttons.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        super(context);
    }
}
