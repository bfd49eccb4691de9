/*
 * Declares the live module's HTTP endpoints as a Retrofit interface; each method returns a Call
 * that is sent only when executed or enqueued. Every path begins with a slash, so Retrofit
 * resolves it from the host root of the base URL. Every method but getNewsBoheChange returns the
 * CommonBean envelope that enqueueRequest unpacks. The Map arguments add caller-built parameters,
 * merged into the query string or the form body according to the annotation.
 */
package com.netease.mint.platform.network;

import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.liveroombean.NewsListBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * 获取分享配置信息
     */
    @GET("/api/share/live")
    Call<CommonBean> getShareLive(@Query("roomId") int roomId, @Query("shareType") int shareType, @QueryMap Map<String, String> options);

    @GET("/api/liveroom/newsSdk/functionList")
    Call<CommonBean> getNewsFunctionList(@Query("roomId") int roomId, @QueryMap HashMap<String, String> options);


    @GET("/api/hq/share")
    Call<CommonBean> getHqShare(@Query("roomId") int roomId, @QueryMap Map<String, String> options);

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("/api/user/reportUser")
    Call<CommonBean> reportUser(@Field("type") String type, @Field("targetUserId") String targetUserId, @FieldMap Map<String, String> options);

    /**
     * 进入直播间
     */
    @FormUrlEncoded
    @POST("/api/liveroom/user/enter")
    Call<CommonBean> enterLiveRoom(@Field("roomId") String roomId, @FieldMap Map<String, String> options);


    @FormUrlEncoded
    @POST("/api/liveroom/anchor/heartbeat")
    Call<CommonBean> sendHeartbeat(@FieldMap Map<String, String>  options);


    /**
     * 评论发送
     */
    @FormUrlEncoded
    @POST("/api/chat/roomChat")
    Call<CommonBean> sendRoomChat(@FieldMap Map<String, Object> body, @FieldMap Map<String, String> options);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/api/common/upload")
    Call<CommonBean> uploadImage(@Part("type") RequestBody description, @Part MultipartBody.Part file);


    @GET("/api/share/live/sendMsg")
    Call<CommonBean> sendShareLiveMsg(@Query("roomId") int roomId, @QueryMap Map<String, String> options);

    /**
     * 获取礼物列表
     */
    @GET("/api/gift/giftList")
    Call<CommonBean> getGiftList(@Query("roomId") String roomId,@QueryMap Map<String, String> options);

    /**
     * 发送礼物
     */
    @FormUrlEncoded
    @POST("/api/gift/sendGift")
    Call<CommonBean> sendGift(@FieldMap Map<String, String> options);

    /**
     * 发送图片消息
     */
    @GET("/api/share/image/sendMsg")
    Call<CommonBean> sendShareImageMsg(@Query("roomId") int roomId, @QueryMap Map<String, String> options);

    /**
     * 获取直播间用户列表
     */
    @GET("/api/liveroom/user/userList")
    Call<CommonBean> getLiveRoomUserList(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * 获取排行榜名单
     */
    @GET("/api/rank/liveroom/rankList")
    Call<CommonBean> getRankList(@QueryMap Map<String, String> params);


    @POST("/api/rewardPackage/receive")
    Call<CommonBean> receiveRewardPackage(@Query("roomId") int roomId, @QueryMap Map<String, String> params);

    /**
     * 观众端发送心跳
     */
    @FormUrlEncoded
    @POST("/api/liveroom/user/heartbeat")
    Call<CommonBean> sendUserHeartbeat(@Field("roomId") String roomId, @FieldMap Map<String, String> params);

    /**
     * follow and unfollow share one path and differ only by method: POST with form fields here,
     * DELETE with query parameters below.
     */
    @FormUrlEncoded
    @POST("/api/follow")
    Call<CommonBean> follow(@FieldMap Map<String, String> params);

    @POST("/api/rewardPackage/close")
    Call<CommonBean> closeRewardPackage(@Query("roomId") int roomId, @QueryMap Map<String, String> params);

    /**
     * 退出直播间
     */
    @DELETE("/api/liveroom/user/exit")
    Call<CommonBean> exitLiveRoom(@Query("roomId") String roomId, @QueryMap Map<String, String> params);

    /**
     * 取消关注用户
     */
    @DELETE("/api/follow")
    Call<CommonBean> unfollow(@QueryMap Map<String, String> params);

    @GET("/api/user/appLoginUserInfo")
    Call<CommonBean> getAppLoginUserInfo(@QueryMap Map<String, String> options);

    @GET("/api/liveroom/activity/list")
    Call<CommonBean> getActivityList(@QueryMap Map<String, String> options);

    /**
     * Typed directly as NewsListBean, so the reply is not wrapped in the CommonBean envelope. That
     * suits enqueueTypedRequest, whose Call type must be the bean itself.
     */
    @GET("/api/recommend/newsclient/live/bohe/change")
    Call<NewsListBean> getNewsBoheChange(@QueryMap Map<String, String> options);

    /**
     * A form-encoded POST whose fields come only from the options map.
     */
    @FormUrlEncoded
    @POST("/api/login/refreshYxToken")
    Call<CommonBean> refreshYxToken(@FieldMap Map<String, String> options);

    /**
     * Takes no options map, so only pageNo and pageSize go into the query string; the request
     * still gets the client's headers.
     */
    @GET("/api/home/hot")
    Call<CommonBean> getHotList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * The map is the whole query; no roomId is declared separately.
     */
    @GET("/api/packet/rank")
    Call<CommonBean> getPacketRank(@QueryMap Map<String, String> options);

    @FormUrlEncoded
    @POST("/api/packet/click")
    Call<CommonBean> clickPacket(@FieldMap Map<String, String> options);
}
