package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to sending a chat message.
 */
public class ChatMsgResponse extends BaseBean {
}
