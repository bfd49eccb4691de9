/*
 * Names the table and columns in which DataStorage queues records until UploadScheduler sends
 * them.
 */
package com.netease.mam.agent.db.schema;

public class DataToSendSchema {
    public static final String TABLE_NAME = "data_to_send";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATA_TYPE = "data_type";
    public static final String COLUMN_DATA_CONTENT = "data_content";
}
