package com.netease.mint.platform.data.bean.common;

/**
 * Answer to a heartbeat; the envelope's code tells whether the server took it.
 */
public class HeartBeatBean extends BaseBean {
}
