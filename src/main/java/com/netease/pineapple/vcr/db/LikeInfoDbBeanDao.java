/*
 * Stores one like flag per video, with VID as a NOT NULL text primary key and LIKE as a NOT NULL
 * integer. bindValues writes the boolean as 1 or 0, and readEntity turns any non-zero value back
 * into true, so the flag survives a round trip. The key comes from the entity and not from SQLite,
 * so the vid has to be set before insert; updateKeyAfterInsert simply hands it back.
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
 * DAO for LikeInfoDbBean rows keyed by vid.
 */
public class LikeInfoDbBeanDao extends AbstractDao<LikeInfoDbBean, String> {

    public static final String TABLENAME = "LIKE_INFO_DB_BEAN";

    /**
     * Properties of entity LikeInfoDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property vid = new Property(0, String.class, "vid", true, "VID");
        /**
         * Declared as a primitive boolean, so the column is never NULL and needs no null check
         * when read.
         */
        public final static Property like = new Property(1, boolean.class, "like", false, "LIKE");
    }

    public LikeInfoDbBeanDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A null vid is left unbound by bindValues and so reaches SQLite as NULL, which the NOT
        // NULL on VID rejects.
        db.execSQL("CREATE TABLE " + constraint + "\"LIKE_INFO_DB_BEAN\" (" + //
                "\"VID\" TEXT PRIMARY KEY NOT NULL," + // 0: vid
                "\"LIKE\" INTEGER NOT NULL);"); // 1: like
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIKE_INFO_DB_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LikeInfoDbBean entity) {
        stmt.clearBindings();

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(1, vid);
        }
        // Always bound because the column is NOT NULL: true is stored as 1, false as 0.
        stmt.bindLong(2, entity.isLike() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LikeInfoDbBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset+0 holds VID; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public LikeInfoDbBean readEntity(Cursor cursor, int offset) {
        LikeInfoDbBean entity = new LikeInfoDbBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LikeInfoDbBean entity, int offset) {
        entity.setVid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // getShort compared with 0, so a stored 1 gives true and 0 gives false. No isNull check is
        // needed because the column is NOT NULL.
        entity.setLike(cursor.getShort(offset + 1) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(LikeInfoDbBean entity, long rowId) {
        // The SQLite row id is ignored, and the text key already on the entity is returned
        // unchanged.
        return entity.getVid();
    }

    @Override
    public String getKey(LikeInfoDbBean entity) {
        return entity != null ? entity.getVid() : null;
    }

    @Override
    public boolean hasKey(LikeInfoDbBean entity) {
        // A fresh LikeInfoDbBean has a null vid, so it counts as having no key until one is set.
        return entity.getVid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
