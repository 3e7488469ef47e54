package com.telvito.birthdayplus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.dao.PersonManager.OperType;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.DatabaseHelper;

/**
 * The stored birthdays (ZREMIND) as Birthday records for the guide, import, sync and card screens.
 * The relation code of a birthday (13 parents, 11 partner ...) is kept in the TYPE column.
 */
public class BirthdayDao {

    /** Which rows count() counts. */
    public enum QueryType {
        OPER_ALL, OPER_CHANGED
    }

    /** The same choice under the name the import screen uses. */
    public enum QueryScope {
        OPER_ALL, OPER_CHANGED
    }

    private static volatile BirthdayDao instance;

    private BirthdayDao() {
    }

    public static BirthdayDao getInstance() {
        if (instance == null) {
            synchronized (BirthdayDao.class) {
                if (instance == null) {
                    instance = new BirthdayDao();
                }
            }
        }
        return instance;
    }

    private PersonManager manager() {
        return PersonManager.getInstance();
    }

    private SQLiteDatabase db() {
        return DatabaseHelper.getInstance(MyApplication.getInstance().getApplicationContext()).getWritableDatabase();
    }

    private static Birthday toBirthday(Person p) {
        Birthday b = new Birthday();
        b.setId(p.getLocalId());
        b.setName(p.getName());
        b.setPhone(p.getPhone());
        b.setAvatar(p.getAvatar());
        b.setGender(p.getGender());
        b.setSource(p.getSource());
        b.setRelation(p.getRelation());
        return b;
    }

    public int count(QueryType type) {
        return manager().countByOper(type == QueryType.OPER_ALL ? OperType.OPER_ALL : OperType.OPER_CHANGED);
    }

    public int count(QueryScope scope) {
        return manager().countByOper(scope == QueryScope.OPER_ALL ? OperType.OPER_ALL : OperType.OPER_CHANGED);
    }

    public ArrayList<Person> getAll() {
        return manager().getAllPersons();
    }

    /** The solar birthdays, grouped by "month:day". */
    public HashMap<String, ArrayList<Person>> getSolarBirthdays() {
        return groupByMonthDay(false);
    }

    /** The lunar birthdays, grouped by their lunar "month:day". */
    public HashMap<String, ArrayList<Person>> getLunarBirthdays() {
        return groupByMonthDay(true);
    }

    private HashMap<String, ArrayList<Person>> groupByMonthDay(boolean lunar) {
        HashMap<String, ArrayList<Person>> map = new HashMap<String, ArrayList<Person>>();
        for (Person p : getAll()) {
            if (p.isLunar() != lunar) continue;
            String key = p.getMonth() + ":" + p.getDay();
            ArrayList<Person> list = map.get(key);
            if (list == null) {
                list = new ArrayList<Person>();
                map.put(key, list);
            }
            list.add(p);
        }
        return map;
    }

    public Birthday getBirthday(long localId) {
        Person p = manager().getPersonByLocalId(localId);
        return p == null ? null : toBirthday(p);
    }

    public Birthday getByLocalId(long localId) {
        return getBirthday(localId);
    }

    public Birthday queryByLocalId(long localId) {
        return getBirthday(localId);
    }

    /** The birthdays whose relation code (TYPE) is relation. */
    public ArrayList<Birthday> queryByRelation(int relation) {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = db().rawQuery("SELECT LOCALID FROM ZREMIND WHERE TYPE = ? AND OPER != ?",
                new String[]{String.valueOf(relation), String.valueOf(OperType.OPER_DELETE.ordinal())});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        ArrayList<Birthday> result = new ArrayList<Birthday>();
        for (Long id : ids) {
            Person p = manager().getPersonByLocalId(id);
            if (p != null) {
                Birthday b = toBirthday(p);
                b.setRelation(relation);
                result.add(b);
            }
        }
        return result;
    }

    public void saveRelation(String uuid, int relation) {
        ContentValues cv = new ContentValues();
        cv.put("TYPE", relation);
        db().update("ZREMIND", cv, "UUID = ?", new String[]{uuid == null ? "" : uuid});
    }

    /** A stored person with the same name and birth date. */
    public boolean contains(Person person) {
        return manager().existsPerson(person);
    }

    /** A stored birthday with the same name and month/day. */
    public boolean isDuplicate(Birthday birthday) {
        Cursor cursor = db().rawQuery("SELECT LOCALID FROM ZREMIND WHERE NAME = ? AND MONTH = ? AND DAY = ? AND OPER != ?",
                new String[]{birthday.getName() == null ? "" : birthday.getName(), String.valueOf(birthday.getMonth()),
                        String.valueOf(birthday.getDay()), String.valueOf(OperType.OPER_DELETE.ordinal())});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public boolean update(Birthday birthday, ContentValues values) {
        int n = db().update("ZREMIND", values, "LOCALID = ?", new String[]{String.valueOf(birthday.getId())});
        if (n > 0) {
            manager().notifyChanged();
        }
        return n > 0;
    }

    /** The numbers of the stored persons: a contact with one of them is already imported. */
    public ArrayList<String> getImportedKeys() {
        return manager().getAllPhones();
    }

    public void clear() {
        manager().clearAll();
    }

    @SuppressWarnings("unchecked")
    public boolean insertAll(List persons) {
        return manager().insertAllPersons((List<Person>) persons);
    }

    public void refresh() {
        manager().notifyChanged();
    }

    public void reload() {
        manager().notifyChanged();
    }

    public void notifyChanged() {
        manager().notifyChanged();
    }

    public void notifyDataChanged() {
        manager().notifyChanged();
    }
}
