package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to the anchor's stop-play request.
 */
public class AnchorStopPlayBean extends BaseBean {
}
