package com.netease.mint.platform.nim.socketdata.base;

/**
 * The kinds of custom chat-room messages the live and quiz rooms handle.
 */
public enum CustomAttachmentType {
    msg_chat,
    msg_gift,
    msg_follow,
    msg_share,
    msg_manage,
    user_enter,
    user_rank_change,
    item_guard,
    packet_get,
    packet_send,
    anchor_exit,
    hq_question,
    hq_answer,
    hq_result,
    hq_welfare_result,
    hq_user_count,
    hq_msg_chat,
    hq_live_start,
    hq_live_end,
    hq_backup_stream
}
