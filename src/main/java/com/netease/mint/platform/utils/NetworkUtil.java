/*
 * Reports connectivity through the system connectivity service, using the stored application
 * context. One variant also shows a toast when offline. Without a stored context, the checks
 * report no connection. The mobile check instead uses the context passed to it.
 */
package com.netease.mint.platform.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;

/**
 * 网络工具类
 */
public class NetworkUtil {

    /**
     * 检查网络是否可用,如不可用Toast提示
     *
     * @return
     */
    public static boolean isNetworkAvailableWithTips() {
        if (isNetworkConnected()) {
            return true;
        } else {
            //非主线程不Toast
            if (Looper.myLooper() == Looper.getMainLooper() && MintConfig.getAppContext() != null) {
                ToastUtils.showAppToast(MintConfig.getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips));
            }
            // False is returned whether or not the toast was shown.
            return false;
        }
    }

    /**
     * 网络状态判断
     *
     * @return
     */
    public static boolean isNetworkConnected() {
        if (MintConfig.getAppContext() != null) {
            ConnectivityManager manager = (ConnectivityManager) MintConfig.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // All three must hold: an active network exists, it is available, and it is connected.
            // A network that is still connecting gives false.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True only for a connected cellular network. Wi-Fi or no active network gives false.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
