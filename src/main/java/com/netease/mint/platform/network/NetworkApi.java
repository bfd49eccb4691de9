/*
 * Static request helpers for the live-streaming client. Each method builds a Retrofit call from a
 * service interface obtained through the inherited ApiClient factories, usually passing the shared
 * parameter map from buildCommonParams, and hands the call to enqueueRequest with the bean class
 * for the result. Results reach the caller through ResultCallback2. A few methods wrap that
 * callback to patch the bean or to post an EventBus update on success. The signed live-room calls
 * derive a hashed token from LoginManager state, while requestByMethod builds a generic call
 * without enqueueing it.
 */
package com.netease.mint.platform.network;

import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomList;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomRankInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomUserListInfo;
import com.netease.mint.platform.data.bean.bussiness.LoginUserInfo;
import com.netease.mint.platform.data.bean.bussiness.NetFileInfo;
import com.netease.mint.platform.data.bean.bussiness.RedPacketLuckBean;
import com.netease.mint.platform.data.bean.bussiness.RushRedPacketResultBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.FunctionListBean;
import com.netease.mint.platform.data.bean.common.HeartBeatBean;
import com.netease.mint.platform.data.bean.common.UploadFileType;
import com.netease.mint.platform.data.bean.liveroombean.ActivityListBean;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.NewsListBean;
import com.netease.mint.platform.data.bean.liveroombean.response.ChatMsgResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.GiftResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgManageResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgShareResponse;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.hqgame.bean.HQAnswerBean;
import com.netease.mint.platform.hqgame.bean.HQChatMsgResponse;
import com.netease.mint.platform.hqgame.bean.HQCheckAccountBean;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQRecommendBean;
import com.netease.mint.platform.hqgame.bean.HQReviveBean;
import com.netease.mint.platform.hqgame.api.HqService;
import com.netease.mint.platform.network.api.CommonService;
import com.netease.mint.platform.network.api.LiveService;
import com.netease.mint.platform.network.api.MsgManageService;
import com.netease.mint.platform.network.api.RequestService;
import com.netease.mint.platform.network.api.SdkLoginService;
import com.netease.mint.platform.network.api.UserInfoService;
import com.netease.mint.platform.utils.HashUtils;
import com.netease.mint.platform.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class NetworkApi extends ApiClient {
    /**
     * Logs in through SdkLoginService from createNewService, passing the user agent, the literal
     * 2, the URS token and the identity fields. On success the wrapper copies the caller's token
     * onto the returned bean before forwarding it. Errors pass straight through with their message
     * and code unchanged.
     */
    public static void requestAccessToken(String userIdStr, String token, String username,
                                          String target, String userAgent,
                                          final ResultCallback2<AccessTokenBean> callback) {
        ApiClient.enqueueRequest(ApiClient.createNewService(SdkLoginService.class)
                        .login(userAgent, 2, token,
                                userIdStr, username, target),
                new ResultCallback2<AccessTokenBean>() {
                    @Override
                    public void onSuccess(AccessTokenBean bean) {
                        // This guard means setUrsToken is never called on null. The caller still
                        // receives the null bean.
                        if (bean != null) {
                            bean.setUrsToken(token);
                        }
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(String message, int errorCode) {

                        callback.onError(message, errorCode);
                    }
                }, AccessTokenBean.class);
    }

    /**
     * Same flow as requestAccessToken, but the login goes through HqService built with
     * createService. The returned bean likewise has the URS token set on it before the caller sees
     * it.
     */
    public static void requestHqAccessToken(String userIdStr, String token, String username,
                                          String target, String userAgent,
                                          final ResultCallback2<AccessTokenBean> callback) {
        ApiClient.enqueueRequest(createService(HqService.class)
                        .login(userAgent, 2, token,
                                userIdStr, username, target),
                new ResultCallback2<AccessTokenBean>() {
                    @Override
                    public void onSuccess(AccessTokenBean bean) {
                        if (bean != null) {
                            bean.setUrsToken(token);
                        }
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(String message, int errorCode) {

                        callback.onError(message, errorCode);
                    }
                }, AccessTokenBean.class);
    }

    /**
     * Requests the logged-in user's info using only the common parameters and parses it into
     * LoginUserInfo.
     */
    public static void fetchLoginUser(ResultCallback2<LoginUserInfo> callback) {
        Call<CommonBean> call = createService(ApiService.class).getAppLoginUserInfo(buildCommonParams());
        enqueueRequest(call, callback, LoginUserInfo.class);
    }

    /**
     * Builds a signed request. A nonce and a timestamp are generated on each call, and the login
     * token is replaced by HashUtils.md5WithPrimeIndexesRemoved over token, nonce and timestamp,
     * so the stored token itself is not passed. userId and the Yunxin token are sent as read from
     * LoginManager.
     */
    public static void fetchAnchorStopPlay(ResultCallback2<AnchorStopPlayBean> callback) {
        // The variable named nonce holds the current epoch milliseconds as a string, and the one
        // named timestamp holds a random number. Both go to the service in that naming order.
        String nonce = "" + System.currentTimeMillis();
        // nextInt(9998) yields 0 to 9997, so adding 1 gives a value from 1 to 9998 and never 0.
        String timestamp = String.valueOf((new Random()).nextInt(9998) + 1);
        String userId = LoginManager.getInstance().getUserId2();
        String token = LoginManager.getInstance().getToken2();
        // With no stored token, null is passed to the service unhashed instead of being given to
        // HashUtils.
        if (token != null) {
            token = HashUtils.md5WithPrimeIndexesRemoved(token, nonce, timestamp);
        }
        // This uses createNewService, while most helpers below use createService.
        Call<CommonBean> call = createNewService(LiveService.class).getAnchorStopPlay(
                token, userId, nonce, timestamp, LoginManager.getInstance().getYunxinToken2());
        enqueueRequest(call, callback, AnchorStopPlayBean.class);
    }

    /**
     * Uses the same signing steps as fetchAnchorStopPlay. The meeting id is sent first as a string
     * built by concatenation, so 42 becomes "42".
     */
    public static void fetchLiveEndRecommend(long meetId, ResultCallback2<LiveEndRecommend> callback) {
        String nonce = "" + System.currentTimeMillis();
        String timestamp = String.valueOf((new Random()).nextInt(9998) + 1);
        String userId = LoginManager.getInstance().getUserId2();
        String token = LoginManager.getInstance().getToken2();
        if (token != null) {
            token = HashUtils.md5WithPrimeIndexesRemoved(token, nonce, timestamp);
        }
        Call<CommonBean> call = createNewService(LiveService.class).getLiveEndRecommend(
                "" + meetId, token, userId, nonce, timestamp, LoginManager.getInstance().getYunxinToken2());
        enqueueRequest(call, callback, LiveEndRecommend.class);
    }

    /**
     * Uploads a local file as multipart form data. A describe part carries the file type name, and
     * the file itself goes in the Filedata part under its own name. If the path does not exist,
     * nothing is sent and the callback is never invoked, so the caller gets neither success nor
     * error.
     */
    public static void uploadFile(String filePath, UploadFileType fileType, ResultCallback2<NetFileInfo> callback) {
        File file = new File(filePath);
        if (file.exists()) {
            RequestBody requestFileDescribe = RequestBody.create(MediaType.parse(fileType.getName() + "/*"), fileType.getName());
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("Filedata", file.getName(), requestFile);
            Call<CommonBean> call = createService(ApiService.class).uploadImage(requestFileDescribe, body);
            enqueueRequest(call, callback, NetFileInfo.class);
        }
    }

    /**
     * 获取红包人员信息
     */
    public static void fetchRedPacketLuck(String redId, ResultCallback2<RedPacketLuckBean> callback) {
        // Adds packetId to the common parameters. Concatenating "" turns a null redId into the
        // string "null" instead of throwing.
        HashMap<String, String> param = buildCommonParams();
        param.put("packetId", redId + "");
        Call<CommonBean> call = createService(ApiService.class).getPacketRank(param);
        enqueueRequest(call, callback, RedPacketLuckBean.class);
    }

    /**
     * Sends the room id and packet id with the common parameters through clickPacket and parses
     * the reply into RushRedPacketResultBean.
     */
    public static void rushRedPacket(String roomId, String redId, ResultCallback2<RushRedPacketResultBean> callback) {
        HashMap<String, String> param = buildCommonParams();
        param.put("roomId", roomId);
        param.put("packetId", redId);
        Call<CommonBean> call = createService(ApiService.class).clickPacket(param);
        enqueueRequest(call, callback, RushRedPacketResultBean.class);
    }

    /**
     * Enqueues the room-entry request and also returns the same call object, so the caller can
     * keep it, for example to cancel it with Call.cancel().
     */
    public static Call<CommonBean> fetchAudienceLiveRoomInfo(String roomId, ResultCallback2<AudienceLiveRoomInfo> callback) {
        Call<CommonBean> call = createService(ApiService.class).enterLiveRoom(roomId, buildCommonParams());
        enqueueRequest(call, callback, AudienceLiveRoomInfo.class);
        return call;
    }


    /**
     * Sends one heartbeat with the common parameters on each invocation. Nothing here repeats it.
     */
    public static void fetchHeartBeat(ResultCallback2<HeartBeatBean> callback) {
        Call<CommonBean> call = createService(ApiService.class).sendHeartbeat(buildCommonParams());
        enqueueRequest(call, callback, HeartBeatBean.class);
    }

    public static void fetchChatMessages(HashMap<String, Object> chatParams, ResultCallback2<ChatMsgResponse> callback) {
        // A null or empty chat map returns early without enqueueing, and the callback is never
        // called.
        if (chatParams == null || chatParams.size() == 0) {
            return;
        }
        Call<CommonBean> call = createService(ApiService.class).sendRoomChat(chatParams, buildCommonParams());
        enqueueRequest(call, callback, ChatMsgResponse.class);
    }

    /**
     * refreshDiamond is sent as the string "true" or "false", and roomId is passed as its own
     * argument to getGiftList.
     */
    public static void fetchGiftList(String roomId, boolean refreshDiamond, ResultCallback2<GiftListBean> callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("refreshDiamond", refreshDiamond + "");
        Call<CommonBean> call = createService(ApiService.class).getGiftList(roomId, params);
        enqueueRequest(call, callback, GiftListBean.class);
    }

    /**
     * This helper builds its service with createLoginService, unlike its neighbours. All four
     * values are sent as strings, with giftCount under the key num.
     */
    public static void sendGift(String roomId, String toUserId, String giftId, String giftCount, ResultCallback2<GiftResponse> callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("roomId", roomId);
        params.put("toUserId", toUserId);
        params.put("giftId", giftId);
        params.put("num", giftCount);
        Call<CommonBean> call = createLoginService(ApiService.class).sendGift(params);
        enqueueRequest(call, callback, GiftResponse.class);
    }

    public static void fetchLiveRoomRank(int roomId, int anchorId, ResultCallback2<LiveRoomRankInfo> callback) {
        // If either id is 0, the request is skipped entirely and the callback is left uncalled.
        if (roomId == 0 || anchorId == 0) {
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        // roomId is sent under the key type and anchorId under the key roomId. For example, roomId
        // 5 and anchorId 9 produce type=5 and roomId=9.
        params.put("type", roomId + "");
        params.put("roomId", anchorId + "");
        Call<CommonBean> call = createService(ApiService.class).getRankList(params);
        enqueueRequest(call, callback, LiveRoomRankInfo.class);
    }

    /**
     * Wraps the caller's callback so that a successful follow also posts a MintUpdateEvent with a
     * UserStateChange for anchorId and true on the default EventBus, using flash type NOW. Errors
     * are forwarded without any event.
     */
    public static void followAnchor(final String anchorId, final ResultCallback2<FollowAnchorResponse> callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("followId", anchorId);
        ResultCallback2<FollowAnchorResponse> wrapper = new ResultCallback2<FollowAnchorResponse>() {
            @Override
            public void onSuccess(FollowAnchorResponse followAnchorResponse) {
                // The caller's onSuccess runs first, and the event is posted afterwards.
                callback.onSuccess(followAnchorResponse);
                UserStateChange userStateChange = new UserStateChange(anchorId, true);
                EventBus.getDefault().post(new MintUpdateEvent(userStateChange, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.UserStateChange));
            }

            @Override
            public void onError(String message, int errorCode) {
                callback.onError(message, errorCode);
            }
        };
        Call<CommonBean> call = createService(ApiService.class).follow(params);
        enqueueRequest(call, wrapper, FollowAnchorResponse.class);
    }

    /**
     * Mirrors followAnchor with the same followId parameter. Here the success event carries false
     * and the result is parsed as a plain BaseBean.
     */
    public static void unfollowAnchor(final String anchorId, final ResultCallback2<BaseBean> callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("followId", anchorId);
        ResultCallback2<BaseBean> wrapper = new ResultCallback2<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                callback.onSuccess(baseBean);
                UserStateChange userStateChange = new UserStateChange(anchorId, false);
                EventBus.getDefault().post(new MintUpdateEvent(userStateChange, MintUpdateEvent.MintFlashType.NOW, MintUpdateEvent.MintUpdateType.UserStateChange));
            }

            @Override
            public void onError(String message, int errorCode) {
                callback.onError(message, errorCode);
            }
        };
        Call<CommonBean> call = createService(ApiService.class).unfollow(params);
        enqueueRequest(call, wrapper, BaseBean.class);
    }

    public static void fetchLiveRoomUserList(String roomId, ResultCallback2<LiveRoomUserListInfo> callback) {
        Call<CommonBean> call = createService(ApiService.class).getLiveRoomUserList(roomId, buildCommonParams());
        enqueueRequest(call, callback, LiveRoomUserListInfo.class);
    }

    // request user info card
    public static void fetchUserInfoCard(long anchorId, String roomId, ResultCallback2<UserInfoCard> callback) {
        // anchorId goes as a long and roomId as a string, each as its own argument ahead of the
        // common parameters.
        Call<CommonBean> call = createService(UserInfoService.class).getUserInfoCard(anchorId, roomId, buildCommonParams());
        enqueueRequest(call, callback, UserInfoCard.class);
    }

    /**
     * The four message-management helpers differ only in the MsgManageService method they call and
     * in whether a long whoId comes before roomId. All four parse into MsgManageResponse.
     */
    public static void fetchMsgManageList(String roomId, ResultCallback2<MsgManageResponse> callback) {
        Call<CommonBean> call = createService(MsgManageService.class).getMsgManageList(roomId, buildCommonParams());
        enqueueRequest(call, callback, MsgManageResponse.class);
    }

    public static void fetchMsgManageDetail(String roomId, ResultCallback2<MsgManageResponse> callback) {
        Call<CommonBean> call = createService(MsgManageService.class).getMsgManageDetail(roomId, buildCommonParams());
        enqueueRequest(call, callback, MsgManageResponse.class);
    }

    public static void fetchMsgManageByUser(long whoId, String roomId, ResultCallback2<MsgManageResponse> callback) {
        Call<CommonBean> call = createService(MsgManageService.class).getMsgManageByUser(whoId, roomId, buildCommonParams());
        enqueueRequest(call, callback, MsgManageResponse.class);
    }

    public static void fetchMsgManageDetailByUser(long whoId, String roomId, ResultCallback2<MsgManageResponse> callback) {
        Call<CommonBean> call = createService(MsgManageService.class).getMsgManageDetailByUser(whoId, roomId, buildCommonParams());
        enqueueRequest(call, callback, MsgManageResponse.class);
    }

    /**
     * A blank userId or type returns early, and no callback is made. Otherwise type is the first
     * argument to ApiService.sendUserHeartbeat, and userId is added to the common parameters.
     */
    public static void blockUser(String userId, String type, ResultCallback2<BaseBean> callback) {
        if (StringUtils.isBlank(userId) || StringUtils.isBlank(type)) {
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        params.put("userId", userId);
        Call<CommonBean> call = createService(ApiService.class).sendUserHeartbeat(type, params);
        enqueueRequest(call, callback, BaseBean.class);
    }

    /**
     * Same shape as fetchHeartBeat, but sent through HqService.heartbeat.
     */
    public static void fetchHqHeartBeat(ResultCallback2<HeartBeatBean> callback) {
        Call<CommonBean> call = createService(HqService.class).heartbeat(buildCommonParams());
        enqueueRequest(call, callback, HeartBeatBean.class);
    }


    /**
     * Uses the same blank-input guard and parameters as blockUser, but sends them through
     * ApiService.exitLiveRoom.
     */
    public static void unblockUser(String userId, String type, ResultCallback2<BaseBean> callback) {
        if (StringUtils.isBlank(userId) || StringUtils.isBlank(type)) {
            return;
        }
        HashMap<String, String> params = buildCommonParams();
        params.put("userId", userId);
        Call<CommonBean> call = createService(ApiService.class).exitLiveRoom(type, params);
        enqueueRequest(call, callback, BaseBean.class);
    }

    public static void fetchLiveRoomList(int page, int pageSize, ResultCallback2<LiveRoomList> callback) {
        // The hot-list call takes only page and pageSize and none of the common parameters the
        // other helpers add.
        Call<CommonBean> call = createService(ApiService.class).getHotList(page, pageSize);
        enqueueRequest(call, callback, LiveRoomList.class);
    }

    public static void fetchBaseResult(String type, String userId, ResultCallback2<BaseBean> callback) {
        // type and userId are passed as separate arguments to reportUser, ahead of the common
        // parameters.
        Call<CommonBean> call = createService(ApiService.class).reportUser(type, userId, buildCommonParams());
        enqueueRequest(call, callback, BaseBean.class);
    }

    /**
     * shareType and roomId are passed as separate integer arguments to getShareLive.
     */
    public static void fetchShareInfo(int shareType, int roomId, ResultCallback2<ShareInfoPackBean> callback) {
        Call<CommonBean> call = createService(ApiService.class).getShareLive(shareType, roomId, buildCommonParams());
        enqueueRequest(call, callback, ShareInfoPackBean.class);
    }

    public static void fetchShareInfoByType(int type, ResultCallback2<ShareInfoPackBean> callback) {
        // The share type goes to getHqShare, and the result is parsed into the same
        // ShareInfoPackBean as fetchShareInfo.
        Call<CommonBean> call = createService(ApiService.class).getHqShare(type, buildCommonParams());
        enqueueRequest(call, callback, ShareInfoPackBean.class);

    }

    public static void fetchMsgShareByPlatform(int roomId, String platform, ResultCallback2<MsgShareResponse> callback) {
        // platform is added to the common parameters, while roomId goes as its own argument to
        // sendShareLiveMsg.
        HashMap<String, String> params = buildCommonParams();
        params.put("platform", platform);
        Call<CommonBean> call = createService(ApiService.class).sendShareLiveMsg(roomId, params);
        enqueueRequest(call, callback, MsgShareResponse.class);
    }

    public static void fetchMsgShare(int roomId, ResultCallback2<MsgShareResponse> callback) {
        Call<CommonBean> call = createService(ApiService.class).sendShareImageMsg(roomId, buildCommonParams());
        enqueueRequest(call, callback, MsgShareResponse.class);
    }

    /**
     * Returns whatever enqueueRequest returns rather than the local call. The data is parsed into
     * CommonBean itself, so the caller gets the common wrapper type.
     */
    public static Call<CommonBean> fetchCommonByLong(long roomId, ResultCallback2<CommonBean> callback) {
        Call<CommonBean> call = createService(CommonService.class).getCommonByLong(roomId, buildCommonParams());
        return enqueueRequest(call, callback, CommonBean.class);
    }

    public static void fetchActivityList(ResultCallback2<ActivityListBean> callback) {
        Call<CommonBean> call = createService(ApiService.class).getActivityList(buildCommonParams());
        enqueueRequest(call, callback, ActivityListBean.class);
    }

    public static void fetchNewsList(ResultCallback2<NewsListBean> callback) {
        // This endpoint is parsed straight into NewsListBean instead of CommonBean, so it goes
        // through enqueueTypedRequest.
        Call<NewsListBean> call = createService(ApiService.class).getNewsBoheChange(buildCommonParams());
        enqueueTypedRequest(call, callback, NewsListBean.class);
    }

    /**
     * Calls refreshYxToken and parses the reply into the same AccessTokenBean used by the login
     * helpers. No URS token is set on it here.
     */
    public static void fetchAccessTokenList(ResultCallback2<AccessTokenBean> callback) {
        Call<CommonBean> call = createService(ApiService.class).refreshYxToken(buildCommonParams());
        enqueueRequest(call, callback, AccessTokenBean.class);
    }

    public static void fetchFunctionList(int functionId, ResultCallback2<FunctionListBean> callback) {
        Call<CommonBean> call = createService(ApiService.class).getNewsFunctionList(functionId, buildCommonParams());
        enqueueRequest(call, callback, FunctionListBean.class);
    }

    /**
     * diamondType goes to receiveRewardPackage, and fetchCommonByCode below sends diamondCode to
     * closeRewardPackage. Both hand the raw CommonBean to the caller.
     */
    public static void fetchCommonByType(int diamondType, ResultCallback2<CommonBean> callback) {
        Call<CommonBean> call = createService(ApiService.class).receiveRewardPackage(diamondType, buildCommonParams());
        enqueueRequest(call, callback, CommonBean.class);
    }

    public static void fetchCommonByCode(int diamondCode, ResultCallback2<CommonBean> callback) {
        Call<CommonBean> call = createService(ApiService.class).closeRewardPackage(diamondCode, buildCommonParams());
        enqueueRequest(call, callback, CommonBean.class);
    }

    /**
     * roomId is placed in the parameter map for HqService.enterRoom.
     */
    public static void fetchHqLiveRoomInfo(String roomId, ResultCallback2<HQLiveRoomInfoBean> callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("roomId", roomId);
        Call<CommonBean> call = createService(HqService.class).enterRoom(params);
        enqueueRequest(call, callback, HQLiveRoomInfoBean.class);
    }

    /**
     * This helper adds an int roomId to the map as a string and calls HqService.exitRoom, parsing
     * the reply into the same HQLiveRoomInfoBean.
     */
    public static void fetchHqLiveRoomInfoById(int roomId, ResultCallback2<HQLiveRoomInfoBean> callback) {
        HashMap<String, String> params = buildCommonParams();
        params.put("roomId", roomId + "");
        Call<CommonBean> call = createService(HqService.class).exitRoom(params);
        enqueueRequest(call, callback, HQLiveRoomInfoBean.class);
    }

    public static void fetchHqChatMessages(String roomId, String content,  ResultCallback2<HQChatMsgResponse> callback) {
        // roomId and the chat content are passed as separate arguments ahead of the common
        // parameters.
        Call<CommonBean> call = createService(HqService.class).sendChat(roomId, content, buildCommonParams());
        enqueueRequest(call, callback, HQChatMsgResponse.class);
    }

    public static void fetchHqAnswer(int wave, long questionId, int answer, ResultCallback2<HQAnswerBean> callback) {
        // wave, questionId and answer are each passed as their own argument to submitAnswer.
        Call<CommonBean> call = createService(HqService.class).submitAnswer(wave, questionId, answer, buildCommonParams());
        enqueueRequest(call, callback, HQAnswerBean.class);
    }

    public static void fetchHqRevive(String roomId, ResultCallback2<HQReviveBean> callback) {
        // Sends roomId to HqService.bindCard and parses the reply into HQReviveBean.
        Call<CommonBean> call = createService(HqService.class).bindCard(roomId, buildCommonParams());
        enqueueRequest(call, callback, HQReviveBean.class);
    }

    public static void checkHqAccount(ResultCallback2<HQCheckAccountBean> callback) {
        Call<CommonBean> call = createService(HqService.class).checkWithdrawAccount(buildCommonParams());
        enqueueRequest(call, callback, HQCheckAccountBean.class);
    }

    public static void fetchHqRecommend(String roomId, ResultCallback2<HQRecommendBean> callback) {
        Call<CommonBean> call = createService(HqService.class).fetchRecommend(roomId, buildCommonParams());
        enqueueRequest(call, callback, HQRecommendBean.class);
    }

    /**
     * Builds a call to an arbitrary url but does not enqueue it, so the caller must execute or
     * enqueue the returned call. Caller params are merged over the common parameters, so a
     * duplicate key takes the caller's value.
     */
    public static Call<ResponseBody> requestByMethod(String method, String url, Map<String, String> params) {
        Call<ResponseBody> call;
        HashMap<String, String> commonParams = buildCommonParams();
        if (params != null) {
            commonParams.putAll(params);
        }
        // Matching is case-sensitive: only lowercase get, post, put and delete are recognised. Any
        // other value, such as "GET" or "patch", falls to the default GET. A null method throws
        // NullPointerException from the string switch.
        switch (method) {
            case "get":
                call = createService(RequestService.class)
                        .get(url, commonParams);
                break;
            case "post":
                call = createService(RequestService.class)
                        .post(url, commonParams);
                break;
            case "put":
                call = createService(RequestService.class)
                        .put(url, commonParams);
                break;
            case "delete":
                call = createService(RequestService.class)
                        .delete(url, commonParams);
                break;
            default:
                call = createService(RequestService.class)
                        .get(url, commonParams);
                break;
        }
        return call;
    }

}
