/*
 * Declares Retrofit GET calls for a room's chat-management data, each answer parsed into
 * CommonBean; roomId is always a query parameter, and each options entry becomes one more, named
 * by its key.
 */
package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * A room's chat management (muted and managed users), for the room and for one user.
 */
public interface MsgManageService {

    @GET("/api/liveroom/manage/list")
    Call<CommonBean> getMsgManageList(@Query("roomId") String roomId, @QueryMap Map<String, String> options);

    @GET("/api/liveroom/manage/detail")
    Call<CommonBean> getMsgManageDetail(@Query("roomId") String roomId, @QueryMap Map<String, String> options);

    /**
     * whoId goes out as its decimal text beside roomId, narrowing the answer to that user within
     * the room.
     */
    @GET("/api/liveroom/manage/user")
    Call<CommonBean> getMsgManageByUser(@Query("whoId") long whoId, @Query("roomId") String roomId, @QueryMap Map<String, String> options);

    @GET("/api/liveroom/manage/user/detail")
    Call<CommonBean> getMsgManageDetailByUser(@Query("whoId") long whoId, @Query("roomId") String roomId, @QueryMap Map<String, String> options);
}
