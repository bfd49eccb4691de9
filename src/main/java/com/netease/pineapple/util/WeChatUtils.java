package com.netease.pineapple.util;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat checks made before a WeChat login.
 */
public class WeChatUtils {

    /**
     * True when the WeChat app is on the device.
     */
    public static boolean isInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true).isWXAppInstalled();
    }
}
