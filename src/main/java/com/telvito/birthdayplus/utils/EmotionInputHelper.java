/*
 * Inserts emotion strings from an emotion grid into one shared EditText. The single instance holds
 * the target field, so setEditText must be called before a click listener fires. Every listener
 * writes to whichever field was set last.
 */
package com.telvito.birthdayplus.utils;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.telvito.birthdayplus.adapter.EmotionGridViewAdapter;

public class EmotionInputHelper {
    private static EmotionInputHelper instance = null;
    private EditText editText;

    public static EmotionInputHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (EmotionInputHelper.class) {
                if (instance == null) {
                    instance = new EmotionInputHelper();
                }
            }
        }

        return instance;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public AdapterView.OnItemClickListener createEmotionClickListener(final int emotionGroupType) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();

                if (adapter instanceof EmotionGridViewAdapter) {
                    EmotionGridViewAdapter emotionGridViewAdapter = (EmotionGridViewAdapter) adapter;
                    // The grid's last cell acts as delete and sends a single key-down DEL event to
                    // the field.
                    if (position == emotionGridViewAdapter.getCount() - 1) {
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        String emotion = emotionGridViewAdapter.getItem(position);
                        // Inserts at the selection start and moves the cursor past the insert:
                        // text ab with the cursor at 1 and emotion [x] gives a[x]b with the cursor
                        // at 4.
                        int index = editText.getSelectionStart();
                        StringBuilder builder = new StringBuilder(editText.getText().toString());
                        builder.insert(index, emotion);
                        editText.setText(builder.toString());
                        editText.setSelection(index + emotion.length());
                    }
                }
            }
        };
    }
}
