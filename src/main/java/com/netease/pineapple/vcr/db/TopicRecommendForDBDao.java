/*
 * Maps TopicRecommendForDB objects, which hold a tag key and a title, to the
 * TOPIC_RECOMMEND_FOR_DB table through greenDAO's AbstractDao. Unlike the plain DAOs, it keeps the
 * VcrDaoSession it was built with and hands it to each entity the base class attaches, so loaded
 * entities hold a session. Writes go through bindValues and loads go through readEntity, both
 * using column position 0 for TAG and 1 for TITLE.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.TopicRecommendForDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for TopicRecommendForDB rows: a cached recommendation block keyed by its tag.
 */
public class TopicRecommendForDBDao extends AbstractDao<TopicRecommendForDB, String> {

    public static final String TABLENAME = "TOPIC_RECOMMEND_FOR_DB";

    /**
     * Properties of entity TopicRecommendForDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Tag = new Property(0, String.class, "tag", true, "TAG");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    }

    /**
     * Set once in the constructor and used only to pass the session to entities in attachEntity.
     */
    private VcrDaoSession daoSession;

    public TopicRecommendForDBDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TITLE has no NOT NULL, so a null title is stored as NULL and read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_RECOMMEND_FOR_DB\" (" + //
                "\"TAG\" TEXT PRIMARY KEY NOT NULL," + // 0: tag
                "\"TITLE\" TEXT);"); // 1: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_RECOMMEND_FOR_DB\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicRecommendForDB entity) {
        // Needed because the statement is reused between entities; without it, a null title would
        // keep the previous row's title.
        stmt.clearBindings();

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(1, tag);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicRecommendForDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(TopicRecommendForDB entity) {
        // The base attach runs first, and only then does the entity receive the session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public TopicRecommendForDB readEntity(Cursor cursor, int offset) {
        TopicRecommendForDB entity = new TopicRecommendForDB();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TopicRecommendForDB entity, int offset) {
        entity.setTag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // The isNull check turns a NULL title into null rather than depending on what getString
        // returns for NULL.
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(TopicRecommendForDB entity, long rowId) {
        // The tag is the key, so the rowId from the insert is ignored.
        return entity.getTag();
    }

    @Override
    public String getKey(TopicRecommendForDB entity) {
        return entity != null ? entity.getTag() : null;
    }

    @Override
    public boolean hasKey(TopicRecommendForDB entity) {
        return entity.getTag() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
