package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Reads the address book off the main thread and prepares it for the import screens: the contacts
 * (sorted by the initial of their name when sort is set, each with that initial as section name),
 * the first position of every initial, and the contacts still to be asked about on the server.
 * A contact whose number belongs to one of the given persons is marked imported and takes that
 * person's birthday.
 */
public class ContactIndexTask extends AsyncTask<Void, Void, ArrayList<Person>> {

    public interface IndexCallback {
        void onPre();

        void onResult(ArrayList<Person> contacts, HashMap<String, Integer> letterIndex, ArrayList<Person> toQuery);
    }

    private final Context context;
    private final boolean sort;
    private final ArrayList<Person> persons;
    private final IndexCallback callback;
    private final HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();
    private final ArrayList<Person> toQuery = new ArrayList<Person>();

    public ContactIndexTask(Context context, boolean sort, ArrayList<Person> persons, IndexCallback callback) {
        this.context = context.getApplicationContext();
        this.sort = sort;
        this.persons = persons == null ? new ArrayList<Person>() : persons;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPre();
        }
    }

    @Override
    protected ArrayList<Person> doInBackground(Void... voids) {
        ArrayList<Person> contacts = new ContactsHelper().loadContacts(context.getContentResolver());
        HashMap<String, Person> byPhone = new HashMap<String, Person>();
        for (Person p : persons) {
            for (String phone : p.getPhones()) {
                byPhone.put(StringUtils.normalizePhone(phone), p);
            }
        }
        for (Person c : contacts) {
            String initial;
            try {
                initial = PinyinUtils.getInitialLetter(PinyinUtils.toPinyin(c.getName())).toUpperCase();
            } catch (Exception e) {
                initial = "#";
            }
            if (initial.length() != 1 || initial.charAt(0) < 'A' || initial.charAt(0) > 'Z') {
                initial = "#";
            }
            c.setSectionName(initial);
            Person stored = null;
            for (String phone : c.getPhones()) {
                stored = byPhone.get(StringUtils.normalizePhone(phone));
                if (stored != null) {
                    break;
                }
            }
            if (stored != null) {
                c.setImportFlag(1);
                c.setYear(stored.getYear());
                c.setMonth(stored.getMonth());
                c.setDay(stored.getDay());
                c.setCalendarType(stored.getCalendarType());
            } else if (c.hasPhone()) {
                toQuery.add(c);
            }
        }
        if (sort) {
            Collections.sort(contacts, new Comparator<Person>() {
                @Override
                public int compare(Person a, Person b) {
                    String sa = "#".equals(a.getSectionName()) ? "~" : a.getSectionName();
                    String sb = "#".equals(b.getSectionName()) ? "~" : b.getSectionName();
                    return sa.compareTo(sb);
                }
            });
        }
        HashSet<String> seen = new HashSet<String>();
        for (int i = 0; i < contacts.size(); i++) {
            String s = contacts.get(i).getSectionName();
            if (seen.add(s)) {
                letterIndex.put(s, i);
            }
        }
        return contacts;
    }

    @Override
    protected void onPostExecute(ArrayList<Person> contacts) {
        if (callback != null) {
            callback.onResult(contacts, letterIndex, toQuery);
        }
    }
}
