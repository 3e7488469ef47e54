package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.telvito.birthdayplus.adapter.ContactAdapter;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;

/**
 * Makes a tag (TYPE_ADD) or changes who is in one (TYPE_EDIT, the "data" extra holding the uuids
 * already in it): the stored persons are listed to pick from, the tag is named on
 * SetTagNameActivity, and the tag is then set on the picked persons (and taken off the others
 * that had it), which are sent to the server with BuddiesHelper.syncPersons.
 */
public class AddTagActivity extends BaseActivity {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_EDIT = 1;
    private static final int REQUEST_NAME = 1;

    private int type;
    private ArrayList<Person> persons;
    private String tagName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        type = getIntent().getIntExtra("type", TYPE_ADD);
        tagName = getIntent().getStringExtra("tagName");
        setTitleText(type == TYPE_EDIT ? "编辑标签" : "新建标签");
        ArrayList<String> uuids = getIntent().getStringArrayListExtra("data");
        persons = PersonDao.getInstance().getAll();
        for (Person p : persons) {
            p.setSelected(uuids != null && uuids.contains(p.getUuid()));
        }
        listView.setAdapter(new ContactAdapter(persons, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 0, "下一步").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != 0) {
            return super.onOptionsItemSelected(item);
        }
        boolean any = false;
        for (Person p : persons) {
            any |= p.isSelected();
        }
        if (!any) {
            showToast("请选择要加入标签的人");
            return true;
        }
        Intent intent = new Intent(this, SetTagNameActivity.class);
        intent.putExtra("name", tagName);
        startActivityForResult(intent, REQUEST_NAME);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_NAME || resultCode != RESULT_OK || data == null) {
            return;
        }
        String name = data.getStringExtra("data");
        ArrayList<Person> changed = new ArrayList<Person>();
        for (Person p : persons) {
            ArrayList<String> tags = p.getTags() == null ? new ArrayList<String>() : p.getTags();
            boolean had = tags.contains(name) || (tagName != null && tags.contains(tagName));
            if (p.isSelected()) {
                tags.remove(tagName);
                if (!tags.contains(name)) {
                    tags.add(name);
                }
                p.setTags(tags);
                changed.add(p);
            } else if (had) {
                tags.remove(name);
                tags.remove(tagName);
                p.setTags(tags);
                changed.add(p);
            }
        }
        BuddiesHelper.getInstance().syncPersons(changed, new BuddiesHelper.BatchCallback() {
            @Override
            public void onPre() {
                showProgress("");
            }

            @Override
            public void onSuccess() {
                dismissProgress();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }
        });
    }
}
