package com.netease.mint.platform.mvp.chatarea;

/**
 * The kinds of lines the room's chat area shows: a system line, a line sent to every room, or a
 * user's line.
 */
public enum PublicChatMsgType {
    SYSTEM_MSG,
    GLOBAL_MSG,
    COMMON_MSG
}
