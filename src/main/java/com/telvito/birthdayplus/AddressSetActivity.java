package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.entity.Person;

/**
 * Edits a friend's address. Extras: "person" (and "cityList", "type" from the add form). The result
 * is the person with the new address, as "person".
 */
public class AddressSetActivity extends BaseActivity {
    private Person person;
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("地址");
        person = (Person) getIntent().getSerializableExtra("person");
        if (person == null) {
            person = new Person();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addressEdit = new EditText(this);
        addressEdit.setId(R.id.et_address);
        addressEdit.setHint("地址");
        if (person.getAddress() != null) {
            addressEdit.setText(person.getAddress());
        }
        root.addView(addressEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button save = new Button(this);
        save.setId(R.id.btn_save);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                person.setAddress(addressEdit.getText().toString().trim());
                Intent data = new Intent();
                data.putExtra("person", person);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(save);
        setContentView(root);
    }
}
