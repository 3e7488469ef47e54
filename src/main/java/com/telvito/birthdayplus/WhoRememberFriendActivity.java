/*
 * Shows how many people have recorded a given person's birthday and lets the user share that
 * number. onCreate reads the Person from the launching intent. If the person already has a phone,
 * the count is queried at once; otherwise a phone input is shown, and its search button stores the
 * typed number on the person, syncs and uploads it, and runs the same query. The query callback
 * fills rememberCount and switches to the result view, whose buttons share the result or open the
 * ranking screen. A broadcast receiver registered in onCreate and unregistered in onDestroy logs
 * share outcomes.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.wxapi.WXEntryActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Iterator;

import app.buddies.BuddiesHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WhoRememberFriendActivity extends BaseActivity {
    private EditText searchEdit;
    /**
     * Taken from the "person" extra in onCreate; later methods dereference it without a null
     * check, and they are only reached when onCreate found it non-null.
     */
    private Person person;
    /**
     * Filled by the query callback and read by the result text and the share payload; it stays 0
     * until a response parses.
     */
    private int rememberCount = 0;
    /**
     * Set once a contact has been picked for the search field; it only chooses which analytics
     * label the search button logs.
     */
    private boolean fromContacts = false;

    public WhoRememberFriendActivity() {
    }

    /**
     * Sends a one-element list holding the given phone. onException dismisses the dialog and
     * shows a short message, so a failed request never reaches the result view.
     */
    public void queryRememberCount(String phone) {
        ArrayList<String> phones = new ArrayList<>();
        phones.add(phone);
        BirthdayApi.fetchFollowerCounts(phones, new ApiCallback<BaseResp>() {
            public void onPreExecute() {
                WhoRememberFriendActivity.this.showProgressDialog("正在查询...");
            }

            public void onComplete(int i, BaseResp baseResp) {
                WhoRememberFriendActivity.this.dismissProgressDialog();
                // The dialog is dismissed first; the views are touched only while the activity is
                // not finishing.
                if (!WhoRememberFriendActivity.this.isFinishing()) {
                    try {
                        // The count comes from the "cnt" response header, which is parsed as a
                        // JSON object keyed per queried phone.
                        JSONObject countsJson = new JSONObject((String) baseResp.getHeaders().get("cnt"));
                        Iterator keys = countsJson.keys();
                        // Each key's value overwrites rememberCount, so if several keys arrive the
                        // last one iterated wins.
                        while (keys.hasNext()) {
                            String countText = countsJson.optString(keys.next().toString());
                            WhoRememberFriendActivity.this.rememberCount = Integer.parseInt(countText);
                        }
                    } catch (JSONException unused) {
                    }
                    // Reached even when the JSON could not be parsed, in which case the previous
                    // rememberCount (0 at first) is shown.
                    WhoRememberFriendActivity.this.showSearchResult();
                }
            }

            public void onException(BirthdayPlusException birthdayPlusException) {
                WhoRememberFriendActivity.this.dismissProgressDialog();
                if (!WhoRememberFriendActivity.this.isFinishing()) {
                    Toast.makeText(WhoRememberFriendActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showSearchResult() {
        AppConfig.logUmengEvent(this, "entry_rememberFriBirth_searchResult");
        // Result and input share one screen, so showing one container hides the other.
        findViewById(R.id.remember_result_container).setVisibility(View.VISIBLE);
        findViewById(R.id.search_input_container).setVisibility(View.GONE);
        TextView resultView = (TextView) findViewById(R.id.search_result_textview);
        Button tellButton = (Button) findViewById(R.id.tell_button);
        Button friendButton = (Button) findViewById(R.id.friend_button);
        findViewById(R.id.name_result_textview).setVisibility(View.GONE);
        tellButton.setText("告诉Ta");
        int count = this.rememberCount;
        // share of users that this remember count beats
        String beatPercent = count >= 1 && count <= 5 ? "50%" : (count < 6 || count > 9) ? (count < 10 || count > 19) ? count >= 20 ? "95%" : "" : "80%" : "65%";
        // The number and name go into HTML, so a name containing markup characters is rendered as
        // markup by Html.fromHtml.
        resultView.setText(Html.fromHtml("<font color='red'><big><big>" + this.rememberCount + "</big></big></font>位<br/>好友记了<b>" + this.person.getName() + "</b>的生日<br/>" + ((this.rememberCount != 0 ? "人气超过了<font color='red'><b>" + beatPercent + "</b></font>的生日管家用户!" : ""))));
        tellButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppConfig.logUmengEventWithLabel(WhoRememberFriendActivity.this, "rememberFribirth_action", "shareNum");
                WhoRememberFriendActivity.this.shareResult();
            }
        });
        friendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AppConfig.logUmengEventWithLabel(WhoRememberFriendActivity.this, "rememberFribirth_action", "friendList");
                Intent intent = new Intent(WhoRememberFriendActivity.this, PopularityRankingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The ranking screen is opened without extras, so it does not receive the current
                // person.
                WhoRememberFriendActivity.this.startActivity(intent);
                WhoRememberFriendActivity.this.overridePendingTransition(AppConfig.getTransitionInAnim(WhoRememberFriendActivity.this), AppConfig.getTransitionOutAnim(WhoRememberFriendActivity.this));
            }
        });
    }

    public void showSearchInput() {
        AppConfig.logUmengEvent(this, "entry_rememberFriBirth_search");
        findViewById(R.id.remember_result_container).setVisibility(View.GONE);
        findViewById(R.id.search_input_container).setVisibility(View.VISIBLE);
        this.searchEdit = (EditText) findViewById(R.id.search_phone_edittext);
        ImageView imageView = (ImageView) findViewById(R.id.search_add_contact_imageview);
        Button searchButton = (Button) findViewById(R.id.search_start_button);
        ((TextView) findViewById(R.id.name_textview)).setText(this.person.getName());
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(WhoRememberFriendActivity.this, ImportFromContactActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("multiple", false);
                // Request code 1 is the one onActivityResult checks before copying the picked
                // phone into the field.
                WhoRememberFriendActivity.this.startActivityForResult(intent, 1);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the logged label depends on the source; the search itself is the same for a
                // picked or typed number.
                if (WhoRememberFriendActivity.this.fromContacts) {
                    AppConfig.logUmengEventWithLabel(WhoRememberFriendActivity.this, "rememberFriBirth_search_action", "searchByTXL");
                } else {
                    AppConfig.logUmengEventWithLabel(WhoRememberFriendActivity.this, "rememberFriBirth_search_action", "searchByHand");
                }
                // The trimmed text is both queried and saved as the person's phone, so the stored
                // value has no surrounding spaces.
                String trim = WhoRememberFriendActivity.this.searchEdit.getText().toString().trim();
                WhoRememberFriendActivity.this.queryRememberCount(trim);
                WhoRememberFriendActivity.this.person.setPhone(trim);
                // The sync runs alongside the count query; on success listeners of PersonManager
                // are told the data changed, and errors are ignored.
                BuddiesHelper.getInstance().syncPerson(WhoRememberFriendActivity.this.person, new BuddiesHelper.BatchCallback() {
                    public void onPre() {
                    }

                    public void onSuccess() {
                        PersonManager.getInstance().notifyChanged();
                    }

                    public void onError(BirthdayPlusException birthdayPlusException) {
                    }
                });
                // The upload is only attempted when a network is available, and no callback is
                // passed, so its outcome is not observed.
                if (WhoRememberFriendActivity.this.isNetworkAvailable()) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(WhoRememberFriendActivity.this.person);
                    BirthdayApi.uploadBirthdays(arrayList, null);
                }
            }
        });
    }

    public void shareResult() {
        String shareUrl = "https://m.sharepage.example/inquiry/share?params=";
        // Nothing is shared without a person; the later null check on the same field cannot fail
        // after this return.
        if (this.person == null) {
            return;
        }
        JSONObject shareParams = new JSONObject();
        if (this.person != null) {
            try {
                shareParams.put("avatar", this.person.getAvatarUrl());
                // The payload holds the avatar URL, the count and the name; a failure while
                // filling it is swallowed and the link is built from whatever was put.
                shareParams.put("cnt", this.rememberCount);
                shareParams.put("name", this.person.getName());
            } catch (Exception unused) {
            }
        }
        if (!StringUtils.isBlank(shareParams.toString())) {
            // The JSON payload is Base64-encoded and appended as the value of the params query
            // parameter.
            shareUrl = shareUrl + Base64.encodeToString(shareParams.toString().getBytes(), 2);
        }
        ShareUtil shareUtil = new ShareUtil();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle("竟然有" + this.rememberCount + "个人在生日管家记录了" + this.person.getName() + "的生日~");
        shareEntity.setThumbnail("友谊与爱,不可辜负~\n加入生日管家,不再错过好友生日>>");
        shareEntity.setLink(shareUrl);
        shareEntity.setFrom("whoRememberTellTa");
        shareEntity.setShareType(2131230852);
        // sharePlatforms is passed as the list of targets offered to the user.
        shareUtil.shareWithOptions(this, shareEntity, this.sharePlatforms, null, null);
        shareUtil.setShareListener(new ShareUtil.ShareListener() {
            public void onFailed(int i) {
            }

            @Override
            public void onSuccess(int platform) {
                // Only a successful share reported with platform 2 is logged, under the "qq"
                // label; failures are ignored.
                if (platform == 2) {
                    AppConfig.logUmengEventWithLabel(WhoRememberFriendActivity.this, "shareSuc", "qq");
                }
            }
        });
    }

    /**
     * Field initializers run during construction, so this array is set before shareResult can read
     * it even though it is declared later.
     */
    private final int[] sharePlatforms = {1, 0, 2};

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker can return a null intent, which is ignored here.
        if (intent != null) {
            Person pickedPerson = (Person) intent.getSerializableExtra("person");
            if (pickedPerson != null && requestCode == 1) {
                // Only the field is filled; the user still has to press search to run the query.
                this.searchEdit.setText(pickedPerson.getPhone());
                this.fromContacts = true;
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.who_remember_friend_activity);
        setCustomTitle("谁记了Ta的生日");
        // Registered before the person is read, so onDestroy always has a registration to undo.
        registerReceiver(this.shareReceiver, new IntentFilter("com.telvito.shareresult"));
        this.person = (Person) getIntent().getSerializableExtra("person");
        if (this.person != null) {
            // The avatar is loaded with a placeholder and no fade, into the round image view.
            Glide.with(this).load(this.person.getAvatar()).placeholder(R.drawable.default_avator).dontAnimate().into((CircleImageView) findViewById(R.id.avatar));
            // An empty or null phone decides between asking for a number and querying directly.
            if (TextUtils.isEmpty(this.person.getPhone())) {
                showSearchInput();
            } else {
                queryRememberCount(this.person.getPhone());
            }
        }
    }

    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the exception is printed
        // and super.onDestroy still runs.
        try {
            if (this.shareReceiver != null) {
                unregisterReceiver(this.shareReceiver);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so it can log with the activity as context.
     */
    private class ShareReceiver extends BroadcastReceiver {
        private ShareReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // The action is compared again even though the filter only admits this action.
            if (intent.getAction().equals("com.telvito.shareresult")) {
                boolean booleanExtra = intent.getBooleanExtra("result", false);
                int intExtra = intent.getIntExtra("platform", 0);
                // Only a successful share whose platform extra is 256 is logged; the label then
                // depends on the static flag value read from WXEntryActivity.
                if (booleanExtra && intExtra == 256) {
                    int i = WXEntryActivity.defaultFlags;
                    if (i == 512) {
                        AppConfig.logUmengEventWithLabel(WhoRememberFriendActivity.this, "shareFriSuc", "pyq");
                    } else if (i == 256) {
                        AppConfig.logUmengEventWithLabel(WhoRememberFriendActivity.this, "shareFriSuc", "wx");
                    }
                }
            }
        }
    }

    /**
     * Created with the activity, so it exists before onCreate registers it.
     */
    BroadcastReceiver shareReceiver = new ShareReceiver();
}
