/*
 * Renders a paged grid of master services inside a module. It shows a header with the icon and
 * subtitle from the config, a ViewPager whose pages are four-column GridViews of up to
 * item_grid_num services each, and a row of page indicators. setData stores the
 * MasterServiceModuleBean's services and config and asks the module to refresh. bindHolder then
 * builds fresh pages through cusSize, installs them in a new ViewPagerAdapter and redraws the
 * indicators on each page change. Tapping a service opens the URI held in its icon field.
 */
package com.telvito.birthdayplus.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.api.CommonArrayResp;
import com.telvito.birthdayplus.entity.MasterServicesBean;
import com.telvito.birthdayplus.entity.MovementConfigEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import bean.MasterServiceModuleBean;

import java.util.ArrayList;
import java.util.List;

public class MasterModule extends BaseMovementModule {
    private CommonArrayResp<MasterServicesBean> commonArrayResp;
    /**
     * Services per page; with four columns, a full page holds two rows.
     */
    private int item_grid_num = 8;
    /**
     * Page count from the last cusSize run, also read by refreshIndicator to decide how many
     * indicator bars to draw.
     */
    private int pageSize = 0;
    /**
     * Pages built by cusSize; it is cleared at the start of each bind so pages from an earlier
     * bind are not kept.
     */
    private List<GridView> gridList = new ArrayList<>();
    private ViewPagerAdapter mAdapter;
    private MovementConfigEntity movementConfigEntity;
    private MasterServiceModuleBean masterServiceModuleBean;

    /**
     * Each call returns a new instance, so every caller gets separate page and data state.
     */
    public static MasterModule getInstance(){
        return new MasterModule();
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        final Holder holderChild = (Holder) holder;
        mAdapter = new ViewPagerAdapter();
        if (null != movementConfigEntity) {
            if (!TextUtils.isEmpty(movementConfigEntity.getIcon())) {
                ((RequestBuilder)((RequestBuilder)Glide.with(activity).load(movementConfigEntity.getIcon()).dontAnimate()).centerCrop()).into(holderChild.mivIcon);
            }
            if (!TextUtils.isEmpty(movementConfigEntity.getSubtitle())) {
                holderChild.mtvText.setText(movementConfigEntity.getSubtitle());
            }
        }
        gridList.clear();
        // Must run after mAdapter is created and gridList is cleared, because it fills gridList
        // and hands it to mAdapter.
        cusSize();
        holderChild.viewPager.setAdapter(this.mAdapter);
        mAdapter.notifyDataSetChanged();
        refreshIndicator(holderChild, 0);
        // Earlier listeners are cleared before a new one is added, so a rebound holder calls
        // refreshIndicator once per page change.
        holderChild.viewPager.clearOnPageChangeListeners();
        holderChild.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) { }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                refreshIndicator(holderChild, position);
            }
        });
    }

    private class Holder extends BaseViewHolder {
        private LinearLayout llbar;
        private TextView mtvText;
        private ImageView mivIcon;
        private LinearLayout llIndicator;
        private ViewPager viewPager;

        /**
         * Binds the pager, the indicator row and the header views from
         * item_movement_hepler_view_pager.
         */
        public Holder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.child_viewpager);
            llIndicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
            llbar = (LinearLayout) view.findViewById(R.id.ll_bar);
            mtvText = (TextView) view.findViewById(R.id.tv_text);
            mivIcon = (ImageView) view.findViewById(R.id.icon);
        }
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        // Inflated without a parent, so the root's XML layout parameters are not applied by the
        // inflater.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_movement_hepler_view_pager, null);
        return new Holder(view);
    }

    @Override
    public void setData(Object obj) {
        if (obj != null && obj instanceof MasterServiceModuleBean) {
            masterServiceModuleBean = (MasterServiceModuleBean) obj;
            commonArrayResp = masterServiceModuleBean.getServices();
            movementConfigEntity = masterServiceModuleBean.getConfig();
            notifyDataSetChanged();
        }
    }

    /**
     * Serves the GridView pages directly as page objects, so each page's view is the object
     * returned by instantiateItem.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private List<GridView> gridList = new ArrayList<>();

        ViewPagerAdapter() {}

        /**
         * Replaces the adapter's pages with a copy of the given list's references and tells the
         * ViewPager to re-query the count.
         */
        void add(List<GridView> gridList) {
            if (this.gridList.size() > 0) {
                this.gridList.clear();
            }
            this.gridList.addAll(gridList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.gridList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // Adds the prebuilt grid for page i to the pager; destroyItem removes it again, and
            // the same GridView is reused if the page comes back.
            viewGroup.addView(this.gridList.get(i));
            return this.gridList.get(i);
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object object) {
            viewGroup.removeView((View) object);
        }
    }

    private class GridViewAdapter extends BaseAdapter {
        private List<MasterServicesBean> dataList = new ArrayList<>();

        /**
         * Takes the half-open slice [curPage * item_grid_num, that + item_grid_num) clipped to the
         * list size. With 17 services, page 2 starts at 16 and ends at 24 but takes only index 16.
         * The slice is read once here, so later data changes need a new bind.
         */
        GridViewAdapter(int curPage) {
            int startPos = curPage * item_grid_num;
            int endPos = startPos + item_grid_num;
            if (commonArrayResp != null && commonArrayResp.getList() != null) {
                while (startPos < commonArrayResp.getList().size() && startPos < endPos) {
                    dataList.add(commonArrayResp.getList().get(startPos));
                    startPos++;
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A fresh row is inflated only when there is no recycled view. Its holder is kept in
            // the tag, and its height is fixed at 80 dp.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_movement_helper, parent, false);
                viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.iv_dot = (ImageView) convertView.findViewById(R.id.iv_dot);
                convertView.setTag(viewHolder);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                layoutParams.height = BirthdayUtils.dipToPx(activity, 80.0f);
                convertView.setLayoutParams(layoutParams);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ((ViewGroup.MarginLayoutParams) viewHolder.iv_img.getLayoutParams()).setMargins(0, 0, 0, BirthdayUtils.dipToPx(activity, 5.0f));
            ((ViewGroup.MarginLayoutParams) viewHolder.iv_img.getLayoutParams()).setMargins(BirthdayUtils.dipToPx(activity, -10.0f), 0, 0, BirthdayUtils.dipToPx(activity, -10.0f));
            if (!(dataList == null || dataList.get(position) == null)) {
                if (!TextUtils.isEmpty(dataList.get(position).getDescription())) {
                    // The description field is loaded as an image source; an empty one leaves the
                    // recycled image unchanged.
                    Glide.with(activity).load(dataList.get(position).getDescription()).dontAnimate().into(viewHolder.iv_img);
                }
                if (!TextUtils.isEmpty(dataList.get(position).getName())) {
                    viewHolder.tv_text.setText(dataList.get(position).getName());
                }
                // The dot is visible only when price is exactly 1, and both branches set it
                // because rows are recycled.
                if (dataList.get(position).getPrice() == 1) {
                    viewHolder.iv_dot.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_dot.setVisibility(View.GONE);
                }

                // The click listener is attached only when the icon is non-empty, and cleared
                // otherwise so a recycled convertView does not keep one from an earlier position.
                if (!TextUtils.isEmpty(dataList.get(position).getIcon())) {
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The icon value is read again from the list at click time and handed
                            // to BirthdayUtils.openUri.
                            BirthdayUtils.openUri(activity, dataList.get(position).getIcon());
                        }
                    });
                } else {
                    convertView.setOnClickListener(null);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the three child views of a grid cell so getView finds them through the row's tag.
     */
    private class ViewHolder {
        private ImageView iv_dot;
        private ImageView iv_img;
        private TextView tv_text;
    }

    // 每页 item_grid_num 个，按页建立网格
    private void cusSize() {
        if(commonArrayResp != null && commonArrayResp.getList() != null){
            // Rounds the page count up: 17 services give 17 / 8 = 2 with remainder 1, so 3 pages,
            // while 16 give exactly 2. When the list is null, pageSize keeps its previous value.
            pageSize = commonArrayResp.getList().size() % item_grid_num == 0 ? commonArrayResp.getList().size() / item_grid_num : (commonArrayResp.getList().size() / item_grid_num) + 1;
            for (int i = 0; i < pageSize; i++) {
                GridView appPage = new GridView(activity);
                GridViewAdapter adapter = new GridViewAdapter(i);
                // Four columns with item_grid_num of 8 lay each page out as two rows of four.
                appPage.setNumColumns(4);
                appPage.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                gridList.add(appPage);
            }

        }
        // Runs even when no pages were built, so the pager then gets an empty page list.
        mAdapter.add(gridList);
    }

    /**
     * Redraws all pageSize bars from scratch. With 3 pages and currentPage 1, the bars are 9, 26
     * and 9 dp wide, each 3 dp high with 6 dp of right padding for spacing.
     */
    private void refreshIndicator(Holder holderChild, int currentPage) {
        holderChild.llIndicator.removeAllViews();
        for (int i = 0; i < pageSize; i++) {
            ImageView temp = new ImageView(activity);
            ViewGroup.MarginLayoutParams layoutParms = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 当前页的指示器更宽
            if (i == currentPage) {
                layoutParms.width = BirthdayUtils.dipToPx(activity, 26.0f);
                temp.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                layoutParms.width = BirthdayUtils.dipToPx(activity, 9.0f);
            }
            layoutParms.height = BirthdayUtils.dipToPx(activity, 3.0f);
            temp.setLayoutParams(layoutParms);
            temp.setPadding(0, 0, BirthdayUtils.dipToPx(activity, 6f), 0);
            temp.setImageResource(R.drawable.ic_master_indicator_selecter);
            holderChild.llIndicator.addView(temp);
        }
    }
}
