/*
 * Starts the SDK's screens with the extras each one reads: the viewer and host end-of-live pages,
 * the live room, a web page, and login when the user is not logged in. Every live-room intent
 * comes from createLiveRoomIntent, which picks the live room or a preheat screen by room id and
 * always sets NEW_TASK. The two audience end pages differ in their extras. The first sends
 * END_TYPE 0, a long roomId and a recommendation holding only the anchor. The second sends
 * END_TYPE 1, an int END_ROOM_ID and the caller's recommendation.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.mint.platform.activity.WebViewActivity;
import com.netease.mint.platform.callback.StoragePaths;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.mvp.endlive.EndLiveAnchorActivity;
import com.netease.mint.platform.mvp.endlive.EndLiveAudienceActivity;
import com.netease.mint.platform.network.UrlConfig;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间跳转工具
 */
public class RoomNavigator {

    /**
     * 跳转到观众端结束界面
     *
     * @param activity
     * @param roomId
     */
    public static void openAudienceEndLiveWithAnchor(Activity activity, long roomId, User anchor) {
        Intent endLiveIntent = new Intent(activity, EndLiveAudienceActivity.class);
        // A new recommendation carries only the anchor, under the same key that the recommendation
        // variant uses.
        LiveEndRecommend recommend = new LiveEndRecommend();
        recommend.setAnchor(anchor);
        endLiveIntent.putExtra("END_TYPE", 0);
        endLiveIntent.putExtra("roomId", roomId);
        endLiveIntent.putExtra(StoragePaths.liveEndRecommendKey, recommend);
        activity.startActivity(endLiveIntent);
    }

    /**
     * 跳转到观众端结束界面
     */
    public static void openAudienceEndLiveWithRecommend(Activity activity, LiveEndRecommend recommend, int roomId) {
        Intent endLiveIntent = new Intent(activity, EndLiveAudienceActivity.class);
        endLiveIntent.putExtra("END_TYPE", 1);
        endLiveIntent.putExtra("END_ROOM_ID", roomId);
        endLiveIntent.putExtra(StoragePaths.liveEndRecommendKey, recommend);
        activity.startActivity(endLiveIntent);
    }

    /**
     * 跳转到结束界面
     *
     * @param activity
     * @param bean
     */
    public static void openAnchorEndLive(Activity activity, AnchorExitData bean) {
        Intent endSummary = new Intent(activity, EndLiveAnchorActivity.class);
        endSummary.putExtra("anchorexitbean", bean);
        activity.startActivity(endSummary);
    }

    /**
     * 跳转到直播中
     *
     * @param activity
     * @param dataList
     * @param liveRoomId
     */
    public static void openLiveRoomWithList(Activity activity, List<Room> dataList, int liveRoomId) {
        Intent intent = createLiveRoomIntent(activity, liveRoomId);
        // The cast needs dataList to be a Serializable list, such as ArrayList; otherwise it
        // throws ClassCastException.
        intent.putExtra("getLiveRoomList", (Serializable) dataList);
        activity.startActivity(intent);
    }

    public static void openLiveRoom(Context context, int liveRoomId) {
        Intent intent = createLiveRoomIntent(context, liveRoomId);
        // Starting an activity from a non-Activity context needs NEW_TASK; the intent already
        // carries it from createLiveRoomIntent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 验证登录
     *
     * @param activity
     * @return
     */
    public static boolean requireLogin(Activity activity) {
        boolean noLogin = false;
        // Returns true when the user was not logged in and login was started, and false when
        // already logged in.
        if (!MintSDKLoginHelper.isLoggedIn()) {
            MintSDKLoginHelper.login(activity,null);
            noLogin = true;
        }
        return noLogin;
    }

    /**
     * 打开网页
     *
     * @param context
     * @param url
     */
    public static void openWebView(Context context, String url) {
        Intent i = new Intent(context, WebViewActivity.class);
        // A null URL starts nothing. When the URL equals the search URL, KEY_SHOW_TITLE false is
        // added as well.
        if (url != null) {
            i.putExtra("KEY_URL", url);
            if (url.equals(UrlConfig.searchUrl)) {
                i.putExtra("KEY_SHOW_TITLE", false);
            }
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        }
    }

    public static Intent createLiveRoomIntent(Context context, int liveRoomId) {
        Intent intent = null;
        //是否是888的房间
        boolean is888 = ("" + liveRoomId).startsWith("888");
        if (is888) {
            intent = new Intent(context, HQGamePreheatActivity.class);
        } else {
            intent = new Intent(context, LiveRoomActivity.class);
        }
        intent.putExtra("roomId", liveRoomId);
        // setFlags replaces any earlier flags, so every intent built here carries NEW_TASK
        // whatever the context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
