/*
 * Maps VideoItemRelation objects to VIDEO_ITEM_RELATION, where each row ties a tag and an int type
 * to a contentId. It is the only DAO here with a Long key, backed by an INTEGER PRIMARY KEY column
 * named _id, which SQLite uses as the rowid, so the database can assign keys. After an insert, the
 * base class calls updateKeyAfterInsert, which copies the assigned rowid into the entity.
 * bindValues and readEntity share the column order _id, TAG, TYPE, CONTENT_ID.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.VideoItemRelation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for VideoItemRelation rows: the entries of a cached list in insertion order.
 */
public class VideoItemRelationDao extends AbstractDao<VideoItemRelation, Long> {

    public static final String TABLENAME = "VIDEO_ITEM_RELATION";

    /**
     * Properties of entity VideoItemRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boxed Long type lets the id be null before the first insert.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property tagProperty = new Property(1, String.class, "tag", false, "TAG");
        public final static Property typeProperty = new Property(2, int.class, "type", false, "TYPE");
        public final static Property contentIdProperty = new Property(3, String.class, "contentId", false, "CONTENT_ID");
    }

    public VideoItemRelationDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no NOT NULL, so an unbound id is NULL and SQLite assigns the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ITEM_RELATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TAG\" TEXT," + // 1: tag
                "\"TYPE\" INTEGER NOT NULL," + // 2: type
                "\"CONTENT_ID\" TEXT);"); // 3: contentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ITEM_RELATION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoItemRelation entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bound only when present; leaving it out on insert is what lets SQLite pick the key.
            stmt.bindLong(1, id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }
        stmt.bindLong(3, entity.getType());

        String contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindString(4, contentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoItemRelation entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null; otherwise getLong is boxed to Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoItemRelation readEntity(Cursor cursor, int offset) {
        VideoItemRelation entity = new VideoItemRelation();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoItemRelation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setContentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoItemRelation entity, long rowId) {
        // Example: an entity inserted with a null id gets rowid 7 from SQLite, so this sets its id
        // to 7 and returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoItemRelation entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoItemRelation entity) {
        // A new entity has no key until the insert has written its rowid back.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
