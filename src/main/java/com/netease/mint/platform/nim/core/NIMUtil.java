package com.netease.mint.platform.nim.core;

import android.content.Context;

import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import de.greenrobot.event.EventBus;

/**
 * The SDK's side of the IM client: start it, log in with the IM account the live server hands
 * out, log out, and tell whether it is logged in.
 */
public class NIMUtil {

    public static void initNIMSDK(Context context) {
        NIMClient.init(context);
    }

    public static boolean isNIMClientLogin() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public static void NIMLogout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Logs in to IM and posts LIVE_ROOM_YX_LOGIN_SUCCESS or LIVE_ROOM_YX_LOGIN_FAIL, tagged with
     * the live user id.
     */
    public static void doLoginIm(String accid, String yunxinToken, final String userId) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(accid, yunxinToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                EventBus.getDefault().post(new MessageEvent<Object>(userId, MsgEventType.LIVE_ROOM_YX_LOGIN_SUCCESS));
            }

            @Override
            public void onFailed(int code) {
                EventBus.getDefault().post(new MessageEvent<Object>(userId, MsgEventType.LIVE_ROOM_YX_LOGIN_FAIL));
            }
        });
    }
}
