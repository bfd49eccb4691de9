/*
 * Drives the video detail screen end to end under Robolectric. Each test starts a StubServer with
 * app, ad and report routes, seeds one comment with one reply on the first feed video, marks the
 * network as Wi-Fi and makes every media source report a 60000 ms duration. open() builds
 * HomeActivity, waits for its feed, clicks the first row and builds VideoActivity2 from the intent
 * that click started. It keeps both controllers in fields so tearDown can finish their lifecycles.
 * The clock moves through run(), which idles the main looper for a given span, and through
 * waitFor, so player countdowns and server callbacks happen as the test advances it. Helpers read
 * comment texts and recommended titles back from the detail list's items, and tearDown resets the
 * shared player and saved user.
 */
package com.netease.pineapple.vcr.activity;

import static com.netease.pineapple.vcr.AppTests.freshInstall;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.entity.user.UserInfoItem;
import com.netease.pineapple.player.PlayerHelper;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AdRoutes;
import stubserver.AppRoutes;
import stubserver.ReportRoutes;
import stubserver.StubServer;

/**
 * Video detail and playback (J3): a video tapped in the home feed opens VideoActivity2, which
 * plays it and shows its detail, comments and actions against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoActivity2Test {

    /** The feed's first video and the first of its recommended videos. */
    private static final String FIRST = "http://video.app.example/v12.mp4";
    /**
     * The completion test expects this URL once FIRST ends, and its loop stops as soon as the
     * player reports it.
     */
    private static final String NEXT = "http://video.app.example/v11.mp4";

    private StubServer server;
    private ReportRoutes reports;
    /**
     * Held as fields so tearDown can close both screens; detail is set only by open(), which each
     * test calls.
     */
    private ActivityController<HomeActivity> home;
    private ActivityController<VideoActivity2> detail;

    @Before
    public void setUp() throws Exception {
        freshInstall();
        server = new StubServer();
        // The feed's first video gets a comment with a reply.
        JsonObject comment = comment("cm50", "lin@mail.example", "看饿了");
        JsonArray replies = new JsonArray();
        replies.add(comment("cm51", "tester@mail.example", "同饿"));
        comment.add("replies", replies);
        // The comment is added to the server's data before start(), so the first comments request
        // for v12 already returns it, with its reply nested in the replies array.
        server.data.getAsJsonObject("app").getAsJsonArray("comments").add(comment);
        // Kept in a field because tests read the reports it has recorded.
        reports = new ReportRoutes(server);
        server.add(new AppRoutes(server)).add(new AdRoutes(server)).add(reports).start();
        // Wi-Fi is the default here; the mobile-data test switches to TYPE_MOBILE before open() so
        // the player sees that type when it starts.
        network(ConnectivityManager.TYPE_WIFI);
        // What a device would decode from each stream: a minute of video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    @After
    public void tearDown() throws Exception {
        // The user leaves the video page and the app.
        detail.pause().stop().destroy();
        // open() already paused and stopped Home, so only destroy is left.
        home.destroy();
        // The player and the saved user live outside any activity, so they are reset here before
        // the server stops.
        PlayerHelper.release();
        UserSessionManager.clearUserInfo();
        server.stop();
    }

    @Test
    public void aVideoTappedInTheFeedPlaysWithTheServersCommentsAndRecommendedVideos() throws Exception {
        VideoActivity2 video = open();
        assertTrue(PlayerHelper.isPlaying());
        assertEquals(FIRST, PlayerHelper.getCurrentUrl());
        // Only the top-level comment is listed here; its reply shows only on the replies page.
        assertEquals(Arrays.asList("看饿了"), comments(video));
        // Only the first two recommended titles are pinned, so the route may return more.
        assertEquals(Arrays.asList("夜市里的铁板鱿鱼", "爸爸第一次用手机拍照"), videos(video).subList(0, 2));
        // The watch record and the first-frame report reach their servers.
        waitFor(() -> server.callsTo("/app/history/add").size() == 1 && reports.reports.containsKey("load"));
        assertEquals(FIRST, reports.reports.get("load").get(0).get("videoUrl").getAsString());
    }

    @Test
    public void aRepliesPageListsRepliesASentCommentIsListedAndAnEmptyOneIsRefused() throws Exception {
        // The user must be saved before open() so the screen can send a comment as that user.
        logIn();
        VideoActivity2 video = open();
        // The comment's reply line opens its replies.
        row(video, R.id.comment_time_and_count).performClick();
        AbstractListContentView replies = video.findViewById(R.id.second_page_comment_view)
                .findViewById(R.id.list_content_view);
        // The list manager exists only after the page loads, and more than one item means the
        // fetched reply has arrived after the parent.
        waitFor(() -> replies.getListManager() != null && replies.getListManager().getItems().size() > 1);
        List<String> texts = new ArrayList<>();
        for (Object item : replies.getListManager().getItems()) {
            // Only comment items are collected, so other rows are skipped; the parent comes before
            // its reply.
            if (((ListItem) item).getData() instanceof CommentItemBean) {
                texts.add(((CommentItemBean) ((ListItem) item).getData()).getContent());
            }
        }
        assertEquals(Arrays.asList("看饿了", "同饿"), texts);
        // The replies page is closed so the comment bar on the detail screen can be used.
        video.findViewById(R.id.close).performClick();

        PopupWindow popup = commentPopup(video);
        popup.getContentView().findViewById(R.id.comment_send_btn).performClick();
        // Two hundred milliseconds give any request from the empty send time to reach the server,
        // so a count of zero means none was sent.
        run(200);
        assertEquals(0, server.callsTo("/app/comment/add").size());

        // commentPopup clicks the field again and returns the latest popup window.
        popup = commentPopup(video);
        ((EditText) popup.getContentView().findViewById(R.id.comment_text)).setText("真好吃");
        popup.getContentView().findViewById(R.id.comment_send_btn).performClick();
        waitFor(() -> comments(video).size() == 2);
        // The new comment is listed first, ahead of the seeded one.
        assertEquals(Arrays.asList("真好吃", "看饿了"), comments(video));
    }

    @Test
    public void aFavouriteShowsInTheFavouritesListAndReportOpensTheVideosReportPage() throws Exception {
        logIn();
        VideoActivity2 video = open();
        video.findViewById(R.id.send_comment_view).findViewById(R.id.star_view).performClick();
        // The collect_add toast confirms the server accepted the favourite before the favourites
        // screen is built.
        waitFor(() -> video.getString(R.string.collect_add).equals(ShadowToast.getTextOfLatestToast()));
        // The favourites screen fetches from the same server, so it lists what the star click
        // saved.
        Activity favourites = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        AbstractListContentView list = favourites.findViewById(R.id.list_content_view);
        waitFor(() -> !list.getListManager().getItems().isEmpty());
        assertEquals("凌晨四点的煎饼摊", ((VideoItemBean) ((ListItem) list.getListManager().getItems().get(0)).getData()).getTitle());

        // The player's more button offers the report.
        video.findViewById(R.id.video_control_more).performClick();
        // The more button shows a popup window, and the report button is looked up in the latest
        // one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_report).performClick();
        // The report page is not started inside the test; its intent is read from the shadow
        // activity.
        Intent report = shadowOf(video).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), report.getComponent().getClassName());
        // The URL is the server's base plus the report path, with the playing video's id as
        // videoId.
        assertEquals(server.url() + "/nc/qa/pineapple/report.html?videoId=v12", report.getStringExtra("key_web_url"));
    }

    @Test
    public void theNextVideoPlaysAtCompletionAndPreviousGoesBack() throws Exception {
        VideoActivity2 video = open();
        // A minute of video, then the five-second countdown to the next one.
        for (int i = 0; i < 70 && !NEXT.equals(PlayerHelper.getCurrentUrl()); i++) {
            run(1000);
        }
        // Preparing the next stream is asynchronous, so playback is awaited before the URL is
        // checked.
        waitFor(() -> PlayerHelper.isPlaying());
        assertEquals(NEXT, PlayerHelper.getCurrentUrl());
        // The seeded comment belongs to v12 only, so its absence shows the list has reloaded for
        // the next video.
        waitFor(() -> !comments(video).contains("看饿了"));

        video.findViewById(R.id.video_control_btn_pre).performClick();
        waitFor(() -> PlayerHelper.isPlaying());
        assertEquals(FIRST, PlayerHelper.getCurrentUrl());
    }

    @Test
    public void onMobileDataThePlayerWaitsForTheUsersContinue() throws Exception {
        // The network type has to be set before open(), because the player checks it when it
        // starts.
        network(ConnectivityManager.TYPE_MOBILE);
        VideoActivity2 video = open();
        // One second lets the player reach the prompt instead of starting playback.
        run(1000);
        View prompt = video.findViewById(R.id.continue_btn);
        // isShown needs the button and all its ancestors to be visible.
        assertTrue(prompt.isShown());
        assertFalse(PlayerHelper.isPlaying());
        prompt.performClick();
        run(500);
        assertTrue(PlayerHelper.isPlaying());
    }

    /**
     * Opens Home (where the launcher hands on to), taps the feed's first video and opens the screen
     * that starts, over Home.
     */
    private VideoActivity2 open() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The feed must have titles before its first row can be clicked.
        waitFor(() -> !HomeActivityTest.titles(home.get()).isEmpty());
        // A short idle lets the RecyclerView lay out so position 0 has a view holder.
        run(100);
        RecyclerView list = home.get().tabs.get(0).contentView.getSwipeRefreshListView().getRecyclerView();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_view).performClick();
        // Started intents are read in order, and those without a component are skipped until the
        // explicit start of the detail screen.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(home.get()).getNextStartedActivity();
        }
        // The click passes the tapped video as a serialized VideoItemBean under this key.
        assertEquals("v12", ((VideoItemBean) next.getSerializableExtra("VIDEO_DETAIL_INFOR_BEAN")).getVid());
        // Home is paused before the detail screen is set up and stopped after it, the order
        // Android uses when one activity opens over another.
        home.pause();
        detail = Robolectric.buildActivity(VideoActivity2.class, next).setup();
        home.stop();
        VideoActivity2 video = detail.get();
        // Recommended titles appearing shows the detail response has been applied to the list.
        waitFor(() -> !videos(video).isEmpty());
        return video;
    }

    /**
     * Sets both the login config and the saved user info, so the login checks and the comment
     * sender's details are both filled in.
     */
    private static void logIn() {
        NEConfig.setUserName("tester@mail.example");
        NEConfig.setToken("token");
        UserInfoItem user = new UserInfoItem();
        user.setUserId("tester@mail.example");
        user.setNick("小菠萝");
        UserSessionManager.saveUserInfo(user);
    }

    private static PopupWindow commentPopup(VideoActivity2 video) {
        // Clicking the comment field in the bottom bar opens the comment popup, which is then read
        // from the application's latest popup window.
        video.findViewById(R.id.send_comment_view).findViewById(R.id.comment_text).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The view of this id in the detail list's rows. */
    private static View row(VideoActivity2 video, int id) {
        RecyclerView list = video.getListContentView().getSwipeRefreshListView().getRecyclerView();
        // At the 360dp xhdpi width from @Config, 360 × 2 = 720 px; the 4000 px height lets every
        // row be laid out as a child.
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        // Throwing here fails the test with the id that had no row, rather than a null pointer
        // later.
        throw new AssertionError("no row shows " + id);
    }

    private static List<String> comments(VideoActivity2 video) {
        List<String> comments = new ArrayList<>();
        // Texts keep the list's order, so assertions also check the order of comments.
        for (Object item : video.getListContentView().getListManager().getItems()) {
            if (((ListItem) item).getData() instanceof CommentItemBean) {
                comments.add(((CommentItemBean) ((ListItem) item).getData()).getContent());
            }
        }
        return comments;
    }

    /** The titles of the detail's recommended videos. */
    private static List<String> videos(VideoActivity2 video) {
        List<String> titles = new ArrayList<>();
        for (Object item : video.getListContentView().getListManager().getItems()) {
            Object data = ((ListItem) item).getData();
            // Only list items wrapping a VideoItemBean count, so other recommended content is
            // skipped.
            if (data instanceof VideoDetailBean.VideoDetailListDataListItemBean
                    && ((VideoDetailBean.VideoDetailListDataListItemBean) data).getContent() instanceof VideoItemBean) {
                titles.add(((VideoItemBean) ((VideoDetailBean.VideoDetailListDataListItemBean) data).getContent()).getTitle());
            }
        }
        return titles;
    }

    private static JsonObject comment(String id, String user, String content) {
        JsonObject comment = new JsonObject();
        // Every comment built here is attached to v12, the feed's first video.
        comment.addProperty("vid", "v12");
        comment.addProperty("commentId", id);
        comment.addProperty("user", user);
        comment.addProperty("content", content);
        comment.addProperty("vote", 2);
        comment.addProperty("createTime", 1767232800000L);
        return comment;
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as connected and available with subtype 0, so only the type
        // differs between Wi-Fi and mobile.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void run(long millis) {
        // idleFor advances the main looper's clock by the given span and runs each task that falls
        // due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
