package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * A live room's rank list.
 */
public class LiveRoomRankInfo extends BaseBean {
}
