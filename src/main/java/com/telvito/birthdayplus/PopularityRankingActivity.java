package com.telvito.birthdayplus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.PersonRankComparator;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.flags.PermissionUtils;

import app.buddies.BuddiesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PopularityRankingActivity extends BaseActivity {
    private LinearLayout messageContainer;
    private RelativeLayout contentContainer;
    private ListView listView;
    private LinearLayout rankingContainer;
    private RankingAdapter adapter;
    private Button addAllButton;
    private int pageOffset = 0;
    private int batchIndex = 0;
    private ArrayList<String> recordedNames = new ArrayList<>();
    private ArrayList<Person> rankedPersons = new ArrayList<>();
    private ArrayList<Person> pendingPersons = new ArrayList<>();
    private HashMap<String, String> popularityCounts = new HashMap<>();
    private final int[] shareOrder = new int[]{1, 0, 2};

    public void initViews() {
        messageContainer = (LinearLayout) findViewById(R.id.message_container);
        contentContainer = (RelativeLayout) findViewById(R.id.content_container);
        messageContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        rankingContainer = (LinearLayout) findViewById(R.id.ranking_container);
        addAllButton = (Button) findViewById(R.id.add_all_btn);
        addAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.logEvent(PopularityRankingActivity.this, "remMybirthRank_action", "addAll");
                if (pendingPersons.size() > 0) {
                    for (Person person : pendingPersons) {
                        addBirthday(person);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    PersonManager.getInstance().notifyDataChanged();
                    showToast("成功添加" + pendingPersons.size() + "条生日");
                    pendingPersons.clear();
                    return;
                }
                showToast("已全部添加");
            }
        });
        // Contacts are loaded only once the permission is granted. If it is denied, nothing is
        // shown beyond the initial layout.
        requestContactsPermission();
    }

    private void startContactLoad(List<String> list) {
        new ContactLoadTask().execute(new Void[0]);
    }

    private static void onPermissionDenied(List<String> list) {
    }

    public void showPermissionPrompt() {
        if (getLayoutInflater() != null) {
            View promptView = getLayoutInflater().inflate(R.layout.popularity_ranking_permission_layout, null);
            TextView tips1Text = (TextView) promptView.findViewById(R.id.tips_1);
            TextView tips2Text = (TextView) promptView.findViewById(R.id.tips_2);
            Button openButton = (Button) promptView.findViewById(R.id.btn);
            tips2Text.setText("开启通讯录授权才能看到生日记录排行榜哦");
            tips1Text.setText("开启通讯录授权，即享三大特权");
            openButton.setText("立即开启");
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestContactsPermission();
                }
            });
            // Visibility is switched before the null check. A missing container would already fail
            // here.
            messageContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            if (messageContainer != null) {
                messageContainer.removeAllViews();
                messageContainer.addView(promptView);
            }
        }
    }

    public void requestContactsPermission() {
        PermissionUtils.with(this).request().permission("android.permission.READ_CONTACTS")
                .onGranted(list -> startContactLoad(list))
                .onDenied(list -> onPermissionDenied(list))
                .start();
    }

    public void showEmptyState() {
        if (getLayoutInflater() != null) {
            View emptyView = getLayoutInflater().inflate(R.layout.popularity_ranking_empty_layout, null);
            messageContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            if (messageContainer != null) {
                messageContainer.removeAllViews();
                messageContainer.addView(emptyView);
            }
        }
    }

    class ContactLoadTask extends AsyncTask<Void, Void, ArrayList<Person>> {
        ContactLoadTask() {
        }

        @Override
        protected ArrayList<Person> doInBackground(Void... voidArr) {
            return new ContactsHelper().loadContacts(getContentResolver());
        }

        @Override
        protected void onPostExecute(ArrayList<Person> contacts) {
            hideProgress();
            if (!isFinishing()) {
                // An empty contact result shows the permission prompt, the same as when no access
                // is granted.
                if (contacts == null || contacts.size() == 0) {
                    showPermissionPrompt();
                } else {
                    resetAndFetch(contacts);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("");
        }
    }

    private void resetAndFetch(ArrayList<Person> contacts) {
        batchIndex = 0;
        fetchPopularityBatch(contacts);
    }

    // Queries the server in batches of 300 contacts
    public void fetchPopularityBatch(final ArrayList<Person> allContacts) {
        // Batches are 300 contacts wide, and only the last one is partial. With 650 contacts,
        // batchIndex 0, 1 and 2 send 0–300, 300–600 and 600–650.
        int startIndex = batchIndex * 300;
        int endIndex = (batchIndex + 1) * 300;
        if (endIndex > allContacts.size()) {
            endIndex = allContacts.size();
        }
        // This only triggers when batchIndex has passed the end. It pulls the start back to the
        // last element. On an empty list the start becomes -1, so nothing is sent and no callback
        // ever runs. The caller only starts with a non-empty list.
        if (startIndex >= endIndex) {
            startIndex = endIndex - 1;
        }
        if (startIndex >= 0) {
            // batchIndex advances before the request returns, so isAllBatchesFetched sees this
            // batch as done inside the callback.
            batchIndex++;
            BirthdayApi.uploadBirthdays(allContacts.subList(startIndex, endIndex), "who", new ApiCallback<BrdbQueryResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int resultCode, BrdbQueryResp brdbQueryResp) {
                    ArrayList<Person> contacts = allContacts;
                    if (brdbQueryResp != null && brdbQueryResp.getPersons() != null && brdbQueryResp.getPersons().size() != 0) {
                        // This scans the whole contact list, not just the current batch, and
                        // matches each contact to the response map by its query key.
                        Iterator<Person> it = contacts.iterator();
                        while (it.hasNext()) {
                            Person srcPerson = it.next();
                            Person queried = (Person) brdbQueryResp.getPersons().get(srcPerson.getQueryKey());
                            if (queried != null) {
                                // A contact that already has the same date and date type as the
                                // server is not ranked. Only contacts whose date changes, or who
                                // had no birthday, enter rankedPersons.
                                if (srcPerson.hasBirthday()) {
                                    if (!(srcPerson.getYear() == queried.getYear() && srcPerson.getMonth() == queried.getMonth() && srcPerson.getDay() == queried.getDay() && srcPerson.getDateType() == queried.getDateType())) {
                                        srcPerson.setYear(queried.getYear());
                                        srcPerson.setMonth(queried.getMonth());
                                        srcPerson.setDay(queried.getDay());
                                        if (StringUtils.isNotBlank(queried.getAvatar())) {
                                            srcPerson.setAvatar(queried.getAvatar());
                                        }
                                        srcPerson.setDateType(queried.getDateType());
                                        rankedPersons.add(srcPerson);
                                    }
                                } else {
                                    // Gender is only taken from the server for contacts that had
                                    // no birthday. Contacts that already had one keep their
                                    // gender.
                                    srcPerson.setYear(queried.getYear());
                                    srcPerson.setMonth(queried.getMonth());
                                    srcPerson.setDay(queried.getDay());
                                    srcPerson.setDateType(queried.getDateType());
                                    srcPerson.setGender(queried.getGender());
                                    if (StringUtils.isNotBlank(queried.getAvatar())) {
                                        srcPerson.setAvatar(queried.getAvatar());
                                    }
                                    rankedPersons.add(srcPerson);
                                }
                            }
                        }
                        onBatchFetched(allContacts);
                    } else {
                        onBatchFetched(allContacts);
                    }
                }

                @Override
                public void onException(BirthdayPlusException birthdayPlusException) {
                    // A failed batch does not stop the chain. The next batch is still requested.
                    onBatchFetched(allContacts);
                }
            });
        }
    }

    public void onBatchFetched(ArrayList<Person> contacts) {
        // Batching also stops when the network is down. Whatever was collected so far is then
        // ranked, or the empty state is shown.
        if (!isAllBatchesFetched(contacts) && isNetworkConnected()) {
            fetchPopularityBatch(contacts);
        } else if (rankedPersons.size() > 0) {
            loadNextPage();
        } else {
            showEmptyState();
        }
    }

    public boolean isAllBatchesFetched(ArrayList<Person> contacts) {
        // With 650 contacts this is false after two batches (600) and true after three (900).
        return batchIndex * 300 >= contacts.size();
    }

    class RecordedNamesTask extends AsyncTask<Void, Void, Void> {
        RecordedNamesTask() {
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            // This is assigned on the background thread. Until the task finishes, the add checks
            // use the empty initial list.
            recordedNames = PersonManager.getInstance().getRecordedKeys();
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Requests counts page by page, 20 persons at a time
    public void loadNextPage() {
        List<Person> sublist;
        boolean isLast;
        // pageOffset only moves on full pages of 20. With 45 ranked persons, the pages are 0–20,
        // 20–40 and then 40–45 as the last one. With exactly 40, the last request is an empty
        // 40–40 page.
        if (pageOffset + 20 <= rankedPersons.size()) {
            sublist = rankedPersons.subList(pageOffset, pageOffset + 20);
            pageOffset += 20;
            isLast = false;
        } else {
            isLast = true;
            sublist = rankedPersons.subList(pageOffset, rankedPersons.size());
        }
        loadPopularityCounts(sublist, isLast);
    }

    public void loadPopularityCounts(final List<Person> list, final boolean isLast) {
        ArrayList<String> contactKeys = new ArrayList<>();
        for (Person person : list) {
            contactKeys.add(person.getContactKey());
        }
        BirthdayApi.fetchFollowerCounts(contactKeys, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int resultCode, BaseResp baseResp) {
                if (!isFinishing()) {
                    try {
                        // Counts arrive in the "cnt" response header as a JSON object keyed by
                        // contact key. Unparsable JSON is ignored and paging continues. Empty
                        // values are not stored.
                        JSONObject countsJson = new JSONObject(baseResp == null || baseResp.getHeaders() == null || baseResp.getHeaders().get("cnt") == null ? "{}" : (String) baseResp.getHeaders().get("cnt"));
                        Iterator keys = countsJson.keys();
                        while (keys.hasNext()) {
                            String contactKey = keys.next().toString();
                            String count = countsJson.optString(contactKey);
                            if (!TextUtils.isEmpty(count)) {
                                popularityCounts.put(contactKey, count);
                            }
                        }
                    } catch (JSONException unused) {
                    }
                    // Counts are applied and the list is sorted only after the last page. Earlier
                    // pages just chain the next request.
                    if (!isLast) {
                        loadNextPage();
                        return;
                    }
                    // Persons with no count in the map keep whatever record count they already
                    // had.
                    for (Person person : rankedPersons) {
                        if (popularityCounts.get(person.getContactKey()) != null) {
                            person.setRecordCount(Integer.parseInt(popularityCounts.get(person.getContactKey())));
                        }
                    }
                    // The adapter is created only here. Until then, adapter is null, and the
                    // add-all button skips the refresh.
                    if (rankedPersons.size() > 0) {
                        Collections.sort(rankedPersons, new PersonRankComparator());
                        adapter = new RankingAdapter();
                        listView.setAdapter(adapter);
                        rankingContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                onComplete(0, null);
            }
        });
    }

    class RankingAdapter extends BaseAdapter {
        RankingAdapter() {
        }

        @Override
        public Person getItem(int position) {
            return rankedPersons.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public int getCount() {
            return rankedPersons.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopularityRankingActivity.ViewHolder holder;
            if (convertView == null) {
                holder = new PopularityRankingActivity.ViewHolder();
                convertView = View.inflate(PopularityRankingActivity.this, R.layout.popularity_ranking_list_item, null);
                holder.avatarView = (CircleImageView) convertView.findViewById(com.netease.nim.uikit.R.id.avatar);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.countView = (TextView) convertView.findViewById(R.id.popularity_count);
                holder.addContainer = (LinearLayout) convertView.findViewById(R.id.add_container);
                holder.shareContainer = (LinearLayout) convertView.findViewById(R.id.share_container);
                holder.addIcon = (ImageView) convertView.findViewById(R.id.add_btn);
                holder.addText = (TextView) convertView.findViewById(R.id.add_text);
                holder.infoView = (TextView) convertView.findViewById(R.id.info);
                holder.rankText = (TextView) convertView.findViewById(R.id.rank);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Person person = rankedPersons.get(position);
            int def = getDefaultAvatarRes(person);

            Glide.with(PopularityRankingActivity.this).load(person.getAvatar()).placeholder(def).dontAnimate().into(holder.avatarView);

            holder.nameView.setText(person.getName());
            holder.infoView.setText(person.getInfo());
            holder.countView.setText(Html.fromHtml("<font color='red'><b>" + person.getRecordCount() + "</b></font>" + "人记了Ta的生日"));

            // The top three ranks get a colored circle with white text. Other ranks get grey text
            // on white.
            if (position == 0) {
                holder.rankText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                holder.rankText.setBackgroundResource(R.drawable.circle_fuc9838);
            } else if (position == 1) {
                holder.rankText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                holder.rankText.setBackgroundResource(R.drawable.circle_4fd8ea);
            } else if (position == 2) {
                holder.rankText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                holder.rankText.setBackgroundResource(R.drawable.circle_a3e57a);
            } else {
                holder.rankText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                holder.rankText.setBackgroundResource(com.netease.nim.uikit.R.color.white);
            }

            // Positions are 0-based, so the displayed rank is position + 1.
            holder.rankText.setText(String.valueOf(position + 1));

            // pendingPersons is filled only as rows are bound. "Add all" therefore covers only
            // persons whose rows have been displayed at least once.
            if (!recordedNames.contains(person.getContactKey()) && !isAlreadyRecorded(person)) {
                if (!pendingPersons.contains(person)) {
                    pendingPersons.add(person);
                }
                holder.addText.setText("添加");
                holder.addText.setTextColor(getResources().getColor(R.color.main_color_blue));
                holder.addIcon.setImageResource(R.drawable.tianej7);
                holder.addContainer.setClickable(true);
                // A new listener is set on every bind so that a recycled row refers to its current
                // person and holder.
                holder.addContainer.setOnClickListener(new AddClickListener(person, holder));
            } else {
                // Rebinding a recorded person takes it out of the pending set, so "add all" will
                // not count it again.
                pendingPersons.remove(person);
                holder.addText.setText("已添加");
                holder.addText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
                holder.addIcon.setImageResource(R.drawable.tianej3y);
                holder.addContainer.setClickable(false);
            }

            // This is rebound each time so that a recycled row shares its current person.
            holder.shareContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sharePerson(person);
                }
            });

            return convertView;
        }
    }

    public int getDefaultAvatarRes(Person person) {
        return com.netease.nim.uikit.R.drawable.default_avator;
    }

    class AddClickListener implements View.OnClickListener {
        ViewHolder holder;
        Person person;

        public AddClickListener(Person person, PopularityRankingActivity.ViewHolder viewHolder) {
            this.person = person;
            this.holder = viewHolder;
        }

        @Override
        public void onClick(View view) {
            AppConfig.logEvent(PopularityRankingActivity.this, "remMybirthRank_action", "add");
            // The row is switched to the added state right away, without waiting for the rebind
            // that notifyDataSetChanged triggers.
            pendingPersons.remove(person);
            holder.addText.setText("已添加");
            holder.addText.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
            holder.addIcon.setImageResource(R.drawable.tianej3y);
            holder.addContainer.setClickable(false);
            addBirthday(person);
            adapter.notifyDataSetChanged();
            PersonManager.getInstance().notifyDataChanged();
        }
    }

    public void addBirthday(Person person) {
        int remindFlags;
        if (!recordedNames.contains(person.getContactKey()) && !isAlreadyRecorded(person)) {
            // Fewer reminders once the list grows beyond 20 entries
            if (PersonManager.getInstance().getCount(PersonManager.OperType.OPER_ALL) + 1 <= 20) {
                // The reminder values are bit flags combined with OR into a single mask.
                remindFlags = AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_1.getFlags() | AlarmSetting.IN_ADVANCE_7.getFlags();
            } else {
                remindFlags = AlarmSetting.IN_ADVANCE_0.getFlags() | AlarmSetting.IN_ADVANCE_3.getFlags();
            }
            person.setRemindFlags(remindFlags);
            normalizePerson(person);
            person.setCreateTime(System.currentTimeMillis());
            // "who" is the same source tag used when uploading the contacts for matching.
            person.setSource("who");
            BuddiesHelper.getInstance().uploadPerson(person, null);
        }
    }

    /**
     * The year is cleared when it falls outside 1901–2049, or when month, day or the original year
     * is 0. Month and day are kept in both cases.
     */
    private void normalizePerson(Person person) {
        int year = person.getYear();
        if (year < 1901 || year > 2049) {
            person.setYear(0);
        }
        if (person.getMonth() == 0 || person.getDay() == 0 || year == 0) {
            person.setYear(0);
        }
        // A null or blank contact key becomes the empty string.
        if (StringUtils.isBlank(person.getContactKey())) {
            person.setContactKey("");
        }
    }

    public boolean isAlreadyRecorded(Person person) {
        PersonManager manager = PersonManager.getInstance();
        return manager.contains(person);
    }

    public void sharePerson(Person person) {
        if (person != null) {
            String baseLink = "https://m.app.example/inquiry/share?params=";
            JSONObject paramsJson = new JSONObject();
            try {
                paramsJson.put("avatar", person.getAvatar());
                paramsJson.put("cnt", person.getRecordCount());
                paramsJson.put("name", person.getName());
            } catch (Exception ignored) {
            }
            // The params JSON is Base64-encoded with flag 2, which is NO_WRAP, so the link
            // contains no line breaks.
            String link = !StringUtils.isBlank(paramsJson.toString())
                    ? "https://m.app.example/inquiry/share?params="
                    .concat(Base64.encodeToString(paramsJson.toString().getBytes(), 2)) : baseLink;
            ShareUtil shareUtil = new ShareUtil();
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle("竟然有" + person.getRecordCount() + "个人在生日管家记录了" + person.getName() + "的生日~");
            shareEntity.setThumbnail("友谊与爱,不可辜负~\n加入生日管家,不再错过好友生日>>");
            shareEntity.setLink(link);
            shareEntity.setFrom("friendRanking");
            shareEntity.setShareType(2131230852);
            shareUtil.showShareDialog(this, "分享到", shareEntity, shareOrder, null, null);
        }
    }

    class ViewHolder {
        CircleImageView avatarView;
        LinearLayout addContainer;
        ImageView addIcon;
        TextView addText;
        TextView countView;
        TextView infoView;
        TextView nameView;
        TextView rankText;
        LinearLayout shareContainer;

        ViewHolder() {
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.popularity_ranking_layout);
        setTitleText("生日记录排行榜");
        // The recorded keys start loading before the views and the permission request, so they can
        // run alongside the contact load.
        new RecordedNamesTask().execute(new Void[0]);
        initViews();
    }
}
