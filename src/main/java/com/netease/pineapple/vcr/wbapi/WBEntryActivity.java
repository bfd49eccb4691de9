/*
 * Receives share results from the Weibo share SDK, both when the activity is created and when a
 * new intent reaches an existing instance. Each response is turned into the app's result code and
 * passed to ShareManager, and then the activity finishes.
 */
package com.netease.pineapple.vcr.wbapi;

import android.content.Intent;
import android.os.Bundle;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.share.ShareManager;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WBEntryActivity extends BaseFragmentActivity implements IWeiboHandler.Response {
    protected IWeiboShareAPI weiboApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY", false);
        weiboApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // An errCode of 0 becomes 1 and 2 stays 2; any other value reports 0.
        int errorCode = 0;
        switch (baseResponse.errCode) {
            case 0:
                errorCode = 1;
                break;
            case 2:
                errorCode = 2;
                break;
            default:
                break;
        }
        ShareManager.onShareResult(this, 2, errorCode, baseResponse.transaction);
        finish();
    }
}
