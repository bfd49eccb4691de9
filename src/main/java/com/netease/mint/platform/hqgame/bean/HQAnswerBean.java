package com.netease.mint.platform.hqgame.bean;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * Answer to submitting a quiz answer.
 */
public class HQAnswerBean extends BaseBean {
}
