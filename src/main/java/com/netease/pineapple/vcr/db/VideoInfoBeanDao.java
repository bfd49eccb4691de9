/*
 * Maps VideoInfoBean objects, which hold a vid key and a url, to the VIDEO_INFO_BEAN table through
 * greenDAO's AbstractDao. bindValues writes the two text columns into a reused prepared statement.
 * The readEntity pair restores them from a cursor starting at a given offset. Both rely on the
 * same column order, VID at 0 and URL at 1. The vid supplied by the caller is the key, so a row
 * can be stored only once it is set.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.VideoInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for VideoInfoBean rows keyed by the stream id (vid plus "_mp4" or "_m3u8").
 */
public class VideoInfoBeanDao extends AbstractDao<VideoInfoBean, String> {

    public static final String TABLENAME = "VIDEO_INFO_BEAN";

    /**
     * Properties of entity VideoInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Vid = new Property(0, String.class, "vid", true, "VID");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
    }

    public VideoInfoBeanDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VID is the NOT NULL primary key, while URL may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_INFO_BEAN\" (" + //
                "\"VID\" TEXT PRIMARY KEY NOT NULL," + // 0: vid
                "\"URL\" TEXT);"); // 1: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_INFO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoInfoBean entity) {
        // Clears the previous entity's bindings so a null vid or url goes in as NULL rather than a
        // stale value.
        stmt.clearBindings();

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(1, vid);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoInfoBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset + 0 is the VID column of this entity inside a possibly wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public VideoInfoBean readEntity(Cursor cursor, int offset) {
        VideoInfoBean entity = new VideoInfoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoInfoBean entity, int offset) {
        entity.setVid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(VideoInfoBean entity, long rowId) {
        // Returns the vid that is already set; the SQLite rowId is not used as the key.
        return entity.getVid();
    }

    @Override
    public String getKey(VideoInfoBean entity) {
        return entity != null ? entity.getVid() : null;
    }

    @Override
    public boolean hasKey(VideoInfoBean entity) {
        // Any non-null vid counts as a key, including an empty string.
        return entity.getVid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
