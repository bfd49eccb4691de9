/*
 * Holds the statements for the agent's single table, which DBHelper runs on creation and on
 * upgrade.
 */
package com.netease.mam.agent.db;

import android.database.sqlite.SQLiteDatabase;

import com.netease.mam.agent.db.schema.DataToSendSchema;

/**
 * The agent's table of records to send.
 */
class DBTables {

    static void createTables(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run over an existing table. AUTOINCREMENT keeps row ids rising
        // without reusing those of deleted rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DataToSendSchema.TABLE_NAME + " ("
                + DataToSendSchema.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DataToSendSchema.COLUMN_DATA_TYPE + " TEXT, "
                + DataToSendSchema.COLUMN_DATA_CONTENT + " TEXT)");
    }

    static void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + DataToSendSchema.TABLE_NAME);
    }
}
