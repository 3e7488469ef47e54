/*
 * Shows one person's birthday profile: a header, a numerology match, a wish count, birthday
 * trivia, a horizontal strip of countdown cards, personal notes, a luck score and links out to
 * shops and web pages. parseIntent reads the extras and an optional deep link, then either binds
 * the Person it was handed or fetches one through loadBirthday. An empty uuid means the user's own
 * profile. bindData then runs the bind methods in turn, several of which start HomeApi or token
 * requests whose callbacks write into views later. The countdown strip is filled in two steps:
 * bindCountdownCards builds and sorts the first cards, and the festival loader callback can later
 * call CountdayAdapter.addCards, which re-sorts and prepends birthday and age cards.
 * onActivityResult dispatches on request codes 1 to 7 to reload, rebind or reopen screens.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import app.buddies.TokenManager;
import app.forum.TokenInfo;
import app.buddies.BuddiesHelper;
import com.telvito.birthdayplus.api.QiniuUploadResp;
import app.api.parsers.FestivalLoader;
import com.telvito.birthdayplus.entity.FestivalInfo;
import com.telvito.birthdayplus.api.parser.Relation;
import com.telvito.birthdayplus.api.parser.RelationResult;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.BaikeResult;
import com.telvito.birthdayplus.api.LuckyResult;
import com.telvito.birthdayplus.api.MessageEvent;
import com.telvito.birthdayplus.api.HomeApi;
import com.telvito.birthdayplus.api.ApiError;
import com.telvito.birthdayplus.volley.ImageCacheManager;
import com.telvito.birthdayplus.calendar.FestivalType;
import app.calendar.LunarDate;
import app.calendar.LunarCalendar;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.dao.BaikeDao;
import com.telvito.birthdayplus.dao.PersonDao;
import app.data.AvatarUrlProvider;
import com.telvito.birthdayplus.entity.CountdayCard;
import com.telvito.birthdayplus.entity.Festival;
import com.telvito.birthdayplus.entity.Numerology;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.Suggestion;
import com.telvito.birthdayplus.entity.UserInfo;
import com.telvito.birthdayplus.entity.BaikeItem;
import com.telvito.birthdayplus.entity.CardText;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.telvito.birthdayplus.utils.PrefUtil;
import upload.QiniuUploader;
import com.telvito.birthdayplus.utils.StringUtil;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.UiUtil;
import com.telvito.birthdayplus.utils.CountdayComparator;
import com.telvito.birthdayplus.utils.DialogUtil;
import com.telvito.birthdayplus.utils.AlertHelper;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.mScrollview;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class NewBirthdayDetailActivity extends BaseFragmentActivity {
    private final int TYPE_UNKNOWN = 0;
    private final int TYPE_SOLAR = 1;
    private final int TYPE_LUNAR = 4;
    /**
     * Sent as the r query parameter by openUrl and passed to getSuggestion. It starts as
     * birthDetail, a non-empty "r" extra replaces it, and a non-empty deep-link "r" parameter
     * replaces that in turn because it is read later in parseIntent.
     */
    private String source = "birthDetail";
    @BindView(R.id.actionLayout)
    LinearLayout actionLayout;
    @BindView(R.id.addressLayout)
    LinearLayout addressLayout;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.baike_birth)
    TextView baikeBirth;
    @BindView(R.id.baike_info)
    TextView baikeInfo;
    @BindView(R.id.baikeLayout)
    RelativeLayout baikeLayout;
    @BindView(R.id.baike_title)
    TextView baikeTitle;
    @BindView(R.id.bg_shade)
    View bgShade;
    @BindView(R.id.blessLayout)
    RelativeLayout blessLayout;
    @BindView(R.id.company_info)
    TextView companyInfo;
    @BindView(R.id.companyLayout)
    LinearLayout companyLayout;
    /**
     * Profile on screen. Nearly every bind and build method reads it without its own null check,
     * so they depend on bindData's guard having passed. loadBirthday's callbacks replace it before
     * rebinding.
     */
    private Person person;
    @BindView(R.id.feelLayout)
    LinearLayout feelLayout;
    @BindView(R.id.feel_state)
    TextView feelState;
    @BindView(R.id.avatar_friend)
    CircleImageView friendAvatar;
    @BindView(R.id.numerology_friend)
    TextView friendNumerology;
    @BindView(R.id.friend_numerologyName)
    TextView friendNumerologyName;
    /**
     * Identifier of the profile to show. When it is null or empty, isSelfProfile is true: loading
     * goes through getMyProfile, and the numerology card, the action bar and the relation row are
     * hidden.
     */
    private String uuid;
    @BindView(R.id.home_address)
    TextView homeAddress;
    @BindView(R.id.homeLayout)
    LinearLayout homeLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.job_info)
    TextView jobInfo;
    @BindView(R.id.jobLayout)
    LinearLayout jobLayout;
    private String cakeUrl;
    private String flowerUrl;
    /**
     * True when the Person arrived in the intent rather than from a fetch. bindRelation then hides
     * the relation row, and the same flag feeds the visibility test for the notes block in
     * bindRemarks.
     */
    private boolean hasPerson;
    /**
     * Maps an age in years to a milestone label. bindData rebuilds it on every bind and the
     * age-card builders look ages up in it. An age with no entry gives a null label, and the card
     * is left without one.
     */
    private HashMap<Integer, String> lunarNames;
    @BindView(R.id.luckyLayout)
    RelativeLayout luckyLayout;
    @BindView(R.id.lucky_score)
    TextView luckyScore;
    @BindView(R.id.avatar_me)
    CircleImageView meAvatar;
    @BindView(R.id.numerology_me)
    TextView meNumerology;
    @BindView(R.id.me_numerologyName)
    TextView meNumerologyName;
    @BindView(R.id.note_address)
    TextView noteAddress;
    @BindView(R.id.note_constellation)
    TextView noteConstellation;
    @BindView(R.id.note_lunarBirth)
    TextView noteLunarBirth;
    @BindView(R.id.note_relation)
    TextView noteRelation;
    @BindView(R.id.noteRelationLayout)
    RelativeLayout noteRelationLayout;
    @BindView(R.id.note_remark)
    TextView noteRemark;
    @BindView(R.id.note_solarBirth)
    TextView noteSolarBirth;
    @BindView(R.id.tv_numerologyInfo)
    TextView numerologyInfo;
    @BindView(R.id.numerologyLayout)
    LinearLayout numerologyLayout;
    @BindView(R.id.tv_numerologyScore)
    TextView numerologyScore;
    @BindView(R.id.numerologyShip)
    TextView numerologyShip;
    @BindView(R.id.numerologyTitle)
    TextView numerologyTitle;
    @BindView(R.id.recycler_countdayCard)
    RecyclerView recyclerCountdayCard;
    @BindView(R.id.relationLayout)
    LinearLayout relationLayout;
    @BindView(R.id.remarkLayout)
    LinearLayout remarkLayout;
    @BindView(R.id.remember_desc)
    TextView rememberDesc;
    @BindView(R.id.rememberLayout)
    RelativeLayout rememberLayout;
    @BindView(R.id.remember_title)
    TextView rememberTitle;
    @BindView(R.id.scrollLayout)
    mScrollview scrollLayout;
    @BindView(R.id.avatarTitle)
    CircleImageView titleAvatar;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.title_line)
    View titleLine;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_blessCnt)
    TextView tvBlessCnt;
    @BindView(R.id.tv_blessDesc)
    TextView tvBlessDesc;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Despite its name, this is read from the hideEdit extra. When true, bindHeader hides the edit
     * icon.
     */
    private boolean isFromNotification;
    /**
     * Counts token refreshes after error code 432 in loadBirthday. Nothing in this class resets
     * it, so at most three refreshes happen for the life of the activity, across both loading
     * paths.
     */
    private int retryCount;
    /**
     * Created by bindCountdownCards. The festival callback hands its cards to addCards only while
     * this is non-null.
     */
    private CountdayAdapter countdayAdapter;
    private String giftUrl;
    private Numerology numerologyResult;

    /**
     * 0 before any answer, 1 after a numerology result, 2 after a failed request, 3 when the
     * user's own month or day is zero. The numerology click handler picks its action from this
     * value.
     */
    private int numerologyState = 0;
    /**
     * Uid and token from TokenManager, written by every token success callback in this class and
     * sent with getRelations.
     */
    private String relationUuid = "";
    private String relationSecret = "";
    /**
     * Relations behind the relation row. The getRelations result or the SetRelationActivity result
     * replaces the list, and the row's click handler opens the picker only while it is empty.
     */
    private ArrayList<Relation> relations = new ArrayList<>();
    /**
     * City id from PrefUtil. openUrl appends it as cityId unless it is zero.
     */
    private int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set. Requesting one after
        // setContentView throws, so these two calls must stay ahead of super.onCreate and the
        // layout.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_birth_detail);
        // Binding must come before parseIntent, because initScrollListener and the bind methods it
        // leads to use the injected views.
        ButterKnife.bind(this);
        parseIntent();
    }

    /**
     * Runs again from onNewIntent, so every field it sets is overwritten each time and a new
     * scroll listener replaces the old one. The last step chooses between fetching and binding
     * right away.
     */
    private void parseIntent() {
        initScrollListener();
        if (getIntent() != null) {
            this.isFromNotification = getIntent().getBooleanExtra("hideEdit", false);
            // A launch from a local notification only logs a MobclickAgent event of type birth; it
            // does not change what is shown.
            if (getIntent().getBooleanExtra("notification", false)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "birth");
                MobclickAgent.onEvent(getApplicationContext(), "LocalNotification", map);

            }

            // A missing or absent extra leaves person null, which sends the method down the
            // loadBirthday path below.
            this.person = (Person) getIntent().getSerializableExtra("person");
            boolean fromCloud = getIntent().getBooleanExtra("fromCloud", false);
            uuid = getIntent().getStringExtra("uuid");
            // Profiles opened from cloud data cannot be edited from here, so the edit icon is
            // removed before any binding.
            if (fromCloud) {
                ivEdit.setVisibility(View.GONE);
            }
            hasPerson = person != null;
            cityId = PrefUtil.getCity(getApplicationContext()).getId();
        }

        if (StringUtil.isNotEmpty(getIntent().getStringExtra("r"))) {
            source = getIntent().getStringExtra("r");
        }

        // A deep link carries the profile in its intent query parameter as URL-encoded JSON. A
        // missing parameter or bad JSON throws and is only printed, leaving uuid from the extras.
        // Valid JSON without a uuid key makes optString return an empty string, and isSelfProfile
        // then treats the link as the user's own profile.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String intent = uri.getQueryParameter("intent");
            if (StringUtil.isNotEmpty(uri.getQueryParameter("r"))) {
                source = uri.getQueryParameter("r");
            }
            try {
                String descode = URLDecoder.decode(intent, "utf-8");
                JSONObject jsonObject = new JSONObject(descode);
                uuid = jsonObject.optString("uuid");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no Person the screen waits on a fetch and stays hidden behind a progress dialog.
        // With one it binds at once and no network fetch of the profile happens.
        if (person == null) {
            loadBirthday();
        } else {
            bindData();
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent must come before parseIntent, because parseIntent reads getIntent() for the
        // new extras and data. Within this class, loadSuggestion is called only from here.
        setIntent(intent);
        parseIntent();
        loadSuggestion();
    }

    /**
     * Fetches the profile: the user's own when uuid is empty, otherwise through BuddiesHelper by
     * uuid. Both paths hide the scroll view during the request and, on success, store the Person
     * and call bindData. On error code 432 the session is cleared and a new token requested.
     * Whether that request succeeds or fails, loadBirthday then runs again, and retryCount stops
     * the loop after three refreshes. A fourth 432 leaves the screen visible but unbound.
     */
    public void loadBirthday() {
        if (isSelfProfile()) {
            HomeApi.getMyProfile(new ApiCallback<Person>() {
                @Override
                public void onPreExecute() {
                    showProgress("");
                    scrollLayout.setVisibility(View.GONE);
                }

                @Override
                public void onComplete(int code, Person p) {
                    // Results can arrive after the user has left, and binding into a finishing
                    // activity is skipped.
                    if (!isFinishing()) {
                        dismissProgress();
                        scrollLayout.setVisibility(View.VISIBLE);
                        person = p;
                        bindData();
                    }
                }

                @Override
                public void onException(BirthdayPlusException error) {
                    dismissProgress();
                    scrollLayout.setVisibility(View.VISIBLE);
                    if (error.getCode() == 432) {
                        if (retryCount < 3) {
                            retryCount++;
                            // The stale session is dropped before a new token is requested, so the
                            // next request does not reuse it.
                            PrefUtil.clearSession();
                            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                                @Override
                                public void onPre() {

                                }

                                @Override
                                public void onSuccess(TokenInfo data) {
                                    // A null token or a finishing activity ends the retry chain
                                    // without another load.
                                    if (!isFinishing() && data != null) {
                                        relationUuid = data.getUid();
                                        relationSecret = data.getToken();
                                        loadBirthday();
                                    }
                                }

                                @Override
                                public void onError(BirthdayPlusException error) {
                                    // A failed token request still retries. The chain stays
                                    // bounded because any later 432 goes back through the
                                    // retryCount check.
                                    loadBirthday();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // Same flow as the own-profile branch above, with the same 432 handling and the same
            // shared retryCount.
            BuddiesHelper.getInstance().fetchPerson(uuid, new BuddiesHelper.PersonCallback() {
                @Override
                public void onPre() {
                    showProgress("");
                    scrollLayout.setVisibility(View.GONE);
                }

                @Override
                public void onPersonLoaded(Person p) {
                    if (!isFinishing()) {
                        dismissProgress();
                        scrollLayout.setVisibility(View.VISIBLE);
                        person = p;
                        bindData();
                    }
                }

                @Override
                public void onError(BirthdayPlusException error) {
                    dismissProgress();
                    scrollLayout.setVisibility(View.VISIBLE);
                    if (error.getCode() == 432) {
                        if (retryCount < 3) {
                            retryCount++;
                            PrefUtil.clearSession();
                            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                                @Override
                                public void onPre() {

                                }

                                @Override
                                public void onSuccess(TokenInfo data) {
                                    if (!isFinishing() && data != null) {
                                        relationUuid = data.getUid();
                                        relationSecret = data.getToken();
                                        loadBirthday();
                                    }
                                }

                                @Override
                                public void onError(BirthdayPlusException error) {
                                    loadBirthday();
                                }
                            });
                        }
                    }
                }
            });
        }


    }

    /**
     * A null person closes the screen before any view is touched. lunarNames is rebuilt first
     * because the age-card builders called from bindCountdownCards read it. Every call reruns all
     * bind methods, including their network requests.
     */
    public void bindData() {
        if (person == null) {
            finish();
            return;
        }
        lunarNames = new HashMap<Integer, String>();
        lunarNames.put(1, "宝宝抓周");
        lunarNames.put(15, "志学之年");
        // Age 16 gets a label only for women, matching the extra 16-year date the age-card
        // builders add for them.
        if (person.isFemale()) {
            lunarNames.put(16, "二八年华");
        }
        lunarNames.put(18, "成人之年");
        lunarNames.put(30, "而立之年");
        lunarNames.put(40, "不惑之年");
        lunarNames.put(50, "知名之年");
        lunarNames.put(60, "六十大寿");
        lunarNames.put(66, "六六大寿");
        lunarNames.put(70, "七十大寿");
        lunarNames.put(77, "七七喜寿");
        lunarNames.put(80, "八十大寿");
        lunarNames.put(90, "九十大寿");
        lunarNames.put(100, "百岁大寿");

        bindHeader();
        bindNumerology();
        bindBless();
        bindBaike();
        bindCountdownCards();
        bindRemarks();
        bindLucky();
        bindRemember();
    }

    /**
     * Fades the title bar in over the first 400 pixels of scroll. The listener keeps a reference
     * to one ColorDrawable and changes only its alpha. In the partial branch the alpha is
     * (255/400)·y, so a scrollY of 200 gives 127.5, truncated to 127. At 400 or more the bar is
     * opaque with its divider shown, and at 0 or less it is transparent with white icons and a
     * hidden title.
     */
    private void initScrollListener() {
        final ColorDrawable background = new ColorDrawable(Color.rgb(255, 255, 255));
        background.setAlpha(0);

        // setBackground exists only from API 16. Older devices take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            titleLayout.setBackground(background);
        } else {
            titleLayout.setBackgroundDrawable(background);
        }

        scrollLayout.setOnScrollListener(new mScrollview.OnScrollListener() {
            @Override
            public void onScrolled(mScrollview sv, int l, int t, int oldl, int oldt) {
                // Reads the view's own getScrollY rather than the t argument, so the alpha follows
                // the current scroll position.
                background.setAlpha(alphaForScroll(sv.getScrollY()));
            }

            private int alphaForScroll(int yPosition) {
                int alpha = 0;
                if (yPosition >= 400) {
                    // The tinted icons are decoded again on every scroll callback in every branch,
                    // not only when crossing a threshold.
                    ivBack.setImageBitmap(TintUtils.createTintedBitmapFromRes(NewBirthdayDetailActivity.this, R.drawable.icon_detail_back, getResources().getColor(R.color.grey_detail)));
                    ivEdit.setImageBitmap(TintUtils.createTintedBitmapFromRes(NewBirthdayDetailActivity.this, R.drawable.icon_detail_edit, getResources().getColor(R.color.grey_detail)));
                    titleLine.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                    titleAvatar.setVisibility(View.VISIBLE);
                    alpha = 255;
                } else if (yPosition <= 0) {
                    ivBack.setImageBitmap(TintUtils.createTintedBitmapFromRes(NewBirthdayDetailActivity.this, R.drawable.icon_detail_back, getResources().getColor(R.color.white)));
                    ivEdit.setImageBitmap(TintUtils.createTintedBitmapFromRes(NewBirthdayDetailActivity.this, R.drawable.icon_detail_edit, getResources().getColor(R.color.white)));
                    titleLine.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.INVISIBLE);
                    titleAvatar.setVisibility(View.INVISIBLE);
                } else {
                    titleLine.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                    titleAvatar.setVisibility(View.VISIBLE);
                    ivBack.setImageBitmap(TintUtils.createTintedBitmapFromRes(NewBirthdayDetailActivity.this, R.drawable.icon_detail_back, getResources().getColor(R.color.grey_detail)));
                    ivEdit.setImageBitmap(TintUtils.createTintedBitmapFromRes(NewBirthdayDetailActivity.this, R.drawable.icon_detail_edit, getResources().getColor(R.color.grey_detail)));
                    alpha = (int) ((255.0 / 400) * yPosition);
                }
                return alpha;
            }
        });
    }

    /**
     * Fills the top of the screen. For other people's editable profiles it also sets up the action
     * bar with its SMS, card, cake, flower and gift buttons, then starts a phone-to-city lookup.
     */
    public void bindHeader() {
        if ((person != null && person.isReadOnly()) || isFromNotification) {
            ivEdit.setVisibility(View.GONE);
        }
        // The collapsed title holds at most 8 characters plus an ellipsis; tvName below shows the
        // full name.
        tvTitle.setText(truncateName(person.getName(), 8));
        com.bumptech.glide.Glide.with(this).load(avatarUrl(person)).placeholder(R.drawable.default_avator).dontAnimate().into(titleAvatar);
        tvName.setText(person.getName());
        // Gender 1 shows the male icon and 0 the female icon. Any other code hides the icon.
        if (person.getGender() == 1) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.drawable.icon_detail_male);
        } else if (person.getGender() == 0) {
            ivGender.setVisibility(View.VISIBLE);
            ivGender.setImageResource(R.drawable.icon_detail_female);
        } else {
            ivGender.setVisibility(View.GONE);
        }

        // The shade sits 10dp from the top on the user's own profile and 60dp otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgShade.getLayoutParams();
        if (isSelfProfile()) {
            layoutParams.topMargin = UiUtil.dip2px(this, 10.0F);
        } else {
            layoutParams.topMargin = UiUtil.dip2px(this, 60.0F);
        }
        bgShade.setLayoutParams(layoutParams);

        if (person.isReadOnly() || isSelfProfile()) {
            actionLayout.setVisibility(View.GONE);
        } else {

            actionLayout.setVisibility(View.VISIBLE);
            // Inside this else branch the read-only and self checks are already false, so in
            // practice only isRestricted decides whether the SMS entry shows.
            findViewById(R.id.layout_sms).setVisibility(person != null && !person.isReadOnly() && !isSelfProfile() && !person.isRestricted() ? View.VISIBLE : View.GONE);
            findViewById(R.id.layout_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Each click handler in this class reports to VdsAgent first, then logs its
                    // action to MobclickAgent before doing its work.
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(NewBirthdayDetailActivity.this, "birth.detailaction", "sms");
                    MobclickAgent.onEvent(getApplicationContext(), "birth_detailaction", "sms");
                    // With an empty phone, a dialog offers to fill it in. Its confirm button
                    // starts ImportFromContactActivity for a single contact with request code 0.
                    if (StringUtil.isEmpty(person.getPhone())) {
                        String name = person.getName();
                        String text = "请完善'" + name + "'的手机号资料才能进行短信祝福。";
                        AlertHelper.showDialog(NewBirthdayDetailActivity.this, text, "立即完善", new DialogUtil.DialogListener() {
                            @Override
                            public void onClick(int index) {
                                Intent intent = new Intent();
                                intent.setClass(NewBirthdayDetailActivity.this, ImportFromContactActivity.class);
                                intent.putExtra("multiple", false);
                                startActivityForResult(intent, 0);
                                overridePendingTransition(UiUtil.getEnterAnim(getApplicationContext()), UiUtil.getExitAnim(getApplicationContext()));
                            }
                        }, "以后再说", null);
                        return;
                    }
                }
            });

            findViewById(R.id.layout_card).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getApplicationContext(), "birth_detailaction", "card");
                    Intent intent = new Intent();
                    intent.setClass(NewBirthdayDetailActivity.this, CardActivity.class);
                    // CardActivity is told only that it was opened from the detail screen; no
                    // profile data is passed.
                    intent.putExtra("from", "fromdetail");
                    startActivity(intent);
                    overridePendingTransition(UiUtil.getEnterAnim(getApplicationContext()), UiUtil.getExitAnim(getApplicationContext()));
                }
            });

            findViewById(R.id.layout_cake).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getApplicationContext(), "birth_detailaction", "cake");
                    MobclickAgent.onEvent(getApplicationContext(), "detail", "cake");
                    // Falls back to a fixed shop link until loadSuggestion supplies a cakeUrl.
                    // openUrl then appends "r=..." to the URL's query string.
                    openUrl(StringUtil.isNotEmpty(cakeUrl) ? cakeUrl : "https://m.portal.example/shop/cake?r=YYBDS2017516LPHDSHENGXIANGDANGAO");
                }
            });
            findViewById(R.id.layout_flower).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getApplicationContext(), "birth_detailaction", "flower");
                    // Same fallback pattern as the cake button: flowerUrl from loadSuggestion if
                    // set, otherwise a fixed link. openUrl then adds the source and city.
                    openUrl(StringUtil.isNotEmpty(flowerUrl) ? flowerUrl : "https://m.portal.example/shop/flower?r=YYBDS2017516LPHDSHENGXIANGXIANHUA");
                }
            });
            findViewById(R.id.layout_gift).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(NewBirthdayDetailActivity.this, "birth_detailaction", "gift");
                    openUrl(StringUtil.isNotEmpty(giftUrl) ? giftUrl : "https://m.portal.example/shop/present?r=YYBDS2017516LPHDSHENGXIANGLIPIN");
                }
            });
        }

        StringBuilder sb = new StringBuilder();
        // The builder appends the gender after the constellation whenever gender is known.
        sb.append(person.getBirthInfo().getDisplayText());
        // The constellation is skipped when it is empty or the literal 未知, so only known values
        // reach the line.
        if (!TextUtils.isEmpty(person.getConstellation()) && !"未知".equals(person.getConstellation())) {
            sb.append(" | ");
            sb.append(person.getConstellation());
        }
        if (person.isMale() || person.isFemale()) {
            sb.append(" | ");
            sb.append(person.isMale() ? "男" : "女");
        }
        tvBirth.setText(sb.toString());

        com.bumptech.glide.Glide.with(this).load(avatarUrl(person)).placeholder(R.drawable.default_avator).dontAnimate().into(avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The enlarged view uses the raw avatar field, so a person shown only with a
                // default avatar from avatarUrl opens nothing.
                if (!StringUtil.isEmpty(person.getAvatar())) {
                    UiUtil.showImage(NewBirthdayDetailActivity.this, person.getAvatar());
                }
            }
        });

        // The city comes from the MessageEvent "city" value and is shown as 现居 plus the city. An
        // empty city, a failed lookup or no phone at all sets INVISIBLE rather than GONE, so the
        // row keeps its space.
        if (!TextUtils.isEmpty(person.getPhone())) {
            HomeApi.getPhoneCity(person.getPhone(), new ApiCallback<MessageEvent>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onComplete(int code, MessageEvent e) {
                    if (e != null && !isFinishing()) {
                        String city = e.getValue("city");
                        if (!TextUtils.isEmpty(city)) {
                            tvAddress.setVisibility(View.VISIBLE);
                            tvAddress.setText("现居" + city);
                        } else {
                            tvAddress.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onException(BirthdayPlusException error) {
                    tvAddress.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            tvAddress.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick
    public void goBack() {
        goBackHome();
    }

    @OnClick
    public void goEdit() {
        openEdit();
    }

    @OnClick
    public void addAnni() {
        Intent intent = new Intent();
        intent.setClass(this, AnniversaryTypeActivity.class);
        // The new anniversary is tied to this profile through profileUuid. On the user's own
        // profile uuid is null or empty.
        intent.putExtra("profileUuid", uuid);
        startActivity(intent);
    }

    /**
     * TextUtils.isEmpty counts both null and "" as the own profile, so a deep link whose JSON
     * lacks uuid lands here.
     */
    private boolean isSelfProfile() {
        return TextUtils.isEmpty(uuid);
    }

    /**
     * Asks for shop links suited to this person and their anniversaries stored under the person's
     * id, tagged with source. Each non-null link overwrites its field, so a partial answer keeps
     * earlier values for the rest. Errors are ignored, and the buttons keep their fixed fallbacks.
     */
    private void loadSuggestion() {
        if (!isNetworkAvailable() || person == null) return;
        ArrayList<Person> people = PersonDao.getInstance().getAnniversaries("" + person.getId());
        HomeApi.getSuggestion(person, people, source, new ApiCallback<Suggestion>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int code, Suggestion suggestion) {
                if (!isFinishing()) {
                    if (suggestion == null) return;
                    if (suggestion != null) {
                        if (suggestion.getCake() != null)
                            cakeUrl = suggestion.getCake();
                        if (suggestion.getFlower() != null)
                            flowerUrl = suggestion.getFlower();
                        if (suggestion.getGift() != null)
                            giftUrl = suggestion.getGift();
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException error) {

            }
        });
    }

    /**
     * A profile without an avatar URL uses the default avatar AvatarUrlProvider picks for that person.
     */
    private String avatarUrl(Person p) {
        String avatarUrl = p.getAvatarUrl();
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = AvatarUrlProvider.getInstance().getAvatarUrl(p);
        }
        return avatarUrl;
    }

    /**
     * Compares the signed-in user, read from PrefUtil, with the viewed person. The request goes
     * out only when the user's month and day are both nonzero; otherwise the placeholder shows and
     * a tap leads to filling in the user's own birthday. The click listener is set again on every
     * call, replacing the previous one.
     */
    public void bindNumerology() {
        if (isSelfProfile()) {
            numerologyLayout.setVisibility(View.GONE);
            return;
        } else {
            numerologyLayout.setVisibility(View.VISIBLE);
        }
        final Person me = PrefUtil.getUserProfile(this);
        final Person friend = person;
        // Both captions cut names to 5 characters before appending 的命格.
        friendNumerology.setText(truncateName(friend.getName(), 5) + "的命格");
        meNumerology.setText(truncateName(me.getName(), 5) + "的命格");

        com.bumptech.glide.Glide.with(this).load(avatarUrl(friend)).placeholder(R.drawable.default_avator).dontAnimate().into(friendAvatar);
        com.bumptech.glide.Glide.with(this).load(avatarUrl(me)).placeholder(R.drawable.default_avator).dontAnimate().into(meAvatar);

        if (me.getMonth() != 0 && me.getDay() != 0) {
            HomeApi.getNumerology(me, friend, new ApiCallback<Numerology>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int code, Numerology n) {

                    // A null result or a finishing activity keeps the previous state, which is
                    // still 0 on the first request.
                    if (n == null || isFinishing()) return;
                    numerologyState = 1;
                    numerologyResult = n;
                    StringBuilder title = new StringBuilder();
                    // Only gender codes -1, 0 and 1 add a pronoun. Any other code starts the title
                    // with no subject.
                    switch (person.getGender()) {
                        case -1:
                            title.append("TA");
                            break;
                        case 0:
                            title.append("她");
                            break;
                        case 1:
                            title.append("他");
                            break;
                        default:
                            break;
                    }
                    // A positive score reads 正影响 and zero or below reads 负影响, with the absolute
                    // value as the star count: a score of -3 gives 负影响3星.
                    title.append("对你的命理影响: ").append(n.getScore() > 0 ? "正影响" : "负影响").append(Math.abs(n.getScore()) + "星");
                    numerologyTitle.setText(title.toString());
                    numerologyInfo.setText(n.getRelationName() + " | " + n.getDescription());
                    numerologyScore.setText(String.valueOf(n.getScore()));
                    // The yellow color on success is reset to white by showNumerologyPlaceholder,
                    // so moving between states keeps the color in step.
                    numerologyScore.setTextColor(getResources().getColor(R.color.banner_yellow));

                    if (n.getFriendResult() != null)
                        friendNumerologyName.setText(n.getFriendResult());

                    if (n.getUserResult() != null)
                        meNumerologyName.setText(n.getUserResult());

                }

                @Override
                public void onException(BirthdayPlusException error) {
                    numerologyState = 2;
                    showNumerologyPlaceholder();
                }
            });
        } else {
            numerologyState = 3;
            showNumerologyPlaceholder();
        }

        numerologyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (numerologyState) {
                    case 1:
                        if (numerologyResult != null) {
                            Intent infoIntent = new Intent(NewBirthdayDetailActivity.this, NumerologyInfoActivity.class);
                            infoIntent.putExtra("NumerologyInfo", numerologyResult);
                            infoIntent.putExtra("user", me);
                            infoIntent.putExtra("contact", friend);
                            startActivity(infoIntent);
                        }
                        break;
                    case 2:
                        AlertHelper.showConfirm(NewBirthdayDetailActivity.this, "获取数据失败，是否重新请求？", "重试", new DialogUtil.DialogListener() {
                            @Override
                            public void onClick(int index) {
                                // The retry reruns the whole bind, including both avatar loads and
                                // a new listener, not just the request.
                                bindNumerology();
                            }
                        }, null, null);
                        break;
                    case 3:
                        if (isLoggedIn()) {
                            Intent intent = new Intent();
                            intent.setClass(NewBirthdayDetailActivity.this, AddBirthActivity.class);
                            Bundle bundle = new Bundle();
                            // Type 2 is the same value openEdit uses for the user's own profile.
                            // The result comes back on request code 4, which reloads the profile.
                            bundle.putInt("type", 2);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 4);
                        } else {
                            openLogin();
                        }

                        break;
                }
            }
        });
    }

    /**
     * Used both when the request fails and when the user's own birthday is incomplete. It clears
     * every value a successful result would have written.
     */
    public void showNumerologyPlaceholder() {
        numerologyTitle.setText(Html.fromHtml("填写生日解锁命运指数 >"));
        numerologyInfo.setText("查看两人的命中关系");
        numerologyScore.setText("?");
        numerologyScore.setTextColor(getResources().getColor(R.color.white));
        friendNumerologyName.setText("？？？");
        meNumerologyName.setText("？？？");
    }

    /**
     * Sets the prompt with a gender pronoun and, when a phone is known, asks for that phone's wish
     * count. A tap needs a phone and a login before the wish wall opens.
     */
    public void bindBless() {
        StringBuilder sb1 = new StringBuilder();
        sb1.append("看看谁最在乎");
        switch (person.getGender()) {
            case -1:
                sb1.append("Ta");
                break;
            case 0:
                sb1.append("她");
                break;
            case 1:
                sb1.append("他");
                break;
            default:
                break;
        }

        this.tvBlessDesc.setText(sb1.toString());
        if (!TextUtils.isEmpty(person.getPhone())) {


            HomeApi.getWishCount(this.person.getPhone(), new ApiCallback<MessageEvent>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int code, MessageEvent e) {
                    if (!isFinishing() && e != null) {
                        int num = 0;
                        try {
                            // A missing or non-numeric count leaves num at 0.
                            num = Integer.parseInt(e.getValue("totalWishesCnt"));
                        } catch (Exception ignored) {
                        }
                        if (num < 1000) {
                            tvBlessCnt.setText("99+");
                        } else if (num >= 1000) {
                            tvBlessCnt.setText("999+");
                        }
                    }
                }

                @Override
                public void onException(BirthdayPlusException error) {

                }
            });
        }

        blessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Without a phone the tap only shows a toast and opens the editor, since the wish
                // wall is keyed by phone number.
                if (TextUtils.isEmpty(person.getPhone())) {
                    showToast("请先完善手机号!");
                    openEdit();
                } else if (isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(NewBirthdayDetailActivity.this, WebBrowserActivity.class);
                    String phone;
                    try {
                        // The phone is URL-encoded for the query string. If encoding throws, the
                        // wall opens with an empty shouxing value.
                        phone = URLEncoder.encode(person.getPhone(), "UTF-8");
                    } catch (Exception e) {
                        phone = "";
                    }
                    String url = "https://m.portal.example/brwish/wishwall?r=birthdetailbrwall" + "&shouxing=" + phone;
                    intent.putExtra("url", url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    // Request code 6 makes onActivityResult rerun bindBless whatever the result
                    // code, refreshing the count after the wall closes.
                    startActivityForResult(intent, 6);
                } else {
                    openLogin();
                }
            }
        });
    }

    /**
     * Builds the trivia card from the solar birthday. With an unknown year, the fixed year 1112 is
     * combined with the stored month and day so getBaike still gets a full date, and the label
     * uses the stored month and day. The tap listener is attached only when a date exists.
     */
    public void bindBaike() {
        SolarDate solar;
        if (person.isYearUnknown()) {
            solar = new SolarDate(1112, person.getMonth(), person.getDay());
        } else {
            solar = person.getSolarBirthday();
        }
        if (solar != null) {
            if (!person.isYearUnknown()) {
                baikeBirth.setText(solar.getMonth() + "." + solar.getDay());
            } else {
                baikeBirth.setText(person.getMonth() + "." + person.getDay());
            }
            final SolarDate mSolar = solar;
            HomeApi.getBaike(solar.getYear(), solar.getMonth(), solar.getDay(), new ApiCallback<BaikeResult>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException error) {

                }

                @Override
                public void onComplete(int code, BaikeResult data) {
                    if (data != null && data.getItem() != null) {
                        BaikeItem baikeItem = data.getItem();
                        // The header keeps only the text after the first 日: a title "A日B" shows as
                        // "B". With no 日, indexOf gives -1 and substring(0) keeps the whole title.
                        int index = baikeItem.getTitle().indexOf("日");
                        baikeTitle.setText("生日百科  " + baikeItem.getTitle().substring(index + 1));
                        baikeInfo.setText(baikeItem.getSummary());
                        // The item is stored under month and day only, without the year.
                        BaikeDao.getInstance().save(baikeItem, mSolar.getMonth(), mSolar.getDay());
                    }
                }
            });

            baikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(getApplicationContext(), "birth_detailaction", "wiki");
                    openWiki();
                }
            });
        }
    }

    /**
     * Opens the trivia page for the person. Year, month and day come from the solar birthday when
     * there is one, the year only when it is known. Otherwise the raw month and day fields are
     * used. The one-argument URLEncoder.encode uses the platform default charset.
     */
    public void openWiki() {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        StringBuilder q = new StringBuilder();
        q.append("name=" + URLEncoder.encode(person.getName()));
        SolarDate solar = person.getSolarBirthday();
        if (solar != null) {
            if (!person.isYearUnknown()) {
                q.append("&year=" + solar.getYear());
            }
            q.append("&month=" + solar.getMonth());
            q.append("&day=" + solar.getDay());
        } else {
            q.append("&month=" + person.getMonth());
            q.append("&day=" + person.getDay());
        }
        intent.putExtra("url", "https://m.portal.example/tool/wiki/result/common?" + q.toString());
        startActivity(intent);
    }

    /**
     * Collects anniversary, zodiac-year, day-count milestone, festival and retrograde cards, sorts
     * them with CountdayComparator(true), then puts the born-days card at the front with addFirst.
     * That card comes after the sort and so stays first until addCards re-sorts. A LinkedList is
     * used for cheap addFirst.
     */
    public void bindCountdownCards() {
        LinkedList<CountdayCard> cards = new LinkedList<>();

        cards.addAll(buildAnniversaryCards());
        ArrayList<CountdayCard> lunarYears = buildLunarYearCards();
        if (lunarYears != null) {
            cards.addAll(lunarYears);
        }
        ArrayList<CountdayCard> solarCountdown = buildSolarCountdowns();
        if (solarCountdown != null) {
            cards.addAll(solarCountdown);
        }
        ArrayList<CountdayCard> festivals = buildFestivalCards();
        if (festivals != null) {
            cards.addAll(festivals);
        }
        CountdayCard waterRet = buildWaterRetrogradeCard();
        if (waterRet != null) {
            cards.add(waterRet);
        }

        CountdayComparator c = new CountdayComparator(true);
        Collections.sort(cards, c);

        CountdayCard card1 = buildBirthdayCard();
        if (card1 != null) {
            cards.addFirst(card1);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerCountdayCard.setLayoutManager(linearLayoutManager);
        countdayAdapter = new CountdayAdapter(cards);
        recyclerCountdayCard.setAdapter(countdayAdapter);

    }

    /**
     * Backs the horizontal countdown strip. It owns the list it is given, and addCards mutates
     * that list in place.
     */
    class CountdayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LinkedList<CountdayCard> cards = new LinkedList<>();

        CountdayAdapter(LinkedList<CountdayCard> cards) {
            this.cards = cards;
        }

        /**
         * Merges late cards: it appends them, re-sorts everything with CountdayComparator(true),
         * then prepends buildAllCards output. addFirst in loop order reverses that output, so for
         * allCards [A, B] the strip starts B, A. The born-days card that bindCountdownCards placed
         * first is re-sorted with the rest here, so its place then depends on the comparator.
         */
        public void addCards(ArrayList<CountdayCard> newCards) {
            cards.addAll(newCards);
            Collections.sort(cards, new CountdayComparator(true));

            ArrayList<CountdayCard> allCards = buildAllCards();
            for (CountdayCard card : allCards) {
                if (card != null) {
                    cards.addFirst(card);
                }
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout params from the item root are not applied against
            // the RecyclerView.
            View view = View.inflate(NewBirthdayDetailActivity.this, R.layout.item_birth_countdown, null);
            ViewHolder holder = new ViewHolder(view);
            holder.cardTitle = (TextView) view.findViewById(R.id.tv_cardTitle);
            holder.todayText = (TextView) view.findViewById(R.id.tv_today);
            holder.specialText = (TextView) view.findViewById(R.id.special);
            holder.countDay = (TextView) view.findViewById(R.id.tv_countDay);
            holder.cardName = (TextView) view.findViewById(R.id.tv_cardName);
            holder.cardLeap = (TextView) view.findViewById(R.id.tv_cardLeap);
            holder.cardWeek = (TextView) view.findViewById(R.id.tv_cardWeek);
            holder.cardDate = (TextView) view.findViewById(R.id.tv_cardDate);
            holder.cardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            final CountdayCard card = cards.get(position);
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.cardTitle.setText(Html.fromHtml(card.getTitle()));

            // The week line is set only when a week text exists, so a recycled holder can keep the
            // week of an earlier card.
            if (card != null && StringUtil.isNotEmpty(card.getWeek())) {
                holder.cardWeek.setText(Html.fromHtml(card.getWeek()));
            }
            holder.cardDate.setText(card.getDate());
            holder.cardLayout.setBackgroundResource(card.getBackgroundRes());

            if (!TextUtils.isEmpty(card.getCount())) {
                holder.countDay.setVisibility(View.VISIBLE);
                holder.countDay.setText(Html.fromHtml(card.getCount()));
            } else {
                holder.countDay.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(card.getLabel())) {
                holder.cardName.setVisibility(View.VISIBLE);
                holder.cardName.setText(Html.fromHtml(card.getLabel()));
            } else {
                holder.cardName.setVisibility(View.GONE);
            }
            holder.specialText.setVisibility(card.isSpecial() ? View.VISIBLE : View.GONE);
            holder.cardLeap.setVisibility(card.isLeap() ? View.VISIBLE : View.GONE);
            // The today marker appears only when days is 0. Yearly cards, the zodiac-year ones,
            // read 今年 and all others read 今天.
            holder.todayText.setVisibility(card.getDays() == 0 ? View.VISIBLE : View.GONE);
            holder.todayText.setText(card.isYearly() ? "今年" : "今天");

            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(NewBirthdayDetailActivity.this, CountdayCardActivity.class);
                    intent.putExtra("person", person);
                    intent.putExtra("position", position);
                    // The whole list is written to disk just before the card screen opens with
                    // this position. The index is only meaningful against that saved list, so both
                    // must come from the same list state.
                    saveCountdayCards(cards);
                    startActivity(intent);
                }
            });
            holder.cardLeap.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    DialogUtils2.showTipDialog(NewBirthdayDetailActivity.this, null,
                            "有闰月是指现在到下一个农历生日之<br/>间，有一个闰月。比如2017年的农历<br/>除了六月，还有一个闰六月，也因此<br/>2017年的农历是383天。", "知道了");
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView countDay;
        TextView cardName;
        TextView cardLeap;
        TextView todayText;
        TextView cardWeek;
        TextView cardDate;
        TextView cardTitle;
        TextView specialText;
        LinearLayout cardLayout;

        ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Cards for day-count milestones counted from the solar birth date. The offsets sit one below
     * the day number because the birth day counts as day 1: plusDays(29) is the 30th day (满月) and
     * plusDays(99) the 100th (百日). Only dates from today up to, but not including, the same day
     * three years on make cards, and cards are ordered by days remaining.
     */
    private ArrayList<CountdayCard> buildSolarCountdowns() {
        // The milestones need a full solar date, so an unknown year or a missing solar birthday
        // returns null, which bindCountdownCards skips.
        if (person.isYearUnknown() || person.getSolarBirthday() == null) return null;
        ArrayList<CountdayCard> cards = new ArrayList<>();

        SolarDate birth = person.getSolarBirthday();
        SolarDate today = SolarDate.today();
        SolarDate over3days = new SolarDate(today.getYear() + 3, today.getMonth(), today.getDay());
        ArrayList<SolarDate> dates = new ArrayList<>();
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(29));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(99));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(4999));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(5554));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(5999));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(6665));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(6999));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(7776));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(7999));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(8887));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(9998));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(9999));
        dates.add(new SolarDate(birth.getYear(), birth.getMonth(), birth.getDay()).plusDays(11110));

        for (SolarDate day : dates) {
            int x = today.daysTo(day);
            int y = over3days.daysTo(day);
            // The offsets are in ascending order, so the first date past the three-year limit ends
            // the loop. Adding offsets out of order would drop later cards.
            if (y >= 0) break;
            if (x >= 0 && y < 0) {
                CountdayCard c = new CountdayCard();
                c.setBackgroundRes(R.drawable.shape_card_life);
                if (x == 0) {
                    // Counts the birth day itself, so the first offset gives 29 + 1 = 30 and
                    // matches the 满月 branch.
                    int days = birth.daysTo(day) + 1;
                    if (days == 30) {
                        c.setTitle("是 " + truncateName(person.getName(), 5) + " 的");
                        c.setCount("<big><big>满月</big></big>");
                        c.setLabel("出生30天");
                    } else if (days == 100) {
                        c.setTitle("是 " + truncateName(person.getName(), 5) + " 的");
                        c.setCount("<big><big>百日</big></big>");
                        c.setLabel("出生百日");
                    } else {
                        c.setTitle("是" + getPronoun() + "出生的");
                        c.setCount("<big><big>" + days + "天</big></big>");
                        c.setLabel("特殊日子");
                    }
                } else {
                    int nextBirthday = (birth.daysTo(day) + 1);
                    c.setTitle("距" + getPronoun() + "出生" + nextBirthday + "天还有");
                    c.setLabel("特殊日子");
                }
                // Long waits are shown as years and days with 365-day years. For x = 800, 800/365
                // = 2 and 800 % 365 = 70, giving 2年70天. When x/365 reaches 3, which happens only
                // in the last days of the window, years stay at 2 and days become x - 730, so x =
                // 1095 shows 2年365天. Waits of 1 to 384 days show days only, so 380 gives 380天. x =
                // 0 keeps the count set above.
                if (x > 384) {
                    StringBuilder s = new StringBuilder();
                    if (x / 365 < 3) {
                        s.append("<big><big>" + x / 365 + "</big></big>年");
                        s.append("<big><big>" + x % 365 + "</big></big>天");
                    } else {
                        s.append("<big><big>" + 2 + "</big></big>年");
                        s.append("<big><big>" + (x - 730) + "</big></big>天");
                    }
                    c.setCount(s.toString());
                } else if (x > 0) {
                    c.setCount("<big><big>" + x + "</big></big>天");
                }
                c.setDays(x);
                c.setOrder(x);
                c.setWeek(day.getWeek());
                c.setDate(day.getDateText());
                cards.add(c);
            }
        }
        return cards;
    }

    /**
     * Age-milestone birthday cards in the person's own calendar, or null when the birth year is
     * unknown. Only buildAllCards calls it.
     */
    private ArrayList<CountdayCard> buildCountdowns() {
        if (person.isYearUnknown()) {
            return null;
        }
        ArrayList<CountdayCard> cards = new ArrayList<>();

        if (person.isLunar()) {
            cards.addAll(buildLunarAgeCards());
        } else {
            cards.addAll(buildSolarAgeCards());
        }
        return cards;
    }

    /**
     * Birthday cards for the milestone ages listed in lunarNames, taken on the solar calendar
     * within the same three-year window as the other builders. The list is in ascending age order,
     * so the first date past the window ends the loop. Each card's order is fixed at -3.
     */
    private ArrayList<CountdayCard> buildSolarAgeCards() {
        ArrayList<CountdayCard> cards = new ArrayList<>();
        SolarDate birth = person.getSolarBirthday();
        SolarDate today = SolarDate.today();
        SolarDate over3days = new SolarDate(today.getYear() + 3, today.getMonth(), today.getDay());
        ArrayList<SolarDate> dates = new ArrayList<>();
        dates.add(new SolarDate(birth.getYear() + 1, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 15, birth.getMonth(), birth.getDay()));
        if (person.isFemale()) {
            dates.add(new SolarDate(birth.getYear() + 16, birth.getMonth(), birth.getDay()));
        }
        dates.add(new SolarDate(birth.getYear() + 18, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 30, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 40, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 50, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 60, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 66, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 70, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 77, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 80, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 90, birth.getMonth(), birth.getDay()));
        dates.add(new SolarDate(birth.getYear() + 100, birth.getMonth(), birth.getDay()));

        for (SolarDate day : dates) {
            int x = today.daysTo(day);
            int y = over3days.daysTo(day);
            if (y >= 0) break;
            int ageDay = day.getYear() - birth.getYear();
            // Keeps only the upcoming birthday. Next age 18 lets through only the card for birth
            // year + 18. A next age of 0 lets every milestone in the window through.
            if (ageDay == person.getNextSolarAge() || person.getNextSolarAge() == 0) {
                if (x >= 0 && y < 0) {
                    CountdayCard c = new CountdayCard();
                    c.setBackgroundRes(R.drawable.shape_card_life);
                    if (x == 0) {
                        c.setTitle("是 " + truncateName(person.getName(), 5) + " 的");
                        // On the day itself the count is the age, such as 18岁生日, instead of days.
                        c.setCount("<big><big><b>" + ageDay + "岁生日</b></big></big>");
                    } else {
                        StringBuilder name = new StringBuilder();
                        name.append("距");
                        switch (person.getGender()) {
                            case -1:
                                name.append("Ta");
                                break;
                            case 0:
                                name.append("她");
                                break;
                            case 1:
                                name.append("他");
                                break;
                            default:
                                break;
                        }
                        c.setTitle(name.append("的" + ageDay + "岁生日还有").toString());
                        c.setCount("<big><big><b>" + x + "</b></big></big>天");
                    }

                    // Labels come from lunarNames, which bindData must have filled before this
                    // runs.
                    if (!TextUtils.isEmpty(lunarNames.get(ageDay))) {
                        c.setLabel(lunarNames.get(ageDay));
                    }

                    if (x > 384) {
                        StringBuilder s = new StringBuilder();
                        if (x / 365 < 3) {
                            s.append("<big><big>" + x / 365 + "</big></big>年");
                            s.append("<big><big>" + x % 365 + "</big></big>天");
                        } else {
                            s.append("<big><big>" + 2 + "</big></big>年");
                            s.append("<big><big>" + (x - 730) + "</big></big>天");
                        }
                        c.setCount(s.toString());
                    } else if (x > 0) {
                        c.setCount("<big><big><b>" + x + "</b></big></big>天");
                    }
                    c.setDays(x);
                    c.setOrder(-3);
                    c.setWeek(day.getWeek());
                    c.setDate(day.getDateText());
                    cards.add(c);
                }
            }
        }
        return cards;
    }

    /**
     * Lunar twin of buildSolarAgeCards. It compares against getNextLunarAge and has no
     * fallback for 0.
     */
    private ArrayList<CountdayCard> buildLunarAgeCards() {
        ArrayList<CountdayCard> cards = new ArrayList<>();

        LunarDate birth = person.getLunarBirthday();
        LunarDate today = LunarDate.today();
        LunarDate over3days = new LunarDate(today.getYear() + 3, today.getMonth(), today.getDay());
        ArrayList<LunarDate> dates = new ArrayList<>();
        dates.add(new LunarDate(birth.getYear() + 1, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 15, birth.getMonth(), birth.getDay()));
        if (person.isFemale()) {
            dates.add(new LunarDate(birth.getYear() + 16, birth.getMonth(), birth.getDay()));
        }
        dates.add(new LunarDate(birth.getYear() + 18, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 30, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 40, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 50, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 60, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 66, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 70, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 77, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 80, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 90, birth.getMonth(), birth.getDay()));
        dates.add(new LunarDate(birth.getYear() + 100, birth.getMonth(), birth.getDay()));

        for (LunarDate day : dates) {
            int x = today.daysTo(day);
            int y = over3days.daysTo(day);
            if (y >= 0) break;

            int ageDay = day.getYear() - birth.getYear();
            if (ageDay == person.getNextLunarAge()) {
                if (x >= 0 && y < 0) {
                    CountdayCard c = new CountdayCard();
                    c.setBackgroundRes(R.drawable.shape_card_life);
                    if (x == 0) {
                        c.setTitle("是 " + truncateName(person.getName(), 5) + " 的");
                        c.setCount("<big><big><b>" + ageDay + "岁生日</b></big></big>");
                    } else {
                        StringBuilder name = new StringBuilder();
                        name.append("距");
                        switch (person.getGender()) {
                            case -1:
                                name.append("Ta");
                                break;
                            case 0:
                                name.append("她");
                                break;
                            case 1:
                                name.append("他");
                                break;
                            default:
                                break;
                        }
                        c.setTitle(name.append("的" + ageDay + "岁生日还有").toString());
                        c.setCount("<big><big><b>" + x + "</b></big></big>天");
                    }

                    if (!TextUtils.isEmpty(lunarNames.get(ageDay))) {
                        c.setLabel(lunarNames.get(ageDay));
                    }

                    if (x > 384) {
                        StringBuilder s = new StringBuilder();
                        if (x / 365 < 3) {
                            s.append("<big><big>" + x / 365 + "</big></big>年");
                            s.append("<big><big>" + x % 365 + "</big></big>天");
                        } else {
                            s.append("<big><big>" + 2 + "</big></big>年");
                            s.append("<big><big>" + (x - 730) + "</big></big>天");
                        }
                        c.setCount(s.toString());
                    } else if (x > 0) {
                        c.setCount("<big><big><b>" + x + "</b></big></big>天");
                    }
                    c.setDays(x);
                    c.setOrder(-3);
                    c.setWeek(day.getWeek());
                    // The date line joins the solar date of the lunar birthday with its lunar text
                    // in parentheses.
                    c.setDate(day.getSolar().getDateText() + "(" + day.getLunarText() + ")");
                    cards.add(c);
                }
            }
        }
        return cards;
    }

    /**
     * Zodiac-year cards at lunar new year (month 1, day 1) of the birth lunar year plus 12, 24,
     * ... 96, inside the three-year window. A missing solar birthday returns null, while a missing
     * lunar birthday returns an empty list.
     */
    private ArrayList<CountdayCard> buildLunarYearCards() {
        if (person.isYearUnknown()) return null;
        ArrayList<CountdayCard> cards = new ArrayList<>();
        SolarDate birth = person.getSolarBirthday();
        if (birth == null) return null;
        ArrayList<LunarDate> dates = new ArrayList<>();
        LunarDate birthday = person.getLunarBirthday();
        if (birthday == null) return cards;
        dates.add(new LunarDate(birthday.getYear() + 12, 1, 1));
        dates.add(new LunarDate(birthday.getYear() + 24, 1, 1));
        dates.add(new LunarDate(birthday.getYear() + 36, 1, 1));
        dates.add(new LunarDate(birthday.getYear() + 48, 1, 1));
        dates.add(new LunarDate(birthday.getYear() + 60, 1, 1));
        dates.add(new LunarDate(birthday.getYear() + 72, 1, 1));
        dates.add(new LunarDate(birthday.getYear() + 84, 1, 1));
        dates.add(new LunarDate(birthday.getYear() + 96, 1, 1));
        for (LunarDate day : dates) {
            LunarDate today_ = LunarDate.today();
            // Today is copied into a fresh LunarDate on every iteration, so daysTo works on a
            // plain year-month-day value.
            LunarDate today = new LunarDate(today_.getYear(), today_.getMonth(), today_.getDay());
            LunarDate over3days = new LunarDate(today_.getYear() + 3, today_.getMonth(), today_.getDay());
            int x = today.daysTo(day);
            int y = over3days.daysTo(day);
            if (y >= 0) break;

            if (x >= 0 && y < 0) {
                CountdayCard c = new CountdayCard();
                // Yearly cards switch the today marker in the adapter from 今天 to 今年.
                c.setYearly(true);
                c.setBackgroundRes(R.drawable.shape_card_life);
                if (x == 0) {
                    c.setTitle("是 " + truncateName(person.getName(), 5) + "的");
                    c.setCount("<big><big><b>" + person.getZodiac() + "年</b></big></big>");
                    c.setLabel("本命年");
                } else {
                    // The round is the year gap divided by 12, rounded up. The gap mixes the lunar
                    // year of the target with the solar birth year, so someone born before lunar
                    // new year gets 11 instead of 12. Rounding up still yields round 1 for both 11
                    // and 12, while 25 gives round 3.
                    int years = (day.getYear() - birth.getYear());
                    int round = years % 12 == 0 ? years / 12 : (years / 12) + 1;
                    c.setTitle("距" + getPronoun() + "的第" + round + "个本命年");
                    if (x > 384) {
                        StringBuilder s = new StringBuilder();
                        if (x / 365 < 3) {
                            s.append("<big><big>" + x / 365 + "</big></big>年");
                            s.append("<big><big>" + x % 365 + "</big></big>天");
                        } else {
                            s.append("<big><big>" + 2 + "</big></big>年");
                            s.append("<big><big>" + (x - 730) + "</big></big>天");
                        }
                        c.setCount(s.toString());
                    } else if (x > 0) {
                        c.setCount("<big><big><b>" + x + "</b></big></big>天");
                    }
                    c.setLabel(person.getZodiac() + "年本命年");
                }
                c.setDays(x);
                c.setOrder(x);
                // The week and date fields show the zodiac-year date.
                c.setWeek(day.getWeek());
                c.setDate(day.getSolar().getDateText());
                cards.add(c);
            }
        }
        return cards;
    }

    /**
     * Three fixed periods, each with a start and an end SolarDate. A card shows from 15 days
     * before a start until the day before its end. A daysSince value is negative before its date:
     * -5 before a start reads 开始 with 5 days, and inside a period the count is the days to its
     * end. Outside all periods the method returns null.
     */
    private CountdayCard buildWaterRetrogradeCard() {

        SolarDate today = SolarDate.today();
        int daysSinceGiR = new SolarDate(2017, 4, 10).daysTo(today);
        int daysSinceGoR = new SolarDate(2017, 5, 4).daysTo(today);
        int daysSinceMiR = new SolarDate(2017, 8, 13).daysTo(today);
        int daysSinceMoR = new SolarDate(2017, 9, 5).daysTo(today);
        int daysSinceLiR = new SolarDate(2017, 12, 3).daysTo(today);
        int daysSinceLoR = new SolarDate(2017, 12, 23).daysTo(today);
        int x = 0;
        CountdayCard c = null;

        if ((daysSinceGiR >= -15 && daysSinceGoR < 0)
                || (daysSinceMiR >= -15 && daysSinceMoR < 0)
                || (daysSinceLiR >= -15 && daysSinceLoR < 0)) {
            c = new CountdayCard();
            c.setBackgroundRes(R.drawable.shape_card_xingzuo);

            StringBuilder title = new StringBuilder();
            // A constellation of 未知 is replaced by 本次 in the title and left out of the label.
            title.append("距" + ("未知".equals(person.getConstellation()) ? "本次" : person.getConstellation()) + "水逆");

            if (daysSinceGiR >= -15 && daysSinceGiR < 0) {
                title.append("开始");
                x = Math.abs(daysSinceGiR);
                c.setCount("<big><big>" + x + "</big></big>天");
            } else if (daysSinceGiR >= 0 && daysSinceGoR < 0) {
                title.append("结束");
                x = Math.abs(daysSinceGoR);
                c.setCount("<big><big>" + x + "</big></big>天");
            }
            if (daysSinceMiR >= -15 && daysSinceMiR < 0) {
                title.append("开始");
                x = Math.abs(daysSinceMiR);
                c.setCount("<big><big>" + x + "</big></big>天");
            } else if (daysSinceMiR >= 0 && daysSinceMoR < 0) {
                title.append("结束");
                x = Math.abs(daysSinceMoR);
                c.setCount("<big><big>" + x + "</big></big>天");
            }
            if (daysSinceLiR >= -15 && daysSinceLiR < 0) {
                title.append("开始");
                x = Math.abs(daysSinceLiR);
                c.setCount("<big><big>" + x + "</big></big>天");
            } else if (daysSinceLiR >= 0 && daysSinceLoR < 0) {
                title.append("结束");
                x = Math.abs(daysSinceLoR);

                c.setCount("<big><big>" + x + "</big></big>天");
            }
            title.append("还有");
            c.setTitle(title.toString());
            c.setLabel(("未知".equals(person.getConstellation()) ? "" : person.getConstellation()) + "水逆");
            c.setDays(x == 0 ? -1 : x);
            c.setOrder(x);
            // The card carries today's week and date rather than the start or end date.
            c.setWeek(today.getWeek());
            c.setDate(today.getDateText());
        }
        return c;
    }

    /**
     * Festival cards chosen by the person's relation type, held here in a field named month, and
     * by gender and age. The festival list is read from the festival.json asset. The returned list
     * is the one the loader callback fills. That callback also hands the list to addCards, but
     * only when countdayAdapter is already set.
     */
    private ArrayList<CountdayCard> buildFestivalCards() {
        final ArrayList<CountdayCard> cards = new ArrayList<>();
        final int month = person.getRelationType();
        final String festivalsJson = TextResourceReader.readAssetText(this, "festival.json");
        FestivalLoader festivalLoader = new FestivalLoader(festivalsJson);
        festivalLoader.load(new FestivalLoader.LoadListener() {
            @Override
            public void onCompleted(ArrayList<FestivalInfo> list) {
                ArrayList<Festival> results = new ArrayList<>();
                for (FestivalInfo info : list) {
                    Festival festival = new Festival();
                    for (FestivalType type : FestivalType.values()) {
                        // Types are matched by enum name. An entry whose name matches no
                        // FestivalType keeps a null type, and findFestival never selects it.
                        if (type.name().equals(info.getFestival().name())) {
                            festival.setType(type);
                        }
                    }
                    festival.setName(info.getName());
                    festival.setDate(info.getSolarDate());
                    results.add(festival);
                }
                // Relation type 13 adds FUQINJIE for men and MUQINJIE for women. Types 11 and 12
                // add QINGRENJIE and QIXI.
                if (month == 13) {
                    if (person.isMale()) {
                        Festival fuqin = findFestival(FestivalType.FUQINJIE, results);
                        CountdayCard fuqinJie = buildFestivalCard(fuqin);
                        if (fuqinJie != null) {
                            cards.add(fuqinJie);
                        }
                    }
                    if (person.isFemale()) {
                        Festival muqin = findFestival(FestivalType.MUQINJIE, results);
                        CountdayCard muqinjie = buildFestivalCard(muqin);
                        if (muqinjie != null) {
                            cards.add(muqinjie);
                        }
                    }
                }
                if (month == 12 || month == 11) {
                    Festival festival = findFestival(FestivalType.QINGRENJIE, results);
                    CountdayCard qingren = buildFestivalCard(festival);
                    if (qingren != null) {
                        cards.add(qingren);
                    }
                    Festival festival1 = findFestival(FestivalType.QIXI, results);
                    CountdayCard qixi = buildFestivalCard(festival1);
                    if (qixi != null) {
                        cards.add(qixi);
                    }
                }
                if (!person.isYearUnknown()) {
                    // CHONGYANG is added only for people aged 60 or more, by lunar or solar age
                    // according to their calendar.
                    int age = person.isLunar() ? person.getLunarAge() : person.getSolarAge();
                    if (age >= 60) {
                        Festival festival = findFestival(FestivalType.CHONGYANG, results);
                        if (festival != null) {
                            // Renaming changes that Festival inside results, and buildFestivalCard
                            // then uses the new name.
                            festival.setName("老人节");
                        }
                        CountdayCard chongyang = buildFestivalCard(festival);
                        if (chongyang != null) {
                            cards.add(chongyang);
                        }
                    }
                }
                if (countdayAdapter != null) {
                    countdayAdapter.addCards(cards);
                }
            }
        });
        return cards;
    }

    /**
     * Builds a card only when the festival date is today or later and its year does not pass the
     * current one, so a date already past gives null. Names without 节 get it appended, so "X"
     * becomes "X节". The label always ends up as that name, because it is set after the today
     * branch. CHONGYANG and QIXI dates also show their lunar text.
     */
    private CountdayCard buildFestivalCard(Festival festival) {
        if (festival == null) return null;
        SolarDate today = SolarDate.today();
        int x = today.daysTo(festival.getDate());
        CountdayCard c = null;
        if (x >= 0 && festival.getDate().getYear() <= today.getYear()) {
            c = new CountdayCard();
            c.setBackgroundRes(R.drawable.shape_card_festival);
            String sss;
            if (festival.getName().contains("节")) {
                sss = festival.getName();
            } else {
                sss = festival.getName() + "节";
            }
            if (x == 0) {
                c.setTitle("");
                c.setCount("<big><big><b>" + sss + "</b></big></big>天");
                c.setLabel(String.valueOf(SolarDate.today().getYear()));
            } else {
                c.setTitle("距" + sss + "还有");
                c.setCount("<big><big>" + x + "</big></big>天");
            }
            c.setDays(x);
            c.setOrder(x);
            c.setLabel(sss);
            c.setWeek(festival.getDate().getWeek());
            if ((festival.getType() == FestivalType.CHONGYANG || festival.getType() == FestivalType.QIXI) && festival.getDate().getLunar() != null) {
                String dd = festival.getDate().getDateText();
                String ee = "(" + festival.getDate().getLunar().getLunarText() + ")";
                c.setDate(dd + ee);
            } else {
                c.setDate(festival.getDate().getDateText());
            }
        }
        return c;
    }

    /**
     * Returns the first festival of the type, or null when none matches. Callers pass null
     * straight to buildFestivalCard, which also returns null for it.
     */
    private Festival findFestival(FestivalType type, ArrayList<Festival> results) {
        Festival festival = null;
        for (Festival f : results) {
            if (type == f.getType()) {
                festival = f;
                break;
            }
        }
        return festival;
    }

    /**
     * The born-days card, counting the birth day as day 1, so someone born today shows 1天. A
     * future birth date gives x ≤ 0 and null. Days and order of -1 set it apart from the countdown
     * cards.
     */
    public CountdayCard buildBirthdayCard() {
        if (person.isYearUnknown()) return null;
        SolarDate today = SolarDate.today();
        int x = (person.getSolarBirthday().daysTo(today) + 1);
        CountdayCard c = null;
        if (x > 0) {
            c = new CountdayCard();
            c.setBackgroundRes(R.drawable.shape_card_born);
            StringBuilder name = new StringBuilder();
            switch (person.getGender()) {
                case -1:
                    name.append("Ta");
                    break;
                case 0:
                    name.append("她");
                    break;
                case 1:
                    name.append("他");
                    break;
                default:
                    break;
            }
            c.setTitle(name.append("已出生").toString());
            String recyclerLeft = "<big><big>" + x + "</big></big>天";
            c.setLabel("出生天数");
            c.setCount("" + recyclerLeft);
            c.setDays(-1);
            c.setOrder(-1);
            c.setWeek(today.getWeek());
            c.setDate(today.getDateText());
        }
        return c;
    }

    /**
     * Scans every stored anniversary and keeps those whose ownerId equals this profile's id as a
     * string.
     */
    private ArrayList<CountdayCard> buildAnniversaryCards() {
        ArrayList<CountdayCard> cards = new ArrayList<>();
        ArrayList<Person> dbPeople = PersonDao.getInstance().getAllAnniversaries();
        if (dbPeople != null && dbPeople.size() > 0)
            for (Person person3 : dbPeople) {
                if (person3.getOwnerId().equals(String.valueOf(person.getId()))) {
                    cards.add(buildAnniversaryCard(person3));
                }
            }
        return cards;
    }

    /**
     * The parameter shadows the field, so person here is the anniversary entry, not the profile.
     * Title and count are chosen by whether the day is today. The count is then replaced by the
     * CardText text that the countdown call fills, and the label by the name with 纪念日.
     */
    public CountdayCard buildAnniversaryCard(Person person) {
        boolean lunar = person.isLunar();
        CardText cardText = new CardText();
        int days = lunar ? person.getLunarCountdown(cardText) : person.getSolarCountdown(cardText);

        CountdayCard c = new CountdayCard();
        c.setBackgroundRes(R.drawable.shape_card_anni);
        String sss;
        // The 纪念日 suffix is added only when the name lacks it, so a stored name never gets it
        // twice.
        if (person.getName().contains("纪念日")) {
            sss = person.getName();
        } else {
            sss = person.getName() + "纪念日";
        }

        if (days == 0) {
            c.setTitle("是你们的");
            String recyclerLeft = "<big><big><b>" + sss + "<b></big></big>";
            c.setCount("" + recyclerLeft);
            c.setLabel((lunar ? person.getLunarAge() : person.getSolarAge()) + "周年");
        } else {
            c.setTitle("距你们的 <b>" + (lunar ? person.getNextLunarAge() : person.getNextSolarAge()) + "周年<b> 纪念日");
            String recyclerLeft = "<big><big>" + days + "</big></big>天";
            c.setCount("" + recyclerLeft);
        }
        c.setCount(cardText.getContent());
        c.setDays(days);
        c.setOrder(days);
        c.setLabel(sss);
        StringBuilder ee = new StringBuilder();
        if (lunar) {
            LunarDate ld = person.getNextLunarDate();
            if (ld != null && ld.getSolar() != null) {
                ee.append(ld.getSolar().getDateText());
                ee.append("(" + ld.getLunarText() + ")");
                c.setWeek(ld.getWeek());
            }
        } else {
            SolarDate sd = person.getNextSolarDate();
            if (sd != null) {
                // Solar anniversaries use the short date text, while lunar ones show the full
                // solar date plus the lunar text.
                ee.append(sd.getShortDateText());
                c.setWeek(sd.getWeek());
            }
        }
        c.setDate(ee.toString());
        return c;
    }

    /**
     * Birthday cards for addCards. Age milestones come first. If there are none, plain birthday
     * cards are added: one in the person's calendar, or both calendars when the year is known and
     * remind mode is 1. When milestones exist and the mode is 1, only the other calendar's card is
     * added. The result is sorted with CountdayComparator(false) before addCards prepends it.
     */
    private ArrayList<CountdayCard> buildAllCards() {
        ArrayList<CountdayCard> countdowns = buildCountdowns();
        ArrayList<CountdayCard> result = new ArrayList<>();
        if (countdowns != null) {
            result.addAll(countdowns);
        }
        if (countdowns == null || countdowns.size() == 0) {
            if (person.isYearUnknown()) {
                CountdayCard birthCard = buildBirthCard(person.isLunar());
                if (birthCard != null) {
                    result.add(birthCard);
                }
            } else if (person.getRemindMode() == 1) {
                CountdayCard birthCard = buildBirthCard(false);
                if (birthCard != null) {
                    result.add(birthCard);
                }
                CountdayCard birthCard2 = buildBirthCard(true);
                if (birthCard2 != null) {
                    result.add(birthCard2);
                }
            } else {
                CountdayCard birthCard = buildBirthCard(person.isLunar());
                if (birthCard != null) {
                    result.add(birthCard);
                }
            }
        } else if (person.getRemindMode() == 1) {
            if (person.isLunar()) {
                CountdayCard birthCard = buildBirthCard(false);
                if (birthCard != null) {
                    result.add(birthCard);
                }
            } else {
                CountdayCard birthCard = buildBirthCard(true);
                if (birthCard != null) {
                    result.add(birthCard);
                }
            }
        }
        CountdayComparator c = new CountdayComparator(false);
        Collections.sort(result, c);
        return result;
    }

    /**
     * One birthday card in the chosen calendar. With PrefUtil.isNominalAge on, the shown age is
     * the next age plus 1 with the suffix 虚岁. A known year whose resulting age is 0 or less
     * returns null: next age 0 gives null with the setting off and age 1 with it on. The count set
     * in the branches is replaced by the CardText text from the countdown call.
     */
    public CountdayCard buildBirthCard(boolean lunar) {
        boolean realAge = PrefUtil.isNominalAge(MyApplication.getInstance().getApplicationContext());
        if (!person.isYearUnknown()) {
            int age = lunar ? person.getNextLunarAge() : person.getNextSolarAge();
            int ageYear = realAge ? age + 1 : age;
            if (ageYear <= 0) return null;
        }
        CardText cardTxt = new CardText();
        int days = lunar ? person.getLunarCountdown(cardTxt) : person.getSolarCountdown(cardTxt);

        CountdayCard c = new CountdayCard();
        c.setBackgroundRes(R.drawable.shape_card_birth);
        if (days == 0) {
            c.setTitle("是" + truncateName(person.getName(), 5) + "的");
            StringBuilder recyclerLeft = new StringBuilder();
            recyclerLeft.append("<big><big>");
            if (!person.isYearUnknown()) {
                int age = realAge ? (lunar ? person.getNextLunarAge() + 1 : person.getNextSolarAge() + 1) : lunar ? person.getNextLunarAge() : person.getNextSolarAge();
                if (realAge) {
                    recyclerLeft.append(age + "虚岁");
                } else {
                    recyclerLeft.append(age + "岁");
                }
                // On the day, a known year labels the card 农历生日 or 公历生日 and an unknown year labels
                // it 生日快乐. On later days the label is set below.
                c.setLabel((lunar ? "农历" : "公历") + "生日");
            } else {
                c.setLabel("生日快乐");
            }
            recyclerLeft.append("生日</big></big>");
            c.setCount(recyclerLeft.toString());
        } else {
            StringBuilder recyclerLeft = new StringBuilder();
            recyclerLeft.append("距");
            switch (person.getGender()) {
                case -1:
                    recyclerLeft.append("Ta");
                    break;
                case 0:
                    recyclerLeft.append("她");
                    break;
                case 1:
                    recyclerLeft.append("他");
                    break;
                default:
                    break;
            }
            recyclerLeft.append("的");
            if (!person.isYearUnknown()) {
                int age = realAge ? (lunar ? person.getNextLunarAge() + 1 : person.getNextSolarAge() + 1) : lunar ? person.getNextLunarAge() : person.getNextSolarAge();
                if (realAge) {
                    recyclerLeft.append(age + "虚岁");
                } else {
                    recyclerLeft.append(age + "岁");
                }
                if (age == 0) {
                    return null;
                }
            } else {
                recyclerLeft.append("下一个");
            }
            c.setTitle(recyclerLeft.append("生日还有").toString());
            String recyclerLeft1 = "<big><big>" + days + "</big></big>天";
            c.setCount("" + recyclerLeft1);
        }
        c.setCount(cardTxt.getContent());
        c.setDays(days);
        c.setOrder(-2);
        if (days > 0) {
            String type = lunar ? "农历" : "公历";
            c.setLabel(type + "生日");
        }
        // Lunar waits above 355 days mark the card with the leap badge, whose tap shows the
        // leap-month tip. A lunar wait of 370 days shows it.
        c.setLeap((lunar && days > 355));
        StringBuilder ee = new StringBuilder();
        if (lunar) {
            LunarDate ld = person.getNextLunarDate();
            if (ld != null && ld.getSolar() != null) {
                ee.append(ld.getSolar().getDateText());
                ee.append("(" + ld.getLunarText() + ")");
                c.setWeek(ld.getWeek());
            }
        } else {
            SolarDate sd = person.getNextSolarDate();
            if (sd != null) {
                ee.append(sd.getDateText());
                c.setWeek(sd.getWeek());
            }
        }
        c.setDate(ee.toString());
        return c;
    }

    /**
     * Fills the notes block. With a known year and a lunar birthday, the first line shows the
     * birthday in the person's own calendar and the second line shows it in the other calendar.
     * With an unknown year only the stored month and day are shown. The remaining rows hide when
     * their field is empty.
     */
    public void bindRemarks() {

        if (!person.isYearUnknown()) {
            String solarBirth = person.getSolarText();

            if (person.getLunarBirthday() != null) {
                noteSolarBirth.setVisibility(View.VISIBLE);
                noteLunarBirth.setVisibility(View.VISIBLE);
                String lunarBirth = person.getLunarText();
                StringBuilder sld = new StringBuilder();
                sld.append("生日  ").append(person.isLunar() ? lunarBirth : solarBirth);
                noteSolarBirth.setText(sld.toString());
                StringBuilder lld = new StringBuilder();
                lld.append(person.isLunar() ? "公历" : "农历");
                lld.append(person.isLunar() ? solarBirth : lunarBirth);
                noteLunarBirth.setText(lld.toString());
            }

        } else {
            if (person.isLunar()) {
                noteSolarBirth.setVisibility(View.GONE);
                noteLunarBirth.setVisibility(View.VISIBLE);
                // A negative month marks a leap month, and both numbers are 1-based indexes into
                // the name tables. Month -6 and day 15 give 农历闰 + MONTH_NAMES[5] + DAY_NAMES[14].
                int month = Math.abs(person.getMonth()) - 1;
                int day = person.getDay() - 1;
                StringBuilder ld = new StringBuilder();
                ld.append("农历").append(person.getMonth() < 0 ? "闰" : "").append(LunarCalendar.MONTH_NAMES[month]).append(LunarCalendar.DAY_NAMES[day]);
                noteLunarBirth.setText(ld.toString());
            } else {
                noteSolarBirth.setVisibility(View.VISIBLE);
                noteLunarBirth.setVisibility(View.GONE);
                noteSolarBirth.setText("生日  " + person.getMonth() + "月" + person.getDay() + "日");
            }
        }
        StringBuilder conAndFeature = new StringBuilder();
        // Zodiac and constellation each appear only when known, and neither is shown for the
        // literal 未知.
        if (!TextUtils.isEmpty(person.getZodiac()) && !"未知".equals(person.getZodiac())) {
            conAndFeature.append(person.getZodiac() + "  ");
        }
        if (!TextUtils.isEmpty(person.getConstellation()) && !"未知".equals(person.getConstellation())) {
            conAndFeature.append(person.getConstellation());
        }
        noteConstellation.setText(conAndFeature.toString());

        bindRelation();

        if (person.getAddress() == null || TextUtils.isEmpty(person.getAddress())) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            noteAddress.setText(person.getAddress());
        }

        if (person.getHometown() == null || TextUtils.isEmpty(person.getHometown())) {
            homeLayout.setVisibility(View.GONE);
        } else {
            homeLayout.setVisibility(View.VISIBLE);
            homeAddress.setText(person.getHometown());
        }
        if (!TextUtils.isEmpty(person.getFeeling())) {
            feelLayout.setVisibility(View.VISIBLE);
            feelState.setText(person.getFeeling());
        } else {
            feelLayout.setVisibility(View.GONE);
        }

        if (person.getWork() == null || TextUtils.isEmpty(person.getWork().getCompany())) {
            companyLayout.setVisibility(View.GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            companyInfo.setText(person.getWork().getCompany());
        }
        if (person.getWork() == null || TextUtils.isEmpty(person.getWork().getJob())) {
            jobLayout.setVisibility(View.GONE);
        } else {
            jobLayout.setVisibility(View.VISIBLE);
            jobInfo.setText(person.getWork().getJob());
        }
        if (!TextUtils.isEmpty(person.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            noteRemark.setText(person.getRemark());
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        // The block is shown when the relation row would be offered (not self, not restricted, not
        // passed in) or when the person has a relation description or a remark.
        if ((!isSelfProfile() && !person.isRestricted() && !hasPerson) || !TextUtils.isEmpty(person.getRelationDesc()) || !TextUtils.isEmpty(person.getRemark())) {
            noteRelationLayout.setVisibility(View.VISIBLE);
        } else {
            noteRelationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For other people's fetched profiles, gets a token and then this person's relations for the
     * signed-in user. Names are joined with spaces, and an empty result shows an underlined prompt
     * to describe the relation. The click listener is set even when the row is hidden.
     */
    public void bindRelation() {
        if (isSelfProfile() || person.isRestricted() || hasPerson) {
            relationLayout.setVisibility(View.GONE);
        } else {
            relationLayout.setVisibility(View.VISIBLE);
            TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
                @Override
                public void onPre() {

                }

                @Override
                public void onSuccess(TokenInfo data) {
                    if (isFinishing() || data == null) return;
                    relationUuid = data.getUid();
                    relationSecret = data.getToken();

                    if (!TextUtils.isEmpty(uuid)) {

                        HomeApi.getRelations(relationUuid, relationSecret, uuid, "", new ApiCallback<RelationResult>() {
                            @Override
                            public void onPreExecute() {

                            }

                            @Override
                            public void onComplete(int code, RelationResult data) {
                                if (isFinishing()) return;
                                if (data == null || data.getRelations() == null || data.getRelations().size() <= 0) {
                                    noteRelation.setText(Html.fromHtml("<u>描述你和" + truncateName(person.getName(), 5) + "的关系</u>"));
                                    noteRelation.setTextColor(getResources().getColor(R.color.black));
                                } else {
                                    StringBuilder relationStr = new StringBuilder();
                                    for (Relation r : data.getRelations()) {
                                        // Each fetched relation is marked selected before it is
                                        // stored. onActivityResult later lists only selected
                                        // relations, so the two displays stay consistent.
                                        r.setSelected(true);
                                        relationStr.append(r.getName() + " ");
                                    }
                                    relations = new ArrayList<>(data.getRelations());
                                    noteRelation.setText(relationStr.toString());
                                    noteRelation.setTextColor(getResources().getColor(R.color.grey_strategy));
                                }

                            }

                            @Override
                            public void onException(BirthdayPlusException error) {

                            }
                        });
                    }
                }

                @Override
                public void onError(BirthdayPlusException error) {

                }
            });


        }

        relationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (relations.size() <= 0) {
                    Intent intent = new Intent(NewBirthdayDetailActivity.this, SetRelationActivity.class);
                    intent.putExtra("person", person);
                    intent.putExtra("relations", relations);
                    startActivityForResult(intent, 7);
                }
            }
        });
    }

    public void bindLucky() {
        // Sends the birth date, the calendar type and a flag that is 1 when the person's id is 0.
        // The shown score changes only when the answer has a non-empty score; failures keep the
        // layout default.
        HomeApi.getLuckyScore(person.getYear(), person.getMonth(), person.getDay(), person.getLunarType(), person.getId() == 0 ? 1 : 0, new ApiCallback<LuckyResult>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException error) {

            }

            @Override
            public void onComplete(int code, LuckyResult luckyResult) {
                if (luckyResult == null || TextUtils.isEmpty(luckyResult.getScore()))
                    return;
                luckyScore.setText(luckyResult.getScore());
            }
        });
        luckyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openLucky();
            }
        });
    }

    /**
     * Needs a login. Otherwise it opens login with request code 2, and onActivityResult calls
     * openLucky again on success. A local avatar file is uploaded first so the web page can get a
     * remote URL. The page opens whether the upload succeeds or fails.
     */
    private void openLucky() {
        if (isLoggedIn()) {
            if (StringUtil.isNotEmpty(person.getAvatar()) && person.getAvatar().startsWith("file")
                    && new File(person.getAvatar().substring(7)).exists()) {
                QiniuUploader.uploadFile(getApplicationContext(), "bravatar", 4, ImageCacheManager.getInstance().getFileFor(person.getAvatar()).getAbsolutePath(), new ApiCallback<QiniuUploadResp>() {
                    @Override
                    public void onPreExecute() {
                        showProgress("请稍候...");
                    }

                    @Override
                    public void onException(BirthdayPlusException error) {
                        dismissProgress();
                        openLuckyWeb();
                    }

                    @Override
                    public void onComplete(int code, QiniuUploadResp resp) {
                        if (!isFinishing()) {
                            dismissProgress();
                            // The remote URL replaces the local path, so openLuckyWeb's http check
                            // includes it. The profile sync runs in the background, and the page
                            // opens without waiting for it.
                            person.setAvatar(resp.getUrl());
                            BuddiesHelper.getInstance().syncPerson(person, new BuddiesHelper.BatchCallback() {
                                @Override
                                public void onPre() {

                                }

                                @Override
                                public void onSuccess() {
                                    PersonDao.getInstance().reload();
                                }

                                @Override
                                public void onError(BirthdayPlusException error) {

                                }
                            });
                            openLuckyWeb();
                        }
                    }
                });
            } else {
                openLuckyWeb();
            }
        } else {
            Intent it = new Intent();
            it.setClass(this, LoginActivity.class);
            it.putExtra("forLog", true);
            it.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(it, 2);
        }
    }

    /**
     * Builds the luck page query from the person's birth data. The avatar goes in only when it is
     * already an http URL; local file paths are left out.
     */
    private void openLuckyWeb() {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        StringBuilder q = new StringBuilder();
        q.append("n=" + URLEncoder.encode(person.getName()));
        q.append("&y=" + person.getYear());
        q.append("&m=" + person.getMonth());
        q.append("&d=" + person.getDay());
        q.append("&l=" + person.getLunarType());
        q.append("&t=" + person.getBirthTime());
        q.append("&g=" + person.getGender());
        if (StringUtil.isNotEmpty(person.getAvatar()) && person.getAvatar().startsWith("http"))
            q.append("&a=" + URLEncoder.encode(person.getAvatar()));
        intent.putExtra("url", "https://m.portal.example/a/luck?" + q.toString());
        startActivity(intent);
    }

    public void bindRemember() {
        // The user's own profile reads 我, and other profiles use the gender pronoun.
        rememberTitle.setText("谁记了" + (isSelfProfile() ? "我" : getPronoun()) + "的生日");
        rememberDesc.setText("看看谁最在乎" + (isSelfProfile() ? "我" : getPronoun()));
        rememberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getApplicationContext(), "birth_detailaction", "birthNum");
                if (isSelfProfile()) {
                    Intent intent = new Intent(NewBirthdayDetailActivity.this, WhoRememberMeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    overridePendingTransition(UiUtil.getEnterAnim(NewBirthdayDetailActivity.this), UiUtil.getExitAnim(NewBirthdayDetailActivity.this));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(NewBirthdayDetailActivity.this, WhoRememberFriendActivity.class);
                    intent.putExtra("person", person);
                    startActivity(intent);
                    overridePendingTransition(UiUtil.getEnterAnim(getApplicationContext()), UiUtil.getExitAnim(getApplicationContext()));
                }
            }
        });
    }

    /**
     * Null or empty names give "". Longer names keep max characters plus "...": "ABCDEFGHIJ" with
     * max 8 gives "ABCDEFGH...".
     */
    private String truncateName(String name, int max) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            name = name.length() > max ? name.substring(0, max) + "..." : name;
            return name;
        }
    }

    /**
     * Gender codes -1, 0 and 1 map to Ta, 她 and 他. A null person or any other code gives an empty
     * string.
     */
    private String getPronoun() {
        StringBuilder name = new StringBuilder();
        if (person != null) {
            switch (person.getGender()) {
                case -1:
                    name.append("Ta");
                    break;
                case 0:
                    name.append("她");
                    break;
                case 1:
                    name.append("他");
                    break;
                default:
                    break;
            }
        }
        return name.toString();
    }

    private void openEdit() {
        Intent intent = new Intent();
        intent.setClass(this, AddBirthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        // Type 2 opens the editor on the user's own profile and type 1 on the viewed one. Request
        // code 1 makes onActivityResult reload, or finish when the editor reports a deletion.
        if (StringUtil.isEmpty(uuid)) {
            bundle.putInt("type", 2);
        } else {
            bundle.putInt("type", 1);
        }
        bundle.putString("uuid", uuid);
        intent.putExtras(bundle);
        intent.putExtra("isLucky", true);
        intent.putExtra("fromAlarm", getIntent().getBooleanExtra("fromAlarm", false));
        startActivityForResult(intent, 1);
        overridePendingTransition(UiUtil.getEnterAnim(getApplicationContext()), UiUtil.getExitAnim(getApplicationContext()));
    }

    private void openLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("forLog", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // Request code 3 makes a successful login reload the profile through onActivityResult.
        startActivityForResult(intent, 3);
    }

    public void goBackHome() {
        // When MyApplication reports no live main frame, MainFrameActivity is started before this
        // screen finishes.
        if (!MyApplication.getInstance().isMainFrameAlive()) {
            Intent intent = new Intent(this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        this.finish();
        overridePendingTransition(UiUtil.getEnterAnim(getApplicationContext()), UiUtil.getExitAnim(getApplicationContext()));
    }

    /**
     * http links open in the in-app browser with the source and city appended to the query
     * string. Other schemes are handed to the system through the intent data. Failures, such as no
     * activity to handle a scheme, are swallowed.
     */
    public void openUrl(String url) {
        try {
            if (StringUtil.isEmpty(url)) return;
            Intent intent = new Intent();
            // URLs that already have a query get &r=source and the rest get ?r=source. The city
            // follows only when cityId is nonzero.
            if (url.startsWith("http")) {
                intent.setClass(this, WebBrowserActivity.class);
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                sb.append(url.contains("?") ? "&" : "?");
                sb.append("r=" + source);
                if (cityId != 0)
                    sb.append("&cityId=" + cityId);
                intent.putExtra("url", sb.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            } else {
                intent.setData(Uri.parse(url));
            }
            startActivity(intent);
            overridePendingTransition(UiUtil.getEnterAnim(null), UiUtil.getExitAnim(null));
        } catch (Exception ignored) {
        }
    }

    /**
     * Codes 1, 3 and 4 are editor, login and own-birthday edits: an action of del closes the
     * screen, any other OK reloads the profile. Code 2 retries openLucky after login. Code 7 shows
     * the selected relations returned by SetRelationActivity. Code 6 sits outside the RESULT_OK
     * check, so the wish count refreshes even after a cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 3 || requestCode == 4) {
                if (intent != null) {
                    String action = intent.getStringExtra("action");
                    if (StringUtil.isNotEmpty(action) && action.equals("del")) {
                        finish();
                        return;
                    }
                }
                loadBirthday();
            } else if (requestCode == 2) {
                openLucky();
            } else if (requestCode == 7 && intent != null) {
                // The returned list replaces relations outright, so relationLayout's click check
                // sees what the picker returned.
                relations = (ArrayList<Relation>) intent.getSerializableExtra("relations");
                if (relations != null && relations.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (Relation r : relations) {
                        if (r.isSelected()) {
                            sb.append(r.getName() + " ");
                        }
                    }
                    noteRelation.setText(sb.toString());
                    noteRelation.setTextColor(getResources().getColor(R.color.grey_strategy));
                }
            }
        }
        if (requestCode == 6) {
            bindBless();
        }
    }

    /**
     * Overwrites the private file CountdayCardList with the serialized list for
     * CountdayCardActivity. ObjectOutputStream needs every card to be Serializable. Any failure,
     * including a card that is not Serializable, is swallowed, and the card screen still opens.
     */
    private void saveCountdayCards(LinkedList<CountdayCard> cards) {
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(openFileOutput("CountdayCardList", MODE_PRIVATE));
            objectOutputStream.writeObject(cards);
            objectOutputStream.close();
        } catch (Exception e) {
        }
    }
}
