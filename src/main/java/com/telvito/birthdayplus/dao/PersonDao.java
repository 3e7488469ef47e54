package com.telvito.birthdayplus.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.dao.PersonManager.OperType;
import com.telvito.birthdayplus.entity.BirthdayGroup;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SortItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.data.DatabaseHelper;

/**
 * The birthday book as the screens use it: persons in ZREMIND (read and written through
 * PersonManager), user groups in ZGROUP and group membership in ZRELATION. A deleted row is only
 * marked with OPER_DELETE so that the next sync can send the deletion.
 */
public class PersonDao {

    private static volatile PersonDao instance;

    private PersonDao() {
    }

    public static PersonDao getInstance() {
        if (instance == null) {
            synchronized (PersonDao.class) {
                if (instance == null) {
                    instance = new PersonDao();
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

    // ---- persons ----

    public ArrayList<Person> queryAll() {
        return manager().getAllPersons();
    }

    public ArrayList<Person> getAll() {
        return manager().getAllPersons();
    }

    public ArrayList<Person> getAllPersons() {
        return manager().getAllPersons();
    }

    /** all: the user's own birthday is listed too. */
    public ArrayList<Person> getPersons(boolean all) {
        return manager().getPersonsWithOwn(all);
    }

    public Person getPerson(long localId) {
        return manager().getPersonByLocalId(localId);
    }

    public Person getByLocalId(long localId) {
        return manager().getPersonByLocalId(localId);
    }

    public Person queryById(long localId) {
        return manager().getPersonByLocalId(localId);
    }

    /** Rows whose TYPE column (the relation code, e.g. 13 parents, 12 partner) equals type. */
    public ArrayList<Person> queryByType(int type) {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = db().rawQuery("SELECT LOCALID FROM ZREMIND WHERE TYPE = ? AND OPER != ?",
                new String[]{String.valueOf(type), String.valueOf(OperType.OPER_DELETE.ordinal())});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        ArrayList<Person> result = new ArrayList<Person>();
        for (Long id : ids) {
            Person p = manager().getPersonByLocalId(id);
            if (p != null) {
                result.add(p);
            }
        }
        return result;
    }

    /** Persons with a reminder set of their own beside the birthday one (REMINDSET not 0). */
    public ArrayList<Person> queryExtraAlarms() {
        ArrayList<Person> result = new ArrayList<Person>();
        for (Person p : manager().getAllPersons()) {
            if (p.getRemindSet() != 0) {
                result.add(p);
            }
        }
        return result;
    }

    /** Anniversaries (ISBIRTHDAY 2) linked to the given person through the UID column. */
    public ArrayList<Person> getAnniversaries(String linkId) {
        return manager().getAnniversaryPersons(linkId);
    }

    public ArrayList<Person> getLinkedPersons(String linkId) {
        return manager().getAnniversaryPersons(linkId);
    }

    public ArrayList<Person> getAllAnniversaries() {
        return manager().getMemorialPersons();
    }

    /** Every stored person except the one with the given local id. */
    public ArrayList<Person> getOthers(String localId) {
        ArrayList<Person> result = new ArrayList<Person>();
        for (Person p : manager().getAllPersons()) {
            if (!String.valueOf(p.getLocalId()).equals(localId)) {
                result.add(p);
            }
        }
        return result;
    }

    public int count(OperType type) {
        return manager().countByOper(type);
    }

    public boolean exists(Person person) {
        return manager().existsPerson(person);
    }

    /** A new row gets the current time as its local id when it has none yet. */
    public boolean insert(Person person) {
        if (person.getLocalId() <= 0) {
            person.setLocalId(System.currentTimeMillis());
        }
        return manager().insertPerson(person, true);
    }

    public boolean update(Person person) {
        return manager().updatePerson(person, manager().toContentValues(person));
    }

    /** Writes the person: an update when the row exists, otherwise an insert. */
    public boolean save(Person person, boolean modify, boolean notify) {
        if (person.getLocalId() > 0 && manager().getPersonByLocalId(person.getLocalId()) != null) {
            return manager().updatePersonInternal(person, manager().toContentValues(person), notify, modify);
        }
        if (person.getLocalId() <= 0) {
            person.setLocalId(System.currentTimeMillis());
        }
        return manager().insertPerson(person, notify);
    }

    /** Marks the row deleted (OPER_DELETE) so that the deletion is synced. */
    public boolean delete(Person person, boolean notify) {
        person.setOper(OperType.OPER_DELETE.ordinal());
        ContentValues cv = new ContentValues();
        return manager().updatePersonInternal(person, cv, notify, false);
    }

    public void reload() {
        manager().reload();
    }

    public void refresh() {
        manager().refresh();
    }

    // ---- the sort orders of the birthday list (sub-menu codes -1 .. -10) ----

    /** -1: every birthday in the order of the days left to it. */
    public ArrayList<Person> queryPresetGroup1() {
        return manager().getSortedPersonsBy(2, 2);
    }

    /** -3: every birthday in the stored order. */
    public ArrayList<Person> queryPresetGroup3() {
        return manager().getSortedPersonsBy(0, 0);
    }

    /** -4: the anniversaries. */
    public ArrayList<Person> queryPresetGroup4() {
        return manager().getMemorialPersons();
    }

    /** -5: by constellation. */
    public ArrayList<Person> queryPresetGroup5() {
        ArrayList<Person> list = manager().getSortedPersonsBy(0, 0);
        for (Person p : list) {
            String c = p.getConstellation();
            p.setSectionTitle(c == null || c.length() == 0 ? "未知" : c);
        }
        sortBySection(list);
        return list;
    }

    /** -7: by age, the oldest first; persons without a year last. */
    public ArrayList<Person> queryPresetGroup7() {
        ArrayList<Person> list = manager().getSortedPersonsBy(0, 0);
        Collections.sort(list, new Comparator<Person>() {
            @Override
            public int compare(Person a, Person b) {
                int ya = a.isYearUnknown() ? Integer.MAX_VALUE : a.getYear();
                int yb = b.isYearUnknown() ? Integer.MAX_VALUE : b.getYear();
                return ya < yb ? -1 : (ya == yb ? 0 : 1);
            }
        });
        for (Person p : list) {
            p.setSectionTitle(p.isYearUnknown() ? "未知" : p.getYear() + "年");
        }
        return list;
    }

    /** -8: the default list, grouped by the days left to the birthday. */
    public ArrayList<Person> queryPresetGroup8() {
        return manager().getSortedPersonsBy(2, 2);
    }

    /** -9: by month of birth. */
    public ArrayList<Person> queryPresetGroup9() {
        ArrayList<Person> list = manager().getSortedPersonsBy(0, 0);
        Collections.sort(list, new Comparator<Person>() {
            @Override
            public int compare(Person a, Person b) {
                int ka = a.getMonth() * 100 + a.getDay();
                int kb = b.getMonth() * 100 + b.getDay();
                return ka < kb ? -1 : (ka == kb ? 0 : 1);
            }
        });
        for (Person p : list) {
            p.setSectionTitle(p.getMonth() > 0 ? p.getMonth() + "月" : "未知");
        }
        return list;
    }

    /** -10: by name. */
    public ArrayList<Person> queryPresetGroup10() {
        return manager().getSortedPersonsBy(1, 1);
    }

    private void sortBySection(ArrayList<Person> list) {
        Collections.sort(list, new Comparator<Person>() {
            @Override
            public int compare(Person a, Person b) {
                return a.getSectionTitle().compareTo(b.getSectionTitle());
            }
        });
    }

    // ---- groups (ZGROUP) and membership (ZRELATION) ----

    public ArrayList<Person> queryByGroup(BirthdayGroup group) {
        ArrayList<Person> result = new ArrayList<Person>();
        if (group == null) {
            return result;
        }
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = db().rawQuery("SELECT LOCALID FROM ZRELATION WHERE GROUPID = ? AND OPER != ?",
                new String[]{String.valueOf(group.getId()), String.valueOf(OperType.OPER_DELETE.ordinal())});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        for (Long id : ids) {
            Person p = manager().getPersonByLocalId(id);
            if (p != null) {
                result.add(p);
            }
        }
        return result;
    }

    /** Every group not marked deleted. */
    public ArrayList<SortItem> getAllGroups() {
        ArrayList<SortItem> result = new ArrayList<SortItem>();
        Cursor cursor = db().rawQuery("SELECT _id, GROUPNAME FROM ZGROUP WHERE OPER != ?",
                new String[]{String.valueOf(OperType.OPER_DELETE.ordinal())});
        try {
            while (cursor.moveToNext()) {
                SortItem item = new SortItem();
                item.setId(cursor.getInt(0));
                item.setName(cursor.getString(1));
                result.add(item);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The groups the user made (the same rows as getAllGroups: ZGROUP holds no built-in groups). */
    public ArrayList<SortItem> getUserGroups() {
        return getAllGroups();
    }

    public SortItem getGroup(long groupId) {
        for (SortItem item : getAllGroups()) {
            if (item.getId() == groupId) {
                return item;
            }
        }
        return null;
    }

    public ArrayList<Long> getGroupIds(long localId) {
        ArrayList<Long> result = new ArrayList<Long>();
        Cursor cursor = db().rawQuery("SELECT GROUPID FROM ZRELATION WHERE LOCALID = ? AND OPER != ?",
                new String[]{String.valueOf(localId), String.valueOf(OperType.OPER_DELETE.ordinal())});
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Stores a new group (OPER stays OPER_ADD for the next sync) and returns its id. */
    public long createGroup(String name) {
        ContentValues cv = new ContentValues();
        cv.put("GROUPNAME", name);
        return db().insert("ZGROUP", null, cv);
    }

    public void addToGroup(long localId, long groupId) {
        manager().addRelation(localId, groupId);
        manager().notifyChanged();
    }

    /** Moves the person into the one group: the old memberships are removed first. */
    public void updateGroup(long localId, long groupId) {
        for (Long old : getGroupIds(localId)) {
            if (old != groupId) {
                manager().removeRelation(localId, old);
            }
        }
        manager().addRelation(localId, groupId);
        manager().notifyChanged();
    }
}
