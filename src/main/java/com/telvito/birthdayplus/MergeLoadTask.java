package com.telvito.birthdayplus;

import android.os.AsyncTask;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Finds the duplicate records of the merge screen: stored persons with the same name form a
 * group (two or more). groups holds the names, groupMap the persons of each name.
 */
class MergeLoadTask extends AsyncTask<Void, Void, LinkedHashMap<String, ArrayList<Person>>> {
    final ChooseMergeActivity activity;

    MergeLoadTask(ChooseMergeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress("");
    }

    @Override
    protected LinkedHashMap<String, ArrayList<Person>> doInBackground(Void... voids) {
        ArrayList<Person> all = PersonDao.getInstance().getAll();
        LinkedHashMap<String, ArrayList<Person>> byName = new LinkedHashMap<String, ArrayList<Person>>();
        for (Person p : all) {
            String name = p.getName() == null ? "" : p.getName().trim();
            if (name.length() == 0) {
                continue;
            }
            ArrayList<Person> list = byName.get(name);
            if (list == null) {
                list = new ArrayList<Person>();
                byName.put(name, list);
            }
            list.add(p);
        }
        LinkedHashMap<String, ArrayList<Person>> duplicates = new LinkedHashMap<String, ArrayList<Person>>();
        for (String name : byName.keySet()) {
            if (byName.get(name).size() > 1) {
                duplicates.put(name, byName.get(name));
            }
        }
        activity.personList = all;
        return duplicates;
    }

    @Override
    protected void onPostExecute(LinkedHashMap<String, ArrayList<Person>> duplicates) {
        activity.dismissProgress();
        if (activity.isFinishing()) {
            return;
        }
        activity.groupMap = new HashMap(duplicates);
        activity.groups = new ArrayList(duplicates.keySet());
        activity.setupAdapter();
        if (activity.groups.isEmpty()) {
            activity.showToast("没有需要整理的重复生日");
        }
    }
}
