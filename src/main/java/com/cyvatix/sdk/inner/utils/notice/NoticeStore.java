/*
 * Keeps notices in one SQLite table keyed by id and shows the first stored row as an HTML alert.
 * The singleton is built on the application context, so the database is not tied to an activity.
 * The context field changes on each getInstance and is used only for the dialog. query, clear and
 * insert go through the db field, so open must run before them and close after them; showNotice
 * opens and closes the database itself.
 */
package com.cyvatix.sdk.inner.utils.notice;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.Html;

/**
 * The login notices, kept in SQLite.
 */
public class NoticeStore extends SQLiteOpenHelper {
	private static NoticeStore instance;
	private Context context;
	private SQLiteDatabase db;

	private NoticeStore(Context context) {
		// Database file name and schema version 1; onCreate builds the table the first time the
		// database is opened.
		super(context.getApplicationContext(), "cyvatix_notice.db", null, 1);
	}

	/**
	 * The shared store; notices show on the latest context given.
	 */
	public static synchronized NoticeStore getInstance(Context context) {
		if (instance == null) {
			instance = new NoticeStore(context);
		}
		instance.context = context;
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notice (id TEXT PRIMARY KEY, content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public synchronized void open() {
		db = getWritableDatabase();
	}

	public synchronized void close() {
		super.close();
		// Cleared so db is non-null only between open and close.
		db = null;
	}

	public Notice query(String id) {
		// The id is bound as a parameter; with no match the result is null.
		return first(db.rawQuery("SELECT id, content FROM notice WHERE id = ?", new String[]{id}));
	}

	public void clear() {
		db.delete("notice", null, null);
	}

	public void insert(Notice notice) {
		ContentValues values = new ContentValues();
		values.put("id", notice.getId());
		values.put("content", notice.getContent());
		// Because id is the primary key, inserting an id that already exists returns -1 and leaves
		// the stored row unchanged.
		db.insert("notice", null, values);
	}

	private Notice first(Cursor cursor) {
		Notice notice = null;
		if (cursor.moveToFirst()) {
			notice = new Notice();
			notice.setId(cursor.getString(0));
			notice.setContent(cursor.getString(1));
		}
		// The cursor is closed in every case, so callers get only the Notice.
		cursor.close();
		return notice;
	}

	/**
	 * Shows the stored notice, if any, in a dialog.
	 */
	public void showNotice() {
		open();
		// There is no ORDER BY, so with several rows SQLite decides which one comes first.
		Notice notice = first(db.rawQuery("SELECT id, content FROM notice", null));
		close();
		if (notice != null) {
			// Html.fromHtml turns the stored markup into styled text for the message.
			new AlertDialog.Builder(context).setTitle("公告").setMessage(Html.fromHtml(notice.getContent()))
					.setPositiveButton("知道了", null).show();
		}
	}
}
