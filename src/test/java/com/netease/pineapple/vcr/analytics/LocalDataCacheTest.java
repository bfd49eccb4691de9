/*
 * Checks that LocalDataCache saves and reloads categories, home feed pages, viewed marks and push
 * records, and that DevOpenHelper rebuilds an old database. Before each test, RxJava's io
 * scheduler is replaced with trampoline, so cache work scheduled there runs on the calling thread
 * and the list callbacks are filled before the next assert. freshInstall then clears earlier
 * state, and @After restores the default schedulers. Two tests call forgetLoadedEntities between a
 * save and the matching load.
 */
package com.netease.pineapple.vcr.analytics;

import static com.netease.pineapple.vcr.AppTests.forgetLoadedEntities;
import static com.netease.pineapple.vcr.AppTests.freshInstall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.db.DaoMaster;
import com.netease.pineapple.vcr.db.DevOpenHelper;
import com.netease.pineapple.vcr.db.PushMsgDbBean;
import com.netease.pineapple.vcr.db.VcrDaoSession;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.PushMsgBean;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalDataCacheTest {

    /**
     * One type-2 video, with topic, unlike reasons and mp4 URL, followed by a type-13 block
     * holding one type-6 topic, plus a nextPageParam with lastId v4 and hasMore true; each of
     * these fields is checked after the round trip.
     */
    private static final String FEED = "{\"code\":200,\"data\":{\"nextPageParam\":{\"start\":10,\"size\":10,"
            + "\"lastId\":\"v4\",\"hasMore\":true},\"dataList\":[{\"type\":2,\"content\":{\"vid\":\"v4\","
            + "\"title\":\"夜市烤串\",\"duration\":60,\"unlikeReason\":[\"看过了\",\"不感兴趣\"],"
            + "\"videoTopic\":{\"tid\":\"t4\",\"tname\":\"街头美食\"},\"mp4\":{\"vid\":\"v4\",\"url\":\"http://video.app.example/v4.mp4\"}}},"
            + "{\"type\":13,\"content\":{\"title\":\"推荐话题\",\"dataList\":[{\"type\":6,\"content\":"
            + "{\"id\":\"t1\",\"name\":\"喵星人日记\",\"subscribeCount\":\"12800\"}}]}}]}}";

    @Before
    public void runIoWorkInline() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // The cache outlives each test's app (other tests run the app): start from empty tables.
        freshInstall();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void homeFeedAndCategoriesAreSavedAndLoadedBack() {
        LocalDataCache cache = LocalDataCache.getInstance();
        List<String> categories = new ArrayList<>();
        // Right after freshInstall the loaded category JSON already holds a default entry, so the
        // list has one string before any save.
        cache.loadCategory(categories::add);
        assertTrue(categories.get(0).contains("萌宠搞笑"));
        cache.saveCategory("{\"code\":200,\"data\":[{\"cname\":\"美食\",\"ename\":\"food\"}]}");
        // The second load appends at index 1 and must equal the saved string exactly.
        cache.loadCategory(categories::add);
        assertEquals("{\"code\":200,\"data\":[{\"cname\":\"美食\",\"ename\":\"food\"}]}", categories.get(1));

        List<HomeListBean.HomeListDataBean> pages = new ArrayList<>();
        // This channel returns a page with v1 first, though nothing was saved for it.
        cache.loadHomeData("推荐", pages::add);
        assertEquals("v1", ((VideoItemBean) pages.get(0).getDataList().get(0).getContent()).getVid());

        // The page is saved under a different channel key, so it does not overwrite the default
        // read above.
        cache.saveHomeData("美食", ResponseParser.parseHomeList(FEED).getData());
        forgetLoadedEntities();
        cache.loadHomeData("美食", pages::add);
        // Index 1, because index 0 holds the page from the earlier load.
        HomeListBean.HomeListDataBean page = pages.get(1);
        VideoItemBean video = (VideoItemBean) page.getDataList().get(0).getContent();
        assertEquals("夜市烤串", video.getTitle());
        assertEquals("http://video.app.example/v4.mp4", video.getMp4Url());
        assertEquals("街头美食", video.getTname());
        assertEquals(2, video.getUnlikeReason().size());
        // A type-13 item comes back as a RecommendItemBean whose topic list holds the nested
        // type-6 topic.
        VideoDetailBean.RecommendItemBean block = (VideoDetailBean.RecommendItemBean) page.getDataList().get(1).getContent();
        assertEquals("推荐话题", block.getTitle());
        assertEquals("喵星人日记", block.getTopicList().get(0).getName());
        assertEquals("v4", page.getNextPageParam().getLastId());
        assertTrue(page.getNextPageParam().hasMore());
    }

    @Test
    public void videoMarkedViewedReadsBackViewed() {
        LocalDataCache cache = LocalDataCache.getInstance();
        assertFalse(cache.isVideoViewed("v7", false));
        cache.markVideoViewed("v7");
        // The read follows clearViewedCache, so it checks that the mark survives that clear.
        LocalDataCache.clearViewedCache();
        assertTrue(cache.isVideoViewed("v7", false));

        // The parser takes each item's viewed flag from the cache: v7 was marked above and v8 was
        // not.
        VideoDetailBean detail = ResponseParser.parseVideoDetail("{\"code\":200,\"data\":{\"dataList\":["
                + "{\"type\":9,\"content\":{\"vid\":\"v7\"}},{\"type\":10,\"content\":{\"vid\":\"v8\"}}]}}");
        assertTrue(((VideoItemBean) detail.getVideoList().get(0).getContent()).isViewed());
        assertFalse(((VideoItemBean) detail.getVideoList().get(1).getContent()).isViewed());
    }

    @Test
    public void pushRecordsAreStoredLoadedAndCleared() {
        LocalDataCache cache = LocalDataCache.getInstance();
        PushMsgBean msg = JsonUtils.fromJson2("{\"title\":\"新视频\",\"content\":\"橘猫\",\"type\":\"video\",\"target\":\"v1\"}", PushMsgBean.class);
        msg.setPlatform("mi");
        // Two records are built from the same message, the first with showed set to "1"; both
        // saves succeed, so the load returns two rows.
        PushMsgDbBean record = PushMsgDbBean.buildBean(msg);
        record.setShowed("1");
        assertTrue(cache.savePushMsg(record));
        assertTrue(cache.savePushMsg(PushMsgDbBean.buildBean(msg)));
        forgetLoadedEntities();

        List<PushMsgDbBean> stored = cache.loadPushMsgs();
        assertEquals(2, stored.size());
        // Row 0 is the first record saved, the one with showed set to "1".
        assertEquals("v1", stored.get(0).getTarget());
        assertEquals("mi", stored.get(0).getPlatform());
        assertEquals("1", stored.get(0).getShowed());
        cache.clearPushMsgs();
        assertTrue(cache.loadPushMsgs().isEmpty());
    }

    @Test
    public void upgradeThroughDevOpenHelperRebuildsTheTables() {
        Context app = RuntimeEnvironment.getApplication();
        // Creates a version-1 vcr_db whose push table has only _id and TITLE, with no TARGET
        // column.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("vcr_db"), null);
        old.execSQL("CREATE TABLE IF NOT EXISTS \"PUSH_MSG_DB_BEAN\" (\"_id\" INTEGER PRIMARY KEY, \"TITLE\" TEXT)");
        old.setVersion(1);
        old.close();

        // Opening through the helper goes through its upgrade; the insert with a target succeeding
        // and reading back shows the table was rebuilt with the current columns.
        DevOpenHelper helper = new DevOpenHelper(app, "vcr_db", null);
        VcrDaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();
        PushMsgDbBean record = new PushMsgDbBean();
        record.setTarget("t1");
        session.insert(record);
        assertEquals("t1", session.loadAll(PushMsgDbBean.class).get(0).getTarget());
        helper.close();
    }
}
