/*
 * Resolves the channel id by reading the "channel_id" value through ConfigLoader, and falls back
 * to "netease" when that value is null or empty.
 */
package com.netease.pineapple.vcr.analytics;

import android.content.Context;
import android.text.TextUtils;

public class ChannelHelper {
    private static final String CHANNEL_ID="channel_id";
    private static final String DEFAULT_CHANNEL="netease";

    public static String getChannelId(Context context) {
        String channelId=readMetaValue(context,CHANNEL_ID);
        if(TextUtils.isEmpty(channelId)) channelId=DEFAULT_CHANNEL;
        return channelId;
    }




    private static String readMetaValue(Context context, String key) {
        return ConfigLoader.getConfigValue(context,key);
    }
}
