/*
 * Keeps outgoing records in a local SQLite table. The constructor opens a writable database and,
 * when the app version has changed, drops and recreates the tables. insert adds one record per
 * call, queryData reads up to a limit of records of one type, and deleteByIds removes sent rows by
 * id. If opening fails, or after closeDB, the handle is null and every method does nothing, with
 * queryData returning an empty list.
 */
package com.netease.mam.agent.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.netease.mam.agent.db.schema.DataToSendSchema;
import com.netease.mam.agent.util.AgentLog;
import com.netease.mam.agent.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DataStorage {

    /**
     * Number of insert attempts, each in its own transaction, before the record is given up.
     */
    private static final int MAX_RETRIES = 4;

    private SQLiteDatabase mDB;

    public DataStorage(Context context) {
        DBHelper dbHelper = new DBHelper(context);
        try {
            mDB = dbHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            AgentLog.logInfo("getWriteDabase failed: " + ex.getMessage());
        }
        createTablesIfNeeded();
    }

    private void createTablesIfNeeded() {
        // Drop and create run in one transaction, so the tables are either all recreated or left
        // as they were; records queued under the previous app version are discarded.
        if (mDB != null && DeviceInfo.hasAppVersionChanged()) {
            try {
                mDB.beginTransaction();
                DBTables.dropTables(mDB);
                DBTables.createTables(mDB);
                mDB.setTransactionSuccessful();
            } finally {
                mDB.endTransaction();
            }
        }
    }

    public void insert(StoredData data) {
        if (mDB != null) {
            int retries = 0;
            // returns on the first successful insert; waits only after all attempts failed
            while (retries < MAX_RETRIES) {
                mDB.beginTransaction();
                try {
                    // The first column gets null, so the table definition decides the id; type and
                    // content are bound as parameters.
                    mDB.execSQL("INSERT INTO " + DataToSendSchema.TABLE_NAME + " VALUES" + "(null, ?, ?)",
                            new Object[] {

                                    data.getType(), data.getContent()
                            });
                    mDB.setTransactionSuccessful();
                    return;
                } catch (Exception e) {
                    retries++;
                } finally {
                    mDB.endTransaction();
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {

            }
        }
    }

    public void closeDB() {
        if (mDB != null) {
            mDB.close();
        }
        mDB = null;
    }

    public List<StoredData> queryData(String type, int limit) {
        List<StoredData> dataList = new ArrayList<StoredData>();
        if (mDB == null)
            return dataList;
        Cursor cur = mDB.rawQuery("SELECT * FROM " + DataToSendSchema.TABLE_NAME + " where "
                + DataToSendSchema.COLUMN_DATA_TYPE + "=? limit " + limit, new String[] { String.valueOf(type) });
        if (cur.moveToFirst()) {
            // Column indexes are looked up once by name, so reading does not depend on the column
            // order.
            int idx_id = cur.getColumnIndex(DataToSendSchema.COLUMN_ID);
            int idx_data_type = cur.getColumnIndex(DataToSendSchema.COLUMN_DATA_TYPE);
            int idx_data_content = cur.getColumnIndex(DataToSendSchema.COLUMN_DATA_CONTENT);
            do {
                StoredData data = new StoredData();
                data.setId(cur.getInt(idx_id));
                data.setType(cur.getString(idx_data_type));
                data.setContent(cur.getString(idx_data_content));
                dataList.add(data);
            } while (cur.moveToNext());
        }
        cur.close();
        return dataList;
    }

    /**
     * idStr is a comma-separated id list such as "3,4,7", as built by UploadScheduler, and goes
     * verbatim into the IN clause.
     */
    public void deleteByIds(String idStr) {
        if (mDB != null) {
            mDB.beginTransaction();
            try {
                mDB.execSQL("DELETE FROM " + DataToSendSchema.TABLE_NAME + " where " + DataToSendSchema.COLUMN_ID + " in (" + idStr + ");");
                mDB.setTransactionSuccessful();
            } finally {
                mDB.endTransaction();
            }
        }
    }

}
