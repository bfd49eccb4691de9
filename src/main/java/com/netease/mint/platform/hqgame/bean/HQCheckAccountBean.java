package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Whether the user's withdraw account is set.
 */
public class HQCheckAccountBean extends BaseBean {
}
