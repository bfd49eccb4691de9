package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.UserMsgData;

/**
 * A user got money from a red packet.
 */
public class PacketGetData extends UserMsgData {
}
