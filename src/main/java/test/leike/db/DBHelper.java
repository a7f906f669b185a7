package test.leike.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类：建表；每次操作都重新打开数据库，close后可继续使用
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "bd_note.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 短信息表 user_flag：0发送 1接收 2草稿
		db.execSQL("CREATE TABLE note_Table (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_phone TEXT, user_name TEXT,"
				+ " user_msg TEXT, user_time TEXT, user_flag INTEGER, send_type TEXT, user_url TEXT, url_flag INTEGER)");
		// 联系人表，号码为TEXT以保留前导0
		db.execSQL("CREATE TABLE user_phone_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_name TEXT,"
				+ " user_phone TEXT, user_bd_phone TEXT, user_remark TEXT)");
		// 常用语表
		db.execSQL("CREATE TABLE useful_common (_id INTEGER PRIMARY KEY AUTOINCREMENT, Useful_expressions_msg TEXT,"
				+ " Useful_expressions_flag INTEGER)");
		// 危险区、空域、航线
		for (String table : new String[]{"air_hint", "air", "air_line"}) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, saveName TEXT, lat TEXT, log TEXT)");
		}
		// 灾情信息表
		StringBuilder sql = new StringBuilder("CREATE TABLE disaster_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, Disaster_type TEXT");
		for (int i = 1; i <= 12; i++) {
			sql.append(", Disaster_itme").append(i).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public SQLiteDatabase getDatabase(boolean writable) {
		return writable ? getWritableDatabase() : getReadableDatabase();
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return getWritableDatabase().insert(table, nullColumnHack, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public void execSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}
}
