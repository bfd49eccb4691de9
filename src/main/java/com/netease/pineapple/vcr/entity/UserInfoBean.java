/*
 * User profile with nick, signature and head strings, plus lists of subscribed SimpleNetEaseCodes
 * and favorite SimpleVideos.
 */
package com.netease.pineapple.vcr.entity;

import java.util.List;

public class UserInfoBean {

    public String nick;
    public String signature;
    public String head;
    public List<SimpleNetEaseCode> subscribeNetEaseCodes;
    public List<SimpleVideo> favoriteVideos;

    private static final long serialVersionUID = 1L;
}
