/*
 * The reminder of one person's birthday ("为Ta过生日" on the birthday detail page): the person
 * given in the "person" extra, the birthday and how it is reminded, with a button that opens the
 * person's editor (AddbirthdayActivity, type 3) where the reminder is changed.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.Person;

public class MsgSettingAlertActivity extends BaseActivity {

    Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting_alert);
        setTitle("生日提醒");
        person = (Person) getIntent().getSerializableExtra("person");
        TextView nameText = (TextView) findViewById(R.id.msg_setting_name);
        TextView birthText = (TextView) findViewById(R.id.msg_setting_birth);
        TextView remindText = (TextView) findViewById(R.id.msg_setting_remind);
        Button editButton = (Button) findViewById(R.id.msg_setting_edit);
        if (person == null) {
            editButton.setVisibility(View.GONE);
            return;
        }
        nameText.setText(person.getName());
        birthText.setText(person.getBirthText());
        remindText.setText(person.getReminderText());
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MsgSettingAlertActivity.this, AddbirthdayActivity.class);
                Bundle data = new Bundle();
                data.putInt("type", 3);
                data.putLong("localid", person.getLocalId());
                intent.putExtras(data);
                startActivity(intent);
            }
        });
    }
}
