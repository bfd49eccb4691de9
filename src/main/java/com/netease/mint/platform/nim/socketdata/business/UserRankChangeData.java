package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.UserMsgData;

/**
 * A user's rank in the room changed.
 */
public class UserRankChangeData extends UserMsgData {
}
