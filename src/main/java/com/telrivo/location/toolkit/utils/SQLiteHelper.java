/*
 * Buffers location reports in a local SQLite table until they can be sent. writeToDB stores each
 * report's JSON under a unique millisecond key, and readFromDb returns the oldest rows first.
 * deleteFromDb removes an inclusive range of keys, normally the keys just read. dataToJsonString
 * wraps a batch of stored rows in one JSON document with device and product fields. rowCount
 * caches the table size, where 0 means the table must be counted again.
 */
package com.telrivo.location.toolkit.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.telrivo.location.GEService;
import com.telrivo.location.toolkit.model.LocationRecord;
import com.telrivo.location.toolkit.model.ProductInfo;
import com.telrivo.location.toolkit.model.StoredLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SQLiteHelper extends SQLiteOpenHelper {
    private Context context = null;
    private String deviceId;
    private SQLiteDatabase database;
    /**
     * 0 means unknown. openDatabase, close and deleteFromDb reset it to 0, getRowCount recounts
     * when it is 0, and writeToDB only increments a count that is already known.
     */
    private long rowCount = 0;
    /** Last timestamp written by writeToDB, used to keep the primary keys distinct. */
    private long lastTimestamp = 0;

    public SQLiteHelper(Context context) {
        // Uses location.db at schema version 1 and opens the writable database at once, which runs
        // onCreate on first use.
        super(context, "location.db", null, 1);
        deviceId = DeviceIdUtils.getDeviceId(context);
        this.context = context;
        openDatabase();
    }

    public String getDeviceId() {
        return deviceId;
    }

    private void openDatabase() {
        rowCount = 0;

        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                // The insert timestamp is the primary key, so writeToDB keeps each insert
                // timestamp distinct.
                String sql = "create table if not exists locations (timestamp INTEGER PRIMARY KEY,location BLOB,type TEXT)";
                db.execSQL(sql);
                // Caps the database at 100 MiB, which is 104857600 bytes. SQLite errors during
                // creation are ignored.
                db.setMaximumSize(1024 * 1024 * 100);
            }
        } catch (SQLException e) {
        }
    }

    @Override
    public void close() {
        super.close();

        rowCount = 0;
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            // Before each open, creates a databases/main folder under the app's data directory and
            // points SQLite's temporary files there. Any failure is ignored and the database is
            // still returned.
            String file = "/data/data/" + PackageUtils.getPackageName(context) + "/databases/main";

            File temp = new File(file);
            temp.mkdir();

            if (temp != null && temp.exists()) {
                super.getWritableDatabase().execSQL("PRAGMA temp_store_directory='" + file + "'");
            }
        } catch (Exception e) {
        }

        return super.getWritableDatabase();
    }

    public void writeToDB(LocationRecord value) {
        if (value == null) {
            return;
        }

        try {
            if (database == null || !database.isOpen()) {
                openDatabase();
            }

            if (database != null && database.isOpen()) {
                ContentValues values = new ContentValues();
                // Example: two writes in the same millisecond 1000 get keys 1000 and 1001, and a
                // third write at 1000 gets 1002. The guard covers only this instance.
                long timestamp = Math.max(System.currentTimeMillis(), lastTimestamp + 1);
                lastTimestamp = timestamp;
                values.put("timestamp", timestamp);
                values.put("location", value.location.toJsonString());
                values.put("type", "json");
                // insert returns -1 on failure, for example on a duplicate key, and the count is
                // then left unchanged.
                long rowId = database.insert("locations", "timestamp", values);

                // While rowCount is still 0 it is not raised, so the next getRowCount counts the
                // table.
                if (rowId != -1 && rowCount > 0) {
                    rowCount++;
                }
            }

        } catch (Exception e) {
        }
    }

    public long getRowCount() {
        Cursor cursor = null;

        // An empty table leaves rowCount at 0, so every call on an empty table queries again.
        if (rowCount == 0) {
            try {
                if (database != null && database.isOpen()) {
                    cursor = database.query("locations", new String[]{"timestamp", "location"}, null, null, null, null, null, null);
                }
            } catch (Exception e) {
            }

            if (cursor != null) {
                try {
                    rowCount = cursor.getCount();
                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
            }
        }

        return rowCount;
    }

    public List<StoredLocation> readFromDb(int count) {
        List<StoredLocation> list = new ArrayList<StoredLocation>();
        Cursor cursor = null;

        try {
            if (database != null && database.isOpen()) {
                // Ordered by timestamp ascending and limited to count rows, so the oldest reports
                // come first.
                cursor = database.query("locations", new String[]{"timestamp", "location"}, null, null, null, null, "timestamp", String.valueOf(count));
            }
        } catch (Exception e) {
        }

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Long timestamp = cursor.getLong(0);
                        String location = cursor.getString(1);
                        list.add(new StoredLocation(timestamp, location));
                    }
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }

        return list;
    }

    public void deleteFromDb(List<Long> list) {
        if (list != null && list.size() > 0) {
            // Uses the first and last keys as bounds, so the list must be ascending, as readFromDb
            // returns it. Any row between the two keys is deleted too, even one that is not in the
            // list.
            deleteFromDb(list.get(0), list.get(list.size() - 1));
        }
    }

    public void deleteFromDb(Long min, Long max) {
        try {
            rowCount = 0;

            if (database != null && database.isOpen()) {
                // BETWEEN includes both ends, so bounds 1000 and 1002 remove 1000, 1001 and 1002.
                database.delete("locations", "timestamp BETWEEN " + min + " AND " + max, new String[]{});
            }
        } catch (SQLException e) {
        }
    }

    public String readFromDbAsJson(int count) {
        List<StoredLocation> list = readFromDb(count);
        // The product name comes from GEService.productName. An empty result means there are no
        // rows or a missing id or product.
        return dataToJsonString(list, deviceId, GEService.productName);
    }

    /**
     * Returns an empty string for a null or empty list, or for an empty asset or product.
     * Otherwise the top-level timestamp is that of the first row. Each stored location string is
     * inserted as it is, since it is already JSON.
     */
    public static String dataToJsonString(List<StoredLocation> list, String asset, String product) {
        if (list == null) {
            return "";
        }
        if (list.size() == 0) {
            return "";
        }

        if (TextUtils.isEmpty(asset)) {
            return "";
        }
        if (TextUtils.isEmpty(product)) {
            return "";
        }

        StringBuilder res = new StringBuilder();

        res.append("{");
        res.append("\"timestamp\":" + list.get(0).timestamp);

        res.append(", \"asset\":\"" + asset);
        ProductInfo info = new ProductInfo(product);
        res.append("\", \"product\":");
        info.appendJson(res);

        res.append(", \"locations\":[");

        for (int i = 0; i < list.size(); i++) {
            res.append(list.get(i).json);
            if (i < list.size() - 1) {
                res.append(",");
            }
        }

        res.append("]}");

        return res.toString();
    }
}
