/*
 * Stores login accounts in a local SQLite table with one row per user, holding a name, a password,
 * a save-password flag and a gesture flag. Every public method opens the database through the
 * nested open helper, runs one statement or query, and closes it again through cleanup. No
 * connection outlives a call, and the single db field is reused each time. insertOrUpdate first
 * reads all users to choose between update and insert, and the lookups by name read only the first
 * matching row. The two flags are written as the text "true" or "false" and parsed back with
 * Boolean.parseBoolean.
 */
package com.selrelio.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selrelio.model.DBUser;
import com.selrelio.utils.Constants;

import java.util.ArrayList;

public class LoginDBHelper {
	public static final String DB_NAME = "login.db";
	/**
	 * Raising DB_VERSION makes onUpgrade run on the next open, and it drops the table, so every
	 * stored account is erased.
	 */
	public static final int DB_VERSION = 3;
	public static final String USER_TABLE_NAME = "user_table";
	private DBOpenHelper dbOpenHelper;
	/**
	 * Connection for the current call only: establishDb sets it, cleanup closes it and sets it
	 * back to null between calls.
	 */
	private SQLiteDatabase db;

	private static class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLite assigns USERID; the other four columns are text, the two flags included.
			// These column names must equal the USER_FIELD_* constants used to bind and read
			// values, or getColumnIndex returns -1 and the reads fail.
			String sql =
					//用户表
					"create table "
							+ USER_TABLE_NAME 
							+ " (USERID integer primary key AUTOINCREMENT," 
							+ "USERNAME text, "
							+ "PASSWORD text, "
							+ "ISSAVEPWD text, "
							+ "GESTURE text"
							+ ")";
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			String sql = "DROP TABLE IF EXISTS " + USER_TABLE_NAME;
			db.execSQL(sql);
			onCreate(db);
		}
	}

	public LoginDBHelper(Context context) {
		dbOpenHelper = new DBOpenHelper(context);
	}

	private void establishDb() {
		db = dbOpenHelper.getReadableDatabase();
	}

	public long insertOrUpdate(DBUser user) {
		boolean isExist = false;
		// queryAllUser opens and closes the database itself, so the connection is opened again
		// below for the insert. Whether the user already exists is decided by DBUser's equals
		// against each stored row.
		ArrayList<DBUser> list = queryAllUser();
		if (list.contains(user)) {
			isExist = true;
		}
		long result = 0;
		if (isExist) {
			// update returns 0 in every case, so an existing user yields 0 here. A new user yields
			// the row id from insert, or -1 if the insert fails.
			result = update(user);
		} else {
			establishDb();
			if (db != null) {
				ContentValues newValues = new ContentValues();
				// 指定插入数据
				newValues.put(Constants.USER_FIELD_USRENAME, user.getUserName());
				newValues.put(Constants.USER_FIELD_PASSWORD, user.getPassWord());
				// Concatenating with an empty string stores the flag as "true" or "false", the
				// text Boolean.parseBoolean expects when it is read back.
				newValues.put(Constants.USER_FIELD_ISSAVEPWD, user.getIsSavePwd()+"");
				newValues.put(Constants.USER_FIELD_GESTURE, user.isGesture()+"");
				result = db.insert(USER_TABLE_NAME, null, newValues);
			}
			cleanup();
		}
		return result;
	}

	public long delete(String username) {
		establishDb();
		// Removes every row with this name and returns how many were removed, which is 0 when none
		// matched.
		long result = db.delete(USER_TABLE_NAME, Constants.USER_FIELD_USRENAME
				+ " = ?", new String[] { username });
		cleanup();
		return result;
	}

	public long update(DBUser user) {
		long result = 0;
		establishDb();
		ContentValues updateValues = new ContentValues();
		// 待更新的数据
		updateValues.put(Constants.USER_FIELD_USRENAME, user.getUserName());
		updateValues.put(Constants.USER_FIELD_PASSWORD, user.getPassWord());
		updateValues.put(Constants.USER_FIELD_ISSAVEPWD, user.getIsSavePwd());
		updateValues.put(Constants.USER_FIELD_GESTURE, user.isGesture());
		 
		// The name is both set and matched, so it never changes, and every row with that name gets
		// the new password and flags. Values are bound as ? arguments, and the logged string holds
		// only the placeholders.
		String sql="update "+USER_TABLE_NAME+" set "+Constants.USER_FIELD_USRENAME+" = ? ,"
		+Constants.USER_FIELD_PASSWORD+" = ? , "
		+Constants.USER_FIELD_ISSAVEPWD+" = ? , "
		+Constants.USER_FIELD_GESTURE+" = ? "
		+" where "+Constants.USER_FIELD_USRENAME+" = ?";
		Log.i("LoginDBHelper", "sql = "+sql);
		db.execSQL(sql, new Object[] { user.getUserName(), user.getPassWord(),
				user.getIsSavePwd() + "", user.isGesture() + "",
				user.getUserName() });

		cleanup();
		return result;
	}

	public String queryPasswordByName(String username) {
		establishDb();

		String pwd = "";
		String sql = "select * from " + USER_TABLE_NAME + " where "
				+ Constants.USER_FIELD_USRENAME + " = ?";

		// String.valueOf turns a null name into the text "null", so a null argument matches only a
		// user stored under that name. With no match, the empty string is returned.
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(username) });
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			pwd = cur
					.getString(cur.getColumnIndex(Constants.USER_FIELD_PASSWORD));
		}
		cur.close();
		cleanup();
		return pwd;
	}

	public boolean queryIsSavedByName(String username) {
		establishDb();
		boolean isSaved = false;
		String sql = "select * from " + USER_TABLE_NAME + " where "
				+ Constants.USER_FIELD_USRENAME + " = ?";

		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(username) });
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			// parseBoolean gives true only for "true" in any letter case; a null or any other
			// stored text gives false.
			isSaved = Boolean.parseBoolean(cur
					.getString(cur.getColumnIndex(Constants.USER_FIELD_ISSAVEPWD)));
		}
		cur.close();
		cleanup();
		return isSaved;
	}

	public DBUser queryUserByName(String username) {
		// With no matching row, this freshly built DBUser is returned unchanged rather than null.
		DBUser user = new DBUser();
		establishDb();
		String sql = "select * from " + USER_TABLE_NAME + " where "
				+ Constants.USER_FIELD_USRENAME + " = ?";

		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(username) });
		if (cur.getCount() > 0) {
			cur.moveToFirst();
			user.setUserID(cur.getInt(cur.getColumnIndex(Constants.USER_FIELD_ID)));
			user.setUserName(cur.getString(cur
					.getColumnIndex(Constants.USER_FIELD_USRENAME)));
			user.setPassWord(cur.getString(cur
					.getColumnIndex(Constants.USER_FIELD_PASSWORD)));
			user.setIsSavePwd(Boolean.parseBoolean(cur.getString(cur
					.getColumnIndex(Constants.USER_FIELD_ISSAVEPWD))));
			user.setGesture(Boolean.parseBoolean(cur.getString(cur
					.getColumnIndex(Constants.USER_FIELD_GESTURE))));
		}
		cur.close();
		cleanup();
		return user;
	}

	public ArrayList<DBUser> queryAllUser() {
		establishDb();

		ArrayList<DBUser> list = new ArrayList<DBUser>();
		Cursor cur = null;
		
		// 执行SQL语句查询，返回Cursor对象
		if (db != null) {
			
			cur = db.query(USER_TABLE_NAME, null, null, null, null, null,
					null);
			int rows = cur.getCount();
			if (rows > 0) {
				// No ORDER BY is given, so users come back in whatever order the query yields
				// them.
				for (int i = 0; i < rows; i++) {
					cur.moveToPosition(i);
					DBUser user = new DBUser();
					user.setUserID(cur.getInt(cur
							.getColumnIndex(Constants.USER_FIELD_ID)));
					user.setUserName(cur.getString(cur
							.getColumnIndex(Constants.USER_FIELD_USRENAME)));
					user.setPassWord(cur.getString(cur
							.getColumnIndex(Constants.USER_FIELD_PASSWORD)));
					user.setIsSavePwd(Boolean.parseBoolean(cur.getString(cur
							.getColumnIndex(Constants.USER_FIELD_ISSAVEPWD))));
					user.setGesture(Boolean.parseBoolean(cur.getString(cur
							.getColumnIndex(Constants.USER_FIELD_GESTURE))));
					list.add(user);
				}
			}
			cur.close();
		}
		cleanup();
		return list;
	}

	/**
	 * Does nothing when db is already null, so repeated calls are harmless. Setting the field to
	 * null makes the next method open a fresh connection.
	 */
	public void cleanup() {
		if (db != null) {
			db.close();
			db = null;
		}
	}

}
