/*
 * Shows the user's saved birthdays as a sticky-header list with a letter index, a search hint and
 * a profile header, or an empty state when the account is unbound or the list is empty.
 * loadBirthdays drives all data: it fetches the user's own profile, queries persons through
 * BuddiesHelper, then passes the result to refreshList, which builds a fresh BirthdayAdapter, and
 * to showReserveWishIfNeeded, which may open ReserveWishActivity. Loads start from nextStep when
 * the adapter is missing or empty, from onResume once shouldRefresh allows it, and from the
 * sync-over and delete broadcasts. The loading flag, lastRefreshTime, the cached persons list and
 * needsCareRefresh are the state these paths share. Views come from rootView, bound by
 * ButterKnife, and headerView, added once as the list header; several controls exist in both
 * layouts and are wired in both.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.AnniversaryListActivity;
import com.telvito.birthdayplus.BatchDeleteBirthActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.ReserveWishActivity;
import com.telvito.birthdayplus.SearchBirthActivity;
import com.telvito.birthdayplus.TagBuddiesActivity;
import com.telvito.birthdayplus.adapter.BirthdayAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.VipManager;
import com.telvito.birthdayplus.view.LetterListView;
import com.telvito.birthdayplus.view.stickylistheaders.StickyListHeadersListView;
import com.telvito.statistics.entity.ElogData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.buddies.BuddiesHelper;
import callback.ApiCallback;
import statistics.StatManager;
import com.telvito.birthdayplus.utils.TimeUtils;

public class BirthFragment extends BaseHomeFragment {
    private String tag = "birthFragment";
    @BindView(R.id.rlEmpty)
    LinearLayout emptyLayout;

    private BirthdayAdapter adapter;

    View rootView;

    @BindView(R.id.letterView)
    LetterListView letterView;

    @BindView(R.id.flList)
    FrameLayout listLayout;

    @BindView(R.id.listView)
    StickyListHeadersListView listView;

    /**
     * Found by hand in headerView, not bound by ButterKnife, so it is only usable after
     * onCreateView has run.
     */
    TextView searchHint;

    /**
     * Inflated once in onCreateView and added as the list's only header; it repeats the profile
     * block and the tag, anniversary and manage controls found in rootView.
     */
    View headerView;

    @BindView(R.id.tvAnni)
    TextView tvAnni;

    @BindView(R.id.tvManager)
    TextView tvManager;

    @BindView(R.id.tvRemind)
    TextView tvRemind;

    @BindView(R.id.tvTag)
    TextView tvTag;

    /**
     * Set by the care broadcast and consumed in setUserVisibleHint, which clears the VIP cache
     * only when the fragment next becomes visible.
     */
    private boolean needsCareRefresh = false;

    /**
     * Hides the list and the letter index and shows the empty layout; the reminder text depends on
     * whether the account is bound, whether contact sync is enabled and whether contacts access is
     * granted, and the find-friends link is shown only for bound accounts.
     */
    private void showEmptyState() {
        listLayout.setVisibility(View.GONE);
        letterView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        if (!MyApplication.getInstance().isAccountBound()) {
            rootView.findViewById(R.id.tvFindFriends).setVisibility(View.GONE);
            tvRemind.setText("登录后\n显示您记录的生日"
            );
        } else {
            if (SettingsUtils.isContactSyncEnabled(getActivity())) {
                ContactsHelper hasContactsAccess = new ContactsHelper();
                if (hasContactsAccess.hasContactsAccess(getActivity())) {
                    tvRemind.setText("暂未发现更多亲友生日，可尝试手动添加哦");
                } else {
                    tvRemind.setText("开启通讯录授权后，可批量添加亲友生日哦");
                }
            } else {
                tvRemind.setText( "开启通讯录授权后，可批量添加亲友生日哦");
            }

            rootView.findViewById(R.id.tvFindFriends).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tvFindFriends).setOnClickListener(BirthFragment::openFindFriends);

        }


    }

    // 标签
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unbound users get a toast and are sent to LoginActivity instead; bound users log a
            // tag-click event before the tag screen opens.
            if (!MyApplication.getInstance().isAccountBound()) {
                Toast.makeText(view.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(view.getContext(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            ElogData elog = new ElogData();
            elog.category = "buddyTag";
            elog.name = "tag_click";
            elog.time = TimeUtils.currentTimestamp();
            StatManager.getInstance().addElog(MyApplication.getInstance().getApplicationContext(), elog);
            openTagBuddies();
        }
    };

    // 纪念日
    private View.OnClickListener anniClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openAnniversaryList();
        }
    };

    // 批量管理
    private View.OnClickListener manageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Uses the same login gate as the tag listener, then logs a batch-manage event before
            // opening batch delete.
            if (!MyApplication.getInstance().isAccountBound()) {
                Toast.makeText(view.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(view.getContext(), LoginActivity.class);
                startActivity(intent);
                return;
            }
            ElogData elog = new ElogData();
            elog.category = "batchManage";
            elog.name = "batch_click";
            elog.time = TimeUtils.currentTimestamp();
            StatManager.getInstance().addElog(MyApplication.getInstance().getApplicationContext(), elog);
            openBatchDelete();
        }
    };

    /**
     * Prompts for reserved wishes at most once per period: it returns early when the stored
     * "reserve-wish" module value equals today's date string or the year and month joined by a
     * hyphen.
     */
    private void showReserveWishIfNeeded(ArrayList<Person> persons) {
        SolarDate solarDate = SolarDate.today();
        String key = solarDate.getYear() + "-" + solarDate.getMonth();
        if (solarDate.getDateString().equals(AppUtils2.getModuleValue("reserve-wish")) || key.equals(AppUtils2.getModuleValue("reserve-wish"))) {
            return;
        }
        ArrayList<String> lunarList = AppUtils2.getReserveWishes();
        ArrayList<Person> prewishs = new ArrayList<>();
        for (Person person : persons) {
            // A birthday due today cancels the whole prompt: the candidates are cleared and the
            // loop stops. For days 5, 40 and 0 in that order, 5 is added, 40 is skipped, and 0
            // empties the list, so nothing opens.
            if (person.getDaysToBirthday() == 0) {
                prewishs.clear();
                break;
            }
            // Candidates are birthdays within 31 days whose uuid is not already in the stored
            // reserve-wish list.
            if (person.getDaysToBirthday() <= 31 && !lunarList.contains(person.getUuid())) {
                prewishs.add(person);
            }
        }

        if (prewishs.size() == 0) {
            return;
        }
        if (!MyApplication.getInstance().isAccountBound()) {
            return;
        }

        Intent intent = new Intent(getActivity(), ReserveWishActivity.class);

        intent.putExtra("persons", prewishs);
        // Request code 1 is the one onActivityResult checks to show the rating dialog after
        // RESULT_OK.
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.popup_press_move_up, R.anim.abc_fade_out);
    }

    /**
     * Both early returns leave the previous adapter in place and only swap in the empty layout;
     * otherwise a new adapter is built on every call, and the letter view is passed to it.
     */
    private synchronized void refreshList(ArrayList<Person> persons) {

        if (!MyApplication.getInstance().isAccountBound()) {
            showEmptyState();
            searchHint.setHint("暂无好友供搜索");
            return;
        }
        if (persons == null || persons.size() == 0) {
            showEmptyState();
            searchHint.setHint("暂无好友供搜索");
            return;
        }

        listLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        letterView.setVisibility(View.VISIBLE);
        adapter = new BirthdayAdapter(getActivity());
        adapter.setLetterView(letterView);
        adapter.setData(persons);
        adapter.setCanClick(true);

        listView.setAdapter(adapter);
        updateHintForList(persons);

    }

    public static BirthFragment newInstance() {

        return new BirthFragment();
    }

    /**
     * Does nothing for unbound accounts; the callback drops the result once the activity is gone,
     * otherwise it stores the returned person and redraws both profile blocks.
     */
    private void loadSelfInfo() {
        if (!MyApplication.getInstance().isAccountBound()) {
            return;
        }
        BirthdayApi.getSelfInfo(new ApiCallback<Person>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int statusCode, Person person) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (person != null) {
                    AppUtils2.saveUserPerson(getActivity(), person, true);
                    refreshProfileViews();
                }
            }
        });
    }

    private void openAnniversaryList() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), AnniversaryListActivity.class);
        startActivity(intent);
    }

    private void openBatchDelete() {
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivity(new Intent(getActivity(), BatchDeleteBirthActivity.class));
    }

    private void openTagBuddies() {
        if (getActivity() == null) {
            return;
        }
        getActivity().startActivity(new Intent(getActivity(), TagBuddiesActivity.class));
    }

    private void openSearch(View view) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchBirthActivity.class);
        intent.putExtra("showTag", true);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.popup_press_move_up, R.anim.abc_fade_out);
    }

    /**
     * Bound users with a birthday open BirthdayDetailActivity with an empty uuid; without one they
     * go to AddBirthActivity with type 2. openSelfCardFromRoot follows the same rules for the root
     * copy of the header.
     */
    private void openSelfCardFromHeader(Person person, View view) {
        if (!MyApplication.getInstance().isAccountBound()) {
            Toast.makeText(view.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(view.getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent();
        if (person.hasBirthday()) {
            intent.setClass(getActivity(), BirthdayDetailActivity.class);
            intent.putExtra("uuid", "");
        } else {
            intent.setClass(getActivity(), AddBirthActivity.class);
            intent.putExtra("type", 2);
        }
        startActivity(intent);
    }

    private void openSelfCardFromRoot(Person person, View view) {
        if (!MyApplication.getInstance().isAccountBound()) {
            Toast.makeText(view.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setClass(view.getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }
        Intent intent = new Intent();
        if (person.hasBirthday()) {
            intent.setClass(getActivity(), BirthdayDetailActivity.class);
            intent.putExtra("uuid", "");
        } else {
            intent.setClass(getActivity(), AddBirthActivity.class);
            intent.putExtra("type", 2);
        }
        startActivity(intent);
    }

    /**
     * Only posts a "go_find" tracking event; it starts no screen.
     */
    private static void openFindFriends(View view) {
        EventTracker.postString("go_find", "go_find");
    }

    /**
     * Registered in onActivityCreated and unregistered in onDestroy, so broadcasts arrive for as
     * long as the fragment exists, not only while it is visible.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, android.content.Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "com.talnedor.birthsyncover":
                    // The flag is reset before loading so that a sync result is loaded even if an
                    // earlier query has not yet returned.
                    loading = false;
                    loadBirthdays();
                    break;
                case "com.telvito.person.delete":
                    VipManager.Companion.getInstance().clearVipCache();
                    // The deleted person leaves the list: it is loaded again, as after a sync.
                    loading = false;
                    loadBirthdays();
                    break;
                case "com.telvito.person.care":
                    // 标记需要清缓存，在下一次可见时执行
                    needsCareRefresh = true;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Zero means no refresh has been recorded yet; onResume stamps it before the first
     * shouldRefresh check.
     */
    private long lastRefreshTime = 0;
    boolean loading = false;

    /**
     * Allows a reload when the day of month differs or the hours are at least 6 apart, and records
     * the new time only when it says yes. For a last refresh at hour 8, a check at hour 13 says no
     * and one at hour 14 says yes. Because onResume stamps the time just before calling this, the
     * first resume in practice loads nothing through this path.
     */
    private boolean shouldRefresh() {
        if (lastRefreshTime == 0) {
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastRefreshTime);
        int lastday = last.get(Calendar.DAY_OF_MONTH);
        int lastHour = last.get(Calendar.HOUR_OF_DAY);
        boolean res = nowDay != lastday || (Math.abs(lastHour - nowHour) >= 6);
        if (res) {
            lastRefreshTime = System.currentTimeMillis();
        }
        return res;
    }

    /**
     * Below 100 persons the hint shows the count; from 100 to 149 it also shows the remaining room
     * up to 150, e.g. 120 persons leave 30; at 150 or more it shows the count only.
     */
    private void updateSearchHint(ArrayList<Person> persons) {
        if (persons == null) {
            return;
        }
        if (persons.size() < 100) {
            searchHint.setHint(String.format("搜索%d位关心好友", persons.size()));
        } else {
            if (persons.size() < 150) {
                searchHint.setHint(String.format("共%d位关心好友，还可以添加%d位", persons.size(), 150 - persons.size()));
            } else {
                searchHint.setHint(String.format("搜索%d位关心好友", persons.size()));
            }
        }
    }

    /**
     * Fills both the list header and the root copy of the profile block from the application's
     * current person, with the login text for unbound accounts, and rebinds both click handlers to
     * that person.
     */
    private void refreshProfileViews() {
        if (headerView == null || rootView == null) {
            return;
        }
        final Person person = MyApplication.getInstance().getPerson();
        CircleImageView avatarIv = (CircleImageView) headerView.findViewById(com.netease.nim.uikit.R.id.avatar);
        TextView nickTv = (TextView) headerView.findViewById(R.id.tvNick);
        TextView remarkTv = (TextView) headerView.findViewById(R.id.tvRemark);

        CircleImageView avatarRoot = (CircleImageView) rootView.findViewById(com.netease.nim.uikit.R.id.avatar);
        TextView nickRootTv = (TextView) rootView.findViewById(R.id.tvNick);
        TextView remarkRootTv = (TextView) rootView.findViewById(R.id.tvRemark);

        Glide.with(getContext()).load(person.getAvatar()).placeholder(R.drawable.ic_default_avatar_round).dontAnimate().into(avatarIv);
        Glide.with(getContext()).load(person.getAvatar()).placeholder(R.drawable.ic_default_avatar_round).dontAnimate().into(avatarRoot);
        if (!MyApplication.getInstance().isAccountBound()) {
            nickTv.setText("登录");
            remarkTv.setText("登录后显示您记录的生日");
            nickRootTv.setText("登录");
            remarkRootTv.setText("登录后显示您记录的生日");
        } else {
            nickTv.setText(StringUtils.isEmpty(person.getName()) ? "完善资料" : person.getName());
            nickRootTv.setText(!StringUtils.isEmpty(person.getName()) ? person.getName() : "完善资料");
            remarkTv.setText(person.hasBirthday() ? person.getBirthdayDesc() : "");
            remarkRootTv.setText(person.hasBirthday() ? person.getBirthdayDesc() : "");
        }
        headerView.findViewById(R.id.rlHeader).setOnClickListener(view -> openSelfCardFromHeader(person, view));

        rootView.findViewById(R.id.rlHeader).setOnClickListener(view -> openSelfCardFromRoot(person, view));


    }

    /**
     * Users with a known VIP user id always get the plain count hint; otherwise an asynchronous
     * VIP check decides, and both the non-VIP and error outcomes fall back to updateSearchHint
     * with its 150 limit.
     */
    private void updateHintForList(ArrayList<Person> persons) {
        if (persons == null) {
            return;
        }
        if (VipManager.Companion.getInstance().hasUserId()) {
            setCareHint(persons);
        } else {
            VipManager.Companion.getInstance().checkVipItem(new VipManager.VipActionListener() {
                @Override
                public void onNoVip() {
                    updateSearchHint(persons);
                }

                @Override
                public void onVip() {
                    setCareHint(persons);
                }

                @Override
                public void onError2(BirthdayPlusException e) {
                    updateSearchHint(persons);
                }
            });
        }
    }

    private void setCareHint(ArrayList<Person> persons) {
        if (persons == null) {
            return;
        }
        searchHint.setHint(String.format("搜索%d位关心好友", persons.size()));
    }

    /**
     * Loads only when there is no adapter or it is empty, then refreshes the hint from the cached
     * persons (a no-op while still null) and the profile views.
     */
    @Override
    public void nextStep() {
        super.nextStep();
        if (adapter == null || adapter.getCount() == 0) {
            loadBirthdays();
        }
        updateHintForList(persons);
        refreshProfileViews();
    }

    /**
     * The last non-null list returned by the persons query; nextStep reuses it for the hint.
     */
    private ArrayList<Person> persons;

    /**
     * The loading flag blocks overlapping loads. It is cleared when a query result arrives
     * or when the sync-over broadcast fires.
     */
    public void loadBirthdays() {
        // Later calls made while a query is still in flight are dropped rather than queued.
        if (loading) {
            return;
        }

        // The self profile is requested on every load that gets past the flag, in parallel with
        // the persons query.
        loadSelfInfo();
        loading = true;
        BuddiesHelper.getInstance().queryPersonsByType(2, new BuddiesHelper.PersonListCallback() {
            @Override
            public void onPre() {
                if (getActivity() != null && !getActivity().isFinishing())
                    showLoading("");
            }

            @Override
            public void onComplete(ArrayList<Person> personList) {
                // Returns while loading is still true when the activity is gone; the flag is
                // cleared only after this check.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dismissLoading();
                loading = false;
                // A null result clears the flag but leaves the current list and cache untouched.
                if (personList == null) {
                    return;
                }
                persons = personList;
                // The count is stored before the list is drawn and the reserve-wish check runs on
                // the same list.
                AppUtils2.setRememberBirthCount(getActivity(), personList.size());
                refreshList(personList);
                showReserveWishIfNeeded(personList);

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talnedor.birthsyncover");
        // 关心好友
        intentFilter.addAction("com.telvito.person.care");
        // 删除好友
        intentFilter.addAction("com.telvito.person.delete");
        try {
            // Registration failures are only printed; onDestroy likewise swallows an unregister
            // failure.
            getActivity().registerReceiver(this.receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            AppConfig.showRatingDialog(getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts are inflated without a parent; ButterKnife binds only rootView, so header
        // views must be looked up by hand.
        rootView = inflater.inflate(R.layout.fragment_birth, null);
        headerView = inflater.inflate(R.layout.home_top_header, null);
        ButterKnife.bind(this, rootView);
        searchHint = (TextView) headerView.findViewById(R.id.tvSearchHint);
        // Guards against adding the header a second time when this view is rebuilt.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        headerView.findViewById(R.id.tvSearchHint).setOnClickListener(view -> openSearch(view));

        letterView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null || adapter.getIndexes() == null || adapter.getIndexes().size() == 0) {
                    return;
                }
                HashMap<String, Integer> indexes = adapter.getIndexes();
                // Jumps to the first position stored for the touched letter; position 0 scrolls to
                // the top, and any other position is moved on by one before selecting, the list
                // carrying the one header added above.
                if (indexes != null && indexes.containsKey(s)) {
                    int position = indexes.get(s);
                    if (position == 0) {
                        listView.scrollToPosition(0);
                    } else {
                        listView.setSelection(position + 1);
                    }
                }
            }
        });

        // Each action is wired on both the header copy and the bound root copy so either control
        // behaves the same.
        headerView.findViewById(R.id.tvTag).setOnClickListener(tagClickListener);
        tvTag.setOnClickListener(tagClickListener);
        headerView.findViewById(R.id.tvAnni).setOnClickListener(anniClickListener);
        tvAnni.setOnClickListener(anniClickListener);
        headerView.findViewById(R.id.tvManager).setOnClickListener(manageClickListener);
        tvManager.setOnClickListener(manageClickListener);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lastRefreshTime == 0)
            lastRefreshTime = System.currentTimeMillis();
        if (shouldRefresh()) {
            loadBirthdays();
        }

    }

    /**
     * Ignored until the view exists; afterwards a pending care broadcast clears the VIP cache once
     * and resets the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) {
            return;
        }
        if (needsCareRefresh) {
            needsCareRefresh = false;
            VipManager.Companion.getInstance().clearVipCache();
        }
    }
}
