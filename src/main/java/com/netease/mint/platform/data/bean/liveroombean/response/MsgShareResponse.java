package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to posting a share message.
 */
public class MsgShareResponse extends BaseBean {
}
