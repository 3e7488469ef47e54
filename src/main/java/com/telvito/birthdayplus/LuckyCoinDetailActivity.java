/*
 * Shows the lucky-coin invitation screen: a list of invited friends below a header with the invite
 * count, coin total, background, logo, a rule link and an invite button. onCreate builds the
 * header and footer, registers two broadcast receivers, and takes the hint data from the launching
 * intent or fetches it from the server. refreshInviteState loads stats only when logged in.
 * Sharing requires a bound WeChat account. checkWeixinBound may start WeChat auth, whose code
 * comes back through codeReceiver and passes through bindWeixinCode, submitBinding and
 * fetchWeixinInfo into the saved account. shareInvite fetches share data, showShare downloads the
 * icon and hands the params to ShareHelper, which also receives later activity results.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import de.hdodenhof.circleimageview.CircleImageView;
import com.telvito.birthdayplus.api.Api;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.FocHint;
import app.download.FileDownloadTask;
import app.forum.SnsAccountInfo;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.ShareParams;
import com.telvito.birthdayplus.entity.WeixinUserInfo;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.StringUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * 福币邀请
 */
public class LuckyCoinDetailActivity extends BaseFOCActivity {
    private IWXAPI wxApi;
    /**
     * Downloaded share icons are stored here, and showShare names each file from the icon URL's
     * hash, so the same URL always maps to the same file.
     */
    private static final String shareDir = Environment.getExternalStorageDirectory().toString() + "/365shengri/share/";
    /**
     * Set from the application by checkWeixinBound or bindWeixinCode; the submitBinding and
     * fetchWeixinInfo callbacks write to it and persist it with saveUserInfo, so one of those
     * setters must run before them.
     */
    private SnsAccountInfo account;
    //weixin bind
    private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // A missing extra yields null, which is still passed on to bindWeixinCode and its
            // token request.
            String code = intent.getStringExtra("code");
            bindWeixinCode(code);
        }
    };
    /**
     * Re-runs refreshInviteState on each login broadcast so the stats appear once the user is
     * logged in.
     */
    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            refreshInviteState();
        }
    };
    /**
     * Holds the background, logo and rule URLs; it stays null until the intent or fetchFocHint
     * supplies it.
     */
    private FocHint focInfo;
    private ShareHelper shareHelper;
    @BindView(R.id.friends)
    ListView friends;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    private TextView inviteInfoView;
    private TextView coinNumView;
    private ImageView inviteBgView;
    private ImageView focLogoView;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because window features cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckycoindetail_layout);
        ButterKnife.bind(this);
        pageName = "福币邀请";
        // The header is inflated by hand rather than bound, so its views are looked up here and
        // kept in fields for the async callbacks.
        headerView = View.inflate(this, R.layout.head_lkc_detail, null);
        inviteInfoView = (TextView) headerView.findViewById(R.id.inveteInfo);
        coinNumView = (TextView) headerView.findViewById(R.id.coinNum);
        inviteBgView = (ImageView) headerView.findViewById(R.id.iv_inviteBg);
        focLogoView = (ImageView) headerView.findViewById(R.id.iv_focLogo);
        // Header and footer are added before any adapter is set, which older ListView versions
        // require for addHeaderView.
        friends.addHeaderView(headerView);
        ImageView footer = new ImageView(this);
        footer.setBackgroundResource(R.drawable.lucky_coin_bottom);
        friends.addFooterView(footer);
        // Registered before refreshInviteState so that a later login refreshes the header;
        // onDestroy unregisters it.
        registerReceiver(loginReceiver, new IntentFilter("com.telvito.login"));
        focInfo = (FocHint) this.getIntent().getSerializableExtra("focHint");
        // When the launcher passed no hint, it is fetched. showHint runs only once focInfo is set,
        // so the rule link stays unwired until then.
        if (focInfo == null) {
            fetchFocHint();
        } else {
            showHint();
        }
        // Always wires the invite button, but loads stats only for a logged-in user.
        refreshInviteState();
        //wechat
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Android 13 and later accept an export flag; RECEIVER_NOT_EXPORTED keeps this receiver
        // from getting other apps' broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"));
        }
    }

    /**
     * Requests the hint from the server. Null content or a finishing activity is ignored, and a
     * failure opens a dialog whose retry calls this method again, so retries repeat until the user
     * exits.
     */
    private void fetchFocHint() {
        Api.getFocHint(new ApiCallback<FocHint>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, FocHint content) {
                if (isFinishing() || content == null) {
                    return;
                }
                focInfo = content;
                showHint();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showRetryDialog();
            }
        });
    }

    /**
     * Retry re-enters fetchFocHint; exit closes the activity.
     */
    private void showRetryDialog() {
        AlertDialogs.showDialog(this, "提示", "网络连接失败，请重试", "重试", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                fetchFocHint();
            }
        }, "退出", new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                finish();
            }
        });
    }

    /**
     * Loads the background and logo with placeholders and attaches the rule click handler; it does
     * nothing while focInfo is null.
     */
    private void showHint() {
        if (focInfo != null) {
            // DATA disk caching keeps the downloaded source of the background, and dontAnimate
            // skips the fade from the placeholder.
            Glide.with(LuckyCoinDetailActivity.this).load(focInfo.getBackgroundUrl()).placeholder(R.drawable.coin_detail_bg).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(inviteBgView);
            Glide.with(LuckyCoinDetailActivity.this).load(focInfo.getLogoUrl()).placeholder(R.drawable.coin).dontAnimate().into(focLogoView);
            headerView.findViewById(R.id.rule).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the analytics agent before handling it.
                    VdsAgent.onClick(this, v);
                    openRule();
                }
            });
        }
    }

    /**
     * Called from onCreate and on each login broadcast; setting the listener again simply replaces
     * the previous one.
     */
    private void refreshInviteState() {
        if (isLoggedIn()) {
            loadInviteStats();
        }
        headerView.findViewById(R.id.invite).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sharing proceeds only when checkLogin returns true.
                if (checkLogin()) {
                    shareInvite();
                }
            }
        });
    }

    private void loadInviteStats() {
        Api.getInviteInfo(true, new ApiCallback<ApiResponse>() {

            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int statusCode, ApiResponse response) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                JSONObject json = response.getJson();
                // Builds HTML with the two numbers in the accent color. For example, invite_num 3
                // and invite_coin 30 put 3 and 30 in blue. A missing key becomes 0 through optInt.
                String hintText = "您已成功邀请<font color=\"#3CACDF\">" + json.optInt("invite_num")
                        + "</font>位好友<br>" + "并获得<font color=\"#3CACDF\">" + json.optInt("invite_coin")
                        + "</font>枚福币（FOC）";
                Log.e("detail", "displayLoggedInfo: " + hintText);
                inviteInfoView.setText(Html.fromHtml(hintText));
                // Unlike optInt above, optString gives an empty string for a missing key, so the
                // badge then reads just x.
                coinNumView.setText(Html.fromHtml("x" + json.optString("invite_coin")));
                // A new adapter is set on every load; a missing list gives a null array, which the
                // adapter treats as zero rows.
                friends.setAdapter(new CoinDetailAdapter(json.optJSONArray("list")));
            }

            @Override
            public void onException(BirthdayPlusException content) {
                hideLoading();
                showToast(content.getMessage());
            }

        });
    }

    /**
     * Builds an intent carrying only the rule URL as its data. Any exception from a null focInfo,
     * parsing or starting the activity is caught and ignored.
     */
    public void openRule() {
        try {
            Intent it = new Intent();
            it.setData(Uri.parse(focInfo.getRuleUrl()));
            startActivity(it);
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.iv_back)
    public void doFinish() {
        finish();
    }

    /**
     * Turns the server's list array into rows, each showing avatar, nickname, time, a status label
     * and a 1-based index.
     */
    class CoinDetailAdapter extends BaseAdapter {
        JSONArray items;

        public CoinDetailAdapter(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null array counts as zero rows, so the list shows nothing instead of failing.
            return items == null ? 0 : items.length();
        }

        @Override
        public Object getItem(int position) {
            return items.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.coindetail_item, null);
            CircleImageView avatarView = (CircleImageView) convertView.findViewById(R.id.avatar);
            TextView nameView = (TextView) convertView.findViewById(R.id.name);
            TextView indexView = (TextView) convertView.findViewById(R.id.index);
            TextView timeView = (TextView) convertView.findViewById(R.id.time);
            TextView statusView = (TextView) convertView.findViewById(R.id.status);
            // Each row comes from one JSON object. Missing text fields show empty, and a missing
            // status reads as 0, which statusText maps to an empty label.
            JSONObject json = (JSONObject) getItem(position);
            nameView.setText(json.optString("nickname"));
            timeView.setText(json.optString("rtime"));
            int status = json.optInt("status");
            statusView.setText(statusText(status));
            // Only status 2 gets the dark color; every other status uses grey.
            statusView.setTextColor(getResources().getColor(status == 2 ? R.color.dark_light : R.color.grey_main));
            Glide.with(LuckyCoinDetailActivity.this).load(json.optString("avatar")).into(avatarView);
            // Position 0 is shown as 1, so indices run from 1 to the row count.
            indexView.setText(String.valueOf(position + 1));
            return convertView;
        }

        /**
         * Maps server status codes 1 to 5 to labels; any other code, including 0 from a missing
         * field, gives an empty label.
         */
        private String statusText(int status) {
            String statusText = "";
            switch (status) {
                case 1:
                    statusText = "未注册";
                    break;
                case 2:
                    statusText = "已完成";
                    break;
                case 3:
                    statusText = "未实名";
                    break;
                case 4:
                    statusText = "老用户";
                    break;
                case 5:
                    statusText = "已失效";
                    break;
                default:
                    statusText = "";
                    break;
            }
            return statusText;
        }
    }

    /**
     * Reloads the account, then returns true only if it holds a WeChat entry with a non-empty open
     * id. Otherwise it shows a prompt whose confirm button starts WeChat auth, and returns false
     * so the caller stops.
     */
    private boolean checkWeixinBound() {
        account = MyApplication.getInstance().getAccount();
        ArrayList<SnsEntity> list = account.getSnsEntities();
        SnsEntity b = findCoinByType(SnsEntity.TYPE_WEIXIN, list);
        if (b == null || TextUtils.isEmpty(b.getOpenId())) {
            AlertDialogs.showAlertDialog(this, "提示", "请先绑定微信再使用", "确定", new AlertDialogs.ButtonClickListener() {
                @Override
                public void onClick(int which) {
                    requestWeixinAuth();
                }
            }, "取消", null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the first entry of the given type; a null or empty list or no match gives null.
     */
    public SnsEntity findCoinByType(int type, ArrayList<SnsEntity> array) {
        if (array == null || array.size() == 0)
            return null;
        for (SnsEntity b : array) {
            if (b.getType() == type)
                return b;
        }
        return null;
    }

    /**
     * Asks WeChat for userinfo-scope authorization; the resulting code arrives through
     * codeReceiver.
     */
    private void requestWeixinAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bond";
        wxApi.sendReq(req);
    }

    /**
     * Exchanges the auth code for an access token and open id, then binds them. A response missing
     * either value, or a failure, ends the flow with no message.
     */
    public void bindWeixinCode(String code) {
        // Loads the account here if checkWeixinBound has not, because the submitBinding callback
        // writes to it.
        if (account == null) {
            account = MyApplication.getInstance().getAccount();
        }
        Api.getWeixinToken(code, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int statusCode, ApiResponse response) {
                if (response != null) {
                    String accesstoken = response.getString("access_token");
                    final String openid = response.getString("openid");
                    if (StringUtil.isEmpty(accesstoken) || StringUtil.isEmpty(openid)) {
                        return;
                    }
                    submitBinding(SnsEntity.TYPE_WEIXIN, openid, accesstoken, false);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

        });
    }

    /**
     * Binds the third-party account on the server. On success it adds a new entry to the account
     * and saves it, and for WeChat it then fetches profile data. A 409 error shows the server
     * message with an option to resend with force true, which is the only path that sends force.
     */
    public void submitBinding(final int type, final String openid, final String accesstoken, boolean force) {
        Api.bindAccount(type, openid, accesstoken, force, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("请稍候...");
            }

            @Override
            public void onComplete(int statusCode, ApiResponse response) {
                hideLoading();
                SnsEntity bind = new SnsEntity();
                bind.setType(type);
                bind.setOpenId("" + openid);
                bind.setAccessToken(accesstoken);
                // The entry is added before fetchWeixinInfo runs, because that callback looks it
                // up to set the union id.
                account.addSnsEntity(bind);
                AppUtils2.saveUserInfo(LuckyCoinDetailActivity.this, account);
                if (type == SnsEntity.TYPE_WEIXIN) {
                    fetchWeixinInfo(accesstoken, openid);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideLoading();
                if (e.getCode() == 409) {
                    AlertDialogs.showDialog(LuckyCoinDetailActivity.this, "", e.getMessage(), "修改", new AlertDialogs.ButtonClickListener() {
                        @Override
                        public void onClick(int which) {
                            submitBinding(type, openid, accesstoken, true);
                        }
                    }, "取消", null);
                }
            }
        });
    }

    /**
     * Fills in the current user's avatar and nickname only where they are empty, so existing
     * values are kept. It then records the union id on the stored WeChat entry and saves the
     * account again.
     */
    private void fetchWeixinInfo(String accesstoken, String openid) {
        Api.getWeixinUserInfo(accesstoken, openid, new ApiCallback<WeixinUserInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, WeixinUserInfo content) {
                SnsAccountInfo user = MyApplication.getInstance().getCurrentUser();
                if (StringUtil.isEmpty(user.getAvatarUrl())) {
                    user.setAvatarUrl(content.getHeadImageUrl());
                }
                if (StringUtil.isEmpty(user.getNickname())) {
                    user.setNickname(content.getNickname());
                }
                SnsEntity b = findCoinByType(SnsEntity.TYPE_WEIXIN, account.getSnsEntities());
                if (b != null) {
                    b.setUnionId(String.valueOf(content.getUnionId()));
                    AppUtils2.saveUserInfo(LuckyCoinDetailActivity.this, account);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast("获取微信信息失败");
            }

        });
    }


    /**
     * Checks the WeChat binding first. The share-info request then supplies the url, title,
     * subtitle and icon, and sharing goes ahead only when shareParams exists with a non-empty
     * icon.
     */
    public void shareInvite() {
        if (!checkWeixinBound()) {
            return;
        }
        Api.getInviteShareInfo(new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onComplete(int statusCode, ApiResponse content) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // Kept in a field so that onActivityResult can forward results to the helper.
                shareHelper = new ShareHelper();
                ShareParams params = new ShareParams();
                params.setType("1");
                JSONObject json = content.getJson();
                JSONObject shareJson = json.optJSONObject("shareParams");
                params.setUrl(content.getJson().optString("url"));
                if (shareJson != null) {
                    params.setTitle(shareJson.optString("title"));
                    params.setSubtitle(shareJson.optString("subtitle"));
                    String url = shareJson.optString("icon");
                    params.setIconUrl(url);
                    if (!TextUtils.isEmpty(url)) {
                        showShare(params);
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideLoading();
                showToast(e.getMessage());
            }

        });
    }

    /**
     * Downloads the icon before sharing. For example, an icon URL whose hashCode is 12345 is saved
     * as t12345.jpg, and a negative hash keeps its minus sign. On completion the local path
     * replaces the URL if the file exists. A failed or cancelled download never opens the share
     * sheet.
     */
    public void showShare(final ShareParams params) {
        if (StringUtil.isNotEmpty(params.getIconUrl())) {
            new FileDownloadTask(params.getIconUrl(), shareDir, "t" + params.getIconUrl().hashCode() + ".jpg", new FileDownloadTask.DownloadListener() {

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onProgressUpdate(long downSize, long totalSize) {
                }

                @Override
                public void onLoadingFailed(BirthdayPlusException e) {
                }

                @Override
                public void onComplete(File localFile) {
                    if (localFile.exists()) {
                        params.setIconUrl(localFile.getAbsolutePath());
                    }
                    shareHelper.share(LuckyCoinDetailActivity.this, "分享到", params, new int[]{1, 0}, new int[]{}, null);
                }

                @Override
                public void onCancelled() {
                }

            }).execute();
        }
    }

    /**
     * Reloads only the invite stats and the friend list.
     */
    public void onRefresh() {
        loadInviteStats();
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in onCreate, so each is unregistered here before the
        // activity goes away.
        unregisterReceiver(loginReceiver);
        unregisterReceiver(codeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int r, int resultCode, Intent intent) {
        super.onActivityResult(r, resultCode, intent);
        // Results are forwarded only once a share has created the helper; before that there is
        // nothing to forward.
        if (shareHelper != null) {
            shareHelper.onActivityResult(r, resultCode, intent);
            shareHelper.dispatchActivityResult(r, resultCode, intent);
        }
    }
}
