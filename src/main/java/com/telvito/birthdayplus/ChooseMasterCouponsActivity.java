/*
 * Shows the coupons held in the CouponResp passed as the "coupon" extra, lets the user pick at
 * most one or none, and returns the same modified CouponResp as the result. The selection state
 * lives on the CouponItem objects and on the CouponResp enabled flag. Both the row click listener
 * and the header control change that state, and the adapter only renders it. The close and confirm
 * buttons reach close and doOver through the generated view binding. Choosing "no coupon" in the
 * header also returns at once through clearSelection.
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

import com.telvito.birthdayplus.api.parser.CouponResp;
import com.telvito.birthdayplus.entity.CouponItem;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

public class ChooseMasterCouponsActivity extends BaseActivity {
    /**
     * Holds the shared selection state. Each item's selected flag and the enabled flag are written
     * here and sent back as a whole in doOver.
     */
    private CouponResp coupon;
    private CouponAdapter adapter;
    /**
     * Header image for "no coupon". It shows green_checked, the same drawable a selected row uses,
     * when coupon.isEnabled() is false.
     */
    private ImageView selectImage;


    /**
     * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED and the
     * coupon is not returned.
     */
    @OnClick
    public void close() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick
    public void doOver() {
        Intent intent = new Intent();
        intent.putExtra("coupon", coupon);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before the content view is set, because the platform rejects window features
        // requested later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_master_coupon);
        ButterKnife.bind(this);
        coupon = (CouponResp) getIntent().getSerializableExtra("coupon");
        // A missing extra ends the screen before the adapter is built. This matters because the
        // CouponAdapter constructor dereferences coupon.
        if (coupon == null) {
            finish();
            return;
        }
        ListView listView = findViewById(R.id.lv_coupons);
        View header = getLayoutInflater().inflate(R.layout.header_coupon, null);
        selectImage = header.findViewById(R.id.chb_coupon_using);
        selectImage.setBackgroundResource(coupon.isEnabled() ? R.drawable.img_checked : R.drawable.green_checked);
        // The header is added before setAdapter, so it is in place when the list first binds its
        // adapter.
        listView.addHeaderView(header);
        header.findViewById(R.id.chb_coupon_using).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearSelection already notifies the adapter and calls doOver, so this tap always
                // ends the screen with the coupon disabled.
                adapter.clearSelection();
                adapter.notifyDataSetChanged();
            }
        });

        // The header listener above reads the adapter field only when tapped, and by then this
        // line has assigned it.
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);

    }


    class CouponAdapter extends BaseAdapter {
        private ArrayList<CouponItem> coupons = new ArrayList<>();

        CouponAdapter() {
            // Uses the CouponResp's own list, the same one the click listener and clearSelection
            // walk through, so their changes show on the next redraw.
            coupons = coupon.getCoupons();
        }

        public void clearSelection() {
            coupon.setEnabled(false);
            for (CouponItem item : coupon.getCoupons()) {
                item.setSelected(false);
            }
            selectImage.setBackgroundResource(R.drawable.green_checked);
            notifyDataSetChanged();
            doOver();
        }

        /**
         * Drops a zero fraction. For example, 12.0 gives p = 12, which equals price, so the result
         * is "12", while 12.5 gives p = 12, which does not, so the result is "12.5".
         */
        public String formatPrice(double price) {
            int p = (int) price;
            if (p == price) {
                return "" + p;
            } else {
                return "" + price;
            }
        }

        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int i) {
            return coupons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CouponViewHolder viewHolder;
            View convertView = view;
            if (view == null) {
                viewHolder = new CouponViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_coupon, null);
                viewHolder.price = convertView.findViewById(R.id.coupon_price);
                viewHolder.name = convertView.findViewById(R.id.tv_coupon_name);
                viewHolder.info = convertView.findViewById(butterknife.R.id.info);
                viewHolder.badge = convertView.findViewById(R.id.track_mark);
                viewHolder.itemContainer = convertView.findViewById(R.id.layout_coupon_item_container);
                viewHolder.amountLabel = convertView.findViewById(R.id.coupon_mount_label);
                viewHolder.time = convertView.findViewById(butterknife.R.id.time);
                LinearLayout container = convertView.findViewById(R.id.layout_coupon_single_container);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CouponViewHolder) convertView.getTag();
            }
            CouponItem item = coupons.get(i);
            viewHolder.info.setVisibility(StringUtils.isEmpty(item.getInfo()) ? View.GONE : View.VISIBLE);
            viewHolder.info.setText(item.getInfo());
            viewHolder.name.setText(item.getName());
            // the price is stored in cents
            viewHolder.price.setText(formatPrice(item.getPrice() / 100.0));
            viewHolder.badge.setBackgroundResource(item.isSelected() ? R.drawable.green_checked : R.drawable.img_checked);
            viewHolder.time.setText(item.getStartTime() + "~" + item.getEndTime());
            // Here "selected" means the coupon is not disabled. Disabled coupons are drawn grey
            // with the badge hidden, and their clicks are ignored.
            boolean selected = !item.isDisabled();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.itemContainer.getLayoutParams();
            // Only the last row gets an 80 dp bottom margin. Every other row resets it to 0,
            // because a recycled view may still carry the margin from an earlier last position.
            if (i == coupons.size() - 1) {
                lp.bottomMargin = BirthdayUtils.dip2px(getApplicationContext(), 80.0f);
            } else {
                lp.bottomMargin = 0;
            }
            viewHolder.itemContainer.setBackgroundResource(selected ? R.drawable.selected_coupon : R.drawable.unselected_coupon);
            viewHolder.amountLabel.setTextColor(selected ? Color.parseColor("#cc9e3d") : Color.parseColor("#999999"));
            viewHolder.price.setTextColor(selected ? Color.parseColor("#cc9e3d") : Color.parseColor("#999999"));
            viewHolder.name.setTextColor(selected ? Color.parseColor("#cc9e3d") : Color.parseColor("#999999"));
            viewHolder.badge.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            // A new listener is attached on every bind, because a recycled row must point at the
            // item it now shows.
            viewHolder.itemContainer.setOnClickListener(new CouponItemClickListener(item));
            return convertView;
        }

        class CouponItemClickListener implements View.OnClickListener {
            private CouponItem couponItem;

            public CouponItemClickListener(CouponItem item) {
                this.couponItem = item;
            }

            @Override
            public void onClick(View v) {
                if (couponItem.isDisabled()) return;
                // Keeps at most one coupon selected. For example, if A is selected and B is
                // tapped, B flips to selected and A is cleared. Tapping B again flips B off and
                // leaves nothing selected.
                for (CouponItem item : coupon.getCoupons()) {
                    if (couponItem.getCouponId() == item.getCouponId()) {
                        couponItem.setSelected(!couponItem.isSelected());
                    } else {
                        item.setSelected(false);
                    }
                }
                // The enabled flag and the header image follow whether the tapped coupon ended up
                // selected.
                if (couponItem.isSelected()) {
                    coupon.setEnabled(true);
                    selectImage.setBackgroundResource(R.drawable.img_checked);
                } else {
                    coupon.setEnabled(false);
                    selectImage.setBackgroundResource(R.drawable.green_checked);
                }
                adapter.notifyDataSetChanged();
            }
        }

        class CouponViewHolder {
            LinearLayout itemContainer;
            TextView price;
            TextView name;
            TextView info;
            ImageView badge;
            TextView amountLabel;
            TextView time;
        }
    }

}
