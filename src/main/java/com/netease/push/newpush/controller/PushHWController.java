/*
 * Connects a Huawei HMS API client with the push API and uses that connection to switch
 * notification delivery on and off. initPush, called from the constructor, builds the client with
 * this object as both connection callback and failure listener and starts an asynchronous connect.
 * onConnected then requests a token. startPush, stopPush and remove act only while the client
 * reports connected, so calls made before the connection completes do nothing.
 */
package com.netease.push.newpush.controller;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.netease.push.newpush.NtesPushBuilder;

public class PushHWController implements
        HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener, PushController {

    private static final String TAG = PushHWController.class.getSimpleName();

    private Context mContext;

    private HuaweiApiClient client;

    public PushHWController(Context context, NtesPushBuilder builder) {
        mContext = context;
        initPush(builder);
    }

    @Override
    public void initPush(NtesPushBuilder builder) {
        client = new HuaweiApiClient.Builder(mContext)
                .addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        client.connect();
    }

    @Override
    public void startPush() {
        Log.i(TAG, "startPush");
        // Before connect completes, or after remove disconnects, this check fails and the request
        // is dropped rather than queued.
        if (client != null && client.isConnected()) {
            HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, true);
        }
    }

    @Override
    public void stopPush() {
        Log.i(TAG, "stopPush");
        if (client != null && client.isConnected()) {
            HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(client, false);
        }
    }

    @Override
    public void remove() {
        // The field keeps the client after disconnect, so later startPush and stopPush calls see
        // it as not connected.
        if (client != null && client.isConnected()) {
            client.disconnect();
        }
    }

    /*
    * ConnectionCallbacks
    * */
    @Override
    public void onConnected() {
        // The token result goes to an empty callback, so the token is neither stored nor forwarded
        // from here.
        if (client.isConnected()) {
            HuaweiPush.HuaweiPushApi
                    .getToken(client)
                    .setResultCallback(new ResultCallback<TokenResult>() {

                        @Override
                        public void onResult(TokenResult result) {
                        }
                    });
        }
    }

    /**
     * ConnectionCallbacks
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * OnConnectionFailedListener
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }
}
