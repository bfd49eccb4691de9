package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * The live activities on offer.
 */
public class ActivityListBean extends BaseBean {
}
