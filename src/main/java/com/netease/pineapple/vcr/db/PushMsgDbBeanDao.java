/*
 * Keeps push message records in a five-column table: _id is an INTEGER PRIMARY KEY, and TYPE,
 * TARGET, PLATFORM and SHOWED are nullable text. Inserting an entity with a null id leaves slot 1
 * unbound, so SQLite picks a row id, usually one above the largest present, and
 * updateKeyAfterInsert copies it onto the entity. The text fields all follow one rule: null on the
 * object becomes NULL in the row, and NULL read back becomes null again.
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
 * DAO for PushMsgDbBean rows, numbered in arrival order.
 */
public class PushMsgDbBeanDao extends AbstractDao<PushMsgDbBean, Long> {

    public static final String TABLENAME = "PUSH_MSG_DB_BEAN";

    /**
     * Properties of entity PushMsgDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These property names start with a capital letter, unlike the lowercase names in the
         * other DAOs here, so query code refers to Properties.Id, Properties.Type and so on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Target = new Property(2, String.class, "target", false, "TARGET");
        public final static Property Platform = new Property(3, String.class, "platform", false, "PLATFORM");
        public final static Property Showed = new Property(4, String.class, "showed", false, "SHOWED");
    }

    public PushMsgDbBeanDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides _id is constrained, so an entity with every text field null can still
        // be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG_DB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TARGET\" TEXT," + // 2: target
                "\"PLATFORM\" TEXT," + // 3: platform
                "\"SHOWED\" TEXT);"); // 4: showed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG_DB_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMsgDbBean entity) {
        // The statement is reused, and null fields are skipped instead of bound. Clearing first
        // makes them NULL, not leftovers from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bound only when the entity already has an id; otherwise the key is left for SQLite
            // to assign.
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(3, target);
        }

        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(4, platform);
        }

        String showed = entity.getShowed();
        if (showed != null) {
            // Stored exactly as the string given; the column places no limit on its value.
            stmt.bindString(5, showed);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMsgDbBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id at offset+0 gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushMsgDbBean readEntity(Cursor cursor, int offset) {
        PushMsgDbBean entity = new PushMsgDbBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushMsgDbBean entity, int offset) {
        // Columns run _id, TYPE, TARGET, PLATFORM, SHOWED from offset+0 to offset+4. Each is
        // null-checked because none is NOT NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTarget(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlatform(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShowed(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PushMsgDbBean entity, long rowId) {
        // With _id as INTEGER PRIMARY KEY, the row id is the key itself. An entity inserted with a
        // null id and given row 12 afterwards reports getId() 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMsgDbBean entity) {
        // Null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PushMsgDbBean entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
