/*
 * Decides when to prompt the user to enable push and counts subscriptions made while push is off.
 * Both values are kept in PrefsManager under td_is_push_guide_showed and td_sub_count.
 */
package com.netease.pineapple.vcr.push;

import android.app.Activity;
import android.content.Context;

import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.vcr.view.PushGuideDialog;

public class PushGuideHelper {
    /**
     * 如果必要，弹出push权限通知（仅第一次）
     */
    public static void showPushGuideIfNeeded (Context context) {

        if (context == null) {
            return;
        }
        //push 用户提示是否打开只执行一次，
        boolean isPushGuideShowed = PrefsManager.getInstance().getBoolean("td_is_push_guide_showed",
                false);

        // The flag is set only once the dialog is shown. A non-Activity or finishing context, or
        // push already enabled, leaves it false, so a later call can still prompt.
        if (!isPushGuideShowed && !DeviceUtils.isPushEnabled()) {
            // 提示引导用户打开push通道
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                PushGuideDialog dialog = new PushGuideDialog(context);

                dialog.setCancelable(false);

                dialog.show();
                PrefsManager.getInstance().putBoolean("td_is_push_guide_showed", true);
            }
        }

    }

    /**
     * push未开启时累计次数，push已开启时清零
     * @return 累计后的次数，push已开启时为0
     */
    public static int incrementSubscribeCount() {
        // With a stored count of 2 and push off, 3 is stored and returned; once push is on, 0 is
        // stored and returned.
        int curCount = 0;
        if (!DeviceUtils.isPushEnabled()) {
            curCount = PrefsManager.getInstance().getInt("td_sub_count", 0);
            PrefsManager.getInstance().putInt("td_sub_count", ++curCount);
        } else {
            PrefsManager.getInstance().putInt("td_sub_count", 0);
        }
        return curCount;
    }
}
