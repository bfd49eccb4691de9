package com.netease.mint.platform.nim.socketdata.base;

/**
 * Base of the payloads that arrive as IM chat-room messages; each message type has its subclass
 * and its CustomAttachmentType.
 */
public class BaseSocketData {
}
