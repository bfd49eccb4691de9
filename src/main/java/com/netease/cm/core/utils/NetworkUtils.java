/*
 * Reports whether the active network is connected, using the ConnectivityManager obtained from
 * CoreFacade's context.
 */
package com.netease.cm.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import com.netease.cm.core.CoreFacade;

/**
 * Network utils.
 */
public class NetworkUtils {
    /**
     * check network is available
     */
    public static boolean isNetworkConnected() {
        // Any exception is printed and yields false, as does having no active network.
        try {
            ConnectivityManager manager = (ConnectivityManager) CoreFacade.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager.getActiveNetworkInfo() != null) {
                return manager.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
