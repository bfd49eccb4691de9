/*
 * Gives greenDAO's open helper an upgrade policy that keeps no data: on a schema version change
 * every generated table is dropped and the current schema is created from scratch.
 */
package com.netease.pineapple.vcr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.cm.core.log.Logger;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 重写 DaoMaster 内部 OpenHelper 类，升级时删除所有表并重新创建
 */
public class DevOpenHelper extends DaoMaster.OpenHelper {
	public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 对于数据库的所有表执行删除操作
		Logger.log("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
		// Wraps the raw SQLite handle in greenDAO's Database abstraction, which dropAllTables and
		// onCreate take.
		StandardDatabase myDB = new StandardDatabase(db);

		// The true flag makes each drop use IF EXISTS, so a table absent from the old schema does
		// not abort the upgrade.
		DaoMaster.dropAllTables(myDB, true);
		onCreate(myDB);
	}
}
