/*
 * Runs the launcher, Home's category tabs and its feed against a StubServer with AppRoutes and
 * AdRoutes, on a 360x640dp xhdpi screen. Each test starts from emptied local cache tables and a
 * newly started server. launch() follows the intent SplashActivity starts into HomeActivity and
 * waits for the first titles. tabs() reads the shown texts of the tab layout, and titles() reads
 * video titles from the first tab's list items. Assertions compare these with FIRST_PAGE,
 * NEXT_ITEMS and the three category names.
 */
package com.netease.pineapple.vcr.activity;

import static com.netease.pineapple.vcr.AppTests.freshInstall;
import static com.netease.pineapple.vcr.AppTests.texts;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AdRoutes;
import stubserver.AppRoutes;
import stubserver.StubServer;

/**
 * The start and the home feed (J1, J2): the launcher hands on to Home, which shows the stand-in
 * server's categories and feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActivityTest {

    /**
     * The ten titles expected on the feed's first page, in order.
     */
    private static final List<String> FIRST_PAGE = Arrays.asList("凌晨四点的煎饼摊", "夜市里的铁板鱿鱼",
            "爸爸第一次用手机拍照", "狗狗假装没看见", "办公室里的尴尬瞬间", "三分钟做一碗葱油面", "空气炸锅烤鸡翅",
            "一分钟学会番茄炒蛋", "会开门的猫", "两只猫抢一个纸箱");
    /**
     * The titles expected after the first page, both when loading more and as the whole list after
     * a refresh.
     */
    private static final List<String> NEXT_ITEMS = Arrays.asList("猫咪第一次见到雪", "橘猫偷吃鱼干被抓现行");

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The tables are emptied before the server starts, so no categories cached by an earlier
        // test carry over.
        freshInstall();
        server = start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Returned so a test can stop the server and start a new one with fresh data.
     */
    private static StubServer start() throws Exception {
        StubServer server = new StubServer();
        return server.add(new AppRoutes(server)).add(new AdRoutes(server)).start();
    }

    @Test
    public void launcherReachesHomeWithTabsAndFirstPageOfVideos() throws Exception {
        HomeActivity home = launch();
        assertEquals(Arrays.asList("推荐", "萌宠搞笑", "美食"), tabs(home));
        assertEquals(FIRST_PAGE, titles(home));

        // The first video's cover shows the picture the stand-in serves for it.
        RecyclerView list = home.tabs.get(0).contentView.getSwipeRefreshListView().getRecyclerView();
        ImageView cover = (ImageView) list.getChildAt(0).findViewById(R.id.cover);
        // The cover counts as loaded once Glide has set a bitmap drawable on it.
        waitFor(() -> cover.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void loadingMoreAndRefreshingBringTheNextItems() throws Exception {
        final HomeActivity home = launch();
        RecyclerView list = home.tabs.get(0).contentView.getSwipeRefreshListView().getRecyclerView();
        // Scrolling to the last adapter position shows the end of the list, which the test expects
        // to request the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> titles(home).size() > FIRST_PAGE.size());
        List<String> more = new ArrayList<>(FIRST_PAGE);
        more.addAll(NEXT_ITEMS);
        // The ten first-page titles followed by the two next items: twelve in all.
        assertEquals(more, titles(home));

        // The home tab refreshes the feed: the next page of recommendations takes the list's place.
        home.findViewById(R.id.home_action_left).performClick();
        // After the refresh the list holds only the two next items, not twelve.
        waitFor(() -> titles(home).size() == NEXT_ITEMS.size());
        assertEquals(NEXT_ITEMS, titles(home));
    }

    @Test
    public void withTheServerDownHomeFallsBackToTheCachedOrAssetCategories() throws Exception {
        // With the server down, Home must take its tabs from the cache or the bundled assets.
        server.stop();
        assertEquals(Arrays.asList("推荐", "萌宠搞笑", "美食"), tabs(open(HomeActivity.class)));

        // A category only the server knows is kept once shown, and comes back while it is down.
        server = start();
        JsonObject music = new JsonObject();
        music.addProperty("cid", "c9");
        music.addProperty("cname", "音乐");
        music.addProperty("ename", "music");
        // Adds a fourth category to the restarted server's data before Home asks for it.
        server.data.getAsJsonObject("app").getAsJsonArray("categories").add(music);
        List<String> four = Arrays.asList("推荐", "萌宠搞笑", "美食", "音乐");
        assertEquals(four, tabs(open(HomeActivity.class)));
        final String[] cached = {""};
        // Polls the local cache until the stored categories include the new one. cached starts
        // with no such text, so the check fails until the callback has delivered.
        waitFor(() -> {
            LocalDataCache.getInstance().loadCategory(category -> cached[0] = category);
            return cached[0].contains("音乐");
        });
        server.stop();
        // The server is down again, so all four tabs must come from the cache.
        assertEquals(four, tabs(open(HomeActivity.class)));
    }

    @Test
    public void eachBottomBarButtonOpensItsScreen() throws Exception {
        HomeActivity home = launch();
        assertEquals(SubscribeActivity.class.getName(), click(home, R.id.home_action_center));
        assertEquals(UserCenterActivity.class.getName(), click(home, R.id.home_action_right));
        assertEquals(com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity.class.getName(),
                click(home, R.id.big_winner));
        // Opened directly, so that its left button can be checked to lead back to Home.
        Activity subscribe = open(SubscribeActivity.class);
        assertEquals(HomeActivity.class.getName(), click(subscribe, R.id.home_action_left));
    }

    /** Launches the launcher activity and opens what it hands on to, once the feed is in. */
    private HomeActivity launch() throws Exception {
        // The launcher intent, as Android sends it to the launcher activity.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash screen must hand on to Home.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Returns only once the first tab's list shows at least one title.
        waitFor(() -> !titles(home).isEmpty());
        return home;
    }

    private static <T extends Activity> T open(Class<T> type) throws Exception {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Only HomeActivity is waited on for its tabs; any other activity returns at once.
        waitFor(() -> !tabs(activity).isEmpty() || !(activity instanceof HomeActivity));
        return activity;
    }

    /** Clicks a bottom-bar button and names the screen it starts. */
    private static String click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // getNextStartedActivity takes the intent off the queue, so each click reads only the
        // intent it started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> tabs(Activity home) {
        return texts(home.findViewById(R.id.activity_tab_layout));
    }

    /** The titles of the videos in Home's current list, in order. */
    static List<String> titles(HomeActivity home) {
        List<String> titles = new ArrayList<>();
        // Returns an empty list while Home has no first tab or its content view is not built yet,
        // so polling before then gets no titles.
        if (home.tabs.isEmpty() || home.tabs.get(0).contentView == null) {
            return titles;
        }
        for (Object row : home.tabs.get(0).contentView.getListManager().getItems()) {
            ListItem item = (ListItem) row;
            // Only items whose data is a feed item with VideoItemBean content are counted; every
            // other row is skipped.
            if (item.getData() instanceof HomeListBean.HomeListDataListItemBean) {
                Object content = ((HomeListBean.HomeListDataListItemBean) item.getData()).getContent();
                if (content instanceof VideoItemBean) {
                    titles.add(((VideoItemBean) content).getTitle());
                }
            }
        }
        return titles;
    }
}
