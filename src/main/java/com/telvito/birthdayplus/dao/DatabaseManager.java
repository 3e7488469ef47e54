package com.telvito.birthdayplus.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * One shared handle on a database a screen holds open while it is shown; close() lets it go when
 * the screen closes (the square closes it in onDestroy). Closing when nothing is open does
 * nothing.
 */
public class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private SQLiteDatabase database;

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
