package com.netease.mint.platform.network.api;

import com.netease.mint.platform.data.bean.common.CommonBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The SDK's login: exchanges the host's login (type token) or the device (type anon) for a live
 * access token. Same parameters as HqService.login.
 */
public interface SdkLoginService {

    @GET("/api/login/accessToken")
    Call<CommonBean> login(@Query("type") String vtype,
                           @Query("platform") int platform,
                           @Query("token") String nimToken,
                           @Query("id") String uid,
                           @Query("nick") String name,
                           @Query("avatar") String avatar);
}
