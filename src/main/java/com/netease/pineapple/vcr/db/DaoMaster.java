/*
 * Ties this package's greenDAO DAOs together. The static helpers run each DAO's table DDL, and the
 * constructor registers each DAO class so the base class builds a config per table in
 * daoConfigMap. newSession hands that map to a VcrDaoSession. A database is opened through a
 * subclass of OpenHelper, whose onCreate builds every table in a new file; a DaoMaster is then
 * made on that database and sessions are taken from it. The create, drop and register lists all
 * name the same fourteen DAOs and must stay in step.
 */
package com.netease.pineapple.vcr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's database: knows the schema version and the DAOs of VcrDaoSession, creates
 * and drops their tables, and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given both to AbstractDaoMaster and to OpenHelper. Raising it makes the platform call
     * onUpgrade on existing files, and what an upgrade does is left to the OpenHelper subclass.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, a table that is already there makes execSQL throw partway
        // through the list. With true, such tables are skipped.
        HomeCategoryCacheDao.createTable(db, ifNotExists);
        LikeInfoDbBeanDao.createTable(db, ifNotExists);
        PushMsgDbBeanDao.createTable(db, ifNotExists);
        SubscribeInfoDbBeanDao.createTable(db, ifNotExists);
        ViewedVideoDbBeanDao.createTable(db, ifNotExists);
        JoinTopicForDBDao.createTable(db, ifNotExists);
        NextpageParamBeanDao.createTable(db, ifNotExists);
        RecommendTopicBeanDao.createTable(db, ifNotExists);
        TopicRecommendForDBDao.createTable(db, ifNotExists);
        TopicRecommendSubForDBDao.createTable(db, ifNotExists);
        VideoInfoBeanDao.createTable(db, ifNotExists);
        VideoItemForDBDao.createTable(db, ifNotExists);
        VideoItemRelationDao.createTable(db, ifNotExists);
        VideoTopicDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, the first missing table throws, and the tables dropped before it
        // stay dropped.
        HomeCategoryCacheDao.dropTable(db, ifExists);
        LikeInfoDbBeanDao.dropTable(db, ifExists);
        PushMsgDbBeanDao.dropTable(db, ifExists);
        SubscribeInfoDbBeanDao.dropTable(db, ifExists);
        ViewedVideoDbBeanDao.dropTable(db, ifExists);
        JoinTopicForDBDao.dropTable(db, ifExists);
        NextpageParamBeanDao.dropTable(db, ifExists);
        RecommendTopicBeanDao.dropTable(db, ifExists);
        TopicRecommendForDBDao.dropTable(db, ifExists);
        TopicRecommendSubForDBDao.dropTable(db, ifExists);
        VideoInfoBeanDao.dropTable(db, ifExists);
        VideoItemForDBDao.dropTable(db, ifExists);
        VideoItemRelationDao.dropTable(db, ifExists);
        VideoTopicDao.dropTable(db, ifExists);
    }

    /**
     * Adapts a platform SQLiteDatabase to greenDAO's Database interface so both constructors share
     * one registration path.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each DAO has to be registered here, because a session only gets the configs that are
        // placed in daoConfigMap at this point.
        super(db, SCHEMA_VERSION);
        registerDaoClass(HomeCategoryCacheDao.class);
        registerDaoClass(LikeInfoDbBeanDao.class);
        registerDaoClass(PushMsgDbBeanDao.class);
        registerDaoClass(SubscribeInfoDbBeanDao.class);
        registerDaoClass(ViewedVideoDbBeanDao.class);
        registerDaoClass(JoinTopicForDBDao.class);
        registerDaoClass(NextpageParamBeanDao.class);
        registerDaoClass(RecommendTopicBeanDao.class);
        registerDaoClass(TopicRecommendForDBDao.class);
        registerDaoClass(TopicRecommendSubForDBDao.class);
        registerDaoClass(VideoInfoBeanDao.class);
        registerDaoClass(VideoItemForDBDao.class);
        registerDaoClass(VideoItemRelationDao.class);
        registerDaoClass(VideoTopicDao.class);
    }

    @Override
    public VcrDaoSession newSession() {
        // Session scope means that, within one session, loading the same key twice returns the
        // same entity object.
        return new VcrDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public VcrDaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick another identity scope, for example none, when cached objects are
        // not wanted.
        return new VcrDaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; subclasses
     * decide what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Shares SCHEMA_VERSION with the master, so the version stored in the file matches the
            // tables these DAOs expect.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is enough because onCreate runs only for a database that has no tables yet.
            createAllTables(db, false);
        }
    }
}
