/*
 * Builds the message screen. It embeds the recent-contacts list, shows up to three overlapping
 * avatars from the accompany history, and opens the full history when that row is tapped. onCreate
 * first makes sure the IM client is logged in, then builds a source tag that is later passed to
 * the history screen. It then starts the contacts fragment, the history request and the
 * chat-config request, in that order. Views are injected by ButterKnife, so bind must run before
 * any method that touches them.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.telvito.birthdayplus.api.AccompanyHistoryResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.utils.AppConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;

import org.json.JSONObject;

import app.forum.AccompanyRecord;

// 消息列表页面
public class ChatMessageActivity extends BaseActivity {
    @BindView(R.id.history)
    LinearLayout historyLayout;
    @BindView(R.id.avatarLayout)
    LinearLayout avatarLayout;
    @BindView(R.id.tvChatTitle)
    TextView tvChatTitle;
    /**
     * Source tag forwarded as extra r to the history screen. onCreate prefixes it with any
     * incoming r values.
     */
    private String pageTag = "msg";

    private void fetchChatConfig() {
        // Passes a null callback, so the response is not handled here.
        BirthdayApi.requestChatConfig(null);
    }

    private void loadHistory() {
        BirthdayApi.getAccompanyHistory(0, 10, new ApiCallback<AccompanyHistoryResp>() {
            @Override
            public void onComplete(int status, AccompanyHistoryResp resp) {
                hideLoading();
                // Returning when the activity is finishing avoids updating the views of a screen
                // that is closing. A null response leaves the avatar row as laid out.
                if (isFinishing() || resp == null) {
                    return;
                }
                showAvatars(resp.getHistory());
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideLoading();
            }
        });
    }

    private void openHistory() {
        Intent intent = new Intent();
        intent.putExtra("r", pageTag);
        intent.setClass(this, AccompanyHistoryActivity.class);
        startActivity(intent);
    }

    private void showAvatars(ArrayList<AccompanyRecord> history) {
        // An empty or missing list hides the row entirely rather than leaving an empty strip.
        if (history == null || history.size() <= 0) {
            avatarLayout.setVisibility(View.GONE);
            return;
        }
        avatarLayout.setVisibility(View.VISIBLE);
        // Cleared first so that repeated loads do not append duplicate avatars.
        avatarLayout.removeAllViews();
        // Shows at most three avatars. With five records, i runs from 0 to 2; with two records,
        // the check stops the loop at i = 2.
        for (int i = 0; i < 3; i++) {
            if (i > history.size() - 1) {
                break;
            }
            AccompanyRecord record = history.get(i);
            ImageView avatarView = new CircleImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = AppConfig.dip2px(this, 30.0F);
            params.height = AppConfig.dip2px(this, 30.0F);
            // Every avatar after the first gets a negative 10dp left margin, so the 30dp circles
            // overlap by a third.
            if (i > 0) {
                params.leftMargin = -AppConfig.dip2px(this, 10.0F);
            } else {
                params.leftMargin = 0;
            }

            Glide.with(this).load(record.getUser().getAvatar()).into(avatarView);
            avatarView.setLayoutParams(params);
            avatarLayout.addView(avatarView);
        }
    }

    private void setupRecentContacts() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        RecentContactsFragment recentContactsFragment = new RecentContactsFragment();
        fragmentTransaction.add(R.id.contact_container, recentContactsFragment);
        fragmentTransaction.commit();
        // The title is hidden while the fragment reports an empty contact list.
        recentContactsFragment.setEmptyListener(new RecentContactsFragment.EmptyListener() {
            @Override
            public void isEmpty(boolean empty) {
                tvChatTitle.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_message_activity);
        ButterKnife.bind(this);
        setTitleText("消息");
        // Tries a login from stored credentials only when the IM SDK is not already logged in.
        if (NIMClient.getStatus() != StatusCode.LOGINED){
            MyApplication.getInstance().loginIfCredentialsStored();
        }
        // Tags are prepended, so each source stacks on the last: an intent extra of a and a JSON r
        // of b give b...a...msg.
        if (getIntent().getStringExtra("r") != null) {
            pageTag = getIntent().getStringExtra("r") + "..." + pageTag;

        }
        JSONObject jsonObject = getIntentJson();
        if (jsonObject != null) {
            if (jsonObject.has("r")) {
                String r = jsonObject.optString("r");
                pageTag = r + "..." + pageTag;
            } else {
                // The URI query parameter r is used only when the intent JSON lacks r; the else
                // branch below does the same when there is no JSON at all.
                Uri uri = getIntent().getData();
                if (uri != null && uri.getQueryParameter("r") != null) {
                    String rn = uri.getQueryParameter("r");
                    pageTag = rn + "..." + pageTag;
                }
            }
        } else {
            Uri uri = getIntent().getData();
            if (uri != null && uri.getQueryParameter("r") != null) {
                String rn = uri.getQueryParameter("r");
                pageTag = rn + "..." + pageTag;
            }
        }
        setupRecentContacts();
        loadHistory();
        fetchChatConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
