/*
 * Robolectric tests of push delivery, deep-link routing, sharing and background uploads, run
 * against a StubServer with app, push and analytics routes after freshInstall. Push messages are
 * posted into the server with send. runStartedServices then runs every service the app has
 * started, in the way Android would. dispatch routes a bolo link through SchemeDispatcher and
 * returns the intent of the screen it starts. The route objects are kept in fields so that tests
 * can read what the server recorded: push opens, share counts, log uploads, NOS objects and stats,
 * and analytics events.
 */
package com.netease.pineapple.vcr.push;

import static com.netease.pineapple.vcr.AppTests.freshInstall;
import static com.netease.pineapple.vcr.AppTests.texts;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.activity.BigWinnerShareActivity;
import com.netease.pineapple.vcr.activity.CollectionDetailActivity;
import com.netease.pineapple.vcr.activity.HomeActivity;
import com.netease.pineapple.vcr.activity.SchemeDispatcher;
import com.netease.pineapple.vcr.activity.TopicDetailActivity;
import com.netease.pineapple.vcr.activity.VideoActivity2;
import com.netease.pineapple.vcr.activity.WebActivity;
import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.PushInitializer;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.servicecfg.BackgroundService;
import com.netease.pineapple.vcr.view.SharePopWindow;
import com.netease.pineapple.vcr.wbapi.WBEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.AnalyticsRoutes;
import stubserver.AppRoutes;
import stubserver.PushRoutes;
import stubserver.StubServer;

/**
 * Push, deep links, share and background work (J12, J13, J14, J15): each reaches its result in
 * the running app, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PushLinksShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * Held in fields so tests can read pushOpens, shareCounts, logUploads, nosObjects and
     * nosStats.
     */
    private AppRoutes appRoutes;
    private AnalyticsRoutes analytics;

    @Before
    public void setUp() throws Exception {
        freshInstall();
        server = new StubServer();
        appRoutes = new AppRoutes(server);
        analytics = new AnalyticsRoutes(server);
        server.add(appRoutes).add(new PushRoutes(server)).add(analytics).start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void pushedVideoIsStoredNotifiedOnceAndOpensItsVideo() throws Exception {
        String message = "{\"id\":\"p1\",\"title\":\"今日推荐\",\"content\":\"橘猫又来了\",\"type\":\"6\",\"target\":\"v1\"}";
        // The same message comes through the HY push service and through Getui.
        send("hy", "[{\"msgid\":\"m1\",\"message\":{\"content\":" + quote(message) + "}}]");
        send("gt", message);
        // Both copies are already waiting on the server when push is initialised.
        PushInitializer.initPush();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Delivery goes through services, so each poll runs whatever the app has started until
        // exactly one message is stored and exactly one notification is shown.
        waitFor(() -> {
            runStartedServices();
            return LocalDataCache.getInstance().loadPushMsgs().size() == 1
                    && shadowOf(manager).getAllNotifications().size() == 1;
        });
        // The pause and the extra round of services give a late second copy time to land, so the
        // counts staying at 1 below show it was dropped and not just still in flight.
        Thread.sleep(300);
        runStartedServices();
        // Both push services handed it on; the second copy was dropped.
        assertEquals(2, server.callsTo("/push/messages").size());
        assertEquals(1, LocalDataCache.getInstance().loadPushMsgs().size());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("今日推荐", shadowOf(notification).getContentTitle().toString());

        // Opening it: PushActivity routes through the bolo link to the video, and reports the open.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The device decodes the video's stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // PushActivity is built with the intent saved in the notification; the next thing it
        // starts is a bolo link, which dispatch resolves to the VideoActivity2 intent.
        Activity push = Robolectric.buildActivity(PushActivity.class, open).setup().get();
        Intent link = shadowOf(push).getNextStartedActivity();
        VideoActivity2 video = (VideoActivity2) Robolectric.buildActivity(VideoActivity2.class, dispatch(link)).setup().get();
        // The title text belongs to video v1 as served by the app routes, so its appearance shows
        // the right video loaded.
        waitFor(() -> texts(video.getWindow().getDecorView()).contains("橘猫偷吃鱼干被抓现行"));
        waitFor(() -> appRoutes.pushOpens.contains("p1"));
    }

    @Test
    public void eachLinkOpensItsScreenAndAnUnknownOneFallsBackHome() throws Exception {
        // Each row pairs a dispatcher path with the activity it must start. A link with a missing
        // or unknown page, a bare videoplay with no videoId, and a bohewinner link all expect
        // HomeActivity.
        Object[][] links = {
                {"videoplay?videoId=v1&sourcepage=PUSH", VideoActivity2.class},
                {"homepage", HomeActivity.class},
                {"topicdetail?topicId=t1", TopicDetailActivity.class},
                {"bannertopiclist?key=s1&title=t", CollectionDetailActivity.class},
                {"bannerdetail?bannerId=s1", CollectionDetailActivity.class},
                {"webactivity?url=http%3A%2F%2Fweb.example%2Fa", WebActivity.class},
                {"bohewinner?roomId=888001", HomeActivity.class},
                {"videoplay", HomeActivity.class},
                {"nosuchpage?id=1", HomeActivity.class},
        };
        for (Object[] link : links) {
            Intent next = dispatch(new Intent(Intent.ACTION_VIEW, Uri.parse("bolo://dispatcher/" + link[0])));
            // The row's path is the failure message, so a wrong route names the link that broke.
            assertEquals(String.valueOf(link[0]), ((Class<?>) link[1]).getName(), next.getComponent().getClassName());
        }
        Intent video = dispatch(new Intent(Intent.ACTION_VIEW, Uri.parse("bolo://dispatcher/videoplay?videoId=v1")));
        // Beyond the route, the video link must carry a VideoItemBean whose vid comes from the
        // videoId parameter.
        assertEquals("v1", ((VideoItemBean) video.getSerializableExtra("VIDEO_DETAIL_INFOR_BEAN")).getVid());
    }

    @Test
    public void aLiveRoomLinkWithoutARoomFallsBackHome() throws Exception {
        Intent next = dispatch(new Intent(Intent.ACTION_VIEW, Uri.parse("bolo://dispatcher/bohewinner")));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void copyingALinkAndAWeiboShareAreCountedAndReported() throws Exception {
        SharePopWindow.ShareInfo info = new SharePopWindow.ShareInfo("special_1", "http://share.example/v/v1",
                null, null, "橘猫", "偷吃鱼干");
        info.targetId = "v1";
        BigWinnerShareActivity share = Robolectric.buildActivity(BigWinnerShareActivity.class,
                new Intent().putExtra("share_info_bean", info)).setup().get();

        // The effects of this call are checked next: the url lands on the clipboard and the
        // copy-link toast shows.
        share.getShareManager().rememberAndShare(share, 5, info.url, null, null, info.title, info.description,
                info.transaction, info.targetId, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(info.url, clipboard.getText().toString());
        assertEquals(app.getString(R.string.toast_share_copy_link_ok), ShadowToast.getTextOfLatestToast());

        // With Weibo installed its button opens Weibo's composer, whose answer comes to WBEntryActivity.
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registering com.sina.weibo as installed is what makes the Weibo button start the
        // composer.
        shadowOf(app.getPackageManager()).installPackage(weibo);
        share.findViewById(R.id.share_weibo).performClick();
        // The start can be posted to the main looper, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent composer = shadowOf(share).getNextStartedActivity();
        assertTrue(composer.getStringExtra("_weibo_message_text").endsWith(info.url));
        // WBEntryActivity is started with error code 0, as Weibo's answer would arrive, and must
        // show the success toast.
        Robolectric.buildActivity(WBEntryActivity.class, new Intent().putExtra("_weibo_resp_errcode", 0)).setup();
        assertEquals(app.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());
        // The server's share count for v1 must reach exactly 1.
        waitFor(() -> Integer.valueOf(1).equals(appRoutes.shareCounts.get("v1")));

        // The share's stats event reaches the analytics host when the app ends.
        StatsReporter.reportAppEnd();
        // The wait only needs some recorded analytics event to mention v1.
        waitFor(() -> analytics.events.toString().contains("v1"));
    }

    @Test
    public void backgroundServiceUploadsTheLogAndPostsTheReport() throws Exception {
        // The line is logged before the service starts, so the uploaded log must contain it.
        Logger.log("PushLinksShareTest", "a line for the log upload");
        Navigator.startBackgroundServiceDefault(app);
        runStartedServices();
        waitFor(() -> appRoutes.logUploads.size() == 1);
        String url = appRoutes.logUploads.get(0).get("url").getAsString();
        // The NOS object key is whatever follows "/nos/" in the upload url; for example,
        // ".../nos/b/o.log" gives "b/o.log".
        String object = url.substring(url.indexOf("/nos/") + "/nos/".length());
        assertTrue(appRoutes.nosObjects.get(object).contains("a line for the log upload"));

        // The upload's statistic reaches the NOS monitor host through MonitorService.
        waitFor(() -> appRoutes.nosStats.size() == 1);
        JsonObject stat = appRoutes.nosStats.get(0);
        // The stat's bucketName and objectName, joined with "/", must rebuild the same key as the
        // upload url.
        assertEquals(object, stat.get("bucketName").getAsString() + "/" + stat.get("objectName").getAsString());
        assertEquals(200, stat.get("httpCode").getAsInt());
    }

    private void send(String platform, String message) throws Exception {
        // The message is posted as a form with fields platform and message; the response is closed
        // unread.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/push/send")
                .post(new FormBody.Builder().add("platform", platform).add("message", message).build())
                .build()).execute().close();
    }

    private static String quote(String json) {
        // JsonPrimitive's toString gives a quoted and escaped JSON string; for example,
        // {"id":"p1"} becomes "{\"id\":\"p1\"}".
        return new com.google.gson.JsonPrimitive(json).toString();
    }

    /** Runs the services the app started so far, as Android would. */
    private void runStartedServices() throws Exception {
        // The looper is idled first so that startService calls still queued on it are recorded
        // before draining begins.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // The loop drains one start at a time and idles again after each, because a service can
        // start another one, as the NOS upload does with MonitorService.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Class<?> type = Class.forName(started.getComponent().getClassName());
            // IntentService subclasses get handleIntent, which runs their work on this thread;
            // other services get a create and startCommand call.
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), started).create().handleIntent();
            } else {
                Robolectric.buildService(type.asSubclass(Service.class), started).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens a bolo link as Android does (SchemeDispatcher) and returns the screen it starts. */
    private Intent dispatch(Intent link) {
        // Checking the manifest first shows that Android would really hand this link to
        // SchemeDispatcher.
        assertEquals(SchemeDispatcher.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity dispatcher = Robolectric.buildActivity(SchemeDispatcher.class, link).setup().get();
        // This is null if the dispatcher started nothing; the callers would then fail on
        // getComponent.
        return shadowOf(dispatcher).getNextStartedActivity();
    }
}
