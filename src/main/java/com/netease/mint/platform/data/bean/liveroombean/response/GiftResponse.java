package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to sending a gift.
 */
public class GiftResponse extends BaseBean {
}
