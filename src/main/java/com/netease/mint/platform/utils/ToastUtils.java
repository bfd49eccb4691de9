/*
 * Shows short text messages as toasts. Up to API 24 the text is put into an inflated custom layout
 * with an optional icon, centred vertically and pushed 140 pixels down. Later versions show a
 * plain system toast. The app-level helpers take text or a string resource, skip empty messages,
 * and use MintConfig's app context.
 */
package com.netease.mint.platform.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;

public class ToastUtils {
    /**
     * API 24及以下使用自定义布局的Toast
     */
    public static void showToast(Context context, String str) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            // Duration 0 is the same as Toast.LENGTH_SHORT. Icon 0 hides the icon view.
            buildToast(context, str, 0, 0).show();
        } else {
            // On newer versions the app context is used instead of the context that was passed in.
            Toast.makeText(MintConfig.getAppContext(), str, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAppToast(String str) {
        if (!TextUtils.isEmpty(str)) {
            showToast(MintConfig.getAppContext(), str);
        }
    }

    public static void showToastRes(int res) {
        // getString throws Resources.NotFoundException for an unknown resource ID.
        String message = MintConfig.getAppContext().getResources().getString(res);
        if (!TextUtils.isEmpty(message)) {
            showAppToast(message);
        }
    }

    public static void showToastWithDuration(Context context, CharSequence text, int iconId) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            buildToast(context, text, 0, iconId).show();
        } else {
            // toString() drops any spans in the text, while the custom layout's setText keeps
            // them.
            Toast.makeText(context, text.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private static Toast buildToast(Context context, CharSequence text, int duration, int iconId) {
        Toast toast = new Toast(context);
        // If inflating or binding throws, the trace is printed and the toast is returned with only
        // the settings applied before the failure.
        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with a null parent, so its root's layout attributes are not
            // applied.
            View viewToastLayout = inflater.inflate(R.layout.mint_customized_toast_layout, null);
            ImageView iconImg = viewToastLayout.findViewById(R.id.iv_toast_icon);
            if (iconId != 0) {
                iconImg.setImageResource(iconId);
                iconImg.setVisibility(View.VISIBLE);
            } else {
                iconImg.setVisibility(View.GONE);
            }

            TextView tv = viewToastLayout.findViewById(R.id.tv_toast_text);
            tv.setText(text);

            toast.setView(viewToastLayout);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 140);
            toast.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }
}
