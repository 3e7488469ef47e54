/*
 * Shows one stored person's birthday detail page and launches the actions that hang off it:
 * editing, relations, reminders, luck pages, sharing and suggestions. onCreate builds the
 * pull-to-zoom layout from three inflated views. parseIntent then works out which person to show
 * from extras or a data Uri, and loadPersonData fetches that person and runs a fixed chain of bind
 * methods that fill the header and content views. The person field is shared state, and results
 * from launched screens come back through onActivityResult, which reloads it or re-enters the flow
 * that started the screen. Network replies arrive through ApiCallback objects that update views or
 * local storage, most of them silently doing nothing on failure.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.ActionEvent;
import app.data.RelationLabels;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.OrderApi;
import com.telvito.birthdayplus.calendar.CalendarDate;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.dao.BirthRecordDao;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.BirthRecord;
import com.telvito.birthdayplus.entity.CareUserInfo;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.SummaryLoader;
import com.telvito.birthdayplus.fragement.BirthdayCardFragment;
import com.telvito.birthdayplus.fragement.FragmentListAdapter;
import com.telvito.birthdayplus.utils.ActivityResultHandler;
import com.telvito.birthdayplus.utils.AnalyticsUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.PhotoUtils;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.SyncHelper;
import com.telvito.birthdayplus.view.HorizontalListView;
import com.telvito.birthdayplus.view.MyCirclePageIndicator;
import com.telvito.birthdayplus.view.PullToZoomScrollViewEx;
import com.telvito.birthdayplus.volley.ImageCacheManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class BirthdayDetatilActivity extends BaseFragmentActivity {

    /**
     * These are the three views handed to scrollView in onCreate. Every later findViewById on a
     * header or content widget searches headerView or contentView, so the bind methods depend on
     * onCreate having inflated them first.
     */
    View zoomView;
    View contentView;
    View headerView;

    PullToZoomScrollViewEx scrollView;
    TextView summaryText;
    /**
     * A value of 0 selects the user's own person from settings in loadPersonData, onLuckClicked
     * and openEditPage, and any other value is a key for PersonDao. It is set from the "localid"
     * extra or from the JSON carried in the data Uri.
     */
    long localId;
    /**
     * Read from the "from" extra; when true, exitPage opens MainFrameActivity before finishing.
     */
    boolean fromExtra;

    /**
     * The person being displayed. Most bind methods and click handlers read it without a null
     * check and rely on loadPersonData having finished the activity when no person could be found.
     */
    Person person;
    String subtitle;
    String altText;
    /**
     * Holds the record shown in record_tv, either read from BirthRecordDao or taken from the first
     * item of the network reply.
     */
    BirthRecord cachedRecord;
    ActivityResultHandler activityResultHandler;
    /**
     * A value of 1 makes exitPage return to MainFrameActivity. It comes from the "home" extra or
     * the "home" key of the Uri JSON, and defaults to 0.
     */
    int homeSource;
    /**
     * True when the intent carried a serialized person. In that case loadPersonData and
     * onLuckClicked keep that object instead of reloading from storage, and the relation and
     * reminder-toggle sections are hidden.
     */
    private boolean hasPersonExtra;
    /**
     * Read once in onCreate from the saved city; openLink appends it to web URLs only when it is
     * nonzero.
     */
    private int cityId;
    private final int modeNone = 0;
    private final int modeOne = 1;
    String label;
    /**
     * Key passed to onPageStart and onPageEnd in onResume and onPause, so both calls must use the
     * same value.
     */
    String pageName = "BirthdayDetatilActivity";
    /**
     * Attribution tag sent with suggestion requests and appended as r= to http links. It stays
     * "birthDetail" unless an "r" extra or an "r" Uri query parameter replaces it, with the Uri
     * applied last.
     */
    private String sourceTag = "birthDetail";

    /**
     * Any broadcast with action "com.telvito.weixin" restarts the share flow. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver weixinReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            prepareShareImage();
        }
    };
    /**
     * Set from the "forceClose" extra; when true, exitPage just finishes without opening the main
     * screen.
     */
    boolean forceClose;

    /**
     * Builds the zoom layout, records analytics and resolves the person. Only after that does it
     * register for bus events and the WeChat broadcast, so onEvent and the receiver can assume
     * person was already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate and setContentView; Android throws if requestFeature is called
        // after content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_detail);
        AnalyticsUtils.trackEvent(this, "birth", "detail");
        AnalyticsUtils.trackEvent(this, "birth_detailaction", "view");
        forceClose = getIntent().getBooleanExtra("forceClose", false);
        scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        contentView = getLayoutInflater().inflate(
                R.layout.person_scroll_content_view, null);
        summaryText = (TextView) contentView
                .findViewById(R.id.birthday_detail_summary_text);

        headerView = getLayoutInflater().inflate(
                R.layout.person_scroll_head_view, null);
        zoomView = getLayoutInflater().inflate(R.layout.upicker_banner, null);
        ImageView view = (ImageView) zoomView.findViewById(R.id.header_photo);
        view.setImageResource(R.drawable.my_main_bg);
        scrollView.setZoomView(zoomView);
        scrollView.setHeaderView(headerView);
        scrollView.setScrollContentView(contentView);
        scrollView.setParallax(false);
        // The header is the full screen width by 301dp. setupScrollBackground uses the same 301dp
        // as its fade distance, so the two values should change together.
        scrollView.setHeaderLayoutSize(getScreenWidth(),
                AnalyticsUtils.dip2px(getApplicationContext(), 301.0F));
        cityId = SettingsUtils.getCity(getApplicationContext()).getCode();

        // Turns off Umeng's automatic per-activity timing; the page is instead timed by the
        // onPageStart and onPageEnd calls in onResume and onPause using pageName.
        MobclickAgent.openActivityDurationTrack(false);
        if (getIntent().getBooleanExtra("notification", false)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "birth");
            MobclickAgent.onEvent(getApplicationContext(), "LocalNotification", map);
        }
        // parseIntent has to run before the edit-button check below because it sets person. It
        // also runs loadPersonData, which may already have called finish when no person was found.
        parseIntent();
        new SummaryLoader(this).load(
                summaryText);
        AnalyticsUtils.trackPage(this, "birthdetail");

        // Registering lets onEvent receive ActionEvent posts. The matching unregister in onDestroy
        // stops the bus from holding this activity after it is gone.
        EventBus.getDefault().register(this);
        // From API 33 a dynamically registered receiver for non-system broadcasts must state
        // whether it is exported; RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(weixinReceiver, new IntentFilter("com.telvito.weixin"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(weixinReceiver, new IntentFilter("com.telvito.weixin"));
        }

        // Editing is hidden either on request or when the person came from the cloud. parseIntent
        // may already have hidden it because of the "fromCloud" extra.
        if (getIntent().getBooleanExtra("hideEdit", false)
                || (person != null && person.isFromCloud())) {
            findViewById(R.id.edit_button).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that parseIntent, which reads getIntent(), sees
        // the new extras; without it the page would bind the person from the first launch again.
        setIntent(intent);
        parseIntent();
    }

    /**
     * Works out which person to show, then rebinds the whole page. Sources are applied in order
     * and later ones win: extras first, then the data Uri. For example, an intent query parameter
     * of %7B%22localid%22%3A42%2C%22home%22%3A1%7D decodes to {"localid":42,"home":1}, which sets
     * localId to 42 and homeSource to 1. A missing or malformed parameter lands in the catch and
     * leaves the values from the extras in place. Because loadPersonData, bindClickListeners and
     * loadLikeList run at the end, each call from onNewIntent rebuilds every section.
     */
    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();

        if (getIntent() != null) {
            person = (Person) getIntent().getSerializableExtra("person");
            if (getIntent().getBooleanExtra("fromCloud", false)) {
                findViewById(R.id.edit_button).setVisibility(View.GONE);
            }
            // Set here so that loadPersonData, called at the end of this method, skips the storage
            // lookup when a person object was passed.
            hasPersonExtra = person != null;
        }
        if (null != bundle) {
            localId = bundle.getLong("localid");
            fromExtra = bundle.getBoolean("from", false);
            // The event value is "1" for the user's own page (localId 0) and "0" for anyone else.
            MobclickAgent.onEvent(getApplicationContext(), "birth_detail",
                    localId == 0L ? "1" : "0");

        }
        homeSource = getIntent().getIntExtra("home", 0);
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("r"))) {
            sourceTag = getIntent().getStringExtra("r");
        }

        Uri pageInfo = getIntent().getData();
        if (pageInfo != null) {
            String intent = pageInfo.getQueryParameter("intent");
            if (StringUtils.isNotEmpty(pageInfo.getQueryParameter("r"))) {
                sourceTag = pageInfo.getQueryParameter("r");
            }
            try {
                intent = URLDecoder.decode(intent, "utf-8");
                JSONObject object = new JSONObject(intent);
                // optLong and optInt return 0 for missing keys, so a JSON without "localid"
                // switches the page to the user's own person.
                localId = object.optLong("localid");
                MobclickAgent.onEvent(getApplicationContext(), "birth_detail",
                        localId == 0L ? "1" : "0");
                homeSource = object.optInt("home");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        loadPersonData();
        bindClickListeners();
        loadLikeList();

    }

    // Starts the WeChat authorization used to bind the account
    public void onEvent(ActionEvent e) {
        if (e != null) {
            // Only the "needbound" type does anything. The request asks for the snsapi_userinfo
            // scope, and WeChat returns the state "bond_birthdaydetail" with its response, so the
            // response handler can tell that the request came from this page.
            if (e.getType().equals("needbound")) {

                final IWXAPI api;
                api = WXAPIFactory.createWXAPI(this,
                        "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "bond_birthdaydetail";
                api.sendReq(req);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate so that neither the bus nor the system keeps
        // a reference to this activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(weixinReceiver);
    }

    /**
     * Wires the title-bar and header buttons. It runs from parseIntent after loadPersonData, so it
     * runs again for each new intent and replaces the earlier listeners.
     */
    private void bindClickListeners() {
        findViewById(R.id.edit_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes 2 as the edit source. The editor is started for result 1, and that result
                // reloads the person on return.
                openEditPage(2);
            }
        });

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitPage();

            }
        });

        headerView.findViewById(R.id.relation_tv).setOnClickListener(

                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openRelationPage(true);
                    }
                });

        // The reminder entry appears only for a locally stored contact that is not the user, not a
        // cloud person and not a shared person; with no person it stays hidden.
        headerView.findViewById(R.id.reminder_tv).setVisibility(
                (person != null && !person.isFromCloud() && !person.isSelf() && !person
                        .isSharedPerson()) ? View.VISIBLE : View.GONE);
        headerView.findViewById(R.id.reminder_tv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(
                                BirthdayDetatilActivity.this,
                                MsgSettingAlertActivity.class);
                        in.putExtra("person", person);
                        startActivity(in);
                        overridePendingTransition(AnalyticsUtils
                                .getEnterAnim(null), AnalyticsUtils
                                .getExitAnim(null));
                    }
                });

        // Sharing goes through prepareShareImage, the same path that the WeChat broadcast
        // triggers.
        headerView.findViewById(R.id.share_iv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getApplicationContext(), "friend_share");
                        AnalyticsUtils.trackPage(getApplicationContext(),
                                "friend_share");
                        prepareShareImage();
                    }
                });

        headerView.findViewById(R.id.luck_iv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkLuckAccess(false);
                    }
                });

        headerView.findViewById(R.id.count_iv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openFullScreenPage();
                    }
                });
    }

    /**
     * Fills the record text in two stages. A stored record for this person is shown at once and
     * ends the method. Otherwise the birth date is sent to OrderApi, and the first returned item
     * is shown and saved with BirthRecordDao, so the next visit is served locally. Empty, failed
     * or non-zero-code replies leave the text unchanged.
     */
    private void loadRelation() {
        cachedRecord = BirthRecordDao
                .getInstance().getRecord(person);
        if (cachedRecord != null) {
            TextView recordText = (TextView) contentView
                    .findViewById(R.id.record_tv);
            recordText.setText(cachedRecord.getDescription());
            return;
        }
        SolarDate match;
        if (person.isYearIgnored()) {
            // 1112 stands for an unknown year
            match = new CalendarDate(1112,
                    person.getMonth(),
                    person.getDay());
        } else {
            match = person.getBirthDate();
        }

        // A person with a known year but no birth date gets null here and skips the request.
        if (match != null) {
            OrderApi.getBirthRecord(match.getYear(),
                    match.getMonth(), match.getDay(),
                    new ApiCallback<NameRegexResp>() {

                        @Override
                        public void onComplete(int statusCode, NameRegexResp returnObj) {
                            // All four checks protect the get(0) below: a null reply, an error
                            // code, a null list or an empty list each skip it.
                            if (returnObj != null
                                    && returnObj.getCode() == 0
                                    && returnObj.getItems() != null
                                    && !returnObj.getItems().isEmpty()) {
                                cachedRecord = (BirthRecord) returnObj
                                        .getItems().get(0);
                                ((TextView) contentView
                                        .findViewById(R.id.record_tv))
                                        .setText(cachedRecord
                                                .getDescription());
                                BirthRecordDao
                                        .getInstance()
                                        .save(cachedRecord, person);
                            }

                        }
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitPage, so it follows the same main-screen rule as the back button.
        exitPage();
    }

    /**
     * Chooses the person, then runs the bind chain in a fixed order. Without a passed person,
     * localId 0 loads the user's own record from settings and any other id loads from PersonDao. A
     * null result finishes the activity, so the bind methods that follow, none of which checks for
     * null, never see a missing person. This method runs from parseIntent and again after request
     * 1 returns, so every bind method must cope with being run twice.
     */
    public void loadPersonData() {
        if (!hasPersonExtra) {

            if (localId == 0L) {
                person = SettingsUtils
                        .getSelfPerson(getApplicationContext());
            } else
                person = PersonDao.getInstance().getPerson(localId);
        }

        if (person == null) {
            finish();
            return;
        }

        setupScrollBackground();

        loadRelation();
        bindHeader();
        bindLoginBanner();
        bindFragments();
        bindBirthInfo();
        bindActionButtons();
        bindRelationButton();
        loadCompanionData();
        bindReminderToggle();
        updateLuckEntry();
    }

    /**
     * Shows the check_luck entry only when the person has at least one fate item; a null or empty
     * list hides it.
     */
    private void updateLuckEntry() {
        if (person == null || person.getFateItems() == null
                || person.getFateItems().size() == 0) {
            findViewById(R.id.check_luck).setVisibility(View.GONE);
        } else {
            findViewById(R.id.check_luck).setVisibility(View.VISIBLE);
            findViewById(R.id.check_luck).setOnClickListener(

                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onLuckClicked();
                        }
                    });
        }
    }

    /**
     * Makes the title bar fade from transparent to opaque black as the page scrolls. The drawable
     * starts at alpha 0, and each scroll change sets alpha to t*255/height, where height is 301dp
     * in pixels, capped at 255. At 3x density height is 903, so t = 451 gives 127, about half
     * opaque, and any t of 903 or more gives fully opaque. Math.abs keeps a negative offset from
     * an overscroll pull within range.
     */
    private void setupScrollBackground() {

        final RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        final ColorDrawable backGround = new ColorDrawable(Color.rgb(0, 0, 0));
        backGround.setAlpha(0);
        // setBackground exists only from API 16, so earlier versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleLayout.setBackground(backGround);
        } else {
            titleLayout.setBackgroundDrawable(backGround);
        }
        scrollView.setScrollChangeListener(new PullToZoomScrollViewEx.ScrollChangeListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                int height = AnalyticsUtils.dip2px(getApplicationContext(), 301.0F);
                int score = (int) (t * 255.0f / height);
                backGround.setAlpha(Math.min(Math.abs(score), 255));
            }
        });
    }

    /**
     * Loads the avatar with Glide, showing default_avator while it loads. dontAnimate sets the
     * image without a crossfade transition. Tapping the avatar opens the same countdown page as
     * count_iv.
     */
    public void bindHeader() {
        CircleImageView userImage = (CircleImageView) headerView
                .findViewById(R.id.head_photo);
        TextView titleview = (TextView) headerView
                .findViewById(R.id.title_tv);
        Glide.with(this).load(person.getAvatarUri())
                .placeholder(R.drawable.default_avator)
                .dontAnimate().into(userImage);
        userImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openFullScreenPage();
            }
        });

        titleview.setText(person.getName());
        ImageView icon = (ImageView) headerView.findViewById(R.id.horoscope);
        // The gender icon shows only when a gender is set; otherwise the view is removed from the
        // layout.
        if (person.hasGender()) {
            icon.setBackgroundResource(person.isFemale() ? R.drawable.gender_woman
                    : R.drawable.gender_man);

        } else
            icon.setVisibility(View.GONE);
    }

    /**
     * Handles the login prompt in three cases. It is hidden when WeChat is bound or the user is
     * logged in. It is shown, with login and close handlers, when more than five persons are
     * stored: six shows it, five does not. In any other case it keeps its current state. Login is
     * started for result 4, and that result calls this method again so the banner hides after a
     * successful login.
     */
    public void bindLoginBanner() {

        if (SettingsUtils
                .isWechatBound(this) || isLogin()) {
            contentView.findViewById(R.id.login_wechat).setVisibility(
                    View.GONE);
        } else if (PersonDao.getInstance()
                .getAll().size() > 5) {
            AnalyticsUtils
                    .trackEvent(this, "birthdetail_login", "view");
            contentView.findViewById(R.id.login_wechat).setVisibility(
                    View.VISIBLE);
            findViewById(R.id.login_btn).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    BirthdayDetatilActivity.this,
                                    LoginActivity.class);
                            startActivityForResult(intent, 4);
                            AnalyticsUtils.trackPage(getApplicationContext(),
                                    "birthdetail_login_click");
                        }
                    });

            findViewById(R.id.close_btn).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            contentView.findViewById(R.id.login_wechat)
                                    .setVisibility(View.GONE);
                            AnalyticsUtils.trackPage(getApplicationContext(),
                                    "birthdetail_login_close");
                        }
                    });
        }

    }

    /**
     * Builds the birthday lines from HTML font spans, with black values and grey bars as
     * separators. Any part equal to "未知" is skipped, and the relation label is added only when the
     * relation is nonzero. With a known year, the second line ends with the date in the other
     * calendar: a lunar person shows the solar text there and the lunar text in starSignView, and
     * a solar person the reverse. With no birthday, the whole block and both dividers are hidden.
     */
    private void bindBirthInfo() {
        TextView birthdayText = (TextView) contentView
                .findViewById(R.id.birth_day_solar);
        TextView starSignView = (TextView) contentView
                .findViewById(R.id.start_sign);
        LinearLayout birthdayLayout = (LinearLayout) contentView
                .findViewById(R.id.ll_birth);

        if (person != null && person.hasBirthday()) {
            // A lunar birthday without a year hides the date row and the supporting text, leaving
            // only the animal sign and relation in birthdayText.
            if (person.isYearIgnored() && person.isLunar()) {
                birthdayLayout.setVisibility(View.GONE);
                contentView.findViewById(R.id.supporting_text).setVisibility(
                        View.GONE);
            } else {
                birthdayLayout.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.supporting_text).setVisibility(
                        View.VISIBLE);
            }

            StringBuilder builder = new StringBuilder();
            // The icon before starSignView depends only on the lunar flag. setBounds is needed
            // because setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, draws
            // nothing for a drawable whose bounds are empty.
            Drawable d = getResources().getDrawable(
                    person.isLunar() ? R.drawable.lunar_begin
                            : R.drawable.birth_king);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            starSignView.setCompoundDrawables(d, null, null, null);
            // Holds the relation name from RelationLabels; it stays empty when relation is 0.
            String constellation = "";
            if (person.getRelation() != 0) {

                constellation = new RelationLabels().getRelationLabelFor(
                        person.getRelation(), person);
            }
            if (person.isYearIgnored()) {
                if (person.isLunar()) {
                    if (!person.getAnimalSign().equals("未知")) {
                        builder.append("<font color='#000000'>");
                        builder.append(" " + person.getAnimalSign());
                        builder.append("</font>");
                    }

                    if (StringUtils
                            .isNotEmpty(constellation)) {
                        // The grey bar is added only when something comes before the label, so a
                        // label on its own has no leading separator.
                        if (builder.length() > 0) {
                            builder.append(
                                    "<font color='#b8b8b8'>|</font>");
                        }
                        builder.append("<font color='#000000'>").append(
                                constellation).append("</font>");
                    }
                    birthdayText.setText(Html.fromHtml(builder.toString()));
                    starSignView.setText(Html.fromHtml(lunarHtml()));
                } else {
                    // For a solar date without a year, the relation label is appended only when
                    // the constellation is known; with an unknown constellation the line stays
                    // empty.
                    if (!person.getConstellation().equals("未知")) {
                        builder.append("<font color='#000000'>");
                        builder.append(person.getConstellation());
                        builder.append("</font>");
                        if (StringUtils.isNotEmpty(constellation)) {
                            builder.append(
                                    "<font color='#b8b8b8'>|</font>").append(
                                    "<font color='#000000'>").append(
                                    constellation).append("</font>");
                        }
                    }
                    birthdayText.setText(Html.fromHtml(builder.toString()));
                    starSignView.setText(person.getSolarText());
                }
            } else {
                // Full-date case: for example, animal A, constellation C and label R produce
                // A|C|R|other-calendar text, with each part black and each bar grey.
                if (!person.getAnimalSign().equals("未知")) {
                    builder.append("<font color='#000000'>");
                    builder.append(person.getAnimalSign());
                    builder.append("</font>");
                }

                if (!person.getConstellation().equals("未知")) {
                    builder.append("<font color='#b8b8b8'>|</font>").append(
                            "<font color='#000000'>").append(person.getConstellation())
                            .append("</font>");
                }

                if (StringUtils.isNotEmpty(constellation)) {
                    builder.append("<font color='#b8b8b8'>|</font>").append(
                            "<font color='#000000'>").append(constellation)
                            .append("</font>");
                }
                birthdayText
                        .setText(Html
                                .fromHtml(builder.append(
                                        "<font color='#b8b8b8'>|</font>").append(
                                        person.isLunar() ? person.getSolarText() : person
                                                .getLunarText()).toString()));
                starSignView.setText(person.isLunar() ? Html
                        .fromHtml(lunarHtml()) : person.getSolarText());
            }
        } else {

            birthdayLayout.setVisibility(View.GONE);
            contentView.findViewById(R.id.supporting_text).setVisibility(
                    View.GONE);
            contentView.findViewById(R.id.divider_1).setVisibility(View.GONE);
            contentView.findViewById(R.id.divider_2).setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the lunar date text in a dark grey font span for Html.fromHtml.
     */
    private String lunarHtml() {
        return "<font color='#373737'>" + person.getLunarText() + "</font>";
    }

    /**
     * Builds the card pager in the header and fills the remark section. A person with no year gets
     * one card; otherwise there are two. The boolean given to each card is, in the other branches,
     * the person's lunar flag. The page indicator shows only when there are two cards.
     */
    public void bindFragments() {
        final ViewPager pager = (ViewPager) headerView
                .findViewById(R.id.pager);
        final MyCirclePageIndicator indicator = (MyCirclePageIndicator) headerView
                .findViewById(R.id.indicator);
        TextView remarkText = (TextView) contentView
                .findViewById(R.id.remark_tv);
        ArrayList<Fragment> list = new ArrayList<Fragment>();
        if (person.isYearIgnored()) {
            list.add(BirthdayCardFragment.newInstance(person,
                    person.isLunar()));
        } else if (person.getRemindType() == 1 && !person.isYearIgnored()) {
            // Both day counts exist here because the yearless case was handled above. For example,
            // a solar count of 10 and a lunar count of 40 make hasChild true, so the first card
            // gets true and the second false; with equal counts the first gets false.
            int start = person.getSolarDays();
            boolean hasChild = person.getLunarDays() > start;
            list.add(BirthdayCardFragment.newInstance(person, hasChild));
            list.add(BirthdayCardFragment.newInstance(person, !hasChild));

        } else {
            list.add(BirthdayCardFragment.newInstance(person,
                    person.isLunar()));
            list.add(BirthdayCardFragment.newInstance(person, !person.isLunar()));
        }

        indicator.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);
        pager.setAdapter(new FragmentListAdapter(
                getSupportFragmentManager(), list));
        indicator.setViewPager(pager);
        indicator.setSnap(true);
        // Sets the indicator dot radius: 3 for displays at most 640px wide, 6 for wider ones, and
        // 4 if no display is returned.
        Display display = getWindowManager().getDefaultDisplay();
        if (display == null) {
            indicator.setRadius(4f);
        } else {
            if (display.getWidth() <= 640)
                indicator.setRadius(3f);
            else
                indicator.setRadius(6f);
        }
        indicator.setFillColor(getResources().getColor(
                R.color.theme_bg_start_color));
        // Lets a horizontal swipe on the pager win over the vertical scroll view. On down, the
        // start point is saved and the parent may still intercept. On move, once the horizontal
        // distance is larger than the vertical one, the parent is told not to intercept, so the
        // pager keeps the gesture. Up or cancel gives interception back. A move with no recorded
        // down first records its own point. Returning false leaves the pager's own touch handling
        // in place.
        pager.setOnTouchListener(new View.OnTouchListener() {

            private float startX;

            private float startY;

            private boolean hasRecord;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    startX = event.getRawX();
                    startY = event.getRawY();
                    hasRecord = true;
                    pager.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (!hasRecord) {
                        startX = event.getRawX();
                        startY = event.getRawY();
                        hasRecord = true;
                    } else {
                        if (Math.abs(event.getRawX() - startX) > Math
                                .abs(event.getRawY() - startY)) {
                            pager.getParent()
                                    .requestDisallowInterceptTouchEvent(true);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    pager.getParent().requestDisallowInterceptTouchEvent(false);
                    // Calls performClick on release, as Android expects from a view with a custom
                    // touch listener, so that accessibility services see the click.
                    v.performClick();
                }
                return false;
            }
        });
        // The remark section shows only when the remark is not empty.
        remarkText.setText(person.getRemark());
        contentView.findViewById(R.id.remark_ll).setVisibility(
                !StringUtils.isEmpty(person.getRemark()) ? View.VISIBLE
                        : View.GONE);

    }

    /**
     * Fills the suggestion row. With no network connection or no person, nothing is requested and
     * the title and list keep their layout state. Otherwise the person, the other stored persons
     * from PersonDao.getOthers and sourceTag go to OrderApi.getSuggestions. A non-empty reply
     * fills the list, and an empty, failed or error reply hides both the title and the list.
     */
    private void loadLikeList() {
        contentView.findViewById(R.id.relation_more).setVisibility(View.GONE);
        final ImageView loading = (ImageView) contentView
                .findViewById(R.id.like_loading);
        final TextView likeTitleTv = ((TextView) contentView
                .findViewById(R.id.like_title_tv));
        final HorizontalListView likeListView = (HorizontalListView) contentView
                .findViewById(R.id.relation_gv);
        likeTitleTv.setText("也许Ta喜欢");
        loading.setVisibility(View.GONE);
        if (isNetworkConnected() && person != null) {
            ArrayList<Person> fl = PersonDao.getInstance().getOthers(
                    "" + person.getLocalId());
            OrderApi.getSuggestions(person, fl, sourceTag,
                    new ApiCallback<SuggestResonpse>() {

                        @Override
                        public void onComplete(int statusCode, SuggestResonpse returnObj) {
                            loading.setVisibility(View.GONE);
                            if (returnObj != null
                                    && returnObj.getCode() == 0
                                    && returnObj.getItems() != null
                                    && !returnObj.getItems().isEmpty()) {
                                likeListView.setItems(returnObj.getItems());
                            } else {
                                contentView.findViewById(R.id.like_title_tv)
                                        .setVisibility(View.GONE);
                                likeListView.setVisibility(View.GONE);
                            }

                        }
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            loading.setVisibility(View.GONE);
                            likeTitleTv.setVisibility(View.GONE);
                            likeListView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Shows a compressed copy of the cached avatar in the header photo. It does nothing when the
     * cache has no file for the avatar key, and the callback ignores an empty path or a file that
     * BitmapFactory cannot decode.
     */
    public void showCachedImage() {
        if (ImageCacheManager
                .getInstance()
                .getFileFor(person.getAvatar()).exists()) {
            PhotoUtils.compressImage(getApplicationContext(), 4,
                    ImageCacheManager
                            .getInstance()
                            .getFileFor(person.getAvatar()).getAbsolutePath(),
                    new ApiCallback<String>() {

                        @Override
                        public void onComplete(int statusCode, String returnObj) {
                            if (StringUtils.isEmpty(returnObj))
                                return;
                            Bitmap bitmap = BitmapFactory.decodeFile(returnObj);
                            if (bitmap != null) {
                                CircleImageView userImage = (CircleImageView) headerView
                                        .findViewById(R.id.head_photo);
                                userImage.setImageBitmap(bitmap);
                            }
                        }
                        @Override
                        public void onPreExecute() {
                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                        }
                    });
        }

    }

    /**
     * Every branch ends in shareWithoutImage. When the avatar is set, is not an http URL, is not a
     * default avatar and has an existing cached file, that file is compressed first and the share
     * call waits until the compression finishes or fails. All other cases call it directly.
     */
    public void prepareShareImage() {
        if (StringUtils.isNotEmpty(person.getAvatar())
                && !person.getAvatarUrl().startsWith("http")
                && !person.getAvatar().startsWith("default")) {
            if (ImageCacheManager
                    .getInstance()
                    .getFileFor(person.getAvatar()).exists()) {
                PhotoUtils.compressImage(getApplicationContext(), 4,
                        ImageCacheManager
                                .getInstance()
                                .getFileFor(person.getAvatar()).getAbsolutePath(),
                        new ApiCallback<String>() {

                            @Override
                            public void onComplete(int statusCode, String returnObj) {
                                shareWithoutImage();
                            }
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onException(BirthdayPlusException e) {
                                shareWithoutImage();
                            }
                        });
            } else {
                shareWithoutImage();
            }
        } else {
            shareWithoutImage();
        }
    }

    /**
     * Asks OrderApi for a share URL for a one-person list. On a zero code with a non-empty URL it
     * hands the URL to WeixinApi.setUrl; errors and failed replies are dropped without any
     * feedback.
     */
    public void shareWithoutImage() {
        ArrayList<Person> pl = new ArrayList<Person>();
        pl.add(person);
        OrderApi.getShareUrl(pl,
                new ApiCallback<ShortUrl>() {

                    @Override
                    public void onComplete(int statusCode, ShortUrl returnObj) {
                        if (returnObj != null
                                && returnObj.getCode() == 0
                                && !StringUtils.isEmpty(returnObj.getUrl())) {
                            WeixinApi.setUrl(returnObj
                                    .getUrl());
                        }
                    }
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }
                });
    }

    /*
     * 测算运势
     */
    final void onLuckClicked() {
        // Picks one destination and starts it at the end. A logged-out user goes to login. If the
        // user's own profile lacks a name, gender, birthday, real year or birth hour, the profile
        // editor opens with type 4. Otherwise the displayed person must pass the same checks
        // except the birth hour and must be synced, and then the fate page opens for that person
        // and the current user id. An incomplete person gets a toast. An unsynced person starts a
        // sync and returns without navigating, so the user has to tap again after it completes.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        if (!MyApplication.getInstance().isLogin()) {
            intent.setClass(this, LoginActivity.class);
        } else {

            if (!isPersonValid(
                    MyApplication.getInstance().getSelfPerson(), false)) {
                intent.setClass(this, AddbirthdayActivity.class);
                Bundle data = new Bundle();
                data.putInt("type", 4);
                intent.putExtras(data);
                intent.putExtra("showIgnore", true);
                intent.putExtra("isRology", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            } else {

                // Unless a person came in the intent, reloads person from storage and overwrites
                // the field, so the checks use saved data.
                if (!hasPersonExtra) {
                    person = localId == 0L ? SettingsUtils
                            .getSelfPerson(getApplicationContext())
                            : PersonDao.getInstance()
                            .getPerson(localId);
                }

                // With ignoreTime true, the friend needs a name, gender, birthday and real year
                // but may have no birth hour.
                if (!isPersonValid(person, true)) {
                    showToast("请先完善好友的姓名、性别和出生年月日哦~");

                    return;

                }
                // Any nonzero sync state counts as not yet synced.
                if (person.getSyncState() != 0) {
                    showToast("正在同步");
                    new SyncHelper(this)
                            .sync(new ApiCallback<BaseApiResp>() {

                                @Override
                                public void onComplete(int statusCode, BaseApiResp returnObj) {
                                    if (returnObj != null && returnObj.getCode() == 0) {
                                        showToast("同步成功");

                                    } else if (returnObj != null) {
                                        showToast(returnObj.getMsg());
                                    }
                                }
                                @Override
                                public void onPreExecute() {
                                }

                                @Override
                                public void onException(BirthdayPlusException e) {
                                }
                            });
                    return;
                }

                intent.setClass(this, WebBrowserActivity.class);
                intent.putExtra("url", "https://m.service.example/a/fateindex?localId="
                        + person.getLocalId() + "&userId="
                        + MyApplication.getInstance().getCurrentUser().getUid());
            }
        }
        startActivity(intent);
    }

    /**
     * Fills the action area. The wishes, fate, today's-fate and letter buttons are shown and wired
     * only for a person who is neither the user nor from the cloud. The countdown, luck and
     * add-reminder buttons are wired for everyone.
     */
    public void bindActionButtons() {
        TextView countdownText = (TextView) contentView
                .findViewById(R.id.birth_days);
        LinearLayout countBtn = (LinearLayout) contentView
                .findViewById(R.id.day_count_btn);
        TextView luckText = (TextView) contentView
                .findViewById(R.id.today_app);
        LinearLayout luckBtn = (LinearLayout) contentView
                .findViewById(R.id.today_luck_btn);
        TextView wishesText = (TextView) contentView.findViewById(R.id.wishes);
        if (!person.isSelf() && !person.isFromCloud()) {
            LinearLayout wishBtn = (LinearLayout) contentView
                    .findViewById(R.id.birthday_wishes_btn);
            TextView remindText = (TextView) contentView
                    .findViewById(R.id.birth_reminder);
            if (person.hasGender()) {
                // Gender code 1 picks 他 and any other set gender picks 她; with no gender the
                // neutral Ta is used.
                remindText.setText("谁记了"
                        + (person.getGender() == 1
                        ? "他" : "她") + "的生日");
            } else {
                remindText.setText("谁记了Ta的生日");
            }

            wishBtn.setVisibility(View.VISIBLE);

            wishBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getApplicationContext(), "click_personalmsg_birthdaydetail");
                    // Wishes need a logged-in user. Otherwise login opens without a request code,
                    // so nothing resumes after it.
                    if (!MyApplication.getInstance().isLogin()) {

                        Intent intentFl = new Intent(
                                BirthdayDetatilActivity.this,
                                LoginActivity.class);
                        startActivity(intentFl);
                    } else {
                        Intent intentFl = new Intent(
                                BirthdayDetatilActivity.this,
                                TimeLineActivity.class);
                        intentFl.putExtra("localId",
                                person.getLocalId());
                        startActivity(intentFl);
                    }

                }
            });

            LinearLayout sameFate = (LinearLayout) contentView
                    .findViewById(R.id.same_fate_btn);
            TextView fate = (TextView) contentView.findViewById(R.id.fate);
            if (person.hasGender()) {
                fate.setText("算一算" + (person.getGender() == 1
                        ? "他" : "她") + "对我的命理影响");
            } else {
                fate.setText("算一算Ta对我的命理影响");
            }
            sameFate.setVisibility(View.VISIBLE);
            sameFate.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openRelationPage(false);
                        }
                    });

            LinearLayout todayFate = (LinearLayout) contentView
                    .findViewById(R.id.today_fate_btn);
            todayFate.setVisibility(View.VISIBLE);
            todayFate.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            checkLuckAccess(false);
                        }
                    });
            LinearLayout letterBtn = (LinearLayout) contentView
                    .findViewById(R.id.btn_letter);
            letterBtn.setVisibility(View.VISIBLE);
            letterBtn.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(BirthdayDetatilActivity.this,
                                    MiniSiteActivity.class);
                            intent.putExtra("person", person);
                            startActivity(intent);
                        }
                    });
        }
        if (person.isSelf()) {
            wishesText.setText("查看自己的运势");
        }
        if (person.isYearIgnored()) {
            // Without a year there is no date to count toward, so the text is fixed.
            countdownText.setText("未知");
        } else {
            CalendarDate today = CalendarDate.today();
            // Shows the days from today to the date plus one, e.g. 9 shows "10天"; negative counts
            // show as 0.
            int count = today.daysTo(person.getBirthDate()) + 1;
            count = (count < 0) ? 0 : count;
            countdownText.setText((count) + "天");
        }

        countBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFullScreenPage();
                    }
                });

        luckBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkLuckAccess(false);
                    }
                });

        // Names longer than ten characters are cut to their first six plus "...". A
        // twelve-character name shows six characters and the dots, while a name of seven to ten
        // characters is shown whole, because shortName is used only past ten.
        String name = person.getName();
        String shortName = "";
        if (name.length() > 6) {
            shortName = name.substring(0, 6);
        }
        luckText.setText(String.format("分享%s的生日",
                name.length() > 10 ? shortName + "..." : name));

        contentView.findViewById(R.id.add_reminder).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(
                                BirthdayDetatilActivity.this,
                                MsgSettingAlertActivity.class);
                        in.putExtra("person", person);
                        startActivity(in);
                        MobclickAgent.onEvent(BirthdayDetatilActivity.this, "click_birthday4Ta");
                        overridePendingTransition(AnalyticsUtils
                                .getEnterAnim(null), AnalyticsUtils
                                .getExitAnim(null));
                    }
                });

        if (hasPersonExtra) {
        }

    }

    /**
     * Checks run in front of the luck page; clicks call it with isDefault false. A lunar person
     * with no year stops with a toast. If the birth hour is unknown and this person has not been
     * asked before, a dialog offers to add it (request 3) or to go on without it, which calls back
     * with isDefault true. The asked flag is stored at once, so the dialog shows at most once per
     * person id. After that, a logged-out user goes to login with request 2, whose result calls
     * this method again, and a logged-in user reaches openLuckPage.
     */
    private void checkLuckAccess(boolean isDefault) {
        if (person.isYearIgnored() && person.isLunar()) {
            showToast("忽略年份的农历无法查看今日运势哦");

            return;

        }
        if (person.getBirthHour() == -1 && !isDefault && !SettingsUtils
                .hasAskedBirthTime(
                        this, String.valueOf(person.getLocalId()))) {

            DialogUtils.showDialog(this, "", "出生时间会影响到今日运势的结果，完善此人出生时间？", "去完善",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(BirthdayDetatilActivity.this,
                                    AddbirthdayActivity.class);
                            Bundle data = new Bundle();
                            data.putInt("type", localId == 0L ? 4 : 3);
                            data.putLong("localid", localId);
                            intent.putExtras(data);
                            intent.putExtra("showIgnore", true);
                            intent.putExtra("isRology", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivityForResult(intent, 3);
                        }
                    }, "我不记得", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkLuckAccess(true);
                        }
                    });
            SettingsUtils
                    .setAskedBirthTime(this, String.valueOf(person.getLocalId()), true);
            return;
        }

        if (isLogin()) {
            if (StringUtils.isNotEmpty(person.getAvatar())
                    && person.getAvatar().startsWith("file")
                    && new File(person.getAvatar().substring(7)).exists()) {
                final File file = ImageCacheManager.getInstance().getFileFor(person.getAvatar());
                PhotoUtils.compressImage(getApplicationContext(), 4, file.getAbsolutePath(),
                        new ApiCallback<String>() {

                            @Override
                            public void onComplete(int statusCode, String returnObj) {
                                if (StringUtils.isEmpty(returnObj)) {
                                    showToast("头像处理失败，请稍后再试");
                                    return;
                                }
                                openLuckPage();
                            }
                            @Override
                            public void onPreExecute() {
                            }

                            @Override
                            public void onException(BirthdayPlusException e) {
                                showToast("头像处理失败，请稍后再试");
                            }
                        });
            } else {
                openLuckPage();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(BirthdayDetatilActivity.this,
                    LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 2);

        }
    }

    /**
     * Builds a query from the name, year, month, day, lunar flag, birth hour and gender, adds the
     * avatar only when it is an http URL, and opens the result in WebBrowserActivity. localId 0
     * picks one page and any other id picks a second one. A person with no birth hour sends t=-1.
     */
    final void openLuckPage() {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        StringBuilder sb = new StringBuilder();
        sb.append("n=" + URLEncoder.encode(person.getName()));
        sb.append("&y=" + person.getYear());
        sb.append("&m=" + person.getMonth());
        sb.append("&d=" + person.getDay());
        sb.append("&l=" + person.getLunarFlag());
        sb.append("&t=" + person.getBirthHour());
        sb.append("&g=" + person.getGender());
        if (StringUtils.isNotEmpty(person.getAvatar())
                && person.getAvatar().startsWith("http")) {
            sb.append("&a=" + URLEncoder.encode(person.getAvatar()));
        }

        intent.putExtra("url",
                (localId == 0L ? "https://m.service.example/a/todayLuck?"
                        : "https://m.service.example/a/luck?") + sb.toString());

        startActivity(intent);
    }

    /**
     * Returns true only for a non-null person with a name, a gender other than -1, a birthday and
     * a year other than 1112. With ignoreTime false the birth hour must also not be -1.
     * onLuckClicked uses it for the user with the time required and for the friend with the time
     * optional.
     */
    public boolean isPersonValid(Person person, boolean ignoreTime) {
        if (person != null && !TextUtils.isEmpty(person.getName())
                && person.getGender() != -1 && person.hasBirthday()
                && person.getYear() != 1112) {
            if (ignoreTime) {
                return true;
            }
            return person.getBirthHour() != -1;

        }
        return false;
    }

    /**
     * Opens the countdown page full screen, using the URL from buildCountUrl.
     */
    public void openFullScreenPage() {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", buildCountUrl());
        intent.putExtra(
                "fullScreenType",
                WebBrowserActivity.FULL_SCREEN_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Chooses between two pages by days left, then appends the UTF-8 encoded name, birth year,
     * month, day, lunar flag, encoded avatar and local id as query parameters. String.valueOf
     * turns a null avatar into the text "null", so encode does not fail on it.
     */
    private String buildCountUrl() {
        StringBuilder builder = new StringBuilder();
        int daysLeft = daysUntilBirthday(person);
        // milestone days open a dedicated page
        if (daysLeft == 25 || daysLeft == 30
                || daysLeft == 95 || daysLeft == 100) {
            // Tracing the choice: daysTo returning 24 gives 25 and selects the milestone page,
            // while 25 gives 26 and the general one. The fallback 123 from daysUntilBirthday is
            // not in the list, so a person with no date gets the general page.
            builder.append("https://m.service.example/a/hmBirth?name=");
        } else {
            builder.append("https://m.service.example/birth/count?name=");
        }

        try {
            builder.append(URLEncoder.encode(person.getName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        builder.append("&birth_y=").append(person.getYear()).append("&birth_m=")
                .append(person.getMonth()).append("&birth_d=")
                .append(person.getDay()).append("&birth_is_lunar=")
                .append(person.getLunarFlag()).append("&avatar=")
                .append(URLEncoder.encode(String.valueOf(person.getAvatar()))).append("&localId=")
                .append(person.getLocalId());
        return builder.toString();
    }

    /**
     * The result is the days from today to the date plus one, so 0 days gives 1.
     */
    private int daysUntilBirthday(Person person) {
        CalendarDate today = CalendarDate.today();
        SolarDate birthDay = person.getBirthDate();
        if (birthDay == null) {
            return 123;

        }
        return today.daysTo(birthDay) + 1;
    }

    /**
     * Shows the relation prompt only for a stored friend (not the user, not shared, not passed in)
     * whose relation is still 0. The text is set in both cases, with the "修改" wording when a
     * relation exists, though the button is hidden in that case.
     */
    public void bindRelationButton() {
        LinearLayout relationBtn = (LinearLayout) contentView
                .findViewById(R.id.relation_btn);
        if (person.isSelf() || person.isSharedPerson() || hasPersonExtra) {
            relationBtn.setVisibility(View.GONE);
            return;
        }
        TextView relationText = (TextView) contentView
                .findViewById(R.id.same_fate);
        if (person.getRelation() == 0) {
            if (person.hasGender()) {
                relationText.setText("与"
                        + (person.isFemale() ? "她关系" : "他关系"));
            } else {
                relationText.setText("与Ta的关系");
            }

        } else {
            if (person.hasGender()) {
                relationText.setText("修改与"
                        + (person.isFemale() ? "她" : "他") + "关系");
            } else {
                relationText.setText("修改与Ta的关系");
            }
        }
        relationBtn.setVisibility(person.getRelation() == 0 ? View.VISIBLE
                : View.GONE);
        relationBtn.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openRelationPage(false);
                    }
                });

    }

    /**
     * Starts LoadCompanionTask with this activity and the relation code. It is called from
     * loadPersonData and again after request 5 returns.
     */
    public void loadCompanionData() {
        new LoadCompanionTask(this, person.getRelation()).execute();
    }

    public void bindReminderToggle() {
        LinearLayout reminderOption = (LinearLayout) contentView
                .findViewById(R.id.reminder_option);
        if (person.isSelf() || person.isSharedPerson() || hasPersonExtra) {
            reminderOption.setVisibility(View.GONE);
            return;

        }
        TextView reminderTv = (TextView) contentView
                .findViewById(R.id.reminder_alert);
        final ToggleButton toggle = (ToggleButton) contentView
                .findViewById(R.id.toggle_switch);
        // Only relation code 13 shows the toggle. Its initial state is set before the listener is
        // attached, so showing the saved value does not write it back. Female persons map to the
        // mother's-day setting and all others to the father's-day setting, both when reading and
        // when writing.
        if (person.getRelation() == 13) {
            reminderOption.setVisibility(View.VISIBLE);
            reminderTv.setText(person.isFemale() ? "母亲节提醒" : "父亲节提醒");
            toggle.setChecked(person.isFemale() ? SettingsUtils
                    .isMotherDayRemind(getApplicationContext())
                    : SettingsUtils
                    .isFatherDayRemind(getApplicationContext()));
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (person.isFemale()) {
                        SettingsUtils
                                .setMotherDayRemind(getApplicationContext(),
                                        isChecked);
                    } else
                        SettingsUtils
                                .setFatherDayRemind(getApplicationContext(),
                                        isChecked);
                }
            });
        } else {
            reminderOption.setVisibility(View.GONE);

        }
    }

    /**
     * Opens AddRelationshipActivity for result 1 after two checks. If the user's own birthday is
     * missing or this person has no name, a dialog sends the user to complete their profile
     * (request 5) and the method stops. With isEdit true the screen opens directly. Otherwise it
     * opens directly when the user's info was already confirmed. The first time, the confirmed
     * flag is stored before the confirm dialog shows, so the dialog appears only once even if it
     * is dismissed. The dialog either opens the relation screen or opens the editor.
     */
    public void openRelationPage(final boolean isEdit) {
        Person self = SettingsUtils
                .getSelfPerson(getApplicationContext());
        if (!self.hasBirthday()
                || StringUtils.isEmpty(person
                .getName())) {
            DialogUtils.showDialog(this, "",
                    "您的资料还没有完善，请先完善再设定关系", "立即完善",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(BirthdayDetatilActivity.this,
                                    AddbirthdayActivity.class);
                            Bundle data = new Bundle();
                            data.putInt("type", 4);
                            intent.putExtras(data);
                            intent.putExtra("showIgnore", true);
                            intent.putExtra("isRology", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            startActivityForResult(intent, 5);
                        }
                    }, "取消", null);
            return;
        }
        if (isEdit) {
            Intent intent = new Intent();
            intent.setClass(this, AddRelationshipActivity.class);
            intent.putExtra("id", person.getLocalId());
            intent.putExtra("relation", isEdit ? person.getRelation() : 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 1);
            overridePendingTransition(AnalyticsUtils
                    .getEnterAnim(getApplicationContext()), AnalyticsUtils
                    .getExitAnim(getApplicationContext()));
            return;
        }
        if (SettingsUtils
                .isSelfInfoConfirmed(getApplicationContext())) {
            Intent intent = new Intent();
            intent.setClass(this, AddRelationshipActivity.class);
            intent.putExtra("id", person.getLocalId());
            intent.putExtra("relation", !isEdit ? person.getRelation() : 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 1);
            overridePendingTransition(AnalyticsUtils
                    .getEnterAnim(getApplicationContext()), AnalyticsUtils
                    .getExitAnim(getApplicationContext()));
            return;
        } else {
            SettingsUtils
                    .setSelfInfoConfirmed(getApplicationContext(),
                            true);

            DialogUtils.showDialog(
                    this,
                    "确认信息",
                    "设定关系前，先确认您的资料是否有误\n[姓名："
                            + self.getName() + "]\n[年龄："
                            + self.getAge() + "]\n[性别："
                            + (self.isFemale() ? "女" : "男") + "]",
                    "确认无误", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(BirthdayDetatilActivity.this,
                                    AddRelationshipActivity.class);
                            intent.putExtra("id", person.getLocalId());
                            // In the two direct paths the "relation" extra carries the current
                            // relation, but on this path isEdit is always false, so it carries 0.
                            intent.putExtra("relation", isEdit ? person.getRelation() : 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(AnalyticsUtils
                                    .getEnterAnim(getApplicationContext()), AnalyticsUtils
                                    .getExitAnim(getApplicationContext()));
                        }
                    }, "修改资料", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openEditPage(6);

                        }
                    });
        }
    }

    /**
     * An http link opens in WebBrowserActivity with the tag appended. For example, with sourceTag
     * birthDetail and cityId 12 the link gets "?r=birthDetail&cityId=12", and with cityId 0 only
     * "?r=birthDetail". Any other value is set as the intent's data Uri. Empty input does nothing,
     * and any exception, such as an ActivityNotFoundException when nothing handles the intent, is
     * caught and ignored.
     */
    public void openLink(String scheme) {
        try {
            if (!StringUtils.isEmpty(scheme)) {
                Intent intent = new Intent();

                if (scheme.startsWith("http")) {
                    intent.setClass(this, WebBrowserActivity.class);

                    StringBuilder builder = new StringBuilder();
                    builder.append(scheme);
                    builder.append("?");
                    builder.append("r=" + sourceTag);
                    if (cityId != 0)
                        builder.append("&cityId=" + cityId);
                    intent.putExtra("url", builder.toString());

                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                } else {
                    intent.setData(Uri.parse(scheme));
                }
                startActivity(intent);
                overridePendingTransition(AnalyticsUtils
                        .getEnterAnim(null), AnalyticsUtils
                        .getExitAnim(null));
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the app as being in the foreground on every resume.
        MyApplication.getInstance().setInBackground(false);
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Acts on a request code only when the result is RESULT_OK. Request 1 reloads the person and
     * every section. Request 2, the login from checkLuckAccess, refreshes the login banner and
     * runs the luck checks again. Request 3, the birth-time editor, reloads the person and retries
     * with isDefault true only when an hour was saved. Request 4 refreshes the banner, and request
     * 5 reloads the companion data. Afterwards the result is passed to activityResultHandler, if
     * one is set, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            if (requestCode == 0 && data != null) {
                // Request 0 with data copies the returned person's avatar URL, or "" when no
                // person came back, onto the displayed person, saves it, and continues to
                // SendSmsActivity.
                Person per = (Person) data
                        .getSerializableExtra("person");
                String jsonString = null == per ? "" : per.getAvatarUrl();
                person.setAvatarUrl(jsonString);
                PersonDao.getInstance().update(person);
                Intent intent = new Intent(this, SendSmsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("type", 2);
                intent.putExtra("localid", person.getLocalId());
                intent.putExtra("eventfrom", "fromDetail");
                startActivity(intent);
                overridePendingTransition(AnalyticsUtils
                        .getEnterAnim(getApplicationContext()), AnalyticsUtils
                        .getExitAnim(getApplicationContext()));

            }
            if (requestCode == 1) {
                loadPersonData();

            }
            if (requestCode == 2) {
                bindLoginBanner();
                checkLuckAccess(false);
            }
            if (requestCode == 4) {
                bindLoginBanner();
            }
            if (requestCode == 5) {
                loadCompanionData();
            }
            if (requestCode == 3) {
                if (localId == 0L) {
                    person = SettingsUtils
                            .getSelfPerson(getApplicationContext());
                } else
                    person = PersonDao.getInstance()
                            .getPerson(localId);
                if (person != null && person.getBirthHour() != -1) {
                    checkLuckAccess(true);
                }

            }
        }
        if (activityResultHandler != null) {
            activityResultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Always finishes with a transition. Before that, unless forceClose is set, MainFrameActivity
     * is started when the page came from a "from" extra, from home value 1, from a push, or while
     * the main activity is not alive, so leaving the page lands on the main screen instead of
     * closing the app.
     */
    public void exitPage() {
        if (!forceClose && (fromExtra || homeSource == 1 || MyApplication.getInstance().isStartedFromPush()
                || !MyApplication.getInstance().isMainActivityAlive())) {
            Intent intent = new Intent(BirthdayDetatilActivity.this,
                    MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        finish();
        overridePendingTransition(AnalyticsUtils
                .getEnterAnim(getApplicationContext()), AnalyticsUtils
                .getExitAnim(getApplicationContext()));
    }

    /**
     * Opens the editor for result 1 so the page reloads on return, with type 4 when localId is 0
     * (the user's own profile) and 3 otherwise. setFlags first replaces any existing flags, and
     * SINGLE_TOP is then added.
     */
    private void openEditPage(int editSource) {
        Intent intent = new Intent();
        intent.setClass(this, AddbirthdayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle data = new Bundle();
        if (localId == 0L) {
            data.putInt("type", 4);
        } else {
            data.putInt("type", 3);
        }
        data.putLong("localid", localId);
        intent.putExtras(data);
        intent.putExtra("isLucky", true);
        startActivityForResult(intent, 1);
        overridePendingTransition(AnalyticsUtils
                .getEnterAnim(getApplicationContext()), AnalyticsUtils
                .getExitAnim(getApplicationContext()));
    }

    /**
     * Looks the name up on the server. Only when exactly one person matches does it copy that
     * person's id and share key onto the displayed person and save it; no match, several matches
     * or an error change nothing.
     */
    public void fetchByName(String name) {
        OrderApi.fetchByName(name,
                new ApiCallback<PersonListResp>() {

                    @Override
                    public void onComplete(int statusCode, PersonListResp returnObj) {
                        if (returnObj != null
                                && returnObj.getCode() == 0
                                && returnObj.getPersons() != null
                                && returnObj.getPersons().size() == 1) {
                            Person fetchedPerson = returnObj
                                    .getPersons().get(0);
                            person.setServerId(fetchedPerson.getLocalId());
                            person.setServerShareKey(fetchedPerson
                                    .getShareKey());
                            PersonDao.getInstance()
                                    .update(person);
                        }
                    }
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }
                });
    }

    /**
     * Sends the wish update to the server. On a zero-code reply it mirrors the change locally only
     * if a wish code was given and the displayed person is still the one for localId. cycle is
     * stored only when positive, so cycle 0 keeps the saved cycle.
     */
    public void sendPersonUpdate(final int cycle, final String name,
                                 final String wishCode, final boolean choose) {
        OrderApi.updatePerson(cycle, name, wishCode, choose,
                new ApiCallback<BaseApiResp>() {

                    @Override
                    public void onComplete(int statusCode, BaseApiResp returnObj) {
                        if (returnObj == null || returnObj.getCode() != 0) {
                            return;
                        }
                        if (!StringUtils.isEmpty(wishCode) && person != null
                                && person.getLocalId() == localId) {
                            person.setWishCode(wishCode);
                            if (cycle > 0)
                                person.setWishCycle(cycle);
                            PersonDao
                                    .getInstance()
                                    .update(person);
                        }
                    }
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }
                });
    }

    /**
     * Logs a click event, then opens the WeChat tips web page.
     */
    final void openWechatTips() {
        MobclickAgent.onEvent(getApplicationContext(), "click_birthdaylist_wxtips");
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "http://m.service.example/a/wechat?src=birthlist");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Returns the first entry whose local id equals the displayed person's, or null when none
     * does; friends must not be null.
     */
    public CareUserInfo findMatchingEntry(ArrayList<CareUserInfo> friends) {
        for (CareUserInfo item : friends) {
            if (item.getLocalId() == person.getLocalId()) {
                return item;
            }
        }
        return null;
    }

}
