package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Live rooms recommended to the news host.
 */
public class NewsListBean extends BaseBean {
}
