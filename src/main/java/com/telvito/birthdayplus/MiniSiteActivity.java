/*
 * The letter page of one person (the letter entry of the birthday detail page): the person of the
 * "person" extra, the birthday, and a letter the user writes, kept per person until changed.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.Person;

public class MiniSiteActivity extends BaseActivity {

    Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_site);
        setTitle("写给Ta的信");
        person = (Person) getIntent().getSerializableExtra("person");
        TextView nameText = (TextView) findViewById(R.id.mini_site_name);
        final EditText letterEdit = (EditText) findViewById(R.id.mini_site_letter);
        Button saveButton = (Button) findViewById(R.id.mini_site_save);
        if (person == null) {
            saveButton.setVisibility(View.GONE);
            return;
        }
        nameText.setText("致 " + person.getName() + "（" + person.getBirthText() + "）");
        final SharedPreferences prefs = getSharedPreferences("mini_site_letters", Context.MODE_PRIVATE);
        final String key = String.valueOf(person.getLocalId());
        letterEdit.setText(prefs.getString(key, ""));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.edit().putString(key, letterEdit.getText().toString()).apply();
                showToast("已保存");
            }
        });
    }
}
