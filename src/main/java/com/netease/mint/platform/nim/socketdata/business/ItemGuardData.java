package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.UserMsgData;

/**
 * A user became a guard of the room.
 */
public class ItemGuardData extends UserMsgData {
}
