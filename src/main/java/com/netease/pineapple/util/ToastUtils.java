package com.netease.pineapple.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toasts. A new toast cancels the one still showing, so quick repeats don't queue up.
 */
public class ToastUtils {

    private static Toast current;

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context.getApplicationContext(), text, duration);
        return current;
    }

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }
}
