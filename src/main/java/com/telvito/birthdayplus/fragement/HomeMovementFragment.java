/*
 * Drives the home list of birthday movements, a banner header for permission and account hints,
 * and optional feed, today's-birthday and friend blocks. onCreateView builds the list and calls
 * loadData. A successful load goes to showData: buildItems flattens the groups into adapter rows,
 * loadPage then appends paged groups, and the optional blocks load into their own adapter slots.
 * Broadcasts registered in onActivityCreated and removed in onDestroy trigger reloads or
 * subscription toggles. refreshNoticeView chooses at most one banner; its per-instance prompted
 * flags are set by the hint click handlers, and a persistent closed flag in PrefUtil suppresses
 * every banner.
 */
package com.telvito.birthdayplus.fragement;

import android.accounts.Account;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.manager.MovementManager;
import com.telvito.birthdayplus.adapter.MovementAdapter;
import com.telvito.birthdayplus.api.TodayBirthdayInfo;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.api.HomeApi;
import com.telvito.birthdayplus.api.MessageEvent;
import com.telvito.birthdayplus.api.RemindParser;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.MovementItem;
import com.telvito.birthdayplus.entity.MovementGroup;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RecommendResp;
import com.telvito.birthdayplus.entity.RemindResp;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.ExtraInfo;
import com.telvito.birthdayplus.service.SyncService;
import com.telvito.birthdayplus.utils.PrefUtil;
import com.telvito.birthdayplus.utils.StringUtil;
import com.telvito.birthdayplus.utils.ContentTypeHelper;
import com.telvito.birthdayplus.utils.UiUtil;
import com.telvito.birthdayplus.utils.ExtraInfoLoader;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CalendarReminderHelper;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.DialogUtil;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import app.buddies.RecommendFetcher;
import app.buddies.TokenManager;
import app.forum.TokenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

//资讯布局区
public class HomeMovementFragment extends BaseHomeFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * True while a movement load is outstanding. It is cleared on success, on error and by the
     * generic broadcast branch, and while it is true onShow does not start a second load.
     */
    private boolean loading;
    /**
     * Set once a load returns at least one group. It is only ever assigned true, so after the
     * first non-empty result onShow never reloads.
     */
    private boolean hasData;
    private MovementAdapter adapter;
    /**
     * Next page for loadPage. showData resets it to 0 and each non-empty page response advances it
     * by one, so an empty or failed page is requested again with the same index on the next
     * load-more.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    private IRecyclerView recyclerView;
    private LinearLayout noInternetLayout;
    /**
     * In-memory flags, one per banner, that let refreshNoticeView move past a hint once the user
     * taps or closes it. They start false in each new fragment instance, unlike the persistent
     * closed flag in PrefUtil.
     */
    private boolean calendarPermissionPrompted;
    private boolean wechatPrompted;
    private boolean combinePrompted;
    private LinearLayout noticeView;
    private TextView noticeHint;
    private TextView noticeClose;
    /**
     * Banner header, inflated once by initNoticeHeader and added to the list; noticeView,
     * noticeHint and noticeClose are its children.
     */
    private View noticeHeaderView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // recyclerView and noInternetLayout must be assigned before initRecyclerView and loadData
        // run, because their listeners and callbacks use both views.
        View view = inflater.inflate(R.layout.fragment_movement, null);
        recyclerView = (IRecyclerView) view.findViewById(R.id.list);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.noInternetLayout);
        initRecyclerView();
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the banner on every resume, for example after the user returns from a
        // settings screen where a permission may have changed.
        refreshNoticeView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each of these actions reaches updateReceiver. Any exception thrown while registering is
        // printed and ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talnedor.birthsyncover");
        intentFilter.addAction("com.telvito.find.action.update");
        intentFilter.addAction("com.telvito.updateanni");
        intentFilter.addAction("com.telvito.weixin");
        intentFilter.addAction("com.telvito.shareresult");
        intentFilter.addAction("com.telvito.update_subscribe");
        intentFilter.addAction("com.telvito.person.update");
        try {
            getActivity().registerReceiver(updateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // BaseHomeFragment
    @Override
    public void onShow() {
        super.onShow();
        try {
            // SyncService is started every time the tab is shown, before the reload check, so a
            // sync runs even when the list already has data.
            getActivity().startService(new Intent(getActivity(), SyncService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns when a load is running or data has already arrived. loading is set before the
        // call, so a second onShow during the request returns here.
        if (loading || hasData) {
            return;
        }
        loading = true;
        loadData();
    }

    private void initRecyclerView() {
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        FavouriteRefreshHeaderView header = new FavouriteRefreshHeaderView(getActivity());
        // The header is 80dp tall, converted to pixels.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dip2px(getActivity(), 80.f));
        header.setLayoutParams(headerParams);
        // A pull-down calls onRefresh and reaching the end of the list calls onLoadMore, both
        // implemented by this fragment.
        recyclerView.setRefreshHeaderView(header);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        initNoticeHeader();
        // Tapping the no-network layout retries the full load; the next successful response hides
        // the layout again.
        noInternetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void initNoticeHeader() {
        // The null check keeps the banner header from being added to the list more than once.
        if (noticeHeaderView == null) {
            noticeHeaderView = View.inflate(getActivity(), R.layout.news_header, null);
            noticeHint = (TextView) noticeHeaderView.findViewById(R.id.noticeHint);
            noticeClose = (TextView) noticeHeaderView.findViewById(R.id.noticeClose);
            noticeView = (LinearLayout) noticeHeaderView.findViewById(R.id.noticeView);
            recyclerView.addHeaderView(noticeHeaderView);
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This action reloads the list and re-picks the banner. onActivityResult also sends it
            // after the combine page returns OK.
            if (intent.getAction().equals("com.telvito.person.update")) {
                loadData();
                refreshNoticeView();
            } else if (intent.getAction().equals("com.telvito.update_subscribe")) {
                // The type extra selects the block: 1 feed, 2 friends, 3 today's birthdays, as
                // mapped in onSubscribeChanged. A missing type defaults to 0, which that switch
                // ignores, and a missing isOpen defaults to false.
                int subscribeType = intent.getIntExtra("type", 0);
                boolean isOpen = intent.getBooleanExtra("isOpen", false);
                onSubscribeChanged(subscribeType, isOpen);
            } else {
                // Every other registered action clears loading before reloading, so a stale flag
                // does not block a later onShow.
                loading = false;
                loadData();
            }
        }
    };

    private void loadData() {
        // Full reload: on success showData rebuilds the whole list and restarts paging at page 0.
        MovementManager.loadMovements(new MovementManager.MovementListener() {

            @Override
            public void onSuccess(MovementGroup favourite) {
                // Callbacks can arrive after the activity has finished; returning early keeps them
                // from touching its views.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // hasData becomes true only for a non-null response with at least one group. An
                // empty response still hides the no-network view and shows an empty list, but
                // leaves onShow free to reload.
                if (favourite != null && favourite.getGroups() != null && favourite.getGroups().size() != 0) {
                    hasData = true;
                }
                loading = false;
                // Stops the pull-to-refresh spinner started by onRefresh.
                recyclerView.setRefreshing(false);
                noInternetLayout.setVisibility(View.GONE);
                showData(favourite);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ApiError error) {
                recyclerView.setRefreshing(false);
                // The error message is always toasted. The no-network layout appears only when
                // isNetworkAvailable is false, so an error on a working connection leaves the
                // current rows as they are.
                showToast(error.getMessage());
                loading = false;
                if (!isNetworkAvailable()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Flattens groups into adapter rows. isRefresh adds a date header for each non-empty group,
     * and isFromDB inserts fixed slots: profile and anniversary after the first group, friends
     * after the second. Example: a from-DB refresh with group A (multi, items a1, a2) and group B
     * (single, items b1, b2) gives header A, a1, a2, profile, anniversary, header B, b1, friends.
     * A null source or null group list yields an empty list.
     */
    private ArrayList<MovementItem> buildItems(boolean isRefresh, boolean isFromDB, MovementGroup sourceData) {
        ArrayList<MovementItem> items;
        if (sourceData != null && sourceData.getGroups() != null) {
            ArrayList<MovementGroup> data = sourceData.getGroups();
            items = new ArrayList<MovementItem>();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                MovementGroup groupInfo = data.get(i);
                if (isRefresh) {
                    MovementItem header = new MovementItem();
                    header.setTitle(groupInfo.getTitle());
                    // The header takes its date from the group's first item and is skipped when
                    // the group has no items, so an empty group adds no header row.
                    if (groupInfo.getItems().size() != 0) {
                        header.setDate(groupInfo.getItems().get(0).getDate());
                        header.setId(MovementAdapter.ID_DATE_HEADER);
                        items.add(header);
                    }
                }
                // A single-type group contributes only its first item, with its id left as
                // received. Every other group gives each item an id from the hash of name plus
                // date.
                if (groupInfo.getType().equals(MovementAdapter.GROUP_TYPE_SINGLE)) {
                    if (groupInfo != null && groupInfo.getItems() != null && groupInfo.getItems().size() != 0) {
                        items.add(groupInfo.getItems().get(0));
                    }
                } else {
                    for (MovementItem movement : groupInfo.getItems()) {
                        // Example: name "Ann" and date "today" hash the string "Anntoday". Two
                        // items with the same name and date therefore get the same id.
                        String itemId = movement.getName() + movement.getDate();
                        movement.setId(itemId.hashCode());
                        items.add(movement);
                        // User ids of items dated "today" are joined with commas, e.g. "12,57",
                        // and later passed to loadExtraInfo. Single-type groups never add ids to
                        // this list.
                        if ("today".equals(movement.getDate())) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(movement.getUserId());
                        }
                    }
                }

                // The fixed slots depend on group position, so with only one group the friends
                // slot is not added. Paged loads pass isFromDB false and never add slots.
                if (isFromDB && i == 0) {
                    MovementItem profile = new MovementItem();
                    profile.setId(MovementAdapter.ID_PROFILE);
                    items.add(profile);
                    MovementItem aniversary = new MovementItem();
                    aniversary.setId(MovementAdapter.ID_ANNIVERSARY);
                    items.add(aniversary);
                }
                if (isFromDB && i == 1) {
                    MovementItem friends = new MovementItem();
                    friends.setId(MovementAdapter.ID_FRIENDS);
                    items.add(friends);
                }
            }
            // Runs once per build. An empty id string makes loadExtraInfo skip the request.
            loadExtraInfo(sb.toString());
        } else {
            items = new ArrayList<MovementItem>();
        }
        return items;
    }

    private void showData(MovementGroup sourceData) {
        // The adapter is created once and reused across reloads; setItems replaces its rows with
        // the freshly built list.
        if (adapter == null) {
            adapter = new MovementAdapter(getActivity());
        }
        // Paging restarts with each full load. loadPage(true) fetches page 0 right afterwards,
        // with date headers, and appends it to the rows just set.
        pageIndex = 0;
        recyclerView.setIAdapter(adapter);
        ArrayList<MovementItem> items = buildItems(true, true, sourceData);
        adapter.setItems(items);
        loadPage(true);

        // Each optional block loads only when ContentTypeHelper.hasShownToday returns true for its
        // type code: 1 feed, 3 today's birthdays, 2 friends. The three requests are independent
        // and fill separate adapter slots.
        if (ContentTypeHelper.hasShownToday(1)) {
            loadFeed();
        }
        if (ContentTypeHelper.hasShownToday(3)) {
            loadTodayBirthdays();
        }
        if (ContentTypeHelper.hasShownToday(2)) {
            loadFriends();
        }
    }

    private void onSubscribeChanged(int type, boolean isOpen) {
        // Before the first showData there is no adapter, so subscription changes are ignored until
        // data arrives.
        if (adapter == null) {
            return;
        }
        switch (type) {
            case 1:
                // Opening reloads the block only under the same hasShownToday check as showData.
                // Closing clears the block by passing null to the adapter.
                if (isOpen) {
                    if (ContentTypeHelper.hasShownToday(1)) {
                        loadFeed();
                    }
                } else {
                    adapter.setFeed(null);
                }
                break;
            case 2:
                if (isOpen) {
                    if (ContentTypeHelper.hasShownToday(2)) {
                        loadFriends();
                    }
                } else {
                    adapter.setFriends(null);
                }
                break;
            case 3:
                if (isOpen) {
                    if (ContentTypeHelper.hasShownToday(3)) {
                        loadTodayBirthdays();
                    }
                } else {
                    // The cast binds the null to the TodayBirthdayInfo parameter type.
                    adapter.setTodayBirthdays((TodayBirthdayInfo) null);
                }
                break;
            default:
                break;
        }
    }

    private void loadExtraInfo(String ids) {
        // No request is made for an empty id list. Errors are ignored, and results are applied
        // only while the activity is alive and the adapter exists.
        if (!TextUtils.isEmpty(ids)) {
            ExtraInfoLoader.load(ids, new ExtraInfoLoader.Listener() {

                @Override
                public void onSuccess(ExtraInfo profile) {
                    if (getActivity() != null && !getActivity().isFinishing() && profile != null
                            && profile.getItems() != null && adapter != null) {
                        adapter.setExtraInfo(profile.getItems());
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onError(ApiError error) {

                }
            });
        }
    }

    /**
     * Requests page pageIndex with pageSize items. isRefresh decides whether the appended rows get
     * date headers: true for the first page after a full load, false for load-more.
     */
    private void loadPage(final boolean isRefresh) {
        MovementManager.loadMovementPage(pageIndex, pageSize, new MovementManager.MovementListener() {

            @Override
            public void onSuccess(MovementGroup sourceData) {
                // Null or empty pages are dropped without advancing pageIndex. Errors are ignored
                // too, so a failed page is requested again on the next load-more.
                if (getActivity() != null && !getActivity().isFinishing() && sourceData != null
                        && sourceData.getGroups() != null && sourceData.getGroups().size() != 0) {
                    pageIndex++;
                    if (adapter != null) {
                        // isFromDB is false here, so paged rows never include the profile,
                        // anniversary or friends slots.
                        ArrayList<MovementItem> items = buildItems(isRefresh, false, sourceData);
                        adapter.addItems(items);
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }

    private void loadFeed() {
        HomeApi.getFeed(new ApiCallback<MovementGroup>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int status, MovementGroup sourceData) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (sourceData != null) {
                    if (adapter != null) {
                        // The response's items become the feed block. A null response leaves any
                        // earlier feed in place.
                        adapter.setFeed(sourceData.getItems());
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException error) {

            }
        });
    }

    private void loadTodayBirthdays() {
        SolarDate today = SolarDate.today();
        // The month is zero-padded to two digits and the day is appended as is: March 7 gives
        // "03/7" and November 25 gives "11/25". The year is sent as a separate string.
        String date = (today.getMonth() < 10 ? "0" : "") + today.getMonth() + "/" + today.getDay();
        String time = String.valueOf(today.getYear());
        HomeApi.getTodayBirthdays(date, time, new ApiCallback<TodayBirthdayInfo>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int status, TodayBirthdayInfo sourceData) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (sourceData != null) {
                    if (adapter != null) {
                        adapter.setTodayBirthdays(sourceData);
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException error) {

            }
        });
    }

    /**
     * This single list is shared by the recommendation and contact fill steps. loadFriends replaces
     * it with a new list first, so each load starts empty.
     */
    private ArrayList<Person> friendList = new ArrayList<Person>();

    private void loadFriends() {
        // A fresh list replaces the old one, and requestList keeps a reference to it. The
        // callbacks compare the two by identity, so a response belonging to an earlier loadFriends
        // call is dropped.
        friendList = new ArrayList<Person>();
        final ArrayList<Person> requestList = friendList;
        // When recommendations are turned off in preferences, the block gets the new empty list at
        // once, with no contacts top-up.
        if (PrefUtil.isFriendRecommendClosed(getActivity())) {
            adapter.setFriends(friendList);
        } else {
            // Asks for up to five recommendations. Both success and error go on to fillFriendList,
            // so contacts fill the block even when the request fails.
            RecommendFetcher.fetchRecommend(0, 5, "", new RecommendFetcher.RecommendCallback() {

                @Override
                public void onLoaded(RecommendResp sourceData) {
                    if (getActivity() == null || getActivity().isFinishing() || requestList != friendList) {
                        return;
                    }
                    if (sourceData != null && sourceData.getPersons() != null && sourceData.getPersons().size() > 0) {
                        friendList.addAll(sourceData.getPersons());
                    }
                    fillFriendList();
                }

                @Override
                public void onError(BirthdayPlusException error) {
                    if (getActivity() == null || getActivity().isFinishing() || requestList != friendList) {
                        return;
                    }
                    fillFriendList();
                }

                @Override
                public void onPre() {

                }
            });
        }
    }

    private void fillFriendList() {
        // Five entries are enough; with fewer, contacts top the list up to five. Example: with two
        // recommendations, contacts are scanned in order and the first three whose id is not in
        // the saved added-ids list are labelled and appended. Callers check the activity before
        // calling, since the contact load uses it.
        if (friendList.size() >= 5) {
            adapter.setFriends(friendList);
        } else {
            // 推荐好友不足5个时用通讯录好友补足
            ArrayList<Person> persons = new ContactsHelper().loadContacts(getActivity().getContentResolver());
            if (persons != null && persons.size() > 0) {
                // Contact ids are compared as strings against the stored list of added ids.
                ArrayList<String> strings = PrefUtil.getAddedContactIds(getActivity());
                for (Person person : persons) {
                    if (friendList.size() >= 5) {
                        break;
                    }
                    if (!strings.contains(String.valueOf(person.getContactId()))) {
                        person.setLabel("通讯录好友");
                        friendList.add(person);
                    }
                }
            }
            adapter.setFriends(friendList);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // A pull-down reloads everything through loadData, which ends the spinner on success or on
        // error.
        loadData();
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Stops any refresh spinner, then appends the next page without date headers.
        recyclerView.setRefreshing(false);
        loadPage(false);
    }

    private void requestSync() {
        // Asks the system sync framework to sync this account on the given provider authority now.
        // Manual ignores the user's auto-sync setting and backoff, and expedited moves the sync
        // ahead of queued ones. onActivityResult calls this after the startup settings screen
        // returns.
        Account account = new Account("birthdayplus", "com.telvito.birthdayplus.type");
        Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        ContentResolver.requestSync(
                account,
                "com.telvito.birthdayplus.provider",
                settingsBundle);
    }

    /**
     * Picks at most one banner, in this order: contacts hint, manufacturer-specific hints, account
     * bind check, then combine check. The banner is hidden first, and each branch that shows a
     * hint returns so later checks cannot overwrite it. Once the notice is closed in preferences,
     * nothing is shown, because that flag gates the whole chain.
     */
    private void refreshNoticeView() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
            noticeClose.setVisibility(View.GONE);
        }
        final boolean isVivoPhone;
        // The contacts hint appears when contacts are disabled in preferences, or enabled without
        // permission. It stays until the user taps or closes it in this fragment instance.
        if (!PrefUtil.isNoticeClosed(getActivity())) {
            if (PrefUtil.isContactsEnabled(getActivity())) {
                ContactsHelper pHelper = new ContactsHelper();
                if (!pHelper.hasContactsPermission(getActivity())) {
                    if (!calendarPermissionPrompted) {
                        showCalendarPermissionHint();
                        return;
                    }
                }
            } else {
                if (!calendarPermissionPrompted) {
                    showCalendarPermissionHint();
                    return;
                }
            }
            // vivo 手机提醒是否权限问题
            String manufacturer = Build.MANUFACTURER;
            isVivoPhone = "vivo".equalsIgnoreCase(manufacturer);
            if (isVivoPhone) {
                // Example: a stored check time 25 hours ago gives 90,000,000 ms, above the
                // 86,400,000 ms threshold, so the settings banner shows. A stored time of 0 never
                // shows it, and when the banner is not shown the chain continues.
                long cur = System.currentTimeMillis();
                long checkTime = PrefUtil.getPermissionCheckTime(getContext());
                boolean needPrompt = checkTime != 0 && (cur - checkTime) > 24 * 60 * 60 * 1000; // 距记录时间超过24小时才提醒
                noticeView.setVisibility(needPrompt ? View.VISIBLE : View.GONE);
                if (needPrompt) {
                    noticeHint.setText("因系统设置您可能收不到生日提醒，点我设置");
                    noticeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent startupManagerIntent = new Intent("android.intent.action.MAIN");
                            // Tapping opens a system startup-manager activity through an explicit
                            // component. If it cannot be started, the exception is swallowed and
                            // no toast appears; otherwise the result returns to onActivityResult
                            // under its own request code.
                            startupManagerIntent.setComponent(new ComponentName("com.vivo.appfilter", "com.vivo.appfilter.activity.StartupManagerActivityRom30"));
                            try {
                                startActivityForResult(startupManagerIntent, vivoRequestCode);
                                Toast.makeText(getActivity(), "请在本页面找到生日管家并打开，即可正常提醒", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {

                            }
                        }
                    });
                    return;
                }
            }
            // 是小米手机
            boolean isMIUI = "xiaomi".equalsIgnoreCase(manufacturer);
            if (isMIUI) {
                // On this manufacturer the calendar banner stays until PrefUtil records calendar
                // authorization, which saveCalendarSetting does after the user confirms the
                // dialog. Cancelling only shows a toast and leaves the banner.
                boolean isCalendarPermissionSucc = PrefUtil.isCalendarAuthorized(getActivity());
                noticeView.setVisibility(isCalendarPermissionSucc ? View.GONE : View.VISIBLE);
                if (!isCalendarPermissionSucc) {
                    noticeHint.setText("开启日历提醒，亲友生日提醒必达，点此授权");
                    noticeView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtils2.showConfirm(getActivity(), "", "需要您授权“日历”读写权限，即可将App记录的生日同步到日历中，即使不打开App也能获得生日提醒啦！您愿意授权吗？", "确定", new DialogUtil.DialogListener() {
                                @Override
                                public void onClick(int which) {
                                    saveCalendarSetting();
                                }
                            }, "取消", new DialogUtil.DialogListener() {
                                @Override
                                public void onClick(int which) {
                                    showToast("您可以自己点击提示栏重新授权或自己设置日历权限。");
                                }
                            });
                        }
                    });
                    return;
                }
            }
            // 微信订阅号提示
            if (MyApplication.getInstance().isLogin() && isNetworkAvailable()) {
                if (!wechatPrompted) {
                    HomeApi.getWechatState(new ApiCallback<MessageEvent>() {

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onComplete(int status, MessageEvent sourceData) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            if (sourceData == null) {
                                return;
                            }
                            // Empty content leaves the banner hidden. The combine check follows
                            // only when the account is bound and the subscribe field in the JSON
                            // is 1; otherwise the bind hint is shown. Malformed JSON also falls
                            // back to the combine check.
                            if (StringUtil.isNotEmpty(sourceData.getContent())) {
                                try {
                                    JSONObject json = new JSONObject(sourceData.getContent());
                                    boolean isBinding = BirthdayUtils.getBoundSns(SnsEntity.TYPE_WEIXIN) != null;
                                    boolean isPublic = json.optInt("subscribe") == 1;
                                    // 已经绑定了，直接检查合并提醒
                                    if (isBinding && isPublic) {
                                        checkCombineHint();
                                    } else {
                                        // The bound state is passed here, and showWechatBindHint
                                        // logs public_click when it is true and bind_click
                                        // otherwise.
                                        showWechatBindHint(isBinding);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    checkCombineHint();
                                }
                            }
                        }

                        @Override
                        public void onException(BirthdayPlusException error) {

                        }
                    });
                } else {
                    checkCombineHint();
                }
            }
        }
    }

    /**
     * Shows the bind banner with a close button. Tapping logs two analytics events, opens the
     * in-app browser page and marks the hint handled, so the following refreshNoticeView skips to
     * the combine check. Closing also persists the closed flag, which stops every banner.
     */
    private void showWechatBindHint(final boolean isPublic) {
        noticeView.setVisibility(View.VISIBLE);
        noticeClose.setVisibility(View.VISIBLE);
        noticeHint.setText(getString(R.string.news_hint));
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "wxg_mycenter", isPublic ? "public_click" : "bind_click");
                MobclickAgent.onEvent(getActivity(), "click_birthdaylist_wxtips");
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebBrowserActivity.class);
                intent.putExtra("url", "http://m.app.example/a/wechat?src=birthlist");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
                wechatPrompted = true;
                refreshNoticeView();
            }
        });
        noticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setNoticeClosed(getActivity(), true);
                wechatPrompted = true;
                refreshNoticeView();
            }
        });
    }

    /**
     * Shows a contacts-permission banner. Tapping records the click in preferences and shows setup
     * guidance chosen by manufacturer: a guide page for four of them, a specific dialog for one
     * and a generic dialog for the rest. Nothing is shown when the manufacturer string is empty.
     */
    private void showCalendarPermissionHint() {
        noticeView.setVisibility(View.VISIBLE);
        noticeClose.setVisibility(View.VISIBLE);
        noticeHint.setText("点此授权通讯录，一键发现亲友生日");
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setContactHintClicked(getActivity(), true);
                String manufacturer = Build.MANUFACTURER;
                if (!TextUtils.isEmpty(manufacturer)) {
                    if ("xiaomi".equalsIgnoreCase(manufacturer)
                            || "huawei".equalsIgnoreCase(manufacturer)
                            || "meizu".equalsIgnoreCase(manufacturer)
                            || "oppo".equalsIgnoreCase(manufacturer)) {
                        Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                        intent.putExtra("url", UiUtil.getContactGuideUrl());
                        startActivity(intent);
                    } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                        DialogUtils2.showPermissionTipDialog(getActivity(), "如何设置授权", "点击系统设置，找到\u201C更多设置\u201D——\u201C权限管理\u201D——找到\u201C访问联系人\u201D" +
                                "点击进入——找到\u201C生日管家\u201D，点击后在弹窗中选择\u201C\u201C允许\u201D即可。");
                    } else {
                        DialogUtils2.showMessageDialog(getActivity(), "点击系统设置，点击“应用程序”——找到“生日管家”——“权限管理”——找到“访问联系人”，点击后" +
                                "在弹窗中选择\u201C\u201C允许\u201D即可。");
                    }
                }
                // With this flag set, refreshNoticeView passes the contacts check even if
                // permission is still missing.
                calendarPermissionPrompted = true;
                refreshNoticeView();
            }
        });
        noticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setNoticeClosed(getActivity(), true);
                calendarPermissionPrompted = true;
                refreshNoticeView();
            }
        });
    }

    private void saveCalendarSetting() {
        // The work is posted 600 ms later on a Handler bound to the calling thread's looper. Alarm
        // events are parsed and synced into the calendar, then authorization is recorded and the
        // banner refreshed. An exception at any step skips the remaining steps, so the authorized
        // flag stays unset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RemindParser helper = new RemindParser();
                    RemindResp pSetting = helper.parse(AppUtils2.getAlarmEvents());
                    CalendarReminderHelper.syncReminders(getActivity(), pSetting);
                    PrefUtil.setCalendarAuthorized(getActivity(), true);
                    refreshNoticeView();
                } catch (Exception e) {
                }
            }
        }, 600);
    }

    /**
     * Hides the banner, then, unless the combine hint was already handled, fetches a token and the
     * combine list for the current user's uuid. The banner is shown only when the response JSON
     * has a non-empty items array. Token and list errors are ignored and leave the banner hidden.
     */
    private void checkCombineHint() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
            noticeClose.setVisibility(View.GONE);
        }
        if (!combinePrompted) {
            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                @Override
                public void onSuccess(final TokenInfo tokenInfo) {
                    final String uuid = String.valueOf(MyApplication.getInstance().getCurrentUser().getUuid());
                    HomeApi.getCombineList(tokenInfo.getToken(), uuid, new ApiCallback<MessageEvent>() {

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onComplete(int status, MessageEvent sourceData) {
                            // This callback does not check the activity; showCombineHint does that
                            // itself before touching views.
                            if (sourceData == null) {
                                return;
                            }
                            JSONObject data = sourceData.getJson();
                            if (data != null) {
                                JSONArray items = data.optJSONArray("items");
                                if (items != null && items.length() != 0) {
                                    showCombineHint(tokenInfo.getToken(), uuid);
                                }
                            }
                        }

                        @Override
                        public void onException(BirthdayPlusException error) {

                        }
                    });
                }

                @Override
                public void onPre() {
                }

                @Override
                public void onError(BirthdayPlusException error) {

                }
            });
        }
    }

    /**
     * Tapping opens the combine page with the token and uuid in its query and waits for a result
     * under combineRequestCode. Both tap and close set combinePrompted, so the following
     * checkCombineHint only hides the banner.
     */
    private void showCombineHint(final String token, final String uid) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        noticeView.setVisibility(View.VISIBLE);
        noticeClose.setVisibility(View.VISIBLE);
        noticeHint.setText(getString(R.string.news_combine_hint));
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebBrowserActivity.class);
                intent.putExtra("url", "https://m.app.example/birth/combine?token=" + token + "&uuid=" + uid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivityForResult(intent, combineRequestCode);
                combinePrompted = true;
                checkCombineHint();
            }
        });
        noticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.setNoticeClosed(getActivity(), true);
                combinePrompted = true;
                checkCombineHint();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Undoes the registration from onActivityCreated. Failures, such as a receiver that
            // was never registered, are printed and ignored.
            getActivity().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request codes that let onActivityResult tell the combine page apart from the startup
     * settings screen.
     */
    private int combineRequestCode = 2;
    private int vivoRequestCode = 3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the combine page broadcasts the person update action, which this
        // fragment's own receiver turns into a full reload and banner refresh. Returning from the
        // startup settings screen requests an immediate sync and re-checks the banner, whatever
        // the result code.
        if (resultCode == Activity.RESULT_OK && requestCode == combineRequestCode) {
            getActivity().sendBroadcast(new Intent("com.telvito.person.update"));
        } else if (requestCode == vivoRequestCode) {
            requestSync();
            refreshNoticeView();
        }
    }
}
