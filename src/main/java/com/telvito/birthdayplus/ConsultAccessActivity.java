/*
 * Shows a two-row consultation list: a customer-service row and a message row. Each row's subtitle
 * and red dot are visible only while its Reminder is enabled. onCreate must call initView, then
 * initData, then setupItemClick: initData notifies the adapter, and setupItemClick needs listView.
 * loadLatestMessage fetches the newest consultation message asynchronously and, when one exists,
 * marks the message row enabled with that message's time. Tapping a row opens its screen and
 * clears that row's flag.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.SysMsgListResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.MessageTextUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.Reminder;

public class ConsultAccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sus);
        initView();
        initData();
        setupItemClick();
    }

    private ListView listView;
    private MessageAdapter adapter;
    /**
     * Reminder fields are reused here: avatar holds the time text and count holds a drawable
     * resource id, as getView reads them.
     */
    private ArrayList<Reminder> messageList = new ArrayList<Reminder>();
    private Reminder systemMessage = new Reminder();
    private Reminder latestMessage = new Reminder();

    public void openNotificationSettings() {
        AppConfig.showCakeDetail(this, null);
    }

    public void loadLatestMessage() {
        // Only the first returned message is used, and only for its time; progress hooks are left
        // empty.
        BirthdayApi.getConsultationMessages(null, "0", 5,
                new ApiCallback<SysMsgListResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        showToast(ex.getMessage());
                    }

                    @Override
                    public void onComplete(int status,
                            SysMsgListResp sysMsgListResp) {
                        if (sysMsgListResp != null
                                && sysMsgListResp.getMessages() != null
                                && sysMsgListResp.getMessages().size() > 0) {
                            String text = MessageTextUtils
                                    .formatMonthDayTime(sysMsgListResp
                                            .getMessages().get(0).getTime());
                            latestMessage.setAvatar(text);
                            // Enabling the row shows its subtitle and dot on the next redraw.
                            latestMessage.setEnabled(true);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    public void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                switch (position) {
                case 0:
                    openNotificationSettings();
                    break;
                // Case 1 has no break, but it is the last case, so control falls through to the
                // flag reset.
                case 1:
                    startActivity(new Intent(getApplicationContext(),
                            ShopConsultMessageActivity.class));
                }
                // The adapter is not notified here; the cleared flag shows once onResume calls
                // notifyDataSetChanged after the user returns.
                messageList.get(position).setEnabled(false);
            }
        });
    }

    public void doFinish() {
        // When that flag is off, MainFrameActivity is started in a new task before this screen
        // closes.
        if (MyApplication.getInstance().isNotificationEnabled()) {
            finish();
        } else {
            Intent it = new Intent();
            it.setClass(this, MainFrameActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(it);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes rows whose enabled flag changed while another screen was shown.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void initData() {
        setActionBarTitle("商品咨询");
        systemMessage.setTitle("管家客服");
        systemMessage.setSubtitle("[您收到新消息]");
        systemMessage.setAvatar(AppUtils2.getSobotMessageTime(this));
        systemMessage.setCount(R.drawable.message_reminder);
        // The customer-service row starts enabled or disabled according to AppUtils2's stored
        // flag.
        systemMessage.setEnabled(AppUtils2
                .isSobotMessageEnabled(getApplicationContext()));

        latestMessage.setTitle("留言");
        latestMessage.setSubtitle("[您的留言有新回复]");
        latestMessage.setEnabled(false);
        latestMessage.setCount(R.drawable.edit_pen_black);
        messageList.add(systemMessage);
        messageList.add(latestMessage);
        // Needs the adapter built in initView, so initView must run first.
        adapter.notifyDataSetChanged();
        loadLatestMessage();
    }

    public void initView() {
        listView = (ListView) findViewById(R.id.list_message);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and recycled, but every view is looked up again on each call.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.item_sysmessage, null);
            }
            ImageView icon = (ImageView) convertView
                    .findViewById(R.id.sysmsg_icon);
            TextView dot = (TextView) convertView.findViewById(R.id.dot_red);
            TextView title = (TextView) convertView.findViewById(2131297015);
            TextView subtitle = (TextView) convertView.findViewById(R.id.des);
            TextView time = (TextView) convertView.findViewById(butterknife.R.id.time);
            Reminder entity = messageList.get(position);
            title.setText(entity.getTitle());
            subtitle.setText(entity.getSubtitle());
            time.setText(entity.getAvatar());
            icon.setImageResource(entity.getCount());
            // The subtitle and dot share the enabled flag, so both appear or vanish together.
            subtitle.setVisibility(entity.isEnabled() ? View.VISIBLE
                    : View.GONE);
            dot.setVisibility(entity.isEnabled() ? View.VISIBLE : View.GONE);
            return convertView;
        }

    }
}
