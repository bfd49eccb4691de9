/*
 * Builds and shows a bottom popup that offers login or the companion app. Whether a given package
 * is installed when the popup is built decides the notice text and what the download button does.
 * The login button dismisses the popup and starts login through the login helper. The download
 * button either opens the passed URL through the installed app or opens a web page for getting the
 * app. The popup is returned even when showing it fails, so callers can keep it and dismiss it
 * later.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;

public class LoginDownloadPopup {
    public static PopupWindow showLoginDownloadPopup(final Activity activity, View parent, final String url) {
        View vPopupWindow;
        final PopupWindow popupWindow;
        vPopupWindow = LayoutInflater.from(activity).inflate(R.layout.mint_pop_login_download_loyout, null);
        // The popup is full width and dip2px(240) tall. The constructor's focusable flag is
        // overridden by setFocusable(false) further down.
        popupWindow = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(activity, 240),true);
        TextView tvTxt=(TextView)vPopupWindow.findViewById(R.id.tv_notice_logindownload);
        TextView text_download=(TextView)vPopupWindow.findViewById(R.id.tv_download_popupwindow);
        TextView text_login=(TextView)vPopupWindow.findViewById(R.id.tv_login_popupwindow);
        if (ShareHelper.isAppInstalled(activity, "com.netease.mint")) {
            tvTxt.setText("登录或打开薄荷APP与主播互动");
            text_download.setText("打开薄荷");
            text_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Installation is checked again at click time, because the app can be removed
                    // while the popup is open. If it is gone, a fixed download page opens instead
                    // of the URL.
                    if (ShareHelper.isAppInstalled(activity, "com.netease.mint")) {
                        Uri shareUri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, shareUri);
                        // Launch failures, such as no activity handling the URI, are swallowed, so
                        // the tap does nothing instead of crashing.
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {

                        }
                    } else {
                        Intent browse = new Intent();
                        browse.setAction(Intent.ACTION_VIEW);
                        browse.setData(Uri.parse("http://download.example/android"));
                        try {
                            activity.startActivity(browse);
                        } catch (Exception e) {

                        }
                    }
                }
            });
        } else {
            tvTxt.setText("登录或下载薄荷APP与主播互动");
            text_download.setText("立即下载");
            text_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browse = new Intent();
                    browse.setAction(Intent.ACTION_VIEW);
                    browse.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.netease.mint"));
                    try {
                        activity.startActivity(browse);
                    } catch (Exception e) {

                    }
                }
            });
        }
        text_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before login starts, so it does not stay over the login
                // screen.
                popupWindow.dismiss();
                MintSDKLoginHelper.login(activity,null);
            }
        });
        // The popup is neither focusable nor closed by outside touches, so it stays until the
        // login button or the caller dismisses it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        try {
            // The y offset is the navigation bar height, measured with the stored application
            // context, so the popup sits above that bar.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, UIUtil.getNavBarHeight(MintConfig.getAppContext()));
        } catch (Exception e) {
            return popupWindow;
        }
        return popupWindow;
    }
}
