/*
 * Stand-in for the IM SDK's chat-room entry (com.netease.nimlib), which isn't served.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.chatroom.ChatRoomService;

public class NIMChatRoomSDK {
    public static ChatRoomService getChatRoomService() {
        return NIMClient.getService(ChatRoomService.class);
    }
}
