/*
 * Maps VideoTopic entities to rows of the VIDEO_TOPIC table for greenDAO, which calls these
 * methods to build insert and update statements and to turn query cursors back into objects. One
 * column order is shared everywhere: the Properties ordinals, the CREATE TABLE column list, the
 * bind indexes (ordinal plus one) and the cursor offsets all run TID, TNAME, ENAME, ALIAS,
 * TOPIC_ICONS, SUBSCRIBED. Adding or moving a column means changing all four together. The string
 * tid is the primary key, so keys come from the entity rather than from SQLite row ids.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.VideoTopic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for VideoTopic rows keyed by tid.
 */
public class VideoTopicDao extends AbstractDao<VideoTopic, String> {

    /**
     * Must match the table name written into the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "VIDEO_TOPIC";

    /**
     * Properties of entity VideoTopic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column index and the fourth marks the primary key;
         * only Tid sets it.
         */
        public final static Property Tid = new Property(0, String.class, "tid", true, "TID");
        public final static Property Tname = new Property(1, String.class, "tname", false, "TNAME");
        public final static Property Ename = new Property(2, String.class, "ename", false, "ENAME");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property Topic_icons = new Property(4, String.class, "topic_icons", false, "TOPIC_ICONS");
        public final static Property Subscribed = new Property(5, boolean.class, "subscribed", false, "SUBSCRIBED");
    }

    public VideoTopicDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds when the table already exists; with false
        // it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_TOPIC\" (" + //
                "\"TID\" TEXT PRIMARY KEY NOT NULL," + // 0: tid
                "\"TNAME\" TEXT," + // 1: tname
                "\"ENAME\" TEXT," + // 2: ename
                "\"ALIAS\" TEXT," + // 3: alias
                "\"TOPIC_ICONS\" TEXT," + // 4: topic_icons
                "\"SUBSCRIBED\" INTEGER NOT NULL);"); // 5: subscribed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_TOPIC\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoTopic entity) {
        // Clearing first matters because null strings are skipped below; without it a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        String tid = entity.getTid();
        if (tid != null) {
            // Statement parameters are 1-based, so column 0 binds at index 1. A null tid leaves it
            // NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, tid);
        }

        String tname = entity.getTname();
        if (tname != null) {
            stmt.bindString(2, tname);
        }

        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(3, ename);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }

        String topic_icons = entity.getTopic_icons();
        if (topic_icons != null) {
            stmt.bindString(5, topic_icons);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0 in the NOT NULL
        // column.
        stmt.bindLong(6, entity.isSubscribed() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoTopic entity) {
        // Wraps the raw Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets an entity be read from a cursor row whose columns start partway through,
        // such as a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VideoTopic readEntity(Cursor cursor, int offset) {
        VideoTopic entity = new VideoTopic();
        // Filling a fresh object through the three-argument overload keeps the column mapping in
        // one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoTopic entity, int offset) {
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopic_icons(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any nonzero stored value reads as subscribed: 1 gives true and 0 gives false.
        entity.setSubscribed(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(VideoTopic entity, long rowId) {
        // The rowId is ignored because the key is the string tid already on the entity.
        return entity.getTid();
    }

    @Override
    public String getKey(VideoTopic entity) {
        return entity != null ? entity.getTid() : null;
    }

    @Override
    public boolean hasKey(VideoTopic entity) {
        return entity.getTid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
