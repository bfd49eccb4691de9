package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to sending a quiz room chat message.
 */
public class HQChatMsgResponse extends BaseBean {
}
