/*
 * Process-wide SQLiteOpenHelper for the local "data.db" database at schema version 18. init must
 * run once with a Context before getInstance, which otherwise throws. Each create method appends
 * one CREATE TABLE statement to a shared StringBuffer, then execCreateTableSQL runs it and empties
 * the buffer. onCreate builds all seven tables for a fresh install. onUpgrade relies on switch
 * fall-through, so an older database replays every later step in order. openSqliteDatabase lazily
 * opens one database handle and then keeps returning it.
 */
package com.taltanix.daijia.consumer.client29.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 基础sqlite帮助类类
 */
public class SqliteHelper extends SQLiteOpenHelper {

	public static final String DB_DIR = "databases";
	public static final String DB_NAME = "data.db";

	/**
	 * Passed to SQLiteOpenHelper; when the stored version is lower, the framework calls onUpgrade
	 * with that old version, so every bump needs a matching case at the end of the onUpgrade
	 * switch.
	 */
	private static final int VERSION = 18;

	/**
	 * The single instance, assigned only by the first init call.
	 */
	private static SqliteHelper sqlHelpler;


	/**
	 * Scratch buffer shared by every create method; it must be empty when one starts, because
	 * execCreateTableSQL executes its whole content as one statement.
	 */
	private StringBuffer sqlBuf = new StringBuffer();

	public static final String COMMA = ",";

	public static final String BLANK = " ";

	/**
	 * Only the first call creates the helper; later calls ignore their Context and keep the
	 * existing instance.
	 */
	public static void init(Context context) {
		if (sqlHelpler == null)
			sqlHelpler = new SqliteHelper(context);
	}

	/**
	 * Callers must have run init first; before that this throws NullPointerException instead of
	 * returning null.
	 */
	public static SqliteHelper getInstance() {
		if (sqlHelpler == null)
			throw new NullPointerException("SqliteHelper init function not call");
		return sqlHelpler;
	}

	/**
	 * Cached handle from the first openSqliteDatabase call, reused by every later call.
	 */
	private SQLiteDatabase sqlDatabase;

	private SqliteHelper(Context context) {
		// A null CursorFactory selects default cursors; DB_NAME and VERSION decide whether
		// onCreate or onUpgrade runs on first open.
		super(context, DB_NAME, null, VERSION);
	}

	/**
	 * 打开SqliteDatabase
	 *
	 * @return 返回SqliteDatabase
	 */
	public synchronized SQLiteDatabase openSqliteDatabase() throws SQLiteException {
		// Once a handle is cached, it is returned again; if the current thread holds its lock, the
		// method pauses 10 ms first but does not retry or reopen.
		if (sqlDatabase != null) {
			if (sqlDatabase.isDbLockedByCurrentThread()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			// getReadableDatabase is the point where SQLiteOpenHelper runs onCreate or onUpgrade,
			// so the schema work happens on the first call to this method.
			sqlDatabase = sqlHelpler.getReadableDatabase();
		}
		return sqlDatabase;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only for a brand-new database and builds every table at the current schema, so
		// onUpgrade steps are not applied to fresh installs.
		createMemberInfoTable(db);
		createCarTypeTable(db);
		createAppTelsTable(db);
		createFreightTypeTable(db);
		createPaotuiTypeTable(db);
		createSiteTable(db);
		createContactsTable(db);
		Log.e("SqliteHelper", "数据库被创建");
	}

	/**
	 * 执行SQL语句
	 */
	private void execCreateTableSQL(SQLiteDatabase db) {
		// Executes the whole buffered statement, then setLength(0) clears it; without the reset,
		// the next create method would append its statement to this one.
		db.execSQL(sqlBuf.toString());
		sqlBuf.setLength(0);
	}

	/**
	 * 创建个人信息表
	 */
	private void createMemberInfoTable(SQLiteDatabase db) {
		// memberID is INTEGER PRIMARY KEY, so it aliases SQLite's rowid and a duplicate id
		// conflicts. LONG is not a native SQLite type: under SQLite's type-name rules it gets
		// NUMERIC affinity.
		sqlBuf.append("CREATE TABLE ")
				.append("t_memberinfo")
				.append(" (")
				.append("memberID")
				.append(" INTEGER PRIMARY KEY, ")
				.append("memberHead") // 头像地址
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberCompanyId")
				.append(BLANK).append("LONG").append(COMMA)
				.append("memberName")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberGender")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberBalance")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberCoupon")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberType")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberAccount")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberCarId") //车牌
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberEcn")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberEcp")
				.append(BLANK).append("INTEGER").append(COMMA)
				.append("memberUsual")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberCanSign")
				.append(BLANK).append("INTEGER").append(COMMA)
				.append("memberMileage") //里程
				.append(BLANK).append("TEXT").append(COMMA)
				.append("memberCompanyName") //公司名称
				.append(BLANK).append("TEXT")
				.append(");");
		execCreateTableSQL(db);
	}

	/**
	 * 创建车型信息表
	 */
	private void createCarTypeTable(SQLiteDatabase db) {
		// id is AUTOINCREMENT, so SQLite does not reuse ids of deleted rows. onUpgrade drops and
		// recreates this table, which discards its rows.
		sqlBuf.append("CREATE TABLE ")
				.append("t_cartypeinfo")
				.append(" (")
				.append("id")
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append("name") // 名字
				.append(BLANK).append("TEXT").append(COMMA)
				.append("areaId") // 区域ID
				.append(BLANK).append("LONG").append(COMMA)
				.append("carTypeCompanyId") // cartype对应的
				// company
				// id
				.append(BLANK).append("LONG").append(COMMA)
				.append("carTypeCompanyName") // company
				// name
				.append(BLANK).append("TEXT").append(COMMA)
				.append("carTypeId") // carType的id
				.append(BLANK).append("LONG")
				.append(");");
		execCreateTableSQL(db);
	}

	/**
	 * 创建电话信息表
	 */
	private void createAppTelsTable(SQLiteDatabase db) {
		// Keyed by companyID, so the table holds at most one row per company.
		sqlBuf.append("CREATE TABLE ")
				.append("t_apptelsinfo")
				.append(" (")
				.append("companyID").append(" INTEGER PRIMARY KEY, ") // companyId
				.append("city")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("tel")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("emergencyPhone")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("isMain")
				.append(BLANK).append("TEXT")
				.append(");");
		execCreateTableSQL(db);
	}

	/**
	 * 创建货的类型表
	 */
	private void createFreightTypeTable(SQLiteDatabase db) {
		// Column types follow SQLite affinity rules: DOUBLE maps to REAL, LONG to NUMERIC and
		// INTEGER to INTEGER.
		sqlBuf.append("CREATE TABLE ")
				.append("t_freighttable")
				.append(" (")
				.append("id")  //id
				.append(" INTEGER PRIMARY KEY, ")
				.append("areaId")
				.append(BLANK).append("LONG").append(COMMA)
					.append("companyId")
				.append(BLANK).append("LONG").append(COMMA)
					.append("cangointotown")
				.append(BLANK).append("INTEGER").append(COMMA)
					.append("carryingCapacity")
				.append(BLANK).append("DOUBLE").append(COMMA)
					.append("height")
				.append(BLANK).append("DOUBLE").append(COMMA)
					.append("len")
				.append(BLANK).append("DOUBLE").append(COMMA)
					.append("typeName")
				.append(BLANK).append("TEXT").append(COMMA)
					.append("sequence")
				.append(BLANK).append("INTEGER").append(COMMA)
					.append("width")
				.append(BLANK).append("DOUBLE")
				.append(");");
		execCreateTableSQL(db);
	}

	/**
	 * 创建跑腿类型表
	 */
	private void createPaotuiTypeTable(SQLiteDatabase db) {
		// Also called from onUpgrade for old versions 1 to 11; it uses plain CREATE TABLE, so it
		// expects the table to be absent.
		sqlBuf.append("CREATE TABLE ")
				.append("t_paotuitable")
				.append(" (")
				.append("id")  //id
				.append(" INTEGER PRIMARY KEY, ")
				.append("areaId")
				.append(BLANK).append("LONG").append(COMMA)
				.append("companyId")
				.append(BLANK).append("LONG").append(COMMA)
				.append("endAddress")
				.append(BLANK).append("INTEGER").append(COMMA)
				.append("startHint")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("endHint")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("companyName")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("typeName")
				.append(BLANK).append("TEXT")
				.append(");");
		execCreateTableSQL(db);
	}

	/**
	 * 创建location信息表
	 */
	private void createSiteTable(SQLiteDatabase db) {
		// Has no primary key, so identical address rows can be stored more than once.
		sqlBuf.append("CREATE TABLE ")
				.append("t_sitetable")
				.append(" (")
				.append("address")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("detailAddress")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("latitude")
				.append(BLANK).append("DOUBLE").append(COMMA)
				.append("longitude")  //经度
				.append(BLANK).append("DOUBLE").append(COMMA)
				.append("rate")
				.append(BLANK).append("INTEGER")
				.append(");");
		execCreateTableSQL(db);
	}

	/**
	 * 添加联系人的表
	 */
	private void createContactsTable(SQLiteDatabase db) {
		// Has no key or uniqueness constraint, so the same name and phone pair can repeat.
		sqlBuf.append("CREATE TABLE ")
				.append("t_contacts")
				.append(" (")
				.append("name")
				.append(BLANK).append("TEXT").append(COMMA)
				.append("phone")
				.append(BLANK).append("TEXT")
				.append(");");
		execCreateTableSQL(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 逐级升级, 各版本依次向下执行
		switch (oldVersion) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
				// Versions up to 11 have no paotui table yet, so they create it here.
				createPaotuiTypeTable(db);
			case 12:
				// Each drop-and-create here and in cases 13 and 15 empties t_cartypeinfo. Starting
				// from 12, the table is rebuilt three times and ends with no rows.
				db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
				createCarTypeTable(db);
			case 13:
				db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
				createCarTypeTable(db);
			case 14:
				db.execSQL("DROP TABLE IF EXISTS t_sitetable");
				createSiteTable(db);
			case 15:
				db.execSQL("DROP TABLE IF EXISTS t_cartypeinfo");
				createCarTypeTable(db);
			case 16:
				// Both tables are dropped before either is rebuilt, so their stored rows are lost
				// on this step.
				db.execSQL("DROP TABLE IF EXISTS t_contacts");
				db.execSQL("DROP TABLE IF EXISTS t_apptelsinfo");
				createAppTelsTable(db);
				createContactsTable(db);
			case 17:
				// Reached from every old version up to 17, so every upgrade to 18 ends with an
				// empty t_freighttable.
				db.execSQL("DROP TABLE IF EXISTS t_freighttable");
				createFreightTypeTable(db);
		}
	}

}
