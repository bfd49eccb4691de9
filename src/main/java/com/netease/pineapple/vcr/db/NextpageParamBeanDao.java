/*
 * Saves one paging state per tag: a start position, a page size, the id of the last item seen and
 * whether more pages remain. bindValues fills five statement slots in the column order of
 * createTable, and readEntity reads the same five columns back from the cursor offset. tag and
 * lastId may be null on the object, while start, size and hasMore are primitives and always
 * written. TAG is the primary key, so the caller supplies the key and updateKeyAfterInsert leaves
 * the entity untouched.
 */
package com.netease.pineapple.vcr.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.netease.pineapple.vcr.entity.NextpageParamBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for NextpageParamBean rows: the paging cursor of each cached list, keyed by its tag.
 */
public class NextpageParamBeanDao extends AbstractDao<NextpageParamBean, String> {

    public static final String TABLENAME = "NEXTPAGE_PARAM_BEAN";

    /**
     * Properties of entity NextpageParamBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 here fix the cursor offsets used in readEntity; bind slots are each
         * ordinal plus one.
         */
        public final static Property tag = new Property(0, String.class, "tag", true, "TAG");
        public final static Property start = new Property(1, int.class, "start", false, "START");
        public final static Property size = new Property(2, int.class, "size", false, "SIZE");
        public final static Property lastId = new Property(3, String.class, "lastId", false, "LAST_ID");
        public final static Property hasMore = new Property(4, boolean.class, "hasMore", false, "HAS_MORE");
    }

    public NextpageParamBeanDao(DaoConfig config, VcrDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // START, SIZE and HAS_MORE are NOT NULL to match their primitive fields. LAST_ID is
        // nullable text, so a state with no last id stores NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"NEXTPAGE_PARAM_BEAN\" (" + //
                "\"TAG\" TEXT PRIMARY KEY NOT NULL," + // 0: tag
                "\"START\" INTEGER NOT NULL," + // 1: start
                "\"SIZE\" INTEGER NOT NULL," + // 2: size
                "\"LAST_ID\" TEXT," + // 3: lastId
                "\"HAS_MORE\" INTEGER NOT NULL);"); // 4: hasMore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEXTPAGE_PARAM_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NextpageParamBean entity) {
        // Clearing first keeps a null lastId from inheriting the text bound for the previous
        // entity.
        stmt.clearBindings();

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(1, tag);
        }
        // int values widen to long for bindLong and are narrowed back by getInt in readEntity; for
        // example, start 40 is stored and read as 40.
        stmt.bindLong(2, entity.getStart());
        stmt.bindLong(3, entity.getSize());

        String lastId = entity.getLastId();
        if (lastId != null) {
            stmt.bindString(4, lastId);
        }
        // hasMore is written as 1 or 0, since SQLite has no boolean type.
        stmt.bindLong(5, entity.hasMore() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NextpageParamBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The tag at offset+0 is the key; a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public NextpageParamBean readEntity(Cursor cursor, int offset) {
        NextpageParamBean entity = new NextpageParamBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NextpageParamBean entity, int offset) {
        entity.setTag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No null checks on start and size because their columns are NOT NULL.
        entity.setStart(cursor.getInt(offset + 1));
        entity.setSize(cursor.getInt(offset + 2));
        // lastId is the only nullable column after the key, so it alone needs the isNull guard
        // here.
        entity.setLastId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero HAS_MORE reads as true, and 0 reads as false.
        entity.setHasMore(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(NextpageParamBean entity, long rowId) {
        // Returns the tag as it is; the SQLite row id is not kept.
        return entity.getTag();
    }

    @Override
    public String getKey(NextpageParamBean entity) {
        return entity != null ? entity.getTag() : null;
    }

    @Override
    public boolean hasKey(NextpageParamBean entity) {
        // An entity whose tag was never set reports no key.
        return entity.getTag() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
