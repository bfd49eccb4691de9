/*
 * Keeps one AdRequest per category and location pair, keyed as "category_location", and sets up
 * the ad SDK lazily when the first request is needed. Callers register listeners or pause a slot
 * through the singleton, which creates the request on demand. getAds reads converted ads back and
 * never creates a request. release calls c() on the SDK object, drops every request and clears the
 * singleton, so the next getInstance builds a fresh one.
 */
package com.netease.pineapple.common.ad;

import android.text.TextUtils;

import com.netease.galaxy.i;
import com.netease.loginapi.NEConfig;
import com.netease.newad.c_2;
import com.netease.newad.em.MonitorTracking;
import com.netease.pineapple.vcr.analytics.ChannelHelper;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    /**
     * Evaluated when the class loads, so LiveApplication.getInstance() must already return the
     * application by then.
     */
    private static final String crashFilePath = LiveApplication.getInstance().getCacheDir() + File.separator + "nex_ad_crash.txt";
    private static c_2 adSdk;

    /** 是否初始化过 */
    private static boolean initialized = false;
    /** instance */
    private static AdManager instance = null;
    /**
     * Keys come from buildKey; values are AdRequest instances created by getOrCreateLoader.
     */
    private static Map<String, AdRequestBase> adLoaders = new ConcurrentHashMap<>();

    public static AdManager getInstance() {
        if (instance == null) {
            getInstance(true);
        }
        return instance;
    }

    /**
     * Creates the instance when none exists and either none was created since the last release or
     * allowCreate is true; getInstance() always passes true.
     */
    public static AdManager getInstance(boolean allowCreate) {
        if (instance == null && (initialized == false || allowCreate)) {
            initialized = true;
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * After this, getOrCreateLoader returns null even on an old reference because the static
     * instance is null, so callers must fetch a new instance.
     */
    public void release() {
        if (adSdk != null) {
            adSdk.c();
            adSdk = null;
        }
        adLoaders.clear();
        instance = null;
        initialized = false;
    }

    public void registerListener(String category, String location, AdRequestBase.AdLoadListener listener) {
        AdRequestBase adRequestBase = getOrCreateLoader(category, location);
        if (adRequestBase == null) {
            return;
        }
        adRequestBase.addListener(listener);
    }

    private AdRequestBase getOrCreateLoader(String category, String location) {
        // Guards against use after release, when the static instance has been cleared.
        if (instance == null) {
            return null;
        }

        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(location)) {
            return null;
        }
        AdRequestBase r = null;
        String key = buildKey(category, location);
        r = adLoaders.get(key);
        // The SDK is set up before the first request is built because AdRequest's constructor
        // starts its request through the SDK at once.
        if (r == null) {
            if (adSdk == null) {
                initSdk();
            }
            r = new AdRequest(category, location, "", "");
            adLoaders.put(key, r);
        }
        return r;
    }

    /**
     * Returns null for an unknown slot and an empty list for a known slot with nothing loaded yet;
     * unlike registerListener, it never creates the loader.
     */
    public List<AdData> getAds(String category, String location) {
        String key = buildKey(category, location);
        AdRequestBase r = adLoaders.get(key);
        return r == null ? null : r.getAds();
    }

    private String buildKey(String category, String location) {
        // Category "news" with location "1" gives "news_1"; underscores are not escaped, so "a_b"
        // with "c" and "a" with "b_c" both give "a_b_c".
        return category + "_" + location;
    }

    private void initSdk() {
        if (adSdk == null) {
            adSdk = c_2.a();
            String key = "YOUR_AD_APP_ID";
            boolean debugMode = false;
            // The debug key and debug mode are chosen when EnvConfig forces ad debugging or the
            // environment is a debug one.
            if (EnvConfig.adForceDebug || EnvConfig.isDebugEnv()) {
                key = "YOUR_AD_DEBUG_APP_ID";
                debugMode = true;
            }
            adSdk.a(LiveApplication.getInstance(), key, debugMode, NEConfig.getUserName(),
                    DeviceUtils.getDeviceId(LiveApplication.getInstance()),
                    ChannelHelper.getChannelId(LiveApplication.getInstance()), null, null, 1, "", "", "");
            adSdk.a(MonitorTracking.ALL.getType());
            adSdk.a("http://ads.example/special/newsclient/mmaconfig.xml", 3);
            adSdk.c(i.b(LiveApplication.getInstance()));
            adSdk.a(crashFilePath);
        }
    }

    /**
     * Like registerListener, this creates the loader when missing, which also starts its ad
     * request.
     */
    public void setPaused(String category, String location, boolean isPaused) {
        AdRequestBase adRequestBase = getOrCreateLoader(category, location);
        if (adRequestBase == null) {
            return;
        }
        adRequestBase.setPaused(isPaused);
    }
}
