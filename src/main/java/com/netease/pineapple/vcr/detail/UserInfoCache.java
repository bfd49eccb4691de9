/*
 * Keeps a process-wide map from account name to comment user info, seeded with the logged-in
 * user's own nickname and avatar when the single instance is first created. Every method reads and
 * writes through getInstance, so entries land in the current singleton; release clears and
 * discards it, and the next getInstance builds a fresh one and seeds it again.
 */
package com.netease.pineapple.vcr.detail;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.entity.CommentUserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserInfoCache {

	private static UserInfoCache instance;

	private Map<String, CommentUserInfo> userInfos;

	/**
	 * The current user is keyed by NEConfig's user name, the key getUserInfo must be given to find
	 * that account.
	 */
	public static UserInfoCache getInstance() {
		if (instance == null) {
			instance = new UserInfoCache();
			if (UserSessionManager.isLoggedIn()) {
				Map<String, CommentUserInfo> info = new HashMap<>();
				CommentUserInfo infoTemp = new CommentUserInfo();
				infoTemp.setNickname(UserSessionManager.getUserInfo().getNickName());
				infoTemp.setAvatar(UserSessionManager.getUserInfo().getAvatar());
				info.put(NEConfig.getUserName(), infoTemp);
				instance.putUserInfos(info);
			}
		}
		return instance;
	}

	/**
	 * Re-reads nickname and avatar from the session and overwrites the current user's entry; does
	 * nothing when logged out.
	 */
	public void refreshCurrentUser(){
		if (UserSessionManager.isLoggedIn()) {
			Map<String, CommentUserInfo> info = new HashMap<>();
			CommentUserInfo infoTemp = new CommentUserInfo();
			infoTemp.setNickname(UserSessionManager.getUserInfo().getNickName());
			infoTemp.setAvatar(UserSessionManager.getUserInfo().getAvatar());
			info.put(NEConfig.getUserName(), infoTemp);
			getInstance().putUserInfos(info);
		}
	}

	/**
	 * putAll makes a later entry replace an earlier one for the same account; the map is created
	 * on first use.
	 */
	public void putUserInfos(Map<String, CommentUserInfo> newInfos) {
		if (getInstance().userInfos == null) {
			getInstance().userInfos = new HashMap<>();
		}
		getInstance().userInfos.putAll(newInfos);
	}

	public CommentUserInfo getUserInfo(String account) {
		// An empty account, a map not yet created or an unknown account all give null.
		if (TextUtils.isEmpty(account) || getInstance().userInfos == null) {
			return null;
		} else {
			return getInstance().userInfos.get(account);
		}
	}

	public static void release() {
		if (instance != null) {
			if (instance.userInfos != null) {
				instance.userInfos.clear();
				instance.userInfos = null;
			}
			instance = null;
		}
	}

}
