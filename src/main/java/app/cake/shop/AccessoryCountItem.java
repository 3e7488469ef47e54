/*
 * Builds a shop row for buying a counted number of accessory sets, with minus and plus buttons
 * that edit a count stored on the entity's accessory result and then notify the listener. getTotal
 * multiplies that count by the per-set price, and getView hands the row to the caller, or null
 * when the entity lacks an accessory or its price counts as zero.
 */
package app.cake.shop;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.CakeAccessoryResult;
import com.telvito.birthdayplus.entity.ShopEntity;

import org.litepal.R;

public class AccessoryCountItem extends ShopItem {
    View rootView;

    public AccessoryCountItem(final ShopEntity entity, Activity activity, ChangeListener listener) {
        super(entity, activity, listener);
        // Returning early leaves rootView null, so callers of getView must cope with a missing
        // row.
        if (entity == null || entity.getAddition() == null || entity.getAddition().getAccessory() == null) {
            return;
        }
        if (isZero(entity.getAddition().getAccessory().getPrice())) {
            return;
        }

        rootView = activity.getLayoutInflater().inflate(R.layout.layout_shop_select_accessory_count, null);
        TextView price = rootView.findViewById(R.id.tv_price);
        ImageView delete = rootView.findViewById(R.id.iv_delete);
        ImageView add = rootView.findViewById(R.id.add);
        final TextView count = rootView.findViewById(R.id.tv_count);

        // 元素加载
        price.setText("¥" + formatPrice(entity.getAddition().getAccessory().getPrice()) + "/套");
        if (entity.getAddition().getAccessoryResult() != null) {
            // The count is kept in the result's accessory type field; concatenating with an empty
            // string turns the int into text.
            count.setText(entity.getAddition().getAccessoryResult().getAccessoryType() + "");
        } else {
            count.setText("0");
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is created on the first tap, so both buttons work even when nothing
                // was chosen before.
                if (entity.getAddition().getAccessoryResult() == null) {
                    entity.getAddition().setAccessoryResult(new CakeAccessoryResult());
                }
                int tempCount = entity.getAddition().getAccessoryResult().getAccessoryType() - 1;
                // Clamps at zero so repeated minus taps never store a negative count.
                if (tempCount < 0) {
                    tempCount = 0;
                }
                entity.getAddition().getAccessoryResult().setAccessoryType(tempCount);
                count.setText(tempCount + "");
                notifyChanged();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity.getAddition().getAccessoryResult() == null) {
                    entity.getAddition().setAccessoryResult(new CakeAccessoryResult());
                }
                int tempCount = entity.getAddition().getAccessoryResult().getAccessoryType() + 1;
                entity.getAddition().getAccessoryResult().setAccessoryType(tempCount);
                count.setText(tempCount + "");
                notifyChanged();
            }
        });
    }

    @Override
    public double getTotal() {
        double sum = 0;
        try {
            // A count of 2 at a price of 12.5 gives 25.0; a null anywhere along the chain throws,
            // is swallowed, and leaves the total at 0.
            sum = entity.getAddition().getAccessoryResult().getAccessoryType() * entity.getAddition().getAccessory().getPrice();
        } catch (Exception e) {
        }
        return sum;
    }

    public View getView() {
        return rootView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
