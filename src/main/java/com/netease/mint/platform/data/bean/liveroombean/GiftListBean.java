package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * A room's gifts and the user's balance.
 */
public class GiftListBean extends BaseBean {
}
