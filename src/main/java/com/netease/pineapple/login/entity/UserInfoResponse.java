/*
 * Holds a user profile parsed with Gson: nickname, gender, a numeric sex, and an avatar URL that
 * is read from either of two JSON keys.
 */
package com.netease.pineapple.login.entity;

import com.google.gson.annotations.SerializedName;
import com.netease.pineapple.common.json.JsonBase;

public class UserInfoResponse extends JsonBase {

    public String nickname;
    public String gender;
    public int sex;

    @SerializedName(value = "headimgurl", alternate = {"figureurl_qq_2"})
    public String headimgurl;

}
