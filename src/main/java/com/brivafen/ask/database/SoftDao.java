/*
 * Stores Soft records in the table soft of ask.db and reads them back in insertion order (_id
 * ascending). Every method opens the database through one SQLiteOpenHelper and closes the helper
 * before returning, so no connection stays open between calls. The write methods group their
 * inserts in a transaction. getIdList builds on queryAll.
 */
package com.brivafen.ask.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivafen.ask.util.sqlite.ColumnType;
import com.brivafen.ask.util.sqlite.TableSchema;
import com.brivafen.model.Soft;

import java.util.ArrayList;

/**
 * 已订阅的软件（游戏），按保存的顺序存放在表 soft 中
 */
public class SoftDao {

	private static final String TABLE = "soft";

	private static final TableSchema SCHEMA = new TableSchema(TABLE)
			.addColumn("soft_id", ColumnType.INTEGER)
			.addColumn("soft_name", ColumnType.TEXT)
			.addColumn("soft_icon", ColumnType.TEXT);

	private SQLiteOpenHelper helper;

	public SoftDao(Context context) {
		// The helper holds the application context rather than an activity. Version 1 with an
		// empty onUpgrade means only onCreate ever builds the table.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "ask.db", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				SCHEMA.createTable(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 全部已订阅的软件，按保存的顺序
	 */
	public ArrayList<Soft> queryAll() {
		ArrayList<Soft> softs = new ArrayList<Soft>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Null columns select every column, and ordering by _id returns rows in the order they
		// were inserted.
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id ASC");
		// An empty table yields an empty list, never null.
		while (cursor.moveToNext()) {
			Soft soft = new Soft();
			soft.setSoft_id(cursor.getInt(cursor.getColumnIndex("soft_id")));
			soft.setSoft_name(cursor.getString(cursor.getColumnIndex("soft_name")));
			soft.setSoft_icon(cursor.getString(cursor.getColumnIndex("soft_icon")));
			softs.add(soft);
		}
		cursor.close();
		// Closing the helper here means the next call opens the database again.
		helper.close();
		return softs;
	}

	/**
	 * 加入软件，替换 soft_id 相同的记录，其他记录保留
	 */
	public void replaceAll(ArrayList<Soft> softs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// All replacements commit together or none do; endTransaction in the finally block rolls
		// back unless setTransactionSuccessful was reached.
		db.beginTransaction();
		try {
			for (Soft soft : softs) {
				// Deleting and then inserting gives the record a new, larger _id, so a replaced
				// soft moves to the end of queryAll's order. If the list holds the same soft_id
				// twice, only the later entry remains.
				db.delete(TABLE, "soft_id=?", new String[] { String.valueOf(soft.getSoft_id()) });
				db.insert(TABLE, null, toValues(soft));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}

	/**
	 * 删除全部记录
	 */
	public void clearSofts() {
		helper.getWritableDatabase().delete(TABLE, null, null);
		helper.close();
	}

	/**
	 * 按列表顺序保存
	 */
	public void saveSofts(ArrayList<Soft> softs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (Soft soft : softs) {
				// Nothing is deleted first, so saving a soft that is already stored adds a second
				// row with the same soft_id.
				db.insert(TABLE, null, toValues(soft));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			helper.close();
		}
	}

	/**
	 * 记录数
	 */
	public int count() {
		// Rows are counted, not distinct soft_ids, so duplicate rows each count.
		int count = (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
		helper.close();
		return count;
	}

	/**
	 * 以逗号连接的 soft_id，顺序同 queryAll，例如 "3,7,12"
	 */
	public String getIdList() {
		// An empty table gives an empty string, and a comma goes before every id except the first.
		StringBuilder sb = new StringBuilder();
		for (Soft soft : queryAll()) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(soft.getSoft_id());
		}
		return sb.toString();
	}

	private static ContentValues toValues(Soft soft) {
		ContentValues values = new ContentValues();
		values.put("soft_id", soft.getSoft_id());
		values.put("soft_name", soft.getSoft_name());
		values.put("soft_icon", soft.getSoft_icon());
		return values;
	}
}
