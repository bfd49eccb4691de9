package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * A page of live rooms (the hot list).
 */
public class LiveRoomList extends BaseBean {
}
