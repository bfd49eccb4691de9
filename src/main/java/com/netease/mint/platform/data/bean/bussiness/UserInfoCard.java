package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * A user's card as shown in a live room.
 */
public class UserInfoCard extends BaseBean {
}
