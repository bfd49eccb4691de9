package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to binding a revive card.
 */
public class HQReviveBean extends BaseBean {
}
