/*
 * Maps HomeCategoryCache objects to rows of a two-column table: a nullable Long key in _id and the
 * JSON text in CATEGORY. greenDAO calls bindValues to fill insert and update statements by
 * position, and calls readEntity and readKey to rebuild objects from a cursor at a given column
 * offset. Because _id is an INTEGER PRIMARY KEY, an insert with a null id lets SQLite choose the
 * row id, and updateKeyAfterInsert writes it back onto the object.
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
 * DAO for HomeCategoryCache: the cached category list JSON.
 */
public class HomeCategoryCacheDao extends AbstractDao<HomeCategoryCache, Long> {

    public static final String TABLENAME = "HOME_CATEGORY_CACHE";

    /**
     * Properties of entity HomeCategoryCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal 0 and column _id must line up with bind slot 1 and cursor offset+0 below.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property category = new Property(1, String.class, "category", false, "CATEGORY");
    }

    public HomeCategoryCacheDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS
        // "HOME_CATEGORY_CACHE" (...). With false, the text is spliced in empty.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_CATEGORY_CACHE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"CATEGORY\" TEXT);"); // 1: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_CATEGORY_CACHE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeCategoryCache entity) {
        // The statement is reused between entities. A null field is skipped, not bound, so without
        // this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Left unbound when id is null, so an insert gives SQLite the choice of key.
            stmt.bindLong(1, id);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(2, category);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeCategoryCache entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeCategoryCache readEntity(Cursor cursor, int offset) {
        HomeCategoryCache entity = new HomeCategoryCache();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeCategoryCache entity, int offset) {
        // Each field is null-checked, so NULL CATEGORY text comes back as null, not an empty
        // string.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(HomeCategoryCache entity, long rowId) {
        // Receives the new row id after an insert. Storing it lets a later update or delete of
        // this same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeCategoryCache entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HomeCategoryCache entity) {
        // Unlike getKey, this does not guard against a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
