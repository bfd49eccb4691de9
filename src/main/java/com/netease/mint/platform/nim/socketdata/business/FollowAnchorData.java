package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.UserMsgData;

/**
 * A user followed the room's anchor: the user and the line shown in chat.
 */
public class FollowAnchorData extends UserMsgData {
}
