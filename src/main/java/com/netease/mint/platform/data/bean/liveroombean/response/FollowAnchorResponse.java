package com.netease.mint.platform.data.bean.liveroombean.response;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to following an anchor.
 */
public class FollowAnchorResponse extends BaseBean {
}
