package com.telvito.birthdayplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvito.birthdayplus.api.AccompanyChatResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

import app.forum.AccompanyChatItem;
import callback.ApiCallback;

/**
 * The advisers the user follows, for the adviser type in the "type" extra: one row per adviser
 * with name and introduction. Tapping a row opens the adviser's page.
 */
public class AccompanyFollowActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private final ArrayList<AccompanyChatItem> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的关注");
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uri = items.get(position).getUri();
                if (!TextUtils.isEmpty(uri)) {
                    BirthdayUtils.openUri(AccompanyFollowActivity.this, uri);
                }
            }
        });
        setContentView(listView);
        load(getIntent().getIntExtra("type", 0));
    }

    private void load(int type) {
        BirthdayApi.getFollowList(0, type, PAGE_SIZE, new ApiCallback<AccompanyChatResp>() {
            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onComplete(int statusCode, AccompanyChatResp resp) {
                dismissProgress();
                if (isFinishing() || resp == null || resp.getChats() == null) {
                    return;
                }
                items.clear();
                items.addAll(resp.getChats());
                adapter.clear();
                for (AccompanyChatItem item : items) {
                    String name = item.getNickname() == null ? "" : item.getNickname();
                    String intro = item.getIntroduce();
                    adapter.add(TextUtils.isEmpty(intro) ? name : name + "\n" + intro);
                }
                if (items.isEmpty()) {
                    showToast("还没有关注");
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
