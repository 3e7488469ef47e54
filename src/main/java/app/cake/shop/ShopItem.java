/*
 * Base for shop rows: holds the entity, activity and change listener, and gives subclasses price
 * formatting, a near-zero test and a change signal.
 */
package app.cake.shop;

import android.app.Activity;

import com.telvito.birthdayplus.entity.ShopEntity;

import java.text.DecimalFormat;

public abstract class ShopItem {
    public interface ChangeListener {
        void onChanged();
    }

    Activity activity;
    ShopEntity entity;
    ChangeListener listener;

    public ShopItem(ShopEntity entity, Activity activity, ChangeListener listener) {
        this.entity = entity;
        this.activity = activity;
        this.listener = listener;
    }

    abstract public boolean isSelectable();

    abstract public double getTotal();

    public String formatPrice(double price) {
        // Always two decimals, so 5 becomes "5.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    public boolean isZero(double number) {
        // True for any value below 1e-8.
        return number - 0 < 1e-8;
    }

    public void notifyChanged() {
        // With no listener a change is simply not reported.
        if (listener != null) {
            listener.onChanged();
        }
    }
}
