/*
 * Handles the reply to a profile update, used on the user's own page or when a name was submitted.
 * For a live activity and a non-null person, it notifies PersonManager, takes that person's
 * getShouXing() as the fragment's personId and applies any submitted phone to the shown person. It
 * then reloads the detail and resumes the pending callback, sends the user to login for card or
 * red packet flows, or asks for a name when none is known.
 */
package com.telvito.birthdayplus.fragement;

import android.text.TextUtils;

import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;

import callback.ApiCallback;

class PersonUpdateCallback implements ApiCallback<Person> {
    final ProfileSubmitter submitter;

    PersonUpdateCallback(ProfileSubmitter profileSubmitter) {
        this.submitter = profileSubmitter;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onException(BirthdayPlusException exception) {
    }

    @Override
    public void onComplete(int kind, Person person) {
        if (submitter.fragment.getActivity() == null || submitter.fragment.getActivity().isFinishing() || person == null) {
            return;
        }
        PersonManager.getInstance().notifyChanged();
        // The reload below then targets the returned person's getShouXing().
        submitter.fragment.personId = person.getShouXing();
        if (!TextUtils.isEmpty(submitter.phone)) {
            submitter.fragment.wishDetail.getPerson().setBirthPartsFromString(submitter.phone);
        }
        // A name just submitted counts even before the app's person holds it, so submitting a name
        // does not reopen the name dialog.
        if (!TextUtils.isEmpty(submitter.name) || !TextUtils.isEmpty(MyApplication.getInstance().getPerson().getName())) {
            submitter.fragment.loadWishDynamic();
            if ((submitter.fragment.clickedType == 2 || submitter.fragment.clickedType == 3) && !submitter.fragment.isLoggedIn()) {
                submitter.fragment.gotoLogin();
            } else if (submitter.callback != null) {
                submitter.callback.onSuccess();
            }
        } else {
            submitter.fragment.showNameDialog(submitter.callback);
        }
    }
}
