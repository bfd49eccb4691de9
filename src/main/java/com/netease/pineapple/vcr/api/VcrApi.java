package com.netease.pineapple.vcr.api;

import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.http.HttpUtils;
import com.netease.pineapple.common.http.okhttp.RequestParams;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

/**
 * The app API's content reports, on the same host as BoluoApi.
 */
public class VcrApi {

    /**
     * Reports why the user dislikes the video vid; the server leaves it out of the user's feed.
     */
    public static void reportContent(String vid, String reason, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("vid", vid);
        params.put("reason", reason);
        HttpUtils.post2(EnvConfig.getBoluoHost() + "/app/video/unlike", params, callback);
    }
}
