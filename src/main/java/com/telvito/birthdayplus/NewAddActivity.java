/*
 * The "add friend" screen offers buttons to enter a birthday by hand, browse recommendations,
 * invite, batch-find, open the birthday wiki and open numerology. It also binds a WeChat account
 * in a callback chain. A code arrives by broadcast at wxCodeReceiver, then handleWeixinCode trades
 * it for a token and openid, bindSns posts them with SnsBindCallback, and on success
 * fetchWeixinInfo updates the profile. The account field is shared state for that chain.
 * handleWeixinCode fills it, and the later steps read and save it, so a bind must enter through
 * handleWeixinCode. On creation the screen also fetches up to three recommended avatars and shows
 * them as overlapping circles.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.PreferenceUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.buddies.TokenManager;
import app.forum.SnsAccountInfo;
import app.forum.TokenInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAddActivity extends BaseActivity {
    /**
     * Account of the signed-in user. It stays null until handleWeixinCode loads it, after which
     * SnsBindCallback and fetchWeixinInfo add SNS entries to it and save it.
     */
    SnsAccountInfo account;
    @BindView(R.id.recommLayout)
    LinearLayout recommLayout;//推荐
    @BindView(R.id.addLayout)
    LinearLayout addLayout;//添加
    @BindView(R.id.game_baike)
    ImageView gameBaike;//生日百科
    @BindView(R.id.game_numerology)
    ImageView gameNumerology;//吉凶预测
    @BindView(R.id.inviteLayout)
    ImageView inviteLayout;//邀请
    @BindView(R.id.batchLayout)
    LinearLayout batchLayout;//批量
    @BindView(R.id.recomms_layout)
    LinearLayout recommsLayout;//推荐头像
    /**
     * Hint badge on the batch entry. It stays visible until the "还想知道" click event has been
     * recorded at least once; onCreate and gotoBatch then hide it.
     */
    @BindView(R.id.hintforhaixiang)
    ImageView hintforhaixiang;
    /**
     * WeChat SDK handle, created and registered in onCreate; no other method here reads it.
     */
    private IWXAPI wxApi;

    static {
        // Evaluated when the class loads; the resulting share path is not kept.
        new StringBuilder().append(MyApplication.getInstance().getFilesDir().getPath()).append("/birthdayapp/share/");
    }

    /**
     * Registered as not exported in onCreate and unregistered in onDestroy. A null intent is
     * ignored, but a missing "code" extra is still passed on as null.
     */
    private final BroadcastReceiver wxCodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String code = intent.getStringExtra("code");
            handleWeixinCode(code);
        }
    };

    /**
     * Gets a token and then the latest avatar list, and gives the URLs in the body's "items" array
     * to showRecommendAvatars. Every error callback is empty, so a failure leaves the strip as the
     * layout first drew it.
     */
    private void loadRecommendations() {
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {

            }
            @Override
            public void onSuccess(TokenInfo info) {
                // Both callbacks run after an asynchronous request, so each checks isFinishing()
                // before touching views.
                if (isFinishing() || info == null) return;
                BirthdayApi.fetchLatestAvatar(info.getRefreshToken(), info.getToken(), new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp resp) {
                        if (isFinishing() || resp == null) return;
                        JSONObject body = resp.getBodyJson();
                        // With no "items" key showRecommendAvatars is never called. An empty array
                        // calls it with an empty list, which hides the strip.
                        if (body.has("items")) {
                            JSONArray array = body.optJSONArray("items");
                            ArrayList<String> avatarList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // optString converts non-string elements to text, so every array
                                // slot yields an entry.
                                avatarList.add(array.optString(i));
                            }
                            showRecommendAvatars(avatarList);
                        }
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException e) {
            }
        });
    }

    /**
     * Runs after a successful TYPE_ALT bind. It sets the profile name from the WeChat nickname
     * only when the current name is blank, then updates the first TYPE_ALT entry on account and
     * saves. It needs account to be non-null, which handleWeixinCode ensures.
     */
    final void fetchWeixinInfo(String token, String openid) {
        BirthdayApi.getWeixinUserInfo(token, openid, new ApiCallback<WeixinInfo>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException exception) {
                showToast("获取微信信息失败");
            }

            @Override
            public void onComplete(int statusCode, WeixinInfo data) {
                Person per = MyApplication.getInstance().getPerson();
                if (StringUtils.isBlank(per.getName())) {
                    per.setName(data.getNickname());
                }
                if (StringUtils.isBlank(per.getRawAvatar())) {
                    per.setAvatar(data.getAvatar());
                }
                // Only the first matching entry is changed, and when none exists nothing is saved.
                SnsEntity entity = findSnsEntity(SnsEntity.TYPE_ALT, account.getSnsEntities());

                if (entity != null) {
                    entity.setContent(data.getAvatar());
                    PreferenceUtils.saveUserInfo(NewAddActivity.this, account);
                }
            }
        });
    }

    /**
     * Needs a signed-in user with a birth date, and otherwise sends them to login or to
     * AddBirthActivity. The query holds the URL-encoded name plus the solar date, or the lunar
     * month and day when there is no solar date. For example, name Ann, solar 1990/5/12, year
     * shown gives "name=Ann&year=1990&month=5&day=12".
     */
    private void openBaikeResult() {
        if (!isLoggedIn()) {
            promptLogin();
            return;
        }
        Person per = MyApplication.getInstance().getPerson();
        if (per == null || !per.hasBirthDate()) {
            promptCompleteBirthday();
            return;
        }
        Intent intent = new Intent(this, WebBrowserActivity.class);
        StringBuilder sb = new StringBuilder();
        sb.append("name=" + URLEncoder.encode(per.getName()));
        SolarDate sd = per.getSolarBirthday();
        if (sd != null) {
            // With the year hidden, the same birthday sends only "&month=5&day=12".
            if (!per.isYearHidden()) {
                sb.append("&year=" + sd.getYear());
            }
            sb.append("&month=" + sd.getMonth());
            sb.append("&day=" + sd.getDay());
        } else {
            sb.append("&month=" + per.getLunarMonth());
            sb.append("&day=" + per.getLunarDay());
        }
        intent.putExtra("url", "https://m.birthdayapp.example/tool/wiki/result/common?" + sb.toString());
        startActivity(intent);
    }

    private void openNumerology() {
        Intent intent = new Intent(this, NumerologyActivity.class);
        startActivity(intent);
    }


    /**
     * The first attempt comes from handleWeixinCode with replace=false. After a 409 the user can
     * confirm, and ModifyConflictListener then repeats this call with replace=true. The callback
     * keeps the openid and token for that retry and for the profile fetch that follows.
     */
    public void bindSns(final int snsType, final String openid,
                        final String token, final boolean replace) {
        BirthdayApi.bindSnsAccount(snsType, openid, token, replace,
                new NewAddSnsBindCallback(this, snsType, openid, token));
    }


    /**
     * Linear search that returns the first entry whose type equals TYPE. It returns null for a
     * null or empty list, or when nothing matches.
     */
    public SnsEntity findSnsEntity(int TYPE, ArrayList<SnsEntity> entities) {
        if (entities == null || entities.size() == 0) {
            return null;
        }
        for (SnsEntity entity : entities) {
            if (entity.getType() == TYPE) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Trades the WeChat code for an access token and openid, both read from response headers, and
     * starts a non-replacing bind. It returns silently on a null response or a blank value, and
     * exceptions show a tip.
     */
    public void handleWeixinCode(final String code) {
        // Loaded here because SnsBindCallback and fetchWeixinInfo depend on account later in this
        // same chain.
        if (account == null) {
            account = MyApplication.getInstance().getCurrentUser();
        }
        BirthdayApi.getWeixinAccessToken(code, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                showToast("微信授权失败");
            }

            @Override
            public void onComplete(int statusCode, final BaseResp data) {
                if (data == null) {
                    return;
                }
                String token = data.getHeader("access_token");
                String openid = data.getHeader("openid");
                if (StringUtils.isBlank(token) || StringUtils.isBlank(openid)) {
                    return;
                }
                bindSns(SnsEntity.TYPE_ALT, openid, token, false);
            }
        });
    }

    /**
     * Wired to addLayout by NewAddActivity_ViewBinding. It opens AddBirthActivity with type 0,
     * while promptCompleteBirthday opens the same screen with type 2.
     */
    @OnClick
    public void gotoAdd() {

        Intent intent = new Intent();
        intent.setClass(this, AddBirthActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putInt("type", 0);
        intent.putExtras(b);
        startActivity(intent);
    }

    @OnClick
    public void gotoBaike() {
        openBaikeResult();
    }

    @OnClick
    public void gotoNumerology() {
        openNumerology();
    }

    @OnClick
    public void gotoInvite() {
        if (!isLoggedIn()) {
            promptLogin();
            return;
        }
        startActivity(new Intent(this, InviteAddBirthdayActivity.class));
    }

    /**
     * The click event is recorded before the hint is hidden, so onCreate keeps the hint hidden on
     * later visits. This opens RecommFindActivity on tab 1, while gotoRecomm opens it with no tab
     * extra.
     */
    @OnClick
    public void gotoBatch() {
        PreferenceUtils.addClickEvent("还想知道");
        hintforhaixiang.setVisibility(View.GONE);
        Intent intent = new Intent(this, RecommFindActivity.class);
        intent.putExtra("tabSelecter", 1);
        startActivity(intent);
    }

    @OnClick
    public void gotoRecomm() {
        startActivity(new Intent(this, RecommFindActivity.class));
    }


    /**
     * Opens LoginActivity with forLog=true. Callers return right after this, so the action they
     * came from is not resumed here.
     */
    private void promptLogin() {
        showToast("请先登录后使用");
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("forLog", true);
        startActivity(intent);
    }

    /**
     * Opens AddBirthActivity with type 2, using the app's configured enter and exit animations.
     */
    private void promptCompleteBirthday() {
        showToast("请先完善自己的生日");
        Intent intent = new Intent();
        intent.setClass(this, AddBirthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle b = new Bundle();
        b.putInt("type", 2);
        intent.putExtras(b);
        startActivity(intent);
        this.overridePendingTransition(AppConfig.getTransitionInAnim(this),
                AppConfig.getTransitionOutAnim(this));
    }

    /**
     * ButterKnife.bind must run before hintforhaixiang or gameNumerology is used below. The
     * numerology entry is hidden when APPUtils.isPremiumYearLite returns true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shengri_new_addfriend);
        ButterKnife.bind(this);

        //微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //微信绑定接收广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wxCodeReceiver, new IntentFilter("com.telvito.weixin"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxCodeReceiver, new IntentFilter("com.telvito.weixin"));
        }

        hintforhaixiang.setVisibility(PreferenceUtils.getClickEventCount("还想知道") > 0 ? View.GONE : View.VISIBLE);
        //获取推荐头像
        loadRecommendations();
        initTitleBar("添加好友");
        if (APPUtils.INSTANCE.isPremiumYearLite(NewAddActivity.this)){
            gameNumerology.setVisibility(View.GONE);
        }else {
            gameNumerology.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, and any exception here is
        // dropped.
        try {
            unregisterReceiver(wxCodeReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the strip with at most three 40dp circular avatars. Each avatar after the first
     * gets a -20dp left margin, so each one covers half of the one before. Five URLs show only the
     * first three, and a null or empty list hides the strip.
     */
    private void showRecommendAvatars(ArrayList<String> avatarurls) {
        if (avatarurls != null && avatarurls.size() > 0) {
            recommsLayout.setVisibility(View.VISIBLE);
            recommsLayout.removeAllViews();
            for (int i = 0; i < 3; ++i) {
                // Ends the loop early when there are fewer than three URLs; with two URLs it stops
                // at i = 2.
                if (i > avatarurls.size() - 1) break;
                String url = avatarurls.get(i);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.width = AppConfig.dipToPx(this, 40.0F);
                lp0.height = AppConfig.dipToPx(this, 40.0F);
                ImageView avatarView = new CircleImageView(this);
                if (i > 0) {
                    lp0.leftMargin = -AppConfig.dipToPx(this, 20.0F);
                } else {
                    lp0.leftMargin = 0;
                }
                Glide.with(this).load(url).centerCrop().dontAnimate().into(avatarView);

                avatarView.setLayoutParams(lp0);
                recommsLayout.addView(avatarView);
            }
        } else {
            recommsLayout.setVisibility(View.GONE);
        }
    }
}
