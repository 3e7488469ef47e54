/*
 * Lets the user pick an anniversary type for a Person passed in the intent, or type a custom name,
 * and returns the edited Person as the result. The Person's status is the shared state: 0 marks a
 * custom name taken from the text field, and any other value matches one type and puts a check
 * mark on that row. Tapping a row, touching the text field and confirming all read or change that
 * status. The adapter is refreshed after each change so the check marks follow it.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.AnniversaryType;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyListView;

import java.util.ArrayList;

public class ChooseAnniversaryTypeActivity extends BaseActivity {
    AnniversaryTypeAdapter adapter;
    Person person;
    EditText nameEdit;

    /**
     * Types run from 1 to 8 but skip 3 and 4, giving six entries: 1, 2, 5, 6, 7 and 8.
     */
    private ArrayList<AnniversaryType> createTypeList() {
        ArrayList<AnniversaryType> list = new ArrayList<>();
        for (int i = 1; i < 9; i++)
            if (i != 4 && i != 3)
                list.add(new AnniversaryType(i));
        return list;
    }

    private void doFinish() {
        finish();
        this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_anniversary_layout);
        person = (Person) getIntent().getSerializableExtra("data");
        MyListView listView = (MyListView) findViewById(R.id.anniversarytypelistview);
        nameEdit = (EditText) findViewById(R.id.edit_content);
        // The saved name is shown in the field only for a custom anniversary; a chosen type leaves
        // the field empty.
        if (person != null && person.getStatus() == 0)
            nameEdit.setText(person.getName());
        nameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field switches the Person to custom mode and redraws the list so
                // that no row stays checked. Returning false lets the field still receive the
                // touch and take focus.
                if (person == null)
                    return false;
                person.setStatus(0);
                adapter.notifyDataSetChanged();
                return false;
            }
        });
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In custom mode, a blank name blocks confirming. In type mode, the name was
                // already set from the type when its row was tapped.
                if (person.getStatus() == 0) {
                    String name = nameEdit.getText().toString().trim();
                    if (StringUtils.isBlank(name)) {
                        showToast("请输入纪念日名称");
                        return;
                    }
                    person.setName(name);
                }
                Intent intent = new Intent();
                // The edited Person goes back to the caller with RESULT_OK, under the same data
                // key it arrived with.
                intent.putExtra("data", person);
                setResult(RESULT_OK, intent);
                finish();
                ChooseAnniversaryTypeActivity.this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });
        listView.setAdapter(adapter = new ChooseAnniversaryTypeActivity.AnniversaryTypeAdapter(createTypeList()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            doFinish();
        // Returns true for every item, so all menu selections count as handled.
        return true;
    }

    class AnniversaryTypeAdapter extends BaseAdapter {
        ArrayList<AnniversaryType> types = new ArrayList<>();

        public AnniversaryTypeAdapter(ArrayList<AnniversaryType> types) {
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.settingitemlayout, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
            TextView textView = (TextView) view.findViewById(R.id.select_title_view);
            ImageView rightView = (ImageView) view.findViewById(R.id.usericon);
            ImageView imageView = (ImageView) view.findViewById(com.netease.nim.uikit.R.id.line);
            ImageView iconView = (ImageView) view.findViewById(R.id.icon_view);
            AnniversaryType atype = types.get(position);
            int type = atype.getType();
            // Type 8 gets its own icon; every other type shares the anniversary icon.
            iconView.setBackgroundResource(type == 8 ? R.drawable.miscellaneous : R.drawable.anniversary_icon);
            if (person != null)
                rightView.setVisibility(person.getStatus() == type ? View.VISIBLE : View.GONE);
            textView.setText(atype.getName());
            layout.setOnClickListener(new TypeClickListener(atype));
            imageView.setVisibility(View.VISIBLE);
            return view;
        }

        class TypeClickListener implements View.OnClickListener {
            AnniversaryType type;
            public TypeClickListener(AnniversaryType type) {
                this.type = type;
            }

            @Override
            public void onClick(View v) {
                // Picking a row overwrites the status and name with the type's values, then clears
                // the text field so it no longer shows a custom name.
                person.setStatus(type.getType());
                person.setName(type.getName());
                ChooseAnniversaryTypeActivity.this.adapter.notifyDataSetChanged();
                ChooseAnniversaryTypeActivity.this.nameEdit.setText("");
            }
        }
    }
}
