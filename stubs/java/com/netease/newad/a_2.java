/*
 * Stand-in for the ad SDK's request (com.netease.newad), a plain ad stand-in, under the short
 * name the app calls. It asks the ad server (ads.example, or the host the setting vcr.server
 * names) for the ads of its slot: POST /ad/request with the SDK's request body (AdRequestData);
 * the answer's "ads" become AdItems in the wrapper of their style (image-text d, big image
 * BigImageAdWrapper, gif b_2, video g), those that validate go to the listener on the main
 * thread. a(paused) pauses it: a paused request asks no more; resuming asks again.
 */
package com.netease.newad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.netease.newad.a.AdItemWrapper;
import com.netease.newad.a.BigImageAdWrapper;
import com.netease.newad.a.b_2;
import com.netease.newad.a.d;
import com.netease.newad.a.g;
import com.netease.newad.b.AdItem;
import com.netease.newad.b.AdRequestData;
import com.netease.newad.b.AdUnitInfo;
import com.netease.newad.b.DeviceInfo;
import com.netease.newad.b.RelatedActionLink;
import com.netease.newad.em.AdNormStyle;
import com.netease.newad.i.AdLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class a_2 {

    static final String HOST = "http://ads.example";

    private final c_2 sdk;
    private final Map<String, String> params;
    private final com.netease.newad.f.a_2 listener;
    private boolean paused;

    a_2(c_2 sdk, Map<String, String> params, com.netease.newad.f.a_2 listener) {
        this.sdk = sdk;
        this.params = params;
        this.listener = listener;
    }

    public void a(boolean paused) {
        boolean resumed = this.paused && !paused;
        this.paused = paused;
        if (resumed) {
            load();
        }
    }

    void load() {
        final Context context = sdk.context;
        final String body = requestBody(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<AdItemWrapper> ads = new ArrayList<>();
                int result = 0;
                try {
                    JSONArray array = new JSONObject(post(body)).optJSONArray("ads");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        AdItemWrapper ad = wrap(array.getJSONObject(i));
                        if (ad.validateAd()) {
                            ads.add(ad);
                        }
                    }
                } catch (Exception e) {
                    AdLog.logException("ad request failed", e);
                    result = -1;
                }
                final int code = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.a(code, ads, 0, false);
                        }
                    }
                });
            }
        }).start();
    }

    private String requestBody(Context context) {
        AdRequestData data = new AdRequestData();
        DeviceInfo device = new DeviceInfo();
        device.setOs("android " + Build.VERSION.RELEASE);
        device.setDeviceId(sdk.deviceId);
        device.setGalaxyTag(sdk.galaxyTag);
        data.setDeviceInfo(device);
        data.setAdUnitInfo(new AdUnitInfo(params.get("category"), params.get("location"),
                context == null ? null : context.getPackageName(), SdkInfo.getVersion(),
                params.get("province"), params.get("city")));
        return data.toJson();
    }

    private static String post(String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("vcr.server", HOST) + "/ad/request")
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            answer.write(buffer, 0, n);
        }
        in.close();
        return answer.toString("UTF-8");
    }

    private static AdItemWrapper wrap(JSONObject json) {
        AdItem item = new AdItem();
        item.setRawData(json.toString());
        item.setAdId(json.optString("adid"));
        item.setTitle(json.optString("title"));
        item.setContent(json.optString("content"));
        item.setSourceTag(json.optString("source"));
        item.setCategory(json.optString("category"));
        item.setLocation(json.optString("location"));
        item.setPosition(json.optInt("position", -1));
        item.setNormStyle(json.optInt("norm_style", -1));
        item.setFormat(json.optInt("format", -1));
        item.setFrom(json.optInt("from", -1));
        item.setLandingUrl(json.optString("landing_url"));
        item.setDeepLink(json.optString("deep_link"));
        item.setPriority(json.optInt("priority", 2));
        item.setSortOrder(json.optInt("sort_order"));
        item.setExpireTime(json.optLong("expire_time"));
        item.setLoadTime(System.currentTimeMillis());
        item.parseMonitors(json.optJSONArray("monitors"));
        item.parseResources(json.optJSONArray("resources"));
        JSONArray actions = json.optJSONArray("related_actions");
        List<RelatedActionLink> links = new ArrayList<>();
        for (int i = 0; actions != null && i < actions.length(); i++) {
            links.add(new RelatedActionLink(actions.optJSONObject(i)));
        }
        item.setRelatedActions(links);
        switch (AdNormStyle.getAdNormStyle(item.getNormStyle())) {
            case ImageTextAdInfo:
                return new d(item);
            case BigImageAdInfo:
                return new BigImageAdWrapper(item);
            case BigGifAdInfo:
                return new b_2(item);
            case VideoAdInfo:
                return new g(item);
            default:
                return new AdItemWrapper(item);
        }
    }
}
