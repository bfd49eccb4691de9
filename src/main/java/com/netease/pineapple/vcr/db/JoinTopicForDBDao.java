/*
 * Persists JoinTopicForDB link rows, each pairing a TAG string with a TOPIC_ID string in a table
 * with no declared key. The key type is Void, so readKey, getKey and updateKeyAfterInsert return
 * null and hasKey returns false. Rows can be inserted and read back, but no key for any row is
 * ever reported. Both columns may be NULL, and nothing in the table stops the same pair from being
 * stored twice.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.JoinTopicForDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for JoinTopicForDB rows, which join a recommendation block (tag) to its topics; no primary key.
 */
public class JoinTopicForDBDao extends AbstractDao<JoinTopicForDB, Void> {

    public static final String TABLENAME = "JOIN_TOPIC_FOR_DB";

    /**
     * Properties of entity JoinTopicForDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither property is marked as the primary key (the fourth argument is false for both),
         * which is why the DAO's key type is Void.
         */
        public final static Property tag = new Property(0, String.class, "tag", false, "TAG");
        public final static Property topicId = new Property(1, String.class, "topicId", false, "TOPIC_ID");
    }

    public JoinTopicForDBDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column is NOT NULL, PRIMARY KEY or UNIQUE. SQLite still gives each row a hidden
        // rowid, but this DAO never reads it.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_TOPIC_FOR_DB\" (" + //
                "\"TAG\" TEXT," + // 0: tag
                "\"TOPIC_ID\" TEXT);"); // 1: topicId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_TOPIC_FOR_DB\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinTopicForDB entity) {
        // Clears the previous bindings first, so a null tag or topicId reaches the row as NULL,
        // not as the prior entity's text.
        stmt.clearBindings();

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(1, tag);
        }

        String topicId = entity.getTopicId();
        if (topicId != null) {
            stmt.bindString(2, topicId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinTopicForDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null whatever the cursor holds, since no column serves as a key.
        return null;
    }

    @Override
    public JoinTopicForDB readEntity(Cursor cursor, int offset) {
        JoinTopicForDB entity = new JoinTopicForDB();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, JoinTopicForDB entity, int offset) {
        // tag sits at offset+0 and topicId at offset+1, matching the CREATE order and the
        // Properties ordinals.
        entity.setTag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTopicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * The row id from the insert is dropped because the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(JoinTopicForDB entity, long rowId) {
        // Not supported for entities without a primary key
        return null;
    }

    @Override
    public Void getKey(JoinTopicForDB entity) {
        // Null for every entity, so identity scope caching cannot tell two rows apart by key.
        return null;
    }

    @Override
    public boolean hasKey(JoinTopicForDB entity) {
        // Not supported for entities without a primary key
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
