/*
 * Maps RecommendTopicBean objects to and from the RECOMMEND_TOPIC_BEAN SQLite table for greenDAO's
 * AbstractDao, which runs every insert, update and load through these overrides. createTable and
 * dropTable manage the schema. bindValues writes an entity's five fields into a prepared
 * statement, and the readEntity pair rebuilds an entity from a cursor row starting at a column
 * offset. Four things share one column order and must change together: the Properties ordinals,
 * the CREATE TABLE column list, the 1-based bind indices and the cursor offsets. Rows are keyed by
 * the string id the entity already carries, so no key is generated on insert.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.RecommendTopicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for RecommendTopicBean rows keyed by the topic id.
 */
public class RecommendTopicBeanDao extends AbstractDao<RecommendTopicBean, String> {

    public static final String TABLENAME = "RECOMMEND_TOPIC_BEAN";

    /**
     * Properties of entity RecommendTopicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor position read in readEntity, and the bind index is the
         * ordinal plus one: id is ordinal 0 and bind index 1.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property SubscribeCount = new Property(3, String.class, "subscribeCount", false, "SUBSCRIBE_COUNT");
        public final static Property SubscribeFlag = new Property(4, boolean.class, "subscribeFlag", false, "SUBSCRIBE_FLAG");
    }

    public RecommendTopicBeanDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECOMMEND_TOPIC_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" TEXT," + // 2: icon
                "\"SUBSCRIBE_COUNT\" TEXT," + // 3: subscribeCount
                "\"SUBSCRIBE_FLAG\" INTEGER NOT NULL);"); // 4: subscribeFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECOMMEND_TOPIC_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecommendTopicBean entity) {
        // The statement is reused between entities, and null fields are skipped below, so clearing
        // is what makes them NULL instead of the previous entity's values. A null id leaves the
        // NOT NULL key unbound, and the row is rejected.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }

        String subscribeCount = entity.getSubscribeCount();
        if (subscribeCount != null) {
            stmt.bindString(4, subscribeCount);
        }
        // The boolean is stored as 1 or 0 because the column is INTEGER NOT NULL.
        stmt.bindLong(5, entity.isSubscribed() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecommendTopicBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in a possibly wider cursor row, so the key
        // sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public RecommendTopicBean readEntity(Cursor cursor, int offset) {
        RecommendTopicBean entity = new RecommendTopicBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RecommendTopicBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubscribeCount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero stored value reads back as true, so a stored 1 gives true and 0 gives false.
        entity.setSubscribeFlag(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(RecommendTopicBean entity, long rowId) {
        // The string key already lives in the entity, so the SQLite rowId passed in is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(RecommendTopicBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RecommendTopicBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert and attach the entity after
        // an insert.
        return true;
    }
}
