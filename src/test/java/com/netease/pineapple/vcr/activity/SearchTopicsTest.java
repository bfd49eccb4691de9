/*
 * Robolectric tests that drive the search screen, a topic's page and the subscribe tab, with a
 * StubServer carrying AppRoutes that is built and started before each test and stopped after it.
 * Each test builds an activity, types or clicks, and then uses waitFor to poll until the shown
 * texts, a count from server.callsTo or app.feedback reach the expected state. The assertions then
 * check what the screen shows and what the server recorded. subscribeTabVideos reads subscription
 * state back through a newly built SubscribeActivity. idle lets looper tasks and background
 * replies run for a set time.
 */
package com.netease.pineapple.vcr.activity;

import static com.netease.pineapple.vcr.AppTests.freshInstall;
import static com.netease.pineapple.vcr.AppTests.texts;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.detail.ViewStateCache;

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

import stubserver.AppRoutes;
import stubserver.StubServer;

/**
 * Search (J4), topics (J5) and the subscribe tab (J6) against the stand-in server's topics and
 * videos, as a new user (no subscriptions) meets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTopicsTest {

    /**
     * Titles of topic t2's videos, which the topic page must show in full; after subscribing, the
     * subscribe tab lists only the first two of them.
     */
    private static final List<String> KITCHEN = Arrays.asList("三分钟做一碗葱油面", "空气炸锅烤鸡翅", "一分钟学会番茄炒蛋");

    private StubServer server;
    private AppRoutes app;

    @Before
    public void setUp() throws Exception {
        // Subscription states outlive each test's app: start from empty tables and memory.
        freshInstall();
        ViewStateCache.release();
        server = new StubServer();
        app = new AppRoutes(server);
        // The routes are added before start so that the activities' first requests already find
        // them.
        server.add(app).start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void keywordListsMatchingTopicsAndVideosAndIsKeptInHistory() throws Exception {
        final SearchActivity search = openSearch();
        // Waiting for the hot-search list shows that the page's startup request has finished
        // before the first keyword is typed.
        waitFor(() -> texts(search.findViewById(R.id.hot_search_list)).contains("番茄炒蛋"));
        search("猫", search);
        waitFor(() -> texts(search.findViewById(R.id.content_list)).contains("已经到底了"));
        // withoutNumbers keeps only texts that are not made wholly of digits, colons and dashes,
        // so a duration such as "03:12" is dropped while "1.3万 人订阅" is kept.
        assertEquals(Arrays.asList("相关话题", "订阅", "喵星人日记", "1.3万 人订阅", "相关视频", "会开门的猫",
                "两只猫抢一个纸箱", "猫咪第一次见到雪", "橘猫偷吃鱼干被抓现行", "已经到底了"),
                withoutNumbers(texts(search.findViewById(R.id.content_list))));

        // This is not awaited: the test only needs both keywords stored in the history.
        search("雪", search);

        // The keywords are kept: the next visit offers them as history tags, the newest first; a
        // tag searches its word again and moves to the front.
        SearchActivity again = openSearch();
        ViewGroup history = again.findViewById(R.id.search_history_flexbox);
        assertEquals(Arrays.asList("雪", "猫"), texts(history));
        // Child 1 is the older tag, the first keyword, because the history lists the newest first.
        history.getChildAt(1).performClick();
        // Three calls: the two typed searches and the one started by the tag.
        waitFor(() -> server.callsTo("/app/search").size() == 3);
        assertEquals("猫", server.callsTo("/app/search").get(2).param("keyword"));
        // The same history view reorders itself after the click, with no reopening.
        assertEquals(Arrays.asList("猫", "雪"), texts(history));
    }

    @Test
    public void anEmptyKeywordIsNotSearched() throws Exception {
        SearchActivity search = openSearch();
        // A keyword of spaces only must not reach the server.
        search("   ", search);
        // The pause gives any request that was wrongly started time to arrive before the empty
        // check.
        idle(300);
        assertTrue(server.callsTo("/app/search").isEmpty());
        // Nothing was stored, so the history block stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_his_container).getVisibility());
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("");
        // The button is disabled only while the field is fully empty, which is why a blank field
        // is tested separately above.
        assertFalse(search.findViewById(R.id.search_btn).isEnabled());
    }

    @Test
    public void noResultOffersFeedbackAndSendsItOncePerKeyword() throws Exception {
        final SearchActivity search = openSearch();
        search("火星", search);
        final View tell = search.findViewById(R.id.tell_editor);
        // The feedback view shows only when the search found nothing.
        waitFor(() -> tell.isShown());
        tell.performClick();
        // The second click tests that feedback is sent once per keyword.
        tell.performClick();
        waitFor(() -> app.feedback.size() == 1);
        // After the first feedback arrives, the extra idle time gives a duplicate time to show up
        // before the count is checked again.
        idle(300);
        assertEquals(1, app.feedback.size());
        // The feedback body's content field carries the searched keyword.
        assertEquals("搜索火星无内容", app.feedback.get(0).get("content").getAsString());
    }

    @Test
    public void aTopicShowsItsVideosAndItsButtonSubscribesAndUnsubscribes() throws Exception {
        // The topic to open is passed in the "topic_detail" extra.
        final Activity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topic_detail", "t2")).setup().get();
        waitFor(() -> texts(topic.getWindow().getDecorView()).contains("已经到底了"));
        assertTrue(texts(topic.getWindow().getDecorView()).containsAll(KITCHEN));
        final TextView button = topic.findViewById(R.id.sub_btn_text);
        assertEquals("订阅", button.getText().toString());

        // The same root view toggles between subscribe and unsubscribe, and the label changes only
        // once the server call is made.
        topic.findViewById(R.id.sub_layout_root).performClick();
        waitFor(() -> server.callsTo("/app/code/subscribe").size() == 1);
        assertEquals("已订阅", button.getText().toString());
        // subscribeTabVideos builds a new tab, so this checks that the subscription outlives the
        // topic page.
        assertEquals(KITCHEN.subList(0, 2), subscribeTabVideos());

        topic.findViewById(R.id.sub_layout_root).performClick();
        waitFor(() -> server.callsTo("/app/code/unsubscribe").size() == 1);
        assertEquals("订阅", button.getText().toString());
        // The tab shows recommendations again, so the helper gives an empty list.
        assertTrue(subscribeTabVideos().isEmpty());
    }

    @Test
    public void subscribingARecommendedTopicOnTheTabBringsItsVideos() throws Exception {
        final Activity tab = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        final View list = tab.findViewById(R.id.content_list);
        // A new user has no subscriptions, so the tab opens on its recommendations.
        waitFor(() -> texts(list).contains("为你推荐"));
        // The most subscribed topic comes first.
        tab.findViewById(R.id.sub_layout_root).performClick();
        waitFor(() -> tab.findViewById(R.id.sub_tips_layout).isShown());
        // The tip shows the subscription count from the one tap above.
        assertEquals("已订阅1个作者，", ((TextView) tab.findViewById(R.id.sub_nums)).getText().toString());

        tab.findViewById(R.id.sub_refresh).performClick();
        // After the refresh the recommendations header is gone and the subscribed topic's videos
        // take its place.
        waitFor(() -> !texts(list).contains("为你推荐"));
        assertTrue(texts(list).contains(KITCHEN.get(0)));

        // Unsubscribing from a video's topic brings the recommendations back on the next refresh.
        TextView videoButton = tab.findViewById(R.id.topic_subscribe_tv);
        // The button on the video card reflects the topic just subscribed.
        assertEquals("已订阅", videoButton.getText().toString());
        videoButton.performClick();
        waitFor(() -> server.callsTo("/app/code/unsubscribe").size() == 1);
        assertEquals("订阅", videoButton.getText().toString());
        // The card bound again, as when it scrolls away and back, keeps that state.
        View cards = videoButton;
        // Walk up the parents to the RecyclerView that holds the card.
        while (!(cards instanceof RecyclerView)) {
            cards = (View) cards.getParent();
        }
        RecyclerView.ViewHolder card = ((RecyclerView) cards).findContainingViewHolder(videoButton);
        ((RecyclerView) cards).getAdapter().bindViewHolder(card, card.getAdapterPosition());
        assertEquals("订阅", videoButton.getText().toString());
        tab.findViewById(R.id.sub_refresh).performClick();
        // With no subscription left, the refresh brings the recommendations back.
        waitFor(() -> texts(list).contains("为你推荐"));
    }

    private SearchActivity openSearch() throws Exception {
        // The "come_source" extra is set as the home screen sets it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("come_source", "首页")).setup().get();
        // Lets the startup work posted to the main looper run before the caller acts.
        idle(100);
        return search;
    }

    private static void search(String keyword, Activity search) {
        ((EditText) search.findViewById(R.id.search_edit_text)).setText(keyword);
        // The text is set before the click, so the click searches it.
        search.findViewById(R.id.search_btn).performClick();
    }

    /** The video titles the subscribe tab shows once loaded, in order. */
    private List<String> subscribeTabVideos() throws Exception {
        // A new tab loads the server's current subscriptions instead of reusing an open screen's
        // state.
        final Activity tab = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        final View list = tab.findViewById(R.id.content_list);
        // Any text means the first load has finished, whether it shows videos or recommendations.
        waitFor(() -> !texts(list).isEmpty());
        List<String> titles = new ArrayList<>();
        for (String text : texts(list)) {
            if (KITCHEN.contains(text)) {
                titles.add(text);
            }
        }
        // The recommendations header means there are no subscriptions, so an empty list is given,
        // for example after unsubscribing. Otherwise the KITCHEN titles are given in their display
        // order.
        return texts(list).contains("为你推荐") ? new ArrayList<String>() : titles;
    }

    /** Drops durations, dates and counts, leaving names and titles. */
    private static List<String> withoutNumbers(List<String> texts) {
        List<String> kept = new ArrayList<>();
        for (String text : texts) {
            // String.matches needs the whole text to match, so "12:05" is dropped but "1.3万" is
            // kept.
            if (!text.matches("[0-9:-]+")) {
                kept.add(text);
            }
        }
        return kept;
    }

    private static void idle(int millis) throws Exception {
        // Runs millis / 10 steps, so 300 gives 30 steps and anything below 10 gives none.
        for (int i = 0; i < millis / 10; i++) {
            // Each step moves the paused main looper's clock 10 ms and runs what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives other threads time to post server replies before the next step.
            Thread.sleep(10);
        }
    }
}
