package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvito.birthdayplus.entity.SMSCategoryEntity;
import com.telvito.birthdayplus.entity.SmsCategoryResp;

import java.util.ArrayList;

import app.data.SmsPreferences;
import app.forum.Post;

/**
 * Browses the bundled wish-message templates: categories (raw category.json) and, for a category
 * without children, its templates (raw template.json, keyed by the category id). A
 * "categoryid" extra opens that category at once. Picking a template either returns it as
 * "sms_body" with RESULT_OK (extra "callback" true) or opens NewSendSmsActivity with it.
 * Back from a deeper level goes up one level.
 */
public class SmsCategoryActivity extends BaseActivity {
    private ListView listView;
    private ArrayList<SMSCategoryEntity> topCategories = new ArrayList<>();
    /** The categories or templates the list shows now; one of the two is null. */
    private ArrayList<SMSCategoryEntity> shownCategories;
    private ArrayList<Post> shownTemplates;
    /** Levels left behind, for Back; null marks the top level. */
    private final ArrayList<ArrayList<SMSCategoryEntity>> parents = new ArrayList<>();
    private boolean callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        setTitleText("祝福短信");
        callback = getIntent().getBooleanExtra("callback", false);
        SmsCategoryResp resp = new SmsPreferences().loadSmsCategories(this);
        if (resp != null && resp.getCategories() != null) {
            topCategories = resp.getCategories();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shownTemplates != null) {
                    pickTemplate(shownTemplates.get(position));
                } else {
                    parents.add(shownCategories);
                    openCategory(shownCategories.get(position));
                }
            }
        });
        showCategories(topCategories);
        int categoryId = getIntent().getIntExtra("categoryid", -1);
        SMSCategoryEntity start = findCategory(topCategories, categoryId);
        if (start != null) {
            parents.add(topCategories);
            openCategory(start);
        }
    }

    private SMSCategoryEntity findCategory(ArrayList<SMSCategoryEntity> categories, int id) {
        if (categories == null) {
            return null;
        }
        for (SMSCategoryEntity c : categories) {
            if (c.getId() == id) {
                return c;
            }
            SMSCategoryEntity child = findCategory(c.getChildren(), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private void openCategory(SMSCategoryEntity category) {
        setTitleText(category.getName());
        if (category.getChildren() != null && category.getChildren().size() > 0) {
            showCategories(category.getChildren());
        } else {
            showTemplates(new SmsPreferences().loadSmsTemplates(this, String.valueOf(category.getId())));
        }
    }

    private void showCategories(ArrayList<SMSCategoryEntity> categories) {
        shownTemplates = null;
        shownCategories = categories;
        ArrayList<String> names = new ArrayList<>();
        for (SMSCategoryEntity c : categories) {
            names.add(c.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void showTemplates(ArrayList<Post> templates) {
        shownCategories = null;
        shownTemplates = templates;
        ArrayList<String> contents = new ArrayList<>();
        for (Post p : templates) {
            contents.add(p.getContent());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contents));
    }

    private void pickTemplate(Post template) {
        Intent intent = new Intent();
        intent.putExtra("sms_body", template.getContent());
        if (callback) {
            setResult(RESULT_OK, intent);
            finish();
        } else {
            intent.setClass(this, NewSendSmsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (parents.isEmpty()) {
            super.onBackPressed();
            return;
        }
        ArrayList<SMSCategoryEntity> up = parents.remove(parents.size() - 1);
        if (up == topCategories) {
            setTitleText("祝福短信");
        }
        showCategories(up);
    }
}
