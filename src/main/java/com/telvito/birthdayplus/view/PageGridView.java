/*
 * Shows a list of GridItem cells as swipeable pages of grids with an optional row of page dots.
 * The constructor reads styled attributes, then inflates the pager and indicator container and
 * sizes the pager to fit one page of rows. setData slices the list into pages, gives each page a
 * GridView whose PageItemAdapter views its slice of the shared list, and hands the GridViews to
 * PagerPagesAdapter. It ends with setCurrentItem, which rebuilds the dots and installs the single
 * page-change listener that keeps currentPage in step. Item clicks reach the public listener as
 * indexes into the whole list.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvito.birthdayplus.R;

import java.util.ArrayList;
import java.util.List;

public class PageGridView extends FrameLayout {

    /** One cell: draws its own image and views; key() tells cells apart. */
    public interface GridItem {

        void loadImage(Context context, ImageView imageView);

        void bind(View convertView);

        String key();
    }

    /**
     * Page last reported by the page-change listener; it picks which dot to unhighlight and
     * offsets click positions.
     */
    private int currentPage = 0;

    /**
     * Kept so each rebuild can remove the previous listener before adding a new one, leaving one
     * of these listeners registered.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private View rootView;
    // viewPager
    private ViewPager viewPager;
    // viewPager中的每一个页面gridView
    private List pageViews;
    private LinearLayout indicatorLayout;
    private Context context;
    private LayoutInflater inflater;

    // 一页显示的个数
    private int itemsPerPage;
    // 数据
    private List<? extends GridItem> datas;
    // 页数
    private int pageCount;
    // 水平显示个数
    private int columnCount = 0;
    // 是否显示页码
    private boolean showIndicator;
    // 页码选中状态资源
    private int selectedIndicatorRes;
    // 页码未选中状态资源
    private int normalIndicatorRes;
    // 选项布局文件
    private int itemLayoutRes;
    // 位置
    private int gravity;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * -1 marks it as not set; then the four per-side paddings are used instead.
     */
    private int paddingAll;
    private int backgroundRes;
    private int backgroundColor;
    /**
     * Page requested through setCurrentItem; initIndicators highlights its dot, so it must be
     * below pageCount.
     */
    private int currentItem = 0;
    /**
     * Applied on all four sides of the pager and counted twice in its height.
     */
    private int padding;

    public PageGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults when an attribute is absent: 8 items per page in 4 columns, indicator shown,
     * gravity 1 (centered).
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PageGridView);
        itemsPerPage = a.getInteger(R.styleable.PageGridView_pageGridView_itemsPerPage, 8);
        columnCount = a.getInteger(R.styleable.PageGridView_pageGridView_columnCount, 4);
        showIndicator = a.getBoolean(R.styleable.PageGridView_pageGridView_showIndicator,
                true);
        selectedIndicatorRes = a.getResourceId(
                R.styleable.PageGridView_pageGridView_selectedIndicatorRes, 2131232830);
        normalIndicatorRes = a.getResourceId(
                R.styleable.PageGridView_pageGridView_normalIndicatorRes, 2131232829);
        itemLayoutRes = a.getResourceId(R.styleable.PageGridView_pageGridView_itemLayoutRes,
                2131493607);
        gravity = a.getInt(R.styleable.PageGridView_pageGridView_gravity, 1);
        paddingLeft = a.getDimensionPixelOffset(R.styleable.PageGridView_pageGridView_paddingLeft, 0);
        paddingRight = a.getDimensionPixelOffset(R.styleable.PageGridView_pageGridView_paddingRight, 0);
        paddingTop = a.getDimensionPixelOffset(R.styleable.PageGridView_pageGridView_paddingTop, 0);
        paddingBottom = a.getDimensionPixelOffset(R.styleable.PageGridView_pageGridView_paddingBottom, 0);
        paddingAll = a.getDimensionPixelOffset(R.styleable.PageGridView_pageGridView_paddingAll, -1);
        backgroundColor = a.getColor(R.styleable.PageGridView_pageGridView_backgroundColor, -0x1);
        backgroundRes = a.getResourceId(R.styleable.PageGridView_pageGridView_backgroundRes, android.R.color.white);
        padding = a.getDimensionPixelOffset(R.styleable.PageGridView_pageGridView_padding, 0);
        a.recycle();

    }

    /**
     * Must run after readAttributes, because it reads backgroundRes, padding, itemsPerPage,
     * columnCount, itemLayoutRes and the indicator settings.
     */
    private void initViews(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(2131494249, this, true);
        viewPager = (ViewPager) rootView.findViewById(R.id.page_grid_viewpager);
        viewPager.setBackgroundResource(backgroundRes);
        viewPager.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pager height fits one full page: 8 items in 4 columns give 2 rows, so with a 200 px item
        // height and padding 10 the pager is 2 * 200 + 20 = 420 px tall.
        int itemRow = (int) Math.ceil(itemsPerPage / (float) columnCount);
        // The item layout is inflated only to read the height declared on its root; that value is
        // used directly as a pixel height.
        View view = inflater.inflate(itemLayoutRes, this, false);
        int itemHeight = view.getLayoutParams().height;
        layoutParams.height = itemRow * itemHeight + padding * 2;
        viewPager.setLayoutParams(layoutParams);

        indicatorLayout = rootView
                .findViewById(R.id.pager_indicator_container);
        // Gravity 0, 1 and 2 map to left, center and right; any other value keeps the container's
        // inflated gravity.
        if (gravity == 0) {
            indicatorLayout.setGravity(Gravity.LEFT);
        } else if (gravity == 1) {
            indicatorLayout.setGravity(Gravity.CENTER);
        } else if (gravity == 2) {
            indicatorLayout.setGravity(Gravity.RIGHT);
        }
        if (paddingAll != -1) {
            indicatorLayout.setPadding(paddingAll, paddingAll, paddingAll, paddingAll);
        } else {
            indicatorLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        indicatorLayout.setBackgroundColor(backgroundColor);
    }

    public List<? extends GridItem> getDatas() {
        return datas;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Rebuilds one dot per page, all normal, then marks the dot at currentItem as selected; the
     * new listener moves the highlight from currentPage to the selected page and records it.
     */
    public void initIndicators() {
        if (indicatorLayout.getChildCount() > 0) {
            indicatorLayout.removeAllViews();
        }
        for (int i = 0; i < pageCount; i++) {
            // Dots are inflated without a parent and found again through getChildAt(i), which
            // matches because the container was emptied first.
            indicatorLayout.addView(inflater.inflate(2131493248, null));
            final ImageView imageView = (ImageView) indicatorLayout
                    .getChildAt(i).findViewById(R.id.icon_iv);
            imageView.setImageResource(normalIndicatorRes);
        }
        final ImageView imageView = (ImageView) indicatorLayout
                .getChildAt(currentItem).findViewById(R.id.icon_iv);
        imageView.setImageResource(selectedIndicatorRes);

        // Removing the previous listener first keeps old callbacks from touching the rebuilt dots.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager
                .addOnPageChangeListener(pageChangeListener = new PageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        final ImageView lastImageView = (ImageView) indicatorLayout
                                .getChildAt(currentPage).findViewById(
                                        R.id.icon_iv);
                        lastImageView.setImageResource(normalIndicatorRes);
                        final ImageView dotImageView = (ImageView) indicatorLayout
                                .getChildAt(position).findViewById(
                                        R.id.icon_iv);
                        dotImageView.setImageResource(selectedIndicatorRes);

                        currentPage = position;
                    }

                });
    }

    /**
     * Empty versions of all three callbacks, so the anonymous listeners override only
     * onPageSelected.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

        }

    }

    /**
     * Moves the pager, then either rebuilds the dots, when they are shown and there is more than
     * one page, or clears them and installs a listener that only tracks currentPage, so click
     * offsets stay correct without dots.
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        viewPager.setCurrentItem(item);
        if (showIndicator && pageCount > 1) {
            initIndicators();
        } else {
            if (indicatorLayout.getChildCount() > 0) {
                indicatorLayout.removeAllViews();
            }
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener = new PageChangeListener() {
                @Override
                public void onPageSelected(int position) {

                    currentPage = position;

                }
            });
        }


    }

    /**
     * Rebuilds every page from scratch; the list reference is stored and passed to every page
     * adapter.
     */
    public void setData(List<? extends GridItem> datas) {
        this.datas = datas;

        pageViews = new ArrayList<>();
        // Page count rounds up: 19 items at 8 per page give 3 pages holding 8, 8 and 3; an empty
        // list gives 0 pages.
        pageCount = (int) Math.ceil(datas.size() * 1.0 / itemsPerPage);

        currentPage = 0;

        for (int i = 0; i < pageCount; i++) {
            final GridView pageGridView = new GridView(context);
            pageGridView.setNumColumns(columnCount);
            pageGridView.setOverScrollMode(OVER_SCROLL_NEVER);
            final int pageIndex = i;
            PageItemAdapter adapter = new PageItemAdapter(context, this.datas, pageIndex, itemsPerPage);
            pageGridView.setAdapter(adapter);
            pageViews.add(pageGridView);
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Adapters report page-local positions; adding currentPage * itemsPerPage
                    // turns them into list indexes, so position 3 on page 2 with 8 per page
                    // becomes 19.
                    position += currentPage * itemsPerPage;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        viewPager.setAdapter(new PagerPagesAdapter(pageViews));

        // Reapplies the kept page, limited to the new last page, so the dots are rebuilt for the
        // new pageCount.
        setCurrentItem(Math.min(currentItem, Math.max(pageCount - 1, 0)));
    }

    /**
     * Receives list indexes, not page-local positions; while null, clicks are ignored.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public PageGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Views one page of the shared list: position p on page k maps to list index k * pageSize + p.
     */
    class PageItemAdapter<T extends GridItem> extends BaseAdapter {

        private int pageIndex;
        private int pageSize;
        private List<T> items;
        private LayoutInflater inflater;
        private OnItemClickListener itemClickListener;

        public PageItemAdapter(Context context, List<T> items, int pageIndex, int pageSize) {
            inflater = LayoutInflater.from(context);
            this.items = items;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        public void setItemClickListener(OnItemClickListener clcikListener) {
            itemClickListener = clcikListener;
        }

        @Override
        public int getCount() {

            // Only the last page can be short: with 19 items and 8 per page, page 2 has 19 - 16 =
            // 3 cells, while pages 0 and 1 have 8.
            if (items.size() <= (pageIndex + 1) * pageSize) {
                return items.size() - pageIndex * pageSize;
            } else {
                return pageSize;
            }

        }

        @Override
        public Object getItem(int position) {
            return items.get(position + pageIndex * pageSize);
        }

        @Override
        public long getItemId(int position) {
            return position + pageIndex * pageSize;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // The GridView hands back recycled views, so the holder stored as the tag saves
            // repeated lookups.
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(itemLayoutRes, viewGroup, false);
                holder = new ViewHolder();
                holder.itemView = view;
                holder.iconView = view.findViewById(R.id.dash_item_icon);
                holder.titleView = view.findViewById(R.id.dash_item_title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final int pos = position + pageIndex * pageSize;
            // The icon view is optional in the item layout. bind runs either way.
            if (holder.iconView != null) {
                // The outer view's context is passed, since the adapter keeps only an inflater.
                items.get(pos).loadImage(context, holder.iconView);
            }
            items.get(pos).bind(holder.itemView);
            // A fresh click listener is set on each bind so a recycled view reports its current
            // position; it passes the page-local position, which the listener from setData
            // offsets.
            holder.itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            return view;
        }

        class ViewHolder {
            public View itemView;
            public TextView titleView;
            public ImageView iconView;
        }

    }

    /**
     * Serves the prebuilt GridViews: each page object is its own view, added on instantiate,
     * removed on destroy and matched by identity, so pages are kept and reused rather than
     * rebuilt.
     */
    class PagerPagesAdapter extends PagerAdapter {

        private List<View> pages;

        public PagerPagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            if (pages == null) {
                return 0;
            }
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

    }
}
