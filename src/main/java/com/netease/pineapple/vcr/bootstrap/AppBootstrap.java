/*
 * Wires the app into the live-room SDK configured through MintConfig. init sets up the SDK and
 * registers three sources with CallbackDispatcher. These are login data drawn from
 * UserSessionManager and NEConfig, share and lifecycle hooks, and a stats callback. The stats
 * callback reports start and end events and relays login and logout from EventBus back through
 * MintConfig.dispatchNotify. openPage and buildIntent turn a numeric page id into a live-room
 * intent and record a source tag that the stats events later report.
 */
package com.netease.pineapple.vcr.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.mint.platform.auth.LoginPlatform;
import com.netease.mint.platform.auth.ThirdPartyLogin;
import com.netease.mint.platform.action.ActionCallback;
import com.netease.mint.platform.action.CallbackDispatcher;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.InvokerNotifyRouter;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.mvp.share.ShareInfo;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.utils.RoomNavigator;
import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.share.ShareManager.ShareKeys;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.holder.IntHolder;
import com.netease.pineapple.vcr.view.SharePopWindow;

import de.greenrobot.event.EventBus;

public class AppBootstrap {

    /**
     * Set on each stats onResume and reused on the following onPause, so the start and end events
     * of one visit share an id.
     */
    private static String sessionId;
    /**
     * When assigned, the share source's onStart finishes this activity if it is still running.
     */
    public static ShareActivity shareActivity = null;
    /**
     * Holds the tag from the most recent openPage call, and is sent with both stats events.
     */
    private static String sourceTag;

    public static void openDefault(Context context) {
        String pageId = "888";
        openPage(context, pageId, "", 0);
    }

    /**
     * An Activity context starts the room with resultCode as the request code, so the result
     * returns to that activity. Any other context uses startActivity. When buildIntent returns
     * null nothing starts, but sourceTag has already been updated.
     */
    public static void openPage(Context context, String pageId, String tag, int resultCode) {
        sourceTag = tag;
        Intent intent = buildIntent(context, pageId);
        if (intent != null) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, resultCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns null for a null context, an empty id, an id that does not parse as an int, or 0. For
     * example, "12" yields the intent for page 12, while "abc" or "0" yield null.
     */
    public static Intent buildIntent(Context context, String pageId) {
        if (context == null || TextUtils.isEmpty(pageId)) {
            return null;
        }
        int pageInt = 0;
        try {
            pageInt = Integer.parseInt(pageId);
            if (pageInt == 0) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        return RoomNavigator.createLiveRoomIntent(context, pageInt);
    }


    /**
     * SDK settings are applied after MintConfig.init and before the callbacks are registered, and
     * NIM is initialized last.
     */
    public static void init(Application application, ChannelType channelType) {
        MintConfig.init(application, channelType);
        MintConfig.setSessionId("PineappleVCR");
        MintConfig.setEnvironment(EnvironmentType.online);
        registerLoginCallbacks();
        registerShareCallbacks();
        registerStatsCallbacks();
        MintConfig.applyLogLevel();
        NIMUtil.initNIMSDK(application);
    }


    private static void registerLoginCallbacks() {

        // The SDK reads user details through these overrides: isInstalled reports login state,
        // getAppId the token, getAppKey the avatar, getAppSecret the nickname and getRedirectUrl
        // the config id.
        final ThirdPartyLogin source = new ThirdPartyLogin() {

            /**
             * 登录状态
             */
            @Override
            public boolean isInstalled() {
                boolean isLogin = UserSessionManager.isLoggedIn();
                Logger.log("mint-->isLogin " + isLogin);
                return isLogin;
            }

            @Override
            public String getAppId() {
                String token = NEConfig.getToken();
                Logger.log("mint-->token");
                return token;
            }

            @Override
            public String getAppKey() {
                String icon = UserSessionManager.getUserInfo().getAvatar();
                Logger.log("mint-->avatar " + icon);
                return icon;
            }

            @Override
            public String getAppSecret() {
                String name = UserSessionManager.getUserInfo().getNickName();
                Logger.log("mint-->nickName " + name);
                return name;
            }

            @Override
            public String getRedirectUrl() {
                String urs_config_id = NEConfig.getId();
                Logger.log("mint-->getURSConfigId " + urs_config_id);
                return urs_config_id;
            }

            // Opens the login chooser with request code 4096.
            @Override
            public void login(Activity activity, Callback2 callback) {
                Logger.log("mint-->goToLogin ");
                Navigator.openChooseLoginMethod(activity,
                        4096, "大赢家");
            }

            @Override
            public void authorize(Activity activity, Callback2 callback) {
            }
        };
        CallbackDispatcher.addSource(source);
    }

    private static void registerShareCallbacks() {
        // Share source. A non-null ShareInfo opens the app's share popup, and the SDK's onStart
        // closes any open share screen.
        LoginPlatform mPlatform = new LoginPlatform() {
            @Override
            public void shareWithListener(Activity activity, ShareInfo shareInfo) {
                Logger.log("mint-->share");
                if (shareInfo != null) {
                    shareContent(activity, shareInfo);
                }
            }

            @Override
            public void onStop() {
                super.onStop();
            }

            @Override
            public void onStart() {
                finishShareActivity();
            }

            @Override
            public void onResume() {
                Logger.log("enterHqLivePaper--->");
            }

            @Override
            public void onRestart() {
                Logger.log("exitHqLivePaper--->");
            }

            @Override
            public void onPause() {
                Logger.log("exitHqPrePaper--->");
            }

            @Override
            public void onDestroy() {
                Logger.log("enterHqPrePaper--->");

            }

            @Override
            public Typeface[] getFonts() {
                return null;
            }

            @Override
            public void login(Activity activity, Object args, Callback2 callback) {
            }
        };
        CallbackDispatcher.addSource(mPlatform);
    }

    private static void registerStatsCallbacks() {

        // onResume starts a new session id, reports a "start" event and registers with EventBus.
        // onPause reports "end" with the same id and unregisters.
        ActionCallback callback = new LoginEvents() {

            @Override
            public void onResume(int eventID) {
                Logger.log("薄荷 onCreate--->");
                sessionId = String.valueOf(System.currentTimeMillis());
                StatsReporter.reportDu("大赢家", sessionId, "start", "tab", sourceTag);
                // The isRegistered check avoids a second registration if onResume fires twice
                // without an onPause in between.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }

            @Override
            public void onPause(int eventID) {
                Logger.log("薄荷 onDestroy--->");
                StatsReporter.reportDu("大赢家", sessionId, "end", "tab", sourceTag);
                EventBus.getDefault().unregister(this);
            }

            @Override
            public void onFlush() {

            }

            @Override
            public void onClose() {
            }


            // URLs the SDK asks to open are routed to the app's web page through
            // openWebPageWithLogin.
            @Override
            public void onOpenUrl(Context context, String url) {
                Navigator.openWebPageWithLogin(context, url, "", 0, true);
            }
        };

        CallbackDispatcher.setCallback(callback);
    }

    /** Declares the stats callback's EventBus handler in a public class, which EventBus can call. */
    public abstract static class LoginEvents implements ActionCallback {
        /**
         * An IntHolder value of 1 forwards login completion and 2 forwards logout completion to
         * the SDK. Other values and null are ignored.
         */
        public void onEvent(IntHolder holder) {
            if (holder != null) {
                if (holder.value == 1) {
                    notifyLoginComplete(null);
                } else if (holder.value == 2) {
                    notifyLogoutComplete(null);
                }
            }
        }
    }

    /**
     * Skips a null or already finishing activity, so finish is not called twice.
     */
    private static void finishShareActivity() {
        if (shareActivity != null && !shareActivity.isFinishing()) {
            shareActivity.finish();
        }
    }

    public static void notifyLoginComplete(Object extra) {
        dispatchNotify(InvokerNotifyRouter.NotifyType.login_complete, extra);
    }

    public static void notifyLogoutComplete(Object extra) {
        dispatchNotify(InvokerNotifyRouter.NotifyType.logout_complete, extra);
    }

    /**
     * Login and logout notices both funnel through here to MintConfig.dispatchNotify, with extra
     * passed through as given.
     */
    public static void dispatchNotify(InvokerNotifyRouter.NotifyType type, Object extra) {
        MintConfig.dispatchNotify(type, extra);
    }

    /**
     * Maps the SDK's ShareInfo onto the popup's ShareInfo with a key built from "special". The
     * index becomes the target id as a string, so index 3 gives "3".
     */
    private static void shareContent(Activity activity, ShareInfo shareInfo) {
        SharePopWindow.ShareInfo info = new SharePopWindow.ShareInfo(
                ShareKeys.buildKey("special", null),
                shareInfo.getName(), null,
                shareInfo.getImageUrl(), shareInfo.getSubtitle(), shareInfo.getLink());
        info.targetId = "" + shareInfo.getIndex();
        Navigator.openBigWinnerShare(activity, "大赢家", info, shareInfo.getText());
    }


}
