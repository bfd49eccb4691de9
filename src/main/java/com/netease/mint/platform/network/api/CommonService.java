package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The call that answers with the plain envelope: the anchor deletes a replay of its live.
 */
public interface CommonService {

    @DELETE("/api/liveroom/replay")
    Call<CommonBean> getCommonByLong(@Query("replayId") long replayId, @QueryMap Map<String, String> options);
}
