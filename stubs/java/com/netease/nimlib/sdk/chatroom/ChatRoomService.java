/*
 * Stand-in for the IM SDK's chat-room service (com.netease.nimlib), which isn't served.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.RequestCallback;

public interface ChatRoomService {
    /** Joins the chat room; its messages then reach the ChatRoomServiceObserver's observers. */
    void enterChatRoom(String roomId, RequestCallback<Void> callback);

    void exitChatRoom(String roomId);
}
