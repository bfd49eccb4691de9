package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to a chat management request.
 */
public class MsgManageResponse extends BaseBean {
}
