/*
 * Shows the signed-in user's system messages in a pull-to-refresh list, fetched from BirthdayApi
 * in pages of 15. Users can delete messages, clear them all, or tap one to send a shop
 * consultation. A refresh resets the cursors and calls loadMessages, which puts the new page at
 * the front of the list. Scrolling near the bottom asks for the page after lastId and appends it;
 * the loading and hasMore flags gate this. A tap goes through reply and replyMessage, which
 * compare the local time with 20:30. Before 20:30 the input dialog opens at once; otherwise a
 * notice comes first. The messages list backs the adapter, and every change to it is followed by
 * notifyDataSetChanged.
 */
package com.telvito.birthdayplus;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.SysMsgListResp;
import com.telvito.birthdayplus.entity.SysMessage;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.PullRefreshListView;

import callback.ApiCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 平台消息
 */
public class ShopConsultMessageActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Backing list for MessageAdapter. Refresh, both paging paths and delete all change it on the
     * UI callbacks.
     */
    private ArrayList<SysMessage> messages;
    private MessageAdapter adapter;
    /**
     * Paging cursor: the id of the oldest loaded message. It is passed as the first argument of
     * getSysMessageList when scrolling, and is null right after a refresh.
     */
    private String lastId;
    /**
     * Id of the first message in the latest refreshed page. A refresh sets it to an empty string
     * before calling loadMessages.
     */
    private String firstId;
    private PullRefreshListView listView;
    /**
     * Adapter index of the last tapped row. List positions run one ahead of adapter indices here,
     * so position 1 maps to messages[0].
     */
    private int selectedPosition = 0;
    /**
     * True while the last page came back full (15 items). Scroll paging stops once it turns false.
     */
    private boolean hasMore = true;
    /**
     * Set while a scroll page request is in flight, so onScroll cannot start a second one.
     */
    private boolean loading = false;
    View emptyView;
    /**
     * Adapter index of the long-pressed row. The confirm dialog reads it when the user confirms,
     * not when it opens.
     */
    private int deletePosition = 0;

    /**
     * Asks the server to delete one message, or all of them when the id is null or empty. The
     * local list changes only in onComplete; on an exception the user just sees a toast.
     */
    private void deleteMessages(final String id) {
        BirthdayApi.deleteSysMessages(id, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, BaseResp resp) {
                // A null or empty id (from the clear menu) drops the whole local list. Otherwise
                // the row whose id matches the confirmed one is removed.
                if (TextUtils.isEmpty(id))
                    messages.clear();
                else {
                    // Linear search. The numeric id is compared as a string, and only the first
                    // match is removed.
                    for (int i = 0; i < messages.size(); i++) {
                        if (id.equals(String.valueOf(messages.get(i).getId()))) {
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
     * Cut-off is 20:30 local time. For example, 20:29 opens the input directly, while 20:30 or
     * 21:05 shows the late notice first.
     */
    private void replyMessage(SysMessage message) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        if ((hour < 20) || (hour == 20 && minute < 30)) {
            showReplyInput(message);
        } else {
            showLateReplyNotice(message);
        }
    }

    private void reply(final SysMessage message) {
        replyMessage(message);
    }

    /**
     * Builds the text box in code and shows it in a dialog titled "留言". On confirm it submits a
     * consultation about the product found in the message's link.
     */
    private void showReplyInput(final SysMessage message) {
        final EditText replyInput = new EditText(this);
        replyInput.setMinHeight(BirthdayUtils.dipToPx(getApplicationContext(), 40));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, unlike the min heights, which are converted from dp.
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.bottomMargin = 10;
        // This second min height replaces the 40dp set above, so the box is at least 70dp tall.
        replyInput.setMinHeight(BirthdayUtils.dipToPx(getApplicationContext(), 70));
        replyInput.setGravity(Gravity.TOP | Gravity.LEFT);
        replyInput.setHint("点击输入内容");
        replyInput.setLayoutParams(lp);
        replyInput.setTextColor(getResources().getColor(R.color.shopItemPrice));
        replyInput.setBackgroundResource(R.drawable.rectangle_e2e2e2_1f0_fff_border);
        DialogUtils2.showViewDialog(this, "留言", replyInput, "确定", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                // Product and city ids come from the JSON in the link's "intent" query parameter.
                // If that parameter is missing or not valid JSON, the exception is swallowed and
                // both ids stay 0.
                Uri uri = Uri.parse(message.getLink());
                int cityId = 0;
                int goodsId = 0;
                if (uri != null) {
                    String intent = uri.getQueryParameter("intent");
                    try {
                        String param = URLDecoder.decode(intent, "utf-8");
                        JSONObject json = new JSONObject(param);
                        goodsId = json.optInt("goodsId");
                        cityId = json.optInt("cityId");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The blank check runs after the link parsing. Whitespace-only input gets a toast
                // and no request is sent.
                String refText = replyInput.getText().toString().trim();
                if (StringUtils.isBlank(refText)) {
                    showToast("请输入要咨询的内容");
                    return;
                }
                // Sends the current person's name along with the text. On success it only shows a
                // toast; the list is not reloaded.
                BirthdayApi.submitShopConsult(goodsId, cityId, refText, MyApplication.getInstance().getPerson().getName(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgress("请稍候...");
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        dismissProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        dismissProgress();
                        showToast("您的咨询我们已经收到，我们的客服会尽快处理。谢谢");
                    }
                });
            }
        }, "取消", null, new CustomDialog.CancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    /**
     * Two-button dialog: the first button has no listener, and the second opens the same input
     * dialog used before 20:30.
     */
    private void showLateReplyNotice(final SysMessage message) {
        DialogUtils2.showTwoButtonDialog(this, "超过20:30的留言会次日处理，如需紧急处理请拨打电话：400-000-0000", "取消", null,
                "留言", new CustomDialog.ButtonClickListener() {
                    @Override
                    public void onClick(int which) {
                        showReplyInput(message);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies to the inflated views.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_listview);
        findViewById(R.id.top).setVisibility(View.GONE);
        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        setTitleText("留言");
        listView = (PullRefreshListView) findViewById(R.id.listView);
        messages = new ArrayList<>();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Out-of-range rows, such as the row at position 0, are ignored.
                selectedPosition = position - 1;
                if (selectedPosition < 0 || selectedPosition >= messages.size()) {
                    return;
                }
                SysMessage msg = (SysMessage) adapter.getItem(selectedPosition);
                reply(msg);
            }

        });
        listView.setonRefreshListener(new PullRefreshListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing the list and nulling lastId here makes loadMessages treat its reply as
                // a fresh first page.
                firstId = "";
                lastId = null;
                messages.clear();
                loadMessages(firstId);
            }
        });
        // The first load starts only when the network is available. Otherwise the list stays empty
        // until the user pulls to refresh.
        if (isNetworkAvailable())
            listView.startRefresh();
        else showToast("网络连接失败，请检查网络设置");
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                deletePosition = position - 1;
                if (deletePosition >= 0 && deletePosition < messages.size()) {
                    DialogUtils2.showConfirmDialog(ShopConsultMessageActivity.this, "确定要删除这条消息吗？", new CustomDialog.ButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Reads the row's id only when the user confirms, using whatever
                            // deletePosition holds at that moment.
                            deleteMessages(String.valueOf(messages.get(deletePosition).getId()));
                        }
                    });
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        listView.setExternalScrollListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 0 is the clear action; onOptionsItemSelected matches on that id.
        menu.add(0, 0, 0, "清空").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == 0) {

            DialogUtils2.showConfirmDialog(ShopConsultMessageActivity.this, "确定要清空消息吗？", new CustomDialog.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    // The empty view is shown at once, before the server confirms. Then
                    // deleteMessages(null) clears the local list on success, and the stored
                    // message flag is reset to false.
                    emptyView.setVisibility(View.VISIBLE);
                    deleteMessages(null);
                    AppPrefs.setSobotMessage(MyApplication.getInstance().getApplicationContext(), false);
                }
            });

        } else if (item.getItemId() == android.R.id.home) {
            doFinish();
            return true;
        }
        // The clear action also falls through to the superclass, since only the home branch
        // returns early.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doFinish();
    }

    /**
     * With app notifications enabled this just finishes. Otherwise it first starts
     * MainFrameActivity in a new task, so the user lands on the main screen.
     */
    public void doFinish() {
        if (MyApplication.getInstance().isNotificationEnabled()) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(ShopConsultMessageActivity.this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Loads the newest page, passing the id as the second argument with a page size of 15. The
     * result goes before any items already held.
     */
    public void loadMessages(String id) {
        BirthdayApi.getSysMessageList(null, id, 15, new ApiCallback<SysMsgListResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                listView.finishRefresh();
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, SysMsgListResp resp) {
                listView.finishRefresh();
                ArrayList<SysMessage> list = resp.getMessages();
                // An empty or null page shows the empty view, stops scroll paging and tells the
                // user there are no more records.
                if (list == null || list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    hasMore = false;
                    showToast("没有更多记录啦^_*");
                } else {
                    emptyView.setVisibility(View.GONE);
                    firstId = list.get(0).getId();
                    // lastId is set only while it is still null. A refresh resets it, so the paging
                    // cursor restarts from the new first page.
                    if (lastId == null) {
                        // After a refresh this records the last item of the first page, so
                        // scrolling continues from there.
                        lastId = list.get(list.size() - 1).getId();
                    }
                    // Put at index 0, so the new page sits above anything already in the list.
                    messages.addAll(0, list);
                    adapter.notifyDataSetChanged();
                    // A full page of 15 leaves paging on; a short page of 7, for example, turns it
                    // off.
                    hasMore = list.size() == 15;
                }
            }
        });
    }

    /**
     * Reads the activity's messages list directly, so every change to that list needs
     * notifyDataSetChanged. Item ids are just positions.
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
            View view;
            ViewHolder holder;
            // Standard holder pattern: views are looked up once per inflated row and reused
            // through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = getLayoutInflater();
                view = mInflater.inflate(R.layout.msgcenter_item, null);
                holder.title = ((TextView) view.findViewById(R.id.title));
                holder.content = ((TextView) view.findViewById(R.id.content));
                holder.time = ((TextView) view.findViewById(R.id.time));
                holder.container = (LinearLayout) view.findViewById(R.id.shop_image_container);
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.divider = view.findViewById(R.id.divider);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Only the last row shows its divider. Because rows are recycled, every bind must set
            // this.
            holder.divider.setVisibility(position == messages.size() - 1 ?
                    View.VISIBLE : View.GONE);
            SysMessage message = messages.get(position);
            holder.title.setText(message.getSender());
            // Message content is rendered as HTML.
            holder.content.setText(Html.fromHtml(message.getContent()), TextView.BufferType.SPANNABLE);
            // A time of 0 shows an empty label instead of a formatted date.
            holder.time.setText(message.getTime() == 0 ? "" : TimeUtils.formatTime(message.getTime()));
            // The title field holds an image URL here. When it is present, Glide loads it with
            // fixed thumbnail parameters appended; otherwise the image area is hidden.
            if (TextUtils.isEmpty(message.getTitle())) {
                holder.container.setVisibility(View.GONE);
            } else {
                holder.container.setVisibility(View.VISIBLE);
                Glide.with(ShopConsultMessageActivity.this)
                        .load(message.getTitle() + "?imageView/1/w/140/h/140/q/85/format/jpg").into(holder.image);
            }
            return view;
        }
    }

    static class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
        ImageView image;
        LinearLayout container;
        View divider;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is the second-to-last item. For example, first 5 plus
        // visible 10 plus 1 equals a total of 16. The test is equality, so it triggers only at
        // that exact point.
        if (firstVisibleItem + visibleItemCount + 1 == totalItemCount && !loading && hasMore) {
            loading = true;
            // Passes lastId as the first argument to fetch the page that follows the oldest loaded
            // message.
            BirthdayApi.getSysMessageList(lastId, null, 15, new ApiCallback<SysMsgListResp>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException e) {
                    loading = false;
                    showToast(e.getMessage());
                }

                @Override
                public void onComplete(int status, SysMsgListResp resp) {
                    loading = false;
                    ArrayList<SysMessage> list = resp.getMessages();
                    // An empty reply changes nothing except clearing loading, so hasMore keeps its
                    // value.
                    if (list != null && list.size() != 0) {
                        lastId = list.get(list.size() - 1).getId();
                        hasMore = list.size() == 15;
                        messages.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
