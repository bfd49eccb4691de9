/*
 * Application entry point that starts the app's libraries and services in a fixed order in
 * onCreate and tracks the live activities. The static instance is set first, so the later
 * initialisers and helpers such as DeviceUtils.isPushEnabled can reach the application through
 * getInstance. The activity list feeds isActivityAlive and exitApp.
 */
package com.netease.pineapple.vcr;

import android.app.Activity;
import android.app.Application;

import com.netease.cm.core.CoreFacade;
import com.netease.hearttouch.hthttpdns.HTHttpDNS;
import com.netease.hearttouch.hthttpdns.model.EncryptType;
import com.netease.loginapi.URSdk;
import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.login.handler.UrsIoErrorHandler;
import com.netease.pineapple.login.handler.UrsRuntimeErrorHandler;
import com.netease.pineapple.login.handler.UrsSdkInitErrorHandler;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.player.PlayerHelper;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.bootstrap.AppBootstrap;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: keeps the created activities (BaseFragmentActivity registers each one in
 * onCreate and unregisters it in onDestroy) and runs the initialisers on start.
 */
public class LiveApplication extends Application {

    /**
     * Null until onCreate runs; getInstance returns it without checking.
     */
    private static LiveApplication instance;

    /**
     * Kept in registration order; within this class only unregisterActivity removes an entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static LiveApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MamAgent.start(this, new AgentConfig("YOUR_MAM_PRODUCT_KEY", "YOUR_MAM_SECRET", EnvConfig.isDebugEnv()));
        CoreFacade.install(this);
        HTHttpDNS.init(this, EncryptType.NONE);
        PrefsManager.init(this);
        // Debug settings saved by DebugSettingActivity are applied here, once per process start,
        // so a change made there takes effect only after a restart.
        EnvConfig.loadDebugSettings();
        ScreenSizeConfig.adjustForDensity(this);
        UserSessionManager.initUserInfo(this);
        URSdk.setErrorHandlers(new UrsIoErrorHandler(), new UrsRuntimeErrorHandler(), new UrsSdkInitErrorHandler());
        StatsReporter.initAnalytics(this);
        PlayerHelper.addPlayerListener(StatsReporter.playbackListener);
        AppBootstrap.init(this, ChannelType.MINT_BOLO_SDK);
    }

    public void registerActivity(Activity activity) {
        // The contains check keeps an activity from being listed twice if it registers again.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * True while an activity of exactly this class is created and not yet destroyed.
     */
    public boolean isActivityAlive(Class<? extends Activity> activityClass) {
        for (Activity activity : activities) {
            // Compares classes exactly: a subclass of activityClass does not count.
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every registered activity, the newest first.
     */
    public void exitApp() {
        // Walks a copy so the list stays untouched by unregisterActivity calls made while
        // finishing, and goes from the end because activities are appended as they are created.
        List<Activity> alive = new ArrayList<>(activities);
        for (int i = alive.size() - 1; i >= 0; i--) {
            alive.get(i).finish();
        }
    }
}
