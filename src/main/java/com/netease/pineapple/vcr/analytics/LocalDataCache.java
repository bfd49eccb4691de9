/*
 * Keeps the app's local SQLite state in one greenDAO session, opened on database "vcr_db" when the
 * singleton is first requested. It stores push messages, viewed videos, like and subscribe flags,
 * the home category JSON and cached home feed pages. Viewed-video checks go through a static
 * LruCache in front of the database. Home feeds are stored per feed key as relation rows that
 * point at video or topic-recommend rows, plus a next-page row. saveHomeData clears a key's rows
 * through deleteHomeHistory before writing new ones, and category and feed reads return their
 * results through Callback2.
 */
package com.netease.pineapple.vcr.analytics;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.LruCache;

import com.netease.cm.core.log.CoreLog;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.db.AssetReader;
import com.netease.pineapple.vcr.db.DaoMaster;
import com.netease.pineapple.vcr.db.DevOpenHelper;
import com.netease.pineapple.vcr.db.HomeCategoryCache;
import com.netease.pineapple.vcr.db.HomeCategoryCacheDao;
import com.netease.pineapple.vcr.db.JoinTopicForDBDao;
import com.netease.pineapple.vcr.db.LikeInfoDbBean;
import com.netease.pineapple.vcr.db.LikeInfoDbBeanDao;
import com.netease.pineapple.vcr.db.NextpageParamBeanDao;
import com.netease.pineapple.vcr.db.PushMsgDbBean;
import com.netease.pineapple.vcr.db.SubscribeInfoDbBean;
import com.netease.pineapple.vcr.db.SubscribeInfoDbBeanDao;
import com.netease.pineapple.vcr.db.TopicRecommendForDBDao;
import com.netease.pineapple.vcr.db.VcrDaoSession;
import com.netease.pineapple.vcr.db.VideoItemForDBDao;
import com.netease.pineapple.vcr.db.VideoItemRelationDao;
import com.netease.pineapple.vcr.db.ViewedVideoDbBean;
import com.netease.pineapple.vcr.db.ViewedVideoDbBeanDao;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.JoinTopicForDB;
import com.netease.pineapple.vcr.entity.NextpageParamBean;
import com.netease.pineapple.vcr.entity.TopicRecommendForDB;
import com.netease.pineapple.vcr.entity.TopicRecommendSubForDB;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.entity.VideoItemForDB;
import com.netease.pineapple.vcr.entity.VideoItemRelation;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * A singleton, so every query goes through the one session that initDao builds.
 */
public class LocalDataCache {
    private DaoMaster.OpenHelper dbHelper;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private VcrDaoSession daoSession;

    /**
     * Maps a vid to its last known viewed result, true or false, and holds at most 1000 entries
     * because LruCache counts each entry as size 1. It is static, so every caller shares it.
     */
    private static LruCache<String, Boolean> viewedCache = new LruCache<>(1000);

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, so
     * construction and the database open it performs happen once, lazily, under
     * class-initialization locking.
     */
    private static class InstanceHolder {
        private static final LocalDataCache instance = new LocalDataCache();
    }

    private LocalDataCache() {
        initDao();
    }

    public static LocalDataCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs on whichever thread first calls getInstance. getWritableDatabase may create or upgrade
     * the schema through DevOpenHelper, so that first call can do disk work.
     */
    private void initDao() {
        dbHelper = new DevOpenHelper(LiveApplication.getInstance(), "vcr_db", null);
        database = dbHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public VcrDaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 保存推送内容到本地
     * @param pushMessage 推送内容
     * @return 成功与否
     */
    public boolean savePushMsg(PushMsgDbBean pushMessage) {
        // A null message counts as saved. An insert that throws, or an id of 0 or less, returns
        // false.
        boolean saved = true;
        if (pushMessage != null) {
            try {
                long id = getDaoSession().insert(pushMessage);
                if (id <= 0) {
                    saved = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                saved = false;
            }
        }
        return saved;
    }

    /**
     * 读取所有推送消息
     *
     * @return 推送消息列表
     */
    public List<PushMsgDbBean> loadPushMsgs() {
        // Returns every stored push message, with no filter applied here.
        List<PushMsgDbBean> pushMsgs = getDaoSession().loadAll(PushMsgDbBean.class);
        return pushMsgs;
    }

    /**
     * 清空推送消息
     */
    public void clearPushMsgs() {
        // Deletes every push message. A failure is printed and ignored, so the rows stay in place.
        try {
            getDaoSession().deleteAll(PushMsgDbBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a row stamped with the current time only when the database, checked without the
     * cache, has no row for the vid. The cache is then set to whether the insert returned a
     * positive row id. An empty vid does nothing, and any exception is printed and swallowed.
     */
    public boolean markVideoViewed(String vid) {
        try {
            if (!TextUtils.isEmpty(vid)) {
                ViewedVideoDbBean bean = new ViewedVideoDbBean();
                bean.setVid(vid);
                bean.setViewed_time(System.currentTimeMillis());
                // Passing false forces a database check, so a stale cached false cannot add a
                // second row. That check also refreshes the cache entry.
                if (!isVideoViewed(vid, false)) {
                    long insert = getDaoSession().insert(bean);
                    boolean iserted = insert > 0;
                    viewedCache.put(vid, iserted);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With useCache true, a cached entry of either value answers without touching the database.
     * Otherwise, or on a cache miss, the vid is queried and the result, false included, is cached.
     * An empty or null vid returns false and caches nothing.
     */
    public boolean isVideoViewed(String vid, boolean useCache) {
        if (!TextUtils.isEmpty(vid)) {
            if (useCache && viewedCache.get(vid) != null) {
                Logger.log("isVideoViewed hit cache: " + vid);
                return viewedCache.get(vid);
            }
            List<ViewedVideoDbBean> list = getDaoSession()
                    .queryBuilder(ViewedVideoDbBean.class)
                    .where(ViewedVideoDbBeanDao.Properties.vidProperty.eq(vid))
                    .build()
                    .list();
            Logger.log("isVideoViewed query database: " + vid);
            // Any matching row counts as viewed, and extra rows do not change the answer.
            boolean viewed = list != null && !list.isEmpty();
            viewedCache.put(vid, viewed);
            return viewed;
        }
        return false;
    }

    /**
     * Empties only the in-memory cache. Later isVideoViewed calls fall back to the database rows,
     * which remain.
     */
    public static void clearViewedCache() {
        if (viewedCache != null) {
            viewedCache.evictAll();
        }
    }

    /**
     * insertOrReplace overwrites a row with the same primary key instead of adding one. The method
     * returns true when the returned row id is positive, and false for an empty vid.
     */
    public boolean saveLikeState(String vid, boolean isLiked) {
        if (!TextUtils.isEmpty(vid)) {
            LikeInfoDbBean bean = new LikeInfoDbBean();
            bean.setVid(vid);
            bean.setLike(isLiked);
            long id = getDaoSession().insertOrReplace(bean);
            return id > 0;
        }
        return false;
    }

    /**
     * The first row matching the vid decides. No row, or an empty vid, means not liked.
     */
    public boolean isLiked(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            List<LikeInfoDbBean> list = getDaoSession()
                    .queryBuilder(LikeInfoDbBean.class)
                    .where(LikeInfoDbBeanDao.Properties.vid.eq(vid))
                    .build()
                    .list();
            if (list != null && !list.isEmpty()) {
                LikeInfoDbBean likeInfoDbBean = list.get(0);
                return likeInfoDbBean.isLike();
            }
        }
        return false;
    }

    /**
     * Unlike clearPushMsgs, this does not catch exceptions, so a failing deleteAll reaches the
     * caller.
     */
    public void clearLikeState() {
        getDaoSession().getLikeInfoDbBeanDao().deleteAll();
    }

    /**
     * Follows the same pattern as saveLikeState, keyed by tid. The isLiked argument is stored as
     * the subscribed flag.
     */
    public boolean saveSubscribeState(String tid, boolean isLiked) {
        if (!TextUtils.isEmpty(tid)) {
            SubscribeInfoDbBean bean = new SubscribeInfoDbBean();
            bean.setTid(tid);
            bean.setSubscribed(isLiked);
            long id = getDaoSession().insertOrReplace(bean);
            return id > 0;
        }
        return false;
    }

    public void clearSubscribeState() {
        getDaoSession().getSubscribeInfoDbBeanDao().deleteAll();
    }

    /**
     * The first row matching the tid decides. No row, or an empty tid, gives false.
     */
    public boolean isSubscribed(String tid) {
        if (!TextUtils.isEmpty(tid)) {
            List<SubscribeInfoDbBean> list = getDaoSession()
                    .queryBuilder(SubscribeInfoDbBean.class)
                    .where(SubscribeInfoDbBeanDao.Properties.Tid.eq(tid))
                    .build()
                    .list();
            if (list != null && !list.isEmpty()) {
                SubscribeInfoDbBean subscribeInfoDbBean = list.get(0);
                return subscribeInfoDbBean.isSubscribed();
            }
        }
        return false;
    }

    /**
     * No subscribeOn is applied, so the query, the asset fallback and the callback all run
     * synchronously on the calling thread during subscribe. The stored category is the row with id
     * 0 that saveCategory writes. When that row is missing or its category is empty, the first
     * line of the "category" asset is used.
     */
    public void loadCategory(final Callback2<String> callback) {
        Flowable.just("").map(new Function<String, Object>() {
            @Override
            public Object apply(String item) throws Exception {
                String category = "";
                Query query = getDaoSession().queryBuilder(HomeCategoryCache.class)
                        .where(HomeCategoryCacheDao.Properties.id.eq(0))
                        .build();
                if (query != null) {
                    List list = query.list();
                    if (list != null && !list.isEmpty()) {
                        HomeCategoryCache homeCategoryCache = (HomeCategoryCache) list.get(0);
                        category = homeCategoryCache.getCategory();
                    }
                }
                if (TextUtils.isEmpty(category)) {
                    category = AssetReader.readFirstLine(LiveApplication.getInstance(), "category");
                }
                if (callback != null) {
                    callback.onResult(category);
                }
                // The returned object only satisfies map and is discarded by the empty consumer.
                // Errors are discarded too, and in that case the callback is never called.
                return new Object();
            }
        }).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * Writes on the io scheduler to the fixed id 0, so each save replaces the single category that
     * loadCategory reads. Because the write is asynchronous, a loadCategory called right after may
     * still see the previous value. Empty input is not saved, and write errors are dropped.
     */
    public void saveCategory(String categoryJson) {
        if (!TextUtils.isEmpty(categoryJson)) {
            Flowable.just(categoryJson).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String category) throws Exception {
                    HomeCategoryCache homeCategoryCache = new HomeCategoryCache();
                    homeCategoryCache.setId(0L);
                    homeCategoryCache.setCategory(category);
                    getDaoSession().getHomeCategoryCacheDao().insertOrReplace(homeCategoryCache);
                }
            }, Functions.emptyConsumer());
        }
    }

    /**
     * 保存首页信息流到本地
     *
     * @param baseKey 首页信息流的key
     * @param data    服务器返回的信息流内容
     */
    public void saveHomeData(final String baseKey, final HomeListBean.HomeListDataBean data) {
        // combineLatest pairs the single baseKey with each list item as that item is emitted, so
        // apply runs once per item. Each run writes that item's rows and emits an empty string
        // that nobody uses.
        final Flowable<String> homeList = Flowable.combineLatest(Flowable.just(baseKey), Flowable.fromIterable(data.getDataList()),
                new BiFunction<String, HomeListBean.HomeListDataListItemBean, String>() {
                    @Override
                    public String apply(String tag, HomeListBean.HomeListDataListItemBean listItemBean) throws Exception {
                        Object obj = listItemBean.getContent();
                        // A video item stores its video row, and also its m3u8 info, mp4 info and
                        // topic when each is present.
                        if (obj instanceof VideoItemBean) {
                            VideoItemForDB videoItemForDB = VideoItemForDB.create((VideoItemBean) obj);
                            getDaoSession().getVideoItemForDBDao().insertOrReplace(videoItemForDB);
                            if (videoItemForDB.getM3u8() != null) {
                                getDaoSession().getVideoInfoBeanDao().insertOrReplace(videoItemForDB.getM3u8());
                            }
                            if (videoItemForDB.getMp4() != null) {
                                getDaoSession().getVideoInfoBeanDao().insertOrReplace(videoItemForDB.getMp4());
                            }
                            if (videoItemForDB.getVideoTopic() != null) {
                                getDaoSession().getVideoTopicDao().insertOrReplace(videoItemForDB.getVideoTopic());
                            }
                            // The relation row records feed key, item type and vid. loadHomeData
                            // later walks these rows in id order to rebuild the feed.
                            VideoItemRelation relation = new VideoItemRelation();
                            relation.setTag(tag);
                            relation.setType(listItemBean.getType());
                            relation.setContentId(videoItemForDB.getVid());
                            getDaoSession().getVideoItemRelationDao().insertOrReplace(relation);
                        } else if (obj instanceof VideoDetailBean.RecommendItemBean) {
                            VideoDetailBean.RecommendItemBean recommendItemBean = (VideoDetailBean.RecommendItemBean) obj;
                            if (recommendItemBean.getDataList() == null || recommendItemBean.getDataList().isEmpty()) {
                                return "";
                            }
                            TopicRecommendForDB recommendForDB = TopicRecommendForDB.create(tag, recommendItemBean);
                            getDaoSession().getTopicRecommendForDBDao().insertOrReplace(recommendForDB);
                            for (VideoDetailBean.RecommendTopicListItemBean item : recommendItemBean.getDataList()) {
                                TopicRecommendSubForDB subForDB = TopicRecommendSubForDB.create(item);
                                getDaoSession().getRecommendTopicBeanDao().insertOrReplace(subForDB.getContent());
                                getDaoSession().getTopicRecommendSubForDBDao().insertOrReplace(subForDB);
                                // Each topic gets a join row tied to the feed key, which
                                // deleteHomeHistory later clears by tag.
                                JoinTopicForDB joinTopicForDB = new JoinTopicForDB(tag, subForDB.getContentId());
                                getDaoSession().getJoinTopicForDBDao().insertOrReplace(joinTopicForDB);
                            }
                            VideoItemRelation relation = new VideoItemRelation();
                            relation.setTag(tag);
                            relation.setType(listItemBean.getType());
                            // For recommend items the content id is the feed key itself.
                            // loadHomeData finds the recommend row by matching its Tag against
                            // this value.
                            relation.setContentId(tag);
                            getDaoSession().getVideoItemRelationDao().insertOrReplace(relation);
                        }
                        // Content of any other type writes no rows and is only logged.
                        CoreLog.print("DB", "insertHomeData " + tag);
                        return "";
                    }
                }).subscribeOn(Schedulers.io());
        // The next-page parameters take the feed key as their tag, so loadHomeData and
        // deleteHomeHistory can find them by key. A null parameter skips this step.
        NextpageParamBean paramBean = data.getNextPageParam();
        Flowable<String> nextPage = null;
        if (paramBean != null) {
            paramBean.setTag(baseKey);
            nextPage = Flowable.just(paramBean).subscribeOn(Schedulers.io()).map(new Function<NextpageParamBean, String>() {
                @Override
                public String apply(NextpageParamBean nextpageParamBean) throws Exception {
                    getDaoSession().getNextpageParamBeanDao().insertOrReplace(nextpageParamBean);
                    CoreLog.print("DB", "insertHomeData NextpageParamBean");
                    return "";
                }
            });
        }
        if (nextPage != null) {
            // concat subscribes to each source only after the previous one completes. The key's
            // old rows are therefore deleted before any new row is written, and the next-page row
            // comes last. An error in any step ends the chain silently, and the later steps never
            // run.
            Flowable.concat(deleteHomeHistory(baseKey), homeList, nextPage).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        } else {
            Flowable.concat(deleteHomeHistory(baseKey), homeList).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
        }

    }

    /**
     * 从本地加载首页
     *
     * @param nextPageTag 首页信息流的key
     * @param callback 回调
     */
    public void loadHomeData(final String nextPageTag, final Callback2<HomeListBean.HomeListDataBean> callback) {
        // Runs on the io scheduler, so the callback is also invoked on that thread.
        Flowable.just(nextPageTag).subscribeOn(Schedulers.io()).map(new Function<String, Object>() {
            @Override
            public Object apply(String baseKey) throws Exception {

                List<VideoItemRelation> videoItemRelations = getDaoSession().getVideoItemRelationDao()
                        .queryBuilder()
                        .where(VideoItemRelationDao.Properties.tagProperty.eq(baseKey))
                        .orderAsc(VideoItemRelationDao.Properties.idProperty)
                        .build()
                        .list();
                // With no relation rows for the key, only the "推荐" key falls back to the bundled
                // "homerecommend" asset, parsed as a home list. Any other key, or an asset that
                // parses to null, reports null.
                if (videoItemRelations == null || videoItemRelations.isEmpty()) {
                    if ("推荐".equals(baseKey)) {
                        HomeListBean homeListBean = ResponseParser.parseHomeList(AssetReader.readFirstLine(LiveApplication.getInstance(), "homerecommend"));
                        if (homeListBean != null) {
                            callback.onResult(homeListBean.getData());
                        } else {
                            callback.onResult(null);
                        }
                    } else {
                        callback.onResult(null);
                    }
                    return new Object();
                }
                HomeListBean.HomeListDataBean data = new HomeListBean.HomeListDataBean();
                List<HomeListBean.HomeListDataListItemBean> dataLists = new ArrayList<>();
                for (final VideoItemRelation item : videoItemRelations) {
                    JsonBase obj = null;
                    // Type 2 rebuilds a video from its vid, and type 13 rebuilds a recommend list
                    // from the feed key stored as content id. Any other type is still added, with
                    // null content.
                    if (item.getType() == 2) {
                        //video
                        VideoItemForDB videoItemForDB = getDaoSession().getVideoItemForDBDao()
                                .queryBuilder()
                                .where(VideoItemForDBDao.Properties.vid.eq(item.getContentId()))
                                .build()
                                .unique();
                        obj = VideoItemForDB.convert(videoItemForDB);
                    } else if (item.getType() == 13) {
                        //recommend list
                        TopicRecommendForDB recommendForDB = getDaoSession().getTopicRecommendForDBDao()
                                .queryBuilder()
                                .where(TopicRecommendForDBDao.Properties.Tag.eq(item.getContentId()))
                                .build()
                                .unique();
                        obj = TopicRecommendForDB.convert(recommendForDB);
                    }
                    // Items are appended in relation-id order, one per relation row.
                    HomeListBean.HomeListDataListItemBean responseItem = new HomeListBean.HomeListDataListItemBean(item.getType(), obj);
                    dataLists.add(responseItem);


                }
                // A missing next-page row leaves the parameter null. greenDAO's unique() throws
                // when several rows match, here and in the lookups above. Because errors go to the
                // empty consumer, the callback is then never called.
                NextpageParamBean nextpageParamBean = getDaoSession().getNextpageParamBeanDao()
                        .queryBuilder()
                        .where(NextpageParamBeanDao.Properties.tag.eq(baseKey))
                        .build()
                        .unique();
                data.setNextPageParam(nextpageParamBean);
                data.setDataList(dataLists);
                callback.onResult(data);
                return new Object();
            }

        }).subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
    }

    /**
     * When subscribed, deletes the key's next-page, relation, recommend and join rows on the io
     * scheduler. Video, video-info, topic and recommend-sub rows are not touched. It re-emits the
     * key so that it can head the concat in saveHomeData.
     */
    private Flowable<String> deleteHomeHistory(String baseKey) {
        return Flowable.just(baseKey).subscribeOn(Schedulers.io()).doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                getDaoSession().getNextpageParamBeanDao()
                        .queryBuilder()
                        .where(NextpageParamBeanDao.Properties.tag.eq(s))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                getDaoSession().getVideoItemRelationDao()
                        .queryBuilder()
                        .where(VideoItemRelationDao.Properties.tagProperty.eq(s))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                getDaoSession().getTopicRecommendForDBDao()
                        .queryBuilder()
                        .where(TopicRecommendForDBDao.Properties.Tag.eq(s))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                getDaoSession().getJoinTopicForDBDao()
                        .queryBuilder()
                        .where(JoinTopicForDBDao.Properties.tag.eq(s))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                CoreLog.print("DB", "deleteHistory " + s);
            }
        });
    }

    /**
     * 用于返回的异步任务
     *
     * @param <T> 类型
     */
    public interface Callback2<T> {
        /**
         * 结果回调
         *
         * @param result 数据结果
         */
        void onResult(T result);
    }
}
