/*
 * Maps TopicBean objects to and from the TOPIC_BEAN SQLite table for greenDAO, keyed by the string
 * id column. The static createTable and dropTable build and remove the schema. The two bindValues
 * methods fill insert and update statements in bind slots 1 to 8, and readKey and the readEntity
 * methods read the same columns back from a cursor starting at a given offset. The Properties
 * ordinals, the CREATE statement, the bind slots and the cursor reads must stay in the same column
 * order; changing one alone shifts values into the wrong fields.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.TopicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String type argument is the key type, matching the TEXT primary key column ID.
 */
public class TopicBeanDao extends AbstractDao<TopicBean, String> {

    /**
     * Must agree with the table name written out separately in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "TOPIC_BEAN";

    /**
     * Properties of entity TopicBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; the
         * ordinal is the cursor offset step in readEntity, and the bind slot is the ordinal plus
         * one.
         */
        public final static Property idProperty = new Property(0, String.class, "id", true, "ID");
        public final static Property nameProperty = new Property(1, String.class, "name", false, "NAME");
        public final static Property iconProperty = new Property(2, String.class, "icon", false, "ICON");
        public final static Property coverProperty = new Property(3, String.class, "cover", false, "COVER");
        /**
         * Counts are stored as TEXT, so an SQL ORDER BY on this column compares strings: "9" sorts
         * after "10".
         */
        public final static Property subscribeCountProperty = new Property(4, String.class, "subscribeCount", false, "SUBSCRIBE_COUNT");
        public final static Property videoCountProperty = new Property(5, String.class, "videoCount", false, "VIDEO_COUNT");
        public final static Property subscribeFlagProperty = new Property(6, String.class, "subscribeFlag", false, "SUBSCRIBE_FLAG");
        public final static Property introductionProperty = new Property(7, String.class, "introduction", false, "INTRODUCTION");
    }


    /**
     * The config supplies the table metadata and statements; the session ties this DAO to
     * VcrDaoSession.
     */
    public TopicBeanDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true lets schema setup run against a database where the table already exists
        // without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is NOT NULL, so inserting an entity whose id is null leaves slot 1 unbound (NULL) and
        // SQLite rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" TEXT," + // 2: icon
                "\"COVER\" TEXT," + // 3: cover
                "\"SUBSCRIBE_COUNT\" TEXT," + // 4: subscribeCount
                "\"VIDEO_COUNT\" TEXT," + // 5: videoCount
                "\"SUBSCRIBE_FLAG\" TEXT," + // 6: subscribeFlag
                "\"INTRODUCTION\" TEXT);"); // 7: introduction
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicBean entity) {
        // Null fields are skipped rather than bound, so clearing first makes them NULL instead of
        // keeping a value left from an earlier use of the same statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so column 0 (id) goes to slot 1.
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

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String subscribeCount = entity.getSubscribeCount();
        if (subscribeCount != null) {
            stmt.bindString(5, subscribeCount);
        }

        String videoCount = entity.getVideoCount();
        if (videoCount != null) {
            stmt.bindString(6, videoCount);
        }

        String subscribeFlag = entity.getSubscribeFlag();
        if (subscribeFlag != null) {
            stmt.bindString(7, subscribeFlag);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(8, introduction);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicBean entity) {
        // Same binding as the DatabaseStatement variant but for the raw Android statement; both
        // must be kept identical.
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

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String subscribeCount = entity.getSubscribeCount();
        if (subscribeCount != null) {
            stmt.bindString(5, subscribeCount);
        }

        String videoCount = entity.getVideoCount();
        if (videoCount != null) {
            stmt.bindString(6, videoCount);
        }

        String subscribeFlag = entity.getSubscribeFlag();
        if (subscribeFlag != null) {
            stmt.bindString(7, subscribeFlag);
        }

        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(8, introduction);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column; the offset lets the entity's columns start after
        // others in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public TopicBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; with offset 0, columns 0 through 7 fill id
        // through introduction.
        TopicBean entity = new TopicBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // subscribeCount
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoCount
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subscribeFlag
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // introduction
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, TopicBean entity, int offset) {
        // Overwrites every field of an existing instance in place, including setting to null any
        // field whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubscribeCount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubscribeFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntroduction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(TopicBean entity, long rowId) {
        // The row id is ignored because the key is the entity's own String id, already set before
        // insert.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(TopicBean entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TopicBean entity) {
        // An entity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to apply update operations to this entity type.
        return true;
    }
}
