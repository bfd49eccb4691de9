package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * The result of grabbing a red packet.
 */
public class RushRedPacketResultBean extends BaseBean {
}
