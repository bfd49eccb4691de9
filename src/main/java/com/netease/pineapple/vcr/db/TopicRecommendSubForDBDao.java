/*
 * Maps TopicRecommendSubForDB objects, which hold a contentId key and an int type, to
 * TOPIC_RECOMMEND_SUB_FOR_DB. It also answers the to-many lookup that lists the entries belonging
 * to one recommendation tag. That lookup joins this table's key to the topicId column of
 * JoinTopicForDB and filters on the joined row's tag. The query is built once and reused with a
 * new parameter on each call. Like the other session-aware DAOs, it passes its VcrDaoSession to
 * each attached entity.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.JoinTopicForDB;
import com.netease.pineapple.vcr.entity.TopicRecommendSubForDB;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for TopicRecommendSubForDB rows: an entry of a recommendation block keyed by its topic id.
 */
public class TopicRecommendSubForDBDao extends AbstractDao<TopicRecommendSubForDB, String> {

    public static final String TABLENAME = "TOPIC_RECOMMEND_SUB_FOR_DB";

    /**
     * Properties of entity TopicRecommendSubForDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ContentId = new Property(0, String.class, "contentId", true, "CONTENT_ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
    }

    private VcrDaoSession daoSession;

    /**
     * Built lazily on the first lookup and reused by every later call, from any thread.
     */
    private Query<TopicRecommendSubForDB> topicRecommendForDB_DataListQuery;

    public TopicRecommendSubForDBDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE is INTEGER NOT NULL because it comes from a primitive int, which is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_RECOMMEND_SUB_FOR_DB\" (" + //
                "\"CONTENT_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: contentId
                "\"TYPE\" INTEGER NOT NULL);"); // 1: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_RECOMMEND_SUB_FOR_DB\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicRecommendSubForDB entity) {
        stmt.clearBindings();

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(1, contentId);
        }
        // Bound unconditionally, since an int can't be null; a type of 3 is stored as 3.
        stmt.bindLong(2, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicRecommendSubForDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(TopicRecommendSubForDB entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TopicRecommendSubForDB readEntity(Cursor cursor, int offset) {
        TopicRecommendSubForDB entity = new TopicRecommendSubForDB();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopicRecommendSubForDB entity, int offset) {
        entity.setContentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No isNull check is needed here because the TYPE column is NOT NULL.
        entity.setType(cursor.getInt(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(TopicRecommendSubForDB entity, long rowId) {
        // The contentId is the key, so the rowId is ignored.
        return entity.getContentId();
    }

    @Override
    public String getKey(TopicRecommendSubForDB entity) {
        return entity != null ? entity.getContentId() : null;
    }

    @Override
    public boolean hasKey(TopicRecommendSubForDB entity) {
        return entity.getContentId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "dataList" to-many relationship of TopicRecommendForDB. */
    public List<TopicRecommendSubForDB> _queryTopicRecommendForDB_DataList(String tag) {
        // The lock covers only the null check and the build, so threads racing on the first call
        // still build the query once.
        synchronized (this) {
            if (topicRecommendForDB_DataListQuery == null) {
                QueryBuilder<TopicRecommendSubForDB> queryBuilder = queryBuilder();
                // join with only a destination property matches this entity's primary key,
                // CONTENT_ID, against JoinTopicForDB.topicId, and the where condition applies to
                // the joined table.
                queryBuilder.join(JoinTopicForDB.class, JoinTopicForDBDao.Properties.topicId)
                        .where(JoinTopicForDBDao.Properties.tag.eq(tag));
                topicRecommendForDB_DataListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting its
        // parameter does not disturb other threads.
        Query<TopicRecommendSubForDB> query = topicRecommendForDB_DataListQuery.forCurrentThread();
        // The built query keeps the tag from the call that built it, so parameter 0 is overwritten
        // on every call. Example: built with tag "a", a later call with "b" sets parameter 0 to
        // "b" and lists only rows joined to tag "b".
        query.setParameter(0, tag);
        return query.list();
    }
}
