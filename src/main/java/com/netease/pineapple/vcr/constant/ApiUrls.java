/*
 * Builds the web page URLs the app opens. Each constant is a page path prefixed with http in the
 * debug environment and https otherwise, then passed through EnvConfig.server. The build methods
 * append query parameters, including an encrypted device id.
 */
package com.netease.pineapple.vcr.constant;

import android.text.TextUtils;

import com.netease.pineapple.common.http.HeaderInterceptor;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

public class ApiUrls {

    public static final String scheme = EnvConfig.isDebugEnv() ? "http:" : "https:";

    public static final String topicUrl = EnvConfig.server(scheme + "//web.app.example/nc/qa/pineapple/topic.html");
    public static final String videoUrl = EnvConfig.server(scheme + "//web.app.example/nc/qa/pineapple/video.html");
    public static final String topicListUrl = EnvConfig.server(scheme + "//web.app.example/nc/qa/pineapple/topic-list.html");
    public static final String FEEDBACK_URL = EnvConfig.server(scheme + "//web.app.example/nc/qa/pineapple/feedback.html");
    public static final String rulesUrl = EnvConfig.server(scheme + "//web.app.example/nc/qa/pineapple/rules.html");
    public static final String privacyPolicyUrl = EnvConfig.server(scheme + "//web.app.example/nc/qa/pineapple/privacy.html");
    /**
     * 举报
     */
    public static final String REPORT_URL = EnvConfig.server(scheme + "//web.app.example/nc/qa/pineapple/report.html?videoId=%s");


    /**
     * The base is the ApiUrls.videoUrl constant. With videoId 42 the result is
     * base?videoId=42&deviceId=X; with an empty videoId it is base?deviceId=X.
     */
    public static String buildVideoUrl(String videoUrl, String videoId) {

        StringBuilder builder = new StringBuilder(ApiUrls.videoUrl);
        if (!TextUtils.isEmpty(videoId)) {
            builder.append("?videoId=").append(videoId);
        }
        // the query starts with deviceId when there is no videoId
        builder.append(TextUtils.isEmpty(videoId) ? "?deviceId=" : "&deviceId=")
                .append(HeaderInterceptor.getEncryptedDeviceId("ENCRYPT_KEY_HERE"));
        return builder.toString();
    }

    public static String buildTopicUrl(String topicId) {
        StringBuilder builder = new StringBuilder(topicUrl);
        // Unlike buildVideoUrl, topicId is appended even when empty or null; null gives
        // base?topicId=null&deviceId=X.
        builder.append("?topicId=").append(topicId).append("&deviceId=")
                .append(HeaderInterceptor.getEncryptedDeviceId("ENCRYPT_KEY_HERE"));
        return builder.toString();
    }

    /**
     * 话题列表
     *
     * @param id 话题id
     */
    public static String buildTopicListUrl(String id) {
        StringBuilder builder = new StringBuilder(topicListUrl);
        // No device id is added, and id is appended as is, without URL encoding.
        builder.append("?id=").append(id);
        return builder.toString();
    }
}
