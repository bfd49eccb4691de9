/*
 * Wraps one User, which can be read and replaced through its getter and setter; it stays null
 * until set.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.User;

/**
 * The logged-in user's profile (appLoginUserInfo).
 */
public class LoginUserInfo extends BaseBean {
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
