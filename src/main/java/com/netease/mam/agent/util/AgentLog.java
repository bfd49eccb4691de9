/*
 * Writes agent log lines under one tag: info lines go out whenever the text is non-null, while
 * debug lines also need an existing agent whose config has debug enabled.
 */
package com.netease.mam.agent.util;

import android.util.Log;

import com.netease.mam.agent.MamAgent;

public class AgentLog {
    private static final String TAG = "MAM_apm";

    public static void logDebug(String content) {
        if (null != MamAgent.get() && MamAgent.get().getConfig().isDebug() && content != null) {
            Log.d(TAG, content);
        }
    }

    public static void logInfo(String content) {
        if (content != null) {
            Log.i(TAG, content);
        }
    }
}
