/*
 * Lets the user search locally loaded contacts and pick one person or one tag, returning the
 * choice to the caller. loadContacts fills the contact list, each text change starts a
 * PersonSearchTask over it, and each result builds a new selectable adapter. Tags are fetched only
 * when the "showTag" extra is true, and tapping one returns its id as "tagId".
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telvito.birthdayplus.adapter.BirthdayAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.TagResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.view.PickerStyle;
import com.telvito.birthdayplus.view.mTagView;
import com.telvito.birthdayplus.view.stickylistheaders.StickyListHeadersListView;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;
import app.buddies.PersonsLoader;
import app.buddies.TokenManager;

import app.data.PersonSearchTask;

import app.forum.PositionInfo;
import app.forum.TokenInfo;

/**
 * 批量管理中 搜索联系人
 */
public class SearchForBatchManagerActivity extends BaseActivity {
    private EditText searchInput;
    private mTagView tagView;
    private StickyListHeadersListView listView;
    /**
     * Starts empty, so a search typed before loadContacts completes runs over no contacts;
     * loadContacts later replaces the list.
     */
    private ArrayList<Person> contacts = new ArrayList<>();
    private TextView emptyView;
    private BirthdayAdapter adapter;
    private PersonSearchTask searchTask;
    /**
     * Ids passed in by the caller, marked as selected on each new result adapter.
     */
    private ArrayList<String> pickedIds;

    /**
     * An empty keyword shows the tag view and hides the list and empty text; any running task is
     * cancelled in both branches before a new one starts.
     */
    private void search(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            tagView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            if (this.searchTask != null)
                this.searchTask.cancel(true);
            return;
        }

        if (this.searchTask != null)
            this.searchTask.cancel(true);


        this.searchTask = new PersonSearchTask(contacts, keyword, new PersonSearchTask.SearchCallback() {
            @Override
            public void onPre() {

            }

            @Override
            public void onComplete(ArrayList<Person> results) {

                if (isFinishing())
                    return;

                dismissProgressDialog();

                tagView.setVisibility(View.GONE);

                // A fresh adapter is built for each result set, so the pickedIds selection is
                // applied again every time.
                adapter = new BirthdayAdapter(SearchForBatchManagerActivity.this);
                adapter.setCanSelect(true);
                adapter.setData(results);
                adapter.selectItems(pickedIds);
                adapter.setSelectClickListener(new BirthdayAdapter.SelectClickListener() {
                    @Override
                    public void selectClick(ArrayList<Person> persons) {
                        // Only the first person in the selection is sent back, under "data", and
                        // the activity then closes.
                        if (persons == null || persons.size() == 0) return;
                        Person person = persons.get(0);
                        Intent data = new Intent();
                        data.putExtra("data", person);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
                // With zero results the list is hidden and emptyView shows in its place.
                listView.setVisibility(results.size() == 0 ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
                listView.setAdapter(adapter);
            }
        });
        this.searchTask.execute();
    }


    private void loadContacts() {
        new PersonsLoader().loadAllPersons(new BuddiesHelper.PersonListCallback() {

            @Override
            public void onPre() {
                SearchForBatchManagerActivity.this.showProgressDialog();
            }

            @Override
            public void onComplete(ArrayList<Person> people) {
                dismissProgressDialog();
                // The loaded list replaces the field, and the hint shows its count, for example a
                // hint of "搜索12位好友" for 12 contacts.
                contacts = people;
                if (contacts != null) {
                    searchInput.setHint(String.format("搜索%d位好友", contacts.size()));
                }
            }
        });

    }

    private void loadTags() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {

            @Override
            public void onPre() {
                SearchForBatchManagerActivity.this.showProgressDialog();
            }

            @Override
            public void onSuccess(final TokenInfo ti) {
                // Here the progress dialog is dismissed before returning, so it does not stay open
                // on a null token.
                if (SearchForBatchManagerActivity.this.isFinishing() || ti == null) {
                    SearchForBatchManagerActivity.this.dismissProgressDialog();
                    return;
                }
                BirthdayApi.getTags(ti.getToken(), ti.getRefreshToken(), new ApiCallback<TagResp>() {

                    @Override
                    public void onException(BirthdayPlusException e) {
                        SearchForBatchManagerActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int statusCode, TagResp resp) {
                        SearchForBatchManagerActivity.this.dismissProgressDialog();
                        if (SearchForBatchManagerActivity.this.isFinishing() || resp == null)
                            return;
                        // Unlike SearchBirthActivity, an empty tag list still reaches showTags,
                        // which clears the tag view.
                        showTags(resp.getTags());
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
                SearchForBatchManagerActivity.this.dismissProgressDialog();
            }
        });
    }

    private void showTags(ArrayList<PositionInfo> tagList) {
        tagView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        tagView.removeAllTags();
        if (tagList == null || tagList.size() <= 0)
            return;
        for (PositionInfo ti : tagList) {
            PickerStyle pickerStyle = new PickerStyle(ti.getName());
            pickerStyle.radius = 0;
            pickerStyle.borderWidth = 0;
            pickerStyle.backgroundRes = R.drawable.tag_backgroud;
            pickerStyle.textSize = 16;
            pickerStyle.data = ti.getId();
            pickerStyle.textColor = getResources().getColor(R.color.text_333);
            tagView.addTag(pickerStyle);
        }

        tagView.setOnTagClickListener(new com.telvito.birthdayplus.view.OnTagClickListener() {
            @Override
            public void onTagClick(PickerStyle tag, int position) {
                // The tag's data holds the PositionInfo id set above; it is sent back as "tagId"
                // and the screen closes.
                int id = (int) tag.data;
                Intent data = new Intent();
                data.putExtra("tagId", id);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void initView() {
        searchInput = (EditText) findViewById(R.id.input);
        tagView = (mTagView) findViewById(R.id.tags);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        listView = (StickyListHeadersListView) findViewById(R.id.searchList);
        final TextView clearButton = (TextView) findViewById(R.id.cancel);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the field runs search(""), which shows the tags again and cancels the
                // running task.
                searchInput.setText("");
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                search(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_for_batch);
        // Read before any search can run, since each result adapter selects these ids.
        pickedIds = (ArrayList<String>) getIntent().getSerializableExtra("pickedIds");

        // The contact load starts before the views are found, and its callback sets the hint on
        // searchInput.
        loadContacts();
        initView();
        if (getIntent().getBooleanExtra("showTag", false))
            loadTags();
    }

}
