/*
 * Shows one anniversary or memorial record as a themed detail screen, looked up by the "localId"
 * intent extra. The screen has day counts, a horizontal strip of passed and upcoming landmarks, a
 * photo grid and share controls. onCreate binds the views, then loadData reads the record and an
 * optional linked partner record, picks a ThemeConfig from the record type and fills each section
 * through updateViews; listeners are attached last. Both inner adapters read the landmarks and
 * photoPaths fields directly, so those lists are rebuilt before a new adapter is set. Returning
 * from the edit screen reruns loadData, and sharing either posts at once or first downloads a
 * thumbnail.
 */
package com.telvito.birthdayplus;

import com.telvito.birthdayplus.date.SolarDate;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import app.calendar.LunarCalendar;
import app.calendar.LunarDate;
import com.telvito.birthdayplus.dao.BirthdayDao;
import app.download.FileDownloadTask;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.ShareContent;
import com.telvito.birthdayplus.utils.Analytics;
import com.telvito.birthdayplus.utils.BitmapUtils;
import com.telvito.birthdayplus.utils.ImageViewer;
import com.telvito.birthdayplus.utils.LandmarkComparator;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.StringCipher;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.HorizontalListView;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.mScrollview;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

public class KeepsakeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Feeds the landmark strip from the outer landmarks list; type is the record type and only
     * decides whether wedding-anniversary names are shown.
     */
    class LandmarkAdapter extends BaseAdapter {
        private int type;

        LandmarkAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            return landmarks.size();
        }

        @Override
        public Object getItem(int position) {
            return getLandmark(position);
        }

        public LandmarkItem getLandmark(int position) {
            return landmarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view and its holder when the list passes one back, so only a fresh row
         * pays for inflation and lookups. Text and colours are set on every call, because a
         * recycled row still shows its previous item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LandmarkViewHolder holder = null;
            if (convertView == null) {
                holder = new LandmarkViewHolder();
                convertView = View.inflate(KeepsakeDetailActivity.this, R.layout.item_landmark_data, null);
                holder.card = (LinearLayout) convertView.findViewById(R.id.ll_landmark_card);
                holder.yearText = (TextView) convertView.findViewById(R.id.tv_landmark_year);
                holder.stateText = (TextView) convertView.findViewById(R.id.tv_landmark_state);
                holder.dayText = (TextView) convertView.findViewById(R.id.tv_landmark_day);

                convertView.setTag(holder);
            } else {
                holder = (LandmarkViewHolder) convertView.getTag();
            }

            LandmarkItem item = landmarks.get(position);
            holder.card.setBackgroundResource(item.backgroundResId());

            // For yearly items years is a count of years; for thousand-day and fixed milestone
            // items the same field holds a count of days, hence the different suffix.
            switch (item.kind) {
            case LandmarkItem.KIND_ANNIVER:
                // Wedding names exist only for the years keyed in weddingNames. For a type 2
                // record, year 8 falls through to the plain yearly label, while year 25 shows its
                // name with the year count in small text below.
                if (type == 2 && !TextUtils.isEmpty(weddingNames.get(item.years))) {
                    holder.yearText.setText("(" + item.years + "周年)");
                    holder.yearText.setText(Html.fromHtml(weddingNames.get(item.years) + "<br/>"
                            + "<small><small>(" + item.years + "周年)</small></small>"));
                } else {
                    holder.yearText.setText(item.years + "周年");
                }
                break;
            case LandmarkItem.KIND_THOUSAND:
            case LandmarkItem.KIND_MILESTONE:
                holder.yearText.setText(item.years + "天");
                break;
            }

            // Positive diffDays is labelled as already passed, zero as today and negative as still
            // ahead; LandmarkItem uses the same sign rule to pick the card background and text
            // colour.
            int dayCount = item.diffDays;
            if (dayCount > 0) {
                holder.stateText.setText("已过去");
            } else if (dayCount == 0) {
                holder.stateText.setText("就在");
            } else if (dayCount < 0) {
                holder.stateText.setText("还有");
            }

            // An absDays of zero replaces the number with a single character, so the row reads as
            // today rather than 0.
            String dayText = item.absDays == 0 ? "今" : String.valueOf(item.absDays);
            holder.dayText.setText(Html.fromHtml("<b>" + dayText + "</b>" + "天"));

            holder.yearText.setTextColor(getResources().getColor(item.colorResId()));
            holder.stateText.setTextColor(getResources().getColor(item.colorResId()));
            holder.dayText.setTextColor(getResources().getColor(item.colorResId()));

            return convertView;
        }
    }

    class LandmarkViewHolder {
        LinearLayout card;
        TextView yearText;
        TextView stateText;
        TextView dayText;
    }

    /**
     * One entry of the landmark strip: years is the anniversary number or a day count depending on
     * kind, diffDays is signed with positive meaning the landmark lies in the past, and absDays is
     * its magnitude used for display.
     */
    public class LandmarkItem {

        private static final int KIND_ANNIVER = 0;
        private static final int KIND_THOUSAND = 1;
        private static final int KIND_MILESTONE = 2;

        public int years;
        public int diffDays;
        public int absDays;
        public int kind;

        /**
         * diffDays is an int, so exactly one branch matches and the zero initial value is never
         * returned.
         */
        public int backgroundResId() {
            int resId = 0;
            if (diffDays > 0) {
                resId = R.drawable.shape_ever_bg;
            } else if (diffDays == 0) {
                resId = R.drawable.shape_now_bg;
            } else if (diffDays < 0) {
                resId = R.drawable.shape_future_bg;
            }
            return resId;
        }

        public int colorResId() {
            int resId = 0;
            if (diffDays > 0) {
                resId = R.color.card_blue;
            } else if (diffDays == 0) {
                resId = R.color.card_yellow;
            } else if (diffDays < 0) {
                resId = R.color.card_pink;
            }
            return resId;
        }
    }

    /**
     * Serves the photo grid straight from the outer photoPaths field, so a new list assigned in
     * updatePhotos is seen without copying.
     */
    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return getPath(position);
        }

        public String getPath(int position) {
            return photoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the live field, not a copy; the image viewer receives this same list.
         */
        public ArrayList<String> getPaths() {
            return photoPaths;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoViewHolder holder;
            if (convertView == null) {
                holder = new PhotoViewHolder();
                convertView = View.inflate(KeepsakeDetailActivity.this, R.layout.item_keepsake_photo, null);
                holder.photoView = (ImageView) convertView.findViewById(R.id.iv_photo);
                holder.container = (FrameLayout) convertView.findViewById(R.id.container);

                // Each cell is made square, a third of the screen width left after a 90 dp margin.
                // For a 1080 px screen where the margin converts to 270 px, each cell is 270 px
                // wide and high. This runs only on inflation, since recycled rows keep their size,
                // and the cast assumes the container sits in a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
                lp.width = (getScreenWidth() - Analytics.dip2px(KeepsakeDetailActivity.this, 90.0F)) / 3;
                lp.height = lp.width;
                holder.container.setLayoutParams(lp);

                convertView.setTag(holder);
            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }

            String path = photoPaths.get(position);
            if (StringUtils.isNotEmpty(path) && path.startsWith("file") && path.length() > 7) {
                path = path.substring(7);
            }

            Glide.with(KeepsakeDetailActivity.this).load(path).placeholder(R.drawable.default_img).into(holder.photoView);

            return convertView;
        }

    }

    class PhotoViewHolder {
        ImageView photoView;
        FrameLayout container;
    }

    /**
     * Resource bundle for one record type, built in applyTheme and read when filling the header,
     * landmark and album sections.
     */
    class ThemeConfig {
        // 背景
        int bgRes;
        // 标题文字
        int titleRes;
        // 默认配图
        int picRes;
        // 字体颜色
        int colorRes;
        /**
         * Decoration image set on both the landmark and the album section headers.
         */
        int decorRes;
        /**
         * Heading image for the landmark strip.
         */
        int milestoneRes;
        /**
         * Heading image for the photo album section.
         */
        int albumRes;
        // 是否粉色
        boolean flag;

        ThemeConfig(int bg, int title, int pic, int colorRes, boolean flag, int decor, int milestone, int album) {
            this.bgRes = bg;
            this.titleRes = title;
            this.picRes = pic;
            this.colorRes = colorRes;
            this.flag = flag;
            this.decorRes = decor;
            this.milestoneRes = milestone;
            this.albumRes = album;
        }
    }

    /**
     * Extra day-count milestones added to the strip, only for record types 1 and 2.
     */
    private static final int[] milestoneDays = {100, 520, 1314, 9999};

    private final String logTag = "KeepSakeDetail";

    /**
     * Resolved once when the class loads; downloaded share thumbnails are written here.
     */
    private static final String shareDir = Environment.getExternalStorageDirectory().toString() + "/365shengri/share/";

    private Birthday memorial;
    /**
     * Record whose local id is memorial's linked id, or null when the link is not numeric or no
     * such record exists; when present, the header shows both people.
     */
    private Birthday partnerMemorial;

    private long localId;

    /**
     * Record type copied from memorial in loadData; type 8 switches to the memorial-of-death
     * layout and hides sharing and landmarks.
     */
    private int type;

    private ThemeConfig theme;
    /**
     * Record name plus a fixed suffix, built in applyTheme and reused as part of the share title.
     */
    private String anniversaryTitle = "";

    private mScrollview scrollView;
    private RelativeLayout actionBar;
    private RelativeLayout typeLayout;
    private ImageView typeIcon, headType;
    private TextView dayText;
    private RelativeLayout headLayout;
    private CircleImageView leftHead, rightHead;
    private TextView leftName, rightName;

    private TextView everDays, futureDays, keepsakeContent, noteText;
    private ImageView landmarkHead, landmarkName;
    private HorizontalListView landmarkList;

    private ImageView keepsakeHead, keepsakeName, backButton, modifyButton, shareIcon;
    private CheckBox photoCheck, noteCheck;
    private MyGridView photoGrid;
    private TextView otherTitle;

    private ShareContent shareContent;
    private ShareHelper sharer;
    /**
     * Passed unchanged to ShareHelper on every share path.
     */
    private final int[] shareFlags = {1, 0, 2};
    /**
     * Maps an anniversary year to its wedding name and is filled on the first loadData; years not
     * keyed here have no name.
     */
    private HashMap<Integer, String> weddingNames;

    private Button shareButton;
    private LinearLayout shoppingLayout;
    /**
     * Replaced, not cleared, by updatePhotos; PhotoAdapter and hasLocalPhoto read whatever list
     * this field holds at the time.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Cleared, refilled and sorted by updateLandmarks; LandmarkAdapter and findInitialPosition
     * index into it.
     */
    private ArrayList<LandmarkItem> landmarks = new ArrayList<LandmarkItem>();

    /**
     * Yearly landmarks that fall in a year later than this are skipped.
     */
    private final int maxYear = 2049;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keepsake_detail);
        // Analytics event recorded on each creation of the screen.
        MobclickAgent.onEvent(getApplicationContext(), "anniversary_detail", "view");
        findViews();

        // loadData needs the views found above, and listeners are attached only after the first
        // fill.
        loadData();

        setListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after onActivityResult, so it overrides the checkbox visibility
        // set by updatePhotos. For type 8 or a logged-out user, both checkboxes and both share
        // controls are hidden even when photos or a note exist.
        if (type != 8 && MyApplication.getInstance().isLoggedIn()) {
            shareIcon.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareIcon.setVisibility(View.GONE);
            photoCheck.setVisibility(View.GONE);
            noteCheck.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
    }

    public void findViews() {
        scrollView = (mScrollview) findViewById(R.id.sv_detail);
        actionBar = (RelativeLayout) findViewById(R.id.rl_action_bar);

        typeLayout = (RelativeLayout) findViewById(R.id.rl_keepsake_type);
        otherTitle = (TextView) findViewById(R.id.tv_other_title);
        backButton = (ImageView) findViewById(R.id.iv_detail_back);
        modifyButton = (ImageView) findViewById(R.id.iv_detail_modify);
        shareIcon = (ImageView) findViewById(R.id.iv_detail_share);
        typeIcon = (ImageView) findViewById(R.id.iv_keepsake_type);
        dayText = (TextView) findViewById(R.id.tv_keepsake_day);

        headType = (ImageView) findViewById(R.id.iv_head_type);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        leftHead = (CircleImageView) findViewById(R.id.iv_head_left);
        leftName = (TextView) findViewById(R.id.tv_name_left);
        rightHead = (CircleImageView) findViewById(R.id.iv_head_right);
        rightName = (TextView) findViewById(R.id.tv_name_right);

        everDays = (TextView) findViewById(R.id.tv_ever_day);
        futureDays = (TextView) findViewById(R.id.tv_future_day);

        landmarkHead = (ImageView) findViewById(R.id.iv_landmark_head);
        landmarkName = (ImageView) findViewById(R.id.iv_landmark_name);
        landmarkList = (HorizontalListView) findViewById(R.id.lv_landmark);
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Steps the strip back by about a page: with first visible position f, selects f -
                // 3 when f exceeds 4, otherwise the start. For f = 10 the selection becomes 7; for
                // f = 4 it becomes 0.
                int leftPosition = landmarkList.getFirstVisiblePosition();
                Log.e(logTag, "onClick: leftPosition:" + leftPosition);
                if (leftPosition - 4 > 0) {
                    landmarkList.setSelection(leftPosition - 4 + 1);
                } else {
                    landmarkList.setSelection(0);
                }
            }
        });
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With count n and last visible position r, jumps to the final item when r + 4
                // would pass n, otherwise selects r. For n = 30 and r = 8 it selects 8; for r = 27
                // it selects 29.
                int length = ((BaseAdapter) landmarkList.getAdapter()).getCount();
                int rightPosition = landmarkList.getLastVisiblePosition();
                Log.e(logTag, "onClick: rightPosition:" + rightPosition);
                if (rightPosition + 4 > length) {
                    landmarkList.setSelection(length - 1);
                } else {
                    landmarkList.setSelection(rightPosition);
                }
            }
        });

        keepsakeHead = (ImageView) findViewById(R.id.iv_keepsake_head);
        keepsakeName = (ImageView) findViewById(R.id.iv_keepsake_name);
        keepsakeContent = (TextView) findViewById(R.id.tv_keepsake_content);
        noteText = (TextView) findViewById(R.id.tv_note);
        photoGrid = (MyGridView) findViewById(R.id.lv_keepsake);
        photoCheck = (CheckBox) findViewById(R.id.cb_keepsake);
        noteCheck = (CheckBox) findViewById(R.id.cb_note);
        shareButton = (Button) findViewById(R.id.bt_share_keepsake);
        shoppingLayout = (LinearLayout) findViewById(R.id.gotoShopping);

    }

    public void loadData() {
        // Guarded so reloads from onActivityResult keep the existing map.
        if (weddingNames == null) {
            weddingNames = new HashMap<Integer, String>();
            weddingNames.put(1, "纸婚");
            weddingNames.put(2, "稻草婚");
            weddingNames.put(3, "羊皮婚");
            weddingNames.put(4, "丝婚");
            weddingNames.put(5, "木婚");
            weddingNames.put(6, "铁婚");
            weddingNames.put(7, "铜婚");
            weddingNames.put(10, "锡婚");
            weddingNames.put(15, "水晶婚");
            weddingNames.put(20, "瓷器婚");
            weddingNames.put(25, "银婚");
            weddingNames.put(30, "珍珠婚");
            weddingNames.put(35, "珊瑚婚");
            weddingNames.put(40, "红宝石婚");
            weddingNames.put(45, "蓝宝石婚");
            weddingNames.put(50, "金婚");
        }
        // A missing extra defaults to 0. When no record is found, memorial stays null, type and
        // theme keep their previous values and no section is filled.
        localId = getIntent().getLongExtra("localId", 0);
        memorial = BirthdayDao.getInstance().getByLocalId(localId);
        partnerMemorial = null;
        // The linked id is checked to be all digits before Long.valueOf, so a non-numeric link
        // leaves partnerMemorial null instead of throwing.
        if (memorial != null && StringUtils.isAllDigits(String.valueOf(memorial.getLinkedId()))) {
            partnerMemorial = BirthdayDao.getInstance().getByLocalId(Long.valueOf(memorial.getLinkedId()));
        }
        if (memorial != null) {
            type = memorial.getType();
            // applyTheme must run first: updatePhotos uses theme for the header placeholder, and
            // updateDayTexts and updateLandmarks read the type set here.
            applyTheme(type);
            updateViews(type);
        }

    }

    public void setListeners() {
        backButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shoppingLayout.setOnClickListener(this);
        // The bar starts as fully transparent white. The scroll listener below raises the alpha of
        // this one drawable instance, so the same object must stay set as the bar background.
        final ColorDrawable background = new ColorDrawable(Color.rgb(255, 255, 255));
        background.setAlpha(0);
        // setBackground is used from API 16 on; older versions take the equivalent
        // setBackgroundDrawable call.
        if (Build.VERSION.SDK_INT >= 16) {
            actionBar.setBackground(background);
        } else {
            actionBar.setBackgroundDrawable(background);
        }
        scrollView.setOnScrollListener(new mScrollview.OnScrollListener() {

            @Override
            public void onScrolled(mScrollview scrollView, int x, int y, int oldx, int oldy) {
                int currentY = scrollView.getScrollY();
                background.setAlpha(alphaFor(currentY));
            }

            // Maps scroll offset linearly to alpha over the first 1000 pixels: y = 500 gives (255
            // / 1000) * 500 = 127.5, truncated to 127. Beyond 1000 the bar is opaque and the title
            // divider shows; negative offsets give 0 with the divider hidden.
            private int alphaFor(int y) {
                int value = 0;
                if (y > 1000) {
                    findViewById(R.id.titleLine).setVisibility(View.VISIBLE);
                    value = 255;
                } else if (y < 0) {
                    findViewById(R.id.titleLine).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.titleLine).setVisibility(View.GONE);
                    value = (int) ((double) 255 / 1000 * y);
                }

                return value;
            }
        });

    }

    /**
     * Builds the title text, then picks a ThemeConfig for types 0 to 8. A type outside the switch
     * leaves theme as an earlier call set it, and with no earlier call the whole styling block is
     * skipped. Types 0, 3 and 4 share one theme and show the composed title, while type 8 shows
     * only the record name.
     */
    public void applyTheme(int type) {
        anniversaryTitle = memorial.getName().concat("纪念日");
        switch (type) {
        case 1:
            this.theme = new ThemeConfig(R.drawable.love_anniversary_bg, R.drawable.love_anniversary_title,
                    R.drawable.love_anniversary_default, R.color.card_pink, true,
                    R.drawable.decoration_anniversary_pink, R.drawable.milestone_anniversary_pink,
                    R.drawable.album_anniversary_pink);
            otherTitle.setVisibility(View.GONE);
            break;
        case 2:
            this.theme = new ThemeConfig(R.drawable.marry_bg, R.drawable.marry_anniversary_title,
                    R.drawable.marry_pic, R.color.card_pink, true, R.drawable.decoration_anniversary_pink,
                    R.drawable.milestone_anniversary_pink, R.drawable.album_anniversary_pink);
            otherTitle.setVisibility(View.GONE);
            break;
        case 5:
            this.theme = new ThemeConfig(R.drawable.school_anniversary_bg, R.drawable.school_anniversary_title,
                    R.drawable.school_anniversary_pic, R.color.card_blue, false,
                    R.drawable.decortion_anniversary_blue, R.drawable.milestone_anniversary_blue,
                    R.drawable.album_anniversary_blue);
            otherTitle.setVisibility(View.GONE);
            break;
        case 6:
            this.theme = new ThemeConfig(R.drawable.graduate_anniversary_bg,
                    R.drawable.graduate_anniversary_title, R.drawable.graduate_anniversary_pic, R.color.card_blue,
                    false, R.drawable.decortion_anniversary_blue, R.drawable.milestone_anniversary_blue,
                    R.drawable.album_anniversary_blue);
            otherTitle.setVisibility(View.GONE);
            break;
        case 7:
            this.theme = new ThemeConfig(R.drawable.work_anniversary_bg, R.drawable.work_anniversary_title,
                    R.drawable.work_pic, R.color.card_blue, false, R.drawable.decortion_anniversary_blue,
                    R.drawable.milestone_anniversary_blue, R.drawable.album_anniversary_blue);
            otherTitle.setVisibility(View.GONE);
            break;
        case 0:
        case 3:
        case 4:
            this.theme = new ThemeConfig(R.drawable.other_anniversary_bg, R.drawable.other_title_eng,
                    R.drawable.other_anniversary_pic, R.color.card_blue, false,
                    R.drawable.decortion_anniversary_blue, R.drawable.milestone_anniversary_blue,
                    R.drawable.album_anniversary_blue);
            otherTitle.setText(anniversaryTitle);
            otherTitle.setVisibility(View.VISIBLE);
            break;
        case 8:
            this.theme = new ThemeConfig(R.drawable.die_anniversary_bg, R.drawable.other_title_eng,
                    R.drawable.die_anniversary_pic, R.color.grey_dark, false,
                    R.drawable.decortion_anniversary_black, R.drawable.milestone_anniversary_blue,
                    R.drawable.album_anniversary_black);
            otherTitle.setText(memorial.getName());
            otherTitle.setVisibility(View.VISIBLE);
            break;
        }

        if (theme != null) {
            typeLayout.setBackgroundResource(theme.bgRes);
            typeIcon.setImageResource(theme.titleRes);

            headType.setImageResource(theme.picRes);
            dayText.setTextColor(getResources().getColor(theme.colorRes));
            otherTitle.setTextColor(getResources().getColor(theme.colorRes));

            if (memorial != null) {
                // Lunar records show the lunar year name, the stored year in brackets, then lunar
                // month and day names; solar records show year/month/day unpadded, e.g. 2015/3/8.
                if (memorial.isLunar()) {
                    dayText.setText(LunarCalendar.getYearName(memorial.toLunarDate().getYear()) + "年(" + memorial.getYear() + ")"
                            + LunarCalendar.getMonthName(memorial.getMonth()) + LunarCalendar.getDayLabel(memorial.getDay()));
                } else {
                    dayText.setText(memorial.getYear() + "/" + memorial.getMonth() + "/" + memorial.getDay());
                }
            }

            landmarkHead.setImageResource(theme.decorRes);
            landmarkName.setImageResource(theme.milestoneRes);

            keepsakeHead.setImageResource(theme.decorRes);
            keepsakeName.setImageResource(theme.albumRes);

            // The left avatar and name come from the logged-in person held by MyApplication, the
            // right from the partner record; without a partner the row is hidden.
            if (memorial != null && partnerMemorial != null) {
                headLayout.setVisibility(View.VISIBLE);

                Glide.with(this).load(MyApplication.getInstance().getPerson().getAvatar()).dontAnimate()
                        .placeholder(R.drawable.default_avator).into(leftHead);
                leftName.setText(MyApplication.getInstance().getPerson().getName());

                Glide.with(this).load(partnerMemorial.getAvatar()).placeholder(R.drawable.icon_photo_default).dontAnimate()
                        .into(rightHead);
                rightName.setText(partnerMemorial.getName());
            } else {
                headLayout.setVisibility(View.GONE);
            }

            // Memorial-of-death records drop the partner row, title icon and landmark section, and
            // tint the back and edit icons black for the darker theme.
            if (type == 8) {
                headLayout.setVisibility(View.GONE);
                typeIcon.setVisibility(View.GONE);

                findViewById(R.id.rl_landmark).setVisibility(View.GONE);
                findViewById(R.id.iv_flower_right).setVisibility(View.INVISIBLE);

                backButton.setImageBitmap(BitmapUtils.tintBitmap(this, R.drawable.anniversary_back_icon,
                        getResources().getColor(R.color.black)));
                modifyButton.setImageBitmap(BitmapUtils.tintBitmap(this, R.drawable.anniversary_edit_icon,
                        getResources().getColor(R.color.black)));
            }
        }
    }

    public void updateViews(int type) {

        updateDayTexts();

        updateLandmarks(type);

        updatePhotos();

    }

    /**
     * Elapsed days come from daysUntil today on the record date, clamped at 0. Days to the next
     * occurrence and the anniversary count come from the record's own lunar or solar getters,
     * chosen by isLunar; negative counts show as 0.
     */
    public void updateDayTexts() {
        int days = 0;
        if (memorial.isLunar()) {
            LunarDate today = LunarDate.today();
            days = memorial.toLunarDate().daysUntil(today);
        } else {
            SolarDate today = SolarDate.today();
            days = memorial.toSolarDate().daysUntil(today);
        }
        if (days < 0) {
            days = 0;
        }
        int forwardDays = 0;
        if (memorial.isLunar()) {
            forwardDays = memorial.getLunarDaysLeft();
        } else {
            forwardDays = memorial.getSolarDaysLeft();
        }
        if (forwardDays < 0) {
            forwardDays = 0;
        }

        int years = 0;
        if (memorial.isLunar()) {
            years = memorial.getLunarYears();
        } else {
            years = memorial.getSolarYears();
        }

        String forwardDayStr = String.valueOf(forwardDays);
        String forwardDayUnit = "天后";
        // A next occurrence of 0 days is written as today with a changed unit, so the text does
        // not read as zero days later.
        if (forwardDays == 0) {
            forwardDayStr = "今";
            forwardDayUnit = "天";
        }

        // Uses the type field, which loadData set to the same value passed to the other update
        // methods.
        if (type == 8) {
            everDays.setText(Html.fromHtml("<html>已经逝世<br/>" + "<font color=#77a16a><big><big>" + years
                    + "</big></big></font>年" + "</html>"));
            futureDays.setText(Html.fromHtml("<html>" + "<font color=#77a16a><big><big>" + forwardDayStr
                    + "</big></big></font>" + forwardDayUnit + "<br/>是<font color='#666666'><b>" + years
                    + "</b></font>周年忌日</html>"));
        } else {
            everDays.setText(Html.fromHtml("<html>已经走过<br/>" + "<font color=#51ACE0><big><big>" + days
                    + "</big></big></font>天" + "</html>"));
            futureDays.setText(Html
                    .fromHtml("<html>" + "<font color=#E26F86><big><big>" + forwardDayStr
                            + "</big></big></font>" + forwardDayUnit + "<br/>是<font color='#E26F86'><b>"
                            + years + "</b></font>周年纪念</html>"));
        }

        // Shows the gift link within five days of the next type 1 or 2 anniversary. This only ever
        // makes it visible, and updateLandmarks may also show it.
        if (forwardDays < 6 && (type == 1 || type == 2)) {
            shoppingLayout.setVisibility(View.VISIBLE);
            Analytics.onEvent(this, "anniversary_detail_gift", "click");
        }
    }

    /**
     * Rebuilds the landmark list and adapter; type 8 returns early, leaving the strip empty while
     * applyTheme hides its section. days is the absolute distance between the record date and
     * today, used as the elapsed count for day-based landmarks.
     */
    public void updateLandmarks(int type) {
        if (type == 8) {
            return;
        }

        int days = 0;
        if (memorial.isLunar()) {
            LunarDate today = LunarDate.today();
            days = Math.abs(memorial.toLunarDate().daysUntil(today));
        } else {
            SolarDate today = SolarDate.today();
            days = Math.abs(memorial.toSolarDate().daysUntil(today));
        }

        landmarks.clear();
        // Adds yearly anniversaries 1 to 100, each copying the record date, adding i years and
        // measuring against today. Years past maxYear are skipped, so a record from 1990 gets
        // entries only up to year 59.
        for (int i = 1; i <= 100; i++) {
            int diffDays;
            if (memorial.isLunar()) {
                LunarDate date = new LunarDate(memorial.toLunarDate().getYear(),
                        Math.abs(memorial.toLunarDate().getMonth()), memorial.toLunarDate().getDay());
                date.setYear(date.getYear() + i);
                if (date.getYear() > maxYear) {
                    continue;
                }
                diffDays = date.daysUntil(LunarDate.today());
            } else {
                SolarDate date = new SolarDate(memorial.toSolarDate().getYear(), memorial.toSolarDate().getMonth(),
                        memorial.toSolarDate().getDay());
                date.setYear(date.getYear() + i);
                if (date.getYear() > maxYear) {
                    continue;
                }
                diffDays = date.daysUntil(SolarDate.today());
            }
            LandmarkItem item = new LandmarkItem();
            item.years = i;
            item.diffDays = diffDays;
            item.absDays = Math.abs(diffDays);
            item.kind = LandmarkItem.KIND_ANNIVER;
            landmarks.add(item);
        }

        // i is raised before use, so this adds twenty entries at 1000, 2000 and so on up to 20000
        // days. With days = 1500, the 1000-day entry has diffDays 500 (passed) and the 2000-day
        // entry -500 (ahead).
        for (int i = 0; i < 20000; ) {
            LandmarkItem item = new LandmarkItem();
            i += 1000;
            item.years = i;
            item.diffDays = days - i;
            item.absDays = Math.abs(item.diffDays);
            item.kind = LandmarkItem.KIND_THOUSAND;
            landmarks.add(item);
        }
        // Fixed milestones follow the same days-minus-target rule; any within five days either
        // side of today also reveals the gift link.
        if (type == 1 || type == 2) {
            for (int i = 0; i < milestoneDays.length; i++) {
                LandmarkItem item = new LandmarkItem();
                item.years = milestoneDays[i];
                item.diffDays = days - milestoneDays[i];
                item.absDays = Math.abs(item.diffDays);
                item.kind = LandmarkItem.KIND_MILESTONE;
                landmarks.add(item);
                if (item.absDays < 6) {
                    shoppingLayout.setVisibility(View.VISIBLE);
                    Analytics.onEvent(this, "anniversary_detail_gift", "view");
                }
            }
        }
        // Sorting merges the three kinds into one ordered strip.
        Collections.sort(landmarks, new LandmarkComparator());
        LandmarkAdapter adapter = new LandmarkAdapter(type);
        landmarkList.setAdapter(adapter);
        // The 100 ms delay lets the strip handle the newly set adapter before the initial
        // selection is applied.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                landmarkList.setSelection(findInitialPosition());
            }
        }, 100);

    }

    /**
     * Replaces photoPaths with the parsed list, fills content and note, then shows or hides the
     * grid and its checkbox. The first photo also replaces the header picture, with the theme's
     * default picture as placeholder; that step is skipped while theme is null.
     */
    public void updatePhotos() {
        photoPaths = parseJsonArray(memorial.getPhotosJson());
        keepsakeContent.setText(memorial.getContent());
        if (!TextUtils.isEmpty(memorial.getNote())) {
            noteText.setText(Html.fromHtml("<font color='#000000'>备注:</font>&nbsp;" + memorial.getNote()));
            noteText.setVisibility(View.VISIBLE);
            noteCheck.setVisibility(View.VISIBLE);
        } else {
            noteText.setVisibility(View.GONE);
            noteCheck.setVisibility(View.GONE);
        }
        if (photoPaths.size() > 0) {
            if (theme != null) {
                String path = photoPaths.get(0);
                if (StringUtils.isNotEmpty(path) && path.startsWith("file") && path.length() > 7) {
                    path = path.substring(7);
                }
                Glide.with(this).load(path).placeholder(theme.picRes).into(headType);
            }
            photoGrid.setVisibility(View.VISIBLE);
            photoCheck.setVisibility(View.VISIBLE);
            final PhotoAdapter adapter = new PhotoAdapter();
            photoGrid.setAdapter(adapter);
            photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the tapped cell's screen position and size to ImageViewer along with
                    // the full path list and index.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    ImageViewer.show(KeepsakeDetailActivity.this, adapter.getPaths(), position, location,
                            new int[]{view.getWidth(), view.getHeight()}, "");
                }
            });
        } else {
            photoGrid.setVisibility(View.GONE);
            photoCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Returns two positions before the first entry at index 2 or later whose diffDays is zero or
     * negative, so two earlier entries stay in view; a first match at index 5 gives 3. When no
     * entry qualifies it returns 0.
     */
    public int findInitialPosition() {
        int initialPosition = 0;
        for (int i = 0; i < landmarks.size(); i++) {
            if (i > 1 && landmarks.get(i).diffDays <= 0) {
                initialPosition = i - 2;
                break;
            }
        }
        return initialPosition;
    }

    /**
     * Turns JSON array text into strings with optString; null, empty or unparsable text gives an
     * empty list, and parse errors are swallowed.
     */
    public ArrayList<String> parseJsonArray(String ss) {
        ArrayList<String> al = new ArrayList<String>();
        if (!TextUtils.isEmpty(ss)) {
            try {
                JSONArray array = new JSONArray(ss);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        al.add(array.optString(i));
                    }
                }
            } catch (Exception e) {

            }
        }
        return al;

    }

    /**
     * Opens the gift filter in a new task, tagged with the source name and this record's local id.
     */
    public void openGiftFilter() {
        Intent intent = new Intent();
        intent.setClass(this, GiftwareFilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("src", "anniversary");
        intent.putExtra("localId", localId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_detail_back :
                goBack();
                break;
            case R.id.iv_detail_share :
            case R.id.bt_share_keepsake :
                share();
                break;
            case R.id.iv_detail_modify :
                openModify();
                break;
            case R.id.gotoShopping :
                openGiftFilter();
                break;
            default :
                break;
        }

    }

    /**
     * Does nothing when no record is loaded. Builds a link from the account uid, the record's
     * server id, both checkbox choices and an MD5 signature over uid, mid and a fixed suffix. It
     * then fills ShareContent with a title that adds the partner name for types 1 and 2.
     */
    public void share() {
        if (memorial != null) {
            MobclickAgent.onEvent(getApplicationContext(), "anniversary_detail", "share");

            String uid = String.valueOf(MyApplication.getInstance().getAccount().getUid());
            String mid = String.valueOf(memorial.getServerId());
            // withNote is 1 only when the note checkbox is both checked and visible, since a
            // hidden checkbox can still hold a checked state.
            String url = "https://m.memorial-site.example/birth/memorial?uid=" + uid + "&mid=" + mid + "&withPic="
                    + String.valueOf(photoCheck.isChecked() ? 1 : 0) + "&withNote="
                    + String.valueOf(noteCheck.isChecked() && noteCheck.getVisibility() == View.VISIBLE ? 1 : 0)
                    + "&sign=" + StringCipher.md5(uid + mid + "YOUR_SIGN_SALT");
            if (photoCheck.isChecked()) {
                MobclickAgent.onEvent(getApplicationContext(), "anniversary_detail", "show");
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "anniversary_detail", "hide");
            }
            sharer = new ShareHelper();
            shareContent = new ShareContent();
            shareContent.setSource("anniversaryDetail");
            int type = memorial.getType();
            String sharePartner = "";
            if (partnerMemorial != null && (type == 1 || type == 2)) {
                sharePartner = "和" + partnerMemorial.getName();
            }

            String title = "我" + sharePartner + "的" + anniversaryTitle;
            shareContent.setTitle(title);

            shareContent.setUrl(url);

            // Photo text is added only when photos are shared; the wording switches to a plural
            // form when a partner name is in the title.
            if (photoCheck.isChecked() && photoPaths != null && photoPaths.size() > 0) {
                String dot = "";
                if (!TextUtils.isEmpty(sharePartner)) {
                    dot = "们";
                }
                shareContent.setDescription("来看看我" + dot + "的纪念册吧");
                shareContent.setSummary("来看看我" + dot + "的纪念册吧");
                // Local photos are not shared
                if (!hasLocalPhoto()) {
                    // Reached only when no path starts with "file"; otherwise the thumbnail path
                    // stays empty and the direct share path below is taken.
                    shareContent.setImageUrl(photoPaths.get(0));
                    shareContent.setThumbPath(Analytics.thumbnailUrl(photoPaths.get(0),
                            Analytics.THUMB_SIZE));
                }

            }
            shareContent.setIconRes(R.drawable.appicon);
            // With no thumbnail the share starts at once with the app icon; otherwise the
            // thumbnail is downloaded first.
            if (StringUtils.isEmpty(shareContent.getThumbPath())) {
                sharer.share(this, shareContent, shareFlags, null, null);
            } else {
                downloadAndShare(shareContent);
            }

        }
    }

    /**
     * True when any stored path starts with "file"; an empty list gives false.
     */
    public boolean hasLocalPhoto() {
        boolean hasLocal = false;
        for (String photoPath : photoPaths) {
            if (photoPath.startsWith("file")) {
                hasLocal = true;
                break;
            }
        }
        return hasLocal;
    }

    /**
     * Downloads the thumbnail into shareDir under a name built from the URL's hashCode, e.g.
     * "t-12345.jpg" for a negative hash, so the same URL maps to the same file name. Sharing
     * proceeds on failure and on completion alike, falling back to the app icon when no file
     * arrives. It uses the sharer created in share, so share must run first.
     */
    public void downloadAndShare(final ShareContent shareContent) {
        if (shareContent != null) {
            String shareFileName = "t" + shareContent.getThumbPath().hashCode() + ".jpg";
            FileDownloadTask downloadTask = new FileDownloadTask(shareContent.getThumbPath(), shareDir, shareFileName,
                    new FileDownloadTask.DownloadListener() {

                        @Override
                        public void onPreExecute() {
                            showProgressDialog("");

                        }

                        @Override
                        public void onProgressUpdate(long current, long max) {

                        }

                        @Override
                        public void onLoadingFailed(BirthdayPlusException e) {
                            dismissProgressDialog();
                            shareContent.setIconRes(R.drawable.appicon);
                            sharer.share(KeepsakeDetailActivity.this, shareContent, shareFlags, null, null);
                        }

                        @Override
                        public void onComplete(File outFile) {
                            dismissProgressDialog();
                            if (outFile.exists()) {
                                shareContent.setThumbPath(outFile.getAbsolutePath());
                            } else {
                                shareContent.setIconRes(R.drawable.appicon);
                            }
                            sharer.share(KeepsakeDetailActivity.this, shareContent, shareFlags, null, null);

                        }

                        @Override
                        public void onCancelled() {

                        }
                    });
            downloadTask.execute();
        }
    }

    /**
     * Uses request code 0; any result, including cancel, triggers a reload in onActivityResult.
     */
    public void openModify() {
        MobclickAgent.onEvent(getApplicationContext(), "anniversary_detail", "modify");
        Intent intent = new Intent();
        intent.setClass(this, AddMemorydayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("localId", localId);
        startActivityForResult(intent, 0);
    }

    public void goBack() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the record and reapplies the theme and all sections, since the edit screen may
        // have changed type, date, photos or note.
        loadData();
    }
}
