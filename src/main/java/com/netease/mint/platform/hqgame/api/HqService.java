/*
 * Declares the Retrofit calls for the hq endpoints; each method only builds an unexecuted Call
 * whose response parses into CommonBean. Callers pass a map of shared parameters, which Retrofit
 * adds as query entries on GET, DELETE and the non-form POST and as form fields on the
 * form-encoded POSTs, next to the named parameters.
 */
package com.netease.mint.platform.hqgame.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HqService {

    /**
     * Every login value travels as a query parameter of a GET.
     */
    @GET("/api/hq/login/accessToken")
    Call<CommonBean> login(@Query("type") String vtype,
                           @Query("platform") int platform,
                           @Query("token") String nimToken,
                           @Query("id") String uid,
                           @Query("nick") String name,
                           @Query("avatar") String avatar);

    @GET("/api/hq/recommend")
    Call<CommonBean> fetchRecommend(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * A DELETE with no body, so the extra map goes into the query string.
     */
    @DELETE("/api/hq/exit")
    Call<CommonBean> exitRoom(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/hq/enter")
    Call<CommonBean> enterRoom(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/hq/bindCard")
    Call<CommonBean> bindCard(@Field("coupon") String coupon,
                              @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/api/hq/chat")
    Call<CommonBean> sendChat(@Field("roomId") String roomId,
                              @Field("message") String message,
                              @FieldMap Map<String, String> params);


    /**
     * The room id is sent as an int here, while the other calls take it as a String.
     */
    @FormUrlEncoded
    @POST("/api/hq/answer/v2")
    Call<CommonBean> submitAnswer(@Field("roomId") int roomIdFromPush,
                                  @Field("qId") long qId,
                                  @Field("answerId") int answerId,
                                  @FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("/api/hq/heartbeat")
    Call<CommonBean> heartbeat(@FieldMap Map<String, String> params);

    /**
     * Not form-encoded, so the map is sent as query parameters of a POST with no body.
     */
    @POST("/api/hq/withdraw/checkAccount")
    Call<CommonBean> checkWithdrawAccount(@QueryMap Map<String, String> params);

}
