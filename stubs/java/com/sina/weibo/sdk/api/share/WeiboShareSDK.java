/*
 * Stand-in for the old Weibo SDK's share entry (com.sina.weibo.sdk.api.share), which isn't served:
 * reads Weibo's answer from the intent that brings it (_weibo_resp_errcode, _weibo_resp_errstr,
 * _weibo_transaction).
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean downloadIfMissing) {
        return new IWeiboShareAPI() {
            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("_weibo_resp_errcode", -1);
                response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                response.transaction = intent.getStringExtra("_weibo_transaction");
                handler.onResponse(response);
                return true;
            }
        };
    }
}
