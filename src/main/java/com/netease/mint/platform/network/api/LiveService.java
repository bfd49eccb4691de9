/*
 * Retrofit turns each method into a GET whose arguments all go into the query string. The caller
 * executes or enqueues the returned Call and reads the CommonBean envelope.
 */
package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The anchor's end-of-live calls, signed like the common params: encryptToken from the token,
 * timeStamp and random.
 */
public interface LiveService {

    /**
     * Ends the anchor's live. It carries the same signing fields as the other call.
     */
    @GET("/api/liveroom/anchor/stopPlay")
    Call<CommonBean> getAnchorStopPlay(@Query("encryptToken") String encryptToken,
                                       @Query("userId") String userId,
                                       @Query("timeStamp") String timeStamp,
                                       @Query("random") String random,
                                       @Query("yunxinToken") String yunxinToken);

    /**
     * Asks for the end-of-live recommendations for a meetId, signed with the same fields as
     * getAnchorStopPlay.
     */
    @GET("/api/liveroom/end/recommend")
    Call<CommonBean> getLiveEndRecommend(@Query("meetId") String meetId,
                                         @Query("encryptToken") String encryptToken,
                                         @Query("userId") String userId,
                                         @Query("timeStamp") String timeStamp,
                                         @Query("random") String random,
                                         @Query("yunxinToken") String yunxinToken);
}
