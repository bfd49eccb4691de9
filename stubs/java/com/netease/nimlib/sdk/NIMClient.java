/*
 * Stand-in for the IM SDK's client (com.netease.nimlib), which isn't served: keeps the login
 * state of this process and hands out the services the SDK calls. No IM server is reached.
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

public class NIMClient {
    private static StatusCode status = StatusCode.UNLOGIN;

    private static final AuthService auth = new AuthService() {
        @Override
        public void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
            // An account and a token are all this stand-in checks.
            if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
                status = StatusCode.UNLOGIN;
                if (callback != null) {
                    callback.onFailed(302);
                }
                return;
            }
            status = StatusCode.LOGINED;
            if (callback != null) {
                callback.onSuccess(info);
            }
        }

        @Override
        public void logout() {
            status = StatusCode.UNLOGIN;
        }
    };

    private static final ChatRoomService chatRoom = new ChatRoomService() {
        @Override
        public void exitChatRoom(String roomId) {
            // No chat room is joined in this stand-in, so there is nothing to leave.
        }
    };

    /** The real SDK starts its service here; this stand-in has none to start. */
    public static void init(Context c) {
    }

    public static StatusCode getStatus() {
        return status;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class) {
            return (T) auth;
        }
        if (service == ChatRoomService.class) {
            return (T) chatRoom;
        }
        throw new IllegalArgumentException("no service " + service);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
