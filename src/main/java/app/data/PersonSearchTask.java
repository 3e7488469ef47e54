/*
 * Filters a list of Person objects off the UI thread and reports the matches through a callback.
 * The caller builds the task with the list, a keyword and an optional SearchCallback, then
 * executes it. onPre fires on the UI thread before the scan, doInBackground builds a new list of
 * matches, and onComplete receives that list unless the task was cancelled or has no callback.
 */
package app.data;

import android.os.AsyncTask;

import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

public class PersonSearchTask extends AsyncTask<Void, Void, ArrayList<Person>> {
    ArrayList<Person> persons;
    String keyword;
    SearchCallback callback;

    public PersonSearchTask(ArrayList<Person> persons1, String keyword, SearchCallback callback) {
        persons = persons1;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onPre();
        }
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(ArrayList<Person> list) {
        super.onPostExecute(list);
        if (!isCancelled() && callback != null) {
            callback.onComplete(list);
        }
    }

    // Keeps every person whose search key or name contains the upper-cased keyword
    @Override // android.os.AsyncTask
    protected ArrayList<Person> doInBackground(Void... params) {
        ArrayList<Person> arrayList = new ArrayList<>();
        keyword = keyword.toLowerCase();
        for (int i = 0; i < persons.size(); i++) {
            Person person = persons.get(i);
            String shopName = person.getSearchKey();
            String answerTitle = person.getName();
            // indexOf is case-sensitive, so with keyword "ann" both texts are searched for "ANN",
            // and a name stored as "Ann" does not match. An empty keyword gives index 0, so every
            // person matches.
            int shopIndex = shopName.indexOf(keyword.toUpperCase());
            int answerTitleIndex = answerTitle.indexOf(keyword.toUpperCase());
            if (!(shopIndex == -1 && answerTitleIndex == -1)) {
                arrayList.add(person);
            }
        }
        return arrayList;
    }

    public interface SearchCallback {
        void onComplete(ArrayList<Person> list);

        void onPre();
    }
}
