/*
 * Shows the app-update prompt built by TwoButtonDialog from an AppUpdateBean.UpBean. The positive
 * button opens the bean's file URL with an ACTION_VIEW intent. For a forced update, either button
 * ends the app and the dialog cannot be dismissed any other way.
 */
package com.netease.pineapple.vcr.analytics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.netease.pineapple.util.TwoButtonDialog;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.entity.AppUpdateBean;

public class UpdateDialogHelper {


    public static void showUpdateDialog(Context context, AppUpdateBean.UpBean upBean) {
        if (context == null || upBean == null) return;
        // A forced update labels the negative button "关闭" instead of "残忍拒绝".
        Dialog dialog = TwoButtonDialog.create(context, upBean.getUpgradeMsg(), "马上更新", upBean.isForceUpdate() ? "关闭" : "残忍拒绝", new TwoButtonDialog.DialogClickListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(upBean.getFileUrl()));
                // Checking resolveActivity first means a device with no handler gets a toast
                // instead of a failed startActivity.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "没有安装浏览器", Toast.LENGTH_SHORT).show();
                }
                // For a forced update the app exits even when no browser could be opened.
                if (upBean.isForceUpdate()) {
                    LiveApplication.getInstance().exitApp();
                }
            }

            @Override
            public void onNegativeClick() {
                if (upBean.isForceUpdate()) {
                    LiveApplication.getInstance().exitApp();
                }
            }
        });
        // Back presses and outside taps cannot close a forced-update dialog, so the user must pick
        // one of the two buttons, and both exit.
        if (upBean.isForceUpdate()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }


}
