package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.telvito.birthdayplus.entity.Person;

/**
 * Sets the time of birth, with the note and the address, of the "person" extra. The result carries
 * "time" (minutes of the day), "note" and "address".
 */
public class TimeSetActivity extends BaseActivity {
    private Person person;
    private TimePicker timePicker;
    private EditText noteEdit;
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("出生时间");
        person = (Person) getIntent().getSerializableExtra("person");
        if (person == null) {
            person = new Person();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        timePicker = new TimePicker(this);
        timePicker.setId(R.id.time_picker);
        timePicker.setIs24HourView(true);
        if (person.getTime() >= 0) {
            timePicker.setHour(person.getTime() / 60);
            timePicker.setMinute(person.getTime() % 60);
        }
        root.addView(timePicker);
        noteEdit = field(root, R.id.et_note, "备注", person.getNote());
        addressEdit = field(root, R.id.et_address, "地址", person.getAddress());
        Button save = new Button(this);
        save.setId(R.id.btn_save);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("time", timePicker.getHour() * 60 + timePicker.getMinute());
                data.putExtra("note", noteEdit.getText().toString().trim());
                data.putExtra("address", addressEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    private EditText field(LinearLayout root, int id, String hint, String text) {
        EditText edit = new EditText(this);
        edit.setId(id);
        edit.setHint(hint);
        if (text != null) {
            edit.setText(text);
        }
        root.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }
}
