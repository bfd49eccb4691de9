/*
 * Holds a user id, timestamp, random value and encrypted token for login. getLoginInfo returns a
 * new instance with none of these fields set.
 */
package com.netease.pineapple.entity.html;

import com.netease.pineapple.common.json.JsonBase;

public class LoginInfo extends JsonBase {

    public String userId;
    public String timeStamp;
    public String random;
    public String encryptToken;

    public static LoginInfo getLoginInfo() {
        LoginInfo info = new LoginInfo();
        return info;
    }
}
