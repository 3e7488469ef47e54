/*
 * Shows a list of messages in one of two modes, picked from a JSON "intent" query parameter on the
 * launching URI. Mode 0 pulls pages of 15 from the server, and mode 1 reads records stored in
 * preferences. In mode 0 a pull-to-refresh resets both cursors and calls loadMessages for the
 * newest page. After that, onScroll asks for older pages from lastMsgId, with the loading and
 * hasMore flags holding back repeat requests. Both modes share the messages list that
 * MessageAdapter renders, so each change is followed by notifyDataSetChanged. A long click deletes
 * one message, a header button in mode 0 clears all of them, and tapping a row opens its link with
 * the source tag added.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.SysMsgListResp;
import com.telvito.birthdayplus.api.parser.SysMsgListParser;
import com.telvito.birthdayplus.entity.SysMessage;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.SysMessageComparator;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.PullRefreshListView;

import callback.ApiCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemMessageActivity extends BaseActivity implements
        AbsListView.OnScrollListener {

    /**
     * Pull-to-refresh list. Its click positions run one ahead of the index into messages, so the
     * handlers subtract one before using them.
     */
    private PullRefreshListView listView;
    /**
     * Backing list read directly by MessageAdapter. Refresh loads are put at its head and scroll
     * pages are appended at its tail.
     */
    private ArrayList<SysMessage> messages;
    private MessageAdapter adapter;
    /**
     * Index into messages of the last tapped row. It is set before the range check, so it can hold
     * -1.
     */
    private int selectedPosition = 0;
    /**
     * Id of the first message in the latest loadMessages response. A refresh sets it to "" and
     * passes it as the top argument.
     */
    private String firstMsgId;
    /**
     * Paging cursor: the id of the oldest loaded message. A refresh clears it so the next load sets
     * it again, and after that only the scroll paging moves it.
     */
    private String lastMsgId;
    /**
     * 0 shows server messages and 1 shows stored records. It stays 0 when the URI is missing,
     * lacks "type", or fails to parse.
     */
    private int type;
    /**
     * True while the last page came back full. For example, 15 messages gives true and 9 gives
     * false, and an empty refresh response also sets it false.
     */
    private boolean hasMore = true;
    /**
     * Set before a scroll page request and cleared in both of its callbacks, so only one such
     * request runs at a time.
     */
    private boolean loading = false;
    /**
     * Index captured at long-click time and read later by the confirm dialog's callback.
     */
    private int longClickPosition = 0;
    private View emptyView;
    /**
     * Tag that openMessage binds to each link. When an "r" value is given it becomes "<r>...msg".
     */
    private String source = "msg";

    // An empty id deletes all messages, otherwise only the long-clicked one
    private void deleteMessages(final String id) {
        // The local list changes only in onComplete, after the server answers. On an exception the
        // list is left alone and the error text is toasted.
        BirthdayApi.deleteSysMessages(id, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int respcd, BaseResp o) {
                // Nothing to remove when the list is already empty. The single-item branch removes
                // the message whose id matches the confirmed one.
                if (messages == null || messages.size() == 0) {
                    return;
                }
                // The clear button passes null, which TextUtils.isEmpty counts as empty, so it
                // takes the clear-all path.
                if (TextUtils.isEmpty(id)) {
                    messages.clear();
                } else {
                    for (int i = 0; i < messages.size(); i++) {
                        if (id.equals(String.valueOf(messages.get(i).getId()))) {
                            messages.remove(i);
                            break;
                        }
                    }
                    if (messages.size() == 0) {
                        // Removing the last message also clears the stored system message, as the
                        // clear-all button does.
                        AppPrefs.setSystemMessage("");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the layout inflates with it.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_message);
        findViewById(2131299918).setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty);
        // Hidden until a load reports no messages.
        emptyView.setVisibility(View.GONE);

        // For example, intent=%7B%22type%22%3A1%2C%22r%22%3A%22push%22%7D decodes to
        // {"type":1,"r":"push"}. That gives type 1 and source "push...msg".
        Uri uri = getIntent().getData();
        if (uri != null) {
            String intent = uri.getQueryParameter("intent");
            try {
                String json = URLDecoder.decode(intent, "utf-8");
                JSONObject jo = new JSONObject(json);
                if (jo.has("type")) {
                    type = jo.optInt("type", 0);
                }
                if (jo.has("r")) {
                    // An "r" inside the JSON takes priority over an "r" query parameter.
                    source = jo.optString("r") + "..." + source;
                } else if (uri.getQueryParameter("r") != null) {
                    source = uri.getQueryParameter("r") + "..." + source;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (uri.getQueryParameter("r") != null) {
                    source = uri.getQueryParameter("r") + "..." + source;
                }
            }
        }

        if (type == 0) {
            setTitleText("系统消息");
            ImageView clearBtn = (ImageView) findViewById(R.id.btn_right);
            clearBtn.setImageResource(R.mipmap.icon_del_1);
            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils2.showConfirmDialog(
                            SystemMessageActivity.this, "确定要清空消息吗？", new CustomDialog.ButtonClickListener() {
                                @Override
                                public void onClick(int button) {
                                    // Shown at once, before the server confirms the delete.
                                    emptyView.setVisibility(View.VISIBLE);
                                    if (type == 0) {
                                        // The null id selects the clear-all branch of
                                        // deleteMessages. The stored system message is cleared
                                        // here whatever the server answers.
                                        deleteMessages(null);
                                        AppPrefs.setSystemMessage("");
                                    } else if (type == 1) {
                                        messages.clear();
                                        adapter.notifyDataSetChanged();
                                        AppPrefs.setNimMessages(new JSONArray().toString());
                                    }
                                }
                            });
                }
            });

        } else if (type == 1) {
            setTitleText("社区消息");
        }

        listView = (PullRefreshListView) findViewById(R.id.list_refresh);
        messages = new ArrayList<SysMessage>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // For example, list position 3 maps to messages index 2. Position 0 maps to -1 and
                // is ignored by the range check.
                selectedPosition = position - 1;
                if (selectedPosition < 0 || selectedPosition >= messages.size()) {
                    return;
                }
                SysMessage msg = (SysMessage) adapter.getItem(selectedPosition);
                openMessage(msg);
            }

        });
        if (type == 0) {
            listView.setonRefreshListener(new PullRefreshListView.RefreshListener() {

                @Override
                public void onRefresh() {
                    // With top empty and lastMsgId null, the next loadMessages response sets both
                    // cursors afresh.
                    firstMsgId = "";
                    lastMsgId = null;
                    messages.clear();
                    loadMessages(firstMsgId);
                }

            });
        } else if (type == 1) {
            // Mode 1 reads its records once and has no refresh listener. onScroll also skips
            // paging for it.
            loadLocalMessages();
        }

        if (type == 0) {
            // The first mode 0 load starts through the list's refresh only when online. Offline,
            // only a toast appears and the list stays empty.
            if (isNetworkConnected()) {
                listView.startRefresh();
            } else {
                showToast("网络连接失败，请检查网络设置");

            }
        }
        // MessageAdapter reads messages directly, so every change appears after
        // notifyDataSetChanged.
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same one-position offset as the item click. The index is stored in a
                // field because the dialog callback runs later.
                longClickPosition = position - 1;
                if (longClickPosition >= 0 && longClickPosition < messages.size()) {
                    if(messages.size()>0) {
                        DialogUtils2.showConfirmDialog(
                                SystemMessageActivity.this, "确定要删除这条消息吗？", new CustomDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(int button) {
                                        if (type == 0) {
                                            // Mode 0 deletes on the server by id. The list is
                                            // updated in deleteMessages' callback.
                                            deleteMessages(String.valueOf(messages.get(longClickPosition).getId()));
                                        } else if (type == 1) {
                                            // Mode 1 removes the record at once and then rewrites
                                            // the stored JSON array.
                                            messages.remove(longClickPosition);
                                            // Stores the messages left, in the fields the stored
                                            // records carry.
                                            try {
                                                JSONArray left = new JSONArray();
                                                for (SysMessage m : messages) {
                                                    left.put(new JSONObject().put("add_time", m.getTime()).put("title", m.getTitle())
                                                            .put("content", m.getContent()).put("uri", m.getLink()));
                                                }
                                                AppPrefs.setNimMessages(left.toString());
                                            } catch (Exception e) {
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                }
                // Returning true consumes the long click, so the item click handler does not also
                // run.
                return true;
            }
        });
        // Sends the list's scroll events to onScroll, which does the paging.
        listView.setExternalScrollListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doFinish();
    }

    /**
     * When notifications are enabled the activity just finishes. Otherwise it first starts
     * MainFrameActivity in a new task, so the user lands on the main screen.
     */
    public void doFinish() {
        if (MyApplication.getInstance().isNotificationEnabled()) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Parses the stored JSON through SysMsgListParser, sorts it, and puts it at the head of
     * messages. Any exception is swallowed and leaves the list unchanged.
     */
    public void loadLocalMessages() {
        try {
            SysMsgListResp resp = new SysMsgListParser().parse(AppPrefs.getNimMessages());
            ArrayList<SysMessage> msgs = resp.getMessages();
            // SysMessageComparator sets the display order before the records are inserted.
            Collections.sort(msgs, new SysMessageComparator());
            if (msgs != null && msgs.size() != 0) {
                emptyView.setVisibility(View.GONE);
                messages.addAll(0, msgs);
                adapter.notifyDataSetChanged();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    public void loadMessages(String top) {
        // Asks for up to 15 messages, passing top as the second argument. onScroll passes its
        // cursor as the first argument instead.
        BirthdayApi.getSysMessages(null, top, 15, new ApiCallback<SysMsgListResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                // Both outcomes call finishRefresh, so the pull indicator never stays spinning.
                listView.finishRefresh();
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int respcd, SysMsgListResp o) {
                listView.finishRefresh();
                ArrayList<SysMessage> msgs = o.getMessages();
                // An empty response shows the empty view and stops further paging.
                if (msgs == null || msgs.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    hasMore = false;
                    showToast("没有更多记录啦^_*");
                    return;
                }
                emptyView.setVisibility(View.GONE);
                firstMsgId = msgs.get(0).getId();
                // Set only when null, that is, on the first load after a refresh. Later cursor
                // moves come from onScroll.
                if (lastMsgId == null) {
                    lastMsgId = msgs.get(msgs.size() - 1).getId();
                }
                // Prepended, so this page sits above any messages already in the list.
                messages.addAll(0, msgs);
                adapter.notifyDataSetChanged();
                // A full page of 15 means older messages may remain.
                hasMore = msgs.size() == 15;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    // Loads the next older page when the list is scrolled near its end
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        if (type == 1) {
            return;
        }
        // For example, firstVisibleItem 10, visibleItemCount 5 and totalItemCount 16 give
        // 10+5+1=16, which fires. At total 17 it waits for one more row to come into view.
        if (firstVisibleItem + visibleItemCount + 1 == totalItemCount
                && !loading && hasMore) {
            loading = true;
            // Starts from the oldest loaded id with top null, which asks for messages older than
            // those shown.
            BirthdayApi.getSysMessages(lastMsgId, null, 15, new ApiCallback<SysMsgListResp>() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onException(BirthdayPlusException ex) {
                            // Cleared in both callbacks so that a later scroll can request again.
                            loading = false;
                            showToast(ex.getMessage());
                        }

                        @Override
                        public void onComplete(int respcd, SysMsgListResp o) {
                            loading = false;
                            ArrayList<SysMessage> msgs = o.getMessages();
                            if (msgs == null || msgs.size() == 0) {
                                return;
                            }
                            // Moves the cursor to the oldest message of this page. The page is
                            // then appended after the existing rows.
                            lastMsgId = msgs.get(msgs.size() - 1).getId();
                            hasMore = msgs.size() == 15;
                            messages.addAll(msgs);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Renders messages by index. Item ids are simply positions, so they change when a message is
     * removed.
     */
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
            View rowView = convertView;
            MessageViewHolder holder;
            // Inflates and caches the child views once per row view. Recycled rows reuse the
            // holder stored in the tag.
            if (rowView == null) {
                holder = new MessageViewHolder();
                rowView = getLayoutInflater().inflate(R.layout.item_message,
                        null);
                holder.title = (TextView) rowView.findViewById(R.id.title);
                holder.linkIcon = (TextView) rowView.findViewById(R.id.link_icon);
                holder.content = (TextView) rowView.findViewById(R.id.content);
                holder.time = (TextView) rowView.findViewById(R.id.time);
                holder.imageContainer = (LinearLayout) rowView
                        .findViewById(R.id.image_container);
                holder.image = (ImageView) rowView.findViewById(R.id.image);
                holder.divider = rowView.findViewById(R.id.divider);
                rowView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }
            // The divider shows only under the last row.
            holder.divider
                    .setVisibility((position == messages.size() - 1) ? View.VISIBLE
                            : View.GONE);
            SysMessage msg = (SysMessage) getItem(position);
            // The bold title line shows the sender, while getTitle is used below as an image URL.
            holder.title.setText(msg.getSender());
            // Content is rendered as HTML, so markup in messages becomes styled text.
            holder.content.setText(Html.fromHtml(msg.getContent()), TextView.BufferType.SPANNABLE);
            holder.time
                    .setText(msg.getTime() == 0L ? "" : TimeUtils.formatTime(msg
                            .getTime()));
            holder.linkIcon.setVisibility(TextUtils
                    .isEmpty(msg.getLink()) ? View.GONE : View.VISIBLE);
            // A non-empty title is treated as an image URL. A fixed imageView parameter path is
            // appended before Glide loads it.
            if (!TextUtils.isEmpty(msg.getTitle())) {
                holder.imageContainer.setVisibility(View.VISIBLE);
                String url = msg.getTitle() + "?imageView/1/w/140/h/140/q/85/format/jpg";
                Glide.with(SystemMessageActivity.this)
                        .load(url).into(holder.image);
            } else {
                // Reset explicitly because a recycled row may have shown an image before.
                holder.imageContainer.setVisibility(View.GONE);
            }
            return rowView;
        }

    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    static class MessageViewHolder {
        TextView title;
        TextView content;
        TextView time;
        ImageView image;
        View divider;
        LinearLayout imageContainer;
        TextView linkIcon;
    }

    /**
     * Messages with no link or a blank link do nothing. Otherwise the source tag is bound into the
     * link, which is parsed, turned back into a string and handed to BirthdayUtils.openUri.
     */
    private void openMessage(SysMessage message) {
        if (message == null || StringUtils.isBlank(message.getLink())) {
            return;
        }
        String socialLink = message.getLink();
        socialLink = BirthdayUtils.bindSrcToUri(socialLink, source);
        Uri uri = Uri.parse(socialLink);
        String url = uri.toString();
        BirthdayUtils.openUri(this, url);
    }
}
