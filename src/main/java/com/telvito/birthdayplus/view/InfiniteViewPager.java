/*
 * ViewPager that imitates endless paging: setData surrounds the source list with copies of its
 * last two and first two items, and when scrolling comes to rest on a copy the pager jumps,
 * without animation, to the matching real page. The page listener turns padded positions back into
 * source indices and passes them to the InfinitePageChangeListener through setSelected. The inner
 * adapter inflates each page from one layout, binds it as a MainItemEntity or a BannerEntity
 * according to the page type, and reuses views that destroyItem pools. Tapping a page opens its
 * link through an Intent.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.BannerEntity;
import com.telvito.birthdayplus.entity.MainItemEntity;
import com.telvito.birthdayplus.utils.AppConfig;

import java.util.ArrayList;
import java.util.LinkedList;

public class InfiniteViewPager extends ViewPager {
    // the source list padded with its last two items in front and its first two at the end
    private ArrayList items = new ArrayList();
    private InfinitePageChangeListener pageChangeListener;
    private BannerPagerAdapter adapter;
    private Context context;
    /**
     * Pages removed by destroyItem wait here until instantiateItem takes them again.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    private LinearLayout container;

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPageListener();
    }

    private void initPageListener() {
        OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A filled list has at least seven entries, so this only skips work before setData
                // has stored any data.
                if (items.size() <= 2) {
                    return;
                }
                // State 0 is SCROLL_STATE_IDLE, so the jump waits until a drag or fling has
                // settled. With n source items the padded list has n+4 entries: index 0 repeats
                // item n-2, index 1 item n-1, indices 2 to n+1 hold items 0 to n-1, and n+2 and
                // n+3 repeat items 0 and 1. For n=5 (size 9), resting on index 0 jumps to 5 and
                // reports 3; resting on index 8 jumps to 3 and reports 1.
                if (state == 0) {
                    // jump from a padding page to the matching real page
                    if (getCurrentItem() == 0) {
                        setCurrentItem(items.size() - 4, false);
                        setSelected(items.size() - 6);
                    } else if (getCurrentItem() == 1) {
                        setCurrentItem(items.size() - 3, false);
                        setSelected(items.size() - 5);
                    } else if (getCurrentItem() == (items.size() - 1)) {
                        setCurrentItem(3, false);
                        setSelected(1);
                    } else if (getCurrentItem() == (items.size() - 2)) {
                        setCurrentItem(2, false);
                        setSelected(0);
                    } else {
                        // On a real page the source index is two less than the padded position, so
                        // position 4 reports 2.
                        setSelected(getCurrentItem() - 2);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (container != null) {
                    container.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        };
        addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * The context is cast to Activity, so the view must be created with an Activity context; a
     * null context gives 0.
     */
    public int getScreenWidth() {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * The container is kept even when the data is rejected. Fewer than three items leaves the
     * previous list and adapter as they were; otherwise the padded list is rebuilt, the adapter is
     * reattached so every page is recreated, and position 2, the first real item, is shown.
     */
    public void setData(LinearLayout container, String type, ArrayList items) {
        this.container = container;
        if (items == null || items.size() < 3) {
            return;
        }
        if (adapter == null) {
            adapter = new BannerPagerAdapter();
        }
        // The padding reads indices size-2 and 1, which the three-item minimum keeps in range;
        // later changes to the caller's list do not reach this one.
        this.items.clear();
        this.items.add(items.get(items.size() - 2));
        this.items.add(items.get(items.size() - 1));
        this.items.addAll(items);
        this.items.add(items.get(0));
        this.items.add(items.get(1));
        adapter.setPageType(type);
        setAdapter(adapter);
        setCurrentItem(2);
    }

    /**
     * The whole container is hidden when both getBadge and getImageUrl are empty. Otherwise icon
     * and thumbnail load from getLinkUrl and getLabel, the two texts come from getBadge and
     * getImageUrl, and the divider shows only when both texts are present.
     */
    public void bindMainItem(ItemHolder holder, MainItemEntity items) {
        if (TextUtils.isEmpty(items.getBadge()) && TextUtils.isEmpty(items.getImageUrl())) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            loadImage(holder.icon, items.getLinkUrl());
            bindText(holder.subtitle, items.getBadge(), items.getColor());
            bindText(holder.description, items.getImageUrl(), items.getExtra());
            loadImage(holder.thumbnail, items.getLabel());
            if (TextUtils.isEmpty(items.getBadge()) || TextUtils.isEmpty(items.getImageUrl())) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty URL hides the view; otherwise it is shown and Glide loads into it with the stored
     * context.
     */
    public void loadImage(ImageView view, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            view.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageUrl).into(view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void bindText(TextView text, String msg, String color) {
        if (!TextUtils.isEmpty(msg)) {
            text.setVisibility(View.VISIBLE);
            text.setText(msg);
        } else {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * The Intent carries only the parsed URI; any exception, such as no activity that handles the
     * URI, is caught and shown as a long toast.
     */
    public void openUrl(String target) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(target));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "此版本无法处理此动作，请升级您的客户端", Toast.LENGTH_LONG).show();
        }
    }

    public void setInfinitePageChangeListener(InfinitePageChangeListener infinitePageChangeListener) {
        this.pageChangeListener = infinitePageChangeListener;
    }

    /**
     * Takes an int, so it overloads View.setSelected rather than replacing it; it forwards a
     * source index and does nothing without a listener.
     */
    public void setSelected(int currentItem) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(currentItem);
        }
    }

    public interface InfinitePageChangeListener {
        public void onPageSelected(int position);
    }

    class BannerPagerAdapter extends PagerAdapter {
        private String pageType;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, matched by identity in isViewFromObject.
            View view = createView(pollRecycledView(), position);
            container.addView(view, 0);
            return view;
        }

        /**
         * A recycled view brings its ItemHolder in its tag, so the child lookups run once per
         * inflated layout. Each item is cast to the class that matches the page type, so the list
         * passed to setData must hold that class.
         */
        public View createView(View convertView, int position) {
            ItemHolder itemHolder;
            if (convertView == null) {
                convertView = View.inflate(context, 2131494025, null);
                itemHolder = new ItemHolder(convertView);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            if ("strategyList_1".equals(pageType)) {
                final MainItemEntity mainItemEntity = (MainItemEntity) items.get(position);
                itemHolder.title.setVisibility(View.VISIBLE);
                itemHolder.container.setVisibility(View.VISIBLE);
                // The image URL is getTitle() with AppConfig.suffixW6 appended; the title text
                // comes from getIconUrl and is hidden when that is empty.
                Glide.with(context).load(mainItemEntity.getTitle() + AppConfig.suffixW6)
                        .placeholder(2131233015)
                        .into(itemHolder.image);
                if (!TextUtils.isEmpty(mainItemEntity.getIconUrl())) {
                    itemHolder.title.setVisibility(View.VISIBLE);
                    itemHolder.title.setText(mainItemEntity.getIconUrl());
                } else {
                    itemHolder.title.setVisibility(View.GONE);
                }
                bindMainItem(itemHolder, mainItemEntity);
                // A new listener is set on every bind, so a reused view opens the current item's
                // getSubtitle link.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(mainItemEntity.getSubtitle());
                    }
                });
            } else if ("slide_2".equals(pageType)) {
                final BannerEntity bannerEntity = (BannerEntity) items.get(position);
                itemHolder.title.setVisibility(View.GONE);
                itemHolder.container.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.image.getLayoutParams();
                // Only the 134dp height lasts, because the width is replaced below.
                params.width = AppConfig.dipToPx(context, 320);
                params.height = AppConfig.dipToPx(context, 134);
                itemHolder.image.setLayoutParams(params);
                Glide.with(context).load(bannerEntity.getUrl())
                        .placeholder(2131233015)
                        .into(itemHolder.image);
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(bannerEntity.getTarget());
                    }
                });
            }
            // Runs for every page type: screen width minus 42dp, e.g. 954px on a 1080px screen
            // where 42dp converts to 126px.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemHolder.image.getLayoutParams();
            params.width = getScreenWidth() - AppConfig.dipToPx(context, 42);
            itemHolder.image.setLayoutParams(params);
            return convertView;
        }

        /**
         * Takes the oldest pooled view, or returns null so createView inflates a new one.
         */
        public View pollRecycledView() {
            View result = null;

            if (recycledViews.size() > 0) {
                result = recycledViews.getFirst();
                recycledViews.removeFirst();
            }

            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            recycleView(view);
            container.removeView(view);
        }

        public void recycleView(View view) {

            // Once four views are pooled, further views are dropped; the contains check keeps one
            // view from being pooled twice and then handed to two pages.
            if (recycledViews.size() > 3) {
                return;
            }

            if (!recycledViews.contains(view)) {
                recycledViews.addLast(view);
            }
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }
    }

    /**
     * Child lookups for one inflated page, made once and kept in the page's tag.
     */
    class ItemHolder {
        ImageView image;
        TextView title;
        View divider;
        LinearLayout container;
        ImageView icon;
        TextView subtitle;
        ImageView thumbnail;
        TextView description;

        ItemHolder(View content) {
            image = content.findViewById(R.id.imageView_big);
            title = content.findViewById(R.id.tv_title);
            divider = content.findViewById(R.id.divider);
            container = content.findViewById(R.id.container);
            icon = content.findViewById(R.id.icon);
            subtitle = content.findViewById(R.id.subtitle);
            thumbnail = content.findViewById(R.id.thumbnail);
            description = content.findViewById(R.id.description);
        }
    }
}
