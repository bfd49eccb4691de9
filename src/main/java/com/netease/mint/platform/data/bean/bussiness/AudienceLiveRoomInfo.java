package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to entering a live room as audience.
 */
public class AudienceLiveRoomInfo extends BaseBean {
}
