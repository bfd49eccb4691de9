package com.netease.pineapple.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * A set of a channel user's videos, held in UserInfoItem's set list.
 */
public class ChannelSetItem extends JsonBase {
}
