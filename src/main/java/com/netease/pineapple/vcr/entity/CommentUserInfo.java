package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * The author of a comment, as the comment lists carry it by user id.
 */
public class CommentUserInfo extends JsonBase {
    public String nickname;
    public String avatar;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
