/*
 * Reads, writes and deletes scheduled SMS records held by a content provider at one fixed URI,
 * converting between SMSData objects and provider rows. One lazily created shared instance is
 * built with double-checked locking. Each method works through the ContentResolver of the Context
 * it is given.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.telvito.birthdayplus.entity.SMSData;

public class SmsDao {
    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile SmsDao instance;

    // 声明私有构造器
    private SmsDao() {
    }

    public static SmsDao getInstance() {
        if (instance == null) {
            synchronized (SmsDao.class) {
                if (instance == null) {
                    instance = new SmsDao();
                }
            }
        }
        return instance;
    }

    public void deleteSms(Context context, long key) {
        try {
            Uri uri;
            uri = Uri.parse("content://sms-provider.example/sms");
            // Any failure, including a missing provider, is swallowed, so callers cannot tell
            // whether a row was deleted.
            context.getContentResolver().delete(uri, "_id=?", new String[]{key + ""});
        } catch (Exception e) {

        }

    }

    public void insertSms(Context context, SMSData data) {
        ContentValues values = new ContentValues();
        // The id is written explicitly, and every insert is marked ENABLE 1 with LASTTIME 0,
        // whatever the SMSData holds for those two fields.
        values.put("_id", data.getId());
        values.put("SENDTIME", data.getSendTime());
        values.put("OPERTIME", data.getOperTime());
        values.put("ENABLE", 1);
        values.put("MESSAGE", data.getMessage());
        values.put("NAME", data.getName());
        values.put("LASTTIME", 0);
        values.put("PHONE", data.getPhone());
        // YEARLY is filled from the yearly flag.
        values.put("YEARLY", data.getYearly());

        Uri uri = Uri.parse("content://sms-provider.example/sms");
        context.getContentResolver().insert(uri, values);
    }

    public SMSData querySms(Context context, long key) {
        Uri uri = Uri.parse("content://sms-provider.example/sms");
        // Selection by _id matches at most one row; the cursor is closed whenever it is
        // non-null.
        Cursor cursor = context.getContentResolver().query(uri, COLUMNS, "_id=?", new String[]{key + ""}, null);
        SMSData data = null;
        // A null or empty cursor leaves data null, so callers must check the result before using
        // it.
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {

                data = new SMSData();
                data.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                data.setSendTime(cursor.getLong(cursor
                        .getColumnIndex("sendtime")));
                data.setOperTime(cursor.getLong(cursor
                        .getColumnIndex("opertime")));
                data.setEnable(cursor.getInt(cursor.getColumnIndex("enable")));
                data.setMessage(cursor.getString(cursor
                        .getColumnIndex("message")));
                data.setName(cursor.getString(cursor
                        .getColumnIndex("name")));
                data.setLastTime(cursor.getLong(cursor
                        .getColumnIndex("lasttime")));
                data.setPhone(cursor.getString(cursor
                        .getColumnIndex("phone")));
                data.setYearly(cursor.getInt(cursor.getColumnIndex("yearly")));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return data;
    }

    /**
     * querySms looks up each column by name, so the order of this projection does not affect
     * reading.
     */
    private final static String[] COLUMNS = {"_id", "sendtime",
            "opertime", "enable", "message", "name", "lasttime",
            "phone", "yearly"};

}
