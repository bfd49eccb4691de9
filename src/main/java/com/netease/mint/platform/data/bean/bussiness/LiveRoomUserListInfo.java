package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * The users in a live room.
 */
public class LiveRoomUserListInfo extends BaseBean {
}
