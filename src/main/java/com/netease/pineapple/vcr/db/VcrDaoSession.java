/*
 * Builds one greenDAO session over a database: for each of the fourteen entity tables it clones
 * the shared per-DAO configuration, gives the clone an identity cache of the requested scope,
 * creates the DAO bound to this session and registers it under its entity class. The constructor
 * keeps that order because each DAO takes its identity scope from its config when built, and
 * registration is what lets the base session's generic insert, load and query methods find the DAO
 * for an entity. Callers reach the DAOs through the getters or through the base session's lookup
 * by entity class.
 */
package com.netease.pineapple.vcr.db;

import com.netease.pineapple.vcr.entity.JoinTopicForDB;
import com.netease.pineapple.vcr.entity.NextpageParamBean;
import com.netease.pineapple.vcr.entity.RecommendTopicBean;
import com.netease.pineapple.vcr.entity.TopicRecommendForDB;
import com.netease.pineapple.vcr.entity.TopicRecommendSubForDB;
import com.netease.pineapple.vcr.entity.VideoInfoBean;
import com.netease.pineapple.vcr.entity.VideoItemForDB;
import com.netease.pineapple.vcr.entity.VideoItemRelation;
import com.netease.pineapple.vcr.entity.VideoTopic;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Creates the DAOs of all entities and registers them with this session.
 */
public class VcrDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DaoConfigs; each carries the table metadata plus an identity scope
     * created for this session, so entity caches are not shared with other sessions built from the
     * same map.
     */
    private final DaoConfig homeCategoryCacheConfig;
    private final DaoConfig likeInfoDbBeanConfig;
    private final DaoConfig pushMsgDbBeanConfig;
    private final DaoConfig subscribeInfoDbBeanConfig;
    private final DaoConfig viewedVideoDbBeanConfig;
    private final DaoConfig joinTopicForDBConfig;
    private final DaoConfig nextpageParamBeanConfig;
    private final DaoConfig recommendTopicBeanConfig;
    private final DaoConfig topicRecommendForDBConfig;
    private final DaoConfig topicRecommendSubForDBConfig;
    private final DaoConfig videoInfoBeanConfig;
    private final DaoConfig videoItemForDBConfig;
    private final DaoConfig videoItemRelationConfig;
    private final DaoConfig videoTopicConfig;

    /**
     * One DAO per entity, created once in the constructor and fixed for the session's life; each
     * writes through the Database given to super and caches through its config's identity scope.
     */
    private final HomeCategoryCacheDao homeCategoryCacheDao;
    private final LikeInfoDbBeanDao likeInfoDbBeanDao;
    private final PushMsgDbBeanDao pushMsgDbBeanDao;
    private final SubscribeInfoDbBeanDao subscribeInfoDbBeanDao;
    private final ViewedVideoDbBeanDao viewedVideoDbBeanDao;
    private final JoinTopicForDBDao joinTopicForDBDao;
    private final NextpageParamBeanDao nextpageParamBeanDao;
    private final RecommendTopicBeanDao recommendTopicBeanDao;
    private final TopicRecommendForDBDao topicRecommendForDBDao;
    private final TopicRecommendSubForDBDao topicRecommendSubForDBDao;
    private final VideoInfoBeanDao videoInfoBeanDao;
    private final VideoItemForDBDao videoItemForDBDao;
    private final VideoItemRelationDao videoItemRelationDao;
    private final VideoTopicDao videoTopicDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below, or get returns null and the
     * clone call throws a NullPointerException; type picks the identity scope, None turning entity
     * caching off and Session keeping one instance per key for this session.
     */
    public VcrDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, whose transaction helpers such as runInTx run on
        // it.
        super(db);

        // Clones before initializing, so the identity scope is set on this session's copy and the
        // template config in the map stays untouched for the next session.
        homeCategoryCacheConfig = daoConfigMap.get(HomeCategoryCacheDao.class).clone();
        // Must come before the DAOs are built, because each DAO reads the identity scope from its
        // config in its constructor; a DAO built first would run without the cache.
        homeCategoryCacheConfig.initIdentityScope(type);

        likeInfoDbBeanConfig = daoConfigMap.get(LikeInfoDbBeanDao.class).clone();
        likeInfoDbBeanConfig.initIdentityScope(type);

        pushMsgDbBeanConfig = daoConfigMap.get(PushMsgDbBeanDao.class).clone();
        pushMsgDbBeanConfig.initIdentityScope(type);

        subscribeInfoDbBeanConfig = daoConfigMap.get(SubscribeInfoDbBeanDao.class).clone();
        subscribeInfoDbBeanConfig.initIdentityScope(type);

        viewedVideoDbBeanConfig = daoConfigMap.get(ViewedVideoDbBeanDao.class).clone();
        viewedVideoDbBeanConfig.initIdentityScope(type);

        joinTopicForDBConfig = daoConfigMap.get(JoinTopicForDBDao.class).clone();
        joinTopicForDBConfig.initIdentityScope(type);

        nextpageParamBeanConfig = daoConfigMap.get(NextpageParamBeanDao.class).clone();
        nextpageParamBeanConfig.initIdentityScope(type);

        recommendTopicBeanConfig = daoConfigMap.get(RecommendTopicBeanDao.class).clone();
        recommendTopicBeanConfig.initIdentityScope(type);

        topicRecommendForDBConfig = daoConfigMap.get(TopicRecommendForDBDao.class).clone();
        topicRecommendForDBConfig.initIdentityScope(type);

        topicRecommendSubForDBConfig = daoConfigMap.get(TopicRecommendSubForDBDao.class).clone();
        topicRecommendSubForDBConfig.initIdentityScope(type);

        videoInfoBeanConfig = daoConfigMap.get(VideoInfoBeanDao.class).clone();
        videoInfoBeanConfig.initIdentityScope(type);

        videoItemForDBConfig = daoConfigMap.get(VideoItemForDBDao.class).clone();
        videoItemForDBConfig.initIdentityScope(type);

        videoItemRelationConfig = daoConfigMap.get(VideoItemRelationDao.class).clone();
        videoItemRelationConfig.initIdentityScope(type);

        videoTopicConfig = daoConfigMap.get(VideoTopicDao.class).clone();
        videoTopicConfig.initIdentityScope(type);

        // Built only after every config has its scope; passing this gives each DAO its session
        // even though the session is not complete until registration below finishes.
        homeCategoryCacheDao = new HomeCategoryCacheDao(homeCategoryCacheConfig, this);
        likeInfoDbBeanDao = new LikeInfoDbBeanDao(likeInfoDbBeanConfig, this);
        pushMsgDbBeanDao = new PushMsgDbBeanDao(pushMsgDbBeanConfig, this);
        subscribeInfoDbBeanDao = new SubscribeInfoDbBeanDao(subscribeInfoDbBeanConfig, this);
        viewedVideoDbBeanDao = new ViewedVideoDbBeanDao(viewedVideoDbBeanConfig, this);
        joinTopicForDBDao = new JoinTopicForDBDao(joinTopicForDBConfig, this);
        nextpageParamBeanDao = new NextpageParamBeanDao(nextpageParamBeanConfig, this);
        recommendTopicBeanDao = new RecommendTopicBeanDao(recommendTopicBeanConfig, this);
        topicRecommendForDBDao = new TopicRecommendForDBDao(topicRecommendForDBConfig, this);
        topicRecommendSubForDBDao = new TopicRecommendSubForDBDao(topicRecommendSubForDBConfig, this);
        videoInfoBeanDao = new VideoInfoBeanDao(videoInfoBeanConfig, this);
        videoItemForDBDao = new VideoItemForDBDao(videoItemForDBConfig, this);
        videoItemRelationDao = new VideoItemRelationDao(videoItemRelationConfig, this);
        videoTopicDao = new VideoTopicDao(videoTopicConfig, this);

        // Maps each entity class to its DAO inside the base session; without it, session calls
        // such as insert(entity) or load(Class, key) throw because no DAO is found for that class.
        registerDao(HomeCategoryCache.class, homeCategoryCacheDao);
        registerDao(LikeInfoDbBean.class, likeInfoDbBeanDao);
        registerDao(PushMsgDbBean.class, pushMsgDbBeanDao);
        registerDao(SubscribeInfoDbBean.class, subscribeInfoDbBeanDao);
        registerDao(ViewedVideoDbBean.class, viewedVideoDbBeanDao);
        registerDao(JoinTopicForDB.class, joinTopicForDBDao);
        registerDao(NextpageParamBean.class, nextpageParamBeanDao);
        registerDao(RecommendTopicBean.class, recommendTopicBeanDao);
        registerDao(TopicRecommendForDB.class, topicRecommendForDBDao);
        registerDao(TopicRecommendSubForDB.class, topicRecommendSubForDBDao);
        registerDao(VideoInfoBean.class, videoInfoBeanDao);
        registerDao(VideoItemForDB.class, videoItemForDBDao);
        registerDao(VideoItemRelation.class, videoItemRelationDao);
        registerDao(VideoTopic.class, videoTopicDao);

    }


    /**
     * Each getter returns the same DAO instance on every call; the push message and viewed video
     * DAOs are reached through the base session's getDao(Class).
     */
    public HomeCategoryCacheDao getHomeCategoryCacheDao() {
        return homeCategoryCacheDao;
    }

    public LikeInfoDbBeanDao getLikeInfoDbBeanDao() {
        return likeInfoDbBeanDao;
    }

    public SubscribeInfoDbBeanDao getSubscribeInfoDbBeanDao() {
        return subscribeInfoDbBeanDao;
    }


    public JoinTopicForDBDao getJoinTopicForDBDao() {
        return joinTopicForDBDao;
    }

    public NextpageParamBeanDao getNextpageParamBeanDao() {
        return nextpageParamBeanDao;
    }

    public RecommendTopicBeanDao getRecommendTopicBeanDao() {
        return recommendTopicBeanDao;
    }

    public TopicRecommendForDBDao getTopicRecommendForDBDao() {
        return topicRecommendForDBDao;
    }

    public TopicRecommendSubForDBDao getTopicRecommendSubForDBDao() {
        return topicRecommendSubForDBDao;
    }

    public VideoInfoBeanDao getVideoInfoBeanDao() {
        return videoInfoBeanDao;
    }

    public VideoItemForDBDao getVideoItemForDBDao() {
        return videoItemForDBDao;
    }

    public VideoItemRelationDao getVideoItemRelationDao() {
        return videoItemRelationDao;
    }

    public VideoTopicDao getVideoTopicDao() {
        return videoTopicDao;
    }
}
