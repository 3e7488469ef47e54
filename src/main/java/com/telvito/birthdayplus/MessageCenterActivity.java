package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MessageBoxResp;
import com.telvito.birthdayplus.entity.MessageBox;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.forum.BoxTag;

public class MessageCenterActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private PullRefreshListView listView;
    private MessageAdapter adapter;
    private int selectedIndex = 0;
    String pageName = "MessageCenterActivity";
    private long latestId;
    private long oldestId;
    private boolean hasMore = true;
    private boolean loading = false;
    private ArrayList<MessageBox> messages;
    private HashMap<String, MessageBox> messageMap;
    private int entryType;

    private MessageBox consultMessage;
    private MessageBox communityMessage;
    private MessageBox chatMessage;


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Redraws the rows on return, so badges reflect the current unread counts and settings.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 23446 must match the request code openMessage passes to handUri. A result from that
        // screen then refreshes from the newest known time.
        if (requestCode == 23446 && resultCode == RESULT_OK) {
            loadMessages(latestId, 0);
        }
    }

    public void doFinish() {
        // With notifications disabled, the main screen is started before this one finishes.
        if (!MyApplication.getInstance().isNotificationEnabled()) {
            Intent intent = new Intent();
            intent.setClass(this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            finish();
        } else
            finish();
    }

    private String source = "msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        listView = (PullRefreshListView) this.findViewById(R.id.listView);
        entryType = getIntent().getIntExtra("entry", 0);
        if (getIntent().getStringExtra("r") != null) {
            // The "r" values are prefixed in turn. For example, extra "push" plus intent JSON "r"
            // of "j" gives "j...push...msg". The URI query is read only when the JSON has no "r".
            source = getIntent().getStringExtra("r") + "..." + source;
        }
        JSONObject json = getIntentJson();
        if (json != null && json.has("r")) {
            source = json.optString("r") + "..." + source;
        } else {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getQueryParameter("r") != null) {
                source = uri.getQueryParameter("r") + "..." + source;
            }
        }

        if (StringUtils.isBlank(getIntent().getStringExtra("from"))) {
            HashMap<String, String> eventParams = new HashMap<>();
            eventParams.put("type", "systemMessage");
            AppConfig.logUmengEventMap(getApplicationContext(), "RemoteNotification", eventParams);
        }

        setTitleByEntry();
        messageMap = new HashMap<String, MessageBox>();
        messages = new ArrayList<MessageBox>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position is shifted down by one before indexing the adapter. A click
                // that maps to -1 would fail in getItem.
                selectedIndex = position - 1;
                MessageBox item = (MessageBox) adapter.getItem(selectedIndex);
                item.setUnreadCount(0);
                adapter.notifyDataSetChanged();

                // The chat entry opens its screen directly and clears notice 11. It has no
                // subtitle URI to hand off.
                if (item.getType() == 1011) {
                    MyApplication.getInstance().clearNotice(11);
                    Intent intent = new Intent(MessageCenterActivity.this, ChatMessageActivity.class);
                    intent.putExtra("r", source);
                    startActivity(intent);
                } else if (item.getType() == 1010) {
                    // Resetting the forum dot count here also clears the community unread count,
                    // since addCommunityEntry reads its count from it.
                    AppUtils2.setForumDotCount(MessageCenterActivity.this, 0);
                    openMessage(item);
                } else {
                    openMessage(item);
                }
            }
        });
        listView.setonRefreshListener(new PullRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // 在此加载顶部数据
                loadMessages(latestId, 0);
            }
        });
        listView.setExternalScrollListener(this);
        if (isNetworkConnected()) {
            listView.startRefresh();
        } else {
            showToast("网络连接失败，请检查网络设置");
        }
        //进入系统通知清除点数
        MyApplication.getInstance().clearNotice(1);
        MyApplication.getInstance().clearNotice(10);

        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        syncUserInfo();
    }

    private void renderTags(LinearLayout tagContainer, ArrayList<BoxTag> boxTags) {
        // Rows are recycled, so old tags must be removed before new ones are added.
        tagContainer.removeAllViews();
        if (boxTags == null) return;
        for (BoxTag boxTag : boxTags) {
            final TextView tagView = new TextView(this);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            tagView.setPadding(3, 0, 3, 0);
            tagView.setText(boxTag.getName());
            tagView.setTextColor(Color.WHITE);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            // Forces full opacity whatever alpha the tag color carries. For example, 0x3366cc
            // becomes 0xff3366cc.
            tagView.setBackgroundColor(boxTag.getColor() | 0xff000000);
            tagContainer.addView(tagView, params);
        }
    }

    private void syncUserInfo() {
        if (MyApplication.getInstance().isAccountBound()) {
            BirthdayApi.getMissChat(null);
        }
    }

    static class MessageViewHolder {
        TextView titleView, contentView, timeView, badgeView;
        LinearLayout tagContainer;
        ImageView avatarView, statusIcon;
        FrameLayout extraContainer;
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View resize = null;
            MessageViewHolder holder;
            if (convertView == null) {
                holder = new MessageViewHolder();
                resize = getLayoutInflater().inflate(R.layout.item_message,
                        null);
                holder.titleView = (TextView) resize
                        .findViewById(R.id.title);
                holder.contentView = (TextView) resize
                        .findViewById(R.id.content);
                holder.timeView = (TextView) resize
                        .findViewById(R.id.time);
                holder.tagContainer = (LinearLayout) resize.findViewById(R.id.tag_container);
                holder.avatarView = (ImageView) resize
                        .findViewById(R.id.avatar);
                holder.badgeView = (TextView) resize
                        .findViewById(R.id.badge);
                holder.statusIcon = (ImageView) resize.findViewById(R.id.statusIcon);
                holder.extraContainer = (FrameLayout) resize.findViewById(R.id.right_view_holder);
                resize.setTag(holder);

            } else {
                holder = (MessageViewHolder) convertView.getTag();
                resize = convertView;
            }
            MessageBox messageBox = messages.get(position);
            holder.titleView.setText(messageBox.getTitle());
            holder.contentView.setText(messageBox.getContent());
            holder.contentView.setVisibility(TextUtils.isEmpty(messageBox.getContent()) ? View.GONE : View.VISIBLE);
            // A box with no tags and a type of 10000 or less is drawn as a system message. It gets
            // a status icon but no tags and no time.
            if (messageBox.getMessages() == null && messageBox.getType() <= 10000) { //系统消息
                holder.statusIcon.setVisibility(View.VISIBLE);
                holder.tagContainer.setVisibility(View.GONE);
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
                holder.tagContainer.setVisibility(View.VISIBLE);
                renderTags(holder.tagContainer, messageBox.getMessages());
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(TimeUtils.formatTime(messageBox.getTime()));
            }
            int unreadCount = messageBox.getUnreadCount();
            // The consult entry gets one extra unread when the Sobot setting is on, so its badge
            // shows even at a count of zero.
            if (messageBox.getType() == 1009) {
                if (AppUtils2.isSobotMessageEnabled(MyApplication.getInstance()))
                    unreadCount++;
            }
            if (unreadCount == 0)
                holder.badgeView.setVisibility(View.GONE);
            else
                holder.badgeView.setVisibility(View.VISIBLE);
            if (messageBox.getType() == 1011) {
                holder.avatarView.setImageResource(R.mipmap.icon_chat_msg);
            } else if (messageBox.getType() == 1010) {
                ((RequestBuilder) Glide.with(MessageCenterActivity.this).load(messageBox.getIcon()).placeholder(R.mipmap.logo_aurora)).into(holder.avatarView);
            } else {
                ((RequestBuilder) Glide.with(MessageCenterActivity.this).load(messageBox.getIcon() + "?imageView/1/w/140/h/140/q/85/format/jpg").placeholder(R.drawable.default_avator)).into(holder.avatarView);
            }
            holder.extraContainer.setVisibility(View.GONE);
            return resize;
        }
    }

    /**
     * Entries are keyed by their type, so each type shows only once and a newer box replaces the
     * older one of the same type. The parameter hides the field of the same name; the field is
     * rebuilt here from the map.
     */
    private void mergeMessages(ArrayList<MessageBox> messages) {
        for (MessageBox item : messages) {
            messageMap.put(String.valueOf(item.getType()), item);
        }
        this.messages = new ArrayList<MessageBox>(messageMap.values());
        Collections.sort(this.messages);
        // get(0) needs a non-empty map. The refresh path always adds the chat entry and the scroll
        // path returns early on an empty page, so every call brings at least one entry.
        latestId = this.messages.get(0).getTime();
        oldestId = this.messages.get(this.messages.size() - 1).getTime();
        adapter.notifyDataSetChanged();
    }

    private void addConsultEntry(ArrayList<MessageBox> messages) {
        if (consultMessage == null) {
            consultMessage = new MessageBox();
            consultMessage.setType(1009);
            consultMessage.setTitle("咨询消息");
            consultMessage.setContent("商店咨询回复");
            consultMessage.setSubtitle("birthdayplus://consultgoodsmsg");
            consultMessage.setIcon("http://static.messages.example/uploads/icon/msgbox/consult.png");
        }
        // The entry is built once even when the setting is off. It is only added to the list when
        // the setting is on.
        if (!AppUtils2.isSobotMessageEnabled(getApplicationContext()))
            return;
        // Skips adding it a second time when it is already in the incoming list.
        if (messages.contains(consultMessage))
            return;
        messages.add(consultMessage);
    }

    private void addCommunityEntry(ArrayList<MessageBox> messages) {
        if (communityMessage == null) {
            communityMessage = new MessageBox();
            communityMessage.setType(1010);
            communityMessage.setContent("您有新的社区消息");
            communityMessage.setSubtitle("birthdayplus://systemmsg?intent={\"type\":\"1\"}");
            String nimAccountInfo = AppUtils2.getDataString(AppUtils2.getNimAccount());
            // If the stored account JSON fails to parse, the title and icon stay unset, and the
            // "社区消息" default applies only when nothing is stored.
            if (!TextUtils.isEmpty(nimAccountInfo)) {
                try {
                    JSONObject json = new JSONObject(nimAccountInfo);
                    communityMessage.setTitle(json.optString("name"));
                    communityMessage.setIcon(json.optString("icon"));
                } catch (Exception ignored) {
                }
            } else {
                communityMessage.setTitle("社区消息");
            }
        }
        try {
            String nimMessages = AppUtils2.getNimMessages();
            JSONArray jsonArray = new JSONArray(nimMessages);
            // The community entry is listed only when the stored message array is non-empty. A
            // parse failure leaves it out silently.
            if (jsonArray.length() > 0) {
                communityMessage.setUnreadCount(AppUtils2.getForumDotCount(this));
                messages.add(communityMessage);
            }
        } catch (Exception ignored) {
            ignored.getMessage();
        }
    }

    private void addChatEntry(ArrayList<MessageBox> messages) {
        if (chatMessage == null) {
            chatMessage = new MessageBox();
            chatMessage.setType(1011);
            chatMessage.setTitle("聊天信息");
            // The unread count is read only when the entry is first built. Later notices do not
            // update it here.
            chatMessage.setUnreadCount(MyApplication.getInstance().getNoticeCount(11));
        }
        // Always added, which keeps every refresh result non-empty for mergeMessages.
        messages.add(chatMessage);
    }

    public void loadMessages(long latestId, long oldestId) {
        // Passing oldestId 0 asks for the newest boxes. The scroll path instead passes 0 as
        // latestId and the oldest time to page backwards.
        BirthdayApi.fetchMessageBox(latestId, oldestId, 15, entryType, new ApiCallback<MessageBoxResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                listView.finishRefresh();
                showToast(exception.getMessage());
            }

            @Override
            public void onComplete(int requestCode, MessageBoxResp result) {
                listView.finishRefresh();
                ArrayList<MessageBox> messages = result.getBoxes();
                if (messages == null)
                    messages = new ArrayList<MessageBox>();
                addConsultEntry(messages);
                addCommunityEntry(messages);
                addChatEntry(messages);
                mergeMessages(messages);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 滑动到最后一行
        if (firstVisibleItem + visibleItemCount + 1 == totalItemCount) {
            // 如果当前不是正在加载状态，可以进行加载
            if (!loading && hasMore) {
                // 将状态更改为正在加载
                loading = true;
                // 开始加载数据

                BirthdayApi.fetchMessageBox(0, oldestId, 15, entryType, new ApiCallback<MessageBoxResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        loading = false;
                        // 加载完后，描绘ui
                        showToast(exception.getMessage());
                    }

                    @Override
                    public void onComplete(int requestCode, MessageBoxResp result) {
                        // 加载完后，描绘ui
                        loading = false;
                        ArrayList<MessageBox> messages = result.getBoxes();
                        if (messages == null || messages.size() == 0) {
                            // An empty page ends paging and skips mergeMessages, whose get(0)
                            // needs at least one entry.
                            hasMore = false;
                            return;
                        }
                        mergeMessages(messages);
                        // A full page of 15, matching the requested size, means more may follow. A
                        // shorter page ends paging.
                        hasMore = messages.size() == 15;
                    }
                });
            }

        }
    }

    private void openMessage(MessageBox item) {
        new Intent();
        item.setUnreadCount(0);
        // Entries without a subtitle are only marked read and open nothing.
        if (!TextUtils.isEmpty(item.getSubtitle())) {
            AppConfig.handUri(23446, MessageCenterActivity.this, AppConfig.bindSrcToUri(item.getSubtitle(), source));
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            doFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setTitleByEntry() {
        if (entryType == 1) {
            setActionBarTitle("聊天列表");
        } else if (entryType == 2) {
            setActionBarTitle("私信");
        } else {
            setActionBarTitle("我的消息");
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }
}
