/*
 * Lists birthday messages from BirthdayApi in pages of 15 and lets the user act on, open or delete
 * them. Pull-to-refresh clears the list and cursors and calls loadBirthMessages, which fills
 * messages and sets firstId and lastId. Scrolling near the end then requests the page after lastId
 * and appends it, gated by loading and hasMore. messages is the only data source for
 * MessageAdapter, so each change to it is followed by notifyDataSetChanged. Row buttons change a
 * pending message's status on the server and then locally, long-click and the menu delete one or
 * all messages, and back and home both end in doFinish.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.NewBirthListResp;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.BirthMessage;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import callback.ApiCallback;

import java.util.ArrayList;

import app.buddies.BuddiesHelper;

public class BirthdayMsgActivity extends BaseActivity implements AbsListView.OnScrollListener {
    private PullRefreshListView listView;
    private MessageAdapter adapter;
    /**
     * Source id of the first message from the latest refresh. A refresh resets it to 0 before
     * passing it as the max argument, so that request always sends 0.
     */
    private int firstId;
    /**
     * Cursor for scroll paging. A refresh resets it and sets it from the last item of its result,
     * and each scroll page advances it to its own last item.
     */
    private int lastId;
    /**
     * Backing list for MessageAdapter. Refresh clears it, refresh and scroll paging add to it, and
     * deleteMessage removes from it.
     */
    private ArrayList<BirthMessage> messages;
    private View emptyView;
    /**
     * Adapter index of the last tapped row. It is written on each tap but read only inside that
     * same tap.
     */
    private int selectedPosition = 0;
    /**
     * Starts true so the first scroll can page. A short or empty page sets it false, and only a
     * later full page turns it back on.
     */
    private boolean hasMore = true;
    /**
     * Set only by scroll paging, so that only one page request runs at a time. Refreshes do not
     * use it.
     */
    private boolean loading = false;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    String pageName = "BirthdayMsgActivity";
    /**
     * Adapter index chosen by the latest long click. The confirm dialog reads it later.
     */
    private int pendingDeletePosition = 0;

    /**
     * Shared by every row's action button. The message comes from the view tag set in getView, so
     * a recycled row acts on the message it currently shows.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            BirthMessage msg = (BirthMessage) v.getTag();
            // Only pending messages (status 0 or 1) react, and the button on any other row does
            // nothing. A type 4 message is accepted with status 2, and any other type is answered
            // with status 3.
            if (msg.getStatus() == 0 || msg.getStatus() == 1) {
                if (msg.getType() == 4) {
                    acceptBirthday(msg, 2);
                } else {
                    updateStatus(msg, 3);
                }
            }
        }
    };

    // An empty id clears all messages; otherwise only the message with that id is removed.
    private void deleteMessage(final String id) {
        BirthdayApi.deleteBirthMessage(id, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                // The error text is handed to openUri, and the list is left unchanged.
                BirthdayMsgActivity.this.openUri(ex.getMessage());
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BaseResp content) {
                // TextUtils.isEmpty is true for null, so the clear-all call deleteMessage(null)
                // takes this branch.
                if (TextUtils.isEmpty(id)) {
                    messages.clear();
                } else {
                    // Removes by id, since the list may have changed before the reply arrives.
                    for (int i = 0; i < messages.size(); i++) {
                        // Ids are compared as strings, matching the String.valueOf form built by
                        // the long-click dialog. Only the first match is removed.
                        if (id.equals(String.valueOf(messages.get(i).getSourceId()))) {
                            messages.remove(i);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Only messages with status 2 open the detail screen, which receives the converted Person, its
     * uuid and hideEdit set to true.
     */
    private void openDetail(BirthMessage msg) {
        if (2 != msg.getStatus()) {
            return;
        }
        Person person = msg.toPerson();
        Intent toDetail = new Intent();
        toDetail.setClass(this, BirthdayDetailActivity.class);
        toDetail.putExtra("person", person);
        toDetail.putExtra("hideEdit", true);
        toDetail.putExtra("uuid", person.getUuid());
        // SINGLE_TOP reuses a detail activity already at the top of the stack instead of stacking
        // a second one.
        toDetail.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        toDetail.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(toDetail);
    }

    /**
     * The only caller passes 3. On a 200 reply the local status is set to 3 directly rather than
     * from the argument.
     */
    private void updateStatus(final BirthMessage msg, final int status) {
        BirthdayApi.updateBirthMessageStatus(msg.getSourceId(), status, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                BirthdayMsgActivity.this.openUri(ex.getMessage());
            }

            @Override
            public void onComplete(int statusCode, BaseResp content) {
                // Any other status code leaves the row unchanged, so its button stays active.
                if (statusCode == 200) {
                    msg.setStatus(3);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * The only caller passes 2, the same value onComplete checks before uploading.
     */
    private void acceptBirthday(final BirthMessage msg, final int status) {
        BirthdayApi.updateBirthMessageStatus(msg.getSourceId(), status, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                BirthdayMsgActivity.this.openUri(ex.getMessage());
            }

            @Override
            public void onComplete(int statusCode, BaseResp content) {
                if (statusCode == 200 && status == 2) {
                    // The message is converted to a Person and uploaded. Only on success is
                    // PersonManager told that people changed, and the error callback does nothing.
                    BuddiesHelper.getInstance().uploadPerson(msg.toPerson(), new BuddiesHelper.StringListCallback() {

                        @Override
                        public void onSuccess(ArrayList<String> ids) {
                            PersonManager.getInstance().notifyChanged();
                        }

                        @Override
                        public void onPre() {
                        }

                        @Override
                        public void onError(BirthdayPlusException e) {
                        }
                    });
                    // The local status becomes 2 as soon as the server accepts the update, without
                    // waiting for the upload, so the row shows its added state at once.
                    msg.setStatus(2);
                    adapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * When notifications are enabled this only finishes. Otherwise it first starts
     * MainFrameActivity in a new task, so leaving this screen lands on the main frame.
     */
    public void doFinish() {
        if (MyApplication.getInstance().isNotificationEnabled()) {
            finish();
        } else {
            Intent home = new Intent();
            home.setClass(this, MainFrameActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(home);
            finish();
        }
    }

    /**
     * since and max go straight to BirthdayApi with a page size of 15. Refresh calls this with
     * both set to 0, while scroll paging uses its own request.
     */
    public void loadBirthMessages(int since, int max) {
        BirthdayApi.getBirthMessages(since, max, 15, new ApiCallback<NewBirthListResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                listView.finishRefresh();
                BirthdayMsgActivity.this.openUri(ex.getMessage());
            }

            @Override
            public void onComplete(int statusCode, NewBirthListResp content) {
                // The spinner stops before the result is checked, so it also stops on an empty
                // reply.
                listView.finishRefresh();
                ArrayList<BirthMessage> result = content.getMessages();
                // Because refresh clears messages first, an empty reply leaves the list empty and
                // shows the empty view.
                if (result == null || result.size() <= 0) {
                    hasMore = false;
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                // Inserted at index 0. After a refresh the list is empty, so the result becomes
                // the whole list in the order it arrived.
                messages.addAll(0, result);
                firstId = result.get(0).getSourceId();
                // Refresh reset lastId to 0, so this sets the scroll cursor. For example, if the
                // last item has source id 76, the next scroll request sends 76 as since.
                if (lastId == 0) {
                    lastId = result.get(result.size() - 1).getSourceId();
                }
                adapter.notifyDataSetChanged();
                // A full page means more may exist: 15 items keep paging on, and 9 items turn it
                // off.
                hasMore = result.size() == 15;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and doFinish may then still start MainFrameActivity
        // before finishing.
        super.onBackPressed();
        doFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        this.setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaymsg);
        findViewById(R.id.titlebar_container).setVisibility(View.VISIBLE);

        setTitleText("发现新生日");
        listView = (PullRefreshListView)findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        messages = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of adapter indices, so position 0 maps to no
                // message and is ignored.
                selectedPosition = position - 1;
                if (selectedPosition < 0) {
                    return;
                }
                BirthMessage msg = (BirthMessage) adapter.getItem(selectedPosition);
                openDetail(msg);
            }
        });
        listView.setonRefreshListener(new PullRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Clears the list and both cursors so loadBirthMessages rebuilds from scratch.
                // firstId is therefore 0 when passed.
                messages.clear();
                firstId = 0;
                lastId = 0;
                loadBirthMessages(0, firstId);
            }
        });
        // Without a connection no refresh starts, and the list stays empty until the user pulls.
        if (isNetworkConnected()) {
            listView.startRefresh();
        } else {
            showToast("网络连接失败，请检查网络设置");
        }
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // Routes scroll events to onScroll, where paging is decided.
        listView.setExternalScrollListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Uses the same one-position offset as item clicks. Out-of-range positions show no
                // dialog.
                final int delPosition = arg2 - 1;
                pendingDeletePosition = delPosition;
                if (pendingDeletePosition < 0 || pendingDeletePosition >= messages.size()) {
                    return false;
                }
                DialogUtils2.showConfirmDialog(BirthdayMsgActivity.this, "确定要删除这条消息吗？", new AlertDialogs.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The message is looked up when the user confirms, using whatever
                        // pendingDeletePosition holds then, and its source id is sent as text.
                        deleteMessage(String.valueOf(messages.get(pendingDeletePosition).getSourceId()));
                    }
                });

                // Returning false reports the long click as not consumed.
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 0 is the clear-all entry handled in onOptionsItemSelected.
        menu.add(0, 0, 0, "清空").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            DialogUtils2.showConfirmDialog(this, "确定要清空消息吗？", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    // The empty view is shown before the delete request answers. messages itself
                    // is cleared only when deleteMessage completes.
                    emptyView.setVisibility(View.VISIBLE);
                    deleteMessage(null);
                }
            });
        } else if (item.getItemId() == android.R.id.home) {
            // The home button goes through doFinish, just as back does.
            doFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    // Loads the next page once the list is scrolled close to its end.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Fires only when exactly one row lies past the last visible one. For example, first 10,
        // visible 8 and total 19 give 10+8+1 = 19.
        if (firstVisibleItem + visibleItemCount + 1 == totalItemCount && !loading && hasMore) {
            loading = true;
            // since is lastId and max is 0, unlike the refresh call. The page size stays 15.
            BirthdayApi.getBirthMessages(lastId, 0, 15,
                    new ApiCallback<NewBirthListResp>() {

                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onException(BirthdayPlusException ex) {
                            loading = false;
                            BirthdayMsgActivity.this.openUri(ex.getMessage());
                        }

                        @Override
                        public void onComplete(int statusCode, NewBirthListResp content) {
                            loading = false;
                            ArrayList<BirthMessage> result = content.getMessages();
                            if (result == null || result.size() == 0) {
                                hasMore = false;
                                return;
                            }
                            // Same full-page rule as refresh: only 15 items keep paging on.
                            hasMore = result.size() == 15;
                            // Moves the cursor to this page's last item, then appends the page to
                            // the end of the list.
                            lastId = result.get(result.size() - 1).getSourceId();
                            messages.addAll(result);
                            adapter.notifyDataSetChanged();
                        }

                    });
        }
    }

    private String statusText(int status) {
        // Default text for any status without a case. getView calls this only for statuses other
        // than 0 and 1.
        String statusText = "已查看";
        switch (status) {
            case 2:
                statusText = "已添加";
                break;
            case 3:
                statusText = "已同意";
                break;
            case 4:
                statusText = "已拒绝";
                break;
            case 5:
                statusText = "已忽略";
        }
        return statusText;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Holds a row's views, stored as the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        TextView nameView;
        TextView contentView;
        TextView timeView;
        ImageView avatarView;
        TextView sourceView;
        TextView titleView;
        TextView actionView;
    }

    /**
     * Reads messages directly, so it shows the activity's current list after each
     * notifyDataSetChanged.
     */
    class MessageAdapter extends BaseAdapter {
        Drawable positiveIcon;
        Drawable negativeIcon;

        public MessageAdapter() {
            positiveIcon = BirthdayMsgActivity.this.getResources().getDrawable(R.drawable.chat_card_icon_add);
            negativeIcon = BirthdayMsgActivity.this.getResources().getDrawable(R.drawable.chat_card_icon_view);
            // setCompoundDrawables draws with each drawable's bounds, so the bounds are set once
            // here to the minimum size. With empty bounds the icons would not show.
            positiveIcon.setBounds(0, 0, positiveIcon.getMinimumWidth(), positiveIcon.getMinimumHeight());
            negativeIcon.setBounds(0, 0, negativeIcon.getMinimumWidth(), negativeIcon.getMinimumHeight());

        }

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
            // The id is the position itself, so it does not stay with a message across inserts or
            // deletes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View newView = convertView;
            ViewHolder holder;
            if (newView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent, so layout params from the row layout's root are not
                // applied.
                newView = getLayoutInflater().inflate(R.layout.conversion_item_ex, null);
                holder.nameView = (TextView)newView.findViewById(R.id.name);
                holder.contentView = (TextView)newView.findViewById(R.id.content);
                holder.timeView = (TextView)newView.findViewById(R.id.time);
                holder.avatarView = (ImageView)newView.findViewById(R.id.avatar);
                holder.sourceView = (TextView)newView.findViewById(R.id.source);
                holder.titleView = (TextView)newView.findViewById(R.id.title);
                holder.actionView = (TextView)newView.findViewById(R.id.action);
                newView.setTag(holder);
            } else {
                holder = (ViewHolder)newView.getTag();
            }
            BirthMessage msg = messages.get(position);
            // Type 4 rows get one title and every other type gets another. The same split picks
            // the action label below.
            if (msg.getType() == 4) {
                holder.titleView.setText("新的生日");
            } else {
                holder.titleView.setText("询问生日");
            }
            holder.timeView.setText(TimeUtils.formatTime(msg.getTimestamp()));
            holder.nameView.setText(msg.getName());
            holder.contentView.setText(msg.getTitle());
            holder.sourceView.setText("来源：" + msg.getBody());
            Glide.with(BirthdayMsgActivity.this).load(msg.getAvatar())
                    .placeholder(R.drawable.default_avator).into(holder.avatarView);
            // Pending rows (status 0 or 1) get the primary color, the add icon and an actionable
            // label. All others get grey, the view icon and their status text.
            if (msg.getStatus() == 0 || msg.getStatus() == 1) {
                holder.actionView.setTextColor(getResources().getColor(R.color.color_primary));
                holder.actionView.setCompoundDrawables(null, positiveIcon, null, null);
                if (msg.getType() == 4) {
                    holder.actionView.setText("添加");
                } else {
                    holder.actionView.setText("同意");
                }
            } else {
                holder.actionView.setTextColor(getResources().getColor(R.color.grey));
                holder.actionView.setCompoundDrawables(null, negativeIcon, null, null);
                holder.actionView.setText(statusText(msg.getStatus()));

            }
            // The listener and tag are set on every bind, so a reused row never keeps the message
            // from its earlier position.
            holder.actionView.setOnClickListener(actionClickListener);
            holder.actionView.setTag(msg);
            return newView;
        }
    }
}
