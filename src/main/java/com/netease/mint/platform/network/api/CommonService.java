package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The common room call that answers with the plain envelope.
 */
public interface CommonService {

    @GET("/api/common/room")
    Call<CommonBean> getCommonByLong(@Query("roomId") long roomId, @QueryMap Map<String, String> options);
}
