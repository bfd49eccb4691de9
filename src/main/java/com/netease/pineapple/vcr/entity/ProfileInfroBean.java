package com.netease.pineapple.vcr.entity;

import java.util.List;

/**
 * The signed-in user's profile reply: the user, the codes they subscribe and their favourite
 * videos. The list getters return null when data is absent.
 */
public class ProfileInfroBean extends BaseResultBean {

    private UserInfoBean data;

    public UserInfoBean getData() {
        return data;
    }

    public List<SimpleNetEaseCode> getSubscribeNetEaseCodes() {
        return data != null ? data.subscribeNetEaseCodes : null;
    }

    public List<SimpleVideo> getFavoriteVideos() {
        return data != null ? data.favoriteVideos : null;
    }
}
