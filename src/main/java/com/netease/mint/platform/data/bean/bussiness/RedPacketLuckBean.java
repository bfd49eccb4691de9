package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Who got how much of a red packet.
 */
public class RedPacketLuckBean extends BaseBean {
}
