/*
 * Opens mam_agent.db at schema version 1 through SQLiteOpenHelper, which calls onCreate when the
 * file is new and onUpgrade when its stored version is below DB_VERSION.
 */
package com.netease.mam.agent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the agent's database, creating its tables the first time.
 */
class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mam_agent.db";
    private static final int DB_VERSION = 1;

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DBTables.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table before recreating it, so any rows still waiting to be sent
        // are lost.
        DBTables.dropTables(db);
        DBTables.createTables(db);
    }
}
