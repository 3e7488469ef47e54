/*
 * Shows one person's day-count cards as a pager. The cards are read from a serialized list in an
 * app-private file, and the person and start position come from the intent. setupViews builds
 * everything and finishes the activity at once when the list is null or empty. Each page selection
 * redraws the dot indicator and stops the pager's auto-play. Sharing saves the current page as a
 * JPEG and offers three targets through ShareUtil. onNewIntent forwards results to
 * handleWeiboResult once a share has created the helper.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.CountdayCardEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.LinkedList;

public class CountdayCardActivity extends BaseActivity {
    @BindView(R.id.card_pager)
    MyAutoSwitchPager cardPager;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    /**
     * May be null. The name and avatar are then left as the layout provides them.
     */
    private Person person;

    /**
     * Null when the file cannot be read; setupViews then finishes the activity.
     */
    private LinkedList<CountdayCardEntity> cardList;

    private int startPosition;
    private ShareUtil shareHelper;

    private ShareEntity shareEntity = new ShareEntity();

    /**
     * Builds one page per list entry, including null entries. A null entry gives a page with only
     * the person's name and avatar filled in.
     */
    private ArrayList<View> buildCardViews(LinkedList<CountdayCardEntity> cardSrcs) {
        ArrayList<View> cardViews = new ArrayList<>();
        for (CountdayCardEntity item : cardSrcs) {
            View cardView = View.inflate(this, R.layout.item_countday_card, null);
            TextView tvCountHeadline = (TextView) cardView.findViewById(R.id.tv_count_headline);
            TextView tvCntDaysInfo = (TextView) cardView.findViewById(R.id.tv_cnt_days_info);
            TextView tvCountDaySubinfo = (TextView) cardView.findViewById(R.id.tv_count_day_subinfo);
            TextView tvHasLeap = (TextView) cardView.findViewById(R.id.tv_has_leap);
            TextView tvGreyInfo = (TextView) cardView.findViewById(R.id.tv_grey_info);
            TextView tvGreyWeekinfo = (TextView) cardView.findViewById(R.id.tv_grey_weekinfo);
            CircleImageView avatar = (CircleImageView) cardView.findViewById(com.netease.nim.uikit.R.id.avatar);
            TextView tvName = (TextView) cardView.findViewById(R.id.tv_name);
            LinearLayout cardLayout = (LinearLayout) cardView.findViewById(R.id.card_layout);
            if (person != null) {
                tvName.setText(person.getName());
                Glide.with(this).load(person.getAvatar()).placeholder(com.netease.nim.uikit.R.drawable.default_avator).dontAnimate().into(avatar);
            }
            if (item != null) {
                // A day count of zero adds a fixed Chinese prefix. TextUtils.concat keeps the
                // styling that Html.fromHtml produced for the headline.
                tvCountHeadline.setText(TextUtils.concat(item.getDayCount() == 0 ? "今天是" : "", Html.fromHtml(item.getHeadline())));
                tvGreyInfo.setText(Html.fromHtml(item.getGreyInfo()));
                tvGreyWeekinfo.setText(Html.fromHtml(item.getGreyWeekInfo()));
                // A null or empty daysInfo removes its line with GONE; subInfo below is handled
                // the same way.
                if (!TextUtils.isEmpty(item.getDaysInfo())) {
                    tvCntDaysInfo.setVisibility(View.VISIBLE);
                    tvCntDaysInfo.setText(Html.fromHtml(item.getDaysInfo()));
                } else {
                    tvCntDaysInfo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getSubInfo())) {
                    tvCountDaySubinfo.setVisibility(View.VISIBLE);
                    tvCountDaySubinfo.setText(Html.fromHtml(item.getSubInfo()));
                } else {
                    tvCountDaySubinfo.setVisibility(View.GONE);
                }
                tvHasLeap.setVisibility(item.hasLeap() ? View.VISIBLE : View.GONE);
                cardLayout.setBackgroundResource(item.getBackgroundRes());
                // Tapping the leap-month label shows a fixed HTML explanation in a message dialog.
                // The listener is attached even when the label is GONE.
                tvHasLeap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils2.showMessageDialog(CountdayCardActivity.this,
                                "有闰月是指现在到下一个农历生日之<br/>间，有一个闰月。比如2017年的农历<br/>除了六月，还有一个闰六月，也因此<br/>2017年的农历是383天。");
                    }
                });
            }
            cardViews.add(cardView);
        }

        return cardViews;
    }

    /**
     * Deserializes the list from the app-private file CountdayCardList. Any failure, such as a
     * missing file, an unknown class or a non-LinkedList object, returns null.
     */
    public LinkedList<CountdayCardEntity> loadCardList() {
        try (FileInputStream fis = openFileInput("CountdayCardList");
             ObjectInputStream in = new ObjectInputStream(fis)) {
            LinkedList<CountdayCardEntity> list = (LinkedList<CountdayCardEntity>) in.readObject();
            in.close();
            return list;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Renders the view at its current size into an ARGB_4444 bitmap and writes a quality-90 JPEG
     * under the app files directory. Returns null when compress reports failure or a stream error
     * occurs, and doShare then stops.
     */
    public String saveViewAsImage(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // 把一个View绘制到一个bitmap上
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        String path = MyApplication.getInstance().getFilesDir().getPath() + "/365Shengri/Game";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(path, filename);
        try {
            file.createNewFile();
        } catch (IOException e) {
        }

        try (BufferedOutputStream bos = new BufferedOutputStream
                    (new FileOutputStream(file))) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)) {
                return null;
            }
            bos.flush();
            bos.close();

        } catch (Exception e) {
            return null;
        }
        return path + File.separator + filename;
    }

    /**
     * Rebuilds the dot row from scratch: one 5 dp square dot per card, each with a 5 dp left
     * margin. Example: page 1 of 3 gives inactive, active, inactive. A page outside the range
     * leaves no dot active.
     */
    public void updateIndicator(int page) {
        indicator.removeAllViews();
        for (int i = 0; i < cardList.size(); i++) {
            ImageView point = new ImageView(this);
            point.setBackgroundResource(page == i ? R.drawable.point_active : R.drawable.point);
            int w = BirthdayUtils.dipToPx(this, 5F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            params.leftMargin = w;
            point.setLayoutParams(params);
            indicator.addView(point);
        }
    }

    /**
     * The order matters. The list must be loaded and checked before views, the adapter and the
     * indicator are built, because all three read cardList.
     */
    public void setupViews() {
        Intent listIntent = getIntent();
        if (listIntent != null) {
            person = (Person) listIntent.getSerializableExtra("person");
            cardList = loadCardList();
            startPosition = listIntent.getIntExtra("position", 0);
        }
        // Returning right after finish keeps the rest of setup from running on a null or empty
        // list.
        if (cardList == null || cardList.size() == 0) {
            finish();
            return;
        }
        final ArrayList<View> views = buildCardViews(cardList);
        cardPager.setAdapter(new CountdayCardPagerAdapter(views));
        ivShare.setImageBitmap(ThemeUtils.createTintedBitmapFromRes(this, R.drawable.share_white,
                getResources().getColor(com.netease.nim.uikit.R.color.white)));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // views is the same list the adapter holds, so the pager's current item indexes
                // the page on screen.
                final View cardView = views.get(cardPager.getCurrentItem());
                doShare(cardView);
            }
        });
        cardPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page selection stops auto-play.
                cardPager.stopAutoPlay();
                updateIndicator(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });
        // The indicator is drawn for startPosition before the pager moves there, and cycling is
        // turned off first.
        updateIndicator(startPosition);
        cardPager.setCycle(false);
        cardPager.setCurrentItem(startPosition);
    }

    /**
     * Saves the current page and opens the share dialog with item ids 1, 0 and 4. Ids 1 and 0 go
     * to shareToWeChat, with the flag true only for id 1. Id 4 goes to shareToWeibo. Other ids do
     * nothing.
     */
    public void doShare(View view) {
        if (view == null) return;
        final String imagePath = this.saveViewAsImage(view);
        if (imagePath == null) return;
        shareHelper = new ShareUtil();
        shareEntity.setTitle("生日管家");
        shareHelper.showShareDialog(CountdayCardActivity.this, "分享给好友",
                shareEntity, new int[]{1, 0, 4},
                new int[0], new ShareUtil.ItemClickListener() {
                    @Override
                    public void onItemSelected(ShareUtil.ShareItem i) {
                        if (i == null) return;
                        shareEntity.setImagePath(imagePath);
                        if (i.getId() == 1 ||
                                i.getId() == 0) {
                            shareEntity.setShareType(2131230852);
                            shareHelper.shareToWeChat(shareEntity, CountdayCardActivity.this, i
                                    .getId() == 1 ? true : false);
                        } else if (i.getId() == 4) {
                            shareHelper.shareToWeibo(shareEntity, CountdayCardActivity.this);
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countday_card);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * shareHelper exists only after a share has started, so earlier intents are not forwarded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareHelper != null) {
            shareHelper.handleWeiboResult(intent);
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so positions match the list
     * setupViews uses for sharing.
     */
    class CountdayCardPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        CountdayCardPagerAdapter(ArrayList<View> views) {
            this.views = views;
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
        public View instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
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
