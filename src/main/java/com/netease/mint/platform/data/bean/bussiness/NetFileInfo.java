package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * An uploaded file as the server stores it.
 */
public class NetFileInfo extends BaseBean {
}
