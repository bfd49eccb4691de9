/*
 * Adds a ShareManager to the base activity. A new manager is created and registered on every
 * resume. It receives new intents and activity results, and it is unregistered on destroy. The
 * null checks cover callbacks that arrive before the first onResume.
 */
package com.netease.pineapple.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.pineapple.share.ShareManager;

public class ShareActivity extends BaseFragmentActivity {

    protected ShareManager shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        shareHelper = new ShareManager();
        shareHelper.registerAll(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareHelper != null) {
            shareHelper.handleIntentAll(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share results are handed to the manager before the superclass passes the result on.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (shareHelper != null) {
            shareHelper.unregisterAll(this);
        }
        super.onDestroy();
    }

    public ShareManager getShareManager() {
        return shareHelper;
    }
}
