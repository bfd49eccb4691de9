/*
 * Stand-in for the IM SDK's chat-room service (com.netease.nimlib), which isn't served.
 */
package com.netease.nimlib.sdk.chatroom;

public interface ChatRoomService {
    void exitChatRoom(String roomId);
}
