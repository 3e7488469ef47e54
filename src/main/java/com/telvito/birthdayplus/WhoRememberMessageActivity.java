/*
 * Lists the messages about who recorded the user's birthday, in pages of 15, and lets the user act
 * on them. A pull to refresh clears the list and loads the first page, which is inserted at the
 * front and sets the newestId and oldestId cursors. Scrolling near the end loads the page after
 * oldestId and appends it, with loading and hasMore keeping to one request at a time and stopping
 * after a short page. Rows of type 1 can be agreed to in place or answered in RequestNameActivity,
 * whose result updates the message status. A long press deletes one message and the menu clears
 * them all, each changing the local list only after the server replies 200.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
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
import com.telvito.birthdayplus.entity.RememberMsgEntityListResp;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.view.PullRefreshListView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;

import app.forum.RememberMsgEntity;

public class WhoRememberMessageActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Backs the adapter; loaded pages, deletes and status changes all edit this list, and the
     * adapter is then notified.
     */
    private ArrayList<RememberMsgEntity> messages;
    private PullRefreshListView listView;
    View emptyView;
    private MessageAdapter adapter;
    /**
     * Id of the first item of the latest refresh page; onRefresh resets it to 0 before loading.
     */
    private int newestId;
    /**
     * Cursor for loading older pages; a refresh sets it from the last item of its page, and each
     * appended page moves it to that page's last item.
     */
    private int oldestId;
    /**
     * Cleared when a page comes back empty or shorter than 15, which stops onScroll from
     * requesting more.
     */
    private boolean hasMore = true;
    /**
     * Set while an older page is in flight, so that repeated onScroll calls do not send
     * duplicates.
     */
    private boolean loading = false;
    /**
     * Message index of the last long-pressed row, read when the delete is confirmed.
     */
    private int longPressPosition = 0;

    class AgreeClickListener implements View.OnClickListener {
        ViewHolder holder;
        int position;

        /**
         * Despite the field name, the second value is the message id, and it is sent to the server
         * as is.
         */
        AgreeClickListener(ViewHolder viewHolder, int msgId) {
            this.holder = viewHolder;
            this.position = msgId;
        }

        public void onClick(View view) {
            WhoRememberMessageActivity.this.agreeRequest(this.holder, this.position);
        }
    }

    private void agreeRequest(ViewHolder viewHolder, int msgId) {
        // Status 3 is sent as the new status; it is the same value getView draws as agreed.
        BirthdayApi.setFollowerStatus(msgId, 3, new ApiCallback<BaseResp>() {
            public void onPreExecute() {
            }

            public void onComplete(int code, BaseResp baseResp) {
                if (code == 200) {
                    // The held row views are changed straight away, and the entity status is set
                    // so that later getView calls redraw the row in the agreed state.
                    viewHolder.actionView.setTextColor(WhoRememberMessageActivity.this.getResources().getColor(R.color.grey));
                    viewHolder.actionView.setText("已同意");
                    viewHolder.actionView.setClickable(false);
                    viewHolder.containerView.setClickable(false);
                    viewHolder.containerView.setOnClickListener((View.OnClickListener) null);
                    // Every entity with the matching id is updated, not just the first.
                    for (RememberMsgEntity entity : WhoRememberMessageActivity.this.messages) {
                        if (entity.getId() == msgId) {
                            entity.setStatus(3);
                        }
                    }
                    WhoRememberMessageActivity.this.adapter.notifyDataSetChanged();
                    return;
                }
                // Any code other than 200 leaves the row and the data unchanged.
                WhoRememberMessageActivity.this.showToast("出错了！请再试一次");
            }

            public void onException(BirthdayPlusException birthdayPlusException) {
                WhoRememberMessageActivity.this.showToast(birthdayPlusException.getMessage());
            }
        });
    }

    class ReplyClickListener implements View.OnClickListener {
        int requestId;
        String message;

        ReplyClickListener(String message, int requestId) {
            this.message = message;
            this.requestId = requestId;
        }

        public void onClick(View view) {
            Intent intent = new Intent(WhoRememberMessageActivity.this, RequestNameActivity.class);
            intent.putExtra("msg", this.message);
            intent.putExtra("id", this.requestId);
            // Request code 17 routes the returned id and status to onActivityResult.
            WhoRememberMessageActivity.this.startActivityForResult(intent, 17);
        }
    }

    class ViewHolder {
        TextView titleView;
        TextView timeView;
        ImageView avatarView;
        TextView contentView;
        TextView actionView;
        LinearLayout containerView;
        /**
         * The button's original text and background from the layout, kept so that a recycled row
         * can be restored after showing another state.
         */
        CharSequence actionText;
        Drawable actionBackground;

        ViewHolder() {
        }
    }

    class MessageAdapter extends BaseAdapter {
        MessageAdapter() {
        }

        public void addMessages(ArrayList<RememberMsgEntity> arrayList) {
            // Appends at the end; loadMessages instead inserts pages at the front.
            WhoRememberMessageActivity.this.messages.addAll(arrayList);
            notifyDataSetChanged();
        }

        public int getCount() {
            return WhoRememberMessageActivity.this.messages.size();
        }

        public long getItemId(int i) {
            // Ids are the positions, not message ids.
            return (long) i;
        }

        public Object getItem(int i) {
            return WhoRememberMessageActivity.this.messages.get(i);
        }

        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View rowView;
            // Rows are inflated once and reused through the tag, so every branch below has to
            // reset what an earlier message may have set.
            if (view == null) {
                ViewHolder newHolder = new ViewHolder();
                rowView = WhoRememberMessageActivity.this.getLayoutInflater().inflate(R.layout.remember_list_item, (ViewGroup) null);
                newHolder.contentView = (TextView) rowView.findViewById(R.id.content);
                newHolder.timeView = (TextView) rowView.findViewById(R.id.time);
                newHolder.avatarView = (ImageView) rowView.findViewById(R.id.avatar);
                newHolder.titleView = (TextView) rowView.findViewById(R.id.title);
                newHolder.actionView = (TextView) rowView.findViewById(R.id.commit_button);
                newHolder.actionText = newHolder.actionView.getText();
                newHolder.actionBackground = newHolder.actionView.getBackground();
                newHolder.containerView = (LinearLayout) rowView.findViewById(R.id.remember_item_container);
                rowView.setTag(newHolder);
                viewHolder = newHolder;
            } else {
                viewHolder = (ViewHolder) view.getTag();
                rowView = view;
            }
            RememberMsgEntity rememberMsgEntity = WhoRememberMessageActivity.this.messages.get(position);
            if (rememberMsgEntity.getType() == 1) {
                viewHolder.titleView.setText("询问我的身份");
                // Statuses 0 and 1 are treated alike as still pending an answer.
                if (rememberMsgEntity.getStatus() == 0 || rememberMsgEntity.getStatus() == 1) {
                    viewHolder.actionView.setBackgroundResource(R.drawable.green_btn);
                    viewHolder.actionView.setTextColor(WhoRememberMessageActivity.this.getResources().getColor(R.color.white));
                    viewHolder.actionView.setText(viewHolder.actionText);
                    viewHolder.actionView.setOnClickListener(new AgreeClickListener(viewHolder, rememberMsgEntity.getId()));
                    // setOnClickListener also makes the container clickable again after a recycled
                    // row had clicking turned off.
                    viewHolder.containerView.setOnClickListener(new ReplyClickListener(rememberMsgEntity.getMessage(), rememberMsgEntity.getId()));
                    // Pending rows are kept to 2 lines, answered ones show up to 10, and rows of
                    // other types show 3.
                    viewHolder.contentView.setMaxLines(2);
                } else if (rememberMsgEntity.getStatus() == 3) {
                    viewHolder.actionView.setTextColor(WhoRememberMessageActivity.this.getResources().getColor(R.color.grey));
                    // Puts back the layout's original background in place of the green one a
                    // pending row may have set.
                    viewHolder.actionView.setBackgroundDrawable(viewHolder.actionBackground);
                    viewHolder.actionView.setOnClickListener((View.OnClickListener) null);
                    viewHolder.actionView.setText("已同意");
                    viewHolder.containerView.setClickable(false);
                    viewHolder.contentView.setMaxLines(10);
                } else if (rememberMsgEntity.getStatus() == 4) {
                    viewHolder.actionView.setTextColor(WhoRememberMessageActivity.this.getResources().getColor(R.color.grey));
                    viewHolder.actionView.setBackgroundDrawable(viewHolder.actionBackground);
                    viewHolder.actionView.setOnClickListener((View.OnClickListener) null);
                    viewHolder.actionView.setText("已拒绝");
                    viewHolder.containerView.setClickable(false);
                    viewHolder.contentView.setMaxLines(10);
                }
                viewHolder.actionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.titleView.setText("询问Ta的身份");
                viewHolder.actionView.setVisibility(View.GONE);
                viewHolder.containerView.setClickable(false);
                viewHolder.contentView.setMaxLines(3);
            }
            viewHolder.timeView.setText(TimeUtils.formatTime(rememberMsgEntity.getTime()));
            viewHolder.contentView.setText(rememberMsgEntity.getMessage());
            Glide.with(WhoRememberMessageActivity.this).load(rememberMsgEntity.getAvatar()).placeholder(R.drawable.default_avator).into(viewHolder.avatarView);
            return rowView;
        }
    }

    public void loadMessages(int oldestCursor, int newestCursor) {
        BirthdayApi.getFollowerMessages(oldestCursor, newestCursor, 15, new ApiCallback<RememberMsgEntityListResp>() {
            public void onPreExecute() {
            }

            public void onComplete(int i, RememberMsgEntityListResp rememberMsgEntityListResp) {
                // The refresh indicator is stopped before the page is checked, whatever it holds.
                WhoRememberMessageActivity.this.listView.finishRefresh();
                ArrayList items = rememberMsgEntityListResp.getMessages();
                // An empty or missing page shows the empty view and stops paging; the list already
                // cleared by onRefresh stays empty.
                if (items == null || items.size() <= 0) {
                    WhoRememberMessageActivity.this.hasMore = false;
                    WhoRememberMessageActivity.this.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                WhoRememberMessageActivity.this.emptyView.setVisibility(View.GONE);
                // The page goes in front of what is loaded. Example: a page of 15 with ids 120
                // first and 106 last gives newestId 120, oldestId 106 (oldestId was 0 after the
                // refresh) and hasMore true; a page of 9 leaves hasMore false.
                WhoRememberMessageActivity.this.messages.addAll(0, items);
                WhoRememberMessageActivity.this.newestId = ((RememberMsgEntity) items.get(0)).getId();
                if (WhoRememberMessageActivity.this.oldestId == 0) {
                    WhoRememberMessageActivity.this.oldestId = ((RememberMsgEntity) items.get(items.size() - 1)).getId();
                }
                WhoRememberMessageActivity.this.adapter.notifyDataSetChanged();
                // a full page of 15 means more may follow
                WhoRememberMessageActivity.this.hasMore = items.size() == 15;
            }

            public void onException(BirthdayPlusException birthdayPlusException) {
                WhoRememberMessageActivity.this.listView.finishRefresh();
                // A failed load also shows the empty view; hasMore is left as it was.
                WhoRememberMessageActivity.this.emptyView.setVisibility(View.VISIBLE);
                WhoRememberMessageActivity.this.showToast(birthdayPlusException.getMessage());
            }
        });
    }

    // an empty id clears all messages, otherwise only the long-pressed one is removed
    private void deleteMessage(final String msgId) {
        // The id is passed as text; the clear action passes null, which TextUtils.isEmpty treats
        // as empty.
        BirthdayApi.deleteFollowerMessages(msgId, new ApiCallback<BaseResp>() {
            public void onPreExecute() {
            }

            // The list changes only after the server call completes with 200; any other code or
            // an exception removes nothing. The message is found again by its id at this moment.
            public void onComplete(int code, BaseResp baseResp) {
                if (code != 200) {
                    WhoRememberMessageActivity.this.showToast("出错了！请再试一次");
                    return;
                }
                if (TextUtils.isEmpty(msgId)) {
                    WhoRememberMessageActivity.this.messages.clear();
                } else {
                    Iterator<RememberMsgEntity> it = WhoRememberMessageActivity.this.messages.iterator();
                    while (it.hasNext()) {
                        // Ids are compared as text, so "42" matches a message whose id is 42.
                        if (String.valueOf(it.next().getId()).equals(msgId)) {
                            it.remove();
                        }
                    }
                }
                WhoRememberMessageActivity.this.adapter.notifyDataSetChanged();
            }

            public void onException(BirthdayPlusException birthdayPlusException) {
                WhoRememberMessageActivity.this.showToast(birthdayPlusException.getMessage());
            }
        });
    }

    public void doFinish() {
        // When notifications are enabled the screen just closes; otherwise MainFrameActivity is
        // started in a new task before closing.
        if (MyApplication.getInstance().isNotificationEnabled()) {
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
        finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 17 comes from ReplyClickListener, and only RESULT_OK is handled. A
        // returned status of 0 is skipped; otherwise every message with the returned id takes the
        // new status.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            // Both extras default to 0, so a missing status leaves every message unchanged.
            this.resultId = intent.getIntExtra("id", 0);
            this.resultStatus = intent.getIntExtra("status", 0);
            new StringBuilder().append("resultId: ").append(this.resultId).append("resultStatus: ").append(this.resultStatus);
            if (this.messages != null && this.messages.size() != 0) {
                Iterator it = this.messages.iterator();
                while (it.hasNext()) {
                    RememberMsgEntity rememberMsgEntity = (RememberMsgEntity) it.next();
                    if (rememberMsgEntity.getId() == this.resultId && this.resultStatus != 0) {
                        rememberMsgEntity.setStatus(this.resultStatus);
                    }
                }
                if (this.adapter != null && this.listView != null) {
                    this.adapter.notifyDataSetChanged();
                    // Scrolls back to the first visible row recorded by onScroll, so the list does
                    // not jump after the redraw.
                    this.listView.setSelection(this.firstVisible);
                }
            }
        }
    }

    private int resultId;
    private int resultStatus;

    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so when notifications are off MainFrameActivity is
        // still started.
        doFinish();
    }

    protected void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate and setContentView for the inflated views to
        // use it.
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(bundle);
        setContentView(R.layout.who_remember_ta_message_activity);
        this.emptyView = findViewById(R.id.empty_view);
        setTitle("谁记了我的生日");
        // Created before the adapter, which reads this list for every count and row.
        this.messages = new ArrayList<>();
        this.listView = (PullRefreshListView) findViewById(R.id.message_listview);
        this.listView.setonRefreshListener(new PullRefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh drops every loaded message and resets newestId and oldestId, so the
                // request starts again from 0.
                WhoRememberMessageActivity.this.newestId = 0;
                WhoRememberMessageActivity.this.oldestId = 0;
                WhoRememberMessageActivity.this.messages.clear();
                WhoRememberMessageActivity.this.adapter.notifyDataSetChanged();
                // newestId was set to 0 just above, so this call is loadMessages(0, 0).
                WhoRememberMessageActivity.this.loadMessages(0, WhoRememberMessageActivity.this.newestId);
            }
        });
        this.adapter = new MessageAdapter();
        this.listView.setAdapter(this.adapter);
        // The activity receives scroll events through the list's own hook and uses them for
        // paging.
        this.listView.setExternalScrollListener(this);
        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // list positions are one ahead of the message indexes
                WhoRememberMessageActivity.this.longPressPosition = position - 1;
                // Presses outside the message range, for example on the first position, open no
                // dialog.
                if (WhoRememberMessageActivity.this.longPressPosition < 0 || WhoRememberMessageActivity.this.longPressPosition >= WhoRememberMessageActivity.this.messages.size()) {
                    return false;
                }
                DialogUtils2.showConfirmDialog(WhoRememberMessageActivity.this, "确定要删除这条消息吗？", new AlertDialogs.ButtonClickListener() {
                    public void onClick(int i) {
                        // The message is looked up at confirm time through longPressPosition, and
                        // its id is passed to deleteMessage.
                        WhoRememberMessageActivity.this.deleteMessage(String.valueOf(((RememberMsgEntity) WhoRememberMessageActivity.this.messages.get(WhoRememberMessageActivity.this.longPressPosition)).getId()));
                    }
                });
                // The long press is not consumed, whether or not the dialog was shown.
                return false;
            }
        });
        if (isNetworkAvailable()) {
            this.listView.startRefresh();
        } else {
            showToast("网络连接失败，请检查网络设置");
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 0 is the one onOptionsItemSelected matches for clearing.
        menu.add(0, 0, 0, "清空").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 0) {
            DialogUtils2.showConfirmDialog(this, "确定要清空消息吗？", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int i) {
                    // The empty view is shown as soon as the user confirms, before the server
                    // answers.
                    WhoRememberMessageActivity.this.emptyView.setVisibility(View.VISIBLE);
                    WhoRememberMessageActivity.this.deleteMessage((String) null);
                }
            });
        } else if (menuItem.getItemId() == 16908332) {
            doFinish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private int firstVisible;

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded on every call so that onActivityResult can restore the position.
        this.firstVisible = firstVisibleItem;
        // Fires when the last visible row is one before the end. Example: first 5, visible 9,
        // total 15 gives 5 + 9 + 1 = 15, so the next page is requested if none is loading and more
        // may exist.
        if (firstVisibleItem + visibleItemCount + 1 == totalItemCount && !this.loading && this.hasMore) {
            this.loading = true;
            // Asks for the page after oldestId with 0 as the newest cursor, 15 items at most.
            BirthdayApi.getFollowerMessages(this.oldestId, 0, 15, new ApiCallback<RememberMsgEntityListResp>() {
                public void onPreExecute() {
                }

                public void onComplete(int i, RememberMsgEntityListResp rememberMsgEntityListResp) {
                    WhoRememberMessageActivity.this.loading = false;
                    ArrayList items = rememberMsgEntityListResp.getMessages();
                    if (items == null || items.size() == 0) {
                        // An empty page ends paging; loading was already cleared above, so a
                        // refresh can enable it again.
                        WhoRememberMessageActivity.this.hasMore = false;
                        return;
                    }
                    // The last item of the appended page becomes the cursor for the next request.
                    WhoRememberMessageActivity.this.oldestId = ((RememberMsgEntity) items.get(items.size() - 1)).getId();
                    WhoRememberMessageActivity.this.hasMore = items.size() == 15;
                    WhoRememberMessageActivity.this.adapter.addMessages(items);
                }

                public void onException(BirthdayPlusException birthdayPlusException) {
                    // Clearing loading while hasMore stays set lets the next scroll near the end
                    // try again.
                    WhoRememberMessageActivity.this.loading = false;
                    WhoRememberMessageActivity.this.showToast(birthdayPlusException.getMessage());
                }
            });
        }
    }

    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
