/*
 * Starts the push SDK on a background thread and gives it two channel configurations plus the
 * service class that receives push intents. The HY channel is keyed by a device id read through
 * the application instance. The XM channel takes a fixed app id and key.
 */
package com.netease.pineapple.vcr.analytics;

import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.push.PushIntentService;
import com.netease.push.newpush.NtesPushBuilder;
import com.netease.push.newpush.NtesPushManager;

public class PushInitializer {

    /**
     * Each call starts a new thread and runs init again. The call returns before init finishes, so
     * callers can't assume the push manager is ready afterwards.
     */
    public static void initPush() {

        Logger.log("initPush");
        new Thread(new Runnable() {
            @Override
            public void run() {
                NtesPushManager.getInstance().init(LiveApplication.getInstance(),
                        new NtesPushBuilder()
                                .buildHY(new DeviceIdBuilder())
                                .buildXM(new XiaomiPushConfig())
                        , PushIntentService.class);
            }
        }).start();
    }

    /**
     * Supplies the XM channel with constant id and key strings.
     */
    private static class XiaomiPushConfig implements NtesPushBuilder.IXMBuilder {
        @Override
        public String getAppId() {
            return "YOUR_XIAOMI_APP_ID";
        }

        @Override
        public String getAppKey() {
            return "YOUR_XIAOMI_APP_KEY";
        }
    }

    private static class DeviceIdBuilder implements NtesPushBuilder.IHYBuilder {
        @Override
        public String getDeviceId() {
            return com.netease.galaxy.i.a(LiveApplication.getInstance());
        }
    }

}
