package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * The SDK login answer: the live user id and token, the IM account and token, and the host token that was exchanged (ursToken).
 */
public class AccessTokenBean extends BaseBean {
    private String userId;
    private String token;
    private String accid;
    private String yunxinToken;
    private String ursToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccid() {
        return accid;
    }

    public String getYunxinToken() {
        return yunxinToken;
    }

    public void setUrsToken(String ursToken) {
        this.ursToken = ursToken;
    }
}
