/*
 * Shows a consultation chat about one goods item, with a goods card at the top, the message
 * history below and an input box for new questions. onCreate reads the goods details from intent
 * extras or a JSON query parameter, binds the card, attaches the adapter and requests the newest
 * page. Pull-to-refresh clears the list and requests that page again. Each response feeds
 * MessageAdapter, which stores messages newest-first and reverses positions when binding, so the
 * oldest message is drawn at the top. A service phone in a response adds a dial item to the
 * options menu, but only after onCreateOptionsMenu has stored the menu.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.FeedbackMsgResp;
import com.telvito.birthdayplus.entity.FeedbackMsg;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.MessageTextUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.AppUtils2;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.aspsine.irecyclerview.OnRefreshListener;

/**
 * 商品的聊天界面
 */

public class ShopConsultChatActivity extends BaseActivity implements OnRefreshListener {

    EditText inputEditText;
    IRecyclerView recyclerView;
    /**
     * Created with the activity and attached to the list in onCreate only after the goods card is
     * bound; every load and send writes into this one instance.
     */
    MessageAdapter adapter = new MessageAdapter();
    private Person person;
    private Button sendButton;
    //分页大小
    private int pageSize = 20;
    /**
     * After each successful load these hold the ids of the newest (firstMsgId) and oldest
     * (lastMsgId) messages in the adapter.
     */
    private int firstMsgId;
    private int lastMsgId;
    private int cityId;
    private int goodsId;
    private String imgUrl;
    private String goodsName;
    private String price;
    private String servicePhone;
    /**
     * Set once the dial item has been added, so later responses that also carry a phone do not add
     * a second item with id 0.
     */
    private boolean phoneMenuAdded;
    /**
     * Stays null until onCreateOptionsMenu runs; a response that arrives earlier cannot add the
     * phone item.
     */
    Menu menu;
    /**
     * An id of 0 requests the newest page and prepends it as newer messages; any other id treats
     * the page as older history and appends it. showLoading only controls the progress dialog, and
     * both callbacks stop the refresh spinner.
     */
    public void loadMessages(final boolean showLoading, final int order, final int id) {
        BirthdayApi.getConsultMessages(id, order, pageSize, goodsId + "",
                new ApiCallback<FeedbackMsgResp>() {
                    @Override
                    public void onException(BirthdayPlusException exception) {

                        recyclerView.setRefreshing(false);
                        if (showLoading) {
                            hideProgress();
                        }
                    }

                    @Override
                    public void onPreExecute() {
                        if (showLoading) {
                            showProgress("请稍候...");
                        }
                    }

                    @Override
                    public void onComplete(int status, FeedbackMsgResp rs) {
                        recyclerView.setRefreshing(false);
                        if (showLoading) {
                            hideProgress();
                        }
                        // A null or empty page turns pull-to-refresh off, so the list cannot be
                        // refreshed again after a refresh returns nothing.
                        if (rs == null || rs.getMsgs() == null || rs.getMsgs().size() == 0) {
                            recyclerView.setRefreshEnabled(false);
                            return;
                        }


                        if (StringUtils.isNotEmpty(rs.getServiceNumber()) && !phoneMenuAdded
                                && menu != null) {
                            phoneMenuAdded = true;
                            servicePhone = rs.getServiceNumber();
                            menu.add(0, 0, 0, "电话咨询").setIcon(
                                    R.drawable.feedback_call_phone).setShowAsAction(
                                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                        // The adapter list is newest-first, so with stored [c, b, a] a newer page
                        // [e, d] becomes [e, d, c, b, a], while an older page goes after a.
                        if (id != 0) {
                            adapter.addOlderMessages(rs.getMsgs());
                        } else {
                            adapter.addNewMessages(rs.getMsgs());
                        }
                        // The page was non-empty, so the list is non-empty here and both ends
                        // exist.
                        lastMsgId = adapter.getOldestMessage().getId();
                        firstMsgId = adapter.getNewestMessage().getId();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    public void sendMessage() {
        // Checks run in order: network, empty text after trimming, then length. For example, "hi"
        // has length 2 and is rejected, while a four-character question passes.
        if (!isNetworkAvailable()) {
            showToast("请检查网络连接后重试");
            return;
        }
        final String content = inputEditText.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("请输入要咨询的内容");
            return;
        }
        if (content.length() < 4) {
            showToast("这么点字描述不清吧？说的详细点吧");
            return;
        }
        // The name sent with the message comes from the application-wide person, not from the
        // person field used for avatars.
        Person p=MyApplication.getInstance().getPerson();
        BirthdayApi.sendConsultMessage(goodsId, cityId, content, p.getName(),
                new ApiCallback<BaseResp>() {
                    @Override
                    public void onException(BirthdayPlusException exception) {
                        hideProgress();
                        showToast(exception.getMessage());
                    }

                    @Override
                    public void onPreExecute() {
                        showProgress("正在发送...");
                    }

                    @Override
                    public void onComplete(int status, BaseResp rs) {

                        hideProgress();
                        // A null response leaves the text in the input box so the user can retry
                        // without retyping.
                        if (rs == null) {
                            showToast("未知错误，请重试");
                            return;
                        }
                        // The sent message is added locally with the current time instead of
                        // reloading from the server. Because it is marked unread, getItemViewType
                        // gives it type 2, the row layout that shows the user's avatar.
                        FeedbackMsg fc = new FeedbackMsg();
                        fc.setTitle(content);
                        fc.setReply("text");
                        fc.setCreateTime(System.currentTimeMillis());
                        fc.setRead(false);
                        adapter.addNewMessage(fc);
                        adapter.notifyDataSetChanged();
                        inputEditText.setText("");
                        try {
                            // The newest message sits at index 0 but is bound at the last
                            // position, so the list scrolls to the end to show it.
                            recyclerView.smoothScrollToPosition(adapter.getItemCount());
                        } catch (Exception e) {

                        }
                    }

                });
    }

    /**
     * This must run after onCreate has settled the goods fields, because it reads them directly;
     * if the URI JSON is present, its values win.
     */
    public void bindGoodsCard() {
        ImageView imageView = (ImageView) findViewById(R.id.image);
        TextView name = (TextView) findViewById(R.id.name);
        TextView price = (TextView) findViewById(R.id.price);
        LinearLayout container = (LinearLayout) findViewById(R.id.goods_card);

        Glide.with(this).load(imgUrl).placeholder(R.drawable.default_gray_h).into(imageView);
        name.setText(goodsName);
        price.setText(this.price);
        // The name and price views are hidden when the text is empty, but the image is always
        // loaded and falls back to the gray placeholder.
        name.setVisibility(StringUtils.isEmpty(goodsName) ? View.GONE : View.VISIBLE);
        price.setVisibility(StringUtils.isEmpty(this.price) ? View.GONE : View.VISIBLE);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ShopConsultChatActivity.this, NewShopItemDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("itemId", goodsId);
                intent.putExtra("cityId", cityId);
                intent.putExtra("r", "shopConsultChat");
                startActivity(intent);
            }
        });
    }

    /**
     * Registers this activity as the refresh listener, so pulling the list calls onRefresh.
     */
    public void initView() {
        recyclerView = (IRecyclerView) findViewById(R.id.recyler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnRefreshListener(this);

        inputEditText = (EditText) findViewById(R.id.input);
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView, because a theme set after
        // the views are inflated would not style them.
        setTheme(ThemeUtils.getThemeId(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_consult_chat);
        person = AppUtils2.getUserPerson(getApplicationContext());
        setPageTitle("咨询");
        initView();

        Intent intent = getIntent();
        // A missing int extra defaults to 0, and missing string extras stay null.
        cityId = intent.getIntExtra("cityId", 0);
        goodsId = intent.getIntExtra("goodsId", 0);
        imgUrl = intent.getStringExtra("imgUrl");
        goodsName = intent.getStringExtra("goodsName");
        price = intent.getStringExtra("price");

        // When the activity is opened from a link, the "intent" query parameter holds JSON whose
        // fields replace every value read from the extras. optInt gives 0 and optString gives an
        // empty string for absent keys, and a JSON parse failure keeps the extras' values.
        Uri uri = getIntent().getData();
        if (uri != null && uri.getQueryParameter("intent") != null) {
            String jsonString = uri.getQueryParameter("intent");
            try {
                JSONObject obj = new JSONObject(jsonString);
                cityId = obj.optInt("cityId");
                goodsId = obj.optInt("goodsId");
                imgUrl = obj.optString("imgUrl");
                goodsName = obj.optString("goodsName");
                price = obj.optString("price");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bindGoodsCard();
        recyclerView.setIAdapter(adapter);
        loadMessages(true, 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is only stored here; the dial item is added later by loadMessages, once a
        // response supplies a phone.
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 0 is the dial item added in loadMessages. The dialer opens with servicePhone, or with
        // the fixed fallback number when it is empty.
        if (item.getItemId() == 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            if (StringUtils.isEmpty(servicePhone)) {
                intent.setData(Uri.parse("tel:" + "4000000000"));
            } else {
                intent.setData(Uri.parse("tel:" + servicePhone));
            }
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    class MessageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        /**
         * Index 0 is always the newest message and the last index is the oldest; every position
         * from RecyclerView is mirrored as size minus position minus 1.
         */
        private List<FeedbackMsg> messages = new ArrayList<FeedbackMsg>();

        private void clearMessages() {
            messages.clear();
        }

        /**
         * Used for a just-sent message, which becomes the newest entry.
         */
        public void addNewMessage(FeedbackMsg message) {
            messages.add(0, message);
        }

        public void addNewMessages(ArrayList<FeedbackMsg> messages) {
            this.messages.addAll(0, messages);
        }

        /**
         * Older history goes after the current oldest entry and is displayed above it.
         */
        public void addOlderMessages(ArrayList<FeedbackMsg> messages) {
            this.messages.addAll(messages);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            // With stored [c, b, a] and position 0, index 3 - 0 - 1 = 2 selects a. Read messages
            // use type 1 and unread ones use type 2.
            if (messages.get(messages.size() - position - 1).isRead()) {
                return 1;
            } else return 2;
        }

        /**
         * Throws if the list is empty; callers only use it right after adding messages.
         */
        public FeedbackMsg getNewestMessage() {
            return messages.get(0);
        }

        public FeedbackMsg getOldestMessage() {
            return messages.get(messages.size() - 1);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            // The same mirroring as getItemViewType, so a row's layout and its content always come
            // from the same message.
            FeedbackMsg msg = messages.get(messages.size() - position - 1);
            viewHolder.timeView.setText(MessageTextUtils.formatMonthDayTime(msg.getCreateTime()));
            viewHolder.contentView.setText(StringUtils.formatText(msg.getTitle()));
            // Lets links in the formatted text respond to taps.
            viewHolder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MessageViewHolder holder = null;
            View view = null;
            // Type 1 rows use the outgoing layout with a fixed avatar background. Type 2 rows use
            // the incoming layout with the user's own avatar, loaded from the person read in
            // onCreate.
            switch (viewType) {
                case 1:
                    view = getLayoutInflater().inflate(R.layout.msg_item_out, null);
                    holder = new MessageViewHolder(view);
                    holder.avatarView = (ImageView) view.findViewById(com.netease.nim.uikit.R.id.avatar);
                    holder.contentView = (TextView) view.findViewById(R.id.content);
                    holder.timeView = (TextView) view.findViewById(R.id.time);

                    holder.avatarView.setBackgroundResource(R.drawable.amoy_maker_avator_bg);

                    break;
                case 2:
                    view = getLayoutInflater().inflate(R.layout.msg_item_in, null);
                    holder = new MessageViewHolder(view);
                    holder.avatarView = (ImageView) view.findViewById(com.netease.nim.uikit.R.id.avatar);
                    holder.contentView = (TextView) view.findViewById(R.id.content);
                    holder.timeView = (TextView) view.findViewById(R.id.time);
                    Glide.with(ShopConsultChatActivity.this).load(person.getAvatar()).placeholder(com.netease.nim.uikit.R.drawable.default_avator).into(holder.avatarView);
                    break;
            }
            return holder;
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied and redrawn before the request.
        // The refresh then loads the newest page with no progress dialog.
        adapter.clearMessages();
        adapter.notifyDataSetChanged();
        loadMessages(false, 0, 0);
    }


    /**
     * Holds the three views found once in onCreateViewHolder, so binding only sets text.
     */
    class MessageViewHolder extends BaseViewHolder {

        ImageView avatarView;
        TextView contentView;
        TextView timeView;

        MessageViewHolder(View v) {
            super(v);
        }
    }
}
