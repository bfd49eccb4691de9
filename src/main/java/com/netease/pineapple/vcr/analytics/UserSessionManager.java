/*
 * Keeps the logged-in user's identity in one static UserInfo that is mirrored to the
 * "sp_user_info" preferences file. initUserInfo has to run first: it binds the prefs handle and
 * reloads every field, and until then no change reaches disk. A login result flows in through
 * saveUserInfo, logout goes through clearUserInfo, and isLoggedIn judges only from the in-memory
 * fields.
 */
package com.netease.pineapple.vcr.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.entity.user.UserInfoItem;
import com.netease.pineapple.vcr.detail.UserInfoCache;
import com.netease.pineapple.vcr.holder.IntHolder;

import de.greenrobot.event.EventBus;

public class UserSessionManager {

    private static UserInfo userInfo;
    private static PrefsManager prefs;

    /**
     * These keys must match the ones written by saveUserInfo, clearUserInfo and the UserInfo
     * setters. A missing key loads as an empty string.
     */
    public static void initUserInfo(Context ctx) {
        prefs = PrefsManager.getInstance(ctx, "sp_user_info");
        userInfo = new UserInfo();
        userInfo.userId = prefs.getString("userId", "");
        userInfo.token = prefs.getString("token", "");
        userInfo.random = prefs.getString("random", "");
        userInfo.timeStamp = prefs.getString("timeStamp", "");
        userInfo.ursToken = prefs.getString("urs_token", "");
        userInfo.nickName = prefs.getString("savedNickName", "");
        userInfo.thirdLogin = prefs.getString("thirdLogin","");
        userInfo.avatar = prefs.getString("user_avatar","");
        userInfo.signature=prefs.getString("signature","");
    }


    /**
     * Only userId, token, timeStamp, nickName, avatar and signature are refreshed, while random,
     * ursToken and thirdLogin keep their loaded values. The token comes from NEConfig rather than
     * from the item. timeStamp is the current epoch milliseconds as text, so a save always leaves
     * it non-empty. A saveUserInfo before any UserInfo exists changes nothing here apart from the
     * cache refresh.
     */
    public static void saveUserInfo(UserInfoItem userInfoItem) {
        UserInfoCache.getInstance().refreshCurrentUser();
        if (userInfo != null) {
            userInfo.userId = userInfoItem.getUserId();
            userInfo.token = NEConfig.getToken();
            userInfo.timeStamp = String.valueOf(System.currentTimeMillis());
            userInfo.nickName = userInfoItem.getNick();
            userInfo.avatar = userInfoItem.getAvatar();
            userInfo.signature=userInfoItem.getSignature();

            if (prefs != null) {
                prefs.putString("userId", userInfo.userId);
                prefs.putString("token", userInfo.token);
                prefs.putString("timeStamp", userInfo.timeStamp);
                prefs.putString("savedNickName", userInfo.nickName);
                prefs.putString("user_avatar",userInfo.avatar);
                prefs.putString("signature",userInfo.signature);
            }
        }
    }

    /**
     * Never returns null. Before initUserInfo it creates an empty UserInfo, which isLoggedIn
     * reports as logged out and which saveUserInfo can then fill in memory only.
     */
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }


    /**
     * Memory is reset to an empty UserInfo rather than to null, so getUserInfo keeps returning a
     * usable object. Every stored key is overwritten with an empty string, and IntHolder(2) is
     * posted on the default EventBus only when prefs is bound.
     */
    public static void clearUserInfo() {
        com.netease.galaxy.i.a("");
        userInfo = null;
        userInfo = new UserInfo();
        NEConfig.clearLoginData();
        if (prefs != null) {
            prefs.putString("userId", "");
            prefs.putString("token", "");
            prefs.putString("random", "");
            prefs.putString("timeStamp", "");
            prefs.putString("urs_token", "");
            prefs.putString("savedNickName", "");
            prefs.putString("thirdLogin","");
            prefs.putString("user_avatar","");
            prefs.putString("signature","");
            EventBus.getDefault().post(new IntHolder(2));
        }
    }

    /**
     * nickName, token and timeStamp must all be non-empty, and userId is not checked. A user saved
     * with a blank nick therefore counts as logged out.
     */
    public static boolean isLoggedIn() {
        return !(userInfo == null || TextUtils.isEmpty(userInfo.nickName) || TextUtils.isEmpty(userInfo.token) || TextUtils.isEmpty(userInfo.timeStamp));
    }

    public static class UserInfo {
        private String userId;
        private String nickName;
        private String token;
        private String random;
        private String timeStamp;
        private String ursToken;
        private String thirdLogin;
        private String avatar;
        private String signature;

        public String getNickName() {
            return nickName;
        }

        /**
         * With save true the nick is written under savedNickName, the key initUserInfo reads, so
         * it survives a restart. With save false only the in-memory field changes.
         */
        public void setNickName(String nickName, boolean save, Context context) {
            this.nickName = nickName;
            if (save) {
                PrefsManager prefsManager = PrefsManager.getInstance(context, "sp_user_info");
                prefsManager.putString("savedNickName", nickName);
            }
        }
        public String getAvatar() {
            return avatar;
        }

        /**
         * Mirrors setNickName but uses the user_avatar key, the same one saveUserInfo writes.
         */
        public void setAvatar(String avatar, boolean save, Context context) {
            this.avatar = avatar;
            if (save){
                PrefsManager prefsManager = PrefsManager.getInstance(context, "sp_user_info");
                prefsManager.putString("user_avatar", avatar);
            }
        }

        public String getSignature() {
            return signature;
        }

    }
}
