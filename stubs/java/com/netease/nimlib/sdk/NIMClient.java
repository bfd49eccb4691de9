/*
 * Stand-in for the IM SDK's client (com.netease.nimlib), which isn't served: keeps the login
 * state of this process and hands out the services the SDK calls. The login is checked here;
 * joined chat rooms get their messages from the stand-in server (ChatRoomLink).
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomLink;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /** The joined chat rooms by id, each with its link to the IM server. */
    private static final Map<String, ChatRoomLink> rooms = new HashMap<>();
    private static final List<Observer<List<ChatRoomMessage>>> roomObservers = new CopyOnWriteArrayList<>();

    private static final ChatRoomService chatRoom = new ChatRoomService() {
        @Override
        public void enterChatRoom(String roomId, RequestCallback<Void> callback) {
            // Only a logged-in client may join, as with the real IM server.
            if (status != StatusCode.LOGINED) {
                if (callback != null) {
                    callback.onFailed(1000);
                }
                return;
            }
            synchronized (rooms) {
                ChatRoomLink old = rooms.remove(roomId);
                if (old != null) {
                    old.close();
                }
                ChatRoomLink link = new ChatRoomLink(roomId, roomObservers);
                rooms.put(roomId, link);
                link.start();
            }
            if (callback != null) {
                callback.onSuccess(null);
            }
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (rooms) {
                ChatRoomLink link = rooms.remove(roomId);
                if (link != null) {
                    link.close();
                }
            }
        }
    };

    private static final ChatRoomServiceObserver chatRoomObserver = new ChatRoomServiceObserver() {
        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            roomObservers.remove(observer);
            if (register) {
                roomObservers.add(observer);
            }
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
        if (service == ChatRoomServiceObserver.class) {
            return (T) chatRoomObserver;
        }
        throw new IllegalArgumentException("no service " + service);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
