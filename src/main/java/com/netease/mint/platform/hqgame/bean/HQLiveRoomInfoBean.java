package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * The quiz room as entered: room, game and the user's account.
 */
public class HQLiveRoomInfoBean extends BaseBean {
}
