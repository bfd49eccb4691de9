/*
 * Holds the SDK's process-wide settings as static state: the environment, the log switches, the
 * session id, the storage key names, and the Application and channel recorded by init. init must
 * run before getAppContext or getProcessName can return anything useful, because both read the
 * stored Application. setEnvironment is where the environment changes, and it reconfigures logging
 * and then rebuilds the URLs for the new value. Login and share callbacks are not kept here; they
 * are handed on to MintSDKLoginHelper and ControllerProxy.
 */
package com.netease.mint.platform.callback;

import android.app.Application;
import android.content.Context;

import com.netease.mint.platform.auth.LoginPlatform;
import com.netease.mint.platform.auth.ThirdPartyLogin;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.InvokerNotifyRouter;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.network.UrlConfig;
import com.netease.mint.platform.utils.DeviceUtils;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

/**
 * 直播 sdk 配置
 * 需在外部初始化环境:test、preview、online
 */
public class MintConfig{

    public static String sessionId="";

    /**
     * Starts as test. Assigning this field directly skips the logger and URL refresh that
     * setEnvironment performs.
     */
    public static EnvironmentType environment = EnvironmentType.test;//默认设置

    public static boolean loginEnabled = true;
    public static boolean logEnabled = true;//是否打印log
    public static boolean networkCheckEnabled=true;
    public static boolean debugMode = false;

    public static String logTag = "mint_live";//log日志中的tag

    public static String packageName = "com.netease.mint";//包名
    public static String cookiesPrefKey="PREF_COOKIES";
    public static String dataDirKeyName="DATA_DIR";

    public static String analyticsAppKey = "YOUR_ANALYTICS_APP_KEY";


    private static ChannelType channelType;
    private  static Application application;



    public static void setShareCallback(LoginPlatform shareCallback) {
        ControllerProxy.setDelegate(shareCallback);
    }
    public static void setLoginCallback(ThirdPartyLogin loginCallback) {
        // Registering a login callback turns login back on, even if loginEnabled had been set to
        // false.
        loginEnabled=true;
        MintSDKLoginHelper.setLoginCallback(loginCallback);
    }

    public static ChannelType getChannelType() {
        return channelType;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        MintConfig.sessionId = sessionId;
    }

    public static String getProcessName() {
        return DeviceUtils.getPackageName2(application);
    }




    public static EnvironmentType getEnvironment() {
        return environment;
    }

    public static void setEnvironment(EnvironmentType environment) {

        // The field is set first because applyLogLevel and UrlConfig.initUrls run next and read
        // the new value.
        MintConfig.environment = environment;
        applyLogLevel();
        UrlConfig.initUrls();
    }

    public static String getLogTag() {
        return logTag;
    }



    /**
     * 初始化渠道信息
     * @param app
     * @param channel
     */
    public static void init(Application app,ChannelType channel) {
        application = app;
        channelType = channel;
    }



    /**
     * Returns null until init has stored the Application.
     */
    public static Context getAppContext(){
        return application;
    }

    /**
     * log日志打印开关配置
     */
    public static void applyLogLevel() {

        // preview and test share one branch that logs under logTag with a method count of four.
        // online sets the level to NONE, so nothing is logged.
        switch (getEnvironment()) {
            case preview:
            case test:
                Logger.init(getLogTag())
                        .methodCount(4);
                break;
            case online:
                Logger.init(getLogTag())
                        .logLevel(LogLevel.NONE);
                break;
        }

    }


    public static void dispatchNotify(InvokerNotifyRouter.NotifyType type, Object extra){
        InvokerNotifyRouter.dispatchNotify(type,extra);
    }
}
