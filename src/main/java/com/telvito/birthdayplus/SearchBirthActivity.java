/*
 * Hosts a search screen whose behaviour depends on the "showTag", "chooseContact" and "type"
 * extras read in onCreate. Every text change calls search, which either asks the server for
 * matching people after getting a token, or, when type is "推荐", sends a recommend search to a
 * second adapter. An empty field brings back the tag cloud or an empty-state message instead. In
 * "ShiShi" mode the typed text is sent back to the caller as a Person through the done button, the
 * keyboard's done action or the back key. Server replies change the views only while the activity
 * is not finishing and their keyword still matches the field.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.adapter.SearchBirthAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.api.SearchResp;
import com.telvito.birthdayplus.api.TagResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.vip.RecommendListBean;
import com.telvito.birthdayplus.view.PickerStyle;
import com.telvito.birthdayplus.view.mTagView;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;
import app.buddies.PersonsLoader;
import app.buddies.TokenManager;

import app.forum.PositionInfo;
import app.forum.TokenInfo;

import app.care.CareAdapter;
import app.care.RecommendPresenter;

public class SearchBirthActivity extends BaseActivity {
    /**
     * Adapter for contact and person-search results; created once in setupViews and reused when
     * contacts or search replies arrive.
     */
    private SearchBirthAdapter adapter;
    /**
     * Set only for the "推荐" type, and then it replaces adapter as the list's adapter.
     */
    private CareAdapter recommendAdapter;

    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.cancel)
    TextView cancelTv;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tags)
    mTagView tags;

    /**
     * Both are read from intent extras in onCreate before setupViews runs, because setupViews
     * passes chooseContact into the adapter.
     */
    private boolean showTag, chooseContact;
    /**
     * Selects the mode: "推荐" sends searches to loadRecommend, and "ShiShi" makes the done button,
     * the done action and the back key return the typed name.
     */
    private String type;

    /**
     * Fills the person adapter with all contacts, and shows the progress dialog until the loader
     * calls back.
     */
    private void loadContacts() {
        PersonsLoader loader = new PersonsLoader();
        loader.loadAllPersons(new BuddiesHelper.PersonListCallback() {
            @Override
            public void onPre() {
                SearchBirthActivity.this.showProgressDialog();
            }

            @Override
            public void onComplete(ArrayList<Person> contacts) {
                SearchBirthActivity.this.dismissProgressDialog();
                // A finished activity or a null list leaves the adapter as it was.
                if (SearchBirthActivity.this.isFinishing() || contacts == null || contacts.size() < 0 || adapter == null) {
                    return;
                }
                adapter.setData(contacts);
            }
        });
    }

    /**
     * Gets a token, then fetches the tag list; a reply with no tags returns before showTags, so
     * the tag view keeps what it already had.
     */
    private void loadTags() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
                SearchBirthActivity.this.showProgressDialog();
            }

            @Override
            public void onSuccess(final TokenInfo ti) {
                if (SearchBirthActivity.this.isFinishing() || ti == null) {
                    return;
                }
                BirthdayApi.getTags(ti.getToken(), ti.getRefreshToken(), new ApiCallback<TagResp>() {

                    @Override
                    public void onException(BirthdayPlusException e) {
                        SearchBirthActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int statusCode, TagResp resp) {
                        SearchBirthActivity.this.dismissProgressDialog();
                        // The dialog is dismissed before the finishing check, so it is closed even
                        // when the reply is ignored.
                        if (SearchBirthActivity.this.isFinishing() || resp == null || resp.getTags().size() == 0)
                            return;
                        showTags(resp.getTags());
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
                SearchBirthActivity.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Called on every text change and from onResume; it picks the recommend path, the empty-field
     * view or a server search of the keyword as typed, without trimming.
     */
    private void search(final String keyword) {
        if (!TextUtils.isEmpty(type) && type.equals("推荐")) {
            loadRecommend(keyword);
            return;
        }
        // With an empty field the list is hidden and the empty text shows unless tags are on
        // screen; for example, with showTag false the text "空空如也" is always shown.
        if (TextUtils.isEmpty(keyword)) {
            list.setVisibility(View.GONE);
            tags.setVisibility(showTag ? View.VISIBLE : View.GONE);
            if (showTag && tags.getTags().size() > 0) {
                tvEmpty.setVisibility(View.GONE);
            } else {
                tvEmpty.setText("空空如也");
                tvEmpty.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Each keystroke sends its own token and search request. A reply is applied only while
        // its keyword still matches the text in the field.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {

            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo ti) {
                if (SearchBirthActivity.this.isFinishing() || ti == null) {
                    return;
                }
                BirthdayApi.searchBuddy(keyword, ti.getToken(), ti.getRefreshToken(), new ApiCallback<SearchResp>() {

                    @Override
                    public void onException(BirthdayPlusException e) {
                        if (!keyword.equals(input.getText().toString())) {
                            return;
                        }
                        // A failure for the current keyword only hides the tags; the list and
                        // empty text keep their last state.
                        SearchBirthActivity.this.tags.setVisibility(View.GONE);

                    }

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int statusCode, SearchResp resp) {
                        // For example, a reply for "ab" that arrives after the field reads "abc"
                        // is dropped here, so an older reply cannot overwrite a newer one.
                        if (SearchBirthActivity.this.isFinishing() || resp == null
                                || !keyword.equals(input.getText().toString())) {
                            return;
                        }
                        tags.setVisibility(View.GONE);
                        // A null or empty person list counts as no match and shows "查无此人" in place
                        // of the list.
                        if (resp.getPersons() != null && resp.getPersons().size() > 0) {
                            list.setVisibility(View.VISIBLE);
                            tvEmpty.setVisibility(View.GONE);
                            if (adapter != null) {
                                adapter.setData(resp.getPersons());
                            }

                        } else {
                            list.setVisibility(View.GONE);
                            tvEmpty.setText("查无此人");
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
                SearchBirthActivity.this.tags.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sends the keyword to the recommend search without a token and puts the items into
     * recommendAdapter, which replaces its old items.
     */
    private void loadRecommend(final String keyword) {
        // An empty keyword shows the empty-state text at once, and the request below is still sent
        // for it.
        if (TextUtils.isEmpty(keyword)) {
            tvEmpty.setText("空空如也");
            tvEmpty.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }

        BirthdayApi.searchRecommend(keyword, new ApiCallback<CommonArrayResp<RecommendListBean>>() {

            @Override
            public void onException(BirthdayPlusException e) {
                SearchBirthActivity.this.tags.setVisibility(View.GONE);

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, CommonArrayResp<RecommendListBean> resp) {
                // The same staleness check as in search: replies whose keyword differs from the
                // field are ignored.
                if (SearchBirthActivity.this.isFinishing() || resp == null
                        || !keyword.equals(input.getText().toString())) {
                    return;
                }
                tags.setVisibility(View.GONE);
                if (resp.getItems() != null && resp.getItems().size() > 0) {
                    list.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    if (recommendAdapter != null) {
                        try {
                            // Clearing first means each reply replaces the list instead of adding
                            // to the last results.
                            recommendAdapter.clear();
                            recommendAdapter.appendData((ArrayList) resp.getItems());
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                } else {
                    list.setVisibility(View.GONE);
                    tvEmpty.setText("查无此人");
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Trims the field; with nothing left it closes with no result set, which leaves the default
     * canceled result, otherwise it returns a new Person holding only that name under "data".
     */
    private void returnSelectedPerson() {
        String keyword = input.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            doFinish();
        } else {
            Intent intent = new Intent();
            Person person = new Person();
            person.setName(keyword);
            intent.putExtra("data", person);
            setResult(RESULT_OK, intent);
            doFinish();
        }
    }

    /**
     * Setting the text to empty makes the text watcher run search(""), which brings back the tags
     * or the empty-state text.
     */
    private void clearInput(View v) {
        if (!TextUtils.isEmpty(input.getText().toString())) {
            input.setText("");
        }
    }

    /**
     * Each tag carries ti.getId() in data, and a click opens TagDetailActivity with that value
     * as "id". An empty list returns before the click listener is set.
     */
    private void showTags(ArrayList<PositionInfo> tagList) {
        // Tags are cleared before the empty check, so a new list with no tags leaves the tag view
        // empty but visible.
        tags.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        tags.removeAllTags();
        if (tagList == null || tagList.size() <= 0)
            return;
        for (PositionInfo ti : tagList) {
            PickerStyle pickerStyle = new PickerStyle(ti.getName());
            pickerStyle.radius = 0;
            pickerStyle.borderWidth = 0;
            pickerStyle.backgroundRes = R.drawable.tag_backgroud;
            pickerStyle.textSize = 16;
            // The id is kept as the tag's data so that the click listener can cast it back to an
            // int.
            pickerStyle.data = ti.getId();
            pickerStyle.textColor = getResources().getColor(R.color.text_333);
            tags.addTag(pickerStyle);
        }

        tags.setOnTagClickListener(new com.telvito.birthdayplus.view.OnTagClickListener() {
            @Override
            public void onTagClick(PickerStyle tag, int position) {
                int id = (int) tag.data;
                Intent it = new Intent();
                it.setClass(SearchBirthActivity.this, TagDetailActivity.class);
                it.putExtra("id", id);
                it.putExtra("tagName", tag.label);
                startActivity(it);
            }
        });
    }

    /**
     * Sets up the list, chooses the adapter for the mode, and wires the cancel button, the
     * keyboard done action and the text watcher that drives search.
     */
    private void setupViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        // The guard keeps an existing adapter, with its data, if setupViews runs again.
        if (adapter == null) {
            adapter = new SearchBirthAdapter(this);
            adapter.setChooseContact(chooseContact);
            adapter.setFromWishSms(getIntent().getBooleanExtra("fromWishSms", false));
        }
        list.setAdapter(adapter);
        // For "推荐" the presenter's adapter replaces the person adapter, so that search results go
        // to recommendAdapter.
        if (!TextUtils.isEmpty(type) && type.equals("推荐")) {
            RecommendPresenter presenter = new RecommendPresenter();
            presenter.setActivity(this);
            recommendAdapter = presenter.getAdapter();
            recommendAdapter.setContext(this);
            recommendAdapter.setCareOrCheckLintener(presenter.createRecommendListener());
            list.setAdapter(recommendAdapter);
        }
        // By default the button clears the field; "ShiShi" mode replaces this listener with one
        // that returns the typed name.
        cancelTv.setOnClickListener(this::clearInput);
        if ("ShiShi".equals(type)) {
            cancelTv.setText("完成");
            input.setHint("输入或选择好友");
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnSelectedPerson();
                }
            });
        }
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions or modes lets the default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE && "ShiShi".equals(type)) {
                    returnSelectedPerson();
                    return true;
                }
                return false;
            }
        });
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button hides while the field is empty and reappears once text is typed.
                cancelTv.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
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

    /**
     * Closes the screen with a slide-out exit animation; used by every exit path here.
     */
    private void doFinish() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_top);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // A successful result for request code 1 reloads all contacts 1500 ms later on
                    // the main thread's Handler.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadContacts();
                        }
                    }, 1500);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, since Android
        // rejects it once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding runs after setContentView so the bound views exist; setupViews and the loaders
        // rely on these fields.
        ButterKnife.bind(this);
        setTopTitle("搜索");
        showTag = getIntent().getBooleanExtra("showTag", false);
        chooseContact = getIntent().getBooleanExtra("chooseContact", false);
        type = getIntent().getStringExtra("type");
        setupViews();
        if (showTag) {
            loadTags();
        }
        // The two loads are independent, so both can run when both extras are true.
        if (chooseContact)
            loadContacts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In "ShiShi" mode back returns the typed name, and returning true keeps the default back
        // handling, and with it onBackPressed, from running.
        if (keyCode == KeyEvent.KEYCODE_BACK && "ShiShi".equals(type)) {
            returnSelectedPerson();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the search again with the current text, so an empty field goes back to the tags or
        // the empty state and a kept keyword is searched again.
        search(input.getText().toString());
    }
}
