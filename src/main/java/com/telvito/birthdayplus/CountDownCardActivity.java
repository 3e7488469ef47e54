/*
 * Shows the countdown cards as a swipeable pager of prebuilt page views, one per
 * BirthCountDownEntity whose detail has at least one image. The cards come from the intent's cards
 * extra. If that is null or empty, they are fetched after a token request, using a profile uuid
 * and countdown type parsed from the launch URI. setupPager builds the pages and attaches the back
 * and share handlers. Tapping a card toggles fullscreen, and the change button cycles background
 * images, storing the chosen index per card id in AppPrefs. Sharing shows a watermark and banner,
 * waits 500 ms, saves the page as a JPEG and hands it to ShareUtil. Back leaves through doFinish.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthCountDownResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.BirthCountDownDetail;
import com.telvito.birthdayplus.entity.BirthCountDownEntity;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ShareUtil;

import callback.ApiCallback;

import statusbar.StatusBarUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.buddies.TokenManager;

import org.json.JSONObject;

import app.forum.TokenInfo;

/**
 * Pages are inflated up front into cardViews, not by the adapter on demand, so the share handler
 * can reach any page by its pager position.
 */
public class CountDownCardActivity extends BaseActivity {

    @BindView(R.id.card_pager)
    ViewPager cardPager;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    /**
     * Replaced wholesale by a non-empty server response. Entities without images get no page, so
     * an index here can differ from the page index of the same card.
     */
    private ArrayList<BirthCountDownEntity> cards = new ArrayList<>();
    /**
     * An index into cards, not into pages; setupPager converts it. It comes from the position
     * extra and defaults to 0.
     */
    private int startPosition;
    private CountDownCardPagerAdapter cardPagerAdapter;
    /**
     * Stays empty unless the launch URI parses. It is sent to getBirthCountDown and passed back to
     * the detail screen on exit.
     */
    private String profileUuid = "";
    private String countdownType = "";
    /**
     * Set only when the URI's intent parameter parses as JSON. doFinish then reopens
     * BirthdayDetailActivity before finishing.
     */
    private boolean fromDetail;
    private ShareUtil shareHelper;

    /**
     * The same list is cleared and refilled by each buildCardViews call, and its order matches the
     * pager positions.
     */
    private ArrayList<View> cardViews = new ArrayList<>();
    /**
     * Banner height in px, written again for every card built. saveViewAsImage adds it to the
     * captured view height.
     */
    private int cardHeight = 0;

    /**
     * Shared by the click listeners of every card, so fullscreen state carries over when swiping.
     */
    private boolean isFullScreen;

    /**
     * Reused across shares; its title and image fields are overwritten each time.
     */
    private ShareEntity shareEntity = new ShareEntity();

    /**
     * Inflates one page per entity whose detail has a non-empty image list and silently skips the
     * rest. Each card body is made as tall as the display, and its banner is sized from the
     * display width.
     */
    private ArrayList<View> buildCardViews(ArrayList<BirthCountDownEntity> cards
    ) {
        cardViews.clear();


        for (BirthCountDownEntity item : cards) {
            View cardView = View.inflate(this, R.layout.item_countdown_card, null);
            ImageView bgImage = cardView.findViewById(R.id.iv_card_bg);
            TextView tvTitle = cardView.findViewById(com.netease.nim.uikit.R.id.tv_title);
            TextView tvDate = cardView.findViewById(R.id.tv_date);
            TextView tvWeekday = cardView.findViewById(R.id.tv_weekday);
            TextView tvCountdown = cardView.findViewById(R.id.tv_countdown);
            TextView tvLocation = cardView.findViewById(R.id.tv_location);
            TextView tvTags = cardView.findViewById(R.id.tv_tags);
            TextView btnChange = cardView.findViewById(R.id.btn_change);
            ImageView ivWatermark = cardView.findViewById(R.id.iv_watermark);
            RelativeLayout cardLayout = cardView.findViewById(R.id.card_view);
            ImageView ivBanner = cardView.findViewById(R.id.iv_banner_ad);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
            layoutParams.height = BirthdayUtils.getDisplayHeight(this);
            cardLayout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivBanner.getLayoutParams();
            // The banner keeps a 269:720 height-to-width ratio. Example: a 1080 px wide display
            // gives 1080 * 269 / 720 = 403.5, truncated by intValue to 403 px.
            layoutParams1.height = cardHeight = (new Float(BirthdayUtils.getDisplayWidth(this) * 269.0F /
                    720.0F).intValue());
            ivBanner.setLayoutParams(layoutParams1);
            BirthCountDownDetail card = item.getDetail();
            if (card != null && card.getImages() != null && card.getImages().size() != 0) {
                final String bgUrl;
                // The stored index picks the background image. An index at or above the current
                // image count falls back to the first image.
                int cardIndex = AppPrefs.getCardIndex(card.getId());
                if (cardIndex >= card.getImages().size()) {
                    cardIndex = 0;
                }
                bgUrl = card.getImages().get(cardIndex);
                Glide.with(this).load(bgUrl).centerCrop().into(bgImage);
                tvTitle.setText(card.getTitle());
                tvDate.setText(card.getDate());
                tvCountdown.setTypeface(Typeface.createFromAsset(getAssets(), "fonts" +
                        "/GARARG.TTF"));
                // A non-empty countdown text replaces the day number at a smaller size and hides
                // weekday and location. INVISIBLE, unlike GONE, keeps their space in the layout.
                if (!TextUtils.isEmpty(card.getCountdownText())) {
                    tvCountdown.setTextSize(50f);
                    tvCountdown.setText(card.getCountdownText());
                    tvWeekday.setVisibility(View.INVISIBLE);
                    tvLocation.setVisibility(View.INVISIBLE);
                } else {
                    tvCountdown.setTextSize(80f);
                    tvCountdown.setText(String.valueOf(card.getDays()));
                    tvWeekday.setText(card.getWeekday());
                    tvLocation.setText(card.getLocation());
                    tvWeekday.setVisibility(View.VISIBLE);
                    tvLocation.setVisibility(View.VISIBLE);
                }
                // Tags are joined with HTML line breaks and rendered by Html.fromHtml, so each tag
                // is on its own line. Example: [a, b] becomes a<br/>b. With no tags, tvTags keeps
                // its layout text.
                if (card.getTags() != null && card.getTags().size() > 0) {
                    StringBuilder tagString = new StringBuilder();
                    for (int i = 0; i < card.getTags().size(); i++) {
                        if (i > 0) {
                            tagString.append("<br/>");
                        }
                        tagString.append(card.getTags().get(i));
                    }
                    tvTags.setText(Html.fromHtml(tagString.toString()));
                }
                btnChange.setVisibility(View.VISIBLE);
                ivWatermark.setVisibility(View.GONE);
                // Each click rereads the stored index instead of keeping a local one, advances it
                // modulo the image count and saves it under the card id. Example: index 2 with 3
                // images becomes (2 + 1) % 3 = 0.
                btnChange.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int index = AppPrefs.getCardIndex(card.getId());
                        int nextIndex = (index + 1) % card.getImages().size();
                        AppPrefs.setIntByName(card.getId(), nextIndex);
                        Glide.with(CountDownCardActivity.this).load(card.getImages().get(nextIndex)).centerCrop
                                ().into(bgImage);
                    }
                });
                // Each tap flips the shared isFullScreen and swaps window flags. Entering
                // fullscreen clears the force-not-fullscreen flag and adds FLAG_FULLSCREEN;
                // leaving it adds the force flag back. The back and share icons are hidden while
                // fullscreen.
                cardLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isFullScreen) {
                            isFullScreen = false;
                            getWindow().addFlags(WindowManager.LayoutParams
                                    .FLAG_FORCE_NOT_FULLSCREEN);
                        } else {
                            isFullScreen = true;
                            getWindow().clearFlags(WindowManager.LayoutParams
                                    .FLAG_FORCE_NOT_FULLSCREEN);
                            getWindow().addFlags(WindowManager.LayoutParams
                                    .FLAG_FULLSCREEN);
                        }
                        ivBack.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                        ivShare.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                    }
                });
                // Only cards that passed the image check reach here, so cardViews holds exactly
                // the pages the pager shows.
                cardViews.add(cardView);
            }
        }
        return cardViews;
    }

    /**
     * Fallback when the intent carried no cards. A non-empty response replaces cards and builds
     * the pager. An empty response, an API exception or a token error leaves the pager without an
     * adapter, and the back and share icons without listeners.
     */
    private void loadCardsFromServer() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String intent = uri.getQueryParameter("intent");
            try {
                // The query value is URL-decoded and then read as JSON, and a missing key becomes
                // an empty string through optString. Any failure is only printed, leaving both
                // fields empty and fromDetail false.
                String str = URLDecoder.decode(intent, "utf-8");
                JSONObject jsonObject = new JSONObject(str);
                profileUuid = jsonObject.optString("private_profile_uuid");
                countdownType = jsonObject.optString("countdownType");
                fromDetail = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TokenManager.getInstance().requestToken(new TokenManager.TokenListener() {
            @Override
            public void onPre() {
            }

            @Override
            public void onSuccess(TokenInfo tk) {
                // The token may arrive after the activity has begun finishing, so the callback
                // stops there. It also stops on a null token.
                if (isFinishing()) {
                    return;
                }
                if (tk == null) {
                    return;
                }
                BirthdayApi.getBirthCountDown(tk.getToken(), tk
                        .getRefreshToken(), profileUuid, countdownType, new ApiCallback<BirthCountDownResp>() {
                    @Override
                    public void onPreExecute() {
                        showLoading();
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        hideLoading();
                    }

                    @Override
                    public void onComplete(int status, BirthCountDownResp content) {
                        // hideLoading runs before the finishing check, so the loading indicator is
                        // dismissed in both cases.
                        hideLoading();
                        if (isFinishing()) {
                            return;
                        }
                        if (content != null && content.getCountDowns() != null
                                && content.getCountDowns().size() > 0) {
                            cards = content.getCountDowns();
                            setupPager();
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
     * Builds the pages, then turns startPosition into a page index by counting earlier entities
     * that produced a page. Example: with startPosition 3 and only entity 1 lacking images,
     * entities 0 and 2 count, giving page 2.
     */
    private void setupPager() {
        cardPagerAdapter = new CountDownCardPagerAdapter(buildCardViews(cards));
        cardPager.setAdapter(cardPagerAdapter);
        int pagePosition = 0;
        for (int i = 0; i < startPosition && i < cards.size(); i++) {
            BirthCountDownDetail detail = cards.get(i).getDetail();
            if (detail != null && detail.getImages() != null && detail.getImages().size() != 0) {
                pagePosition++;
            }
        }
        cardPager.setCurrentItem(pagePosition);
        // These listeners are attached only here, once cards exist.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide the change button and show watermark and banner before taking the picture
                final View cardView = cardViews.get(cardPager.getCurrentItem());
                cardView.findViewById(R.id.btn_change).setVisibility(View
                        .INVISIBLE);
                cardView.findViewById(R.id.iv_watermark).setVisibility(View
                        .VISIBLE);
                cardView.findViewById(R.id.iv_banner_ad).setVisibility(View
                        .VISIBLE);
                // The 500 ms delay gives the visibility changes above time to apply before doShare
                // draws the page into a bitmap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doShare(cardView);
                    }
                }, 500L);

            }
        });
    }

    /**
     * Runs for both the back icon and the back key.
     */
    private void doFinish() {
        if (fromDetail) {
            Intent intent = new Intent(CountDownCardActivity.this, BirthdayDetailActivity.class);
            // SINGLE_TOP reuses the detail activity if it is already at the top of the task
            // instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("uuid", profileUuid);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Draws the view into an ARGB_4444 bitmap that is cardHeight px taller than the view, then
     * writes a quality-90 JPEG under the app files directory. The returned path is built from the
     * directory and file name, whether or not the write succeeded.
     */
    public String saveViewAsImage(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                (int) (view.getHeight() + cardHeight),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // 把一个View绘制到一个bitmap上
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        String path = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/Game";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp gives each capture its own file name.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(path, filename);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }

        try (BufferedOutputStream bos = new BufferedOutputStream
                    (new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();

        } catch (Exception e) {

        }
        return path + File.separator + filename;
    }

    /**
     * Saves the page image, then opens the ShareUtil chooser. When a target is chosen, the entity
     * gets the image path and URI and goes to shareTo, and the page's change button, watermark and
     * banner are reset. A separate 500 ms timer resets them as well, so the page returns to normal
     * even if no target is chosen.
     */
    public void doShare(View view) {
        if (view == null) return;
        final String imagePath = this.saveViewAsImage(view);
        shareHelper = new ShareUtil();
        shareEntity.setTitle("生日管家");
        shareHelper.share(CountDownCardActivity.this, shareEntity,
                new int[0], new ShareUtil.ItemClickListener() {
                    @Override
                    public void onItemSelected(ShareUtil.ShareItem i) {
                        if (i == null) return;
                        shareEntity.setImagePath(imagePath);
                        shareEntity.setImageUri(Uri.parse(imagePath));
                        shareEntity.setShareType(2131230852);
                        shareHelper.shareTo(i, shareEntity, CountDownCardActivity.this);
                        view.findViewById(R.id.btn_change).setVisibility(View
                                .VISIBLE);
                        view.findViewById(R.id.iv_watermark).setVisibility(View
                                .GONE);
                        view.findViewById(R.id.iv_banner_ad).setVisibility(View
                                .GONE);
                    }
                }
        );
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.findViewById(R.id.btn_change).setVisibility(View
                        .VISIBLE);
                view.findViewById(R.id.iv_watermark).setVisibility(View
                        .GONE);
                view.findViewById(R.id.iv_banner_ad).setVisibility(View
                        .GONE);
            }
        }, 500L);
    }

    /**
     * Window format, background and the force-not-fullscreen flag are set before super.onCreate. A
     * non-empty cards extra builds the pager at once; a null or empty one falls back to the server
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setBackgroundDrawable(null);
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown_card);
        ButterKnife.bind(this);
        setContentToStatusBar(true);
        StatusBarUtils.setTranslucentStatusBar(this);
        // Unchecked cast: the extra must hold an ArrayList of BirthCountDownEntity.
        cards = (ArrayList<BirthCountDownEntity>) getIntent().getSerializableExtra("cards");
        startPosition = getIntent().getIntExtra("position", 0);
        if (cards != null && cards.size() > 0) {
            setupPager();
        } else {
            loadCardsFromServer();
        }
    }

    /**
     * Back goes through doFinish. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves the prebuilt pages by position. The constructor copies the list, so later changes to
     * cardViews do not change its count.
     */
    class CountDownCardPagerAdapter extends PagerAdapter {

        private ArrayList<View> views = new ArrayList<>();

        CountDownCardPagerAdapter(ArrayList<View> views) {
            this.views.addAll(views);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            View view = views.get(position);
            container.addView(view);
            // Every time a page is attached, its change button is shown and its watermark hidden.
            // Banner visibility is left as it is.
            view.findViewById(R.id.btn_change).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_watermark).setVisibility(View.GONE);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The check skips removal for a position past the current count.
            if (position < getCount()) {
                container.removeView(views.get(position));
            }
        }
    }

}
