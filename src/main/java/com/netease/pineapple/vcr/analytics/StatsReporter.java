/*
 * Turns app, playback, push, search and social events into string-keyed maps and passes each to
 * i.a under an event tag, most with an "ets" field holding the current time in milliseconds. The
 * static playbackListener routes tracker callbacks by media type: ad items go to
 * AdItemWrapper.expose, while VideoItemBean items become records through reportVideoView,
 * reportVideoAction and reportDuDetail. initAnalytics should run first, as it fills the shared
 * static sessionId and channel. If it skips its body, sessionId stays null, and reportDuDetail's
 * empty-duid check drops the app start and end records.
 */
package com.netease.pineapple.vcr.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.galaxy.i;
import com.netease.galaxy.k;
import com.netease.newad.a.AdItemWrapper;
import com.netease.newad.em.MonitorAction;
import com.netease.pineapple.common.ad.AdData;
import com.netease.pineapple.common.http.HeaderInterceptor;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.analytics.ChannelHelper;
import com.netease.pineapple.player.PlaybackTracker;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.push.PushIntentService;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class StatsReporter {

    /**
     * Serves as the duid of the app start and end records and is null until initAnalytics runs its
     * body. It is set from the clock there and replaced after every reportAppEnd, so each
     * start/end pair shares one value. Example: init at time T0 gives both records duid "T0", and
     * the next start uses the time taken at that end.
     */
    public static String sessionId;

    private static final String TAG = StatsReporter.class.getSimpleName();
    /**
     * Starts as "bolo" and is replaced in initAnalytics with the ChannelHelper result. The
     * callback object registered there returns the current value whenever it is asked for the
     * "Channel" key, so a later change to this field is seen by it.
     */
    public static String channel = "bolo";


    /**
     * Every callback returns early on a null info or null media, then branches on the media's
     * runtime type. Media of any other type is at most logged.
     */
    public static PlaybackTracker.PlaybackListener playbackListener = new PlaybackTracker.PlaybackListener() {
        @Override
        public void onStart(PlaybackTracker.PlaybackInfo playbackInfo) {
            if(playbackInfo == null || playbackInfo.media == null){
                return;
            }
            // Only ads whose getAdObject is an AdItemWrapper are exposed; other ad objects fall
            // through to the log line.
            if ( playbackInfo.media instanceof AdData) {
                if (((AdData) playbackInfo.media).getAdObject() instanceof AdItemWrapper) {
                    AdItemWrapper aw = (AdItemWrapper) ((AdData)playbackInfo.media).getAdObject();

                    // The choice rests on positionScale alone. Example: 0.4 selects CONTINUE,
                    // while 0 or any negative value selects PLAY_START.
                    float positionScale = playbackInfo.positionScale;
                    if (positionScale > 0) {
                        aw.expose(MonitorAction.CONTINUE, "", System.currentTimeMillis());
                    }else {
                        aw.expose(MonitorAction.PLAY_START, "", System.currentTimeMillis());
                    }
                }
            } else if (playbackInfo.media instanceof VideoItemBean) {
                // Arguments follow reportVideoView's order: the tracker source fills column, and
                // vid fills both id and vid. The startTime text becomes the playid, the title
                // becomes sourcepage, positionScale is the progress, and playfinish is 0.
                reportVideoView(playbackInfo.source, ((VideoItemBean) playbackInfo.media).getVid(),
                        ((VideoItemBean) playbackInfo.media).getTid(),
                        String.valueOf(playbackInfo.startTime),
                        playbackInfo.title,
                        "start", ((VideoItemBean) playbackInfo.media).getVideoUrl(), ((VideoItemBean) playbackInfo.media).getVid(),playbackInfo.positionScale,0);
            }

            Logger.log(TAG, "onStart");
        }

        @Override
        public void onPause(PlaybackTracker.PlaybackInfo playbackInfo) {
            if(playbackInfo == null || playbackInfo.media == null){
                return;
            }
            if ( playbackInfo.media instanceof AdData ) {
                Logger.print("dx-" + playbackInfo.positionScale);
                // PLAY_PAUSE is exposed only while positionScale is below 1.0, so a pause at a
                // scale of 1.0 or more sends nothing for the ad.
                if ( playbackInfo.positionScale < 1.0f && ((AdData) playbackInfo.media).getAdObject() instanceof AdItemWrapper ) {
                    AdItemWrapper aw = (AdItemWrapper) ((AdData)playbackInfo.media).getAdObject();
                     aw.expose(MonitorAction.PLAY_PAUSE, "", System.currentTimeMillis());
                }
            } else if (playbackInfo.media instanceof VideoItemBean) {
                // A pause closes the view record with playflag "end" but playfinish 0, which is
                // how it differs from onEnd's record.
                reportVideoView(playbackInfo.source, ((VideoItemBean) playbackInfo.media).getVid(),
                        ((VideoItemBean) playbackInfo.media).getTid(),
                        String.valueOf(playbackInfo.startTime),
                        playbackInfo.title,
                        "end", ((VideoItemBean) playbackInfo.media).getVideoUrl(),  ((VideoItemBean) playbackInfo.media).getVid(),playbackInfo.positionScale,
                        0);
            }
            Logger.log(TAG, "onStop");
        }

        @Override
        public void onEnd(PlaybackTracker.PlaybackInfo playbackInfo) {
            if(playbackInfo == null || playbackInfo.media == null){
                return;
            }

            if ( playbackInfo.media instanceof AdData ) {
                if (((AdData) playbackInfo.media).getAdObject() instanceof AdItemWrapper) {
                    AdItemWrapper aw = (AdItemWrapper) ((AdData)playbackInfo.media).getAdObject();
                    aw.expose(MonitorAction.PLAY_END, "", System.currentTimeMillis());
                }

            } else if (playbackInfo.media instanceof VideoItemBean) {
                // Same "end" record as onPause, except playfinish is 1.
                reportVideoView(playbackInfo.source, ((VideoItemBean) playbackInfo.media).getVid(),
                        ((VideoItemBean) playbackInfo.media).getTid(),
                        String.valueOf(playbackInfo.startTime),
                        playbackInfo.title,
                        "end", ((VideoItemBean) playbackInfo.media).getVideoUrl(), ((VideoItemBean) playbackInfo.media).getVid(),playbackInfo.positionScale,
                        1);
            }

            Logger.log(TAG, "onFinish");
        }

        @Override
        public void onSeek(PlaybackTracker.PlaybackInfo playbackInfo) {
            if(playbackInfo == null || playbackInfo.media == null ){
                return;
            }
            // Seeks during ad media produce no record at all.
            if ( !(playbackInfo.media instanceof AdData) ) {
                if (playbackInfo.media instanceof VideoItemBean) {
                    // A seek is recorded as the current view ending and a new one starting at the
                    // same positionScale, both carrying the same startTime as playid. A "drag"
                    // action follows, so each seek yields three records in this order.
                    reportVideoView(playbackInfo.source, ((VideoItemBean) playbackInfo.media).getVid(),
                            ((VideoItemBean) playbackInfo.media).getTid(),
                            String.valueOf(playbackInfo.startTime),
                            playbackInfo.title,
                            "end", ((VideoItemBean) playbackInfo.media).getVideoUrl(), ((VideoItemBean) playbackInfo.media).getVid(),playbackInfo.positionScale,
                            0);
                    reportVideoView(playbackInfo.source, ((VideoItemBean) playbackInfo.media).getVid(),
                            ((VideoItemBean) playbackInfo.media).getTid(),
                            String.valueOf(playbackInfo.startTime),
                            playbackInfo.title,
                            "start", ((VideoItemBean) playbackInfo.media).getVideoUrl(), ((VideoItemBean) playbackInfo.media).getVid(),playbackInfo.positionScale,
                            0);

                    reportVideoAction(((VideoItemBean) playbackInfo.media).getVid(),"drag");

                    Logger.log(TAG, "onSeek");
                }
            }

        }

        @Override
        public void onReplay(PlaybackTracker.PlaybackInfo playbackInfo) {
            if(playbackInfo == null || playbackInfo.media == null ){
                return;
            }
            // Only VideoItemBean media produce a "replay" action; everything else is only logged.
            if (playbackInfo.media instanceof VideoItemBean) {
                reportVideoAction(((VideoItemBean) playbackInfo.media).getVid(),"replay");
            }

            Logger.log(TAG, "onReplay");


        }

        @Override
        public void onNewPlay(PlaybackTracker.PlaybackInfo playbackInfo) {
            if(playbackInfo == null || playbackInfo.media == null ){
                return;
            }
            if ( playbackInfo.media instanceof VideoItemBean ) {
                // The load-start record uses vid as both id and vid, the tracker source as column,
                // the startTime text as duid and the title as sourcepage. reportDuDetail drops it
                // if that duid text is empty.
                VideoItemBean item = (VideoItemBean) playbackInfo.media;
                //播放器准备开始
                StatsReporter.reportDuDetail(item.getVid(), item.getVid(), item.getTid(), playbackInfo.source, String.valueOf(playbackInfo.startTime), "start", "videoload", playbackInfo.title);
                Logger.log(TAG, "onPrepareStart");
            }
        }

        @Override
        public void onReport(PlaybackTracker.PlaybackInfo playbackInfo) {

            if(playbackInfo == null || playbackInfo.media == null ){
                return;
            }
            if ( playbackInfo.media instanceof VideoItemBean) {
                // Pairs with onNewPlay's record: the fields are the same except duflag is "end",
                // so both records share the startTime duid.
                VideoItemBean item = (VideoItemBean) playbackInfo.media;

                //播放器准备完成
                StatsReporter.reportDuDetail(item.getVid(), item.getVid(), item.getTid(), playbackInfo.source, String.valueOf(playbackInfo.startTime), "end", "videoload", playbackInfo.title);
                Logger.log(TAG, "onPrepareCompleted");
            }

        }

        @Override
        public void onFullscreen(PlaybackTracker.PlaybackInfo playbackInfo) {
            if(playbackInfo == null || playbackInfo.media == null){
                return;
            }
            if (playbackInfo.media instanceof VideoItemBean) {
                reportVideoAction(((VideoItemBean) playbackInfo.media).getVid(), "fullscreen");
            }
            Logger.log(TAG, "onReplay");
        }
    };

    /**
     * The channel is looked up through LiveApplication.getInstance() rather than the passed
     * context, which only goes to i.a along with the callback object.
     */
    public static void initAnalytics(Context context) {

        // The body runs only when i.c() returns something other than this literal; otherwise
        // sessionId stays null and channel keeps "bolo". i.b() is the first call in the branch.
        if (!"YOUR_GALAXY_APP_KEY".equals(i.c()) ) {
            i.b();
            // channel is resolved before the callback object below is handed over, since that
            // object's key lookup returns this field.
            sessionId = String.valueOf(System.currentTimeMillis());
            channel = ChannelHelper.getChannelId(LiveApplication.getInstance());
            i.a(context, new k() {

                @Override
                public void a(Context context) {

                }

                /**
                 * @return value for the given key: APPKEY or Channel
                 */
                @Override
                public String a(Context context, String key) {
                    // Only "APPKEY" and "Channel" are answered; any other key yields null.
                    if ("APPKEY".equals(key)) {
                        return "YOUR_GALAXY_APP_KEY";
                    } else if ("Channel".equals(key)) {
                        return channel;
                    }
                    return null;
                }

                @Override
                public boolean b() {
                    return false;
                }

                @Override
                public long a() {
                    return 30000L;
                }

                @Override
                public void a(Context context, Map params) {
                    // The "i" entry is added only when a map is supplied; a null map is skipped
                    // without error.
                    if (params != null) {
                        params.put("i", HeaderInterceptor.getEncryptedUserName("YOUR_ENCRYPTION_KEY"));
                    }
                }

            });

            i.a(EnvConfig.isYinheLogEnabled());

            i.a(HeaderInterceptor.getEncryptedUserName("YOUR_ENCRYPTION_KEY"));
        }
    }

    /**
     * 应用启动日志
     */
    public static void reportAppStart() {
        // i.d() runs before the start record is built, and in reportAppEnd i.e() runs after the
        // end record, so both app records fall between these two calls.
        i.d();
        reportDu("", sessionId, "start", "app", "");
    }

    public static void reportAppEnd() {
        // Empty column and sourcepage with dtype "app" form the session record. The end record is
        // sent with the old sessionId before it is replaced, so it matches the earlier start.
        reportDu("", sessionId, "end", "app", "");
        i.e();

        // The fresh id serves the next reportAppStart. Two reportAppEnd calls in a row would send
        // two end records with different duids.
        sessionId = String.valueOf(System.currentTimeMillis());
    }

    /**
     * 栏目页日志
     *
     * @param column     栏目
     * @param dduid      duid，为空时不上报
     * @param dduflag    start 或 end
     * @param dtype      类型，如 app
     * @param sourcepage 入口
     */
    public static void reportDu(String column, String dduid, String dduflag, String dtype, String sourcepage) {
        // Delegates with empty id, vid and tid, which reportDuDetail then leaves out of the map.
        reportDuDetail("", "", "", column, dduid, dduflag, dtype, sourcepage);
    }

    /**
     * 栏目页日志，id、vid、tid 为空时不上报对应字段
     *
     * @param id         对象id
     * @param vid        视频id
     * @param tid        tid
     * @param column     栏目
     * @param dduid      duid，为空时不上报
     * @param dduflag    start 或 end
     * @param dtype      类型
     * @param sourcepage 入口
     */
    public static void reportDuDetail(String id, String vid, String tid, String column, String dduid, String dduflag, String dtype, String sourcepage) {
        // duid is required: a null or empty value drops the whole record before any map is built.
        if (TextUtils.isEmpty(dduid)) {
            return;
        }

        // id, vid and tid are added only when non-empty, while the remaining fields are always
        // put, even when null, which HashMap accepts. Example: reportDu("", "123", "start", "app",
        // "") yields column "", duid "123", duflag "start", dtype "app", sourcepage "" and ets,
        // with no id, vid or tid.
        Map<String, Object> content = new HashMap<>();
        if (!TextUtils.isEmpty(id)) {
            content.put("id", id);
        }

        if (!TextUtils.isEmpty(vid)) {
            content.put("vid", vid);
        }

        if (!TextUtils.isEmpty(tid)) {
            content.put("tid", tid);
        }
        content.put("column", column);
        content.put("duid", dduid);
        content.put("duflag", dduflag);
        content.put("dtype", dtype);
        content.put("sourcepage", sourcepage);
        content.put("ets", String.valueOf(System.currentTimeMillis()));


        i.a("DU", content);

    }


    /**
     * 视频播放日志，pid 为空或进度不在 0~1 之间时不上报
     *
     * @param column     栏目，以"首页"开头时 pagetype 为 tab
     * @param id         视频id
     * @param tid        tid
     * @param pid        播放id
     * @param sourcepage 来源页面
     * @param playflag   start：开始播放，end：播放结束
     * @param url        视频的播放url，上报其域名
     * @param vid        视频id
     * @param pg         播放进度
     * @param playfinish 是否播放完成
     */
    public static void reportVideoView(String column, String id, String tid, String pid, String sourcepage, String playflag, String url, String vid,float pg,int playfinish) {
        // A missing playid drops the record, and so does progress outside 0 to 1; both bounds
        // themselves pass. NaN also passes, since both comparisons are false for it, and is
        // handled by the rounding fallback below.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        if(pg > 1.0f || pg < 0.0f){
            return;
        }

        // domain stays empty when the URL is null or empty or parsing throws. Uri.getHost can also
        // return null, for example for a string with no scheme and authority, and that null is
        // then stored.
        String domain = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                domain = Uri.parse(url).getHost();
            }
        } catch (Exception e) {

        }

        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("column", column);
        content.put("tid", tid);
        content.put("playid", pid);
        content.put("playflag", playflag);
        content.put("domain", domain);
        content.put("sourcepage", sourcepage);
        content.put("ets", String.valueOf(System.currentTimeMillis()));
        content.put("vid", vid);

        try {
            // Progress is rounded half up to two decimals through a BigDecimal of the float's
            // exact binary value. Example: 0.456f becomes 0.46 and 0.123f becomes 0.12. new
            // BigDecimal throws NumberFormatException for NaN, and the catch then stores the raw
            // float.
            float pgf = new BigDecimal(pg).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            content.put("pg", pgf);
        } catch (Exception e) {
            content.put("pg", pg);
        }

        // Columns beginning with "首页" are tagged "tab"; everything else, including null or empty,
        // is tagged "video". Example: "首页推荐" gives tab.
        if (!TextUtils.isEmpty(column) && column.startsWith("首页")) {
            content.put("pagetype", "tab");
        } else {
            content.put("pagetype", "video");
        }
        // playfinish is stored as an Integer, while ets is converted to text.
        content.put("playfinish", playfinish);


        i.a("_vvX", content);
    }

    /**
     * 点击订阅或取消订阅的日志
     *
     * @param id      订阅对象id
     * @param column  订阅对象类型
     * @param setSubs 为 true 时值为add, 反之为remove
     */
    public static void reportSubscribe(String id, String column, boolean setSubs) {
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("column", column);

        // true maps to "add" and false to "remove".
        content.put("type", setSubs ? "add" : "remove");
        content.put("ets", String.valueOf(System.currentTimeMillis()));


        i.a("SUBX", content);
    }

    /**
     * @param id       分享对象id
     * @param ddisflag 分享接收方
     * @param stype    分享类型
     * @param status   运行状态
     */
    public static void reportShare(String id, String ddisflag, String stype, String status) {
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        // ddisflag is stored under "to" and stype under "type".
        content.put("to", ddisflag);
        content.put("type", stype);
        content.put("status", status);
        content.put("ets", String.valueOf(System.currentTimeMillis()));


        i.a("SHARE_PA", content);
    }

    /**
     * Push 状态
     *
     * @param state    运行状态
     * @param id       展示对象id，消息类型为 topic 时同时作为 tid 上报
     * @param dplat    运营平台
     * @param pushType 消息类型
     */
    public static void reportPushAction(String state, String id, String dplat, String pushType) {
        Map<String, Object> content = new HashMap<>();
        content.put("state", state);
        content.put("id", id);
        content.put("plat", dplat);
        // mapPushType returns a non-null string on every path, so equals is always called on a
        // value. The id is copied into tid only for the "topic" label.
        String mapPushType = mapPushType(pushType);
        content.put("type", mapPushType);
        if (mapPushType.equals("topic")) {
            content.put("tid", id);
        }
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("PUSH_A", content);
    }

    /**
     * @param id     视频id
     * @param action 操作类型，如 fullscreen、replay、drag
     */
    public static void reportVideoAction(String id, String action) {
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("action", action);

        content.put("ets", String.valueOf(System.currentTimeMillis()));


        i.a("VA", content);
    }

    /**
     * @param searchid         搜索id
     * @param stype            类型，如：start,end
     * @param searchsessionid  搜索会话id
     * @param keyword          搜索关键词
     * @param result           搜索结果，用于End中，1为有结果，0为无结果
     * @param search_source    搜索来源
     */
    public static void reportSearch(String searchid, String stype, String searchsessionid, String keyword, boolean result, String search_source) {
        Map<String, Object> content = new HashMap<>();
        // The search id goes under the key "SEARCH_PA", the same text as the event tag passed
        // below.
        content.put("SEARCH_PA", searchid);
        content.put("stype", stype);
        content.put("searchsessionId", searchsessionid);
        content.put("keyword", keyword);
        // result is sent as "1" or "0" only when stype is "end"; for any other stype the boolean
        // is ignored.
        if ("end".equals(stype)) {//结束时需要此参数，开始时则不需要
            content.put("result", result ? "1" : "0");
        }

        content.put("searchtype", search_source);

        content.put("ets", String.valueOf(System.currentTimeMillis()));


        i.a("SEARCH_PA", content);
    }

    /**
     * @param id       消息对象id，消息类型为 topic 时同时作为 tid 上报
     * @param dptatus  状态
     * @param dpplat   运营平台
     * @param pushType 消息类型
     */
    public static void reportPushStatus(String id, String dptatus, String dpplat, String pushType) {
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("status", dptatus);
        content.put("plat", dpplat);
        String pushTypeMap = mapPushType(pushType);
        content.put("type", pushTypeMap);
        // Same rule as reportPushAction: the id doubles as tid only when the type maps to "topic".
        if ("topic".equals(pushTypeMap)) {
            content.put("tid", id);
        }
        content.put("ets", String.valueOf(System.currentTimeMillis()));


        i.a("PUSH", content);
    }

    /**
     * Compares the input with the type strings of the PushIntentService.PUSH_TYPE entries in order
     * and returns the first matching label. Null, empty or unmatched input gives "unknow".
     * Example: the VIDEO_V2 type string gives "video", and the TOPIC_COLLECTION one gives "album".
     */
    private static String mapPushType(String pushType) {

        if (TextUtils.isEmpty(pushType)) {
            return "unknow";
        }
        if (pushType.equals(PushIntentService.PUSH_TYPE.VIDEO_V2.getType())) {
            return "video";
        } else if (pushType.equals(PushIntentService.PUSH_TYPE.TOPIC_V2.getType())) {
            return "topic";
        }else if(pushType.equals(PushIntentService.PUSH_TYPE.TOPIC_COLLECTION.getType())){
            return "album";
        }else if (pushType.equals(PushIntentService.PUSH_TYPE.WEB_V2.getType())) {
            return "h5";
        } else if (pushType.equals(PushIntentService.PUSH_TYPE.BIG_WINNER.getType())) {
            return "bigwinner";
        } else {
            return "unknow";
        }
    }

    /**
     * @param eid        事件值，为空时不上报
     * @param id         对象id
     * @param tid        tid
     * @param extra      不上报
     * @param keyword    搜索时为关键字
     * @param pos        位置
     * @param searchid   搜索id
     * @param sessionid  搜索会话id
     * @param searchtype 搜索方式
     * @param column     栏目
     * @param clicktype  点击类型
     */
    public static void reportRecommendClick(String eid, String id, String tid, String extra, String keyword, String pos, String searchid, String sessionid, String searchtype, String column, String clicktype) {
        // A null or empty eid drops the click; every other field is put as given, null included.
        if (TextUtils.isEmpty(eid)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("eid", eid);
        content.put("tid", tid);
        content.put("keyword", keyword);
        content.put("pos", pos);
        content.put("searchid", searchid);
        content.put("searchsessionid", sessionid);
        content.put("searchtype", searchtype);
        content.put("column", column);
        content.put("clicktype", clicktype);
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("RCC", content);
    }

    /**
     * @param ctype 弹出内容类型
     */
    public static void reportPopup(String ctype) {

        Map<String, Object> content = new HashMap<>();
        // id and occasion are fixed, so only ctype varies between calls.
        content.put("id", "push");
        content.put("ctype", ctype);
        content.put("occasion", "3");
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("POPUP", content);
    }

    /**
     * @param sourcepage 来源页面
     */
    public static void reportSearchPage(String sourcepage) {
        Map<String, Object> content = new HashMap<>();
        // column is always "搜索页"; only the sourcepage varies.
        content.put("column", "搜索页");
        content.put("sourcepage", sourcepage);
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("_ssvX", content);
    }

    /**
     * 列表刷新
     *
     * @param column      栏目
     * @param liDirection "下拉" or "上拉"
     * @param litype      刷新类型，仅下拉时上报
     */
    public static void reportListRefresh(String column, String liDirection, String litype) {
        Map<String, Object> content = new HashMap<>();

        content.put("column", column);
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        // A pull-down sends LISTR with litype, and a pull-up sends LISTRU without it. Any other
        // direction, null included, sends nothing, because the map is only passed inside these
        // branches.
        if ("下拉".equals(liDirection)) {
            content.put("litype", litype);
            i.a("LISTR", content);
        } else if ("上拉".equals(liDirection)) {
            i.a("LISTRU", content);
        }
    }

    /**
     * @param sourcepage 来源页面
     * @param type       登录方式
     */
    public static void reportLogin(String sourcepage, String type) {
        // Every call sends a record; no field is checked first.
        Map<String, Object> content = new HashMap<>();

        content.put("sourcepage", sourcepage);
        content.put("type", type);
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("LOGIN", content);
    }

    /**
     * @param id     视频id
     * @param vid    不上报
     * @param tid    tid
     * @param etype  事件类型
     * @param epos   事件位置
     * @param eid    事件id，为空时不上报
     * @param evid   事件对象id
     * @param etflag 事件标志
     * @param column 栏目
     */
    public static void reportVideoEvent(String id, String vid,
                                        String tid, String etype, int epos, String eid, String evid, String etflag, String column) {
        // Same eid rule as reportRecommendClick: without it nothing is built or sent.
        if (TextUtils.isEmpty(eid)) {
            return;
        }

        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("tid", tid);
        content.put("etype", etype);
        // epos goes in as an Integer rather than text.
        content.put("epos", epos);
        content.put("eid", eid);
        content.put("evid", evid);
        // etflag is stored under the key "eflag".
        content.put("eflag", etflag);
        content.put("column", column);
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("VEV", content);
    }

    /**
     * @param ctype 打开方式
     */
    public static void reportOpen(String ctype) {
        // Passing null for id and contentType makes reportOpenDetail leave both keys out, so only
        // opentype is sent.
        reportOpenDetail(ctype, null, null);
    }

    /**
     * @param openType    打开方式
     * @param id          id，为空时不上报
     * @param contentType 内容类型，为空时不上报
     */
    public static void reportOpenDetail(String openType, String id, String contentType) {
        // Optional keys are added only when non-empty, so callers can pass null freely.
        Map<String, Object> content = new HashMap<>();
        content.put("opentype", openType);
        if (!TextUtils.isEmpty(id)) {
            content.put("id", id);
        }
        if (!TextUtils.isEmpty(contentType)) {
            content.put("contenttype", contentType);
        }
        i.a("OPEN", content);
    }

    /**
     * 跟贴上报
     *
     * @param id         视频id
     * @param column     栏目
     * @param tid        tid
     * @param sourcepage 来源
     * @param reply      是否回复
     */
    public static void reportTiePost(String id, String tid, String column, String sourcepage, boolean reply) {
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("tid", tid);
        content.put("column", column);
        content.put("sourcepage", sourcepage);
        // reply selects "reply"; otherwise the type is "post".
        content.put("tietype", reply ? "reply" : "post");
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("TIE_POST", content);
    }

    /**
     * 跟贴点赞
     *
     * @param id         视频id
     * @param column     栏目
     * @param tid        tid
     * @param sourcepage 来源
     */
    public static void reportTieDing(String id, String tid, String column, String sourcepage) {
        // Carries the same fields as reportTiePost except the post type.
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("tid", tid);
        content.put("column", column);
        content.put("sourcepage", sourcepage);
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("TIE_DING", content);
    }

    /**
     * 收藏
     *
     * @param id         视频id
     * @param column     栏目
     * @param tid        tid
     * @param sourcepage 来源
     * @param colect     是否收藏
     */
    public static void reportCollect(String id, String tid, String column, String sourcepage, boolean colect) {
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("tid", tid);
        content.put("column", column);
        content.put("sourcepage", sourcepage);
        // colect true gives "add", false gives "remove".
        content.put("action", colect ? "add" : "remove");
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("COLLECT", content);
    }

    /**
     * 点赞
     *
     * @param id     视频id
     * @param column 栏目
     */
    public static void reportLike(String id, String column) {
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("column", column);
        // action is always "add"; dislikes go through reportUnlike as a separate event.
        content.put("action", "add");
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("LIKE", content);
    }


    /**
     * 点踩
     *
     * @param id     视频id
     * @param tid    tid
     * @param column 栏目
     */
    public static void reportUnlike(String id, String tid, String column) {
        // Unlike reportLike, this record carries tid and has no action field.
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("tid", tid);
        content.put("column", column);
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("UNLIKE", content);
    }


    /**
     * 举报
     *
     * @param id     视频id
     * @param tid    tid
     * @param column 栏目
     */
    public static void reportComplaint(String id, String tid, String column) {
        // Same fields as reportUnlike, sent under the "REPORT" tag.
        Map<String, Object> content = new HashMap<>();
        content.put("id", id);
        content.put("tid", tid);
        content.put("column", column);
        content.put("ets", String.valueOf(System.currentTimeMillis()));

        i.a("REPORT", content);
    }
}
