/*
 * Defines the local SQLite schema through SQLiteOpenHelper, using database.db at schema version 5
 * by default. The schema holds ZREMIND person and reminder rows, ZGROUP groups and ZRELATION links
 * between local ids and groups. onCreate builds all three tables on a fresh install. onUpgrade
 * migrates older ZREMIND data and then reruns the same group-table creation. A synchronized
 * getInstance hands out one shared helper.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "database.db";

    private static DatabaseHelper instance = null;

    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseHelper(Context context, String name) {
        // Version 5 is the schema that onCreate produces; opening an existing file with a lower
        // stored version triggers onUpgrade.
        this(context, name, 5);
    }

    public DatabaseHelper(Context context) {
        this(context, DB_NAME);
    }

    /**
     * 获取DatabaseHelper单例对象
     *
     * @param context 上下文
     * @return 返回单例DatabaseHelper对象
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    /**
     * onCreate是当数据库被创建后运行，并且仅运行一次
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("DBHeklper", "createDataBase");
        // UUID is already part of this fresh table, which is why onUpgrade adds it only for older
        // versions.
        db.execSQL("CREATE TABLE ZREMIND ("
                + "REMAIN  INTEGER DEFAULT (0),"
                + "GROUPID  INTEGER DEFAULT (0),"
                + "TYPE  INTEGR DEFAULT (0),"
                + "ISLUNAR  INTEGER DEFAULT (0),"
                + "GENDER INTEGER DEFAULT (0),"
                + "ISBIRTHDAY INTEGER DEFAULT (0),"
                + "NOTE  VARCHAR,"
                + "EMAIL  VARCHAR DEFAULT (0),"
                + "PHOTO  VARCHAR DEFAULT (0),"
                + "NAME  VARCHAR DEFAULT (0),"
                + "PHONE  VARCHAR,"
                + "LOCALID  INTEGER PRIMARY KEY DEFAULT (-1),"
                + "DATE  VARCHAR DEFAULT (-1),"

                + "REMINDSET  INTEGER DEFAULT (0),"
                + "OPER  INTEGER DEFAULT (1),"
                + "YEAR  INTEGER DEFAULT (0),"
                + "MONTH  INTEGER DEFAULT (0),"
                + "DAY  INTEGER DEFAULT (0),"
                + "ADDRESS  VARCHAR DEFAULT (0),"
                + "UID VARCHAR DEFAULT (0),"
                + "REMINDFLAG  INTEGER DEFAULT (0),"
                + "UUID VARCHAR"
                + " )");
        onCreateTables(db);
        // IF NOT EXISTS lets this same method run again from onUpgrade without failing on tables
        // that already exist.
        createTables(db, false);
    }

    public void onCreateTables(SQLiteDatabase db) {
    }

    private void createTables(SQLiteDatabase db, boolean upgrade) {

        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.setLength(0);
        String sql = "CREATE TABLE IF NOT EXISTS  ZGROUP ("
                + "_id INTEGER NOT NULL PRIMARY KEY , "
                + "GROUPNAME  VARCHAR,"
                + "OPER INTEGER DEFAULT (1)"
                + " )";
        stringBuffer.append(sql);
        db.execSQL(stringBuffer.toString());
        stringBuffer.setLength(0);
        stringBuffer.append("CREATE TABLE IF NOT EXISTS  ZRELATION (");
        stringBuffer.append("_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "LOCALID  INTEGER DEFAULT (0)," + "GROUPID  INTEGER DEFAULT (-1)," + "OPER INTEGER DEFAULT (1)");
        stringBuffer.append(" )");
        db.execSQL(stringBuffer.toString());
    }

    /**
     * 数据库更新
     *
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // All migration steps commit together. Upgrading from 1 runs the remindset mapping, the
        // DATE reset and the UUID column; upgrading from 4 only adds the UUID column.
        db.beginTransaction();

        if (oldVersion == 1) {

            // Only version-1 databases get these rows: types 0, 1 and 2 receive remindset 139, 1
            // and 0 respectively.
            db.execSQL("UPDATE zremind SET remindset = 139 where type=0 ");
            db.execSQL("UPDATE zremind SET remindset = 1 where type=1 ");
            db.execSQL("UPDATE zremind SET remindset = 0 where type=2 ");
        }
        // Versions up to 3 reset DATE; UUID is added for every version up to 4.
        if (oldVersion <= 3) {
            db.execSQL("UPDATE zremind SET DATE = -1");
        }
        if (oldVersion <= 4) {
            db.execSQL("alter table zremind add UUID varchar");
        }

        createTables(db, true);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
