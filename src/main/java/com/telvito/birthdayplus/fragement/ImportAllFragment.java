/*
 * Builds the contact import list of people whose birthday is still unknown. Once the activity is
 * created, it loads a person list through BuddiesHelper and asks for READ_CONTACTS. If that is
 * granted, ContactIndexTask indexes the phone's contacts, and BirthdayRecordQuery merges stored
 * birth records into them. The people who are neither VIP nor dated are then shown and their "want
 * to know" counts are fetched. The fragment and RecommendAdapter share the wantKnowCounts map and
 * the persons list. Each row button requests a token, sends a birthday inquiry, stores an ask flag
 * and broadcasts a refresh.
 */
package com.telvito.birthdayplus.fragement;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.ImportActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayRecordQuery;
import com.telvito.birthdayplus.utils.ContactIndexTask;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.RelationComparator;
import com.telvito.birthdayplus.utils.StringUtils;

import com.yanzhenjie.permission.AndPermission;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.buddies.BuddiesHelper;
import app.buddies.TokenManager;

import org.json.JSONObject;

import app.forum.TokenInfo;

/**
 * The views are bound by ButterKnife in onCreateView, and the adapter is created there too, so
 * every method that touches views or the adapter assumes onCreateView has already run.
 */
public class ImportAllFragment extends BaseFragment {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.auth_button)
    Button authButton;

    @BindView(R.id.no_permission_layout)
    LinearLayout noPermissionLayout;

    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    LayoutInflater inflater;
    ArrayList<Person> persons = new ArrayList<>();

    RecommendAdapter adapter;
    Person selectedPerson;

    /**
     * Maps each key sent to inquirePhoneStat (a getFirstValidBirthPart value) to its count; it is
     * cleared and refilled on each response and read by getView.
     */
    private HashMap<String, Integer> wantKnowCounts = new HashMap<>();


    /**
     * The vips list comes from BuddiesHelper; the loading indicator shown in onPre is dismissed in
     * onResult.
     */
    private void loadContacts(final ArrayList<Person> vips) {
        new ContactIndexTask(getActivity(), true, vips, new ContactIndexTask.IndexCallback() {
            @Override
            public void onResult(ArrayList<Person> possiblePersons, HashMap<String, Integer> stringIntegerHashMap, final ArrayList<Person> allContactPersons) {
                // The task can finish after the host activity is gone, so UI work is skipped then,
                // and the loading dialog is left as it is.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissLoading();

                // An empty possible list counts as no permission (toast plus layout); a non-empty
                // possible list with no contacts shows the layout without a toast.
                if (possiblePersons == null || possiblePersons.size() == 0) {
                    showToast("请您前往设置开启生日管家通讯录权限");
                    showNoPermissionLayout();
                } else {
                    if (allContactPersons == null || allContactPersons.size() == 0) {
                        showNoPermissionLayout();
                    } else {
                        matchContacts(possiblePersons, allContactPersons);
                    }
                }
            }

            @Override
            public void onPre() {
                showLoading("");
            }
        }).execute();
    }

    /**
     * 匹配联系人
     */
    private void matchContacts(final ArrayList<Person> possiblePersons, ArrayList<Person> allPersons) {
        // Queries birth records for all contacts, then copies the matching record data onto the
        // possible persons before filtering them for display.
        new BirthdayRecordQuery(allPersons).startQuery(new BirthdayRecordQuery.BirthdayRecordListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onResult(BrdbQueryResp resp) {
                // A null response or null persons map shows neither the list nor the empty view.
                if (getActivity() != null && !getActivity().isFinishing() && resp != null && resp.getPersons() != null) {
                    Map<Long, Person> map = resp.getPersons();
                    for (Long aLong : map.keySet()) {
                        Person p = map.get(aLong);
                        for (Person person : possiblePersons) {
                            // Records are matched to persons by equal createTime; every record is
                            // compared against every possible person, so several persons sharing a
                            // createTime all receive the same data.
                            if (person.getCreateTime() == p.getCreateTime()) {
                                person.setHometown("yab");
                                person.copyBirthData(p.toBirthData());
                                String showInfo = person.getFirstValidBirthPart();
                                String timestamp = "";
                                if (person.isDateSet()) {
                                    // The display string is showInfo followed by the birth
                                    // description; for example "A" and "B" give "A B", an unset
                                    // date gives "A ", and a blank showInfo leaves only the
                                    // description or "".
                                    timestamp = person.getBirthDesc();
                                }
                                if (!StringUtils.isBlank(showInfo)) {
                                    timestamp = showInfo + " " + timestamp;
                                }
                                person.putExtra("show", timestamp);
                                // The record's raw avatar is used only when the person has no
                                // avatar of their own.
                                if (StringUtils.isBlank(person.getAvatar()) && StringUtils.isNotBlank(p.getAvatar())) {
                                    person.setAvatar(p.getRawAvatar());
                                }
                            }
                        }
                    }

                    ArrayList<Person> candidates = new ArrayList<>();
                    ArrayList<String> phones = new ArrayList<>();
                    // Only persons still not VIP and without a date after the merge become
                    // candidates; their getFirstValidBirthPart values are collected in the same
                    // order for the count query.
                    for (Person person : possiblePersons) {
                        if (!person.isVip() && !person.isDateSet()) {
                            candidates.add(person);
                            phones.add(person.getFirstValidBirthPart());
                        }
                    }
                    if (candidates.size() > 0) {
                        Collections.sort(candidates, new RelationComparator(1));
                        showPersons(candidates);

                        // 查询想知道人数
                        queryWantKnowCounts(phones);
                    } else {
                        showEmpty();
                    }
                }
            }

            // A failed record query falls back to the empty view.
            @Override
            public void onError(BirthdayPlusException e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showEmpty();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 查询想知道人数
     */
    private void queryWantKnowCounts(final ArrayList<String> phones) {
        // Token and stat failures are ignored silently, so the rows keep the counts they had
        // before, which is none on the first load.
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }

            @Override
            public void onSuccess(TokenInfo tokenInfo) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (tokenInfo == null) {
                    return;
                }

                BirthdayApi.inquirePhoneStat(tokenInfo.getRefreshToken(), tokenInfo.getToken(), phones,
                        new ApiCallback<BaseResp>() {
                            @Override
                            public void onPreExecute() {

                            }

                            @Override
                            public void onException(BirthdayPlusException ex) {

                            }

                            @Override
                            public void onComplete(int id, BaseResp baseResp) {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }

                                if (baseResp == null) {
                                    return;
                                }
                                JSONObject jsonObject = baseResp.getBodyJson();
                                // The body is expected to hold an "items" object mapping each key
                                // to an integer; optInt yields 0 for a non-numeric value, which
                                // getView treats the same as no count.
                                if (jsonObject.has("items")) {
                                    JSONObject itemsJsonObject = jsonObject.optJSONObject("items");
                                    Iterator<String> iterator = itemsJsonObject.keys();
                                    if (iterator == null) {
                                        return;
                                    }

                                    // The map is cleared only once "items" is present, so a
                                    // response without it keeps the old counts.
                                    wantKnowCounts.clear();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next();
                                        int wantKnowCount = itemsJsonObject.optInt(key);
                                        wantKnowCounts.put(key, wantKnowCount);
                                    }

                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onError(BirthdayPlusException e) {

            }
        });
    }

    public static ImportAllFragment newInstance() {
        ImportAllFragment fragment = new ImportAllFragment();
        return fragment;
    }

    /**
     * First loads the person list with a loading indicator, then asks for READ_CONTACTS; on grant
     * the list becomes loadContacts' vips, and on denial the screen stays as it is.
     */
    private void requestContactPermission() {
        BuddiesHelper.getInstance().queryPersons(new BuddiesHelper.PersonListCallback() {
            @Override
            public void onPre() {
                showLoading("");
            }

            @Override
            public void onComplete(final ArrayList<Person> list) {
                dismissLoading();
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                AndPermission.with(getActivity()).runtime()
                        .permission(Manifest.permission.READ_CONTACTS).onGranted(granted -> {
                    loadContacts(list);
                }).onDenied(denied -> {
                }).start();
            }
        });
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onImportResult(ImportActivity.PermissionCallback callback) {

    }

    /**
     * Hides the no-permission layout and replaces both the fragment's and the adapter's list with
     * the same object; re-setting the adapter scrolls the list view back to its first row.
     */
    public void showPersons(ArrayList<Person> persons) {
        noPermissionLayout.setVisibility(View.GONE);
        this.persons = persons;
        adapter.setPersons(persons);
        listview.setAdapter(adapter);
    }

    /**
     * no permission
     */
    public void showNoPermission() {
        noPermissionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only reveals the empty text and leaves the no-permission layout's visibility unchanged.
     */
    public void showEmpty() {
        tvEmpty.setVisibility(View.VISIBLE);
    }

    public void showNoPermissionLayout() {
        noPermissionLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.auth_button)
    public void auth() {
        // Reruns the whole flow, from the BuddiesHelper load through the permission request.
        requestContactPermission();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views and the adapter exist when the callbacks
        // arrive.
        requestContactPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK marks selectedPerson as VIP through the adapter.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (adapter != null) {
                adapter.notifyPersonAdded();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_import_all, null);
        ButterKnife.bind(this, v);
        // An empty adapter is attached right away, so later calls to notify or refresh always have
        // a target.
        adapter = new RecommendAdapter();
        listview.setAdapter(adapter);
        return v;
    }

    /**
     * Row state depends on the persisted ask flag and on wantKnowCounts, both keyed by
     * getFirstValidBirthPart; avatars load asynchronously and are cached by contact id.
     */
    class RecommendAdapter extends BaseAdapter {
        private ArrayList<Person> persons = new ArrayList<>();
        /**
         * Entries are written on the main thread and read in doInBackground, hence the locking;
         * null results are cached as well, so a contact with no photo is not queried again.
         */
        private HashMap<Long, Bitmap> avatarCache = new HashMap<>();

        /**
         * Every exit path dismisses the loading shown in onPre. On a response, the button is
         * restyled only if the holder still carries the same value, because recycled rows may now
         * show another person; the flag and the broadcast happen regardless.
         */
        final void sendWantKnow(final ViewHolder holder, final String phone) {
            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                @Override
                public void onPre() {
                    showLoading("");
                }

                @Override
                public void onSuccess(TokenInfo tokenInfo) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        dismissLoading();
                        return;
                    }

                    if (tokenInfo == null) {
                        dismissLoading();
                        return;
                    }

                    BirthdayApi.inquireBirthdayByPhone(tokenInfo.getRefreshToken(), tokenInfo.getToken(), phone,
                            new ApiCallback<BaseResp>() {
                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onException(BirthdayPlusException ex) {
                                    dismissLoading();
                                }

                                @Override
                                public void onComplete(int id, BaseResp baseResp) {
                                    dismissLoading();

                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }

                                    if (baseResp == null) {
                                        return;
                                    }

                                    // This is a null-safe equality check against the tag set in
                                    // getView.
                                    if (phone == null ? holder.actionButton.getTag() == null : phone.equals(holder.actionButton.getTag())) {
                                        holder.actionButton.setText("已添加");
                                        holder.actionButton.setTextColor(getResources().getColor(R.color.text_99999));
                                        holder.actionButton.setBackgroundResource(R.drawable.import_button_bg);
                                    }

                                    // The persisted flag makes getView show the added state for
                                    // this value on every later render.
                                    AppUtils2.setAskFlag(getActivity(), phone, true);

                                    // 通知重新拉取推荐数据
                                    getActivity().sendBroadcast(new Intent("com.telvito.updaterecommmodule"));
                                }
                            });
                }

                @Override
                public void onError(BirthdayPlusException e) {
                    dismissLoading();
                }
            });
        }

        public void notifyPersonAdded() {
            if (selectedPerson != null) {
                selectedPerson.setVip(true);
                notifyDataSetChanged();
            }
        }

        /**
         * A null list is ignored and the current one kept; the list is stored by reference and
         * shared with the fragment.
         */
        public void setPersons(ArrayList<Person> persons) {
            if (persons == null) {
                return;
            }
            this.persons = persons;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return persons.size();
        }

        @Override
        public Object getItem(int position) {
            return persons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their ViewHolder from the view tag instead of looking the child
            // views up again.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.contactsview_item_cell, null);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.text_name);
                holder.hintView = convertView.findViewById(R.id.desc);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.avatar);
                holder.actionButton = (Button) convertView
                        .findViewById(R.id.btn_rec_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Person person = persons.get(position);
            // The tag records which value this row currently shows; sendWantKnow compares against
            // it before updating the button.
            holder.actionButton.setTag(person.getFirstValidBirthPart());
            // The contact id is passed for the photo lookup and as the cache key.
            new AvatarLoadTask(person.getContactId(), holder.avatarView).execute();
            holder.nameView.setText(person.getName());
            // There are three states: already asked gives a grey added button with no hint; a
            // count above zero gives the "also" button with a hint, so 3 becomes "3人想知道他的生日";
            // otherwise a plain button with no hint.
            if (AppUtils2.isAskShown(getActivity(), person.getFirstValidBirthPart())) {
                holder.hintView.setVisibility(View.GONE);
                holder.actionButton.setText("已添加");
                holder.actionButton.setTextColor(getResources().getColor(R.color.text_99999));
                holder.actionButton.setBackgroundResource(R.drawable.import_button_bg);
            } else {
                Integer wantKnowCount = wantKnowCounts.get(person.getFirstValidBirthPart());
                if (wantKnowCount != null && wantKnowCount > 0) {
                    holder.actionButton.setText("我也想知道");
                    holder.hintView.setText(wantKnowCount + "人想知道他的生日");
                    holder.hintView.setVisibility(View.VISIBLE);
                } else {
                    holder.actionButton.setText("想知道");
                    holder.hintView.setVisibility(View.GONE);
                }

                holder.actionButton.setTextColor(getResources().getColor(R.color.black));
                holder.actionButton.setBackgroundResource(R.drawable.import_button_bg1);
            }

            // A fresh listener on each bind captures this position's person and holder, so a
            // recycled row never sends for its previous person.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap shows a confirmation; confirming sends and sets the shown
                    // flag, so later taps send directly, while cancelling only logs an event.
                    if (AppUtils2.isWonderDialogShown(getActivity())) {
                        sendWantKnow(holder, person.getFirstValidBirthPart());
                    } else {
                        String title = "提示";
                        String msg = "我们会替您发送一条询问短信，如果对方回应，您将知道对方的生日";
                        String positiveBtnText1 = "好的";
                        String negtiveBtnText2 = "算了";
                        DialogUtils.showTwoButtonDialog(getActivity(), title, msg, positiveBtnText1, new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int which) {
                                AppConfig.logUmengEventWithLabel(getActivity(), "wantknow", "key");
                                sendWantKnow(holder, person.getFirstValidBirthPart());
                                AppUtils2.setShowWonderDialog(getActivity(), true);
                            }
                        }, negtiveBtnText2, new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int which) {
                                AppConfig.logUmengEventWithLabel(getActivity(), "wantknow", "refuse");
                            }
                        });
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            TextView hintView;
            ImageView avatarView;
            Button actionButton;
        }

        /**
         * The task is tied to one ImageView and one contact id for the length of a single row
         * bind.
         */
        class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {
            long userId;
            ImageView avatarView;

            AvatarLoadTask(long userId, ImageView avatarView) {
                this.userId = userId;
                this.avatarView = avatarView;
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                // Only the cache read is locked, so two tasks for the same uncached id may both
                // query the content resolver.
                synchronized (avatarCache) {
                    if (avatarCache.containsKey(userId)) {
                        return avatarCache.get(userId);
                    }
                }
                if (getActivity() == null) {
                    return null;
                }
                return new ContactsHelper().openContactPhoto(getActivity().getContentResolver(), userId);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Tagging the view with this task lets onPostExecute drop results from stale tasks
                // once the row has been rebound; the default avatar background shows in the
                // meantime.
                avatarView.setTag(this);
                avatarView.setImageBitmap(null);
                avatarView.setBackgroundResource(R.drawable.default_avator);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                synchronized (avatarCache) {
                    avatarCache.put(userId, bitmap);
                }
                // The cache is filled even for stale tasks, but the image is set only by the task
                // that last claimed this view.
                if (avatarView.getTag() == this) {
                    avatarView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
