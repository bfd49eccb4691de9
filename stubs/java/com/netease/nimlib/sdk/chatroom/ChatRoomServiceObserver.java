/*
 * Stand-in for the IM SDK's chat-room observer service (com.netease.nimlib), which isn't served.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public interface ChatRoomServiceObserver {
    /** Messages of the joined chat rooms arrive on the main thread, in the order sent. */
    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);
}
