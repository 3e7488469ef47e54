/*
 * One person's time line (the private-message entry of the birthday detail page): the person of
 * the "localId" extra and, year by year from the birth year, the birthdays they have had.
 */
package com.telvito.birthdayplus;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeLineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line);
        TextView nameText = (TextView) findViewById(R.id.time_line_name);
        ListView listView = (ListView) findViewById(R.id.time_line_list);
        long localId = getIntent().getLongExtra("localId", 0);
        Person person = localId == 0 ? null : PersonDao.getInstance().getPerson(localId);
        if (person == null) {
            setTitle("时光轴");
            return;
        }
        setTitle(person.getName() + "的时光轴");
        nameText.setText(person.getName() + "  " + person.getBirthText());
        ArrayList<String> years = new ArrayList<String>();
        // Newest first; an unknown year gives no entries.
        if (person.hasBirthday() && !person.isYearUnknown()) {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int year = thisYear; year > person.getYear(); year--) {
                years.add(year + "年  " + (year - person.getYear()) + "岁生日");
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, years));
    }
}
