package com.telvito.birthdayplus.push;

import android.content.Context;

import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;

public class PersonAction extends BaseAction {

    private static final long serialVersionUID = -693068319890835422L;

    public PersonAction(int type) {
        super(type);
    }

    private void syncPerson() {
        Person person = (Person) getData();
        if (person.getPrivacy() == PersonManager.OperType.OPER_ADD.ordinal()) {
            BuddiesHelper.getInstance().uploadPerson(person, new BuddiesHelper.StringListCallback() {

                @Override
                public void onSuccess(ArrayList<String> list) {
                    PersonManager.getInstance().notifyChanged();
                }

                @Override
                public void onPre() {
                }

                @Override
                public void onError(BirthdayPlusException exception) {
                }
            });
        } else if (person.getPrivacy() == PersonManager.OperType.OPER_MODIFY.ordinal()) {
            BuddiesHelper.getInstance().syncPerson(person, new BuddiesHelper.BatchCallback() {

                @Override
                public void onSuccess() {
                    PersonManager.getInstance().notifyChanged();
                }

                @Override
                public void onPre() {
                }

                @Override
                public void onError(BirthdayPlusException exception) {
                }
            });
        } else if (person.getPrivacy() == PersonManager.OperType.OPER_DELETE.ordinal()) {
            BuddiesHelper.getInstance().sendPerson(person, "", new BuddiesHelper.SendCallback() {

                @Override
                public void onSuccess() {
                    PersonManager.getInstance().notifyChanged();
                }

                @Override
                public void onPre() {
                }

                @Override
                public void onError(BirthdayPlusException exception) {
                }
            });
        }
    }

    @Override
    public void execute(Context ctx) {
        super.setContext(ctx);
        syncPerson();
        notifyActivity(createIntent(), getAlert(), getMessage());
        notifyFinish();
    }
}
