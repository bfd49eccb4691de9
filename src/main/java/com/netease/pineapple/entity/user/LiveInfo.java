package com.netease.pineapple.entity.user;

import com.netease.pineapple.common.json.JsonBase;

/**
 * The live room a user is in, carried by UserInfoItem.
 */
public class LiveInfo extends JsonBase {

    @Override
    public LiveInfo clone() throws CloneNotSupportedException {
        return (LiveInfo) super.clone();
    }
}
