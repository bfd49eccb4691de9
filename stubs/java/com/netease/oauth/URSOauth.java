/*
 * Stand-in for the URS OAuth SDK's entry (com.netease.oauth), a sign-in service which isn't
 * served: starts a third party's sign-in through the channel's authorizer and, when it ends,
 * hands the result to AuthResultHandler on the main thread, which signs the token in with URS
 * (URSdk.exchangeOAuthToken) and answers the caller.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class URSOauth {

    private static final URSOauth INSTANCE = new URSOauth();

    /** Start time of each request in flight. */
    static final Map<Integer, Long> sTimes = new ConcurrentHashMap<>();

    final SparseArray<CallbackReference> mAuthCallbacks = new SparseArray<>();
    AuthConfig.AuthChannel mUsingChannel;
    private final Map<AuthConfig.AuthChannel, Authorizer> authorizers = new EnumMap<>(AuthConfig.AuthChannel.class);
    private final Handler handler = new Handler(Looper.getMainLooper(), new AuthResultHandler(this));
    private int lastRequestId;

    static class CallbackReference extends WeakReference<URSAPICallback> {
        CallbackReference(URSAPICallback callback) {
            super(callback);
        }
    }

    public static URSOauth obtain() {
        return INSTANCE;
    }

    public void authorize(Activity activity, AuthConfig.AuthChannel channel, URSAPICallback callback) {
        int requestId = ++lastRequestId;
        sTimes.put(requestId, System.currentTimeMillis());
        mAuthCallbacks.put(requestId, new CallbackReference(callback));
        mUsingChannel = channel;
        getAuthorizer(channel).authorize(activity, requestId);
    }

    public Authorizer getAuthorizer(AuthConfig.AuthChannel channel) {
        Authorizer authorizer = authorizers.get(channel);
        if (authorizer == null) {
            authorizer = channel == AuthConfig.AuthChannel.WEIXIN ? new WXAuthorizer() : new QQAuthorizer();
            authorizers.put(channel, authorizer);
        }
        return authorizer;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mUsingChannel != null) {
            getAuthorizer(mUsingChannel).onActivityResult(requestCode, resultCode, data);
        }
    }

    void send(int requestId, AuthResult result) {
        handler.sendMessage(handler.obtainMessage(0, requestId, 0, result));
    }
}
