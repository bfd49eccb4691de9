/*
 * Maps VideoItemForDB objects, seventeen columns of video metadata, to the VIDEO_ITEM_FOR_DB table
 * through greenDAO's AbstractDao. bindValues writes each field into a reused statement, and
 * readEntity reads them back in the same order. So the Properties ordinals, the CREATE TABLE
 * column list, the bind indices (ordinal plus one) and the cursor offsets must be changed
 * together. The unlikeReason field is not stored directly: a StringListConverter turns it into one
 * TEXT value on write and back on read. The DAO also keeps its VcrDaoSession and hands it to each
 * attached entity. The key is the ID column, not VID.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.VideoItemForDB;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for VideoItemForDB rows keyed by the vid.
 */
public class VideoItemForDBDao extends AbstractDao<VideoItemForDB, String> {

    public static final String TABLENAME = "VIDEO_ITEM_FOR_DB";

    /**
     * Properties of entity VideoItemForDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other DAOs, these constants are lowercase. Each ordinal is the cursor
         * position, and the bind index is the ordinal plus one.
         */
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property vid = new Property(1, String.class, "vid", false, "VID");
        public final static Property title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property multiVersion = new Property(4, String.class, "multiVersion", false, "MULTI_VERSION");
        public final static Property watchCount = new Property(5, String.class, "watchCount", false, "WATCH_COUNT");
        public final static Property duration = new Property(6, long.class, "duration", false, "DURATION");
        public final static Property publicTime = new Property(7, long.class, "publicTime", false, "PUBLIC_TIME");
        public final static Property watchTime = new Property(8, long.class, "watchTime", false, "WATCH_TIME");
        public final static Property replyCount = new Property(9, int.class, "replyCount", false, "REPLY_COUNT");
        public final static Property replyId = new Property(10, String.class, "replyId", false, "REPLY_ID");
        public final static Property mp4Id = new Property(11, String.class, "mp4Id", false, "MP4_ID");
        public final static Property m3u8Id = new Property(12, String.class, "m3u8Id", false, "M3U8_ID");
        public final static Property topicDesc = new Property(13, String.class, "topicDesc", false, "TOPIC_DESC");
        public final static Property videoTopicId = new Property(14, String.class, "videoTopicId", false, "VIDEO_TOPIC_ID");
        public final static Property category = new Property(15, String.class, "category", false, "CATEGORY");
        public final static Property unlikeReason = new Property(16, String.class, "unlikeReason", false, "UNLIKE_REASON");
    }

    /**
     * Set once in the constructor and passed to entities in attachEntity.
     */
    private VcrDaoSession daoSession;

    /**
     * One converter instance serves both directions, so the way bindValues writes unlikeReason and
     * the way readEntity reads it stay matched.
     */
    private final StringListConverter unlikeReasonConverter = new StringListConverter();

    public VideoItemForDBDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four numeric columns are INTEGER NOT NULL because they come from primitives, while
        // every TEXT column except ID may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ITEM_FOR_DB\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"VID\" TEXT," + // 1: vid
                "\"TITLE\" TEXT," + // 2: title
                "\"COVER\" TEXT," + // 3: cover
                "\"MULTI_VERSION\" TEXT," + // 4: multiVersion
                "\"WATCH_COUNT\" TEXT," + // 5: watchCount
                "\"DURATION\" INTEGER NOT NULL," + // 6: duration
                "\"PUBLIC_TIME\" INTEGER NOT NULL," + // 7: publicTime
                "\"WATCH_TIME\" INTEGER NOT NULL," + // 8: watchTime
                "\"REPLY_COUNT\" INTEGER NOT NULL," + // 9: replyCount
                "\"REPLY_ID\" TEXT," + // 10: replyId
                "\"MP4_ID\" TEXT," + // 11: mp4Id
                "\"M3U8_ID\" TEXT," + // 12: m3u8Id
                "\"TOPIC_DESC\" TEXT," + // 13: topicDesc
                "\"VIDEO_TOPIC_ID\" TEXT," + // 14: videoTopicId
                "\"CATEGORY\" TEXT," + // 15: category
                "\"UNLIKE_REASON\" TEXT);"); // 16: unlikeReason
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ITEM_FOR_DB\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoItemForDB entity) {
        // Must run first. The nullable string fields below are bound only when non-null, and
        // clearing leaves the skipped ones NULL instead of holding the previous video's values.
        stmt.clearBindings();

        // ID goes to bind index 1; a null ID leaves the NOT NULL key unbound, and the row is
        // rejected.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }

        String multiVersion = entity.getMultiVersion();
        if (multiVersion != null) {
            stmt.bindString(5, multiVersion);
        }

        String watchCount = entity.getWatchCount();
        if (watchCount != null) {
            stmt.bindString(6, watchCount);
        }
        // Primitive long and int fields are always bound, so a 0 is stored as 0 rather than NULL.
        stmt.bindLong(7, entity.getDuration());
        stmt.bindLong(8, entity.getPublicTime());
        stmt.bindLong(9, entity.getWatchTime());
        stmt.bindLong(10, entity.getReplyCount());

        String replyId = entity.getReplyId();
        if (replyId != null) {
            stmt.bindString(11, replyId);
        }

        String mp4Id = entity.getMp4Id();
        if (mp4Id != null) {
            stmt.bindString(12, mp4Id);
        }

        String m3u8Id = entity.getM3u8Id();
        if (m3u8Id != null) {
            stmt.bindString(13, m3u8Id);
        }

        String topicDesc = entity.getTopicDesc();
        if (topicDesc != null) {
            stmt.bindString(14, topicDesc);
        }

        String videoTopicId = entity.getVideoTopicId();
        if (videoTopicId != null) {
            stmt.bindString(15, videoTopicId);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(16, category);
        }

        // The converter runs before the null check. If it returns null, bind index 17, which is
        // ordinal 16, is left unbound and the column stays NULL.
        String unlikeReason = unlikeReasonConverter.convertToDatabaseValue(entity.getUnlikeReason());
        if (unlikeReason != null) {
            stmt.bindString(17, unlikeReason);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoItemForDB entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(VideoItemForDB entity) {
        super.attachEntity(entity);
        // The session reaches the entity only after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text ID at offset + 0, matching getKey and hasKey.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VideoItemForDB readEntity(Cursor cursor, int offset) {
        VideoItemForDB entity = new VideoItemForDB();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoItemForDB entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMultiVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWatchCount(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Columns 6 to 9 are NOT NULL, so they are read with getLong and getInt without isNull
        // checks.
        entity.setDuration(cursor.getLong(offset + 6));
        entity.setPublicTime(cursor.getLong(offset + 7));
        entity.setWatchTime(cursor.getLong(offset + 8));
        entity.setReplyCount(cursor.getInt(offset + 9));
        entity.setReplyId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMp4Id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setM3u8Id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTopicDesc(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideoTopicId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCategory(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // The converter is called only for a non-null value, so a NULL column gives a null field
        // without passing null to convertToEntityProperty.
        entity.setUnlikeReason(cursor.isNull(offset + 16) ? null : unlikeReasonConverter.convertToEntityProperty(cursor.getString(offset + 16)));
    }

    @Override
    protected final String updateKeyAfterInsert(VideoItemForDB entity, long rowId) {
        // ID is the key and is read from the entity, so the rowId is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(VideoItemForDB entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(VideoItemForDB entity) {
        // Key presence depends on ID only, so an entity with a vid but no id has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
