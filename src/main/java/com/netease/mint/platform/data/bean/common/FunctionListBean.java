package com.netease.mint.platform.data.bean.common;


/**
 * The functions a host enables in a room.
 */
public class FunctionListBean extends BaseBean {
}
