/*
 * Builds and runs a looping banner carousel on a MyAutoSwitchPager. Callers hand it the pager,
 * outer container and dot layout through bind or attach; attach first fetches the banners through
 * BirthdayApi. renderBanners then turns each BannerEntity into a page in the style chosen by
 * bannerType and installs BannerPagerAdapter, which maps an effectively endless position range
 * onto pageViews by modulo. It starts autoplay when there is more than one page. pageViews and
 * indicatorViews are shared by the adapter, the click handlers and the scroll listener: clicking a
 * removable image page shrinks pageViews and rebuilds the dots, and scrolling resizes the dots so
 * the current page's dot is wide.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.RecommFindActivity;
import com.telvito.birthdayplus.api.BannerResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.BannerEntity;
import com.telvito.birthdayplus.homeComponents.SlideComponents;
import com.telvito.birthdayplus.view.MyAutoSwitchPager;

import adapter.AdapterItem;
import callback.ApiCallback;

import java.util.ArrayList;

public class BannerController {
    private Activity activity;
    private MyAutoSwitchPager viewPager;
    /**
     * One view per banner, in list order; the adapter indexes it by position modulo its size, and
     * removal in createImageBanner edits it in place.
     */
    private ArrayList<View> pageViews = new ArrayList<View>();
    private LinearLayout indicatorLayout;
    private BannerPagerAdapter adapter;
    /**
     * positionOffset from the previous onPageScrolled call; comparing the new offset against it
     * tells a forward drag from a backward one.
     */
    private float lastPageOffset;
    private String defaultSrc;
    private int bannerType = 0;// banner样式 0:图片（默认），1:mmm banner 2:你可能想知道
    /**
     * Dots parallel to pageViews, where index i belongs to page i; buildIndicators rebuilds them
     * and the scroll listener resizes them.
     */
    private ArrayList<View> indicatorViews = new ArrayList<View>();
    /**
     * Outer view that renderBanners makes visible once pages exist; this class never hides it.
     */
    private ViewGroup container;
    /**
     * Layout given to bind or attach; renderBanners builds dots into it only when it is non-null,
     * while indicatorLayout remembers whichever layout buildIndicators last used.
     */
    private LinearLayout indicatorParent;

    /**
     * Only the activity is kept here; the pager and layouts arrive later through bind or attach,
     * which must run before any rendering.
     */
    public BannerController(Activity activity, boolean isFeed) {
        this.activity = activity;
    }

    /**
     * Starts an ACTION_VIEW intent for the string; any exception, such as no activity able to
     * handle the uri, is swallowed, so the click simply does nothing.
     */
    private void openUri(String uriString) {
        try {
            Intent viewIntent = new Intent();
            viewIntent.setAction("android.intent.action.VIEW");
            Uri url = Uri.parse(uriString);
            viewIntent.setData(url);
            activity.startActivity(viewIntent);
        } catch (Exception ignored) {

        }
    }

    /**
     * Inflates the page used for bannerType 1 and loads the banner image into its background view;
     * only that image view reacts to clicks.
     */
    public View createBannerView(final BannerEntity banner) {
        View bannerView = View.inflate(activity, R.layout.view_notice_banner_view,
                null);
        ImageView bgView = (ImageView) bannerView.findViewById(R.id.noticeBg);
        // Skipped while the activity is finishing, so no image request starts for a closing
        // screen; the view is still returned, without an image.
        if (!activity.isFinishing())
            Glide.with(activity).load(banner.getImageUrl() + AppConfig.suffixW6).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(bgView);
        bgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConfig.logUmengEventWithLabel(activity,
                        "Banner_left", String.valueOf(viewPager.getCurrentItem() + 1));
                // A blank uri makes the click only log the event. Otherwise the banner's own src
                // replaces defaultSrc when it is not blank, and AppConfig.bindSrcToUri combines
                // that src with the uri before it is opened.
                if (StringUtils.isNotBlank(banner.getUri())) {
                    try {
                        String src = defaultSrc;
                        if (!StringUtils.isBlank(banner.getSrc()))
                            src = banner.getSrc();
                        openUri(AppConfig.bindSrcToUri(banner.getUri(), src));
                    } catch (Exception e) {
                        e.toString();
                    }
                }

            }
        });
        return bannerView;
    }

    /**
     * Builds the bannerType 0 page, a full-size, center-cropped ImageView whose click can also
     * remove the page from the carousel.
     */
    public ImageView createImageBanner(final BannerEntity banner) {
        final ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!activity.isFinishing()) {
            Glide.with(activity).load(banner.getImageUrl() + AppConfig.suffixW6)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop()
                    .into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.logUmengEventWithLabel(activity,
                        "Banner_left", String.valueOf(viewPager.getCurrentItem() + 1));

                if (StringUtils.isNotBlank(banner.getUri())) {
                    String src = defaultSrc;
                    if (!StringUtils.isBlank(banner.getSrc()))
                        src = banner.getSrc();
                    openUri(AppConfig.bindSrcToUri(banner.getUri(), src));
                    // Removal edits pageViews directly, and the indicator dots built earlier are
                    // rebuilt below so they match the remaining pages.
                    if (banner.isRemoveAfterClick()) {
                        pageViews.remove(imageView);
                        // For example, going from two pages to one turns scrolling off and selects
                        // item 0, and buildIndicators then hides the dot row because only one page
                        // remains.
                        viewPager.setCanScroll(pageViews.size() > 1);
                        if (pageViews.size() == 1)
                            viewPager.setCurrentItem(0);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        if (indicatorLayout != null)
                            buildIndicators(indicatorLayout);
                        // The banner id is recorded as ignored only if it is not already there, so
                        // a repeated click adds no duplicate.
                        if (!AppUtils2.isIgnoredBanner(String.valueOf(banner.getId()))) {
                            AppUtils2.addIgnoredBannerId(String.valueOf(banner.getId()));
                        }
                    }
                }
            }
        });
        return imageView;
    }

    /**
     * Builds the bannerType 2 page: text and avatar on a background fixed at 80 dp tall. A click
     * opens RecommFindActivity with the extra tabSelecter = 1 and logs the module click; the
     * banner's uri is not used.
     */
    public View createWantToKnowBanner(final BannerEntity banner) {
        View bannerView = View.inflate(activity, R.layout.item_want_to_know_banner,
                null);
        TextView contentTv = (TextView) bannerView.findViewById(R.id.content);
        ImageView avatarView = (ImageView) bannerView.findViewById(R.id.avatar);
        LinearLayout bg = (LinearLayout) bannerView.findViewById(R.id.bg);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bg.getLayoutParams();
        params.height = AppConfig.dipToPx(activity, 80);
        bg.setLayoutParams(params);
        contentTv.setText(banner.getContent());
        if (!activity.isFinishing()) {
            Glide.with(activity).load(banner.getAvatar()).diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().into(avatarView);
        }
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, RecommFindActivity.class);
                intent.putExtra("tabSelecter", 1);
                activity.startActivity(intent);
                AppConfig.logUmengEvent(activity, "wantToKnowModuleClick");
            }
        });
        return bannerView;
    }

    /**
     * destroyItem removes only views that are not in pageViews: pages are reused from pageViews, so removing them here
     * would detach views that other positions still use. instantiateItem detaches a reused view
     * before adding it again.
     */
    class BannerPagerAdapter extends PagerAdapter {
        /**
         * Entities behind pageViews, read only to rebuild a page in the two-page case;
         * renderBanners replaces the list through setBanners on each call.
         */
        private ArrayList<BannerEntity> banners = new ArrayList<>();

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Views not in pageViews, meaning fresh copies from the two-page case or a page
            // removed after a click, are detached here; views still in the list stay attached.
            if (!pageViews.contains(object))
                container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // An effectively endless count; instantiateItem folds every position onto pageViews by
            // modulo, so the pager can cycle in both directions from the middle.
            return Integer.MAX_VALUE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: with 3 pages, position 1073741824 gives 1073741824 % 3 = 1, the second
            // page; the negative fix keeps the index within 0..size-1.
            position = position % pageViews.size();
            if (position < 0) {
                position = position + pageViews.size();
            }
            View v = pageViews.get(position);
            ViewParent vp = v.getParent();
            if (vp != null) {
                // with only two pages the same view can be requested while still attached, so build a fresh one
                if (pageViews.size() == 2 && position < banners.size()) {
                    BannerEntity banner = banners.get(position);
                    switch (bannerType) {
                        case 0:
                            v = createImageBanner(banner);
                            break;
                        case 1:
                            v = createBannerView(banner);
                            break;
                        case 2:
                            v = createWantToKnowBanner(banner);
                            break;
                    }
                } else {
                    // Any other attached view is detached from its old parent first, because
                    // addView rejects a view that already has a parent.
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(v);
                }
            }

            container.addView(v);

            return v;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key is the view itself, so the object returned by instantiateItem is
            // compared by identity.
            return arg0 == arg1;
        }

        public void setBanners(ArrayList<BannerEntity> banners) {
            this.banners = banners;
        }
    }

    /**
     * Does nothing before bind or attach has set the pager.
     */
    public void releaseTimer() {
        if (viewPager != null)
            viewPager.cancelAutoPlay();
    }

    /**
     * Takes effect on the next renderBanners, which builds pages only for 0, 1 or 2; any other
     * value builds no pages and so hides the pager.
     */
    public void setBannerType(int type) {
        this.bannerType = type;
    }

    /**
     * Remembers the layout, then, only once renderBanners has created the adapter, rebuilds one
     * dot per page. The first dot is 20 dp wide and the rest 3 dp, all 3 dp tall with 3 dp side
     * margins. The row is hidden for zero or one page.
     */
    public void buildIndicators(LinearLayout indicator) {
        indicatorLayout = indicator;
        if (adapter != null) {
            indicatorViews.clear();
            indicatorLayout.removeAllViews();
            for (int i = 0; i < pageViews.size(); i++) {
                View point = new View(activity);
                // The dot is added before its params are read, so getLayoutParams returns the
                // LinearLayout params that addView generated.
                indicatorLayout.addView(point);
                point
                        .setBackgroundResource(R.drawable.image_view_pager_indicator_drawable);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) point.getLayoutParams();
                params.leftMargin = AppConfig.dipToPx(activity, 3);
                params.rightMargin = AppConfig.dipToPx(activity, 3);
                params.height = AppConfig.dipToPx(activity, 3);
                params.width = i == 0 ? AppConfig.dipToPx(activity, 20)
                        : AppConfig.dipToPx(activity, 3);
                point.setLayoutParams(params);
                indicatorViews.add(point);
            }
            indicatorLayout.setVisibility(pageViews.size() <= 1 ? View.GONE
                    : View.VISIBLE);
        }
    }

    /**
     * A bannerHeight of 0 keeps the layout height. The adapter takes the banner list on every
     * call, so pages recreated in the two-page case come from the same list as pageViews.
     */
    public void renderBanners(final double bannerHeight, ArrayList<BannerEntity> banners) {
        // The adapter is created once and reused across calls; only its banner list changes.
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
        }
        adapter.setBanners(banners);
        if (bannerHeight != 0) {
            // The pager's parent must be a RelativeLayout for this cast to hold.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            params.height = (int) bannerHeight;
            viewPager.setLayoutParams(params);
        }

        // pageViews is rebuilt from scratch on each call; a null list leaves it empty, which hides
        // the pager below.
        pageViews.clear();
        if (banners != null) {
            for (int i = 0; i < banners.size(); i++) {
                BannerEntity banner = banners.get(i);
                switch (bannerType) {
                    case 0:
                        pageViews.add(createImageBanner(banner));
                        break;
                    case 1:
                        pageViews.add(createBannerView(banner));
                        break;
                    case 2:
                        pageViews.add(createWantToKnowBanner(banner));
                        break;
                }
            }
        }
        viewPager.setVisibility(pageViews.size() > 0 ? View.VISIBLE
                : View.GONE);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCanScroll(pageViews.size() > 1);
        // The start index is a multiple of the page count, so page 0 shows first: with 2 pages,
        // 1073741823 % 2 = 1 gives 1073741822, which maps to index 0.
        if (pageViews.size() > 1) {
            // start in the middle of the virtual range so the pager can cycle both ways
            viewPager.setCurrentItem(1073741823 - 1073741823
                    % pageViews.size());
        }
        // Runs after pageViews is rebuilt, so the dot count matches the new pages.
        if (indicatorParent != null)
            buildIndicators(indicatorParent);
        // Only onPageScrolled does work: it folds the position the same way instantiateItem does
        // and resizes the dots so the wide one follows the drag.
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                        if (pageViews.size() == 0) {
                            return;
                        }
                        if (adapter != null) {
                            position = position % pageViews.size();
                            if (position < 0) {
                                position = position + pageViews.size();
                            }
                            // Before buildIndicators has run there are no dots, so this guard
                            // skips all resizing.
                            if (position < indicatorViews.size()) {
                                // On a settled page (offset 0) its dot becomes 20 dp wide and
                                // every other dot 3 dp.
                                if (positionOffset == 0f
                                        && positionOffsetPixels == 0) {
                                    View point = indicatorViews.get(position);
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) point
                                            .getLayoutParams();
                                    params.width = AppConfig
                                            .dipToPx(activity, 20);
                                    point.setLayoutParams(params);
                                    for (int i = 0; i < indicatorViews.size(); i++) {
                                        if (i != position) {
                                            point = indicatorViews.get(i);
                                            params = (LinearLayout.LayoutParams) point
                                                    .getLayoutParams();
                                            params.width = AppConfig
                                                    .dipToPx(activity, 3);
                                            point.setLayoutParams(params);
                                        }
                                    }
                                } else {
                                    // A rising offset means moving toward the next page. The
                                    // current dot shrinks by 17 dp times the offset and the next
                                    // one grows by the same amount, so at offset 0.5 both are 20 −
                                    // 8.5 = 3 + 8.5 = 11.5 in dipToPx units before the int cast.
                                    if (positionOffset - lastPageOffset > 0) {

                                        View point = indicatorViews
                                                .get(position);
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) point
                                                .getLayoutParams();
                                        params.width = (int) (AppConfig
                                                .dipToPx(activity, 20) - AppConfig
                                                .dipToPx(activity, 17) * positionOffset);
                                        point.setLayoutParams(params);

                                        // On the last page the next dot would be page 0, which
                                        // this guard skips; that dot stays at 3 until the scroll
                                        // settles and the settled branch widens it.
                                        if (position + 1 < indicatorViews
                                                .size()) {
                                            point = indicatorViews
                                                    .get(position + 1);
                                            params = (LinearLayout.LayoutParams) point
                                                    .getLayoutParams();
                                            params.width = (int) (AppConfig
                                                    .dipToPx(activity, 3) + AppConfig
                                                    .dipToPx(activity, 17) * positionOffset);
                                            point.setLayoutParams(params);
                                        }
                                        for (int i = 0; i < indicatorViews
                                                .size(); i++) {
                                            if (i != position
                                                    && i != (position + 1)) {
                                                point = indicatorViews.get(i);
                                                params = (LinearLayout.LayoutParams) point
                                                        .getLayoutParams();
                                                params.width = AppConfig
                                                        .dipToPx(activity, 3);
                                                point
                                                        .setLayoutParams(params);
                                            }
                                        }
                                    } else if (positionOffset
                                            - lastPageOffset < 0) {
                                        // A falling offset means dragging back toward this
                                        // position's page, so the following dot shrinks toward 3
                                        // as the offset drops and this page's dot grows toward 20.
                                        // At offset 0.75 the following dot is 20 − 17 × 0.25 =
                                        // 15.75 and this one 3 + 4.25 = 7.25, before the int cast.
                                        if (position + 1 < indicatorViews
                                                .size()) {
                                            View point = indicatorViews
                                                    .get(position + 1);
                                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) point
                                                    .getLayoutParams();
                                            params.width = (int) (AppConfig
                                                    .dipToPx(activity, 20) - AppConfig
                                                    .dipToPx(activity, 17) * (1 - positionOffset));
                                            point.setLayoutParams(params);
                                        }

                                        View point = indicatorViews
                                                .get(position);
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) point
                                                .getLayoutParams();
                                        params.width = (int) (AppConfig
                                                .dipToPx(activity, 3) + AppConfig
                                                .dipToPx(activity, 17) * (1 - positionOffset));
                                        point.setLayoutParams(params);

                                        for (int i = 0; i < indicatorViews
                                                .size(); i++) {
                                            if (i != position
                                                    && i != (position + 1)) {
                                                point = indicatorViews.get(i);
                                                params = (LinearLayout.LayoutParams) point
                                                        .getLayoutParams();
                                                params.width = AppConfig
                                                        .dipToPx(activity, 3);
                                                point
                                                        .setLayoutParams(params);
                                            }
                                        }
                                    }
                                }
                                // Equal offsets resize nothing, but the offset is still stored for
                                // the next comparison whenever the position has a dot.
                                lastPageOffset = positionOffset;
                            }
                        }
                    }

                    @Override
                    public void onPageSelected(int arg0) {
                    }

                });
        if (container != null)
            container.setVisibility(View.VISIBLE);
        // Autoplay runs only with two or more pages; otherwise it is stopped, which also covers a
        // re-render that drops to one page.
        if (pageViews.size() > 1) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    /**
     * Stores the views, turns on cycling and stop-on-touch, then renders the slide data. item must
     * be a SlideComponents.SlideData or the cast throws; a null item only wires the views.
     */
    public void bind(int position, ViewGroup container, MyAutoSwitchPager mAutoSwitchPager, LinearLayout indicatorParent, AdapterItem item) {
        SlideComponents.SlideData mSlideData = (SlideComponents.SlideData) item;
        this.container = container;
        this.viewPager = mAutoSwitchPager;
        this.indicatorParent = indicatorParent;
        viewPager.setCycle(true);
        viewPager.setStopScrollWhenTouch(true);
        if (mSlideData != null) {
            renderBanners(mSlideData.getHeight(), mSlideData.getBanners());
        }
    }

    /**
     * Wires the views at once, then loads the banners of position 0 for src and shows them; the
     * pager stays as it is when there are none. The flag is not read: nothing in the tree tells
     * what it chose.
     */
    public void attach(final ViewGroup container, final MyAutoSwitchPager pager, boolean flag, String src,
                       final LinearLayout indicator) {
        this.container = container;
        this.viewPager = pager;
        this.indicatorParent = indicator;
        BirthdayApi.getBanners(0, src, new ApiCallback<BannerResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, BannerResp result) {
                // The activity is checked too, since the response can arrive after the screen has
                // started closing.
                if (activity.isFinishing() || result == null || result.getBanners() == null
                        || result.getBanners().isEmpty()) {
                    return;
                }
                // SlideData is an inner class, so creating it needs a SlideComponents instance;
                // only its banner list is filled in here.
                SlideComponents.SlideData data = new SlideComponents().new SlideData();
                data.setBanners(result.getBanners());
                bind(0, container, pager, indicator, data);
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }
        });
    }

    /**
     * Both this and stopAutoScroll need bind or attach to have set the pager first; unlike
     * releaseTimer, they do not check for null.
     */
    public void startAutoScroll() {
        viewPager.startAutoPlay();
    }

    public void stopAutoScroll() {
        viewPager.stopAutoPlay();
    }
}
