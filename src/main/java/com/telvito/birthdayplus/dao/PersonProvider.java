/*
 * Answers content queries for person URIs by reading the zremind table through DatabaseHelper.
 * There is one exception: a selection of exactly localid=0 yields a single in-memory row built
 * from the user's stored birth data. A static UriMatcher sorts each URI into the collection or a
 * numeric item, and query turns an item id into a LOCALID filter joined by AND to the caller's
 * selection. The helper is created in onCreate, which Android calls before query.
 */
package com.telvito.birthdayplus.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.utils.AppPrefs;

import app.data.DatabaseHelper;

public class PersonProvider extends ContentProvider {

	/**
	 * Codes returned by uriMatcher: 1 for the person collection path, and 2 for person/ followed
	 * by a numeric segment.
	 */
	private static final int MATCH_PERSONS = 1;
	private static final int MATCH_PERSONS_ID = 2;

	private DatabaseHelper dbHelper;

	private static final UriMatcher uriMatcher;

	static {
		Uri.parse("content://com.telvito.provider.Person/person");
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.telvito.provider.Person", "person",
				MATCH_PERSONS);
		uriMatcher.addURI("com.telvito.provider.Person", "person/#",
				MATCH_PERSONS_ID);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		int uriCode = uriMatcher.match(uri);
		switch (uriCode) {
		case MATCH_PERSONS:
			return "vnd.android.cursor.dir/vnd.telvito.person";
		case MATCH_PERSONS_ID:
			return "vnd.android.cursor.item/vnd.telvito.person";
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return uri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] p, String s, String[] args, String sort) {
		int uriCode = uriMatcher.match(uri);
		switch (uriCode) {
		case MATCH_PERSONS:
		case MATCH_PERSONS_ID:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		// Only this exact string triggers the shortcut. Projection, args and sort are ignored, and
		// the one row always has year, month, day and islunar.
		if ("localid=0".equals(s)) {
			// 只生成没有localid的
			String[] p_ = new String[] { "year", "month", "day", "islunar" };
			MatrixCursor mc = new MatrixCursor(p_);
			BirthData person = AppPrefs.getUserPerson(getContext());
			mc.addRow(new Object[] { person.getYear(), person.getMonth(), person.getDay(),
					person.getIsLunar() });
			return mc;
		}
		if (uriCode == MATCH_PERSONS_ID) {
			// For person/7 with selection year>? and args {1990}, this gives LOCALID=? AND
			// (year>?) with args {7, 1990}; the parentheses keep an OR in the caller's selection
			// inside the id filter.
			s = "LOCALID=?" + (TextUtils.isEmpty(s) ? "" : " AND (" + s + ")");
			String[] a = new String[args == null ? 1 : args.length + 1];
			a[0] = String.valueOf(ContentUris.parseId(uri));
			if (args != null) {
				System.arraycopy(args, 0, a, 1, args.length);
			}
			args = a;
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("zremind", p, s, args, null,
				null, sort);
		// Lets the cursor be notified when a change is reported for this URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
