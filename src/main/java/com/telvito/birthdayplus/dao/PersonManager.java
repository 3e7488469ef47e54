/*
 * Stores and reads person reminder records in the ZREMIND table of one shared writable SQLite
 * database, along with group links in ZRELATION, through a lazily created singleton. Rows become
 * Person objects in fromCursor, which also normalizes the year, remind flag, lunar flag, photo,
 * date and phone fields; Person values go back to columns through toContentValues. Each row
 * carries an OPER mark equal to an OperType ordinal (0 none, 1 add, 2 modify, 3 delete), and reads
 * skip rows marked 3. Calendar queries work out which birthdays fall in a given month or on a
 * given day, converting lunar or flagged dates with Person.getNextSolarDate. Writes that ask to
 * notify end in notifyChanged, which sends a broadcast and calls the application's change hook.
 */
package com.telvito.birthdayplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.entity.BooleanHolder;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.StringCipher;
import com.telvito.birthdayplus.utils.PersonComparator2;
import com.telvito.birthdayplus.utils.PersonFlagComparator;
import com.telvito.birthdayplus.utils.PinyinUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.calendar.CalendarEvent;
import app.calendar.LunarDate;
import app.data.DatabaseHelper;

public class PersonManager {
    private Context context;
    private SQLiteDatabase database;
    /**
     * Set once, in the constructor, to -1 when the special-birthday preference is on and 0
     * otherwise, then copied into every Person built by fromCursor. Changing the preference later
     * does not change it for this instance; getPersonsByMonth reads the preference again on each
     * call, and getBirthdayDays and getPersonsByDate always use -1.
     */
    private int syncFlag = 0;

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile PersonManager instance = null;

    /**
     * Takes the application context and the writable database from the shared helper, so every
     * method of the singleton works on the same connection.
     */
    private PersonManager() {
        context = MyApplication.getInstance().getApplicationContext();
        database = DatabaseHelper.getInstance(context).getWritableDatabase();
        if (AppPrefs.isSpecialBirthdayOn(context)) {
            syncFlag = -1;
        }
    }

    /**
     * The column list for full-row queries. fromCursor looks up each column by name, and
     * Cursor.getColumnIndex returns -1 for a missing name, so a column dropped from this array
     * makes the matching getter in fromCursor fail. Several methods declare a local array with the
     * same name that hides this field.
     */
    String columns[] = {"GROUPID", "ISLUNAR", "GENDER", "EMAIL", "PHOTO",
            "NAME", "LOCALID", "REMINDSET", "OPER", "YEAR", "MONTH", "DAY",
            "UID", "REMINDFLAG", "PHONE", "NOTE", "ISBIRTHDAY", "DATE", "ADDRESS", "UUID"};


    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from each building one.
     */
    public static PersonManager getInstance() {
        if (instance == null) {
            synchronized (PersonManager.class) {
                if (instance == null) {
                    instance = new PersonManager();
                }
            }
        }
        return instance;
    }


    /**
     * 联系人操作动作
     */
    public enum OperType {
        /**
         * 空操作
         */
        OPER_NONE,
        /**
         * 增加
         */
        OPER_ADD,
        /**
         * 修改
         */
        OPER_MODIFY,
        /**
         * 标记删除
         */
        OPER_DELETE,
        /**
         * 不为 3
         */
        OPER_ALL,
        /**
         * 不为 0
         */
        OPER_CHANGED,
        /**
         * 重要时刻
         */
        TYPE_IMPORTANT
    }

    /**
     * Builds a Person from the current row of a cursor that must include every column named in the
     * field array. Stored values are normalized here rather than copied as they are, so callers of
     * the full-row queries see cleaned-up years, flags and dates.
     */
    private Person fromCursor(Cursor cursor) {
        Person person = new Person();
        person.setGroupId(cursor.getInt(cursor.getColumnIndex("GROUPID")));
        person.setGender(cursor.getInt(cursor.getColumnIndex("GENDER")));
        person.setEmail(cursor.getString(cursor.getColumnIndex("EMAIL")));
        // Rewrites stored photo prefixes into loadable URIs: "loc:" becomes a file URI and
        // "default:" becomes the avatar base URL. A null PHOTO column stays null.
        String photo = cursor.getString(cursor.getColumnIndex("PHOTO"));
        person.setPhoto(photo == null ? null : photo.replaceFirst("^loc:", "file://").replaceFirst("^default:", "http://avatars.example/Resource/img/headicon/"));
        person.setName(cursor.getString(cursor.getColumnIndex("NAME")));
        person.setLocalId((cursor.getLong(cursor.getColumnIndex("LOCALID"))));
        person.setRemindSet((cursor.getInt(cursor.getColumnIndex("REMINDSET"))));
        person.setOper((cursor
                .getInt(cursor.getColumnIndex("OPER"))));
        person.setIsBirthday((cursor.getInt(cursor.getColumnIndex("ISBIRTHDAY"))));
        person.setUuid(cursor.getString(cursor.getColumnIndex("UUID")));
        person.setAddress(cursor.getString(cursor.getColumnIndex("ADDRESS")));

        int year = cursor.getInt(cursor.getColumnIndex("YEAR"));

        int lunar = cursor.getInt(cursor.getColumnIndex("ISLUNAR"));
        int remindFlag = cursor.getInt(cursor.getColumnIndex("REMINDFLAG"));
        // DATE is stored as text; a null or non-numeric value makes Integer.parseInt throw
        // NumberFormatException, and the date becomes -1.
        String dateStr = cursor.getString(cursor.getColumnIndex("DATE"));
        try {
            person.setDate(Integer.parseInt(dateStr));
        } catch (NumberFormatException e) {
            person.setDate(-1);
        }
        // The year is kept only when it is 1112, 3333 or falls within 1902..2049; any other year
        // becomes 0 with remind flag 0. With a kept year, 1112 forces the flag to 0 and a stored
        // flag of 2 is read as 1. Example: year 1990 with REMINDFLAG 2 gives year 1990 and flag 1,
        // while year 1890 gives year 0 and flag 0.
        if (year == 1112 || year == 3333 || (year <= 2049 && year >= 1902)) {
            person.setYear(year);
            if (year == 1112) {
                person.setRemindFlag(0);
            } else {
                if (remindFlag == 2) {
                    person.setRemindFlag(1);
                } else {
                    person.setRemindFlag(remindFlag);
                }
            }
        } else {
            person.setYear(0);
            person.setRemindFlag(0);
        }
        // Any non-zero ISLUNAR value collapses to 1, so isLunar stays strictly 0 or 1.
        if (lunar == 0) {
            person.setIsLunar(0);
        } else {
            person.setIsLunar(1);
        }
        person.setMonth(cursor.getInt(cursor.getColumnIndex("MONTH")));
        person.setDay((cursor.getInt(cursor.getColumnIndex("DAY"))));
        person.setUid(cursor.getString(cursor.getColumnIndex("UID")));
        person.setPhones(parsePhones(cursor.getString(cursor.getColumnIndex("PHONE"))));
        person.setNote(cursor.getString(cursor
                .getColumnIndex("NOTE")));
        // The sync flag has to be set before getDaysLeft is read on the next line.
        person.setSyncFlag(syncFlag);
        // A day count of 0 gives the today label; any other count n gives n followed by the
        // days-later suffix, for example 5 gives "5天后".
        person.setDaysText(person.getDaysLeft() == 0 ? "今天" : person.getDaysLeft() + "天后");

        return person;
    }

    /**
     * Splits a stored PHONE value on underscores and normalizes each part, dropping parts that
     * come out blank. A blank input gives an empty list. If anything throws partway, the numbers
     * gathered so far are returned. Example: "111_222" yields the normalized forms of 111 and 222,
     * and a value without an underscore yields at most one entry.
     */
    private ArrayList<String> parsePhones(String phones) {
        ArrayList<String> phoneList = new ArrayList<String>();
        if (StringUtils.isBlank(phones)) {
            return phoneList;
        }
        if (phones.contains("_")) {
            try {
                String[] oPhones = phones.split("_");
                if (oPhones == null || oPhones.length == 0) {
                    return phoneList;
                }
                for (String s : oPhones) {
                    s = StringUtils.normalizePhone(s);
                    if (StringUtils.isNotBlank(s)) {
                        phoneList.add(s);
                    }
                }
            } catch (Exception e) {
                return phoneList;
            }
        } else {
            phones = StringUtils.normalizePhone(phones);
            if (StringUtils.isNotBlank(phones)) {
                phoneList.add(phones);
            }
        }
        return phoneList;
    }

    /**
     * 返回所有联系人，all 为 true 时把自己也加入列表
     */
    public ArrayList<Person> getPersonsWithOwn(boolean all) {
        // 原始类型列表，以便把自己的 BirthData 也放入
        ArrayList persons = new ArrayList<Person>();
        // Selects every row that is not marked deleted and has a non-zero LOCALID. Rows that fail
        // in fromCursor are skipped one at a time and do not end the loop.
        Cursor cursor = null;
        cursor = database.query("ZREMIND", columns, "OPER != "
                + OperType.OPER_DELETE.ordinal() + " AND LOCALID != 0 ", null,
                null, null, null);
        if (cursor == null) {
            return persons;
        }
        try {
            while (cursor.moveToNext()) {
                try {
                    Person person = fromCursor(cursor);
                    person.setSortIndex(0);
                    person.setSectionTitle("全部生日");
                    persons.add(person);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        // The caller's own BirthData is added only when it exists and has a birthday; the raw list
        // type is what allows it to sit next to Person objects.
        if (all) {
            // 把自己也放入到列表中
            BirthData me = MyApplication.getInstance().getOwnBirthData();
            if (me != null && me.hasBirthday()) {
                persons.add(me);
            }
        }

        // The list is sorted by the elements' natural ordering, so the own entry ends up in its
        // sorted place instead of at the end.
        Collections.sort(persons);
        return persons;
    }

    public ArrayList<String> getPhoneNumbers() {
        ArrayList<String> phoneNumberList = new ArrayList<String>();
        Cursor cursor = null;
        String[] columns = {"PHONE"};
        // Rows with ISBIRTHDAY 2, the rows that getMemorialPersons returns, are left out, so only
        // birthday rows contribute numbers.
        cursor = database.query("ZREMIND", columns, "OPER != "
                + OperType.OPER_DELETE.ordinal()
                + " AND LOCALID != 0  and ISBIRTHDAY <> 2 ", null, null, null,
                null);

        // Returns early on an empty result, closing the cursor first.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
            return phoneNumberList;
        }

        // Numbers from every row are flattened into one list; a row holding several numbers adds
        // them all, and duplicates across rows are kept.
        while (cursor.moveToNext()) {
            String phonesStr = cursor.getString(cursor.getColumnIndex("PHONE"));
            ArrayList<String> tmp = parsePhones(phonesStr);
            if (tmp == null || tmp.size() == 0) {
                continue;
            }
            phoneNumberList.addAll(tmp);
        }
        cursor.close();

        return phoneNumberList;
    }

    /**
     * 返回指定月份中有生日的日期集合
     */
    public Set<Integer> getBirthdayDays(int year, int month) {
        Set<Integer> birthFlags = new HashSet<Integer>();

        Cursor cursor = null;
        String[] columns = {"YEAR", "MONTH", "DAY", "ISLUNAR", "REMINDFLAG"};

        // The filter takes solar rows in the requested month, plus every lunar row and every row
        // with remindflag 1 whatever its month, because those rows only get a solar day after
        // conversion. Year 3333 rows are left out.
        cursor = database.query("ZREMIND", columns, "oper !="
                        + OperType.OPER_DELETE.ordinal()
                        + " and year != 3333 and ((month= "
                        + month + " and isLunar = 0) or  isLunar = 1 or remindflag = 1)", null, null,
                null, null);

        if (cursor == null)
            return birthFlags;

        Person person = null;
        // Conversion starts from the first day of the requested month; getInt indexes 0..4 follow
        // the order of the local columns array.
        SolarDate date = new SolarDate(year, month, 1);
        try {
            while (cursor.moveToNext()) {
                person = new Person();
                int day = cursor.getInt(2);
                person.setYear(cursor.getInt(0));
                person.setMonth(cursor.getInt(1));
                person.setDay(day);
                person.setIsLunar(cursor.getInt(3));
                person.setRemindFlag(cursor.getInt(4));
                person.setSyncFlag(-1);
                // Lunar or flagged rows keep a day only if their next solar date lands in the
                // requested year and month. Example: a lunar birthday whose next solar date is the
                // 12th of the following month is skipped. Solar rows keep their stored day, and
                // the set merges days shared by several people.
                if (person.getRemindFlag() == 1 || person.isLunar()) {
                    SolarDate solar = person.getNextSolarDate(date);
                    if (solar.getYear() != year || solar.getMonth() != month) {
                        continue;
                    }
                    day = solar.getDay();
                }
                birthFlags.add(day);
            }
        } finally {
            cursor.close();
        }

        return birthFlags;

    }

    public ArrayList<String> getAllPhones() {
        ArrayList<String> phones = new ArrayList<String>();

        String[] columns = {"PHONE"};
        // The cursor is closed whether or not it has rows.
        Cursor cursor = database.query("ZREMIND", columns, "phone !='' and "
                        + "phone is not null" + " "
                        + " and oper != " + OperType.OPER_DELETE.ordinal(),
                null, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String p = cursor.getString(0);
                ArrayList<String> tmp = parsePhones(p);
                if (tmp == null || tmp.size() == 0) {
                    continue;
                }
                for (String ph : tmp) {
                    phones.add(StringCipher.md5WithSalt(ph));
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return phones;
    }

    /**
     * Returns the first non-deleted row with that LOCALID, or null when no row matches or the row
     * fails to parse.
     */
    public Person getPersonByLocalId(long localId) {
        Cursor cursor = database.query("ZREMIND", columns, "OPER != "
                        + OperType.OPER_DELETE.ordinal() + " AND LOCALID="
                        + localId, null, null, null,
                null);
        if (cursor == null) {
            return null;
        }
        Person person = null;
        try {
            if (cursor.moveToFirst()) {
                person = fromCursor(cursor);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return person;
    }

    public Person getPersonByUuid(String uuid) {
        // An empty or null uuid returns null without a query; otherwise the uuid is bound as a
        // parameter and the first non-deleted match is returned.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        Cursor cursor = null;
        Person person = null;
        try {
            cursor = database.query("ZREMIND", columns, "UUID=? AND OPER != "
                            + OperType.OPER_DELETE.ordinal(), new String[]{uuid},
                    null,
                    null, null);

            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                person = fromCursor(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return person;
    }

    /**
     * Uses the same month selection as getBirthdayDays but returns the people themselves, each
     * with sortIndex and displayDay set to the solar day it falls on in that month. The photo here
     * is the raw column value, without the prefix rewrite that fromCursor applies. "oper!=3" is
     * the OPER_DELETE ordinal written out. The list comes back in query order.
     */
    public ArrayList<CalendarEvent> getPersonsByMonth(int year, int month) {
        ArrayList<CalendarEvent> l = new ArrayList<CalendarEvent>();

        Cursor cursor = null;
        String[] columns = {"YEAR", "MONTH", "DAY", "ISLUNAR", "REMINDFLAG", "NAME",
                "PHOTO", "LOCALID", "UUID", "ISBIRTHDAY"};

        cursor = database.query("ZREMIND", columns, "oper!=3 "
                        + "and year != 3333 and ((month= "
                        + month + " and isLunar = 0) or  isLunar = 1 or remindflag = 1)",
                null, null, null, null);

        if (cursor == null)
            return l;

        Person person = null;
        int syncFlag = 0;
        if (AppPrefs.isSpecialBirthdayOn(context)) {
            syncFlag = -1;
        }
        SolarDate date = new SolarDate(year, month, 1);
        try {
            while (cursor.moveToNext()) {
                person = new Person(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
                int day = person.getDay();
                person.setIsLunar(cursor.getInt(3));
                person.setRemindFlag(cursor.getInt(4));
                person.setIsBirthday((cursor.getInt(cursor.getColumnIndex("ISBIRTHDAY"))));
                person.setSyncFlag(syncFlag);
                if (person.getRemindFlag() == 1 || person.isLunar()) {
                    SolarDate solar = person.getNextSolarDate(date);
                    if (solar.getYear() != year || solar.getMonth() != month) {
                        continue;
                    }
                    day = solar.getDay();
                }
                person.setName(cursor.getString(5));
                person.setPhoto(cursor.getString(6));
                person.setLocalId(cursor.getLong(7));
                person.setUuid(cursor.getString(8));
                person.setSortIndex(day);
                person.setDisplayDay(day);
                l.add(person);
            }
        } finally {
            cursor.close();
        }

        return l;
    }

    public ArrayList<CalendarEvent> getPersonsByDate(int year, int month, int day) {
        ArrayList<CalendarEvent> l = new ArrayList<CalendarEvent>();
        SolarDate date = new SolarDate(year, month, day);
        // An invalid date returns an empty list before any conversion is tried.
        if (!date.isValid()) {
            return l;
        }
        LunarDate lunar = date.toLunarDate();
        Cursor cursor = null;
        String[] columns = {"YEAR", "MONTH", "DAY", "ISLUNAR", "REMINDFLAG", "NAME",
                "PHOTO", "LOCALID", "UUID", "ISBIRTHDAY"};
        // The values bind in the order of the ? marks: lunar month, the lunar month negated, lunar
        // day, solar month, solar day. Example: a lunar month of 4 binds both "4" and "-4", so
        // rows stored with a negative month match as well.
        String[] selectionArgs = {"" + lunar.getMonth(), "" + lunar.getMonth() * -1,
                "" + lunar.getDay(), "" + date.getMonth(),
                "" + date.getDay()};
        // 允许 闰月
        cursor = database.query("ZREMIND", columns, "oper != 3 and year != 3333 " +
                        "and (((month=? or month = ?) and day = ? and isLunar= 1) " +
                        "or (month=? and day = ? and isLunar = 0) or remindflag = 1)  ",
                selectionArgs, null, null, null);
        if (cursor == null)
            return l;

        Person person = null;
        int syncFlag = -1;
        SolarDate sd = new SolarDate(year, month, 1);
        try {
            while (cursor.moveToNext()) {
                person = new Person(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
                person.setIsLunar(cursor.getInt(3));
                person.setRemindFlag(cursor.getInt(4));
                person.setIsBirthday((cursor.getInt(cursor.getColumnIndex("ISBIRTHDAY"))));
                person.setSyncFlag(syncFlag);
                // Every remindflag 1 row comes back from the query, so each one is kept only when
                // its next solar date, counted from the first of the month, is this exact day.
                // Lunar and solar rows have already matched month and day in the query.
                if ((person.getRemindFlag() == 1) && !person.getNextSolarDate(sd).isSameDay(date)) {
                    continue;
                }
                person.setName(cursor.getString(5));
                person.setPhoto(cursor.getString(6));
                person.setLocalId(cursor.getLong(7));
                person.setUuid(cursor.getString(8));
                l.add(person);
            }
        } finally {
            cursor.close();
        }
        return l;
    }

    public ArrayList<Person> getPersonsByPhone(String phone) {
        ArrayList<Person> birthdays = new ArrayList<Person>();
        Cursor cursor = null;
        // Matches the whole stored PHONE text exactly, so a row holding several underscore-joined
        // numbers does not match just one of them. Deleted rows are left out.
        cursor = database.query("ZREMIND", columns, "PHONE=? and OPER!=3",
                new String[]{phone}, null, null, null);
        if (cursor == null) {
            return birthdays;
        }
        try {
            while (cursor.moveToNext()) {
                birthdays.add(fromCursor(cursor));
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return birthdays;
    }

    /**
     * Sends the person-update broadcast and then calls the application's change hook; reload,
     * refresh and notifyDataChanged all lead here.
     */
    public void notifyChanged() {
        Intent intent = new Intent("com.telvito.person.update");
        context.sendBroadcast(intent);
        MyApplication.getInstance().onPersonsChanged();
    }

    /** The persons are read from the database on every call, so reloading only tells the screens. */
    public void reload() {
        notifyChanged();
    }

    public void refresh() {
        notifyChanged();
    }

    public void notifyDataChanged() {
        notifyChanged();
    }

    public Person findByLocalId(long localId) {
        return getPersonByLocalId(localId);
    }

    public int getCount(OperType type) {
        return countByOper(type);
    }

    public boolean contains(Person person) {
        return existsPerson(person);
    }

    public boolean containsPerson(Person person) {
        return existsPerson(person);
    }

    public boolean containsPhone(String phone) {
        return existsPhone(phone);
    }

    public boolean hasPerson(String uuid) {
        return existsUuid(uuid);
    }

    public boolean updatePerson(Person person, ContentValues cv) {
        return updatePersonNotify(person, cv, true);
    }

    public boolean updatePersonNotify(Person person, ContentValues cv, boolean notify) {
        return updatePersonInternal(person, cv, notify, true);
    }

    /**
     * With doModify, a row marked OPER_NONE becomes OPER_MODIFY, while a row still marked OPER_ADD
     * keeps that mark. The OPER value is written into the caller's ContentValues and the person is
     * changed too. The result is true when at least one row with that LOCALID was updated, and
     * only then is the change notified.
     */
    public boolean updatePersonInternal(Person person, ContentValues cv, boolean notify, boolean doModify) {
        if (doModify && person.getOper() == OperType.OPER_NONE.ordinal()) {
            person.setOper(OperType.OPER_MODIFY.ordinal());
        }
        cv.put("OPER", person.getOper());
        int updateId = database.update("ZREMIND", cv, "LOCALID = " + person.getLocalId(), null);

        boolean sucess = updateId != 0;
        if (sucess && notify) {
            notifyChanged();
        }
        return sucess;
    }

    /**
     * One ContentValues object serves every person, and its OPER entry is overwritten on each
     * pass. Each person's OPER is raised to OPER_MODIFY the same way as in updatePersonInternal.
     */
    public boolean updatePersons(ArrayList<Person> persons, ContentValues cv, boolean doModify, boolean notify) {
        boolean allSuccess = false;
        for (int i = 0; i < persons.size(); i++) {
            Person person = persons.get(i);
            if (doModify && person.getOper() == OperType.OPER_NONE.ordinal()) {
                person.setOper(OperType.OPER_MODIFY.ordinal());
            }
            cv.put("OPER", person.getOper());
            int updateId = database.update("ZREMIND", cv, "LOCALID = " + person.getLocalId(), null);
            // This stays true only while every update so far has matched a row.
            // An empty list returns false and sends no notification.
            allSuccess = updateId != 0 && (i == 0 || allSuccess);
        }

        if (allSuccess && notify) {
            notifyChanged();
        }
        return allSuccess;
    }

    /**
     * Whatever OPER the person holds, the row is written as OPER_ADD, and the person object keeps
     * its own value. replace inserts or overwrites a conflicting row, and returns -1 on failure.
     */
    public boolean insertPerson(Person person, boolean notify) {
        ContentValues initialValues = new ContentValues();
        initialValues = toContentValues(person);
        initialValues.put("OPER", OperType.OPER_ADD.ordinal());
        long rowId = database.replace("ZREMIND", null, initialValues);
        boolean suc = rowId != -1;
        if (suc && notify) {
            notifyChanged();
        }
        return suc;
    }


    /**
     * Gives each person a new LOCALID counted from the current time, overwriting the ids it had:
     * with a start of 1000 the ids are 1001, 1002 and so on. All inserts run in one transaction
     * that is committed even when some fail, no notification is sent, and true means none failed.
     */
    public synchronized boolean insertAllPersons(List<Person> persons) {
        database.beginTransaction();
        int failedNum = 0;
        Person person = null;
        long start = System.currentTimeMillis();
        for (int i = 0; i < persons.size(); i++) {
            person = persons.get(i);
            person.setLocalId((start + i + 1));
            if (!insertPerson(person, false)) {
                failedNum++;
            }
            person = null;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return failedNum == 0;
    }

    public synchronized boolean replaceAllPersons(List<Person> persons) {
        // All three tables are emptied before the list is checked and outside the insert
        // transaction, so an empty list leaves the tables empty and returns false.
        clearAll();
        if (persons.size() == 0) return false;
        database.beginTransaction();
        int failedNum = 0;
        Person person = null;
        long start = System.currentTimeMillis();
        for (int i = 0; i < persons.size(); i++) {
            person = persons.get(i);
            person.setLocalId((start + i + 1));
            if (!insertPerson(person, false)) {
                failedNum++;
            }
            person = null;
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        return failedNum == 0;
    }

    /**
     * 保存一条分组关系，若更新中有重复的记录，则忽略
     */
    public void addRelation(long localID, long groupId) {
        // Rows of any OPER count in hasRelation, so an existing link, including one marked
        // deleted, is never inserted a second time.
        if (hasRelation(localID, groupId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("LOCALID", localID);
        cv.put("GROUPID", groupId);
        database.insert("ZRELATION", null, cv);
    }

    /**
     * 清空表
     */
    public boolean clearAll() {
        // Rows are removed outright rather than marked OPER_DELETE. An exception from any delete
        // returns false, and tables deleted before it stay empty.
        try {
            database.delete("ZREMIND", null, null);
            database.delete("ZGROUP", null, null);
            database.delete("ZRELATION", null, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 更新一条关系状态
     */
    public boolean removeRelation(long localId, long groupId) {
        // Ids are formatted as %d numbers into the SQL text.
        String deleteSql = String.format("DELETE FROM ZRELATION WHERE OPER = 1 AND LOCALID = %d AND GROUPID = %d", localId, groupId);
        String markDeleteSql = String.format("UPDATE ZRELATION SET OPER = 3 WHERE  LOCALID = %d AND GROUPID = %d", localId, groupId);
        // The delete drops links still marked 1, meaning added but not yet marked otherwise; the
        // update then marks any remaining match with 3. In the reverse order, added links would
        // first be marked 3 and then not removed. Always returns true.
        database.execSQL(deleteSql);
        database.execSQL(markDeleteSql);
        return true;
    }

    public int countByOper(OperType type) {
        Cursor cursor;
        int count = 0;
        String sql = "SELECT COUNT(*) FROM ZREMIND WHERE ";
        // OPER_ALL counts rows that are not deleted, OPER_CHANGED counts rows whose mark is
        // anything but 0, and the four concrete types count rows equal to their ordinal.
        // TYPE_IMPORTANT reaches the default branch and returns 0 without a query.
        switch (type) {
            case OPER_ALL:
                sql += "OPER != 3";
                break;
            case OPER_CHANGED:
                sql += "OPER != 0";
                break;
            case OPER_NONE:
            case OPER_ADD:
            case OPER_MODIFY:
            case OPER_DELETE:
                sql += "OPER = " + type.ordinal();
                break;
            default:
                return 0;
        }
        cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * 根据 UID 返回纪念日列表
     */
    public ArrayList<Person> getAnniversaryPersons(String uidStr) {
        ArrayList<Person> persons = new ArrayList<Person>();
        // Returns the non-deleted ISBIRTHDAY 2 rows whose UID equals the bound value.
        Cursor cursor = database.query("ZREMIND", columns, "UID=?"
                + " and OPER != " + OperType.OPER_DELETE.ordinal() + " AND ISBIRTHDAY = 2", new String[]{uidStr}, null,
                null, null);

        if (cursor == null) {
            return persons;
        }

        try {
            while (cursor.moveToNext()) {
                persons.add(fromCursor(cursor));
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return persons;
    }

    public int countActive() {
        // Counts every non-deleted row, including rows with LOCALID 0, which the list queries
        // leave out.
        Cursor cursor = database.rawQuery(
                "select count(*) from ZREMIND where OPER !=3 ", null);
        if (cursor == null) {
            return 0;
        }
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        try {
            cursor.close();
        } catch (Exception ignored) {
        }
        return count;
    }

    /**
     * 按照姓名排序
     */
    public ArrayList<Person> sortByName(ArrayList<Person> personlist) {
        // For a one-character string, String.hashCode equals that character's code, so 65..90 is
        // the range A..Z. An initial outside that range, or any exception such as a null name,
        // puts the person in the "#" section with sortIndex 100000. The list is sorted in place
        // and the same object is returned.
        for (Person p : personlist) {
            String str;
            String upper;
            try {
                String name = p.getName().trim();
                str = PinyinUtils.toPinyin(name);
                upper = PinyinUtils.getInitialLetter(str).toUpperCase();
                int ascii = upper.toUpperCase().hashCode();
                if (ascii > 90 || ascii < 65) {
                    p.setSortIndex(100000);
                    p.setSectionTitle("#");
                } else {
                    p.setSectionTitle(upper);
                    p.setSortIndex(ascii);
                }
                p.setPinyin(str);
            } catch (Exception e) {
                p.setSortIndex(100000);
                p.setSectionTitle("#");
            }
        }

        Collections.sort(personlist, new PersonComparator2());
        return personlist;
    }

    /**
     * 按照距离生日的天数分组排序
     */
    public ArrayList<Person> sortByRemindStatus(ArrayList<Person> personlist) {
        // The copy only keeps the caller's list order unchanged; the Person objects are shared, so
        // their section and sort fields are changed on the originals.
        ArrayList<Person> q = new ArrayList<Person>(personlist);
        Log.i("====s=====", "===q=====" + q.size());
        for (Person t : q) {
            // A person without a birthday gets sortIndex 100 and the unknown section without a day
            // count.
            if (!t.hasBirthday()) {
                Log.i("====s=====", "===q=====1" + t.getName());
                t.setSectionTitle("未知");
                t.setSortIndex(100);
                continue;
            }
            int tempTime = t.getDaysToBirthday(new BooleanHolder());
            Log.i("====s=====", "===q=====2" + tempTime);
            // Buckets by days until the birthday: 0 gives index 0, 1..7 gives 1, 8..30 gives 2,
            // and anything else, negatives included, gives 3. Example: 12 days falls in the 8..30
            // bucket, so the index is 2.
            if (tempTime == 0) {
                t.setSortIndex(0);
                t.setSectionTitle("今日寿星");
                t.setRangeTitle("7天内");
            } else {
                if (tempTime > 0 && tempTime <= 7) {
                    t.setSortIndex(1);
                    t.setSectionTitle("即将过生日");
                    t.setRangeTitle("7天内");
                } else if (tempTime > 7 && tempTime <= 30) {
                    t.setSortIndex(2);
                    t.setSectionTitle("近期过生日");
                    t.setRangeTitle("一个月内");
                } else {
                    t.setSortIndex(3);
                    t.setSectionTitle("一个月后过生日");
                    t.setRangeTitle("一个月以后");
                }
            }
        }
        Collections.sort(q, new PersonFlagComparator());
        return q;
    }

    /**
     * Relies on getPersonByUuid, so deleted rows and empty uuids both give false.
     */
    public boolean existsUuid(String uuid) {
        Person person = getPersonByUuid(uuid);
        return person != null;
    }


    /**
     * 是否已存在同名同日期的联系人.
     */
    public boolean existsPerson(Person p) {
        // Name, year, month, day and lunar flag must all match exactly, all bound as strings; rows
        // marked deleted do not count.
        String columns[] = {"LOCALID"};
        String selection = "NAME = ? AND YEAR = ? AND MONTH = ? AND DAY = ? AND ISLUNAR = ? AND OPER != "
                + OperType.OPER_DELETE.ordinal();
        String[] selectArgs = new String[]{p.getName(), String.valueOf(p.getYear()),
                String.valueOf(p.getMonth()),
                String.valueOf(p.getDay()), String.valueOf(p.getIsLunar())};

        Cursor cursor = database.query("ZREMIND", columns, selection, selectArgs,
                null, null, null);

        boolean exists = (null != cursor) && (cursor.getCount() != 0);
        if (null != cursor)
            cursor.close();
        return exists;
    }

    /**
     * 判断手机号是否已经存在.
     */
    public boolean existsPhone(String phone) {

        // The leading % makes this a suffix match: "12345" matches a stored "0012345". No OPER
        // filter is applied, so deleted rows also count.
        String sql = "SELECT * FROM  ZREMIND where phone like ?";

        Cursor cursor = database.rawQuery(sql, new String[]{"%" + phone});

        boolean exists = (null != cursor)
                && (cursor.getCount() != 0);
        if (null != cursor) {
            cursor.close();
        }
        return exists;
    }

    /**
     * 判断关系是否存在
     */
    public boolean hasRelation(long localId, long groupId) {
        boolean res = false;
        String sql = String.format(
                "SELECT  LOCALID FROM ZRELATION WHERE localid=%d AND groupid=%d",
                localId, groupId);

        // Any row for the pair counts, whatever its OPER mark.
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null) {
            res = cursor.getCount() != 0;
        }
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    /***
     * 更新分组关系并通知数据更新
     */
    public void updateRelations(ArrayList<Long> deleteLocalIds,
                                ArrayList<Long> addLocalIds, long groupId) {

        // Removals run before additions in one transaction, so a link in both lists is first
        // removed or marked and then checked again by addRelation. Null or empty lists are
        // skipped, and a notification follows the commit.
        database.beginTransaction();
        if (deleteLocalIds != null && deleteLocalIds.size() != 0) {
            for (Long localId : deleteLocalIds) {
                removeRelation(localId, groupId);
            }
        }
        if (addLocalIds != null && addLocalIds.size() != 0) {
            for (Long localId : addLocalIds) {
                addRelation(localId, groupId);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyChanged();
    }

    /**
     * Copies every stored column from the person; PHONE comes from getPhoneText. The OPER copied
     * here is replaced in insertPerson and in the update methods.
     */
    public ContentValues toContentValues(Person person) {
        ContentValues values = new ContentValues();

        values.put("NAME", person.getName());
        values.put("ISLUNAR", person.getIsLunar());
        values.put("YEAR", person.getYear());
        values.put("MONTH", person.getMonth());
        values.put("DAY", person.getDay());
        values.put("GENDER", person.getGender());
        values.put("NOTE", person.getNote());
        values.put("EMAIL", person.getEmail());
        values.put("ADDRESS", person.getAddress());
        values.put("PHONE", person.getPhoneText());
        values.put("PHOTO", person.getPhoto());
        values.put("UID", person.getUid());
        values.put("OPER", person.getOper());
        values.put("GROUPID", person.getGroupId());
        values.put("REMINDSET", person.getRemindSet());
        values.put("LOCALID", person.getLocalId());
        values.put("REMINDFLAG", person.getRemindFlag());
        values.put("ISBIRTHDAY", person.getIsBirthday());
        values.put("DATE", person.getDate());
        values.put("UUID", person.getUuid());

        return values;
    }

    public ArrayList<Person> getMemorialPersons() {
        ArrayList<Person> result = new ArrayList<Person>();
        // Only non-deleted rows with ISBIRTHDAY 2 and a non-zero LOCALID are read, all placed
        // under the memorial section title.
        Cursor cursor = database.query("ZREMIND", columns,
                "OPER != " + OperType.OPER_DELETE.ordinal()
                        + " AND LOCALID != 0  AND ISBIRTHDAY = 2", null, null,
                null, null);
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                Person person = fromCursor(cursor);
                person.setSortIndex(0);
                person.setSectionTitle("纪念日");
                result.add(person);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return result;
    }

    public ArrayList<String> getUidPhones() {

        ArrayList<String> result = new ArrayList<String>();

        // GROUP BY uid yields one row per uid, and the phone comes from one row of that group. No
        // OPER filter is applied. Entries whose uid is not all digits, or whose normalized phone
        // is blank, are skipped.
        String sql = "select uid,phone from ZREMIND where uid <> \"\" GROUP BY uid";
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor == null)
            return result;
        if (cursor.getCount() == 0) {
            cursor.close();
            return new ArrayList<String>();
        }

        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                String uid = cursor.getString(0);
                String phone = cursor.getString(1);
                phone = StringUtils.normalizePhone(phone);
                if (!StringUtils.isAllDigits(uid) || StringUtils.isBlank(phone)) {
                    continue;
                }
                result.add(phone);
            }
        }
        cursor.close();
        return result;
    }

    public ArrayList<Person> getSortedPersons() {
        // A sort mode of 2 selects the days-to-birthday grouping in queryPersons.
        return getSortedPersonsBy(2, 2);
    }

    /**
     * 按指定方式对联系人排序
     */
    public ArrayList<Person> getSortedPersonsBy(int sortType, int sortMij) {
        return queryPersons(sortType, sortMij, false);
    }

    /**
     * Reads non-deleted birthday rows (ISBIRTHDAY not 2, LOCALID not 0) and then sorts by sortMij:
     * 1 sorts by name, 2 groups by days to the birthday, and any other value keeps query order.
     * Errors while reading a row skip that row, and an exception during sorting returns the list
     * as it stood.
     */
    public ArrayList<Person> queryPersons(int sortType, int sortMij,
                                          boolean isAnni) {
        ArrayList<Person> q = new ArrayList<Person>();
        Cursor cursor = null;
        try {
            cursor = database.query("ZREMIND", columns,
                    "OPER != " + OperType.OPER_DELETE.ordinal()
                            + " AND LOCALID != 0  and ISBIRTHDAY <> 2 ", null,
                    null, null, null);
            if (cursor == null) {
                return q;
            }
            while (cursor.moveToNext()) {
                try {
                    Person person = fromCursor(cursor);
                    person.setSortIndex(0);
                    person.setSectionTitle("全部生日");
                    q.add(person);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        try {
            switch (sortMij) {
                case 1:
                    q = sortByName(q);
                    break;
                case 2:
                    q = sortByRemindStatus(q);
                    break;
            }
        } catch (Exception e) {
        }

        return q;
    }

    /** The names of the stored persons, deleted ones left out. */
    public ArrayList<String> getRecordedKeys() {
        ArrayList<String> names = new ArrayList<String>();
        // The delete ordinal is bound as the string "3". Names can repeat when several rows share
        // one.
        Cursor cursor = database.rawQuery("SELECT NAME FROM ZREMIND WHERE OPER != ?",
                new String[]{String.valueOf(OperType.OPER_DELETE.ordinal())});
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    public ArrayList<Person> getAllPersons() {
        // The same list as getPersonsWithOwn without the caller's own birthday entry.
        return getPersonsWithOwn(false);
    }


}
