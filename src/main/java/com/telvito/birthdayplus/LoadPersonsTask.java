package com.telvito.birthdayplus;

import android.os.AsyncTask;
import android.view.View;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

/**
 * Loads the whole book for the birthday picker off the main thread, then shows it and hides the
 * spinner.
 */
class LoadPersonsTask extends AsyncTask<Void, Void, ArrayList<Person>> {
    final ChooseBirthActivity activity;

    LoadPersonsTask(ChooseBirthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<Person> doInBackground(Void... params) {
        return PersonDao.getInstance().getPersons(true);
    }

    @Override
    protected void onPostExecute(ArrayList<Person> persons) {
        activity.data = persons;
        activity.findViewById(R.id.pb).setVisibility(View.GONE);
        activity.adapter.notifyDataSetChanged();
    }
}
