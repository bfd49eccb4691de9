/*
 * Gives Retrofit calls whose address is passed at call time, so one service reaches any endpoint,
 * a relative url resolving against the client's base url; GET and DELETE put params in the query
 * string, POST and PUT send them as a form-encoded body.
 */
package com.netease.mint.platform.network.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Requests to any url with the given method; the answer is left raw for the caller.
 */
public interface RequestService {

    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @PUT
    Call<ResponseBody> put(@Url String url, @FieldMap Map<String, String> params);

    @DELETE
    Call<ResponseBody> delete(@Url String url, @QueryMap Map<String, String> params);
}
