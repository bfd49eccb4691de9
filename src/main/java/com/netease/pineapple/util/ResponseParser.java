/*
 * Converts raw JSON response strings into the app's bean types. The video detail, home list,
 * collection detail, subscribe and discovery parsers build a Gson through JsonUtils.createGson
 * with a type-specific deserializer registered, calling it on every parse. The remaining parsers
 * use JsonUtils.fromJson2 with plain mapping. The methods keep no state. Only parseLatestPushMsg
 * catches exceptions; the others pass on whatever JsonUtils or Gson does with bad input.
 */
package com.netease.pineapple.util;

import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.entity.AllCollectionsListBean;
import com.netease.pineapple.vcr.entity.AppUpdateBean;
import com.netease.pineapple.vcr.entity.CollectionDetailListBean;
import com.netease.pineapple.vcr.entity.CollectionDetailListResDeserializer;
import com.netease.pineapple.vcr.entity.DiscoveryDataListDeserializer;
import com.netease.pineapple.vcr.entity.DiscoveryListBean;
import com.netease.pineapple.vcr.entity.HYPushMsg;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.HomeListResDeserializer;
import com.netease.pineapple.vcr.entity.MyFavoriteListBean;
import com.netease.pineapple.vcr.entity.MySubscribeListBean;
import com.netease.pineapple.vcr.entity.ProfileInfroBean;
import com.netease.pineapple.vcr.entity.PushMsgBean;
import com.netease.pineapple.vcr.entity.SendCommentResBean;
import com.netease.pineapple.vcr.entity.SubscribeDataListDeserializer;
import com.netease.pineapple.vcr.entity.SubscribeListBean;
import com.netease.pineapple.vcr.entity.TopicCategoryListBean;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoDetailResDeserializer;
import com.netease.pineapple.vcr.entity.VideoDetailResp;

import org.json.JSONArray;

public class ResponseParser {

    public static VideoDetailBean parseVideoDetail(String result) {
        VideoDetailBean videoDetailBean;
        // VideoDetailResDeserializer is registered for VideoDetailBean itself, so it controls the
        // whole top-level object. With Gson, a null or empty string yields null, while malformed
        // JSON throws JsonSyntaxException.
        videoDetailBean = JsonUtils.createGson(VideoDetailBean.class, new VideoDetailResDeserializer()).fromJson(result, VideoDetailBean.class);
        return videoDetailBean;
    }

    public static VideoDetailResp parseVideoDetailResp(String result) {
        VideoDetailResp videoDetailResp;
        // Parses into VideoDetailResp through plain fromJson2 mapping, without the custom
        // deserializer that parseVideoDetail uses.
        videoDetailResp = JsonUtils.fromJson2(result, VideoDetailResp.class);
        return videoDetailResp;
    }

    public static HomeListBean parseHomeList(String result) {
        HomeListBean homeListBean;
        // HomeListResDeserializer handles the whole HomeListBean object.
        homeListBean = JsonUtils.createGson(HomeListBean.class, new HomeListResDeserializer()).fromJson(result, HomeListBean.class);
        return homeListBean;
    }

    public static CollectionDetailListBean parseCollectionDetail(String result) {
        CollectionDetailListBean collectionDetailListBean;
        // CollectionDetailListResDeserializer handles the whole CollectionDetailListBean object.
        collectionDetailListBean = JsonUtils.createGson(CollectionDetailListBean.class, new CollectionDetailListResDeserializer()).fromJson(result, CollectionDetailListBean.class);
        return collectionDetailListBean;
    }

    public static SubscribeListBean parseSubscribeList(String result) {
        SubscribeListBean subscribeListBean;
        // SubscribeDataListDeserializer handles the whole SubscribeListBean object.
        subscribeListBean = JsonUtils.createGson(SubscribeListBean.class, new SubscribeDataListDeserializer()).fromJson(result, SubscribeListBean.class);
        return subscribeListBean;
    }

    public static DiscoveryListBean parseDiscoveryList(String result) {
        DiscoveryListBean discoveryListBean;
        // DiscoveryDataListDeserializer handles the whole DiscoveryListBean object.
        discoveryListBean = JsonUtils.createGson(DiscoveryListBean.class, new DiscoveryDataListDeserializer()).fromJson(result, DiscoveryListBean.class);
        return discoveryListBean;
    }

    public static MySubscribeListBean parseMySubscribeList(String result) {
        MySubscribeListBean mySubscribeListResponse;
        // From here on, each parser maps fields directly by name through fromJson2, with no
        // deserializer registered.
        mySubscribeListResponse = JsonUtils.fromJson2(result, MySubscribeListBean.class);
        return mySubscribeListResponse;
    }

    public static MyFavoriteListBean parseMyFavoriteList(String result) {
        MyFavoriteListBean myFavoriteListResponse;
        myFavoriteListResponse = JsonUtils.fromJson2(result, MyFavoriteListBean.class);
        return myFavoriteListResponse;
    }

    public static AllCollectionsListBean parseAllCollections(String result) {
        AllCollectionsListBean allCollectionsListBean;
        allCollectionsListBean = JsonUtils.fromJson2(result, AllCollectionsListBean.class);
        return allCollectionsListBean;
    }

    public static TopicCategoryListBean parseTopicCategories(String result) {
        TopicCategoryListBean topicCategoryBean;
        topicCategoryBean = JsonUtils.fromJson2(result, TopicCategoryListBean.class);
        return topicCategoryBean;
    }

    public static AppUpdateBean parseAppUpdate(String result) {
        AppUpdateBean appUpdateBean;
        appUpdateBean = JsonUtils.fromJson2(result, AppUpdateBean.class);
        return appUpdateBean;
    }

    public static SendCommentResBean parseSendCommentResult(String result) {
        SendCommentResBean sendCommentResBean;
        sendCommentResBean = JsonUtils.fromJson2(result, SendCommentResBean.class);
        return sendCommentResBean;
    }

    public static ProfileInfroBean parseProfileInfo(String result) {
        ProfileInfroBean profileInfroBean;
        profileInfroBean = JsonUtils.fromJson2(result, ProfileInfroBean.class);
        return profileInfroBean;
    }

    public static PushMsgBean parsePushMsg(String result) {
        PushMsgBean pushMsgBean;
        // Expects a single push message object. parseLatestPushMsg handles the array form instead.
        pushMsgBean = JsonUtils.fromJson2(result, PushMsgBean.class);
        return pushMsgBean;
    }

    /**
     * The input must be a JSON array of push wrappers. Only the first element is used, so
     * "[{a},{b}]" reads {a}. The returned bean is that element's message content, not the wrapper.
     */
    public static PushMsgBean parseLatestPushMsg(String result) {
        PushMsgBean pushMsgBean;
        try {
            JSONArray jsonArray = new JSONArray(result);
            // An empty array returns null without parsing anything.
            if (jsonArray != null && jsonArray.length() > 0){
                // Each step of this chain can yield null. A resulting NullPointerException is
                // caught below and turned into a null return.
                pushMsgBean = JsonUtils.fromJson2(jsonArray.get(0).toString(),HYPushMsg.class).getMessage().getContent();
                return pushMsgBean;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Non-array text, a bad first element or a broken chain all print the stack trace and
            // fall through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
