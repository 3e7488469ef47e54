/*
 * Unpacks a zipped city database from a raw resource into the app's files/databases directory and
 * keeps it there. initDatabase must run first, because it sets the directory, file name and
 * resource id that every other method reads. It copies the database only when the file cannot be
 * opened read-only, then removes an older file named citys.db. dbFileName and dbResId are static,
 * so all instances share them.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telvito.birthdayplus.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * 从 raw 资源中解压并操作城市数据库.
 */
public class CityDatabaseHelper {
	public static String dbFileName; // 保存的数据库文件名
	private String dbDirectory;

	private Context context;
	private static int dbResId;

	public CityDatabaseHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only if the file opens as a readable SQLite database; a missing or unreadable
	 * file gives false, and the error message is printed.
	 */
	public boolean isDatabaseExists() {
		boolean res = false;
		SQLiteDatabase d = null;

		try {
			d = SQLiteDatabase.openDatabase(dbDirectory + dbFileName, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS
							| SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

		if (d != null) {
			res = true;
			d.close();
		}

		return res;
	}

	/**
	 * Every zip entry is written to the same path, so only the last entry's bytes remain. A read
	 * or write error deletes the partial file and is printed, and only a failure to close is rethrown.
	 */
	public void copyDatabaseFromRaw() throws Exception {
		ZipInputStream zips = null;
		InputStream input = context.getResources().openRawResource(dbResId);
		zips = new ZipInputStream(new BufferedInputStream(input));
		byte[] buffer = new byte[1024];
		FileOutputStream output = null;

		try {
		while (zips.getNextEntry() != null) {
			try {
				String path = dbDirectory + dbFileName;
				output = new FileOutputStream(path);

				int len = 0;
				while ((len = zips.read(buffer, 0, buffer.length)) != -1) {
					output.write(buffer, 0, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
				new File(dbDirectory + dbFileName).delete();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
						throw new RuntimeException(e.getCause());
					}
				}
			}
		}
		} finally {
			zips.close();
		}

	}

	public void checkAndCopyDatabase() throws Exception {
		boolean exists = isDatabaseExists();

		// A file that exists but cannot be opened is deleted before the copy.
		if (!exists) {
			try {
				File f = new File(dbDirectory);
				if (!f.exists()) {
					f.mkdirs();
				}
				File dbf = new File(dbDirectory, dbFileName);
				if (dbf.exists()) {
					dbf.delete();
				}

				copyDatabaseFromRaw();
			} catch (IOException e) {
				// Only an IOException becomes an Error; other exceptions from the copy propagate
				// unchanged.
				throw new Error("数据库创建失败");
			}
		}

	}

	public void initDatabase() throws Exception {
		dbDirectory = MyApplication.getInstance().getFilesDir().getPath()
				+ "/databases/";
		dbFileName = "cities.db";
		dbResId = 2131755012;

		checkAndCopyDatabase();
		deleteOldDatabase();
	}

	public void deleteOldDatabase() {
		try {
			File oldDb = new File(dbDirectory + "citys.db");
			if (oldDb.exists()) {
				oldDb.delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs initDatabase again, which recopies only if the database still cannot be opened.
	 */
	public void reload() throws Exception {
		initDatabase();
	}
}
