/*
 * Shows one person's birthday profile: the user's own when uuid is empty, otherwise a friend's.
 * onCreate registers the code receiver, then initCards wires the countdown-card strip and calls
 * readIntent. readIntent either binds a Person passed in the intent or fetches one through
 * loadPerson, and bindViews then fills the sections, several of which start their own asynchronous
 * requests. Shared fields such as person, uuid, token, cardsLoaded and hasMemorialCard connect
 * those callbacks, and the delete or cancel flow waits on the card fields before choosing a
 * dialog. Other screens open with request codes that onActivityResult maps to a reload, a resumed
 * flow or a rating prompt.
 */
package com.telvito.birthdayplus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnedor.framework.widget.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.telvito.birthdayplus.api.BaikeResp;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthCountDownResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import com.telvito.birthdayplus.api.parser.RelationEntity;
import com.telvito.birthdayplus.api.parser.RelationsEntity;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BaikeEntity;
import com.telvito.birthdayplus.entity.BirthCountDownEntity;
import com.telvito.birthdayplus.entity.MasterInfo;
import com.telvito.birthdayplus.entity.MasterListItem;
import com.telvito.birthdayplus.entity.NumerologyResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.PersonalityResp;
import com.telvito.birthdayplus.entity.SnsEntity;
import com.telvito.birthdayplus.entity.WeixinInfo;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.volley.ImageCacheManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.buddies.BuddiesHelper;
import app.buddies.TokenManager;

import app.calendar.LunarCalendar;

import app.data.AvatarUrlProvider;
import com.telvito.birthdayplus.dao.BaziCalculator;

import org.json.JSONObject;

import app.forum.SnsAccountInfo;
import app.forum.TokenInfo;

import upload.QiniuUploader;

/**
 * Relies on BaseActivity for showProgress, showLoading, dismissProgress, showToast and isLoggedIn,
 * which the callbacks below call from their request hooks.
 */
public class BirthdayDetailActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.btn_consult)
    TextView btnConsult;

    @BindView(R.id.iv_edit)
    ImageView ivEdit;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.avatar)
    CircleImageView avatar;

    @BindView(R.id.tv_card)
    TextView tvCard;

    @BindView(R.id.home_layout)
    LinearLayout homeLayout;

    @BindView(R.id.tv_home)
    TextView tvHome;

    @BindView(R.id.tv_fate)
    TextView tvFate;

    @BindView(R.id.tv_present)
    TextView tvPresent;

    @BindView(R.id.tv_btn_right)
    TextView tvBtnRight;

    @BindView(R.id.tv_info1)
    TextView tvInfo1;

    @BindView(R.id.info_layout)
    HorizontalScrollView infoLayout;

    @BindView(R.id.feel_layout)
    LinearLayout feelLayout;

    @BindView(R.id.line_wishes)
    View lineWishes;

    @BindView(R.id.remark_layout)
    LinearLayout remarkLayout;

    @BindView(R.id.user_layout)
    RelativeLayout userLayout;

    @BindView(R.id.fate_layout)
    RelativeLayout fateLayout;

    @BindView(R.id.master_layout)
    RelativeLayout masterLayout;

    @BindView(R.id.ll_error)
    RelativeLayout llError;

    @BindView(R.id.tv_master_name)
    TextView tvMasterName;

    @BindView(R.id.tv_master_tags)
    TextView tvMasterTags;

    @BindView(R.id.tv_master_desc)
    TextView tvMasterDesc;

    @BindView(R.id.remember_layout)
    RelativeLayout rememberLayout;

    @BindView(R.id.wishes_layout)
    RelativeLayout wishesLayout;

    @BindView(R.id.tv_wishes)
    TextView tvWishes;

    @BindView(R.id.character_layout)
    RelativeLayout characterLayout;

    @BindView(R.id.card_layout)
    LinearLayout cardLayout;

    @BindView(R.id.list_card)
    RecyclerView listCard;

    @BindView(R.id.tv_refresh_card)
    TextView tvRefreshCard;

    @BindView(R.id.tv_fail_card)
    TextView tvFailCard;

    @BindView(R.id.line_numerology)
    View lineNumerology;

    @BindView(R.id.numerology_layout)
    RelativeLayout numerologyLayout;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.iv_gender)
    ImageView ivGender;

    @BindView(R.id.iv_wish)
    ImageView ivWish;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    @BindView(R.id.iv_hot)
    ImageView ivHot;

    @BindView(R.id.iv_location)
    ImageView ivLocation;

    @BindView(R.id.tv_info)
    TextView tvInfo;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_character)
    TextView tvCharacter;

    @BindView(R.id.tv_character_text)
    TextView tvCharacterText;

    @BindView(R.id.tv_feel)
    TextView tvFeel;

    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.scroll_layout)
    ScrollView scrollLayout;

    @BindView(R.id.tv_numerology_text)
    TextView tvNumerologyText;

    @BindView(R.id.tv_gift)
    TextView tvGift;

    @BindView(R.id.gift_layout)
    RelativeLayout giftLayout;

    @BindView(R.id.lucky_layout)
    RelativeLayout luckyLayout;

    @BindView(R.id.tv_lucky_title)
    TextView tvLuckyTitle;

    @BindView(R.id.tv_birth_info1)
    TextView tvBirthInfo1;

    @BindView(R.id.tv_birth_info2)
    TextView tvBirthInfo2;

    @BindView(R.id.constel_layout)
    LinearLayout constelLayout;

    @BindView(R.id.tv_zodiac)
    TextView tvZodiac;

    @BindView(R.id.tv_astro_info)
    TextView tvAstroInfo;

    /**
     * Bound to iv_back2 but used as the person's avatar image in bindBasicInfo.
     */
    @BindView(R.id.iv_back2)
    RoundedImageView ivAvatar;

    @BindView(R.id.relation_layout)
    LinearLayout relationLayout;

    @BindView(R.id.tv_relation)
    TextView tvRelation;

    @BindView(R.id.baike_layout)
    RelativeLayout baikeLayout;

    @BindView(R.id.tv_baike_title)
    TextView tvBaikeTitle;

    @BindView(R.id.tv_baike_text)
    TextView tvBaikeText;

    @BindView(R.id.tv_rememberTitle)
    TextView tvRememberTitle;

    @BindView(R.id.tv_rememberText)
    TextView tvRememberText;

    @BindView(R.id.anni_layout)
    LinearLayout anniLayout;

    @BindView(R.id.action_layout)
    LinearLayout actionLayout;

    @BindView(R.id.tv_sms)
    TextView tvSms;

    @BindView(R.id.action_divider)
    View actionDivider;

    @BindView(R.id.tv_fate_detail)
    TextView tvFateDetail;

    /**
     * Counts token-refresh retries after a 432 error in loadPerson. Nothing resets it, so at most
     * three retries happen over the life of this activity, across both profile kinds.
     */
    private int retryCount;
    /**
     * Empty or null marks the user's own profile (see isSelfProfile). readIntent overwrites it
     * from the uuid extra and then from a deep link's JSON.
     */
    private String uuid = "";
    /**
     * Set from the intent or by loadPerson. Most binders dereference it without a null check, so
     * they must only run through bindViews, which finishes the activity when it is null.
     */
    private Person person;
    private RequestManager glide;
    /**
     * True when the Person arrived in the intent rather than being fetched; bindRelation hides the
     * relation row in that case.
     */
    private boolean hasPerson;
    /**
     * City code read from AppPrefs in readIntent and appended to the cake shop URL in bindGift.
     */
    private int cityId;
    /**
     * Bound third-party accounts. onWeixinCode loads it lazily from MyApplication; BindSnsCallback
     * adds entries to it and fetchWeixinInfo updates one, and both save it through AppPrefs.
     */
    SnsAccountInfo accountInfo;

    /**
     * Receives the "code" extra broadcast as "com.telvito.weixin". It is registered non-exported in
     * onCreate and removed in onDestroy. A null intent is ignored, but a null code is still passed
     * on.
     */
    private final BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String code = intent.getStringExtra("code");
            onWeixinCode(code);
        }
    };

    private IWXAPI wxApi;

    /**
     * False while a countdown-card request is pending or has failed, and true after a successful
     * reply. confirmAction polls it before offering delete or cancel.
     */
    private boolean cardsLoaded = false;

    /**
     * Set when any loaded card has type cd_memorial. Nothing sets it back to false, so once true
     * it stays true for this instance, even after a refresh.
     */
    private boolean hasMemorialCard = false;

    /**
     * Token pair stored by bindRelation's token request and by loadPerson's token retries.
     * bindCharacter sends whatever these hold at the moment it runs, which is the empty string if
     * nothing has stored a token yet.
     */
    private String token = "";

    private String refreshToken = "";

    private String miniProgramUserName = "YOUR_MINI_PROGRAM_ID";

    private String miniProgramPath = "pages/index/index";

    /**
     * 0 means not requested or still pending, 1 loaded into numerology, 2 the request failed, and
     * 3 the user's own month or day is zero. The numerology click handler switches on it.
     */
    private int numerologyState = 0;

    /**
     * Reply kept for the numerology screen; it is only non-null once numerologyState has reached
     * 1.
     */
    private NumerologyResp numerology;

    /**
     * Relations shown in tvRelation. They come from getRelations or from SetRelationActivity's
     * result (request code 7), and are handed back to that screen when it opens.
     */
    private ArrayList<RelationEntity> relations = new ArrayList<>();

    /**
     * Called from onActivityResult after the user returns from the luck, baike, numerology or
     * character pages (request codes 8 to 11).
     */
    private void showRating() {
        BirthdayUtils.showRatingDialog(this);
    }


    /**
     * Runs from initCards and again from onNewIntent, so it always reads the current intent and
     * may rebind a page that is already filled.
     */
    private void readIntent() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            boolean fromFriend = intent.getBooleanExtra("hideEdit", false);
            // Launches from a local notification are counted as a birth event before anything else
            // is read.
            if (getIntent().getBooleanExtra("notification", false)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "birth");
                BirthdayUtils.trackEventWithParams(getApplicationContext(), "LocalNotification", map);
            }
            // A Person passed in the intent is used as is and skips the network fetch below.
            person = (Person) getIntent().getSerializableExtra("person");
            boolean fromCloud = getIntent().getBooleanExtra("fromCloud", false);
            uuid = getIntent().getStringExtra("uuid");
            // Cloud-sourced profiles hide the edit button.
            if (fromCloud) {
                ivEdit.setVisibility(View.GONE);
            }
            hasPerson = person != null;
            // cityId comes from the stored city, not from the person, and is only read when an
            // intent is present.
            cityId = AppPrefs.getCity(getApplicationContext()).getCode();
        }
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("r"))) {
            String r = getIntent().getStringExtra("r");
        }
        // A deep link may carry an intent query parameter, which overrides the uuid extra.
        Uri data = getIntent().getData();
        String r;
        String intent;
        if (data != null) {
            // The parameter holds URL-encoded JSON whose uuid replaces the extra. optString yields
            // an empty string when the key is missing, which turns the page into the user's own
            // profile. Any decode or parse failure is only printed, leaving uuid as the extra set
            // it.
            intent = data.getQueryParameter("intent");
            if (StringUtils.isNotEmpty(data.getQueryParameter("r"))) {
                r = data.getQueryParameter("r");
            }
            try {
                String intentS = URLDecoder.decode(intent, "utf-8");
                JSONObject jsonIntent = new JSONObject(intentS);
                uuid = jsonIntent.optString("uuid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // With no Person in the intent, loadPerson fetches one and calls bindViews from its
        // callback instead.
        if (person == null) {
            loadPerson();
        } else {
            bindViews();
        }
    }


    /**
     * Opens the editor for this friend's uuid with type 1. On RESULT_OK, request code 1 makes
     * onActivityResult reload the profile and cards, or finish this screen if the editor reports a
     * del action.
     */
    private void openAddBirth() {
        Intent intent = new Intent();
        intent.setClass(BirthdayDetailActivity.this, AddBirthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("uuid", uuid);
        intent.putExtras(bundle);
        intent.putExtra("isLucky", true);
        intent.putExtra("fromAlarm", getIntent().getBooleanExtra("fromAlarm", false));
        // Request code 1 is matched in onActivityResult together with codes 3 and 4.
        startActivityForResult(intent, 1);
        overridePendingTransition(BirthdayUtils.getEnterAnim(getApplicationContext()), BirthdayUtils.getExitAnim(getApplicationContext()));
    }


    /**
     * 先上传本地头像再打开今日运势
     */
    private void uploadAvatarThenLuck() {
        // A user who is not logged in is sent to login with request code 2. onActivityResult calls
        // this method again on RESULT_OK, so the flow resumes after a successful login.
        if (!isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(BirthdayDetailActivity.this, LoginActivity.class);
            intent.putExtra("forLog", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 2);
            return;
        }
        // Without a birthday there is nothing to read fortune from, so the editor opens instead.
        if (!person.hasBirthday()) {
            openEditor();
        } else {
            if (StringUtils.isNotEmpty(person.getAvatarUri())
                    && person.getAvatarUri().startsWith("file")
                    && new File(person.getAvatarUri().substring(7)).exists()) {
                // qiniu上传头像
                QiniuUploader.uploadFile(getApplicationContext(), "bravatar", 4, ImageCacheManager.getInstance()
                        .getFileFor(person.getAvatarUri()).getAbsolutePath(), new ApiCallback<QiniuUploadResp>() {

                    @Override
                    public void onPreExecute() {
                        showProgress("请稍候...");
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissProgress();
                        // A failed upload still opens the luck page; the avatar simply stays local
                        // and openLuck will not send it.
                        openLuck();
                    }

                    @Override
                    public void onComplete(int flag, QiniuUploadResp res) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        // The remote URL replaces the local path because openLuck only passes
                        // avatars that start with http.
                        person.setAvatarUri(res.getUrl());
                        // The sync runs alongside openLuck, which does not wait for it. Only on
                        // success is the PersonManager cache reloaded; a sync error is dropped.
                        BuddiesHelper.getInstance().syncPerson(person, new BuddiesHelper.BatchCallback() {
                            @Override
                            public void onPre() {
                            }

                            @Override
                            public void onError(BirthdayPlusException e) {

                            }

                            @Override
                            public void onSuccess() {
                                PersonManager.getInstance().reload();
                            }
                        });
                        openLuck();
                    }

                });
            } else {
                openLuck();
            }

        }
    }

    /**
     * Falls back to AvatarUrlProvider when the person's avatar is null or empty.
     */
    private String getAvatarOrDefault(Person person) {
        String avatar = person.getAvatar();
        return TextUtils.isEmpty(avatar)
                ? AvatarUrlProvider.getInstance().getAvatarUrl(person)
                : avatar;
    }

    /**
     * Loads the horizontal countdown cards for uuid after a token request. The outcome is recorded
     * in cardsLoaded and hasMemorialCard, which the delete flow reads.
     */
    private void loadCountDownCards() {
        // An own profile without a birthday gets no cards and no request, so cardsLoaded keeps its
        // previous value.
        if (isSelfProfile() && !MyApplication.getInstance().getMe().hasBirthday()) {
            listCard.setVisibility(View.GONE);
            return;
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {

            @Override
            public void onSuccess(TokenInfo info) {
                if (isFinishing()) {
                    return;
                }
                // A null token ends the load silently, with the placeholder still showing.
                if (info == null) {
                    return;
                }
                BirthdayApi.getCountDownCards(info.getToken(), info.getRefreshToken(), uuid, new ApiCallback<BirthCountDownResp>() {

                    @Override
                    public void onPreExecute() {
                        showLoading();
                    }

                    // A failed request keeps the placeholder and shows the failure text and the
                    // refresh button, whose click runs onRefreshClick.
                    @Override
                    public void onException(BirthdayPlusException ex) {
                        dismissProgress();
                        cardLayout.setVisibility(View.VISIBLE);
                        tvFailCard.setVisibility(View.VISIBLE);
                        tvRefreshCard.setVisibility(View.VISIBLE);
                        cardsLoaded = false;
                    }

                    @Override
                    public void onComplete(int statusCode, BirthCountDownResp data) {
                        dismissProgress();
                        // The progress indicator is dismissed before the finishing and null
                        // checks, so it closes even when the reply is ignored.
                        if (isFinishing() || data == null) {
                            return;
                        }
                        // Hiding cardLayout removes the placeholder that initCards made visible.
                        cardLayout.setVisibility(View.GONE);
                        if (data.getCards() != null && data.getCards().size() > 0) {
                            listCard.setVisibility(View.VISIBLE);
                            listCard.setAdapter(new CardAdapter(data.getCards()));
                            // The scan stops at the first card of type cd_memorial; one such card
                            // is enough to require the extra warning in confirmAction.
                            for (int i = 0; i < data.getCards().size(); i++) {
                                if (data.getCards().get(i).getType().equals("cd_memorial")) {
                                    hasMemorialCard = true;
                                    break;
                                }
                            }
                        } else {
                            listCard.setVisibility(View.GONE);
                        }
                        // Set even when the list is empty, so a profile with no cards still lets
                        // confirmAction proceed.
                        cardsLoaded = true;
                    }
                });
            }

            @Override
            public void onError(BirthdayPlusException ex) {
                cardsLoaded = false;
            }

            // Reset before each new request, so confirmAction waits for the fresh result rather
            // than a stale one.
            @Override
            public void onPre() {
                cardsLoaded = false;
            }
        });

    }

    /**
     * Maps gender -1 to "Ta", 0 to "她" and 1 to "他". Any other value, or a null person, gives an
     * empty string.
     */
    private String getPronoun() {
        if (person == null) {
            return "";
        }
        StringBuilder pronoun = new StringBuilder();
        switch (person.getGender()) {
            case -1:
                pronoun.append("Ta");
                break;
            case 0:
                pronoun.append("她");
                break;
            case 1:
                pronoun.append("他");
                break;
            default:
                break;
        }
        return pronoun.toString();
    }

    /**
     * Fills the master card from the first item of the master list, then replaces its description
     * with the work years and served count from getMasterInfo. Errors in either request leave the
     * card unchanged.
     */
    private void loadMasters() {
        BirthdayApi.getMasterList("", 10, 0, "", "",
                new ApiCallback<CommonArrayResp<MasterListItem>>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                    }

                    @Override
                    public void onComplete(int statusCode,
                                           CommonArrayResp<MasterListItem> data) {
                        if (isFinishing() || data == null || data.getList() == null || data.getList().size() <= 0) {
                            return;
                        }
                        List<MasterListItem> list = data.getList();

                        MasterListItem listItem = list.get(0);
                        if (listItem.getMaster() != null) {
                            glide.load(listItem.getMaster().getAvatar()).centerCrop().into(avatar);
                            tvMasterName.setText(listItem.getMaster().getNickname());
                        }
                        if (listItem.getTags() != null && listItem.getTags().size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            // A line break goes before every even index after zero, giving two
                            // tags per line. For example, tags a, b, c produce "# a  # b  <br/># c
                            // ".
                            for (int i = 0; i < listItem.getTags().size(); i++) {
                                if (i > 0 && i % 2 == 0) {
                                    builder.append("<br/>");
                                }
                                builder.append("# " + listItem.getTags().get(i) + "  ");
                            }
                            tvMasterTags.setText(Html.fromHtml(builder.toString()));
                        }
                        // This text is shown first and is overwritten once getMasterInfo answers.
                        tvMasterDesc.setText(listItem.getDescription());

                        if (listItem.getMaster() != null) {
                            BirthdayApi.getMasterInfo(String.valueOf(listItem.getMaster().getUid()), new ApiCallback<MasterInfo>() {
                                @Override
                                public void onPreExecute() {

                                }

                                @Override
                                public void onException(BirthdayPlusException ex) {

                                }

                                @Override
                                public void onComplete(int statusCode, MasterInfo response) {
                                    if (isFinishing() || response == null) return;
                                    // For example, 5 work years and 200 served users give "从业5年
                                    // 服务超过200名用户".
                                    String text = "从业" + response.getWorkYears() + "年";
                                    String userText = "服务超过" + response.getServedCount() + "名用户";
                                    tvMasterDesc.setText(text + " " + userText);
                                }
                            });
                        }

                    }
                });
    }

    /**
     * Called by BindSnsCallback after it has added the TYPE_ALT entry to accountInfo. The nickname
     * and avatar fill the app's own Person only where those are empty. The union id is stored on
     * the existing TYPE_ALT entry, and if no entry is found nothing is saved.
     */
    final void fetchWeixinInfo(final String access_token,
                               final String openid) {
        BirthdayApi.getWeixinInfo(access_token, openid, new ApiCallback<WeixinInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                showToast("获取微信信息失败");
            }

            @Override
            public void onComplete(int statusCode, WeixinInfo response) {
                Person me = MyApplication.getInstance().getMe();
                if (StringUtils.isEmpty(me.getName())) {
                    me.setName(response.getNickname());
                }

                if (StringUtils.isEmpty(me.getAvatarUri())) {
                    me.setAvatarUri(response.getHeadImgUrl());
                }

                // The lookup goes through accountInfo, so it must be non-null here, as it is after
                // onWeixinCode.
                SnsEntity weixin = findSnsByType(
                        com.telvito.birthdayplus.entity.SnsEntity.TYPE_ALT,
                        accountInfo.getSnsList());
                if (weixin != null) {
                    weixin.setUnionId(response.getUnionId());
                    AppPrefs.saveSnsAccountInfo(BirthdayDetailActivity.this,
                            accountInfo);
                }
            }
        });
    }

    /**
     * Reattached after the wishes screen returns (request code 6).
     */
    private void bindWishesClick() {
        tvWishes.setOnClickListener(v -> openWishes());

    }


    /**
     * Builds the bazi tool URL without zero padding. For example, a solar date of 1990-5-3 at 8:30
     * for a male gives date=1990-5-3&time=8:30&name=...&sex=male. If there is no solar date, the
     * date parameter is left empty.
     */
    private void openBazi() {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://m.app.example/tool/bazi?date=");
        SolarDate date = person.getSolarDate();
        if (date != null) {
            urlBuilder.append(date.getYear() + "-" + date.getMonth() + "-" + date.getDay());
        }
        urlBuilder.append("&time=" + person.getHour() + ":" + person.getMinute());
        urlBuilder.append("&name=" + person.getName());
        // Any person for whom isMale is false is sent as female, including an unset gender.
        urlBuilder.append("&sex=" + String.valueOf(person.isMale() ? "male" : "female"));
        intent.putExtra("url", urlBuilder.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    private void openGiftPage() {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://m.app.example/pages/layout/wx_gift?r=classic_detail");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Request code 3 makes onActivityResult reload the profile and cards after a successful login.
     */
    private void openLogin() {
        Intent intent = new Intent();
        intent.setClass(BirthdayDetailActivity.this, LoginActivity.class);
        intent.putExtra("forLog", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, 3);
    }

    /**
     * Opens the character page. The year is sent as 0 when ignored, and the name and avatar are
     * URL-encoded. Request code 11 triggers the rating prompt on return.
     */
    private void openCharacterPage() {
        Intent intent = new Intent(BirthdayDetailActivity.this, WebBrowserActivity.class);
        StringBuilder sb = new StringBuilder();
        sb.append("birth_y=" + (person.isYearIgnored() ? 0 : person.getYear()));
        sb.append("&birth_m=" + person.getMonth());
        sb.append("&birth_d=" + person.getDay());
        sb.append("&birth_l=" + person.getCalendarType());
        sb.append("&birth_t=" + person.getTimeIndex());
        sb.append("&name=" + URLEncoder.encode(person.getName()));
        sb.append("&avatar=" + URLEncoder.encode(person.getAvatar()));
        // 判断有没有绑定微信,若绑定则提供参数
        if (!isSelfProfile() && BirthdayUtils.getBoundSns(SnsEntity.TYPE_ALT) != null) {
            SnsEntity weixin = BirthdayUtils.getBoundSns(SnsEntity.TYPE_ALT);
            if (weixin != null) {
                if (!TextUtils.isEmpty(weixin.getUnionId())) {
                    sb.append("&union_id=" + weixin.getUnionId());
                }
            }
        }
        intent.putExtra("url", "https://m.app.example/game/character?" + sb.toString());
        startActivityForResult(intent, 11);
    }

    /**
     * Launches OpenWXMiniProgramActivity with the stored mini program user name and path.
     */
    private void openMiniProgram() {
        Intent intent = new Intent(this, OpenWXMiniProgramActivity.class);
        intent.putExtra("userName", miniProgramUserName);
        intent.putExtra("path", miniProgramPath);
        startActivity(intent);
    }

    /**
     * An own profile needs a login first. The person's wishes URI is then opened through an
     * implicit intent. Any failure, including the well-known ActivityNotFoundException when no
     * screen handles the URI, is swallowed.
     */
    private void openWishes() {
        if (isSelfProfile() && !isLoggedIn()) {
            openLogin();
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(person.getWishesUri()));
            intent.putExtra("src", "detail");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // Request code 6 makes onActivityResult reattach the wishes click whatever the result
            // code.
            startActivityForResult(intent, 6);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Own profiles open one of two fixed luck pages, depending on fortuneEnabled and the
     * trend-fortune flag. A friend's profile gets a query built from its fields, for example
     * n=<encoded name>&y=1990&m=5&d=3&l=...&t=...&g=1.
     */
    private void openLuck() {
        Intent intent = new Intent(BirthdayDetailActivity.this,
                WebBrowserActivity.class);
        if (isSelfProfile()) {
            if (MyApplication.getInstance().fortuneEnabled && !APPUtils.isTrendFortuneHidden(this)) {
                intent.putExtra("url", "https://m.app.example/a/todayLuck");
            } else {
                intent.putExtra("url", "https://m.app.example/mvs/today-luck/?noTrendFortune=1#/today-luck");
            }

        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("n=" + URLEncoder.encode(person.getName()));
            sb.append("&y=" + person.getYear());
            sb.append("&m=" + person.getMonth());
            sb.append("&d=" + person.getDay());
            sb.append("&l=" + person.getCalendarType());
            sb.append("&t=" + person.getTimeIndex());
            sb.append("&g=" + person.getGender());
            // The same fortune test as the own-profile branch decides whether noTrendFortune=1 is
            // appended.
            if (!(MyApplication.getInstance().fortuneEnabled && !APPUtils.isTrendFortuneHidden(this))) {
                sb.append("&noTrendFortune=1");
            }
            // Only http avatars are sent; local file paths would mean nothing to the web page.
            if (StringUtils.isNotEmpty(person.getAvatarUri())
                    && person.getAvatarUri().startsWith("http")) {
                sb.append("&a=" + URLEncoder.encode(person.getAvatarUri()));
            }
            intent.putExtra("url", "https://m.app.example/a/luck?" + sb.toString());
        }

        // Request code 8 triggers the rating prompt on return.
        startActivityForResult(intent, 8);
    }

    /**
     * Adapter for the countdown cards. It keeps the list it was given, which openCountDownCard
     * passes on whole.
     */
    class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
        private ArrayList<BirthCountDownEntity> entities = new ArrayList<>();

        CardAdapter(ArrayList<BirthCountDownEntity> entities) {
            this.entities = entities;
        }


        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's own layout parameters are not
            // applied from the RecyclerView.
            View root = View.inflate(BirthdayDetailActivity.this, 2131493476, null);
            CardViewHolder cardViewHolder = new CardViewHolder(root);
            cardViewHolder.image = root.findViewById(R.id.image);
            cardViewHolder.title = root.findViewById(com.netease.nim.uikit.R.id.tv_title);
            cardViewHolder.badge = root.findViewById(R.id.badge);
            cardViewHolder.notice = root.findViewById(R.id.notice);
            cardViewHolder.tip = root.findViewById(R.id.tip);
            cardViewHolder.date = root.findViewById(R.id.date);
            return cardViewHolder;
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            BirthCountDownEntity entity = entities.get(position);
            // The card's background colour shows while Glide loads the image over it.
            // Color.parseColor throws on a string it cannot parse.
            holder.image.setBackgroundColor(Color.parseColor(entity.getBgColor()));
            glide.load(entity.getImageUrl()).centerCrop().into(holder.image);
            holder.title.setText(entity.getTitle());
            // The badge only shows for the value 1; any other value hides it.
            holder.badge.setVisibility(entity.getBadge() == 1 ? View.VISIBLE : View.GONE);
            holder.notice.setText(entity.getNotice());
            holder.tip.setText(entity.getTip());
            holder.tip.setVisibility(TextUtils.isEmpty(entity.getTip()) ? View.GONE : View.VISIBLE);
            // For example, a date text of "3月5日" and a day text of "还有10天" display as "3月5日
            // 还有10天".
            holder.date.setText(entity.getDateText() + " " + entity.getDayText());
            // The position is captured at bind time, which is why the RecyclerView lint warning is
            // suppressed on the parameter.
            holder.itemView.setOnClickListener(v -> openCountDownCard(position, v));
        }

        /**
         * Opens the card screen with the full list and the tapped index, so that screen can move
         * between cards.
         */
        private void openCountDownCard(int position, View v) {
            Intent intent = new Intent();
            intent.setClass(BirthdayDetailActivity.this, CountDownCardActivity.class);
            intent.putExtra("cards", entities);
            intent.putExtra("position", position);
            startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }
    }

    /**
     * Plain holder; onCreateViewHolder fills its view fields right after construction.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView badge;
        TextView notice;
        TextView tip;
        TextView date;

        CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped.
        try {
            unregisterReceiver(codeReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before readIntent, which reads getIntent, so that the new extras and
        // URI are used.
        setIntent(intent);
        readIntent();

    }


    /**
     * A null or empty uuid both count as the user's own profile.
     */
    private boolean isSelfProfile() {
        return TextUtils.isEmpty(uuid);
    }

    private static final String dest = MyApplication.getInstance().getFilesDir().getPath()
            + "/appdata/share/";


    /**
     * Closes whatever dialog DialogUtils currently holds. The view argument is unused; it only
     * lets the method act as a button listener.
     */
    private static void dismissDialog(View v) {
        DialogUtils.getDialog().dismiss();
    }

    /**
     * If the main screen is not alive, it is started first, so leaving this page does not end the
     * task.
     */
    private void doFinish() {
        if (!MyApplication.getInstance().isMainFrameAlive()) {
            Intent intent = new Intent(this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(BirthdayUtils.getEnterAnim(getApplicationContext()), BirthdayUtils.getExitAnim(getApplicationContext()));
    }

    /**
     * 删除或取消
     */
    private void performDeleteOrCancel(String action, View v) {
        // Sends del or cancel for this person. On success the cache reloads,
        // ActivityUtils.sendPersonDelete is called, and the result is set to RESULT_OK with action
        // del for either action before the activity finishes. onActivityResult in the caller sees
        // del in both cases.
        BuddiesHelper.getInstance().sendPerson(person, action, new BuddiesHelper.SendCallback() {
            @Override
            public void onPre() {
                showLoading();
            }

            @Override
            public void onError(BirthdayPlusException e) {
                dismissProgress();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess() {
                dismissProgress();
                PersonManager.getInstance().reload();
                ActivityUtils.sendPersonDelete(BirthdayDetailActivity.this);
                Intent intent = new Intent();
                intent.putExtra("action", "del");
                setResult(Activity.RESULT_OK, intent);
                if ("del".equals(action))
                    showToast("删除成功");
                else
                    showToast("取消关心成功");
                finish();
            }
        });

    }

    //=============================== UI Click Handlers ===============================

    private void onBackClick(View v) {
        // Goes through doFinish so the main screen is restored when needed.
        doFinish();
    }

    /**
     * On the user's own profile the edit button opens the editor. On a friend's profile it opens
     * the list of edit, cancel and delete actions.
     */
    private void onEditClick(View v) {
        if (isSelfProfile()) {
            openEditor();
        } else {
            showMoreDialog();
        }
    }

    private void onAnniClick(View v) {
        // Does nothing until the person is known, because the anniversary screen needs the name.
        if (person == null) return;
        Intent intent = new Intent();
        intent.setClass(this, AnniversaryTypeActivity.class);
        intent.putExtra("profileUuid", uuid);
        intent.putExtra("profileName", person.getName());
        startActivity(intent);
    }

    /**
     * initCards runs readIntent again, so the person is rebound or refetched before the cards are
     * requested anew.
     */
    private void onRefreshClick(View v) {
        initCards();
        loadCountDownCards();
    }


    /**
     * The button index is ignored; confirming the memorial warning always leads on to the final
     * delete or cancel dialog.
     */
    private void onDeleteConfirm(String action, int which) {
        showConfirmDialog(action);
    }

    //=============================== UI Flow Methods ===============================

    private void showDeleteConfirm(String action) {
        // Shown only when a memorial card exists, as an extra warning before showConfirmDialog.
        // The action therefore passes through two dialogs in this case.
        DialogUtils2.showConfirm(this, "",
                "此操作将永久删除与当前好友关联的纪念日且无法恢复。",
                "仍然继续", (v) -> onDeleteConfirm(action, v), "我再想想",
                null);
    }

    /**
     * Request code 4 is handled like codes 1 and 3: a del action finishes this screen, and
     * anything else reloads the profile.
     */
    private void openEditor() {
        Intent it = new Intent();
        it.setClass(BirthdayDetailActivity.this, ForumEditorActivity.class);
        startActivityForResult(it, 4);
    }

    private void bindBirthInfo() {
        if (person == null) {
            return;
        }
        // With a known year, tvBirthInfo1 shows the birthday in the person's own calendar and
        // tvBirthInfo2 shows the other calendar. For a lunar person this gives "生日  <lunar text>"
        // and "公历<short solar date>".
        if (!person.isYearIgnored()) {
            String solarDate = "";
            if (person.getSolarDate() != null) {
                solarDate = person.getSolarDate().getShortDateText();
            }
            if (person.getLunarDate() != null) {
                tvBirthInfo1.setText("生日  "
                        + (person.isLunar() ? person.getLunarDate().getLunarText()
                        : solarDate));
                // An unset month and day render as 0月0日 and are replaced with the not-set text.
                if (tvBirthInfo1.getText().equals("生日  0月0日")) {
                    tvBirthInfo1.setText("未设置生日");
                }
                tvBirthInfo2.setText(
                        (person.isLunar() ? "公历" : "农历")
                                + (person.isLunar() ? solarDate
                                : person.getLunarDate().getLunarText()));
            }
        } else {
            // Without a year only the lunar month and day can be named. A negative month marks a
            // leap month, so month -3 and day 5 give indexes 2 and 4 and the text "农历闰" +
            // MONTH_NAMES[2] + DAY_NAMES[4].
            if (person.isLunar()) {
                tvBirthInfo1.setVisibility(View.GONE);
                tvBirthInfo2.setVisibility(View.VISIBLE);
                int mi = Math.abs(person.getMonth()) - 1;
                int di = person.getDay() - 1;
                tvBirthInfo2.setText("农历"
                        + (person.getMonth() < 0 ? "闰" : "")
                        + LunarCalendar.MONTH_NAMES[mi] + LunarCalendar.DAY_NAMES[di]);
            } else {
                // A solar birthday without a year is shown as plain month and day numbers, for
                // example "生日  5月3日".
                tvBirthInfo1.setVisibility(View.VISIBLE);
                tvBirthInfo2.setVisibility(View.GONE);
                tvBirthInfo1.setText("生日  " + person.getMonth() + "月" + person.getDay()
                        + "日");
                if (tvBirthInfo1.getText().equals("生日  0月0日")) {
                    tvBirthInfo1.setText("未设置生日");
                }
            }
        }
        if (!TextUtils.isEmpty(person.getZodiac())) {
            tvZodiac.setVisibility(View.VISIBLE);
            tvZodiac.setText(person.getZodiac());
        } else {
            tvZodiac.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(person.getAstro())) {
            tvAstroInfo.setVisibility(View.VISIBLE);
            tvAstroInfo.setText(person.getAstro());
        } else {
            tvAstroInfo.setVisibility(View.GONE);
        }
        // The zodiac and astro row is hidden only when the year is ignored and the birthday is
        // lunar.
        constelLayout
                .setVisibility((person.isYearIgnored() && person.isLunar()) ? View.GONE : View.VISIBLE);
    }

    private void bindFate() {
        // loadMasters runs before the null check, so the master card fills even if the person is
        // missing.
        loadMasters();
        if (person == null) return;
        // The pillars need a full date, an unignored year and a known hour; a time index of -1
        // means no hour.
        if (person.hasBirthday() && !person.isYearIgnored() && person.getTimeIndex() != -1) {
            SolarDate date = person.getSolarDate();
            if (date != null) {
                // The four pillars are joined with " | " into a single line.
                String[] arr = BaziCalculator.getPillars(date.getYear(), date.getMonth(), date.getDay(), person.getHour());
                tvFate.setText(arr[0] + " | " + arr[1] + " | " + arr[2] + " | " + arr[3]);
                String[] sm = BaziCalculator.getNaYin(date.getYear(), date.getMonth(), date.getDay(), person.getHour());
                String wx = BaziCalculator.getWuXingSummary(date.getYear(), date.getMonth(), date.getDay(), person.getHour());
                // For example, a first nayin entry of X and a wuxing summary of Y give
                // "本命属X命，五行Y". An empty summary drops the second clause.
                tvFateDetail.setText("本命属" + sm[0] + "命" + (TextUtils.isEmpty(wx) ? "" : "，五行" + wx));
            }
        } else {
            // Without full data, a prompt asks for the year when it is ignored and for the birth
            // time otherwise, with an underlined coloured link-style line below it.
            StringBuilder text = new StringBuilder();
            text.append("完善");
            if (person.isYearIgnored()) {
                text.append("年份");
            } else {
                text.append("生辰");
            }
            text.append("后查看八字详批、流年运势");
            tvFate.setText(text.toString());
            StringBuilder underlineText = new StringBuilder();
            if (person.isYearIgnored()) {
                underlineText.append("完善年份");
            } else {
                underlineText.append("完善生辰");
            }
            tvFateDetail.setText(Html.fromHtml("<font color='#3CACDF'><u>" + underlineText.toString() + "</u></font>"));
        }
        fateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (person == null) return;
                // With a birthday and a known hour the bazi page opens. Otherwise the own profile
                // goes to the editor and a friend's to openAddBirth, since an empty uuid is the
                // same test as isSelfProfile.
                if (person.hasBirthday() && person.getTimeIndex() != -1) {
                    openBazi();
                } else {
                    if (TextUtils.isEmpty(uuid)) {
                        openEditor();
                    } else {
                        openAddBirth();
                    }
                }
            }
        });
        masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BirthdayDetailActivity.this, MasterListActivity.class));
            }
        });
    }

    private void bindGift() {
        giftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openGiftPage();
            }
        });
        // The cake shop link carries the cityId that readIntent stored.
        tvPresent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(BirthdayDetailActivity.this,
                        WebBrowserActivity.class);
                intent.putExtra("url",
                        "https://m.app.example/shop/cake?r=birth_detail&cityId="
                                + cityId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });
    }

    private void bindLucky() {
        StringBuilder title = new StringBuilder();
        // Friends' names prefix the title, for example "小明的今日运势", while the own profile shows just
        // "今日运势".
        if (!isSelfProfile()) {
            title.append(person.getName() + "的");
        }
        title.append("今日运势");
        tvLuckyTitle.setText(title.toString());
        luckyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the avatar upload and login checks rather than opening the luck
                // page directly.
                uploadAvatarThenLuck();
            }
        });
    }

    /**
     * The numerology row is only for friends: the own profile hides it and returns before any
     * request. For a friend, the row still stays hidden when numerology is turned off or fortune
     * is disabled.
     */
    private void setupNumerology() {
        if (isSelfProfile()) {
            lineNumerology.setVisibility(View.GONE);
            numerologyLayout.setVisibility(View.GONE);
            return;
        } else {
            lineNumerology.setVisibility(View.VISIBLE);
            // When numerology is not hidden, the prompt text is set even if fortuneEnabled then
            // keeps the row gone.
            if (APPUtils.isNumerologyHidden(this)) {
                numerologyLayout.setVisibility(View.GONE);
            } else {
                if (!MyApplication.getInstance().fortuneEnabled) {
                    numerologyLayout.setVisibility(View.GONE);
                } else {
                    numerologyLayout.setVisibility(View.VISIBLE);
                }
                tvNumerologyText.setText("算一算我和" + getPronoun() + "的命理关系");
            }
        }

        // The user's own birth data comes from AppPrefs. A zero month or day there means state 3,
        // so no request is sent.
        Person user = AppPrefs.getUserPerson(this);
        Person contact = person;
        if (0 == user.getMonth() || 0 == user.getDay()) {
            numerologyState = 3;
        } else {
            // The reply is only stored; nothing on screen changes until the row is clicked.
            BirthdayApi.getNumerology(user, contact, new ApiCallback<NumerologyResp>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    numerologyState = 2;
                }

                @Override
                public void onComplete(int statusCode, NumerologyResp response) {
                    if (response == null || isFinishing()) {
                        return;
                    }
                    numerologyState = 1;
                    numerology = response;
                }
            });
        }
        numerologyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0, while the request is pending, falls through every case, so a click does
                // nothing.
                switch (numerologyState) {
                    case 1:
                        if (numerology == null) {
                            return;
                        }
                        Intent intent = new Intent(BirthdayDetailActivity.this, NumerologyInfoActivity.class);
                        intent.putExtra("NumerologyInfo", numerology);
                        intent.putExtra("user", user);
                        intent.putExtra("contact", contact);
                        startActivityForResult(intent, 10);
                        break;
                    case 2:
                        // After a failure, a click reruns the whole setup: the request is sent
                        // again and this listener is replaced.
                        setupNumerology();
                        break;
                    case 3:
                        if (BirthdayDetailActivity.this.isLoggedIn()) {
                            openEditor();
                        } else {
                            openLogin();
                        }
                        break;
                }
            }
        });
    }

    /**
     * The title names the user as 我 on the own profile and the person's name otherwise. The click
     * opens the matching "who remembered" screen.
     */
    private void setupRemember() {
        tvRememberTitle.setText("谁记了" + (isSelfProfile() ? "我" : person.getName())
                + "的生日");
        tvRememberText.setText("难道是他/她/Ta？");
        rememberLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BirthdayUtils.trackEvent(getApplicationContext(),
                        "birth_detailaction", "birthNum");
                if (isSelfProfile()) {
                    Intent intent = new Intent(BirthdayDetailActivity.this,
                            WhoRememberMeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    overridePendingTransition(BirthdayUtils.getEnterAnim(BirthdayDetailActivity.this), BirthdayUtils.getExitAnim(BirthdayDetailActivity.this));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(BirthdayDetailActivity.this,
                            WhoRememberFriendActivity.class);
                    intent.putExtra("person", person);
                    startActivity(intent);
                    overridePendingTransition(BirthdayUtils.getEnterAnim(getApplicationContext()),
                            BirthdayUtils.getExitAnim(getApplicationContext()));
                }
            }
        });
    }

    private void bindCharacter() {
        StringBuilder title = new StringBuilder();
        if (!isSelfProfile()) {
            title.append(person.getName() + "的");
        }
        title.append("性格档案");
        tvCharacter.setText(title.toString());
        characterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCharacterPage();
            }
        });

        // Sends the token and refreshToken fields as they are now. In bindViews this runs before
        // bindRelation, which is one of the places that stores them.
        BirthdayApi.getPersonality(token, refreshToken, person.getGender(), person.getYear(), person.getMonth(), person.getDay(), person.getTimeIndex(), person.getCalendarType(), "", new ApiCallback<PersonalityResp>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException ex) {

            }

            @Override
            public void onComplete(int statusCode, PersonalityResp response) {
                if (isFinishing() || response == null) return;
                if (response.getTraits() != null && response.getTraits().size() > 0) {
                    StringBuilder session = new StringBuilder();
                    for (int i = 0; i < response.getTraits().size(); i++) {
                        // Trait names are joined with "、"; for example, traits a and b show as
                        // "a、b". An empty or missing list leaves the text unchanged.
                        if (i != 0) session.append("、");
                        session.append(response.getTraits().get(i).getName());
                    }
                    tvCharacterText.setText(session.toString());
                }
            }
        });
    }

    private void bindRelation() {
        // The row is hidden on the own profile, when the person hides relations, or when the
        // Person arrived in the intent.
        if (isSelfProfile() || person.isRelationHidden() || hasPerson) {
            relationLayout.setVisibility(View.GONE);
        } else {
            relationLayout.setVisibility(View.VISIBLE);
            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                        @Override
                        public void onSuccess(TokenInfo info) {
                            if (isFinishing()) {
                                return;
                            }
                            if (info == null) {
                                return;
                            }
                            // Stored for later requests such as a rebound bindCharacter.
                            token = info.getToken();
                            refreshToken = info.getRefreshToken();
                            if (!TextUtils.isEmpty(uuid)) {
                                BirthdayApi.getRelations(token, refreshToken, uuid, "", new ApiCallback<RelationsEntity>() {
                                    @Override
                                    public void onPreExecute() {

                                    }

                                    @Override
                                    public void onException(BirthdayPlusException ex) {

                                    }

                                    @Override
                                    public void onComplete(int statusCode, RelationsEntity response) {
                                        if (isFinishing()) return;
                                        if (response != null && response.getRelations() != null && response.getRelations().size() > 0) {
                                            StringBuilder relation = new StringBuilder();
                                            for (RelationEntity entity : response.getRelations()) {
                                                // Every returned relation is marked selected before
                                                // it is kept, so SetRelationActivity starts with all
                                                // of them chosen. The names are joined with a
                                                // trailing space.
                                                entity.setSelected(true);
                                                relation.append(entity.getName() + " ");
                                            }
                                            relations = response.getRelations();
                                            tvRelation.setText(relation.toString());
                                        } else {
                                            // With no relations, an underlined prompt such as
                                            // "描述你和她的关系" invites the user to set one.
                                            tvRelation.setText(Html.fromHtml("<u>描述你和" + getPronoun() + "的关系</u>"));
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(BirthdayPlusException ex) {

                        }

                        @Override
                        public void onPre() {

                        }
                    }
            );
        }

        // The listener is attached even when the row is hidden. Once any relation is known, the
        // click does nothing.
        relationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relations.size() > 0) return;
                Intent intent = new Intent(BirthdayDetailActivity.this, SetRelationActivity.class);
                intent.putExtra("person", person);
                intent.putExtra("relations", relations);
                startActivityForResult(intent, 7);
            }
        });
    }

    /**
     * Fills the header, the avatar, the info lines, the hometown, impression and remark blocks,
     * and the SMS and card actions.
     */
    private void bindBasicInfo() {
        if (isFinishing()) return;
        tvTitle.setText(person.getName() + "的生日");
        tvName.setText(person.getName());
        if (!isFinishing()) {
            glide.load(getAvatarOrDefault(person))
                    .placeholder(com.netease.nim.uikit.R.drawable.default_avator)
                    .dontAnimate().into(ivAvatar);
        }
        // Gender -1 hides the icon. Gender 1 uses one drawable and any other value another, both
        // tinted with the same colour.
        ivGender.setVisibility(
                person.getGender() != -1 ? View.VISIBLE : View.GONE);
        ivGender.setImageBitmap(TintUtils.createTintedBitmapFromRes(this,
                person.getGender() == 1 ? 2131231803
                        : 2131231797,
                getResources().getColor(2131100244)));

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift with the
        // wish count.
        ivWish.setVisibility(
                person.getWishCount() == 0 ? View.INVISIBLE : View.VISIBLE);

        // Location, company and job are joined as "location · company job". For example, A, B and
        // C give "A · B C", and only a job C gives "C".
        StringBuilder infoText = new StringBuilder();
        if (!TextUtils.isEmpty(person.getLocation())) {
            infoText.append(person.getLocation());
            ivLocation.setVisibility(View.VISIBLE);
        } else {
            ivLocation.setVisibility(View.GONE);
        }
        if (person.getOccupation() != null && !TextUtils.isEmpty(person.getOccupation().getCompany())) {
            if (infoText.length() > 0)
                infoText.append(" · ");
            infoText.append(person.getOccupation().getCompany());
        }
        if (person.getOccupation() != null && !TextUtils.isEmpty(person.getOccupation().getJob())) {
            if (infoText.length() > 0)
                infoText.append(" ");
            infoText.append(person.getOccupation().getJob());
        }
        tvInfo1.setText(infoText.toString());
        infoLayout.setVisibility(infoText.length() > 0 ? View.VISIBLE : View.GONE);
        StringBuilder sb = new StringBuilder();
        sb.append(person.getBirthText());
        if (!TextUtils.isEmpty(person.getAstro())) {
            sb.append(" · ");
            sb.append(person.getAstro());
        }
        if (!TextUtils.isEmpty(person.getZodiac())) {
            sb.append(" · ");
            sb.append(person.getZodiac());
        }
        // The check only matches when no astro or zodiac text was appended.
        if (sb.toString().equals("0月0日")) {
            tvInfo.setText("未设置生日");
        } else {
            tvInfo.setText(sb.toString());
        }
        if (person.getHometown() != null && !TextUtils.isEmpty(person.getHometown())) {
            homeLayout.setVisibility(View.VISIBLE);
            tvHome.setText(person.getHometown());
        } else {
            homeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(person.getImpression())) {
            feelLayout.setVisibility(View.VISIBLE);
            tvFeel.setText(person.getImpression());
        } else {
            feelLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(person.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            tvRemark.setText(person.getRemark());
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
        // The line count is only valid after layout, so the arrow check is posted to run after the
        // next pass. The arrow shows for more than three lines.
        tvRemark.post(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.iv_arrow).setVisibility(tvRemark.getLineCount() > 3 ? View.VISIBLE : View.GONE);
            }
        });
        tvRemark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the outer ScrollView from taking the gesture, so the remark can scroll on
                // its own. Returning false lets the movement method still handle the touch.
                scrollLayout.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        tvRemark.setMovementMethod(new ScrollingMovementMethod());
        // This must follow the three blocks above, because it reads their visibility: the user
        // block hides only when all three are gone.
        userLayout.setVisibility((homeLayout.getVisibility() == View.GONE
                && feelLayout.getVisibility() == View.GONE
                && remarkLayout.getVisibility() == View.GONE) ? View.GONE : View.VISIBLE);
        // For example, a female friend gives "送她礼物" and the own profile gives "送自己礼物".
        tvGift.setText("送" + (isSelfProfile() ? "自己" : getPronoun()) + "礼物");
        // The action row and its divider use the same condition, so they always show or hide
        // together.
        actionLayout.setVisibility(person != null && !person.isActionHidden() && !isSelfProfile() && !person.isRelationHidden() ? View.VISIBLE : View.GONE);
        actionDivider.setVisibility(person == null || person.isActionHidden() || isSelfProfile() || person.isRelationHidden() ? View.GONE : View.VISIBLE);
        tvSms.setOnClickListener(v -> {
            BirthdayUtils.trackEvent(getApplicationContext(), "birth_detailaction", "sms");
            // Free SMS needs a login and a phone number. A missing phone sends the user to
            // openAddBirth to add one.
            if (!isLoggedIn()) {
                showToast("需要登录才能使用免费祝福短信功能~");
                openLogin();
                return;
            }
            if (StringUtils.isEmpty(person.getPhone())) {
                showToast("请完善手机号");
                openAddBirth();
                return;
            }
            Intent sms = new Intent();
            sms.setClass(this, NewSendSmsActivity.class);
            sms.putExtra("type", 2);
            sms.putExtra("person", person);
            sms.putExtra("eventfrom", "fromDetail");
            startActivity(sms);
            overridePendingTransition(
                    BirthdayUtils.getEnterAnim(getApplicationContext()),
                    BirthdayUtils.getExitAnim(getApplicationContext()));
        });

        tvCard.setOnClickListener(view -> {
            BirthdayUtils.trackEvent(getApplicationContext(), "birth_detailaction", "card");
            // Any failure to open the mini program is ignored, and the card is still marked
            // clicked.
            try {
                openMiniProgram();
            } catch (Exception ignore) {
            }
            AppPrefs.setCardClicked(this, true);
            overridePendingTransition(
                    BirthdayUtils.getEnterAnim(getApplicationContext()),
                    BirthdayUtils.getExitAnim(getApplicationContext()));
        });
        bindWishesClick();
    }

    /**
     * Sets up the card strip with the placeholder showing until loadCountDownCards answers, and
     * wires the top buttons.
     */
    private void initCards() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        listCard.setLayoutManager(linearLayoutManager);
        listCard.setVisibility(View.GONE);
        cardLayout.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this::onBackClick);
        ivEdit.setOnClickListener(this::onEditClick);
        anniLayout.setOnClickListener(this::onAnniClick);
        tvRefreshCard.setOnClickListener(this::onRefreshClick);
        // Screens opened right after adding a person show the rating dialog.
        if (getIntent().getBooleanExtra("isAdd", false)) {
            BirthdayUtils.showRatingDialog(BirthdayDetailActivity.this);
        }
        // readIntent comes last, so the list manager and listeners exist before any binding or
        // fetch starts.
        readIntent();
    }

    private void bindWishes() {
        // The wishes block and its divider appear only on the own profile.
        if (isSelfProfile()) {
            wishesLayout.setVisibility(View.VISIBLE);
            lineWishes.setVisibility(View.VISIBLE);
        } else {
            wishesLayout.setVisibility(View.GONE);
            lineWishes.setVisibility(View.GONE);
        }
        wishesLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An own profile without a birthday is sent to the editor with a not-set toast. In
                // every other case openWishes runs, even for a friend without a birthday.
                if (!person.hasBirthday() && isSelfProfile()) {
                    openEditor();
                    Toast.makeText(view.getContext(), "未设置生日",
                            Toast.LENGTH_LONG).show();
                } else {
                    openWishes();
                }
            }
        });
    }


    /**
     * The list gains a cancel-care entry only when the care state is 1. This shifts delete from
     * index 1 to index 2, which onMoreAction mirrors.
     */
    private void showMoreDialog() {
        String[] dataSet;
        if (person != null && person.getCareState() == 1)
            dataSet = new String[]{"编辑", "取消关心（不在这里看到）",
                    "删除（会员可恢复）"};
        else
            dataSet = new String[]{"编辑",
                    "删除（会员可恢复）"};
        DialogUtils2.showList(this, "", dataSet, (v) -> onMoreAction(v));

    }

    /**
     * Index 0 edits: the own profile goes to the editor and a friend to openAddBirth. Index 1 is
     * cancel when the care state is 1 and delete otherwise. Index 2 only exists in the three-item
     * list and is delete.
     */
    private void onMoreAction(int which) {
        if (which == 0) {
            if (isSelfProfile()) {
                openEditor();
            } else {
                openAddBirth();
            }
        }
        if (which == 1) {
            if (person != null && person.getCareState() == 1) {
                confirmAction("cancel");
            } else {
                confirmAction("del");
            }
        }
        if (which == 2) {
            confirmAction("del");
        }
    }

    /**
     * 绑定第三方账号
     */
    public void bindSns(int type, String openId, String accessToken, final boolean needForce) {
        // The callback keeps the type, id and token so that RetryClickListener can resend them
        // with force after a 409.
        BirthdayApi.bindSns(type, openId, accessToken, needForce, new BindSnsCallback(this, type, openId, accessToken));
    }

    /**
     * Chooses between the memorial warning and the plain confirm dialog, and needs the card result
     * to do so. It shows the loading indicator while it waits for that result.
     */
    public void confirmAction(final String action) {
        if (isFinishing()) {
            return;
        }
        if (!cardsLoaded) {
            showLoading();
            // 倒计时卡片未加载完时轮询等待
            Timer timer = new Timer();
            // Checks every 500 ms after a first delay of 500 ms on the Timer's thread, which is
            // why the UI work goes through runOnUiThread.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (hasMemorialCard) {
                        runWhenCardsReady(timer, action);
                    } else if (cardsLoaded) {
                        // Once the cards have loaded without a memorial card, the plain dialog
                        // shows and polling stops.
                        runOnUiThread(() -> showConfirmDialog(action));
                        timer.cancel();
                    }
                }
            }, 500, 500);
        } else {
            // With cards already loaded, the choice is made at once: a memorial card means the
            // extra warning first.
            if (this.hasMemorialCard) {
                runWhenCardsReady(null, action);
            } else {
                showConfirmDialog(action);
            }
        }
    }

    public void bindViews() {
        if (isFinishing()) {
            return;
        }
        // A missing person closes the page instead of binding views that would dereference it.
        if (person == null) {
            finish();
            return;
        }
        // The order matters in places: bindCharacter sends the token fields before bindRelation
        // stores new ones, and bindFate starts loadMasters last.
        bindBasicInfo();
        bindWishes();
        setupRemember();
        bindCharacter();
        setupNumerology();
        bindLucky();
        bindBirthInfo();
        bindRelation();
        bindBaike();
        bindGift();
        bindFate();
    }

    public void showConfirmDialog(String action) {

        // Both dialogs put "我再想想" on the left and the action on the right.
        if ("del".equals(action)) {
            DialogUtils.showDialog(this, "删除",
                    "删除后，此好友将不再出现在此app，非会员操作不可逆；会员可后续找回。", "",
                    "我再想想", "删除");
        } else {
            DialogUtils.showDialog(this, "不再关心",
                    "取消关心后，此好友将从关心好友列表消失，也不再接收此好友的生日提醒",
                    "", "我再想想", "取消关心");
        }

        // The left button only closes the dialog. The right button runs performDeleteOrCancel with
        // the same action string.
        if (DialogUtils.getDialog() != null) {
            DialogUtils.setButtonListeners((v) -> dismissDialog(v), (v) -> performDeleteOrCancel(action, v));
        }
    }

    public void loadPerson() {
        // The own profile comes from getMyProfile and a friend's from BuddiesHelper. Both retry up
        // to three times after a 432 error, clearing the stored token and fetching a new one
        // before calling this method again.
        if (isSelfProfile()) {
            BirthdayApi.getMyProfile(new ApiCallback<Person>() {
                @Override
                public void onPreExecute() {
                    showProgress("");
                    scrollLayout.setVisibility(View.GONE);
                }

                @Override
                public void onException(BirthdayPlusException ex) {
                    dismissProgress();
                    scrollLayout.setVisibility(View.VISIBLE);
                    // Only a 432 within the retry limit leads to a retry. Any other error on the
                    // own profile just shows the empty page again.
                    if (ex.getCode() == 432 && retryCount < 3) {
                        retryCount++;
                        AppPrefs.clearToken();
                        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                            @Override
                            public void onSuccess(TokenInfo info) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (info == null) {
                                    return;
                                }
                                llError.setVisibility(View.GONE);
                                token = info.getToken();
                                refreshToken = info.getRefreshToken();
                                loadPerson();
                            }

                            @Override
                            public void onError(BirthdayPlusException ex) {
                                // A failed token request still retries the load; retryCount, which
                                // was raised before the request, keeps this loop bounded.
                                loadPerson();
                            }

                            @Override
                            public void onPre() {

                            }
                        });
                    }
                }

                @Override
                public void onComplete(int statusCode, Person data) {
                    if (isFinishing()) {
                        return;
                    }
                    dismissProgress();
                    scrollLayout.setVisibility(View.VISIBLE);
                    person = data;
                    bindViews();
                }

            });
        } else {
            // The local person parameter in the callback shadows the field, hence the explicit
            // BirthdayDetailActivity.this.person.
            BuddiesHelper.getInstance().fetchPerson(uuid, new BuddiesHelper.PersonCallback() {

                private void finishOnClick(View v) {
                    finish();
                }

                @Override
                public void onPre() {
                    showProgress("");
                    scrollLayout.setVisibility(View.GONE);
                }

                @Override
                public void onPersonLoaded(Person person) {
                    if (isFinishing()) {
                        return;
                    }
                    llError.setVisibility(View.GONE);
                    dismissProgress();
                    scrollLayout.setVisibility(View.VISIBLE);
                    BirthdayDetailActivity.this.person = person;
                    bindViews();
                }

                @Override
                public void onError(BirthdayPlusException e) {
                    dismissProgress();
                    scrollLayout.setVisibility(View.VISIBLE);
                    if (e.getCode() == 432 && retryCount < 3) {
                        retryCount++;
                        AppPrefs.clearToken();
                        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                            @Override
                            public void onSuccess(TokenInfo info) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (info == null) {
                                    return;
                                }
                                token = info.getToken();
                                refreshToken = info.getRefreshToken();
                                loadPerson();
                            }

                            @Override
                            public void onError(BirthdayPlusException ex) {
                                loadPerson();
                            }

                            @Override
                            public void onPre() {

                            }
                        });
                    } else {
                        // Out of retries, or for any other error code, the error layout shows the
                        // message, and its button closes the page.
                        llError.setVisibility(View.VISIBLE);
                        tvContent.setText(e.getMessage());
                        tvBtnRight.setOnClickListener((v) -> finishOnClick(v));
                    }

                }
            });
        }
    }

    /**
     * Returns the first entry whose type matches. A null or empty list, or no match, gives null.
     */
    public SnsEntity findSnsByType(int type, ArrayList<com.telvito.birthdayplus.entity.SnsEntity> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (SnsEntity entity : list) {
            if (entity.getType() == type) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Entry point of the binding chain: codeReceiver passes the code here, it is exchanged for a
     * token, then bindSns runs. A 409 from the bind can then be retried with force through
     * RetryClickListener.
     */
    public void onWeixinCode(final String code) {
        if (accountInfo == null) {
            accountInfo = MyApplication.getInstance().getSnsAccountInfo();
        }
        BirthdayApi.getWeixinToken(code,
                new ApiCallback<BaseResp>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                    }

                    @Override
                    public void onComplete(int statusCode, BaseResp response) {
                        if (response == null) return;
                        String access_token = response.getString("access_token");
                        String openid = response.getString("openid");
                        // Both the token and the open id are needed to bind, so a reply missing
                        // either is dropped without a message.
                        if (StringUtils.isEmpty(access_token)
                                || StringUtils.isEmpty(openid)) {
                            return;
                        }
                        // The first attempt never forces; only the 409 retry does.
                        bindSns(SnsEntity.TYPE_ALT, openid, access_token, false);
                    }

                });
    }

    /**
     * Opens the birthday wiki for a logged-in user, with request code 9 leading to the rating
     * prompt. For example, a known year gives name=...&year=1990&month=5&day=3. Without a solar
     * date, the person's raw month and day are sent instead.
     */
    public void gotoBaike() {
        if (!isLoggedIn()) {
            openLogin();
            return;
        }
        Intent baikeIntent = new Intent(this, WebBrowserActivity.class);
        StringBuilder queryParams = new StringBuilder();
        queryParams.append("name=" + URLEncoder.encode(person.getName()));
        SolarDate currentDate = person.getSolarDate();
        if (currentDate != null) {
            if (!person.isYearIgnored()) {// 忽略年份时不传年份
                queryParams.append("&year=" + currentDate.getYear());
            }
            queryParams.append("&month=" + currentDate.getMonth());
            queryParams.append("&day=" + currentDate.getDay());
        } else {
            queryParams.append("&month=" + person.getMonth());
            queryParams.append("&day=" + person.getDay());
        }
        baikeIntent.putExtra("url",
                "https://m.app.example/tool/wiki/result/common?" + queryParams.toString());
        startActivityForResult(baikeIntent, 9);
    }

    public void bindBaike() {
        SolarDate date;
        if (person.isYearIgnored()) {// 忽略年份时用占位年份查询
            date = new SolarDate(1112, person.getMonth(), person.getDay());
        } else {
            date = person.getSolarDate();
        }
        // Returning here skips the click listener at the end as well, so the baike block has no
        // click handler.
        if (date == null) {
            return;
        }
        BirthdayApi.getBaike(date.getYear(), date.getMonth(), date.getDay(),
                new ApiCallback<BaikeResp>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException ex) {
                    }

                    @Override
                    public void onComplete(int statusCode, BaikeResp response) {
                        if (response == null || response.getBaike() == null) {
                            return;
                        }
                        BaikeEntity baike = response.getBaike();
                        // The title suffix is whatever follows the first 日 in the name. For
                        // example, "5月3日 X" gives " X". With no 日 the index is -1, and
                        // substring(0) keeps the whole name.
                        int index = baike.getName().indexOf("日");
                        StringBuilder sb = new StringBuilder();
                        if (!isSelfProfile()) {
                            if (person != null) {
                                sb.append(person.getName() + "的");
                            }
                        }
                        // The literal text "null" from the server is treated as absent, in both
                        // the name and the summary.
                        if (baike.getName().substring(index + 1).equals("null")) {
                            sb.append("生日百科");
                        } else {
                            sb.append("生日百科" + "  "
                                    + baike.getName().substring(index + 1));
                        }
                        tvBaikeTitle.setText(sb.toString());

                        if (baike.getSummary().equals("null")) {
                            tvBaikeText.setText("未设置生日");
                        } else {
                            tvBaikeText.setText(baike.getSummary());
                        }
                    }

                });
        baikeLayout.setOnClickListener(this::onBaikeClick);
    }

    private void onBaikeClick(View v) {
        // An own profile without a birthday goes to the editor. Every other click is tracked and
        // goes to gotoBaike, which may still ask for login.
        if (!person.hasBirthday() && isSelfProfile()) {
            Toast.makeText(v.getContext(), "未设置生日", Toast.LENGTH_LONG)
                    .show();
            openEditor();
        } else {
            BirthdayUtils.trackEvent(getApplicationContext(), "birth_detailaction", "wiki");
            gotoBaike();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK, the editor, login and add screens (codes 1, 3 and 4) either close this
            // page on a del action or trigger a reload of the profile and cards.
            if (requestCode == 1 || requestCode == 3 || requestCode == 4) {
                if (data != null) {
                    String action = data.getStringExtra("action");
                    if (StringUtils.isNotEmpty(action)
                            && action.equals("del")) {
                        finish();
                        return;
                    }
                }
                loadPerson();
                loadCountDownCards();
            } else if (requestCode == 2) {
                // A successful login started from uploadAvatarThenLuck resumes that flow.
                uploadAvatarThenLuck();
            } else if (requestCode == 7) {
                // Only relations still marked selected are shown. An empty or missing list leaves
                // the current text unchanged.
                if (data != null) {
                    relations = (ArrayList<RelationEntity>) data.getSerializableExtra("relations");
                    if (relations != null && relations.size() > 0) {
                        StringBuilder relation = new StringBuilder();
                        for (RelationEntity entity : relations) {
                            if (entity.isSelected()) {
                                relation.append(entity.getName() + " ");
                            }
                        }
                        tvRelation.setText(relation.toString());
                    }
                }
            }
        }
        // These checks sit outside the RESULT_OK test, so they run whatever result code comes
        // back.
        if (requestCode == 6) {
            bindWishesClick();
        } else if (requestCode == 8 || requestCode == 9 || requestCode == 10 || requestCode == 11) {
            showRating();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(2131492921);
        ButterKnife.bind(this);
        glide = Glide.with(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // From TIRAMISU on it is not exported, so only this app's broadcasts reach codeReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(codeReceiver, new IntentFilter("com.telvito.weixin"));
        }
        // initCards also runs readIntent, so the person is bound or being fetched before the cards
        // are requested.
        initCards();
        loadCountDownCards();
        // Hidden here so the error layout only appears when a fetch in loadPerson fails.
        llError.setVisibility(View.GONE);
    }


    /**
     * Does nothing until cards have loaded, so each polling tick simply retries. The first call
     * after loading stops the timer and shows the memorial warning on the UI thread.
     */
    public void runWhenCardsReady(Timer timer, String action) {
        if (cardsLoaded) {
            if (timer != null)
                timer.cancel();
            runOnUiThread(() -> showDeleteConfirm(action));
        }
    }

}
