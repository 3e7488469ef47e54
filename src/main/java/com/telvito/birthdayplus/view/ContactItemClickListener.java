package com.telvito.birthdayplus.view;

import android.database.Cursor;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.AdapterView;

/**
 * A contact suggestion was chosen in a MultiAutoCompletePhoneEidt: its number is remembered with
 * the contact's name, and the field goes back to normal typing.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    private final MultiAutoCompletePhoneEidt edit;

    ContactItemClickListener(MultiAutoCompletePhoneEidt edit) {
        this.edit = edit;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Cursor) {
            Cursor cursor = (Cursor) item;
            String number = cursor.getString(cursor.getColumnIndexOrThrow(Data.DATA1));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(Data.DISPLAY_NAME));
            if (number != null) {
                edit.selectedNumbers.put(number, name);
            }
        }
        edit.resetState();
    }
}
