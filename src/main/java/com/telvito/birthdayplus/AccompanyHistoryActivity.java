package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvito.birthdayplus.api.AccompanyHistoryResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

import app.forum.AccompanyRecord;
import callback.ApiCallback;

/**
 * The user's past accompany sessions, newest page first: one row per session with its title and
 * text. Tapping a row opens the session's link.
 */
public class AccompanyHistoryActivity extends BaseActivity {
    private final ArrayList<AccompanyRecord> records = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("陪伴记录");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccompanyRecord record = records.get(position);
                String link = !TextUtils.isEmpty(record.getLink()) ? record.getLink() : record.getUrl();
                if (!TextUtils.isEmpty(link)) {
                    BirthdayUtils.openUri(AccompanyHistoryActivity.this, link);
                }
            }
        });
        setContentView(listView);
        load();
    }

    private void load() {
        BirthdayApi.getAccompanyHistory(1, 0, new ApiCallback<AccompanyHistoryResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int statusCode, AccompanyHistoryResp resp) {
                dismissProgress();
                if (isFinishing() || resp == null || resp.getHistory() == null) {
                    return;
                }
                records.clear();
                records.addAll(resp.getHistory());
                adapter.clear();
                for (AccompanyRecord record : records) {
                    String title = record.getTitle() == null ? "" : record.getTitle();
                    String content = record.getContent() == null ? "" : record.getContent();
                    adapter.add(content.isEmpty() ? title : title + "\n" + content);
                }
                if (records.isEmpty()) {
                    showToast("暂无记录");
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissProgress();
                if (!isFinishing()) {
                    showToast(e.getMessage());
                }
            }
        });
    }
}
