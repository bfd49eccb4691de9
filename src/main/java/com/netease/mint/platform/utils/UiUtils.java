/*
 * UI helpers for activities and views. They cover dp-to-pixel conversion, margin edits, bar
 * colouring, screen and status-bar sizes, clipboard copies, showing and hiding the keyboard, a
 * close transition and unique view IDs. Most calls are independent. The app-level ones use
 * MintConfig's app context, and nextId shares one atomic counter across threads.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.concurrent.atomic.AtomicInteger;

public class UiUtils {
    private static final AtomicInteger idCounter = new AtomicInteger(1);
    public static int dipToPx(Context context, int dip) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. Example: 3 dip
        // at density 1.5 gives 4.5 + 0.5, which becomes 5.
        return (int) (dip * displayMetrics.density + 0.5f);
    }

    public static ViewGroup.LayoutParams setMargins(View v, boolean dpToPx, int l, int r, int t, int b) {
        if (v == null) {

            return null;
        }

        ViewGroup.LayoutParams lp = v.getLayoutParams();
        ViewGroup.MarginLayoutParams p;

        // Existing margin params are edited in place. Any other params are copied into new
        // MarginLayoutParams that keep the width and height, so the view must already have layout
        // params.
        if (lp instanceof ViewGroup.MarginLayoutParams) {

            p = (ViewGroup.MarginLayoutParams) lp;
        }
        else {

            p = new ViewGroup.MarginLayoutParams(lp);
        }

        if (dpToPx) {

            l = dipToPx(v.getContext(), l);
            r = dipToPx(v.getContext(), r);
            t = dipToPx(v.getContext(), t);
            b = dipToPx(v.getContext(), b);
        }

        // The arguments arrive as l, r, t, b, but setMargins takes left, top, right, bottom, hence
        // the reordering.
        p.setMargins(l, t, r, b);
        v.setLayoutParams(p);
        return p;
    }

    public static void setStatusBarColor(Activity activity, int colorResId) {
        // Activities whose class name contains "SplashActivity" are left unchanged.
        if (activity.getClass().getName().contains("SplashActivity")) {
            return;
        }

        // API 21 and later colour both bars through the window. On API 19 and 20 the status bar is
        // made translucent and SystemBarTintManager tints it. Older versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window w = activity.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(activity.getResources().getColor(colorResId));
            w.setNavigationBarColor(activity.getResources().getColor(colorResId));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(colorResId);
        }
    }

    public static int getScreenWidth(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        // Display.getMetrics reports the app's usable area, which can exclude system decorations.
        getDefaultDisplay2(context).getMetrics(dm);

        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        getDefaultDisplay2(context).getMetrics(dm);

        return dm.heightPixels;
    }

    public static Display getDefaultDisplay2(Context context) {

        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return mWindowManager.getDefaultDisplay();
    }

    public static void setLeftMargin(ViewGroup.LayoutParams layoutParams, int leftMargin) {
        // Params that are not MarginLayoutParams are left unchanged.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = leftMargin;
        }
    }

    public static void setRightMargin(ViewGroup.LayoutParams layoutParams, int rightMargin) {
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = rightMargin;
        }
    }

    public static void setBottomMarginDip(ViewGroup.LayoutParams layoutParams, int bottomMarginDip) {
        // The dip value goes through UIUtil.dip2px with MintConfig's app context, not the view's
        // own context.
        setBottomMargin(layoutParams, UIUtil.dip2px(MintConfig.getAppContext(), bottomMarginDip));
    }

    public static void setBottomMargin(ViewGroup.LayoutParams layoutParams, int bottomMargin) {
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = bottomMargin;
        }
    }

    public static void copyToClipboard(Context context,String str, String toastMsg) {
        ClipboardManager copy = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("text", str);
        copy.setPrimaryClip(cd);
        // No toast is shown when toastMsg is empty. copyText below copies the same way without any
        // toast.
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtils.showAppToast(toastMsg);
        }
    }

    public static void copyText(Context context,String data) {
        ClipboardManager copy = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("text", data);
        copy.setPrimaryClip(cd);
    }

    public static void applyCloseAnimation(Activity activity) {
        if (Integer.valueOf(Build.VERSION.SDK_INT) > 4) {
            // This must be called right after finish or startActivity. It sets no enter animation
            // (0) and mint_close_right_out as the exit animation.
            activity.overridePendingTransition(0, R.anim.mint_close_right_out);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // The top of the visible display frame is used as the height. It is 0 before the window is
        // laid out or while the status bar is hidden.
        statusBarHeight = frame.top;

        return statusBarHeight;
    }

    public static void hideKeyboard(Activity activity) {
        // The focused view supplies the window token. With no focused view, nothing happens.
        if (activity.getCurrentFocus() != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showKeyboard(EditText view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            InputMethodManager manager = ((InputMethodManager) MintConfig
                    .getAppContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE));
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static int nextId() {
        // Generate numbers within 1...(1<<24-1)
        final int MaxValue = 0x00FFFFFF;
        // This compare-and-set loop retries whenever another thread changed the counter in the
        // meantime, so concurrent callers get distinct values until the counter wraps. When the
        // counter holds 0xFFFFFF, that value is returned and the counter becomes 1, so 0 is never
        // handed out.
        for (;;) {
            final int result = idCounter.get();
            int newValue = result + 1;
            if (newValue > MaxValue) {
                newValue = 1; // skip 0
            }
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int measureViewWidth(View v) {
        // UNSPECIFIED in both directions lets the view report the width it wants with no parent
        // limit.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredWidth();
    }
}
