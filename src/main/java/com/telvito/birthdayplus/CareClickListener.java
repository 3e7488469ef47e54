package com.telvito.birthdayplus;

import android.view.View;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

/**
 * The care-setting entry of the care-success screen: opens the special-care settings of the
 * person the screen was opened for (the "localId" extra).
 */
public class CareClickListener implements View.OnClickListener {
    private final CareSuccessActivity activity;

    public CareClickListener(CareSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long localId = activity.getIntent().getLongExtra("localId", 0);
        Person person = PersonDao.getInstance().getByLocalId(localId);
        if (person != null) {
            activity.openCareSetting(person);
        }
    }
}
