/*
 * Lets the user pick coupons from a server-loaded list and returns the picks to the caller.
 * onCreate reads the SKUs, city id and already-selected coupons from the launching intent, joins
 * the selected ids into a comma list and requests coupons with it. Each tap on an enabled coupon
 * toggles it in the shared selectedCoupons list and requests the list again with the new ids, and
 * showCoupons re-marks the fresh items from that list. doOver hands the selection and the count of
 * enabled coupons back through setResult; the header icon clears every selection, reloads and then
 * finishes.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.CouponResp;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;

import callback.ApiCallback;

import java.util.ArrayList;

public class ChooseCouponsActivity extends BaseActivity {

    /**
     * SKU string from the "skus" extra, passed unchanged to every coupon request.
     */
    String skus;

    CouponAdapter adapter;
    /**
     * Shared selection: the click listener adds and removes entries, showCoupons reads it to mark
     * items, and doOver returns it. onCreate replaces it with the "selected" extra, so it can be
     * null until the first tap recreates it.
     */
    ArrayList<CouponItem> selectedCoupons = new ArrayList<>();
    ImageView selectIcon;
    /**
     * City id from the "cityId" extra, 0 when absent.
     */
    private int cityId;

    /**
     * Plain reload that keeps the screen open; used after a single coupon is toggled.
     */
    private void loadCoupons(String ids) {
        requestCoupons(false, ids);
    }

    /**
     * overAfterLoad makes a successful, non-empty load finish the screen through doOver. The fixed
     * arguments 0, 100 and -1 are passed as given; ids is the comma-joined id list, empty when
     * nothing is selected.
     */
    private void requestCoupons(final boolean overAfterLoad, String ids) {
        BirthdayApi.getCouponList(cityId, skus, 0, 100, -1, ids, new ApiCallback<CouponResp>() {

            @Override
            public void onComplete(int code, CouponResp obj) {
                // The loading indicator ends on both completion and exception, pairing with
                // showLoading in onPreExecute.
                dismissLoading();
                // An empty or null coupon list only shows a toast: the adapter keeps its old
                // items, and doOver is skipped even when overAfterLoad is set.
                if (obj.getCoupons() == null || obj.getCoupons().size() == 0) {
                    showToast("没有优惠券可用");
                    return;
                }
                // The adapter must hold the new items before doOver runs, because doOver counts
                // enabled coupons from it.
                showCoupons(obj);
                if (overAfterLoad) {
                    doOver();
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onPreExecute() {
                showLoading();
            }
        });
    }

    private void showCoupons(CouponResp obj) {
        //标记选中状态
        if (selectedCoupons != null && selectedCoupons.size() != 0) {
            // Each fresh item is marked selected when any entry in selectedCoupons has the same
            // id; e.g. selected ids {3, 7} mark item 7 and unmark item 5. With an empty selection
            // the items keep the flags they arrived with.
            for (CouponItem item : obj.getCoupons()) {
                boolean isSelected = false;
                for (CouponItem selected : selectedCoupons) {
                    if (selected.getId() == item.getId()) {
                        isSelected = true;
                    }
                    // This is written on every inner pass, but isSelected never returns to false,
                    // so the last write is true exactly when some id matched.
                    item.setSelected(isSelected);
                }
            }
        }
        adapter.setItems(obj.getCoupons());
    }

    /**
     * Leaves without calling setResult, so the caller receives no data.
     */
    @OnClick
    public void close() {
        finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    @OnClick
    public void doOver() {
        Intent intent = new Intent();
        // The list travels as a Serializable extra and is null when nothing was preselected and
        // nothing was tapped. "count" is the number of non-disabled coupons in the current list,
        // not the number selected.
        intent.putExtra("data", selectedCoupons);
        intent.putExtra("count", adapter.countAvailable());
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, and Android throws if it does
        // not.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_coupon);
        ButterKnife.bind(this);
        ListView lv = (ListView) findViewById(R.id.coups);
        // The header carries the clear-selection icon and is added before setAdapter, which older
        // ListView versions require.
        View header = getLayoutInflater().inflate(R.layout.coupon_header, null);
        selectIcon = header.findViewById(R.id.check_icon);
        lv.addHeaderView(header);
        header.findViewById(R.id.check_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing. Otherwise clearSelection empties the
                // selection and reloads with the finish flag set, so a non-empty load ends in
                // doOver.
                if (selectedCoupons != null && selectedCoupons.size() != 0) {
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter = new CouponAdapter();
        lv.setAdapter(adapter);
        skus = getIntent().getStringExtra("skus");
        cityId = getIntent().getIntExtra("cityId", 0);
        // This replaces the empty list from the field initializer; if the extra is absent, the
        // field becomes null.
        selectedCoupons = (ArrayList<CouponItem>) getIntent().getSerializableExtra("selected");
        StringBuilder sb = new StringBuilder();
        String filterIds = "";
        if (selectedCoupons != null && selectedCoupons.size() != 0) {
            for (CouponItem item : selectedCoupons) {
                sb.append(item.getId() + ",");
            }
            // Drops the trailing comma, so ids 3 and 7 give "3,7". With no selection, filterIds
            // stays empty.
            filterIds = sb.substring(0, sb.length() - 1);
            // The header icon shows ic_coupon_select only while no coupon is selected; setItems
            // and the click listener keep the same rule.
            selectIcon.setBackgroundResource(R.drawable.ic_coupon_select_none);
        } else {
            selectIcon.setBackgroundResource(R.drawable.ic_coupon_select);
        }
        loadCoupons(filterIds);
    }

    class CouponAdapter extends BaseAdapter {

        private ArrayList<CouponItem> items = new ArrayList<>();

        /**
         * Joins the ids of items that are both selected and enabled, e.g. "3,7", or returns an
         * empty string when none qualify. A disabled item is left out even if it is flagged.
         */
        private String buildSelectedIds() {
            StringBuilder sb = new StringBuilder();
            for (CouponItem item : items) {
                if (item.isSelected() && !item.isDisabled()) {
                    sb.append(item.getId() + ",");
                }
            }
            if (sb.length() != 0) {
                return sb.substring(0, sb.length() - 1);
            }
            return "";
        }

        public void clearSelection() {
            for (CouponItem item : items) {
                item.setSelected(false);
            }
            // Needs a non-null list; the only caller first checks that the selection is non-empty.
            selectedCoupons.clear();
            selectIcon.setBackgroundResource(R.drawable.ic_coupon_select_none);
            notifyDataSetChanged();
            // Every item was unselected just above, so this sends an empty id list, and the true
            // flag makes a non-empty load end in doOver.
            requestCoupons(true, adapter.buildSelectedIds());
        }

        /**
         * Counts items whose isDisabled is false; e.g. five coupons with two disabled give 3.
         */
        public int countAvailable() {
            int availableCount = 0;
            for (CouponItem item : items) {
                new StringBuilder().append("isDisable:").append(item.isDisabled());
                if (item.isDisabled()) {
                    continue;
                }
                availableCount++;
            }
            return availableCount;
        }

        /**
         * Whole prices print without a decimal part: 20.0 gives "20", and 20.5 gives "20.5".
         */
        public String formatPrice(double price) {
            int w = (int) price;
            if (w == price) {
                return w + "";
            }
            return price + "";
        }

        /**
         * Keeps the passed list itself as backing data and redraws the header icon from
         * selectedCoupons before refreshing the rows.
         */
        public void setItems(ArrayList<CouponItem> items) {
            this.items = items;
            if (selectedCoupons != null && selectedCoupons.size() != 0) {
                selectIcon.setBackgroundResource(R.drawable.ic_coupon_select_none);
            } else {
                selectIcon.setBackgroundResource(R.drawable.ic_coupon_select);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // Rows are recycled through the ViewHolder kept in the view tag; a new row is inflated
            // only when no convertView is offered.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.coupon_item, null);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.info = view.findViewById(R.id.info);
                holder.checkIcon = view.findViewById(R.id.item_check);
                holder.container = view.findViewById(R.id.container);
                holder.badge = view.findViewById(R.id.badge);
                holder.time = view.findViewById(R.id.time);
                LinearLayout next_step = (LinearLayout) view.findViewById(R.id.next_step);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            CouponItem item = items.get(position);
            holder.info.setVisibility(StringUtils.isBlank(item.getInfo()) ? View.GONE : View.VISIBLE);
            holder.info.setText(item.getInfo());
            holder.name.setText(item.getName());
            holder.price.setText(formatPrice(item.getPrice()));
            holder.checkIcon.setBackgroundResource(item.isSelected() ? R.drawable.ic_coupon_select : R.drawable.ic_coupon_select_none);
            holder.time.setText(item.getStartDate() + "~" + item.getEndDate());
            boolean isCouponEnable = !item.isDisabled();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            // Only the last row gets an 80dp bottom margin. The else branch resets it because a
            // recycled row keeps the margin from its earlier position.
            if (position == items.size() - 1) {
                lp.bottomMargin = AppConfig.dipToPx(getApplicationContext(), 80.0F);
            } else {
                lp.bottomMargin = 0;
            }
            holder.container.setBackgroundResource(isCouponEnable ? R.drawable.coupon_bg : R.drawable.coupon_bg_disable);
            // Disabled coupons are drawn gray on the disabled background. Their check icon is made
            // INVISIBLE, so the row keeps its layout space.
            holder.badge.setTextColor(isCouponEnable ? Color.parseColor("#cc9e3d") : Color.parseColor("#999999"));
            holder.price.setTextColor(isCouponEnable ? Color.parseColor("#cc9e3d") : Color.parseColor("#999999"));
            holder.name.setTextColor(isCouponEnable ? Color.parseColor("#cc9e3d") : Color.parseColor("#999999"));
            holder.checkIcon.setVisibility(isCouponEnable ? View.VISIBLE : View.INVISIBLE);
            // A new listener is attached on each bind, since a recycled row may now show a
            // different coupon.
            holder.container.setOnClickListener(new CouponClickListener(item));
            return view;
        }

        class CouponClickListener implements View.OnClickListener {
            public CouponClickListener(CouponItem item) {
                this.coupon = item;
            }

            CouponItem coupon;

            @Override
            public void onClick(View v) {
                // Disabled coupons ignore taps.
                if (coupon.isDisabled()) {
                    return;
                }
                if (coupon.isSelected()) {
                    // Removal goes through List.remove(Object), so it matches entries by
                    // CouponItem.equals.
                    selectedCoupons.remove(coupon);
                } else {
                    if (selectedCoupons == null) {
                        selectedCoupons = new ArrayList<>();
                    }
                    selectedCoupons.add(coupon);
                }
                // The flag is flipped only after the list update, because the branch above reads
                // the old value.
                coupon.setSelected(!coupon.isSelected());
                notifyDataSetChanged();
                if (selectedCoupons != null && selectedCoupons.size() != 0) {
                    selectIcon.setBackgroundResource(R.drawable.ic_coupon_select_none);
                } else {
                    selectIcon.setBackgroundResource(R.drawable.ic_coupon_select);
                }
                // Reloads with the ids of enabled selected items; showCoupons then re-marks the
                // new items from selectedCoupons.
                loadCoupons(adapter.buildSelectedIds());
            }
        }

        class ViewHolder {
            LinearLayout container;
            TextView badge;
            TextView name;
            TextView price;
            TextView time;
            TextView info;
            ImageView checkIcon;
        }
    }
}
