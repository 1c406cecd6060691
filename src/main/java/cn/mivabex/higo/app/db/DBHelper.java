/*
 * Opens the app's SQLite database at version 1; the constructor asks for a writable database at
 * once, so onCreate or onUpgrade runs inside the constructor on the calling thread, and db is
 * ready when it returns.
 */
package cn.mivabex.higo.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.mivabex.higo.HiGoApplication;

/**
 * 本地缓存库：商品详情、立即购买、商品评论、定时抢提醒四张表
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	protected SQLiteDatabase db;

	public DBHelper(Context context) {
		super(context, HiGoApplication.DATABASE_DEFALUT, null, DB_VERSION);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CreateSQL.getHiGoProductSQL());
		db.execSQL(CreateSQL.getShoopingCartSQL());
		db.execSQL(CreateSQL.getProductCommentSQL());
		db.execSQL(CreateSQL.getProductWillBuyTimeSQL());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 建表语句都是IF NOT EXISTS，升级时只补建缺少的表
		onCreate(db);
	}
}
