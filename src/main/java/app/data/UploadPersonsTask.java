/*
 * Collects all stored phone numbers off the main thread, then on the main thread reports them
 * through BirthdayApi and records personId once the call completes. Nothing is sent when the list
 * is null or empty.
 */
package app.data;

import android.os.AsyncTask;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.utils.AppUtils2;

import callback.ApiCallback;

import java.util.ArrayList;

public class UploadPersonsTask extends AsyncTask<Void, Void, ArrayList<String>> {
    long personId;

    public UploadPersonsTask(long personId) {
        this.personId = personId;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        PersonManager manager = PersonManager.getInstance();
        return manager.getAllPhones();
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        super.onPostExecute(result);
        if (result == null || result.size() == 0) return;
        BirthdayApi.reportKnownPeople(result, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int code, BaseResp resp) {
                // Runs for any completion, since neither code nor resp is checked. onException
                // leaves the stored value unchanged, so a failed report records nothing.
                AppUtils2.setLastMd5Phone(MyApplication.getInstance().getApplicationContext(), personId);
            }
        });
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
