package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppUtils2;

import java.util.ArrayList;

import app.data.RelationLabels;

/**
 * Picks how a friend relates to the user (relations 11 to 27, each in its male and female form).
 * The result carries the relation as "id" and, as "data", a Person with the gender the label
 * implies.
 */
public class RelationSelectActivity extends BaseActivity {
    private final ArrayList<int[]> choices = new ArrayList<int[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择关系");
        RelationLabels labels = new RelationLabels();
        Person user = AppUtils2.getUserPerson(getApplicationContext());
        int userSex = user == null ? 1 : user.getGender();
        ArrayList<String> names = new ArrayList<String>();
        for (int id = 11; id <= 27; id++) {
            String male = labels.getRelationLabel(id, userSex, 1);
            String female = labels.getRelationLabel(id, userSex, 0);
            names.add(male);
            choices.add(new int[]{id, 1});
            if (!female.equals(male)) {
                names.add(female);
                choices.add(new int[]{id, 0});
            }
        }
        ListView list = new ListView(this);
        list.setId(R.id.relation_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int[] choice = choices.get(position);
                Person p = new Person();
                p.setGender(choice[1]);
                Intent data = new Intent();
                data.putExtra("id", choice[0]);
                data.putExtra("data", p);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}
