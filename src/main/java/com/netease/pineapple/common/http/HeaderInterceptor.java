/*
 * An OkHttp interceptor that rebuilds each outgoing request with identifying headers and then
 * passes it on through the chain. The headers are a trace id, the app channel, the URL-encoded
 * device brand and a user agent, plus several values encrypted with CryptoUtils under the key
 * string passed in and then URL-encoded. The device id, channel and user agent are cached in
 * static fields shared by all instances after their first non-empty computation. The token, user
 * name and network description are read again on every request, so login changes appear on the
 * next call.
 */
package com.netease.pineapple.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.utils.DeviceInfo;
import com.netease.loginapi.NEConfig;
import com.netease.pineapple.vcr.analytics.ChannelHelper;
import com.netease.pineapple.common.util.CryptoUtils;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.vcr.LiveApplication;

import lib.codec.text.TextCodec;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * Holds the encrypted, URL-encoded device id once getEncryptedDeviceId succeeds; it stays
     * empty until then.
     */
    private static String encodedUserInfo = "";
    private static String encodedDeviceInfo = "";
    private static String PLATFORM = "Android";
    private static String brandHeaderName = "brand";
    private static String cachedHeaderValue = "";
    private static String cachedChannel = "";
    /**
     * Raw user agent, built once; URL encoding is redone on each call.
     */
    private static String userAgent = "";
    private static String cachedToken = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder b = originalRequest.newBuilder();
        // The original request's hashCode ties the id to this request object; buildTraceId adds
        // the current time before it and the device id after it.
        b.header("BL-Trace-Id", buildTraceId(String.valueOf(originalRequest.hashCode())));
        b.header("appchannel", getChannel());
        b.header(brandHeaderName, getEncodedModel());
        b.header("User-Agent", getUserAgent());
        b.header("User-C", "");
        b.header("User-D", getEncryptedDeviceId("YOUR_SECRET_KEY"));
        b.header("User-L", "");
        // User-N carries the encrypted network description from getNetworkDescription.
        b.header("User-N", encryptUserName("YOUR_SECRET_KEY"));
        // User-id and User-U get the same value, which is empty when NEConfig has no user name.
        b.header("User-id", getEncryptedUserName("YOUR_SECRET_KEY"));
        b.header("User-tk", getEncryptedToken("YOUR_SECRET_KEY"));
        b.header("User-U", getEncryptedUserName("YOUR_SECRET_KEY"));

        // The response from the rest of the chain is returned unchanged.
        return chain.proceed(b.build());
    }


    /**
     * Encrypts the network description, then URL-encodes it; if encoding fails, the encrypted text
     * is returned unencoded because url already holds it.
     */
    private String encryptUserName(String secretKey) {
        String url = "";
        try {
            url = CryptoUtils.encrypt(secretKey, getNetworkDescription(LiveApplication.getInstance()));
            url = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * On Wi-Fi with details available this gives "WiFi#" + SSID run through TextCodec.encode + "#"
     * + MAC. Otherwise, including when the Wi-Fi details are null, it gives NetworkUtils' network
     * type name. A null context gives "unknown".
     */
    private String getNetworkDescription(Context context) {
        if (context == null) {
            return "unknown";
        }
        String description;
        if (NetworkUtils.isWifi(context)) {
            NetworkUtils.WifiDetails wifiDetails = NetworkUtils.getWifiInfo(context);
            if (wifiDetails != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("WiFi").append("#").append(TextCodec.encode(wifiDetails.getSsid()))
                        .append("#").append(wifiDetails.getMacAddress());
                description = sb.toString();
                return description;
            }
        }
        description = NetworkUtils.getNetworkTypeName(context);
        return description;
    }


    /**
     * URL-encodes the brand so it is header-safe, e.g. a space becomes +; on failure the raw brand
     * is returned.
     */
    private static String getEncodedModel() {
        String model = DeviceInfo.getBrand();
        try {
            model = URLEncoder.encode(model, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * The result has the form millis_traceId_deviceId, so repeated calls with the same hash still
     * differ by their time part.
     */
    public static String buildTraceId(String traceId) {

        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis())
                .append("_").append(traceId).append("_").append(DeviceUtils.getDeviceId(LiveApplication.getInstance()));
        return sb.toString();
    }

    /**
     * The agent has the form app/version Android/system brand/displayVersion. An encoding failure
     * yields an empty header rather than the raw text.
     */
    private String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            StringBuilder sb = new StringBuilder();
            sb.append("NEPineAppleProject").append("/").append(DeviceUtils.getAppVersion(LiveApplication.getInstance())).append(" ").append("Android").append("/" + DeviceUtils.toHeaderValue(DeviceUtils.getSystemVersion()) + " ").append(DeviceInfo.getBrand() + "/").append(DeviceInfo.getDisplayVersion());
            userAgent = sb.toString();
        }
        String encodedString = userAgent;

        try {
            encodedString = URLEncoder.encode(encodedString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedString = "";
        }
        return encodedString;

    }


    /**
     * Computed only once: after the first success the cached value is returned and the key
     * argument is ignored. Any exception leaves the cache empty, so the next call tries again.
     */
    public static String getEncryptedDeviceId(String secretKey) {
        try {
            if (TextUtils.isEmpty(encodedUserInfo)) {
                String encryStr = CryptoUtils.encrypt(secretKey, DeviceUtils.getDeviceId(LiveApplication.getInstance()));
                encodedUserInfo = URLEncoder.encode(encryStr, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedUserInfo;
    }

    /**
     * Empty when NEConfig has no token; otherwise it is recomputed on each request, so a new token
     * is sent at once.
     */
    public String getEncryptedToken(String secretKey) {
        String encodedStr = "";
        if (!TextUtils.isEmpty(NEConfig.getToken())) {
            try {
                String encryStr = CryptoUtils.encrypt(secretKey, NEConfig.getToken());
                encodedStr = URLEncoder.encode(encryStr, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedStr = "";
            }
        }
        return encodedStr;
    }

    /**
     * Same steps as getEncryptedToken, applied to NEConfig's user name.
     */
    public static String getEncryptedUserName(String secretKey) {
        String encodedStr = "";

        if (!TextUtils.isEmpty(NEConfig.getUserName())) {

            try {
                String encryStr = CryptoUtils.encrypt(secretKey, NEConfig.getUserName());
                encodedStr = URLEncoder.encode(encryStr, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedStr = "";
            }
        }
        return encodedStr;
    }

    /**
     * The channel is cached only once ChannelHelper returns a non-empty id; an empty result is
     * fetched again on the next call.
     */
    public static String getChannel() {
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = ChannelHelper.getChannelId(LiveApplication.getInstance());
        }
        return cachedChannel;
    }
}
