package com.netease.pineapple.common.http.okhttp;

import android.net.Uri;

import com.netease.cm.core.utils.DeviceInfo;
import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.util.CryptoUtils;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.analytics.ChannelHelper;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Key/value request parameters, rendered either as an encoded query string or as a form body. Keys
 * are unique, so putting a key again overwrites the earlier value.
 */
public class RequestParams implements Serializable {

    protected final HashMap<String, String> urlParams;

    public RequestParams() {
        urlParams = new HashMap<>();
    }

    /**
     * Adds a key/value string pair to the request.
     *
     * @param key   the key name for the new param.
     * @param value the value string for the new param.
     */
    public void put(String key, String value) {
        // A null key or value is dropped silently rather than stored.
        if (key != null && value != null) {
            this.urlParams.put(key, value);
        }
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            this.urlParams.put(key, value.toString());
        }
    }

    /**
     * The primitive overloads only check the key, since an int or long value can never be null.
     */
    public void put(String key, int value) {
        if (key != null) {
            this.urlParams.put(key, String.valueOf(value));
        }
    }

    public void put(String key, long value) {
        if (key != null) {
            this.urlParams.put(key, String.valueOf(value));
        }
    }

    public void remove(String key) {
        urlParams.remove(key);
    }

    /**
     * Returns the params as an encoded query string.
     *
     * @return the encoded query string
     */
    @Override
    public String toString() {
        // Parameter order follows HashMap iteration, which is unspecified, so the query order is
        // not stable between runs.
        Uri.Builder builder = new Uri.Builder();
        for (String key : urlParams.keySet()) {
            builder.appendQueryParameter(key, urlParams.get(key));
        }
        return builder.build().getEncodedQuery();
    }

    public RequestBody getRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : urlParams.keySet()) {
            builder.add(key, urlParams.get(key));
        }

        return builder.build();
    }


    /**
     * Builds the shared device and user parameter set, URL-encoding each value up front. If any
     * step throws, the whole set is discarded and an empty RequestParams is returned, never a
     * partial one.
     */
    public static RequestParams genHaLeiParam() {
        RequestParams params = new RequestParams();
        try {
            params.put("sv", URLEncoder.encode(DeviceUtils.getSystemVersion(), "UTF-8"));
            // A missing user name is encrypted as an empty string instead of passing null.
            params.put("p", URLEncoder.encode(CryptoUtils.encrypt("KEY_PLACEHOLDER_", NEConfig.getUserName() == null ? "" : NEConfig.getUserName()), "UTF-8"));
            params.put("d", URLEncoder.encode(CryptoUtils.encrypt("KEY_PLACEHOLDER_", DeviceUtils.getDeviceId(LiveApplication.getInstance())), "UTF-8"));
            params.put("pf", "android");
            params.put("v", URLEncoder.encode(DeviceUtils.getAppVersion(LiveApplication.getInstance()), "UTF-8"));
            // The "" + prefix turns a null result into the text "null", so encode gets a string
            // instead of null.
            params.put("db", URLEncoder.encode("" + DeviceInfo.getBrand(), "UTF-8"));
            params.put("sp", URLEncoder.encode("" + DeviceUtils.getServiceProvider(LiveApplication.getInstance()), "UTF-8"));
            params.put("md", URLEncoder.encode(DeviceInfo.getModel(), "UTF-8"));
            params.put("ci", URLEncoder.encode("" + ChannelHelper.getChannelId(LiveApplication.getInstance()), "UTF-8"));
            params.put("bd", URLEncoder.encode("" + DeviceUtils.getBuildInfo(LiveApplication.getInstance()), "UTF-8"));
            params.put("mf", URLEncoder.encode(DeviceInfo.getManufacturer(), "UTF-8"));
        } catch (Exception e) {
            params = new RequestParams();
        }
        return params;
    }
}
