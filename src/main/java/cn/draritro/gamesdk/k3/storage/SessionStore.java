/*
 * Keeps login sessions in a local SQLite table named session, through one process-wide instance
 * that opens a writable database once. saveSession encodes the user name and password with
 * Utils.encode, stamps the current time, and updates the row with the same encoded name or inserts
 * a new one. queryLastSession returns the full row with the latest login time. querySessions
 * returns only name, password, money and email from distinct rows. Both reads decode the name and
 * password with Utils.decode.
 */
package cn.draritro.gamesdk.k3.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import cn.draritro.gamesdk.k3.entity.Session;
import cn.draritro.gamesdk.k3.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SessionStore {

	private static SessionStore instance;
	private SQLiteDatabase database;

	private SessionStore(Context context) {
		SessionDbHelper sessionDbHelper = new SessionDbHelper(context);
		database = sessionDbHelper.getWritableDatabase();

	}

	/**
	 * Only the first call builds the store and opens the database, using that call's context;
	 * later calls return the same instance and ignore their argument.
	 */
	public static SessionStore getInstance(Context context) {
		if (instance == null) {
			instance = new SessionStore(context);
		}
		return instance;
	}


	// 数据库帮助类
	class SessionDbHelper extends SQLiteOpenHelper {

		/**
		 * Database file user_db at schema version 1; raising the version makes onUpgrade run on
		 * the next open.
		 */
		public SessionDbHelper(Context context) {
			super(context, "user_db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// user_name and password hold text produced by Utils.encode. last_login_time holds
			// milliseconds from System.currentTimeMillis, which queryLastSession sorts on.
			String userTable = "create table if not exists "
					+ "session"
					+ " ( _id integer primary key autoincrement , "
					+ "mobile String, "
					+ "user_id String, "
					+ "user_name String, "
					+ "old_id String, "
					+ "password String , "
					+ "email String , "
					+ "money integer, "
					+ "auto_login integer, "
					+ "last_login_time long " + ");";

			db.execSQL(userTable);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

			Log.d("android__log", "Upgrading database from version "
					+ oldVersion + " to " + newVersion
					+ ", which will destroy all old data");

			// An upgrade drops the table and rebuilds it empty, so every stored session is lost.
			db.execSQL("DROP TABLE IF EXISTS " +"session");
			onCreate(db);
		}

	}

	// 将cursor中数据封装成Session对象
	private Session cursorToSession(Cursor cursor) {
		Session session = new Session();
		session.sessionId = cursor.getInt(cursor.getColumnIndex("user_id"));
		session.userName = Utils.decode(cursor.getString(cursor
				.getColumnIndex("user_name")));
		session.password = Utils.decode(cursor.getString(cursor
				.getColumnIndex("password")));

		session.oldId = cursor.getString(cursor
				.getColumnIndex("old_id"));
		session.mobile = cursor.getString(cursor
				.getColumnIndex("mobile"));

		session.money = cursor.getInt(cursor
				.getColumnIndex("money"));
		session.email = cursor.getString(cursor.getColumnIndex("email"));
		session.autoLogin = cursor.getInt(cursor.getColumnIndex("auto_login"));
		session.lastLoginTime = cursor.getLong(cursor
				.getColumnIndex("last_login_time"));
		return session;
	}

	/**
	 * Returns null for a null session. A null or empty password is stored as an empty string.
	 * last_login_time is always the current time, so each save moves that row to the top of
	 * queryLastSession.
	 */
	private ContentValues toValues(Session session) {
		if (session == null) {
			return null;
		}

		ContentValues values = new ContentValues();
		values.put("user_id", session.sessionId);
		values.put("user_name", Utils.encode(session.userName));
		if (!TextUtils.isEmpty(session.password)) {
			values.put("password", Utils.encode(session.password));
		} else {
			values.put("password", "");
		}
		values.put("mobile", session.mobile);
		values.put("money", session.money);
		values.put("old_id", session.oldId);
		values.put("email", session.email);
		values.put("auto_login", session.autoLogin);
		values.put("last_login_time", System.currentTimeMillis());
		return values;

	}

	// brief info only includes name, password, money and email
	private Session cursorToSessionBrief(Cursor cursor) {
		Session session = new Session();
		session.userName = Utils.decode(cursor.getString(cursor
				.getColumnIndex("user_name")));
		session.password = Utils.decode(cursor.getString(cursor
				.getColumnIndex("password")));
		session.money = cursor.getInt(cursor
				.getColumnIndex("money"));
		session.email = cursor.getString(cursor.getColumnIndex("email"));
		return session;
	}

	/**
	 * The query is distinct over four columns, so rows equal in all four come back once. Returns
	 * null rather than an empty list when no row was read, which includes an exception before the
	 * first row.
	 */
	public List<Session> querySessions() {
		Cursor cursor = null;
		List<Session> sessions = new ArrayList<Session>();
		try {
			cursor = database.query(true, "session", new String[] { "user_name",
					"password", "money", "email" }, null, null, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					sessions.add(cursorToSessionBrief(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return sessions.size() > 0 ? sessions : null;
	}

	/**
	 * A non-null newPassword overwrites password on the caller's own session object before the row
	 * is built. Returns false for a null session; otherwise it returns true when the update
	 * changed a row or the insert gave a row id, since insert returns -1 on failure.
	 */
	public boolean saveSession(Session session) {
		if (session == null || database == null) {
			return false;
		}
		if(session.newPassword!=null){
			session.password = session.newPassword;
		}
		ContentValues values = toValues(session);
		// The stored user_name is encoded, so the row is matched by the encoded name; a save of a
		// name already stored updates its row instead of adding another.
		long updateResult = database.update("session", values,
				"user_name=?", new String[] { Utils.encode(session.userName) });
		if (updateResult <= 0) {
			updateResult = database.insert("session", null,
					values);
		}
		return updateResult > 0;
	}

	public Session queryLastSession() {
		Cursor cursor = null;
		Session session = null;
		try {
			// The limit clause is appended to the order-by text, so only the newest row is read.
			// An empty table gives null, and so does any exception.
			cursor = database.query("session", null, null, null,
					null, null, "last_login_time desc limit 0,1");
			if (cursor.moveToFirst()) {
				session = cursorToSession(cursor);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return session;
	}

}
