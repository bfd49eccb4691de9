/*
 * Dismisses a PopupDialog when its close or enter button is clicked and ignores every other view
 * id. The constructor also stores the application uid and package name.
 */
package com.netease.pineapple.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.view.dialog.PopupDialog;

public class DialogClickListener implements View.OnClickListener {

    private Context context;


    /**
     * Must be assigned before either button is clicked, because onClick dereferences it without a
     * null check.
     */
    public PopupDialog dialog;

    private ApplicationInfo appInfo;
    private int uid = 0;
    private String packageName = "";

    public DialogClickListener(final Context context) {
        this.context = context;
        this.appInfo = context.getApplicationInfo();
        this.uid = this.appInfo.uid;
        this.packageName = context.getApplicationContext().getPackageName();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.close_btn:
            case R.id.enten_btn:
                this.dialog.dismiss();
                break;
            default:
                break;
        }
    }


}
