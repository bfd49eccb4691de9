package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Rooms recommended when a live ends.
 */
public class LiveEndRecommend extends BaseBean {
}
