package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.UserMsgData;

/**
 * A user shared the room.
 */
public class MsgShareData extends UserMsgData {
}
