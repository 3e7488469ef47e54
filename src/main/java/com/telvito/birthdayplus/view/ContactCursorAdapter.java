package com.telvito.birthdayplus.view;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Contact suggestions of a MultiAutoCompletePhoneEidt: rows of the contacts Data table (name and
 * number); choosing one inserts the number.
 */
class ContactCursorAdapter extends CursorAdapter {
    private final Context context;

    ContactCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
        this.context = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndexOrThrow(Data.DISPLAY_NAME));
        String number = cursor.getString(cursor.getColumnIndexOrThrow(Data.DATA1));
        ((TextView) view).setText(TextUtils.isEmpty(name) ? number : name + "  " + number);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(Data.DATA1));
    }

    /**
     * Rows whose name or number contains the typed text.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (TextUtils.isEmpty(constraint)) {
            return context.getContentResolver().query(Data.CONTENT_URI,
                    MultiAutoCompletePhoneEidt.PROJECTION, null, null, null);
        }
        String like = "%" + constraint.toString().trim() + "%";
        return context.getContentResolver().query(Data.CONTENT_URI,
                MultiAutoCompletePhoneEidt.PROJECTION,
                Data.DISPLAY_NAME + " LIKE ? OR " + Data.DATA1 + " LIKE ?",
                new String[]{like, like}, null);
    }
}
