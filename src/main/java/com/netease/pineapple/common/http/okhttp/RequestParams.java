package com.netease.pineapple.common.http.okhttp;

import android.net.Uri;

import com.netease.cm.core.utils.DeviceInfo;
import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.util.CryptoUtils;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.analytics.ChannelHelper;

import java.io.Serializable;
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
     * Builds the shared device and user parameter set, leaving encoding to the builders. If any
     * step throws, the whole set is discarded and an empty RequestParams is returned, never a
     * partial one.
     */
    public static RequestParams genHaLeiParam() {
        RequestParams params = new RequestParams();
        try {
            params.put("sv", DeviceUtils.getSystemVersion());
            // A missing user name is encrypted as an empty string instead of passing null.
            params.put("p", CryptoUtils.encrypt("KEY_PLACEHOLDER_", NEConfig.getUserName() == null ? "" : NEConfig.getUserName()));
            params.put("d", CryptoUtils.encrypt("KEY_PLACEHOLDER_", DeviceUtils.getDeviceId(LiveApplication.getInstance())));
            params.put("pf", "android");
            params.put("v", DeviceUtils.getAppVersion(LiveApplication.getInstance()));
            // The "" + prefix turns a null result into the text "null", so put gets a string
            // instead of null.
            params.put("db", "" + DeviceInfo.getBrand());
            params.put("sp", "" + DeviceUtils.getServiceProvider(LiveApplication.getInstance()));
            params.put("md", DeviceInfo.getModel());
            params.put("ci", "" + ChannelHelper.getChannelId(LiveApplication.getInstance()));
            params.put("bd", "" + DeviceUtils.getBuildInfo(LiveApplication.getInstance()));
            params.put("mf", DeviceInfo.getManufacturer());
        } catch (Exception e) {
            params = new RequestParams();
        }
        return params;
    }
}
