/*
 * Shows a numerology result that compares a contact with the user, and lets the user share a
 * screenshot of it. The result and both people arrive as three serializable intent extras.
 * onCreate binds the views and calls initData, which fills the texts, avatars and star indicator,
 * fades in the title bar as the page scrolls, starts the pointer animation and requests banner
 * tabs. The share icon runs doShare: it shows the QR image, renders the scroll view to a JPEG
 * through saveScreenshot and passes that file path to the share dialog. onResume hides the QR
 * image again.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyTabResp;
import com.telvito.birthdayplus.entity.NumerologyResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.mScrollview;

import de.hdodenhof.circleimageview.CircleImageView;

import statusbar.StatusBarUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.data.AvatarUrlProvider;

import callback.ApiCallback;

public class NumerologyInfoActivity extends BaseActivity {

    /**
     * The page's scroll container. initData listens to it to fade the title bar, and doShare
     * renders it to the shared picture.
     */
    @BindView(2131299442)
    mScrollview scrollLayout;

    @BindView(2131297751)
    TextView indicatorLeft;
    @BindView(2131297752)
    TextView indicatorRight;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(2131298895)
    TextView numerologyShip;
    @BindView(2131298892)
    TextView numerologyDesc;
    @BindView(2131297025)
    TextView contactNumerology;
    @BindView(2131297026)
    TextView contactNumerologyName;
    @BindView(2131298659)
    TextView meNumerology;
    @BindView(2131298660)
    TextView meNumerologyName;
    @BindView(2131298894)
    TextView numerologyScore;
    @BindView(2131297019)
    CircleImageView contactAvatar;
    @BindView(2131298658)
    CircleImageView meAvatar;

    @BindView(2131300667)
    TextView tv_scoreTitle;
    @BindView(2131300395)
    TextView tv_impactDesc;
    @BindView(2131300396)
    TextView tv_impactInfo;
    @BindView(2131300632)
    TextView tv_relationDesc;
    @BindView(2131300633)
    TextView tv_relationInfo;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(2131298129)
    ImageView iv_share;
    @BindView(2131299895)
    RelativeLayout titleLayout;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(2131299902)
    View titleLine;
    /**
     * doShare makes this visible before the screenshot. onResume, a scroll of 400 or more, and a
     * failed save all set it back to INVISIBLE.
     */
    @BindView(2131297883)
    ImageView ivQR;
    @BindView(2131300400)
    TextView tvInfo;
    /**
     * Rotated by rotateIndicator to point at the score's cell.
     */
    @BindView(2131299027)
    ImageView pointer;
    /**
     * Filled with one banner image per tab by loadLuckyTabs.
     */
    @BindView(2131298433)
    LinearLayout llContainer;


    /**
     * initData reads these three from the intent and finishes the activity if any is null, so the
     * code after that check relies on them being non-null.
     */
    private NumerologyResp numerology;
    private Person contact;
    private Person user;
    /**
     * Reused for every share. Its image path is set again each time an item is picked in the
     * dialog.
     */
    private ShareEntity shareEntity = new ShareEntity();
    private ShareUtil shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493703);
        ButterKnife.bind(this);
        setContentToStatusBar(true);
        StatusBarUtils.setStatusBarStyle(this);
        initData();
    }

    /**
     * Keeps the first length characters and appends "...". Null or empty input yields "". With
     * length 4, a nine-letter name becomes its first four letters plus "...", while a name of four
     * letters or fewer is returned unchanged.
     */
    private String ellipsize(String s, int length) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.length() > length ? s.substring(0, length) + "..." : s;
    }

    /**
     * Uses the person's own avatar. Only when that is null or empty does it fall back to
     * AvatarUrlProvider.
     */
    private String getAvatarUrl(Person person) {
        String url = person.getAvatar();
        if (TextUtils.isEmpty(url)) {
            url = AvatarUrlProvider.getInstance().getAvatarUrl(person);
        }
        return url;
    }

    /**
     * Requests the "life" product entrance tabs and adds one banner per tab, each opening its
     * tab's uri on click. The request is sent when the app is live-connected or the user lacks the
     * premium year. Otherwise llContainer keeps its layout content.
     */
    private void loadLuckyTabs() {
        if (MyApplication.getInstance().liveConnected || !APPUtils.isPremiumYear(this)) {
            BirthdayApi.getProductEntrance("life", new ApiCallback<LuckyTabResp>() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onComplete(int error, final LuckyTabResp resp) {
                    // The callback can arrive after the activity has started finishing. Skipping
                    // it then avoids touching views that are going away.
                    if (!NumerologyInfoActivity.this.isFinishing() && resp != null) {
                        // Clearing first means a repeated response replaces the banners instead of
                        // appending to them.
                        llContainer.removeAllViews();
                        if (resp.getTabs() != null && resp.getTabs().size() > 0) {
                            for (int i = 0; i < resp.getTabs().size(); i++) {
                                ImageView imageView = new ImageView(NumerologyInfoActivity.this);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(NumerologyInfoActivity.this, 90));
                                // Scales the banner height to a 335:90 proportion of the screen
                                // width minus 40dp. For example, on a 1080px screen at density 3,
                                // (1080 - 120) / 335 ≈ 2.866, so the height is 257px, which
                                // replaces the 90dp given to the constructor.
                                float whratio = (BirthdayUtils.getDisplayWidth(NumerologyInfoActivity.this) - BirthdayUtils.dipToPx(NumerologyInfoActivity.this, 40)) / 335f;
                                layoutParams.height = (Float.valueOf(whratio * 90f)).intValue();
                                layoutParams.setMargins(0, BirthdayUtils.dipToPx(NumerologyInfoActivity.this, 10), 0, 0);
                                imageView.setLayoutParams(layoutParams);
                                imageView.layout(0, 0, 0, 0);
                                Glide.with(NumerologyInfoActivity.this).load(resp.getTabs().get(i).getIcon()).centerCrop().into(imageView);
                                llContainer.addView(imageView);
                                // This copy of the loop index lets the click listener read its tab
                                // again when tapped. Tabs with a null uri do nothing on click.
                                final int final_i = i;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (resp.getTabs().get(final_i).getUri() != null) {
                                            BirthdayUtils.openUri(NumerologyInfoActivity.this, resp.getTabs().get(final_i).getUri());
                                        }
                                    }
                                });

                            }
                        }
                    }
                }

                @Override
                public void onException(BirthdayPlusException exception) {

                }
            });
        }
    }

    /**
     * After a 100ms delay, rotates the pointer about its centre from 0 to the angle for level.
     * Positive and negative levels land on cell centres: 1 gives 18°, 3 gives 90°, -1 gives -18°,
     * -3 gives -90°, and 0 stays at 0°. initData passes the raw signed score here.
     */
    private void rotateIndicator(final int level) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 每级 36 度，从格子中间开始偏转
                int toAngle;
                if (level == 0) {
                    toAngle = 0;
                } else if (level < 0) {
                    toAngle = (level + 1) * 36 - 18;
                } else {
                    toAngle = (level - 1) * 36 + 18;
                }

                RotateAnimation animation = new RotateAnimation(0, toAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1000);//设置动画持续时间
                // Holds the pointer at its final angle after the one-second animation. Without
                // this, RotateAnimation would return the image to 0°.
                animation.setFillAfter(true);
                pointer.startAnimation(animation);
            }
        }, 100);
    }

    /**
     * Renders the view into a JPEG under files/365Shengri/Game named by the current millis and
     * returns that path. Returns null if the image cannot be written.
     */
    public String saveScreenshot(View view) {
        // UNSPECIFIED specs let the view measure its full content height rather than the height it
        // has on screen.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);

        // The bitmap is the laid-out width by the measured height plus 570 pixels. ARGB_4444
        // stores 2 bytes per pixel.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getMeasuredHeight() + 570,
                Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        // Shifts the canvas by the view's current scroll offset before drawing.
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        // 图像保存到应用私有目录
        String path = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/Game";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The file is named by the current millis, so each share writes a new file instead of
        // overwriting the last one.
        String imagePath = System.currentTimeMillis() + ".jpg";
        File file = new File(path, imagePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }
        try {
            BufferedOutputStream buffer = new BufferedOutputStream(
                    new FileOutputStream(file));

            // Writes at JPEG quality 90. A false result or any exception while writing returns
            // null, and doShare then hides the QR image and shows no dialog.
            boolean written = b.compress(Bitmap.CompressFormat.JPEG, 90, buffer);
            buffer.flush();
            buffer.close();
            if (!written) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return path + File.separator + imagePath;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, undoing the VISIBLE that doShare set once the share
        // flow hands control back.
        ivQR.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws the scale as text: level "| " marks on the left and 10 - level on the right, so levels
     * 0 to 10 always show ten marks. For example, level 3 gives three marks left and seven right.
     * A negative level leaves the left empty and puts more than ten marks on the right.
     */
    public void setIndicatorLevel(int level) {
        StringBuilder leftMarks = new StringBuilder();
        for (int i = 0; i < level; i++) {
            leftMarks.append("| ");
        }
        indicatorLeft.setText(leftMarks.toString());
        StringBuilder rightMarks = new StringBuilder();
        for (int i = 0; i < 10 - level; i++) {
            rightMarks.append("| ");
        }
        indicatorRight.setText(rightMarks.toString());
    }

    /**
     * The extras are read only when an intent exists. If any of the three is missing, the activity
     * finishes at once and none of the views below are set up.
     */
    public void initData() {
        if (getIntent() != null) {
            numerology = (NumerologyResp) getIntent().getSerializableExtra("NumerologyInfo");
            user = (Person) getIntent().getSerializableExtra("user");
            contact = (Person) getIntent().getSerializableExtra("contact");
        }
        if (numerology == null || user == null || contact == null) {
            finish();
            return;
        }
        // A white drawable that starts fully transparent. The scroll listener changes its alpha,
        // so the title bar goes from clear to solid white.
        final ColorDrawable background = new ColorDrawable(Color.rgb(0xFF, 0xFF, 0xFF));
        background.setAlpha(0);
        // setBackground exists only from API 16, so older releases take the deprecated
        // setBackgroundDrawable path.
        if (Build.VERSION.SDK_INT >= 16) {
            titleLayout.setBackground(background);
        } else {
            titleLayout.setBackgroundDrawable(background);
        }
        // The attribution text and its browser link are set only when the app is live-connected
        // and the user lacks the premium year. Otherwise tvInfo keeps its layout content and has
        // no click handler.
        if (MyApplication.getInstance().liveConnected && !APPUtils.isPremiumYear(this)) {
            tvInfo.setText(Html.fromHtml("测算内容由周易专业算命平台 <font color='#AB78B6'><u>易奇八字</u></font> 授权提供"));
            tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(NumerologyInfoActivity.this, WebBrowserActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    i.putExtra("url", "http://shortlink.example/ETDBO");
                    startActivity(i);
                }
            });
        }
        scrollLayout.setOnScrollListener(new mScrollview.OnScrollListener() {

            // Computes the title bar alpha from scrollY and restyles the bar in the same pass. At
            // 0 the title is hidden and the icons are tinted white. From 1 to 399 the title shows,
            // the icons are tinted black and alpha rises linearly; for example, scrollY 200 gives
            // 255.0 / 400 * 200 = 127. From 400 up, alpha is 255, the divider line shows and the
            // QR image is hidden.
            private int computeAlpha(int scrollY) {
                int alpha = 0;
                int titleColor = getResources().getColor(com.netease.nim.uikit.R.color.white);
                int black = getResources().getColor(2131100236);
                if (scrollY >= 400) {
                    title.setVisibility(View.VISIBLE);
                    iv_back.setImageBitmap(TintUtils.createTintedBitmapFromRes(NumerologyInfoActivity.this, 2131231794, black));
                    iv_share.setImageBitmap(TintUtils.createTintedBitmapFromRes(NumerologyInfoActivity.this, com.netease.nim.uikit.R.drawable.icon_numerology_more_new, black));
                    titleLine.setVisibility(View.VISIBLE);
                    ivQR.setVisibility(View.INVISIBLE);
                    alpha = 255;
                } else if (scrollY > 0) {
                    titleLine.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                    iv_back.setImageBitmap(TintUtils.createTintedBitmapFromRes(NumerologyInfoActivity.this, 2131231794, black));
                    iv_share.setImageBitmap(TintUtils.createTintedBitmapFromRes(NumerologyInfoActivity.this, com.netease.nim.uikit.R.drawable.icon_numerology_more_new, black));
                    alpha = (int) (255.0 / 400 * scrollY);
                } else {
                    titleLine.setVisibility(View.GONE);
                    title.setVisibility(View.GONE);
                    iv_back.setImageBitmap(TintUtils.createTintedBitmapFromRes(NumerologyInfoActivity.this, 2131231794, titleColor));
                    iv_share.setImageBitmap(TintUtils.createTintedBitmapFromRes(NumerologyInfoActivity.this, com.netease.nim.uikit.R.drawable.icon_numerology_more_new, titleColor));
                }
                return alpha;
            }

            @Override
            public void onScrolled(mScrollview view, int x, int y, int oldx, int oldy) {

                // Reads the position from the view itself; the y argument is not used.
                int scrollY = view.getScrollY();

                int alpha = computeAlpha(scrollY);
                background.setAlpha(alpha);
            }
        });

        // Builds the headline from the contact's name cut to four characters, a positive or
        // negative label and the absolute score as a star count. A score of 0 takes the negative
        // label.
        String sheipInfo = ellipsize(contact.getName(), 4) + "对你的命理影响: ";
        if (numerology.getScore() > 0) {
            sheipInfo += "正影响";
        } else {
            sheipInfo += "负影响";
        }
        sheipInfo += Math.abs(numerology.getScore()) + "星";
        tv_title.setText(sheipInfo);
        // Maps the signed score onto the 0–10 indicator by shifting negatives by 6 and the rest by
        // 5. So -5 gives 1, -1 gives 5, 0 also gives 5, 1 gives 6 and 5 gives 10.
        int level = numerology.getScore() < 0 ? numerology.getScore() + 6 : numerology.getScore() + 5;
        setIndicatorLevel(level);
        numerologyDesc.setText(numerology.getSummary() + " | " + numerology.getDestinyText());
        numerologyScore.setText(String.valueOf(numerology.getScore()));
        contactNumerology.setText(ellipsize(contact.getName(), 4) + "的命格");
        meNumerology.setText(ellipsize(user.getName(), 4) + "的命格");
        Glide.with(this).load(getAvatarUrl(contact)).placeholder(com.netease.nim.uikit.R.drawable.default_avator).dontAnimate().into(contactAvatar);
        Glide.with(this).load(getAvatarUrl(user)).placeholder(com.netease.nim.uikit.R.drawable.default_avator).dontAnimate().into(meAvatar);
        // The soul entity's text labels the contact's side and the destiny entity's text labels
        // the user's side. Each is skipped when null, leaving the layout text.
        if (numerology.getSoulEntity() != null) {
            contactNumerologyName.setText(numerology.getSoulEntity().getText());
        }
        if (numerology.getDestinyEntity() != null) {
            meNumerologyName.setText(numerology.getDestinyEntity().getText());
        }

        // Uses the same sign labelling as the headline, but without the contact's name, so a score
        // of 0 again reads as negative.
        String scoreTitle = "命理影响: ";
        if (numerology.getScore() > 0) {
            scoreTitle += "正影响";
        } else {
            scoreTitle += "负影响";
        }
        scoreTitle += Math.abs(numerology.getScore()) + "星";
        tv_scoreTitle.setText(scoreTitle);
        tv_impactDesc.setText(numerology.getSummary());
        tv_impactInfo.setText(numerology.getDetail());
        tv_relationDesc.setText(numerology.getDestinyText());
        tv_relationInfo.setText(numerology.getSoulText());

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(scrollLayout);
            }
        });

        // Passes the raw score, not the shifted indicator level, so the pointer angle follows the
        // signed score.
        rotateIndicator(numerology.getScore());

        loadLuckyTabs();
    }

    /**
     * Shows the QR image and requests a scroll to the top before capturing v, so the picture is
     * taken with the QR image visible. If saving fails, the QR image is hidden again and no dialog
     * opens.
     */
    public void doShare(View v) {
        if (v == null) {
            return;
        }
        ivQR.setVisibility(View.VISIBLE);
        scrollLayout.fullScroll(ScrollView.FOCUS_UP);
        final String path = saveScreenshot(v);
        if (path == null) {
            ivQR.setVisibility(View.INVISIBLE);
            return;
        }
        shareHelper = new ShareUtil();
        shareEntity.setTitle("生日管家");
        // Offers share items with ids 1, 0 and 4. The screenshot path is stored on shareEntity
        // only when an item is picked.
        shareHelper.showShareDialog(this, "分享给好友", shareEntity, new int[]{1, 0, 4}, new int[]{}, new ShareUtil.ItemClickListener() {
            @Override
            public void onItemSelected(ShareUtil.ShareItem shareItem) {
                if (shareItem == null) {
                    return;
                }
                // The screenshot path is what gets shared as the picture.
                shareEntity.setImagePath(path);
                // Ids 1 and 0 both go to WeChat, with a flag that is true only for id 1. Id 4 goes
                // to Weibo. Any other id does nothing.
                if (shareItem.getId() == 1 || shareItem.getId() == 0) {
                    shareEntity.setShareType(2131230852);
                    shareHelper.shareToWeChat(shareEntity, NumerologyInfoActivity.this, shareItem.getId() == 1);
                } else if (shareItem.getId() == 4) {
                    shareHelper.shareToWeibo(shareEntity, NumerologyInfoActivity.this);
                }
            }
        });
    }
}
