package com.telvito.birthdayplus;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.Person;

import callback.ApiCallback;

/**
 * The cloud birthdays of the account: those not on this device (no local person with the same
 * uuid) are offered for download, the others go to the footer list.
 */
class CloudDataCallback implements ApiCallback<PersonListResp> {
    final CloudActivity activity;

    CloudDataCallback(CloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgressDialog("");
    }

    @Override
    public void onComplete(int statusCode, PersonListResp data) {
        activity.dismissProgressDialog();
        activity.downloadList.clear();
        activity.fallbackList.clear();
        if (data != null && data.getPersons() != null) {
            for (Person cloud : data.getPersons()) {
                boolean local = false;
                for (Object o : activity.localList) {
                    String uuid = ((Person) o).getUuid();
                    if (uuid != null && uuid.length() > 0 && uuid.equals(cloud.getUuid())) {
                        local = true;
                        break;
                    }
                }
                if (local) {
                    activity.fallbackList.add(cloud);
                } else {
                    activity.downloadList.add(cloud);
                }
            }
        }
        activity.refreshList();
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgressDialog();
        activity.showToast(e.getMessage());
        activity.refreshList();
    }
}
