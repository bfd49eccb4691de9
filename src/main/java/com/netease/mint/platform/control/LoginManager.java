/*
 * Runs the SDK login session: it trades login credentials for an AccessTokenBean over the network,
 * keeps that token and the fetched user profile in fields that cache encrypted CommonPrefs
 * entries, and derives user and IM values from them. loginSdk and loginSdkSimple follow the same
 * path: check the login type, request a token, record the app key and user id on
 * MintSDKLoginHelper, end any NIM session, save the token, refresh user info, then hand the result
 * to the callback. Only loginSdk also posts EventBus events. loginNim uses the saved token's user
 * id to sign in to IM.
 */
package com.netease.mint.platform.control;

import com.google.gson.Gson;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

public class LoginManager {

	private LoginManager() {
	}

	private static LoginManager instance = null;

	/**
	 * The first null check skips the lock once the instance exists. The second check, inside the
	 * lock, stops two threads that both saw null from each creating an instance.
	 */
	public static LoginManager getInstance() {

		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 登录SDK并获取accessToken，成功后通知云信登录信息变更
	 */
	public void loginSdk(final String appKey, final String userId, String loginType, String access_token,
			String passport, final Callback2<AccessTokenBean> callback) {

		// A blank login type only shows a toast and returns, so the callback is never called on
		// this path.
		if (StringUtils.isBlank(loginType)) {
			ToastUtils.showAppToast("请选择登录方式");
			return;
		}

		NetworkApi.requestAccessToken(appKey, userId, access_token, passport, loginType,
				new ResultCallback2<AccessTokenBean>() {

					@Override
					public void onSuccess(AccessTokenBean result) {

						// 初始化APP信息
						MintSDKLoginHelper.appKey = appKey;
						MintSDKLoginHelper.userId = userId;

						if (userId == null) {
							MintSDKLoginHelper.userId = null;
						}

						if (result != null) {
							Logger.t("yd").i("获取accesstoken成功");

							// Ends an open NIM session before the new token is stored, so an
							// earlier IM login does not stay active beside the new token.
							if (NIMUtil.isNIMClientLogin()) {
								NIMUtil.NIMLogout();
							}

							// The token is saved before the user-info fetch starts and before the
							// callback runs, so getters used from the callback read the new token.
							LoginManager.this.saveAccessToken(result);

							LoginManager.this.refreshUserInfo();
							// 通知云信登录信息更改
							if (result.isSuccess()) {
								EventBus.getDefault().post(new MessageEvent<>("", MsgEventType.LIVE_EXCHANGE_YX_LOGIN_INFO));
								// A user's login (not the anonymous one) reaches the login-aware
								// pages when they come back to the front.
								if (userId != null) {
									EventBus.getDefault().post(new MintUpdateEvent(result, MintUpdateEvent.MintFlashType.RESTART, MintUpdateEvent.MintUpdateType.Login));
								}
							}
							if (callback != null) {
								callback.callBack(result);
							}

						}
					}

					@Override
					public void onError(String errmsg, int errcode) {
						if (callback != null) {
							// Wraps the failure in an AccessTokenBean carrying the message and
							// code, so callers receive one type for both success and failure.
							AccessTokenBean token = new AccessTokenBean();
							token.setMsg(errmsg);
							token.setCode(errcode);
							callback.callBack(token);
						}
						Logger.e("onError() called with: msg = [" + errmsg + "], errorCode = [" + errcode + "]");
					}
				});
	}

	/**
	 * Same flow as loginSdk, except that it calls requestHqAccessToken and posts no EventBus
	 * events.
	 */
	public void loginSdkSimple(final String appKey, final String userId, String loginType, String access_token,
			String passport, final Callback2<AccessTokenBean> callback) {

		if (StringUtils.isBlank(loginType)) {
			ToastUtils.showAppToast("请选择登录方式");
			return;
		}

		NetworkApi.requestHqAccessToken(appKey, userId, access_token, passport, loginType,
				new ResultCallback2<AccessTokenBean>() {

					@Override
					public void onSuccess(AccessTokenBean result) {

						// 初始化APP信息
						MintSDKLoginHelper.appKey = appKey;
						MintSDKLoginHelper.userId = userId;

						if (userId == null) {
							MintSDKLoginHelper.userId = null;
						}

						if (result != null) {
							Logger.t("yd").i("获取accesstoken成功");

							if (NIMUtil.isNIMClientLogin()) {
								NIMUtil.NIMLogout();
							}

							LoginManager.this.saveAccessToken(result);

							LoginManager.this.refreshUserInfo();
							if (callback != null) {
								callback.callBack(result);
							}

						}
					}

					@Override
					public void onError(String errmsg, int errcode) {
						if (callback != null) {
							AccessTokenBean token = new AccessTokenBean();
							token.setMsg(errmsg);
							token.setCode(errcode);
							callback.callBack(token);
						}
						Logger.e("onError() called with: msg = [" + errmsg + "], errorCode = [" + errcode + "]");
					}
				});
	}


	/**
	 * loginNim
	 */
	public void loginNim() {

		NetworkApi.fetchAccessTokenList(new ResultCallback2<AccessTokenBean>() {

			@Override
			public void onSuccess(AccessTokenBean tokenBean) {

				// getUserId2 reads the user id from the token saved by the last saveAccessToken.
				NIMUtil.doLoginIm(tokenBean.getAccid(), tokenBean.getYunxinToken(), getInstance().getUserId2());
			}

			// Failures are ignored, and no IM login is attempted.
			@Override
			public void onError(String errmsg, int errcode) {
			}
		});
	}

	/**
	 * saveAccessToken
	 */
	public void saveAccessToken(AccessTokenBean accessTokenBean) {
		// A null token clears the cache and overwrites the stored entry with an empty string.
		// getAccessToken then finds the entry blank and returns the cleared field.
		if (accessTokenBean == null) {
			token = null;
			CommonPrefs.getInstance().putEncryptedString("sp_access_token", "");
			return;
		}
		try {
			// The cache is set before serializing, so it still holds the token if storing it
			// throws.
			token = accessTokenBean;
			String userInfo = new Gson().toJson(token).toString();
			if (StringUtils.isNotBlank(userInfo)) {
				CommonPrefs.getInstance().putEncryptedString("sp_access_token", userInfo);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * getAccessToken
	 */
	public AccessTokenBean getAccessToken() {
		try {
			// Preferences are read and parsed on every call; a blank entry leaves the cached field
			// as the result.
			String userInfo = CommonPrefs.getInstance().getString("sp_access_token", "");
			if (StringUtils.isNotBlank(userInfo)) {
				token = new Gson().fromJson(userInfo, AccessTokenBean.class);
			}

		} catch (Exception ex) {
			ex.printStackTrace();

			// On a parse failure the caller gets null, while the field keeps its previous value.
			return null;
		}

		return token;
	}

	private AccessTokenBean token;

	/**
	 * refreshUserInfo
	 */
	public void refreshUserInfo() {
		// The fetch runs only while MintSDKLoginHelper reports a login. The profile is cached only
		// when it is non-null and its code is 200; errors are just logged.
		if (MintSDKLoginHelper.isLoggedIn()) {
			// 获取用户信息
			NetworkApi.fetchLoginUser(new ResultCallback2<LoginUserInfo>() {

				@Override
				public void onSuccess(LoginUserInfo loginUserInfo) {
					if (loginUserInfo != null && loginUserInfo.getCode() == 200) {
						// 更新缓存的用户数据
						LoginManager.this.saveUserInfo(loginUserInfo);

						Logger.d("requestLoginUserInfo success");
					}
				}

				@Override
				public void onError(String errmsg, int errcode) {

					Logger.d("requestLoginUserInfo onError===" + errmsg);
				}
			});
		}
	}

	private LoginUserInfo info;

	/**
	 * saveUserInfo
	 */
	public void saveUserInfo(LoginUserInfo loginUserInfo) {
		// Saving happens only while logged in and for non-null input; the cache is set before the
		// encrypted write.
		if (MintSDKLoginHelper.isLoggedIn()) {
			if (loginUserInfo != null) {
				try {
					info = loginUserInfo;

					String userInfo = new Gson().toJson(info).toString();

					if (StringUtils.isNotBlank(userInfo)) {
						CommonPrefs.getInstance().putEncryptedString("sp_user_info_key", userInfo);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * getUserInfo
	 */
	public LoginUserInfo getUserInfo() {
		// Returns null while logged out even if a profile is cached. Otherwise the cache wins, and
		// the stored copy is parsed only when the cache is empty.
		if (!MintSDKLoginHelper.isLoggedIn()) {
			return null;
		}
		if (info != null) {
			return info;
		}
		try {
			String userInfo = CommonPrefs.getInstance().getString("sp_user_info_key", "");

			if (StringUtils.isNotBlank(userInfo)) {
				info = new Gson().fromJson(userInfo, LoginUserInfo.class);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		}

		return info;
	}

	/**
	 * 获取用户信息
	 */
	public User getUser2() {

		// Calls getUserInfo twice when a profile exists.
		return getUserInfo() == null ? null : getUserInfo().getUser();
	}

	/**
	 * 获取用户头像
	 */
	public String getUserAvatar() {

		// Gives an empty string when there is no user; getAvatar's own value is passed through
		// unchanged.
		return getUser2() == null ? "" : getUser2().getAvatar();
	}

	/**
	 * 获取用户昵称
	 */
	public String getUserNick() {

		return getUser2() == null ? "" : getUser2().getNick();
	}

	/**
	 * 获取用户态
	 */
	public String getToken2() {
		// Each of these token getters calls getAccessToken up to twice, and each call re-reads and
		// parses preferences.
		return getAccessToken() == null ? null : getAccessToken().getToken();
	}

	/**
	 * 获取用户id
	 */
	public String getUserId2() {

		return getAccessToken() == null ? null : getAccessToken().getUserId();
	}

	/**
	 * 获取云信token 
	 */
	public String getYunxinToken2() {

		return getAccessToken() == null ? null : getAccessToken().getYunxinToken();
	}
	/**
	 * 获取云信accid
	 */
	public String getAccid2() {

		return getAccessToken() == null ? null : getAccessToken().getAccid();
	}

}
