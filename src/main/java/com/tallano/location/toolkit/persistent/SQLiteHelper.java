package com.tallano.location.toolkit.persistent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tallano.location.toolkit.model.DataBean;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.Track;
import com.tallano.location.toolkit.utils.ExceptionHandler;
import com.tallano.location.toolkit.utils.LogUtil;
import com.tallano.location.toolkit.utils.PackageInfoUtil;
import com.tallano.location.toolkit.utils.SerializableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps buffered location tracks and geofences in one SQLite file, capped at DB_MAX_SIZE. A
 * version mismatch in either direction wipes the track table instead of migrating it.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * 10 MiB: 1024 * 1024 * 10 = 10,485,760 bytes, applied through setMaximumSize each time the
     * database is opened.
     */
    private static final long DB_MAX_SIZE = 1024 * 1024 * 10;
    private static final String DB_NAME = "location.db";
    /**
     * Any change to VERSION triggers onUpgrade or onDowngrade, which drops every stored track row.
     */
    private static final int VERSION = 4;

    /**
     * geofence表
     */
    private static final String FENCE_TABLE_NAME = "geofence";
    private static final String FENCE_FIELD_FENCE_ID = "id";
    private static final String FENCE_FIELD_FENCE_DATA = "json";
    /**
     * track表
     */
    private static final String TRACK_TABLE_NAME = "locations";
    private static final String TRACK_FIELD_COUNT = "timeoutcount";// 重传次数
    private static final String TRACK_FIELD_TIMESTAMP = "timestamp";// 时间戳
    private static final String TRACK_FIELD_TYPE = "TYPE";// 位置信息序列化类型
    private static final String TRACK_FIELD_LOCATION_DATA = "location";// 定位信息
    private static final String TRACK_FIELD_SENSOR_DATA = "sensor";// 传感器序列化定位信息
    /**
     * 数据库重建次数
     */
    public static int rebootCount = 0;
    private SQLiteDatabase database;
    private Context context = null;

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.context = context;
        // Opens eagerly, so a failure here is only logged and leaves database null. Every public
        // method checks for that, and writeToDB retries the open.
        this.open();
    }

    /**
     * Each table is created in its own try block, so a failure creating one table does not skip
     * the other. "if not exists" makes repeated calls harmless.
     */
    private void createTable(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.execSQL(
                        "create table if not exists " + TRACK_TABLE_NAME + " (" +
                                TRACK_FIELD_TIMESTAMP + " INTEGER PRIMARY KEY," +
                                TRACK_FIELD_LOCATION_DATA + " " + " BLOB," +
                                TRACK_FIELD_SENSOR_DATA + " " + " BLOB," +
                                TRACK_FIELD_TYPE + " TEXT," +
                                TRACK_FIELD_COUNT + " INTEGER)");
            }
        } catch (Throwable e) {
            ExceptionHandler.writeException2File(e);
        }
        try {
            if (db != null && db.isOpen()) {
                db.execSQL("create table if not exists " + FENCE_TABLE_NAME + " (" +
                        FENCE_FIELD_FENCE_ID + " TEXT PRIMARY KEY," +
                        FENCE_FIELD_FENCE_DATA + " TEXT)");
            }
        } catch (Throwable e) {
            ExceptionHandler.writeException2File(e);
        }
    }

    /**
     * Only the track table is dropped; geofences survive a reset. DROP without "if exists" throws
     * when the table is missing, and that error is logged and swallowed.
     */
    private void dropTable(SQLiteDatabase db) {
        try {
            if (db != null && db.isOpen()) {
                db.execSQL("DROP TABLE " + TRACK_TABLE_NAME);
            }
        } catch (Throwable e) {
            ExceptionHandler.writeException2File(e);
        }
    }

    private void open() {
        try {
            if (database == null || !database.isOpen()) {
                database = this.getWritableDatabase();
                // The size cap is set again on every open because it is not kept in the file.
                database.setMaximumSize(DB_MAX_SIZE);
                createTable(database);
            }
        } catch (Throwable e) {
            LogUtil.e("TAG_SQL", Log.getStackTraceString(e));
        }
    }

    /**
     * Returns false when serialization yields nothing or the database is closed. A duplicate fence
     * id makes insert return -1, so this also returns false.
     */
    public boolean addGeoFence(GeoFence fence) {
        byte[] data = SerializableUtils.toSerializable(fence);
        if (data != null && data.length > 0 && database != null && database.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put(FENCE_FIELD_FENCE_ID, fence.id);
            // The serialized bytes go into a column declared TEXT; SQLite stores them as a blob
            // anyway.
            cv.put(FENCE_FIELD_FENCE_DATA, data);
            long rId = database.insert(FENCE_TABLE_NAME, null, cv);
            if (rId != -1) {
                LogUtil.e("TAG_SQL", "生成geofence成功");
                return true;
            } else {
                LogUtil.e("TAG_SQL", "生成geofence失败");
            }
        }
        return false;
    }

    @Override
    public void close() {
        // super.close() runs first; the extra close only matters if the held reference is still
        // open afterwards.
        super.close();
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    public boolean deleteAllGeoFence() {
        if (database != null && database.isOpen()) {
            database.delete(FENCE_TABLE_NAME, null, null);
            return true;
        }
        return false;
    }

    public boolean deleteGeoFence(String id) {
        if (database != null && database.isOpen()) {
            // Returns true even when no row matched the id.
            database.delete(FENCE_TABLE_NAME, FENCE_FIELD_FENCE_ID + "=?", new String[]{id});
            LogUtil.e("TAG_SQL", "删除fence成功");
            return true;
        }
        return false;
    }


    /**
     * 从上次读取的数据库边界删除之前读取到的数据
     *
     * @param validDatas readFromDb获取的数据
     * @return 删除数据的数量
     */
    public int deleteTrackFromDb(List<DataBean> validDatas) {
        int rMax = 0;
        if (validDatas.size() > 0) {
            try {
                database.beginTransaction();
                for (DataBean md : validDatas) {
                    int r = database.delete(TRACK_TABLE_NAME, TRACK_FIELD_TIMESTAMP + " =? ", new String[]{String.valueOf(md.timeStamp)});
                    rMax += r;
                }
                database.setTransactionSuccessful();
            } catch (Throwable e) {
                rMax = 0;
                ExceptionHandler.writeException2File(e);
            }
            try {
                database.endTransaction();
            } catch (Throwable e) {
            }
        }
        return rMax;
    }

    public void destroy() {
        close();
    }

    public List<GeoFence> getAllGeoFence() {
        List<GeoFence> fences = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database != null && database.isOpen()) {
                // Caps the result at 100 fences; rows beyond that are not returned.
                cursor = database.query(FENCE_TABLE_NAME,
                        new String[]{FENCE_FIELD_FENCE_DATA}, null,
                        null, null, null, null,
                        String.valueOf(100));
            }
        } catch (Throwable e) {
            LogUtil.e("TAG_SQL", Log.getStackTraceString(e));
        }
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        byte[] data = cursor.getBlob(0);
                        GeoFence fence = SerializableUtils.getFromSerializableBytes(data, GeoFence.class);
                        // Rows that fail to deserialize are skipped without notice.
                        if (fence != null) {
                            fences.add(fence);
                        }
                    }
                }
            } catch (Throwable t) {
                ExceptionHandler.writeException2File(t);
            } finally {
                try {
                    cursor.close();
                } catch (Throwable e) {
                }
            }
        }
        return fences;
    }

    /**
     * Counts by loading a cursor over every row rather than running COUNT(*). Returns 0 when the
     * database is closed or the query fails.
     */
    public long getGeoFenceCount() {
        Cursor cursor = null;
        try {
            if (database != null && database.isOpen()) {
                cursor = database.query(FENCE_TABLE_NAME, new String[]{FENCE_FIELD_FENCE_ID}, null, null, null, null, null, null);
            }
        } catch (Throwable e) {
        }
        if (cursor != null) {
            long count = 0;
            try {
                count = cursor.getCount();
            } catch (Throwable e) {
            }
            try {
                cursor.close();
            } catch (Throwable e) {
            }
            return count;
        } else {
            return 0;
        }
    }

    public long getRowCount() {
        Cursor cursor = null;
        try {
            if (database != null && database.isOpen()) {
                cursor = database.query(TRACK_TABLE_NAME, new String[]{TRACK_FIELD_TIMESTAMP, TRACK_FIELD_LOCATION_DATA}, null, null, null, null, null, null);
            }
        } catch (Throwable e) {
        }
        if (cursor != null) {
            long count = 0;
            try {
                count = cursor.getCount();
            } catch (Throwable e) {
            }
            try {
                cursor.close();
            } catch (Throwable e) {
            }
            return count;
        } else {
            return 0;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            String packageId = PackageInfoUtil.getPackageId(context);
            // getFilesDir().getPath() has no trailing separator, so one is added before the
            // package id.
            String dbPath = context.getFilesDir().getPath() + File.separator + packageId + "/databases/main";
            File path = new File(dbPath);
            path.mkdirs();
            if (path.exists()) {
                SQLiteDatabase db = super.getWritableDatabase();
                db.execSQL("PRAGMA temp_store_directory='" + dbPath + "'");
            }
        } catch (Throwable e) {
            ExceptionHandler.writeException2File(e);
        }
        return super.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("TAG_SQL", "sqlite onDowngrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
        this.resetDb(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("TAG_SQL", "sqlite onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
        this.resetDb(db);
    }

    /**
     * Returns at most maxLen tracks, oldest timestamp first, and an empty list on any failure. The
     * location and sensor columns are read as strings.
     */
    public List<DataBean> readFromDb(int maxLen) {
        List<DataBean> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database != null && database.isOpen()) {
                cursor = database.query(TRACK_TABLE_NAME, new String[]{TRACK_FIELD_TIMESTAMP, TRACK_FIELD_LOCATION_DATA, TRACK_FIELD_SENSOR_DATA, TRACK_FIELD_COUNT}, null,
                        null, null, null, TRACK_FIELD_TIMESTAMP, String.valueOf(maxLen));
            }
        } catch (Throwable e) {
        }
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Long timestamp = cursor.getLong(cursor.getColumnIndex(TRACK_FIELD_TIMESTAMP));
                        String locJson = cursor.getString(cursor.getColumnIndex(TRACK_FIELD_LOCATION_DATA));
                        String sensor = cursor.getString(cursor.getColumnIndex(TRACK_FIELD_SENSOR_DATA));
                        int count = cursor.getInt(cursor.getColumnIndex(TRACK_FIELD_COUNT));
                        DataBean dataBean = new DataBean(timestamp, locJson, sensor, count);
                        result.add(dataBean);
                    }
                }
            } catch (Throwable e) {
                ExceptionHandler.writeException2File(e);
            } finally {
                try {
                    cursor.close();
                } catch (Throwable t) {
                }
            }
        }
        return result;
    }

    /**
     * Operates on the open field. onUpgrade/onDowngrade pass their own db instead, because during
     * the first open that field is still null.
     */
    public void resetDb() {
        resetDb(database);
    }

    private void resetDb(SQLiteDatabase db) {
        rebootCount++;
        LogUtil.e("TAG_SQL", "resetDb");
        this.dropTable(db);
        this.createTable(db);
    }

    /**
     * Each call counts as one failed retry. When count + 1 reaches 4 the row is deleted instead,
     * so a row survives three failures and is dropped on the fourth. All changes roll back
     * together if any statement throws.
     */
    public void updateTimeoutCount(List<DataBean> validDatas) {
        if (validDatas != null && validDatas.size() > 0) {
            try {
                database.beginTransaction();
                for (DataBean md : validDatas) {
                    if (md.count + 1 >= 4) { //重试次数超限
                        database.delete(TRACK_TABLE_NAME, TRACK_FIELD_TIMESTAMP + " =? ", new String[]{String.valueOf(md.timeStamp)});
                    } else {
                        ContentValues values = new ContentValues();
                        values.put(TRACK_FIELD_COUNT, md.count + 1);
                        database.update(TRACK_TABLE_NAME, values, TRACK_FIELD_TIMESTAMP + " =? ", new String[]{String.valueOf(md.timeStamp)});
                    }
                }
                database.setTransactionSuccessful();
            } catch (Throwable e) {
            }
            try {
                database.endTransaction();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Stores the track as JSON under the current wall-clock millis, with retry count 0. Returns
     * false for null input, a closed database or a failed insert; all exceptions are swallowed.
     */
    public boolean writeToDB(Track message) {
        boolean r = false;
        if (message != null) {
            try {
                if (database == null || !database.isOpen()) {
                    this.open();
                }
                if (database != null && database.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put(TRACK_FIELD_TIMESTAMP, System.currentTimeMillis());
                    values.put(TRACK_FIELD_LOCATION_DATA, message.toJsonString());
                    values.put(TRACK_FIELD_TYPE, "json");
                    values.put(TRACK_FIELD_COUNT, 0);
                    long rid = database.insert(TRACK_TABLE_NAME, "timestamp", values);
                    if (rid != -1) {
                        r = true;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return r;
    }
}
