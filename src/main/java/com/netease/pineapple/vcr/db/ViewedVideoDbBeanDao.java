/*
 * Maps ViewedVideoDbBean objects to the two-column VIEWED_VIDEO_DB_BEAN table for greenDAO,
 * binding them into statements and reading them back from cursors. Column order is shared by the
 * Properties ordinals, the CREATE TABLE list, the bind indexes and the cursor offsets: VID first,
 * VIEWED_TIME second. The vid string is the primary key, so each vid can have at most one row.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for ViewedVideoDbBean rows keyed by vid.
 */
public class ViewedVideoDbBeanDao extends AbstractDao<ViewedVideoDbBean, String> {

    public static final String TABLENAME = "VIEWED_VIDEO_DB_BEAN";

    /**
     * Properties of entity ViewedVideoDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property vidProperty = new Property(0, String.class, "vid", true, "VID");
        /**
         * viewed_time is a primitive long, so it can never be null and maps to an INTEGER NOT NULL
         * column.
         */
        public final static Property viewed_timeProperty = new Property(1, long.class, "viewed_time", false, "VIEWED_TIME");
    }

    public ViewedVideoDbBeanDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIEWED_VIDEO_DB_BEAN\" (" + //
                "\"VID\" TEXT PRIMARY KEY NOT NULL," + // 0: vid
                "\"VIEWED_TIME\" INTEGER NOT NULL);"); // 1: viewed_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIEWED_VIDEO_DB_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ViewedVideoDbBean entity) {
        // Cleared so a null vid binds as NULL rather than a value left over from an earlier
        // entity.
        stmt.clearBindings();

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(1, vid);
        }
        // Bound unconditionally because a primitive long always has a value; a bean never given a
        // time stores 0.
        stmt.bindLong(2, entity.getViewed_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ViewedVideoDbBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, which is what greenDAO needs to match a
        // row to a cached entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ViewedVideoDbBean readEntity(Cursor cursor, int offset) {
        ViewedVideoDbBean entity = new ViewedVideoDbBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ViewedVideoDbBean entity, int offset) {
        entity.setVid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Offset plus one is the second column; its NOT NULL constraint means no null check is
        // needed here.
        entity.setViewed_time(cursor.getLong(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(ViewedVideoDbBean entity, long rowId) {
        // Returns the vid instead of the SQLite rowId, since the table is keyed by that string.
        return entity.getVid();
    }

    @Override
    public String getKey(ViewedVideoDbBean entity) {
        return entity != null ? entity.getVid() : null;
    }

    @Override
    public boolean hasKey(ViewedVideoDbBean entity) {
        return entity.getVid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
