package com.netease.mint.platform.nim.core;

import android.content.Context;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import de.greenrobot.event.EventBus;

/**
 * The SDK's side of the IM client: start it, log in with the IM account the live server hands
 * out, log out, and tell whether it is logged in.
 */
public class NIMUtil {

    public static void initNIMSDK(Context context) {
        NIMClient.init(context);
    }

    public static boolean isNIMClientLogin() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public static void NIMLogout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Logs in to IM and posts LIVE_ROOM_YX_LOGIN_SUCCESS or LIVE_ROOM_YX_LOGIN_FAIL, tagged with
     * the live user id.
     */
    public static void doLoginIm(String accid, String yunxinToken, final String userId) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(accid, yunxinToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                EventBus.getDefault().post(new MessageEvent<Object>(userId, MsgEventType.LIVE_ROOM_YX_LOGIN_SUCCESS));
            }

            @Override
            public void onFailed(int code) {
                EventBus.getDefault().post(new MessageEvent<Object>(userId, MsgEventType.LIVE_ROOM_YX_LOGIN_FAIL));
            }
        });
    }

    /** The quiz page waiting for its IM login, until it is told or released. */
    private static Callback2<Boolean> hqLoginCallback;

    /**
     * Logs in to IM for the quiz room with the IM account of the stored session, or, without one,
     * of an anonymous session made for this device. loginCallback hears whether the IM login
     * succeeded; tokenCallback hears the session answer when no session could be made.
     */
    public static void isLoginSDKImForHQ(Callback2<Boolean> loginCallback, final Callback2<AccessTokenBean> tokenCallback) {
        hqLoginCallback = loginCallback;
        LoginManager loginManager = LoginManager.getInstance();
        if (StringUtils.isNotBlank(loginManager.getAccid2()) && StringUtils.isNotBlank(loginManager.getYunxinToken2())) {
            loginImForHQ(loginManager.getAccid2(), loginManager.getYunxinToken2());
            return;
        }
        loginManager.loginSdkSimple(MintSDKLoginHelper.getToken(), null, MintSDKLoginHelper.LoginType.anon.getType(),
                null, null, new Callback2<AccessTokenBean>() {
                    @Override
                    public void callBack(AccessTokenBean token) {
                        if (token != null && token.isSuccess()) {
                            loginImForHQ(token.getAccid(), token.getYunxinToken());
                        } else if (tokenCallback != null) {
                            tokenCallback.callBack(token);
                        } else {
                            reportHqLogin(false);
                        }
                    }
                });
    }

    /**
     * The same IM login for a live room: loginCallback hears whether it succeeded.
     */
    public static void isLoginSDKIm(Callback2<Boolean> loginCallback) {
        isLoginSDKImForHQ(loginCallback, null);
    }

    private static void loginImForHQ(String accid, String yunxinToken) {
        NIMClient.getService(AuthService.class).login(new LoginInfo(accid, yunxinToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                reportHqLogin(true);
            }

            @Override
            public void onFailed(int code) {
                reportHqLogin(false);
            }
        });
    }

    private static void reportHqLogin(boolean success) {
        Callback2<Boolean> callback = hqLoginCallback;
        hqLoginCallback = null;
        if (callback != null) {
            callback.callBack(success);
        }
    }

    /**
     * Releases the quiz page's wait for its IM login, so an answer coming after the page closed
     * reaches nobody.
     */
    public static void releaseStatusCodeObserver() {
        hqLoginCallback = null;
    }
}
