/*
 * Declares one Retrofit GET for a room's user card, sending anchorId and roomId as query
 * parameters plus each options entry, and parsing the answer into CommonBean.
 */
package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * A user's card as shown in a live room.
 */
public interface UserInfoService {

    @GET("/api/user/infoCard")
    Call<CommonBean> getUserInfoCard(@Query("anchorId") long anchorId, @Query("roomId") String roomId, @QueryMap Map<String, String> options);
}
