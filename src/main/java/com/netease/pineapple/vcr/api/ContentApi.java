package com.netease.pineapple.vcr.api;

import com.netease.pineapple.common.http.HttpUtils;
import com.netease.pineapple.common.http.okhttp.RequestParams;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

/**
 * The app API's content counters, on the same host as BoluoApi.
 */
public class ContentApi {

    /**
     * Counts one finished share of the content id (the share key ShareManager recorded) of the
     * given content type (0 netease code, 1 and 3 video, 2 album, 4 live).
     */
    public static void countShare(String id, int type) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", type);
        HttpUtils.post2(EnvConfig.getBoluoHost() + "/app/share/count", params, null);
    }
}
