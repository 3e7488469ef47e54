package shopitem;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.AdditionItem;
import com.telvito.birthdayplus.entity.CakeAccessoryResult;
import com.telvito.birthdayplus.entity.ShopEntity;

import app.cake.shop.ShopItem;

/**
 * Stepper for extra candles bought on top of the free ones (the accessory's freeCandle part). The
 * chosen number is kept in the accessory result's quantity, as on the order-addition screen; the
 * total is that number times the unit price. No view when the cake has no such part or it costs
 * nothing.
 */
public class AddOnItem extends ShopItem {
    private final ShopEntity shop;
    private View rootView;

    public AddOnItem(final ShopEntity entity, Activity activity, ChangeListener listener) {
        super(entity, activity, listener);
        this.shop = entity;
        final AdditionItem item = getItem();
        if (item == null || isZero(item.getPrice())) {
            return;
        }
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_shop_select_addon, null);
        TextView label = rootView.findViewById(R.id.tv_addon_label);
        TextView price = rootView.findViewById(R.id.tv_addon_price);
        final TextView count = rootView.findViewById(R.id.tv_addon_count);
        label.setText(item.getCount() > 0 ? "加购蜡烛（已赠" + item.getCount() + "支）" : "加购蜡烛");
        price.setText("¥" + formatPrice(item.getPrice()) + "/支");
        count.setText(String.valueOf(getSelected()));
        rootView.findViewById(R.id.iv_addon_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(Math.max(0, getSelected() - 1));
                count.setText(String.valueOf(getSelected()));
                notifyChanged();
            }
        });
        rootView.findViewById(R.id.iv_addon_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(getSelected() + 1);
                count.setText(String.valueOf(getSelected()));
                notifyChanged();
            }
        });
    }

    private AdditionItem getItem() {
        if (shop == null || shop.getAddition() == null) {
            return null;
        }
        return shop.getAddition().getFreeCandle();
    }

    private int getSelected() {
        CakeAccessoryResult result = shop.getAddition().getAccessoryResult();
        return result == null ? 0 : result.getQuantity();
    }

    private void setSelected(int number) {
        if (shop.getAddition().getAccessoryResult() == null) {
            shop.getAddition().setAccessoryResult(new CakeAccessoryResult());
        }
        shop.getAddition().getAccessoryResult().setQuantity(number);
    }

    public View getView() {
        return rootView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public double getTotal() {
        AdditionItem item = getItem();
        if (rootView == null || item == null) {
            return 0;
        }
        return getSelected() * item.getPrice();
    }
}
