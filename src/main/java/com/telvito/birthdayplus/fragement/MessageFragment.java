/*
 * Shows the message center: a pull-to-refresh list that combines message-box entries from the
 * server with the chat partners known to the NIM SDK, plus a footer of recommended users when
 * there are no chats. A full refresh sends two requests, one for the master recommendation and one
 * for the message box. onServerDataLoaded counts the replies in pendingRequests. Once two are in,
 * it adds the fixed system, consult and community rows, collapses the items by type in mergeItems
 * and, if the IM login has been seen, queries recent contacts after a short delay.
 * buildContactItems then rebuilds displayItems as the server rows followed by one row per recent
 * contact, and MessageAdapter draws each row by its type. SDK observers, the login event and the
 * sticky/delete menu all lead back into that delayed contact query, while scrolling near the end
 * pages in further message-box entries 15 at a time.
 */
package com.telvito.birthdayplus.fragement;


import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.utils.ThreadUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.telvito.birthdayplus.adapter.CustomAttachment;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.telvito.birthdayplus.ChatMessageActivity;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.IMChatActivity;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MasterRecommendListActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.AccompanyChatResp;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.MasterRankList;
import com.telvito.birthdayplus.api.MessageBoxResp;
import com.telvito.birthdayplus.entity.MarkNickName;
import com.telvito.birthdayplus.entity.MessageItem;
import app.forum.BoxTag;
import app.forum.AccompanyChatItem;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Keeps the list state in fields shared by the SDK callbacks, the API callbacks and both adapters;
 * several methods synchronize on the fragment so the server and contact lists are not rebuilt at
 * the same time. The fragment is also the list's scroll listener, which drives paging.
 */
public class MessageFragment extends BaseHomeFragment implements AbsListView.OnScrollListener {

    /**
     * Orders recent contacts with sticky ones (bit 1 of the tag) first and, inside each group,
     * newest first; it keeps no state, so one instance serves every fragment.
     */
    private static Comparator<RecentContact> contactComparator = (o1, o2) -> compareRecentContacts(o1, o2);
    private final String TAG = MessageFragment.class.getName();
    /**
     * Adapter index of the last clicked row, which is the list position minus one.
     */
    private int selectedPosition = 0;
    private PullRefreshListView listView;
    private ImageView emptyImage;
    private TextView mayLikeText, notShowText;
    private RecyclerView recommendRecycler;
    private RecommendAdapter recommendAdapter;
    private View footerView;
    private MessageAdapter messageAdapter;
    /**
     * Time of the last item after the latest mergeItems sort; onScroll uses it as the paging
     * cursor, and paging stays off while it is 0 or less.
     */
    private long lastItemTime;
    /**
     * Keyed by the item type as a string, so it holds at most one item per type; nothing here
     * clears it, so rows from earlier loads stay until a later item of the same type replaces
     * them.
     */
    private HashMap<String, MessageItem> itemMap;
    /**
     * The consult, community and system rows are created once and reused, so each refresh adds the
     * same objects again rather than new ones.
     */
    private MessageItem consultItem;
    private MessageItem communityItem;
    private MessageItem systemItem;
    /**
     * Rows the adapter reads; mergeItems replaces it and buildContactItems refills it under the
     * fragment lock while the UI thread reads it, which is why it is a synchronized list.
     */
    private List<MessageItem> displayItems;
    /**
     * Server items gathered for the current refresh, plus the fixed rows added once both replies
     * are in; buildContactItems places them ahead of the chat rows.
     */
    private List<MessageItem> serverItems;
    /**
     * Contact chosen by the last long press; the delete dialog's buttons read this field when they
     * are clicked, not when the dialog was built.
     */
    private RecentContact selectedContact;
    private Dialog deleteDialog;
    private TextView noButton;
    private TextView yesButton;
    private CheckBox deleteCloudCheckBox;
    /**
     * Value of the "entry" argument, 0 when absent, passed unchanged to every message-box request.
     */
    private int entryType;
    String pageName = "MessageCenterActivity";

    /**
     * hasMore turns false once a page returns fewer than 15 items or none; loadingMore blocks a
     * second page request while one is in flight.
     */
    private boolean hasMore = true;
    private boolean loadingMore = false;

    public MessageFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getActivity(),
                R.layout.message_center_layout, null);
        TextView textView = (TextView) view.findViewById(com.netease.nim.uikit.R.id.tv_title);
        textView.setVisibility(View.VISIBLE);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyApplication.getInstance().cancelNotification(1);
        MyApplication.getInstance().cancelNotification(10);
        // Starts listening for recent-contact updates, deletions and the login event; onDestroy
        // removes the two SDK observers again.
        registerObservers(true);
        // Before any reply arrives, a fresh list gets only the placeholder system row and is
        // merged, so the list starts with that single row and displayItems is not empty.
        serverItems = new ArrayList<>();
        addSystemItem(serverItems);
        mergeItems(serverItems);
        markVisited();

        Log.d(TAG,"onActivityCreated");
    }

    private ArrayList<MessageItem> contactItems = new ArrayList<>();

    /**
     * Type codes compared with MessageItem.getType() to choose how a row is drawn and what a click
     * does; contactType marks rows built from recent contacts, and masterType marks the
     * recommendation row built in onServerDataLoaded.
     */
    private final int consultType = 1009;
    private final int communityType = 1010;
    private final int chatType = 1011;
    private final int systemType = 1000;
    private final int contactType = 1;
    private final int masterType = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23446 is the request code openItem passes to BirthdayUtils.handUri, so returning
        // successfully from an item it opened triggers a full refresh.
        if (requestCode == 23446 && resultCode == Activity.RESULT_OK) {
            refreshMessages(0L, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for the analytics SDK is paired: it starts on resume and ends on pause,
        // under the same page name.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the same observer instances that registerObservers(true) added, so the SDK stops
        // calling into the destroyed fragment.
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentObserver, false);
        service.observeRecentContactDeleted(deletedObserver, false);
    }

    private void initView(View view) {
        listView = (PullRefreshListView) view.findViewById(R.id.listView);
        String from = "";
        // Arguments are optional; without them entryType stays 0 and no tracking event is sent.
        if (getArguments() != null) {
            entryType = getArguments().getInt("entry", 0);
            from = getArguments().getString("from");
        }
        // A non-empty "from" argument records one analytics event for the notification that opened
        // the page.
        if (!TextUtils.isEmpty(from)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "systemMessage");
            BirthdayUtils.logUmengEventMap(MyApplication.getInstance().getApplicationContext(), "RemoteNotification", map);
        }
        itemMap = new HashMap<>();
        // Starts with an empty list so the adapter has something to count before the first merge.
        displayItems = Collections.synchronizedList(new ArrayList<>());
        // Row clicks, long presses and pull-to-refresh go to the handlers below; the fragment
        // itself receives scroll events for paging.
        listView.setOnItemClickListener((parent, itemView, position, id) -> handleItemClick(parent, itemView, position, id));
        listView.setOnItemLongClickListener((parent, itemView, position, id) -> handleItemLongClick(parent, itemView, position, id));
        listView.setonRefreshListener(() -> onPullRefresh());
        listView.setExternalScrollListener(this);
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        // The first load starts only when a network is available; otherwise a toast is shown and
        // the list keeps its current rows.
        if (ApiClient.isNetworkAvailable(MyApplication.getInstance().getApplicationContext())) {
            listView.startRefresh();
        } else {
            showToast("网络连接失败，请检查网络设置");
        }
    }

    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of adapter indices, so position 1 opens displayItems[0]; an
        // index past the end yields an empty MessageItem from getItem.
        selectedPosition = position - 1;
        MessageItem item = (MessageItem) messageAdapter.getItem(selectedPosition);
        // The unread badge is cleared locally before navigating, so the row redraws without it
        // even if the server count has not changed yet.
        item.setUnreadCount(0);
        messageAdapter.notifyDataSetChanged();
        // The chat summary row opens the chat list. Community rows also reset the forum dot count
        // before opening. Contact rows open the IM conversation with that contact, the master row
        // opens the recommendation list, and every other type follows its URI through openItem.
        if (item.getType() == chatType) {
            MyApplication.getInstance().cancelNotification(11);
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ChatMessageActivity.class);
                intent.putExtra("r", fromTag);
                startActivity(intent);
            }
        } else if (item.getType() == communityType) {
            if (getActivity() != null) {
                AppPrefs.setForumDotCount(getActivity(), 0);
            }
            openItem(item);
        } else if (item.getType() == contactType) {
            if (getActivity() != null && !getActivity().isFinishing() && item.getRecentContact() != null) {
                IMChatActivity.start(getActivity(), item.getRecentContact().getContactId(), fromTag);
            }
        } else if (item.getType() == masterType) {
            Intent intent = new Intent(getActivity(), MasterRecommendListActivity.class);
            intent.putExtra("r", fromTag);
            startActivity(intent);
        } else {
            openItem(item);
        }
    }

    private boolean handleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - 1;
        // Only rows backed by a recent contact get the menu; returning false for other rows leaves
        // the long press unconsumed.
        if (displayItems.get(index) != null && displayItems.get(index).getRecentContact() != null) {
            selectedContact = displayItems.get(index).getRecentContact();
            showLongClickMenu(selectedContact, position);
            return true;
        }
        return false;
    }

    private void onPullRefresh() {
        refreshMessages(0L, 0);
    }

    private void showLongClickMenu(final RecentContact contact, final int position) {
        // Builds a two-entry menu titled with the contact's display name: delete the conversation,
        // and stick or unstick it depending on bit 1 of the contact's tag.
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        String contactId = contact.getContactId();
        alertDialog.setTitle(UserInfoHelper.getUserTitleName(contactId, contact.getSessionType()));
        alertDialog.addItem(getString(R.string.main_msg_list_delete_chatting), new CustomAlertDialog.onSeparateItemClickListener() {
            @Override
            public void onClick() {
                showDeleteDialog();
            }
        });
        alertDialog.addItem(getString(isTagSet(contact, 1L) ? R.string.main_msg_list_clear_sticky_on_top : R.string.main_msg_list_sticky_on_top),
                new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        // The toggle flips only bit 1 and leaves the other tag bits alone; the
                        // changed contact is written back to the SDK, and the list is queried
                        // again so the comparator can move it.
                        if (isTagSet(contact, 1L)) {
                            removeTag(contact, 1L);
                        } else {
                            addTag(contact, 1L);
                        }
                        NIMClient.getService(MsgService.class).updateRecent(contact);
                        refreshRecentContacts();
                    }
                });
        alertDialog.show();
    }

    private void addTag(RecentContact recent, long tag) {
        // Sets the mask bits; for example, tag 4 with mask 1 becomes 5.
        recent.setTag(recent.getTag() | tag);
    }

    private void removeTag(RecentContact recent, long tag) {
        // Clears the mask bits; for example, tag 5 with mask 1 becomes 4.
        recent.setTag(recent.getTag() & ~tag);
    }

    private boolean isTagSet(RecentContact recentContact, long tag) {
        // True only when every bit of the mask is set: with mask 1, tag 5 gives true and tag 4
        // gives false.
        return (recentContact.getTag() & tag) == tag;
    }

    private void showDeleteDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (selectedContact == null) {
            return;
        }
        // The dialog is built once and reused; its buttons act on selectedContact at click time,
        // so showing it for another contact needs no rebuild.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            if (null == deleteDialog.getWindow()) {
                return;
            }
            // Full-screen translucent window, centred, with a dim of 0.7 behind it.
            WindowManager.LayoutParams params = deleteDialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.x = 0;
            params.y = 0;
            params.gravity = Gravity.CENTER;
            params.dimAmount = 0.7f;
            deleteDialog.getWindow().setAttributes(params);
            deleteDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            deleteDialog.setContentView(R.layout.nim_dialog_delete_chat);
            deleteDialog.setCancelable(true);
            noButton = (TextView) deleteDialog.findViewById(R.id.tv_no);
            yesButton = (TextView) deleteDialog.findViewById(R.id.tv_yes);
            deleteCloudCheckBox = (CheckBox) deleteDialog.findViewById(R.id.cb_delete_cloud);
            yesButton.setOnClickListener((View v) -> onDeleteConfirm(v));
            noButton.setOnClickListener((View v) -> onDeleteCancel(v));
        }
        // The isShowing check keeps repeated menu taps from showing the dialog twice.
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
            VdsAgent.showDialog(deleteDialog);
        }
    }

    private void onDeleteConfirm(View v) {
        // Removes the contact from the recent list and clears its local history; the server
        // history is cleared too, but only when the checkbox is ticked.
        NIMClient.getService(MsgService.class).deleteRecentContact(selectedContact);
        NIMClient.getService(MsgService.class).clearChattingHistory(selectedContact.getContactId(), selectedContact.getSessionType());
        if (deleteCloudCheckBox.isChecked()) {
            NIMClient.getService(MsgService.class).clearServerHistory(selectedContact.getContactId(), selectedContact.getSessionType());
        }
        // The list is queried again after the deletion so the removed contact's row disappears.
        getActivity().runOnUiThread(() -> refreshRecentContacts());
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    private void onDeleteCancel(View v) {
        if (deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
    }

    private void markVisited() {
        ApiClient.markMessageCenterVisited(null);
    }

    public void refreshMessages(long maxid, long minid) {
        // Both ids 0 means a full refresh, which also asks for the master recommendation. Any
        // other pair asks only for the message box, so pendingRequests starts at 1 and one reply
        // finishes the round. For example, refreshMessages(0, 0) needs two onServerDataLoaded
        // calls to reach 2.
        displayItems.clear();
        if (serverItems != null) {
            serverItems.clear();
        }
        // The visible rows and the gathered server items are emptied first, so the list stays
        // blank until the replies are merged.
        messageAdapter.notifyDataSetChanged();
        pendingRequests = 0;
        if (maxid == 0 && minid == 0) {
            // A failure still calls onServerDataLoaded with nulls so the counter advances; a reply
            // that arrives after the activity has gone is dropped, and the round then does not
            // complete.
            ApiClient.getMasterRecommend(new ApiCallback<MasterRankList>() {
                @Override
                public void onComplete(int count, MasterRankList resp) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        onServerDataLoaded(null, resp);
                    }
                }

                @Override
                public void onException(BirthdayPlusException err) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        onServerDataLoaded(null, null);
                    }
                }

                @Override
                public void onPreExecute() {

                }
            });
        } else {
            pendingRequests++;
        }
        // Asks for up to 15 items; a failure counts as a reply with no data and also shows the
        // error message.
        ApiClient.getMessageBox(maxid, minid, 15, entryType, new ApiCallback<MessageBoxResp>() {
            @Override
            public void onException(BirthdayPlusException err) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    onServerDataLoaded(null, null);
                    showToast(err.getMessage());
                }
            }

            @Override
            public void onComplete(int count, MessageBoxResp resp) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    onServerDataLoaded(resp, null);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Both SDK observers only trigger the delayed recent-contact query; the changed list and the
     * deleted contact are not used themselves.
     */
    Observer<List<RecentContact>> recentObserver = (list) -> onRecentContactsChanged(list);
    Observer<RecentContact> deletedObserver = (contact) -> onRecentContactDeleted(contact);

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(recentObserver, register);
        service.observeRecentContactDeleted(deletedObserver, register);
        // The login event is observed only from API level 19; below that, nimLoggedIn is never set
        // here.
        if (Build.VERSION.SDK_INT >= 19) {
            EventTracker.observe("nim_logined", this, (state) -> onEvent(state));
        }
    }

    private boolean nimLoggedIn = false;

    /**
     * Returns null where the event callback expects a Kotlin Unit.
     */
    private kotlin.Unit onEvent(String state) {
        // Once logged in, later calls of onTabSelected refresh messages instead of asking for another
        // login.
        if (Objects.equals(state, "nim_logined")) {
            //IM登录成功
            nimLoggedIn = true;
            refreshRecentContacts();
            Log.d(TAG,"NIM_LOGINED:refreshMsgListByRecentContacts");
        }
        return null;
    }
    //已返回的请求数目

    private int pendingRequests = 0;

    /**
     * Runs once per reply and is synchronized, so two replies cannot interleave. Each call appends
     * what it received and raises pendingRequests; the round completes on the call that brings the
     * count to 2.
     */
    private synchronized void onServerDataLoaded(MessageBoxResp messageBoxResp, MasterRankList masterRankList) {
        if (serverItems == null) {
            serverItems = Collections.synchronizedList(new ArrayList<>());
        }
        if (messageBoxResp != null && messageBoxResp.getItems() != null) {
            // Message-box items are appended in the order the replies arrive.
            serverItems.addAll(Collections.synchronizedList(messageBoxResp.getItems()));
        }
        // A non-empty recommendation becomes a type 2 row placed first: the existing items are
        // copied out, the list is cleared, the new row is added, and the copies are put back after
        // it.
        if (masterRankList != null && masterRankList.getCurrent() != null && masterRankList.getCurrent().size() > 0) {
            MessageItem masterRecommend = new MessageItem();
            masterRecommend.setType(2);
            masterRecommend.setName("达人推荐");
            masterRecommend.setContent("优秀达人专属推荐");
            masterRecommend.setMasterRankList(masterRankList);
            List<MessageItem> temList = new ArrayList<>(serverItems);
            serverItems.clear();
            serverItems.add(masterRecommend);
            serverItems.addAll(temList);
        }

        pendingRequests++;
        //如果请求都返回
        if (pendingRequests >= 2) {
            // Stops the pull indicator. The fixed rows are added only after all server items are
            // in, so addSystemItem can see a system item sent by the server. mergeItems then
            // rebuilds displayItems, and the contact query appends chat rows only once the IM
            // login has been seen.
            listView.finishRefresh();
            addSystemItem(serverItems);
            addConsultItem(serverItems);
            addCommunityItem(serverItems);
            mergeItems(serverItems);
            if (nimLoggedIn) {
                queryRecentContactsDelayed();
            }
        }
    }

    private void onRecentContactDeleted(RecentContact contact) {
        refreshRecentContacts();
    }

    private void onRecentContactsChanged(List<RecentContact> recentContacts) {
        refreshRecentContacts();
    }

    /**
     * 系统消息
     */
    private void addSystemItem(List<MessageItem> serverItems) {
        // If the server sent a system row, its content is passed to AppPrefs.setSystemMessage and
        // nothing is added. Otherwise the placeholder is created once, with saved text from
        // AppPrefs or a default line, and appended. Because it is created only once, text saved
        // later does not change it.
        for (MessageItem item : serverItems) {
            if (item.getType() == systemType) {
                AppPrefs.setSystemMessage(item.getContent());
                return;
            }
        }
        if (systemItem == null) {
            systemItem = new MessageItem();
            systemItem.setType(systemType);
            systemItem.setName("系统消息");
            systemItem.setUri("birthdayplus://systemmsg");
            if (TextUtils.isEmpty(AppPrefs.getSystemMessageText())) {
                systemItem.setContent("这里显示您收到的系统消息");
            } else {
                systemItem.setContent(AppPrefs.getSystemMessageText());
            }
        }
        serverItems.add(systemItem);
    }


    private static int compareRecentContacts(RecentContact recent1, RecentContact recent2) {
        // The sticky bit is compared first: if recent1 is sticky and recent2 is not, diff is 1 and
        // the result is -1, so recent1 comes first.
        long tag = recent1.getTag() & 1;
        long anotherTag = recent2.getTag() & 1;
        long diff = tag - anotherTag;
        int result;
        if (diff != 0) {
            result = diff > 0 ? -1 : 1;
            return result;
        }

        // Then newer comes first, decided by the sign of the long difference, so large time gaps
        // cannot overflow an int; times 2000 and 1000 give 1000, which puts the 2000 contact
        // first.
        long time = recent1.getTime() - recent2.getTime();
        return time == 0 ? 0 : (time > 0 ? -1 : 1);
    }

    private synchronized void queryRecentContactsDelayed() {
        try {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Handler() binds to the calling thread's Looper, so the query runs 250 ms later on
            // that thread; on a thread without a Looper the constructor throws, and the catch
            // prints it. Each call posts its own query; calls are not merged.
            new Handler().postDelayed(() -> queryRecentContacts(), 250);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable e) {
                // Any code other than 200 counts as a failure. A toast is shown only while the
                // fragment is visible and the code is not 1000, and the recommendation footer is
                // loaded instead.
                if (code != 200) {
                    if (isVisible() && code != 1000) {
                        showToast("获取聊天列表失败：" + code);
                    }
                    loadRecommend();
                    return;
                }

                // A successful call with a null list leaves the rows as they are.
                if (recents == null) {
                    Log.d(TAG,"queryRecentContacts:null");
                    return;
                }

                Log.d(TAG,"queryRecentContacts:" + recents.size());
                // Results that arrive for a fragment that is no longer attached are dropped.
                if (isAdded()) {
                    onRecentContactsLoaded(recents);
                }
            }
        });
    }

    private void onRecentContactsLoaded(List<RecentContact> recentContacts) {
        sortRecentContacts(recentContacts);
        showRecentContacts(recentContacts);
    }

    private void sortRecentContacts(List<RecentContact> recentContacts) {
        // An empty list is left as it is; otherwise the list is sorted in place with the shared
        // comparator.
        if (recentContacts.size() == 0) {
            return;
        }

        Collections.sort(recentContacts, contactComparator);
    }

    /**
     * Source tag added to URIs and intents; onTabSelected may prefix it with the host page source.
     */
    private String fromTag = "msg";

    private void buildContactItems(List<RecentContact> recents) {
        if (getActivity() == null) {
            return;
        }
        // Chat rows are built only when both the contacts and the server items exist; otherwise
        // only the recommendation footer is requested.
        if (recents != null && serverItems != null) {// 消息接收
            try {
                // This is the same fragment lock held by onServerDataLoaded and
                // queryRecentContactsDelayed, so contact rows are not rebuilt while a reply is
                // being merged.
                synchronized (this) {
                    contactItems.clear();
                    for (int i = 0; i < recents.size(); i++) {
                        MessageItem item = new MessageItem();
                        RecentContact usertemp = recents.get(i);
                        // Null entries are skipped but still use up their index, so if the first
                        // entry is null, no row gets the section title.
                        if (null == usertemp) {
                            continue;
                        }
                        item.setType(1);
                        item.setRecentContact(usertemp);
                        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(usertemp.getContactId());
                        // Avatar and name are filled only when the UI kit knows the user; the name
                        // prefers a local MarkNickName record for this contact id over the kit's
                        // display name.
                        if (userInfo != null) {
                            item.setAvatar(userInfo.getAvatar());
                            List<MarkNickName> markNickNameList = LitePal.where("contactId = ?", usertemp.getContactId()).find(MarkNickName.class);
                            if (markNickNameList != null && markNickNameList.size() > 0) {
                                item.setName(markNickNameList.get(0).getNickname());
                            } else {
                                item.setName(UserInfoHelper.getUserTitleName(usertemp.getContactId(), usertemp.getSessionType()));
                            }
                        }

                        item.setUnreadCount(usertemp.getUnreadCount());

                        // Only the first contact row carries the section header.
                        if (i == 0) {
                            item.setShowTitle(true);
                            item.setTitle("聊天");
                        }
                        contactItems.add(item);
                    }
                    if (displayItems == null) {
                        displayItems = Collections.synchronizedList(new ArrayList<>());
                    }
                    // displayItems is emptied and refilled with the server rows followed by the
                    // contact rows, and the adapter is told on the UI thread after each step; the
                    // server rows keep their serverItems order, not the mergeItems sort.
                    displayItems.clear();
                    getActivity().runOnUiThread(() -> onItemsCleared());
                    displayItems.addAll(serverItems);
                    displayItems.addAll(contactItems);
                    getActivity().runOnUiThread(() -> onItemsUpdated());
                    // With no contacts, the recommendation footer is shown; otherwise an existing
                    // footer is hidden.
                    if (recents.size() == 0) {
                        loadRecommend();
                    } else if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                    }
                }

            } catch (Exception ex) {
                // Any failure while building is only logged, leaving displayItems as far as the
                // loop got.
                Log.e(TAG, ex.getMessage());
            }
        } else {
            loadRecommend();
        }
    }

    private void onItemsCleared() {
        messageAdapter.notifyDataSetChanged();
    }

    private void onItemsUpdated() {
        messageAdapter.notifyDataSetChanged();
    }

    private void initFooterViews(View view) {
        emptyImage = (ImageView) view.findViewById(R.id.iv_empty_chat);
        mayLikeText = (TextView) view.findViewById(R.id.tv_may_be_you_like);
        notShowText = (TextView) view.findViewById(R.id.tv_not_show_please);
        recommendRecycler = (RecyclerView) view.findViewById(R.id.rcv_footer_recommend);
    }

    private void showRecommendFooter(AccompanyChatResp resp) {
        // The footer is inflated and attached once; later calls just make it visible again.
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.message_center_footer, null, false);
            if (footerView == null) {
                return;
            }
            initFooterViews(footerView);
            listView.addFooterView(footerView);
        } else {
            footerView.setVisibility(View.VISIBLE);
        }
        // The recommendation part is hidden when the reply failed or was empty, or when the user
        // has closed it; the rest of the footer stays visible.
        if (resp == null || resp.getItems() == null || resp.getItems().size() == 0 || AppPrefs.isRecommendFooterClosed()) {
            recommendRecycler.setVisibility(View.GONE);
            mayLikeText.setVisibility(View.GONE);
            notShowText.setVisibility(View.GONE);
        } else {
            recommendRecycler.setVisibility(View.VISIBLE);
            mayLikeText.setVisibility(View.VISIBLE);
            notShowText.setVisibility(View.VISIBLE);
            // The handler keeps this reply so that closing can redraw the footer without a new
            // request.
            notShowText.setOnClickListener(v -> onNotShowClick(resp, v));
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter();
                recommendRecycler.setAdapter(recommendAdapter);
            }
            recommendAdapter.setItems(resp.getItems());
        }
    }

    private void onNotShowClick(AccompanyChatResp resp, View v) {
        // Stores the closed flag and redraws; with the flag now set, the recommendation views are
        // hidden.
        AppPrefs.closeRecommendFooter();
        showRecommendFooter(resp);
    }

    private void loadRecommend() {
        // Requests 30 recommendation entries; a failure is drawn the same way as an empty reply.
        ApiClient.getAccompanyChatList(30, 0, 0, new ApiCallback<AccompanyChatResp>() {
            @Override
            public void onComplete(int count, AccompanyChatResp resp) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showRecommendFooter(resp);
                }
            }

            @Override
            public void onException(BirthdayPlusException err) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showRecommendFooter((AccompanyChatResp) null);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    private void showRecentContacts(List<RecentContact> recentContacts) {
        buildContactItems(recentContacts);
    }

    private void addConsultItem(List<MessageItem> list) {
        if (consultItem == null) {
            consultItem = new MessageItem();
            consultItem.setType(consultType);
            consultItem.setName("咨询消息");
            consultItem.setContent("商店咨询回复");
            consultItem.setUri("birthdayplus://consultgoodsmsg");
            consultItem.setAvatar("http://static.example/uploads/icon/msgbox/consult.png");
        }
        // The consult row is added only while the flag is on and the list does not already contain
        // it.
        if (AppPrefs.isSobotMessageEnabled(MyApplication.getInstance().getApplicationContext()) && !list.contains(consultItem)) {
            list.add(consultItem);
        }
    }

    private void addCommunityItem(List<MessageItem> list) {
        if (communityItem == null) {
            communityItem = new MessageItem();
            communityItem.setType(communityType);
            communityItem.setContent("您有新的社区消息");
            communityItem.setUri("birthdayplus://systemmsg?intent={\"type\":\"1\"}");
            // Name and icon come from a JSON string stored under the current NIM account; a parse
            // failure leaves them unset, and a missing key gives an empty string through
            // optString.
            String config = AppPrefs.getDataString(AppPrefs.getNimAccount());
            if (!TextUtils.isEmpty(config)) {
                try {
                    JSONObject json = new JSONObject(config);
                    communityItem.setName(json.optString("name"));
                    communityItem.setAvatar(json.optString("icon"));
                } catch (Exception ex) {
                    Log.e(TAG, ex.getMessage());
                }
            } else {
                communityItem.setName("社区消息");
            }
        }
        try {
            // The row is added only when the stored NIM message list parses to a non-empty JSON
            // array; parse errors are swallowed and the row is left out. Its unread count is
            // refreshed from the forum dot count on every call.
            JSONArray array = new JSONArray(AppPrefs.getNimMessages());
            if (array.length() > 0) {
                communityItem.setUnreadCount(AppPrefs.getForumDotCount(getActivity()));
                list.add(communityItem);
            }
        } catch (Exception ex) {

        }
    }

    private void mergeItems(List<MessageItem> list) {
        for (MessageItem item : list) {
            // Later items replace earlier ones of the same type; two items of type 10001 leave
            // only the second in the map.
            itemMap.put(String.valueOf(item.getType()), item);
        }
        // displayItems becomes a new sorted list of all map values. Every caller passes a
        // non-empty list, so the map has at least one value and the last-element read below has a
        // valid index.
        displayItems = Collections.synchronizedList(new ArrayList<>(itemMap.values()));
        Collections.sort(displayItems);
        // The time of the last element in sort order becomes the next paging cursor.
        lastItemTime = displayItems.get(displayItems.size() - 1).getTime();
        messageAdapter.notifyDataSetChanged();
    }

    private void openItem(MessageItem item) {
        item.setUnreadCount(0);
        String url = item.getUri();
        // A row without a URI, or a detached fragment, opens nothing; otherwise fromTag is bound
        // to the URI and it is opened with request code 23446, which onActivityResult watches.
        if (TextUtils.isEmpty(url) || getActivity() == null) return;
        BirthdayUtils.handUri(23446, getActivity(), BirthdayUtils.bindSrcToUri(url, fromTag));
    }

    /**
     * Time of the last accepted onTabSelected call, used by its throttle.
     */
    long lastShowTime = 0;

    /**
     * 人为控制刷新的频率
     */
    @Override
    public void onTabSelected() {
        super.onTabSelected();
        // Calls within 1500 ms of the last accepted one are ignored: after a call accepted at
        // 10000 ms, a call at 10800 returns early and one at 11600 is accepted.
        if (System.currentTimeMillis() - lastShowTime < 1500) {
            return;
        }
        lastShowTime = System.currentTimeMillis();

        if (displayItems == null) {
            displayItems = Collections.synchronizedList(new ArrayList<>());
        }
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                if (!TextUtils.isEmpty(((MainFrameActivity) getActivity()).getPageSource())) {
                    // The page source is prefixed to the base tag on every accepted call; the
                    // cast throws and is ignored when the host activity
                    // is not a MainFrameActivity.
                    fromTag = ((MainFrameActivity) getActivity()).getPageSource() + "_" + "msg";
                }
            } catch (Exception ex) {

            }
        }
        // Until the login event has been seen, selecting the tab asks the application to log in to
        // NIM, and the event handler then loads contacts; after that, each accepted selection runs
        // a full refresh.
        if (!nimLoggedIn) {
            MyApplication.getInstance().loginNim();
        } else {
            refreshMessages(0L, 0);
            Log.d(TAG,"timeToShow:refreshMsgListByRecentContacts");
        }
    }

    private void refreshRecentContacts() {
        // Every contact-driven update goes through the same 250 ms delayed query.
        queryRecentContactsDelayed();
    }

    private void showTags(LinearLayout linearLayout, ArrayList<BoxTag> tags) {
        // Rows are recycled, so old tags are removed first; null tags leave the layout empty.
        linearLayout.removeAllViews();
        if (tags == null) {
            return;
        }
        for (BoxTag tag : tags) {
            if (getActivity() == null) {
                continue;
            }
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.leftMargin = 5;
            textView.setPadding(3, 0, 3, 0);
            textView.setText(tag.getText());
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The tag colour is forced fully opaque: 0x3366CC becomes 0xFF3366CC.
            textView.setBackgroundColor(0xFF000000 | tag.getColor());
            linearLayout.addView(textView, param);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //判断是否滚动到底部
        if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount && lastItemTime > 0 && !loadingMore && hasMore) {
            // Fires when the last visible row is within one of the end: first 10, visible 5 and
            // total 16 give 16 >= 16. Paging also needs a cursor, no request in flight and
            // hasMore; loadingMore is set before the request, so further scroll events do nothing
            // until it returns.
            loadingMore = true;
            // Passes 0 and lastItemTime as the id pair with a page size of 15. Only a full page of
            // 15 keeps hasMore true, so 9 items ends paging. Results are merged by type, which
            // also moves lastItemTime.
            ApiClient.getMessageBox(0, lastItemTime, 15, entryType, new ApiCallback<MessageBoxResp>() {
                @Override
                public void onException(BirthdayPlusException err) {
                    loadingMore = false;
                    showToast(err.getMessage());
                }

                @Override
                public void onComplete(int count, MessageBoxResp resp) {
                    loadingMore = false;
                    ArrayList<MessageItem> list = resp.getItems();
                    if (list == null || list.size() == 0) {
                        hasMore = false;
                    } else {
                        mergeItems(list);
                        hasMore = list.size() == 15;
                    }
                }

                @Override
                public void onPreExecute() {

                }
            });
        }
    }

    /**
     * Caches the row's views so recycled rows skip the lookups.
     */
    static class RowViewHolder {
        TextView contentText, timeText, nameText, titleText, unreadBadge;
        LinearLayout tagLayout, titleLayout,recommendLayout;
        ImageView arrowView, avatarView, headImage,circleAvatar;
        FrameLayout portraitPanel, avatarContainer;
        CircleImageView avatarOne, avatarTwo, avatarThree;
    }

    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayItems.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end yields a fresh empty MessageItem instead of throwing.
            if (position >= displayItems.size()) {
                return new MessageItem();
            }
            return displayItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowViewHolder holder;
            // New rows are inflated and their views cached in the tag; recycled rows reuse the
            // holder, so visibility has to be set again on each bind.
            if (convertView == null) {
                holder = new RowViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.msgbox_row, null);
                holder.nameText = (TextView) convertView.findViewById(R.id.name);
                holder.contentText = (TextView) convertView.findViewById(R.id.content);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.tagLayout = (LinearLayout) convertView.findViewById(R.id.layout2);
                holder.avatarView = convertView.findViewById(com.netease.nim.uikit.R.id.avatar);
                holder.unreadBadge = convertView.findViewById(R.id.info_new);
                holder.arrowView = convertView.findViewById(R.id.info_arrow);
                holder.portraitPanel = convertView.findViewById(R.id.portrait_panel);
                holder.headImage = convertView.findViewById(R.id.img_head);
                holder.avatarContainer = convertView.findViewById(R.id.avatarContainer);
                holder.titleText = convertView.findViewById(com.netease.nim.uikit.R.id.tv_title);
                holder.titleLayout = convertView.findViewById(R.id.ll_title);
                holder.circleAvatar = (ImageView)convertView.findViewById(R.id.iv_avatar_circle);
                holder.recommendLayout = convertView.findViewById(R.id.ll_recommand);
                holder.avatarOne = convertView.findViewById(R.id.avatar_1);
                holder.avatarTwo = convertView.findViewById(R.id.avatar_2);
                holder.avatarThree = convertView.findViewById(R.id.avatar_3);
                convertView.setTag(holder);
            } else {
                holder = (RowViewHolder) convertView.getTag();
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return convertView;
            }
            MessageItem item = displayItems.get(position);
            if (item == null) {
                return convertView;
            }
            holder.recommendLayout.setVisibility(View.GONE);
            int unreadCount = item.getUnreadCount();
            // A consult row gets one extra unread while the flag is on, so its badge shows even at
            // 0: a count of 0 becomes 1.
            if (item.getType() == consultType && AppPrefs.isSobotMessageEnabled(MyApplication.getInstance())) {
                unreadCount++;
            }
            if (unreadCount == 0) {
                holder.unreadBadge.setVisibility(View.GONE);
            } else {
                holder.unreadBadge.setVisibility(View.VISIBLE);
            }

            if (item.isShowTitle()) {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.VISIBLE);
                if (item.getTitle() != null) {
                    holder.titleText.setText(item.getTitle());
                }

            } else {
                holder.titleText.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.GONE);
            }
            // 判断是否为聊天消息

            if (item.getType() == 1 && item.getRecentContact() != null) {
                // 针对聊天的样式显示
                holder.portraitPanel.setVisibility(View.VISIBLE);
                // Clears the avatar left by a recycled row; the contact's picture goes into
                // headImage, with a default placeholder.
                holder.avatarView.setImageDrawable(null);
                if (item.getRecentContact().getContactId() != null && getActivity() != null
                        && !getActivity().isFinishing()) {
                    Glide.with(getActivity()).load(item.getAvatar()).placeholder(R.drawable.default_avator).into(holder.headImage);
                    holder.nameText.setText(item.getName());
                }
                holder.contentText.setText(item.getRecentContact().getContent());
                // Custom attachments of type "card" or "image" replace the contact's text with
                // short placeholder labels.
                if (item.getRecentContact().getAttachment() instanceof CustomAttachment) {
                    if ("card".equals(((CustomAttachment) item.getRecentContact().getAttachment()).getType())) {
                        holder.contentText.setText("[名片]");
                    } else if ("image".equals(((CustomAttachment) item.getRecentContact().getAttachment()).getType())) {
                        holder.contentText.setText("[图片消息]");
                    }
                }
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.portraitPanel.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.nameText.setText(item.getName());
                holder.contentText.setText(item.getContent());
                holder.contentText.setVisibility(TextUtils.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
                holder.recommendLayout.setVisibility(View.GONE);

                // Rows with tags, or with a type above 10000, show the tags and a formatted time
                // in place of the arrow.
                if (item.getTags() != null || item.getType() > 10000) {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    showTags(holder.tagLayout, item.getTags());
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(TimeUtils.formatMessageTime(item.getTime()));
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.tagLayout.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);
                }

                // The chat, system and master rows use fixed icons; community rows and any other
                // rows load their avatar URL.
                if (item.getType() == chatType) {
                    holder.avatarView.setImageResource(R.drawable.icon_msg_chat);
                } else if (item.getType() == communityType) {
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load(item.getAvatar())
                                .placeholder(R.drawable.icon_msg_forum).centerCrop().into(holder.avatarView);
                    }
                } else if (item.getType() == systemType) {
                    holder.avatarView.setImageResource(R.drawable.icon_msg_xitongxiaoxi);
                } else if ((item.getType() == masterType) && (item.getMasterRankList() != null) && (item.getMasterRankList().getCurrent() != null) && (item.getMasterRankList().getCurrent().size() > 0)) {
                    holder.avatarView.setImageResource(R.drawable.btn_recommend_master);
                    holder.arrowView.setVisibility(View.GONE);
                    holder.recommendLayout.setVisibility(View.VISIBLE);
                    MasterRankList rankList = item.getMasterRankList();
                    try {
                        Glide.with(getActivity()).load(rankList.getCurrent().get(0).getItems().get(0).getUser().getAvatar()).placeholder(R.drawable.default_avator).into(holder.avatarOne);
                        Glide.with(getActivity()).load(rankList.getCurrent().get(1).getItems().get(0).getUser().getAvatar()).placeholder(R.drawable.default_avator).into(holder.avatarTwo);
                        Glide.with(getActivity()).load(rankList.getCurrent().get(2).getItems().get(0).getUser().getAvatar()).placeholder(R.drawable.default_avator).into(holder.avatarThree);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (getActivity() != null) {
                    Glide.with(getActivity()).load(item.getAvatar())
                            .placeholder(R.drawable.default_avator).into(holder.avatarView);
                }
                holder.portraitPanel.setVisibility(View.GONE);

            }
            return convertView;
        }
    }

    class RecommendAdapter extends RecyclerView.Adapter<RecommendViewHolder> {

        private ArrayList<AccompanyChatItem> items;
        /**
         * Fetches the chat account for a user id and opens the IM chat with the returned "accid"
         * on the UI thread; a loading indicator covers the request.
         */
        private void startChat(String uid) {
            ApiClient.getChatAccount(uid, new ApiCallback<BaseResp>() {

                @Override
                public void onPreExecute() {
                    showLoading("");
                }

                @Override
                public void onComplete(int count, BaseResp resp) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissLoading();
                        ThreadUtils.runOnUiThread(() -> openChatWithAccount(resp));
                    }
                }

                private void openChatWithAccount(BaseResp resp) {
                    IMChatActivity.start(getActivity(), resp.getValue("accid"), fromTag);
                }

                @Override
                public void onException(BirthdayPlusException err) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissLoading();
                        err.printStackTrace();
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public RecommendAdapter() {
        }

        /**
         * Copies the given entries into the adapter's own list, creating it on first use, so later
         * additions to or removals from the reply's list do not reach the adapter.
         */
        public void setItems(List<AccompanyChatItem> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                this.items.clear();
                notifyDataSetChanged();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @NonNull
        public RecommendViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_message_recommend, null, false);
            return new RecommendViewHolder(view);
        }

        public void bindHolder(@NonNull RecommendViewHolder holder, int position) {
            if (position >= items.size()) return;
            AccompanyChatItem item = items.get(position);
            if (item == null) return;
            if (getActivity() == null || getActivity().isFinishing()) return;

            Glide.with(getActivity()).load(item.getAvatar()).centerCrop().dontAnimate().into(holder.avatar);
            holder.nameText.setText(item.getName());
            holder.descText.setText(item.getDesc());
            // Tapping the row opens the user's homepage.
            holder.layout.setOnClickListener((View v) -> onItemClick(item, v));
            // A URI decides the button. Host "voiceaccompany" (case-insensitive) shows the price
            // per minute truncated to whole units, so 12.8 shows as 12; other hosts show a live
            // label, and tapping opens the URI. A null host throws and is caught, and the text
            // from an earlier binding stays.
            if (!TextUtils.isEmpty(item.getUri())) {
                try {
                    String host = Uri.parse(item.getUri()).getHost();
                    if (Objects.requireNonNull(host).equalsIgnoreCase("voiceaccompany")) {
                        holder.priceText.setText(Html.fromHtml("¥" + Double.valueOf(item.getPrice()).intValue() + "/分钟"));
                    } else {
                        holder.priceText.setText("直播中");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                holder.priceText.setOnClickListener((View v) -> onUriClick(item, v));
            } else if (item.getIsFollow() == 1) {
                holder.priceText.setText("咨询");
                holder.priceText.setOnClickListener((View v) -> onConsultClick(item, v));
            } else {
                holder.priceText.setText("关注");
                holder.priceText.setOnClickListener((View v) -> onFollowClick(item, v));
            }
        }

        private void onItemClick(AccompanyChatItem item, View v) {
            openHomepage(item.getUid() + "");
        }

        private void onUriClick(AccompanyChatItem item, View v) {
            BirthdayUtils.openUriWithParams(getActivity(), item.getUri(), fromTag);
        }

        private void onConsultClick(AccompanyChatItem item, View v) {
            startChat(item.getUid() + "");
        }

        private void onFollowClick(AccompanyChatItem item, View v) {
            follow(item);
        }

        @Override
        public int getItemCount() {
            // Valid only after setItems has run; showRecommendFooter calls it right after creating
            // the adapter.
            return items.size();
        }

        public void follow(AccompanyChatItem item) {
            ApiClient.followUser("msgRecommend", "" + item.getUid(), new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                    showLoading("");
                }

                @Override
                public void onComplete(int count, BaseResp resp) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissLoading();
                        // Status "0" marks the entry as followed and redraws, so its button
                        // becomes the consult button; any other status shows the server's message.
                        if ("0".equals(resp.getValue("status"))) {
                            showToast("关注成功");
                            item.setIsFollow(1);
                        } else {
                            showToast(resp.getValue("message"));
                        }
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onException(BirthdayPlusException err) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissLoading();
                        showToast(err.getMessage());
                    }
                }
            });
        }

        private void openHomepage(String uid) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Intent intent = new Intent(getActivity(), HomepageActivity.class);
            intent.putExtra("uid", uid);
            intent.putExtra("r", "msgRecommend");
            startActivity(intent);
        }
    }

    /**
     * Caches the container, avatar, name, description and price views of one recommendation row.
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private CircleImageView avatar;
        private TextView nameText, descText, priceText;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            this.layout = view.findViewById(R.id.ll);
            this.avatar = view.findViewById(R.id.civ);
            this.nameText = view.findViewById(R.id.tv_recommend_name);
            this.descText = view.findViewById(R.id.tv_des);
            this.priceText = view.findViewById(R.id.tv_price);
        }
    }
}
