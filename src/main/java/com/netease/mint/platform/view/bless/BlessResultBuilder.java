package com.netease.mint.platform.view.bless;

import android.content.Context;

import com.netease.mint.platform.view.ConfirmDialog;

/**
 * Builds the blessing result dialog: a ConfirmDialog whose content is the success or failure
 * layout given with setLayoutId.
 */
public class BlessResultBuilder extends ConfirmDialog.Builder {

    public BlessResultBuilder(Context context) {
        super(context);
    }
}
