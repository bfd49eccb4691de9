/*
 * Stores SubscribeInfoDbBean objects, which hold a text tid and a subscribed flag, in the
 * SUBSCRIBE_INFO_DB_BEAN table through greenDAO's AbstractDao. The base class calls bindValues to
 * write rows and readEntity to rebuild them from a cursor. The tid is both the primary key and the
 * identity the base class tracks, so each tid holds at most one row. Column positions 0 and 1 are
 * shared by the Properties ordinals, the table definition, the bind indices (position plus one)
 * and the cursor offsets.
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
 * DAO for SubscribeInfoDbBean rows keyed by tid.
 */
public class SubscribeInfoDbBeanDao extends AbstractDao<SubscribeInfoDbBean, String> {

    public static final String TABLENAME = "SUBSCRIBE_INFO_DB_BEAN";

    /**
     * Properties of entity SubscribeInfoDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Tid = new Property(0, String.class, "tid", true, "TID");
        public final static Property Subscribed = new Property(1, boolean.class, "subscribed", false, "SUBSCRIBED");
    }

    public SubscribeInfoDbBeanDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TID is TEXT PRIMARY KEY NOT NULL, so a plain insert of a tid that is already present
        // fails on the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SUBSCRIBE_INFO_DB_BEAN\" (" + //
                "\"TID\" TEXT PRIMARY KEY NOT NULL," + // 0: tid
                "\"SUBSCRIBED\" INTEGER NOT NULL);"); // 1: subscribed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUBSCRIBE_INFO_DB_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeInfoDbBean entity) {
        // Resets every parameter to NULL so a null tid does not inherit the last bound value. With
        // a null tid, the NOT NULL key then rejects the row.
        stmt.clearBindings();

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(1, tid);
        }
        // Example: subscribed true binds 1 at index 2, and readEntity reads it back as true
        // through getShort != 0.
        stmt.bindLong(2, entity.isSubscribed() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeInfoDbBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SubscribeInfoDbBean readEntity(Cursor cursor, int offset) {
        SubscribeInfoDbBean entity = new SubscribeInfoDbBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SubscribeInfoDbBean entity, int offset) {
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSubscribed(cursor.getShort(offset + 1) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(SubscribeInfoDbBean entity, long rowId) {
        // The key comes from tid itself, and rowId is not used.
        return entity.getTid();
    }

    @Override
    public String getKey(SubscribeInfoDbBean entity) {
        return entity != null ? entity.getTid() : null;
    }

    @Override
    public boolean hasKey(SubscribeInfoDbBean entity) {
        return entity.getTid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
