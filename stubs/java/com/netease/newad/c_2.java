/*
 * Stand-in for the ad SDK's manager (com.netease.newad), a plain ad stand-in, under the short
 * name the app calls: a() is the SDK; a(context, key, ...) initialises it with the app's account,
 * device and channel; a(params, listener) starts a request for the category and location in
 * params (see a_2). The tracking mode, MMA config url, galaxy tag and crash file are kept.
 */
package com.netease.newad;

import android.content.Context;

import com.netease.newad.d.AppConfig;
import com.netease.newad.f.a_2;

import java.util.Map;

public class c_2 {

    private static final c_2 INSTANCE = new c_2();

    Context context;
    String deviceId;
    String galaxyTag;
    private int tracking;
    private String mmaConfigUrl;
    private String crashFilePath;

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(Context context, String appKey, boolean debug, String urs, String deviceId, String channel,
                  String province, String city, int scale, String extra1, String extra2, String extra3) {
        this.context = context.getApplicationContext();
        this.deviceId = deviceId;
        AppConfig.set(debug, urs, channel);
    }

    public void a(int tracking) {
        this.tracking = tracking;
    }

    public void a(String mmaConfigUrl, int retries) {
        this.mmaConfigUrl = mmaConfigUrl;
    }

    public void c(String galaxyTag) {
        this.galaxyTag = galaxyTag;
    }

    public void a(String crashFilePath) {
        this.crashFilePath = crashFilePath;
    }

    /** Releases the SDK: requests started later need a new initialisation. */
    public void c() {
        context = null;
    }

    public com.netease.newad.a_2 a(Map<String, String> params, a_2 listener) {
        com.netease.newad.a_2 request = new com.netease.newad.a_2(this, params, listener);
        request.load();
        return request;
    }
}
