/*
 * Launches the app's screens and its background service. Each method builds an explicit Intent,
 * attaches the extras the target reads (many carry a "come_source" tag) and starts it. When the
 * caller is an Activity, many methods use startActivityForResult so the result returns there;
 * other contexts fall back to startActivity and the request code is dropped. The home, subscribe,
 * user center and share launches turn off the switch animation through disableTransition, and some
 * of them finish the caller. The video entry points share two intent builders that set
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.netease.pineapple.vcr.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.b.a.b_2;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.activity.AboutActivity;
import com.netease.pineapple.vcr.activity.AllCollectionsActivity;
import com.netease.pineapple.vcr.activity.BigWinnerShareActivity;
import com.netease.pineapple.vcr.activity.ChooseLoginMethodActivity;
import com.netease.pineapple.vcr.activity.CollectionDetailActivity;
import com.netease.pineapple.vcr.activity.HomeActivity;
import com.netease.pineapple.vcr.activity.MyFavoriteActivity;
import com.netease.pineapple.vcr.activity.MySubscribeActivity;
import com.netease.pineapple.vcr.activity.NeteaseCodeSearchActivity;
import com.netease.pineapple.vcr.activity.PersonalSettingActivity;
import com.netease.pineapple.vcr.activity.SearchActivity;
import com.netease.pineapple.vcr.activity.SettingActivity;
import com.netease.pineapple.vcr.activity.SubscribeActivity;
import com.netease.pineapple.vcr.activity.TopicCategroyActivity;
import com.netease.pineapple.vcr.activity.TopicDetailActivity;
import com.netease.pineapple.vcr.activity.TopicListActivity;
import com.netease.pineapple.vcr.activity.UserCenterActivity;
import com.netease.pineapple.vcr.activity.VideoActivity2;
import com.netease.pineapple.vcr.activity.WatchHistoryActivity;
import com.netease.pineapple.vcr.activity.WebActivity;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.servicecfg.BackgroundService;
import com.netease.pineapple.vcr.view.SharePopWindow;

public class Navigator {

    /**
     * Marks the next home launch as a cold start in shared prefs. It then finishes the calling
     * Activity so that it does not stay beneath the home screen. A non-Activity context is only
     * launched from.
     */
    public static final void openHome(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        context.startActivity(intent);
        // overridePendingTransition acts on the transition just requested, so it has to follow
        // startActivity for this launch to lose its animation.
        disableTransition(context);
        PrefsManager.getInstance().putBoolean(PrefsManager.KEY_COLD_START, true);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Does the same launch as openHome, with a JUMP_TO_BIG_WINNWER extra set to true. Unlike
     * openHome, it neither finishes the caller nor touches the cold-start pref.
     */
    public static final void openHomeForBigWinner(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HomeActivity.class);
        intent.putExtra("JUMP_TO_BIG_WINNWER", true);
        context.startActivity(intent);
        disableTransition(context);
    }

    public static final void openTopicCategory(Context context, String fromTag){
        Intent intent = new Intent();
        intent.setClass(context, TopicCategroyActivity.class);
        intent.putExtra("come_source",fromTag);
        context.startActivity(intent);
    }

    public static final void openAllCollections(Context context,String comeSource){
        Intent intent = new Intent();
        intent.setClass(context, AllCollectionsActivity.class);
        intent.putExtra("come_source",comeSource);
        context.startActivity(intent);
    }

    /**
     * From an Activity, the detail screen is started for result, so requestCode comes back in that
     * Activity's onActivityResult. From any other Context the request code is ignored.
     */
    public static final void openCollectionDetail(Context context, String bannerId, String bannerName, String comeSource, int requestCode){
        Intent intent = new Intent();
        intent.setClass(context, CollectionDetailActivity.class);
        intent.putExtra("BANNER_ID",bannerId);
        intent.putExtra("BANNER_NAME",bannerName);
        intent.putExtra("come_source",comeSource);
        if(context instanceof Activity){
            ((Activity)context).startActivityForResult(intent,requestCode);
        }else {
            context.startActivity(intent);
        }
    }

    public static final void openSubscribe(Context context,String comeSource) {
        Intent intent = new Intent();
        intent.setClass(context, SubscribeActivity.class);
        intent.putExtra("come_source",comeSource);
        context.startActivity(intent);
        disableTransition(context);
        // Only callers other than the home activity are finished. Switching away from home
        // therefore leaves home on the back stack, while switching between other screens replaces
        // the current one.
        if(!(context instanceof HomeActivity)){
            ((Activity) context).finish();
        }
    }

    public static final void openUserCenter(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserCenterActivity.class);
        context.startActivity(intent);
        disableTransition(context);
        if(!(context instanceof HomeActivity)) {
            ((Activity) context).finish();
        }
    }

    /**
     * A null itemBean launches nothing. Otherwise the bean travels as the VIDEO_DETAIL_INFOR_BEAN
     * extra on the intent from buildVideoIntent.
     */
    public static final void openVideoDetail(Context context, VideoItemBean itemBean, String comeSource){
        Intent intent = buildVideoIntent(context,comeSource);
        if(intent != null && itemBean != null){
            intent.putExtra("VIDEO_DETAIL_INFOR_BEAN", itemBean);
            context.startActivity(intent);
        }
    }
    public static final void openVideoDetailAnimated(Context context, VideoItemBean itemBean, View videoView, String comeSource){
        openVideoDetailWithOptions(context, itemBean, videoView, comeSource, false);
    }

    /**
     * Only Activity callers on Lollipop (API 21) or later take the animated path. That path sets
     * PLAY_ENTER_ANIMATION and hands the intent, together with videoView, to the b_2 call chain
     * instead of to startActivity. Older systems and non-Activity contexts start the screen
     * plainly.
     */
    public static final void openVideoDetailWithOptions(Context context, VideoItemBean itemBean, View videoView, String comeSource, boolean isScrollToComment){
        Intent intent = buildCommentVideoIntent(context,comeSource,isScrollToComment);
        if(intent != null && itemBean != null){
            intent.putExtra("VIDEO_DETAIL_INFOR_BEAN", itemBean);
            if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Devices whose model string contains "Coolpad A8" get a plain start even on
                // Lollipop and later, skipping the animated path.
                if (android.os.Build.MODEL.contains("Coolpad A8")) {
                    context.startActivity(intent);
                } else {
                    intent.putExtra("PLAY_ENTER_ANIMATION",true);
                    b_2.a((Activity) context).a(videoView).a(intent);
                }
            } else {
                context.startActivity(intent);
            }
        }
    }
    /**
     * Builds a minimal VideoItemBean from id, title and cover, with an empty fourth argument, for
     * callers that have no full bean. It then starts the video screen with the same CLEAR_TOP flag
     * as the other video entries.
     */
    public static final void openVideoByInfo(Context context, String videoId, String title, String cover, String comeSource,int requestCode){
        Intent intent = new Intent();
        intent.putExtra("VIDEO_DETAIL_INFOR_BEAN", VideoItemBean.buildVideoInfoItem(videoId,title,cover,""));
        intent.putExtra("come_source",comeSource);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, VideoActivity2.class);
        if(context instanceof Activity){
            ((Activity)context).startActivityForResult(intent,requestCode);
        }else {
            context.startActivity(intent);
        }
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if a VideoActivity2 already sits in the task, the activities
     * above it are closed rather than another copy being stacked on top.
     */
    private static final Intent buildVideoIntent(Context context, String comeSource){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("come_source",comeSource);
        intent.setClass(context, VideoActivity2.class);
        return intent;
    }
    /**
     * Works like buildVideoIntent, with an is_comment boolean added. openVideoDetailWithOptions
     * passes its isScrollToComment into it, and openVideoDetailAnimated always passes false.
     */
    private static final Intent buildCommentVideoIntent(Context context, String comeSource, boolean isScrollToComment){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("come_source",comeSource);
        intent.putExtra("is_comment",isScrollToComment);
        intent.setClass(context, VideoActivity2.class);
        return intent;
    }
    public static final void openMySubscribe(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MySubscribeActivity.class);
        context.startActivity(intent);
    }

    public static final void openMyFavorite(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyFavoriteActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing 0 for both the enter and exit animations turns off the window transition for the
     * launch or finish just requested. A non-Activity Context is skipped.
     */
    public static final void disableTransition(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void openAbout(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AboutActivity.class);
        context.startActivity(intent);
    }

    public static void openPersonalSetting(Context context){
        Intent intent = new Intent();
        intent.setClass(context, PersonalSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * resolveActivity checks that some installed app can handle ACTION_VIEW for this URI, because
     * startActivity throws ActivityNotFoundException when none can. If none can, a short toast
     * saying that no browser is installed is shown instead.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "没有安装浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null context or an empty URL makes this a no-op. The URL and title travel as key_web_url
     * and web_title, and the title may be null.
     */
    public static void openWebPage(Context context, String webUrl, String title, int requestCode) {
        if (context != null && !TextUtils.isEmpty(webUrl)) {
            Intent intent = new Intent();
            intent.setClass(context, WebActivity.class);
            intent.putExtra("key_web_url", webUrl);
            intent.putExtra("web_title", title);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Works like openWebPage, with the needLogin flag added as the key_login_tag boolean extra.
     */
    public static void openWebPageWithLogin(Context context, String webUrl, String title, int requestCode, boolean needLogin){
        if (context != null && !TextUtils.isEmpty(webUrl)) {
            Intent intent = new Intent();
            intent.setClass(context, WebActivity.class);
            intent.putExtra("key_web_url", webUrl);
            intent.putExtra("web_title", title);
            intent.putExtra("key_login_tag", needLogin);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * A null context makes this a no-op. From an Activity, the login-choice screen is started for
     * result under requesCode.
     */
    public static void openChooseLoginMethod(Context context, int requesCode, String comeSource){
        if(context != null){
            Intent intent = new Intent();
            intent.setClass(context, ChooseLoginMethodActivity.class);
            intent.putExtra("come_source", comeSource);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requesCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * A null context or an empty topicId launches nothing.
     */
    public static void openTopicDetail(Context context, String topicId, String comeSource,int requestCode){
        if(context!=null&&!TextUtils.isEmpty(topicId)){
            Intent intent=new Intent();
            intent.setClass(context, TopicDetailActivity.class);
            intent.putExtra("topic_detail",topicId);
            intent.putExtra("come_source",comeSource);
            // Below API 21 the intent gets FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags
            // rather than adding to them, but this intent has none before this point.
            if(android.os.Build.VERSION.SDK_INT<21) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static void openSearch(Context context, String comeSource, int requestCode){
        if(context != null){
            Intent intent = new Intent();
            intent.setClass(context, SearchActivity.class);
            intent.putExtra("come_source", comeSource);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static void openTopicList(Context context, String title, String comeSource, int type, String topicKeyword, int requestCode){
        if (context != null){
            Intent intent = new Intent();
            intent.setClass(context, TopicListActivity.class);
            intent.putExtra("come_source", comeSource);
            // The keyword extra is left out when empty, so the list screen sees it as absent
            // instead of as an empty string. Type and title are always added, the title even when
            // it is null.
            if(!TextUtils.isEmpty(topicKeyword)){
                intent.putExtra("topic_list_keyword", topicKeyword);
            }
            intent.putExtra("topic_list_type",type);
            intent.putExtra("topic_list_title",title);
            if(context instanceof Activity){
                ((Activity)context).startActivityForResult(intent, requestCode);
            }else{
                context.startActivity(intent);
            }
        }
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses a share screen that is already at the top of the stack
     * instead of creating a second one. The share info rides along as an extra, so ShareInfo has
     * to be a type that putExtra accepts.
     */
    public static void openBigWinnerShare(Context context, String comeSource, SharePopWindow.ShareInfo info, String shareWinnerCode){
        if (context != null){
            Intent intent=new Intent();
            intent.setClass(context, BigWinnerShareActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("come_source",comeSource);
            intent.putExtra("share_info_bean",info);
            intent.putExtra("share_big_winner_code",shareWinnerCode);
            context.startActivity(intent);
            Navigator.disableTransition(context);
        }
    }

    public static void openWatchHistory(Context context, String comeSource){
        if (context != null){
            Intent intent=new Intent();
            intent.setClass(context, WatchHistoryActivity.class);
            intent.putExtra("come_source",comeSource);
            context.startActivity(intent);
        }
    }
    public static final void openNeteaseCodeSearch(Context context){
        Intent intent = new Intent();
        intent.setClass(context, NeteaseCodeSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes null, so no clientId extra is added.
     */
    public static void startBackgroundServiceDefault(Context context) {
        startBackgroundService(context, null);
    }
    /**
     * The context is only null-checked and used to call startService, while the intent itself is
     * built against the application instance. start_service_type is always 0 from this class, and
     * clientId is added only when it is non-empty.
     */
    public static void startBackgroundService(Context context, String clientId) {
        if (context != null) {
            Intent backgroundService = new Intent(LiveApplication.getInstance(), BackgroundService.class);
            backgroundService.putExtra("start_service_type", 0);
            if (!TextUtils.isEmpty(clientId)) {
                backgroundService.putExtra("clientId", clientId);
            }
            context.startService(backgroundService);
        }
    }
}
