package com.netease.pineapple.vcr.api;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.http.HttpUtils;
import com.netease.pineapple.common.http.okhttp.RequestParams;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.network.HttpManager;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;
import com.netease.pineapple.vcr.entity.requestparam.AddTopicParam;
import com.netease.pineapple.vcr.entity.requestparam.AddWatchVideoCountParam;
import com.netease.pineapple.vcr.entity.requestparam.EditMyInfoParam;
import com.netease.pineapple.vcr.entity.requestparam.FavoriteParam;
import com.netease.pineapple.vcr.entity.requestparam.FeedbackParam;
import com.netease.pineapple.vcr.entity.requestparam.LoginUpdateInfoParam;
import com.netease.pineapple.vcr.entity.requestparam.OpenPushParam;
import com.netease.pineapple.vcr.entity.requestparam.RemoveTopicParam;
import com.netease.pineapple.vcr.entity.requestparam.RemoveWatchHistroryParam;
import com.netease.pineapple.vcr.entity.requestparam.SubNeTopicParam;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The app's API on the app host (EnvConfig.getBoluoHost()). Each call answers through the
 * HttpCallback the way HttpManager does: the body of an answered request to onResponse, a failed
 * request to onError. Reads are GETs with query parameters, writes POST the entity/requestparam
 * bodies as JSON. The user is the one the request headers name (HeaderInterceptor). Lists page by
 * start, size and lastId, as their NextpageParamBean gives them.
 */
public class BoluoApi {

    /**
     * The path of the video detail page (detail and comments in one answer); the comment list
     * keys its requests with it.
     */
    public static final String videoDetailPaUrl = "/app/video/page";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static String url(String path) {
        return EnvConfig.getBoluoHost() + path;
    }

    private static RequestParams page(int start, int size, String lastId) {
        RequestParams params = new RequestParams();
        params.put("start", start);
        params.put("size", size);
        params.put("lastId", lastId);
        return params;
    }

    private static void post(String url, JsonBase body, HttpCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body.toJson()))
                .build();
        HttpManager.getInstance().requestString(request, callback);
    }

    //------------user-------------------------
    public static void fetchProfile(HttpCallback callback) {
        HttpUtils.get(url("/app/user/profile"), null, callback);
    }

    /**
     * Tells the server who signed in (the request headers carry the account); it answers the
     * profile. A new user takes nick and head.
     */
    public static void updateLoginInfo(String nick, String head, HttpCallback callback) {
        LoginUpdateInfoParam param = new LoginUpdateInfoParam();
        param.nick = nick;
        param.head = head;
        post(url("/app/user/login"), param, callback);
    }

    /**
     * Changes the signed-in user's profile: the fields param gives (nick, head, signature); it
     * answers the profile.
     */
    public static void editMyInfo(EditMyInfoParam param, HttpCallback callback) {
        post(url("/app/user/edit"), param, callback);
    }

    /**
     * Keeps the gender the user chose; the answer recommends topics for it (ColdStartListBean).
     */
    public static void updateGender(int gender, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("gender", gender);
        HttpUtils.post2(url("/app/user/gender"), params, callback);
    }

    /**
     * Exchanges a third party's access token for a URS session (UrsExchangeResult).
     */
    public static void exchangeMobLoginToken(String accessToken, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", NEConfig.getId());
        params.put("accessToken", accessToken);
        HttpUtils.post2(url("/app/user/exchange"), params, callback);
    }

    //------------feed and videos-------------------------
    public static void fetchCategories(HttpCallback callback) {
        HttpUtils.get(url("/app/categories"), null, callback);
    }

    /**
     * One page of a category's feed: a refresh asks for page 1, 2, ... with offset 0, a load-more
     * for the items after offset.
     */
    public static void fetchRecommendFeed(int page, int offset, String category, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("offset", offset);
        params.put("category", category);
        HttpUtils.get(url("/app/feed"), params, callback);
    }

    public static void fetchVideoDetail(String vid, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("vid", vid);
        HttpUtils.get(url("/app/video"), params, callback);
    }

    /**
     * The detail page of a video and a page of its comments (those after lastCommentId in the
     * thread replyId), as VideoDetailMergedResult.
     */
    public static void loadVideoDetail(String replyId, String lastCommentId, String vid, String tid, String videoId,
                                       HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("replyId", replyId);
        params.put("lastCommentId", lastCommentId);
        params.put("vid", vid);
        params.put("tid", tid);
        params.put("videoId", videoId);
        HttpUtils.get(url(videoDetailPaUrl), params, callback);
    }

    /**
     * Counts a watch and adds the video to the user's watch history.
     */
    public static void addWatchVideo(String vid, String tid) {
        post(url("/app/history/add"), new AddWatchVideoCountParam(vid, tid, false), null);
    }

    public static void fetchWatchWyhVideos(int start, int size, String lastId, HttpCallback callback) {
        HttpUtils.get(url("/app/history/list"), page(start, size, lastId), callback);
    }

    public static void removeWatchHistory(String vid, String tid, HttpCallback callback) {
        post(url("/app/history/remove"), new RemoveWatchHistroryParam(tid, vid, false), callback);
    }

    public static void clearWatchHistory(HttpCallback callback) {
        post(url("/app/history/remove"), new RemoveWatchHistroryParam(null, null, true), callback);
    }

    public static void addFavorite(String tid, String vid, HttpCallback callback) {
        post(url("/app/favorite/add"), new FavoriteParam(tid, vid, false), callback);
    }

    public static void removeFavorite(String tid, String vid, HttpCallback callback) {
        post(url("/app/favorite/remove"), new FavoriteParam(tid, vid, false), callback);
    }

    public static void fetchFavoriteWyhVideos(int start, int size, String lastId, HttpCallback callback) {
        HttpUtils.get(url("/app/favorite/list"), page(start, size, lastId), callback);
    }

    //------------comments-------------------------
    /**
     * Posts content to the thread sourceId, as a reply to the comment parentId when it is given.
     */
    public static void sendComment(String sourceId, String parentId, String content, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("docId", sourceId);
        params.put("parentId", parentId);
        params.put("content", content);
        HttpUtils.post2(url("/app/comment/add"), params, callback);
    }

    /**
     * The replies to a comment after lastCommentId (SecondPageCommentsResult).
     */
    public static void fetchCommentDetails(String docId, String commentId, String lastCommentId, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("docId", docId);
        params.put("commentId", commentId);
        params.put("lastCommentId", lastCommentId);
        HttpUtils.get(url("/app/comment/replies"), params, callback);
    }

    /**
     * postId is the thread and the comment, as "docId_commentId".
     */
    public static void upvoteComment(String docId, String postId) {
        RequestParams params = new RequestParams();
        params.put("docId", docId);
        params.put("postId", postId);
        HttpUtils.post2(url("/app/comment/vote"), params, null);
    }

    //------------topics (NetEase codes)-------------------------
    /**
     * Subscribes the topics param.topicIds names (comma-separated); with clear, they replace the
     * ones the user subscribed before.
     */
    public static void postJson(AddTopicParam param, HttpCallback callback, boolean clear) {
        post(url("/app/topic/add?clear=" + clear), param, callback);
    }

    public static void subscribeTopic(String topicId, HttpCallback callback) {
        AddTopicParam param = new AddTopicParam();
        param.topicIds = topicId;
        param.source = "0";
        postJson(param, callback, false);
    }

    public static void unsubscribeTopic(String topicId, HttpCallback callback) {
        RemoveTopicParam param = new RemoveTopicParam();
        param.topicIds = topicId;
        post(url("/app/topic/remove"), param, callback);
    }

    public static void subscribeTopic(SimpleNetEaseCode code, HttpCallback callback) {
        subscribeNeTopic(code, callback);
    }

    public static void unsubscribeTopic(SimpleNetEaseCode code, HttpCallback callback) {
        unsubscribeNeTopic(code, callback);
    }

    public static void subscribeNeTopic(SimpleNetEaseCode code, HttpCallback callback) {
        post(url("/app/code/subscribe"), new SubNeTopicParam(code), keepCodeState(code.tid, true, callback));
    }

    public static void unsubscribeNeTopic(SimpleNetEaseCode code, HttpCallback callback) {
        post(url("/app/code/unsubscribe"), new SubNeTopicParam(code), keepCodeState(code.tid, false, callback));
    }

    /**
     * Keeps the state the server accepted for the topic tid in ViewStateCache, which the subscribe
     * buttons, the topic page and the subscribe tab read, then answers the caller.
     */
    private static HttpCallback keepCodeState(final String tid, final boolean subscribed, final HttpCallback callback) {
        final JsonResponseHandler keeper = new JsonResponseHandler() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                ViewStateCache.getInstance().setCodeState(tid, subscribed);
            }
        };
        return new HttpCallback() {
            @Override
            public void onResponse(String url, int code, String message) {
                keeper.onResponse(url, code, message);
                if (callback != null) {
                    callback.onResponse(url, code, message);
                }
            }

            @Override
            public void onError(String url, int code, Throwable throwable, String postfix) {
                if (callback != null) {
                    callback.onError(url, code, throwable, postfix);
                }
            }
        };
    }

    /**
     * All topics, the selected ones first (AllTopicListResult).
     */
    public static void fetchSelectedTopics(int start, int size, String lastId, HttpCallback callback) {
        HttpUtils.get(url("/app/topics"), page(start, size, lastId), callback);
    }

    /**
     * The topics of the category cid (AllTopicListResult).
     */
    public static void fetchCategoryPage(String cid, int start, int size, String lastId, HttpCallback callback) {
        RequestParams params = page(start, size, lastId);
        params.put("cid", cid);
        HttpUtils.get(url("/app/topics"), params, callback);
    }

    /**
     * A topic and a page of its videos (TopicDetailPageBean).
     */
    public static void fetchListPage(String topicId, int start, int size, String lastId, HttpCallback callback) {
        RequestParams params = page(start, size, lastId);
        params.put("tid", topicId);
        HttpUtils.get(url("/app/topic/videos"), params, callback);
    }

    /**
     * The topics the user subscribes (MySubscribeListBean).
     */
    public static void fetchSubscribeWyhList(int start, int size, String lastId, HttpCallback callback) {
        HttpUtils.get(url("/app/subscribe/list"), page(start, size, lastId), callback);
    }

    /**
     * The subscribe tab: the user's topics and their videos, and recommended topics
     * (SubscribeListBean).
     */
    public static void fetchSubscribeWyhVideos(int start, int size, String lastId, HttpCallback callback) {
        HttpUtils.get(url("/app/subscribe/videos"), page(start, size, lastId), callback);
    }

    /**
     * The discovery page (DiscoveryListBean).
     */
    public static void fetchDiscoverWyhVideos(int start, int size, String lastId, HttpCallback callback) {
        HttpUtils.get(url("/app/discover"), page(start, size, lastId), callback);
    }

    /**
     * The collections of topics (AllCollectionsListBean).
     */
    public static void fetchBannerWyhList(int start, int size, String lastId, HttpCallback callback) {
        HttpUtils.get(url("/app/collections"), page(start, size, lastId), callback);
    }

    /**
     * A collection and a page of its topics (CollectionDetailListBean).
     */
    public static void fetchBannerDetail(String collectionId, int start, int size, String lastId, HttpCallback callback) {
        RequestParams params = page(start, size, lastId);
        params.put("id", collectionId);
        HttpUtils.get(url("/app/collection"), params, callback);
    }

    //------------search-------------------------
    /**
     * Searches topics and videos (DiscoverySearchResultBean). type 0 asks for both, 1 for more
     * videos, 2 for more topics; cursor and queryId continue the result an earlier page gave.
     */
    public static void search(String keyword, String cursor, String queryId, int page, int type, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("cursor", cursor);
        params.put("queryId", queryId);
        params.put("page", page);
        params.put("type", type);
        HttpUtils.get(url("/app/search"), params, callback);
    }

    public static void fetchSearchHot(HttpCallback callback) {
        HttpUtils.get(url("/app/search/hot"), null, callback);
    }

    //------------app-------------------------
    /**
     * The server's feature flags: "features" holds ServerConfigData as JSON.
     */
    public static void fetchHaLeiFt(HttpCallback callback) {
        HttpUtils.get(url("/app/features"), null, callback);
    }

    /**
     * The newer version there is for this one (AppUpdateBean).
     */
    public static void fetchAppUpdate(HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("version", DeviceUtils.getAppVersion(LiveApplication.getInstance()));
        HttpUtils.get(url("/app/update"), params, callback);
    }

    /**
     * Reports that the user opened the push message id.
     */
    public static void openPush(String id) {
        OpenPushParam param = new OpenPushParam();
        param.pushIds = new String[]{id};
        post(url("/app/push/open"), param, null);
    }

    /**
     * A token to upload the file fileName to NOS with (NosTokenResult).
     */
    public static void getUploadToken(String fileName, HttpCallback callback) {
        RequestParams params = new RequestParams();
        params.put("fileName", fileName);
        HttpUtils.get(url("/app/nos/token"), params, callback);
    }

    /**
     * Sends the user's feedback to the feedback host.
     */
    public static void sendFeedback(String content, HttpCallback callback) {
        FeedbackParam param = new FeedbackParam();
        param.content = content;
        param.passport = NEConfig.getUserName();
        param.platformType = 3;
        post(EnvConfig.feedbackAddUrl, param, callback);
    }
}
