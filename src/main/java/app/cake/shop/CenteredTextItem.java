/*
 * Wraps the entity's label in a centered, padded text view with a tinted rounded background, an
 * informational row that adds nothing to the price.
 */
package app.cake.shop;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

/**
 * 居中显示的文字
 */
public class CenteredTextItem extends ShopItem {

    TextView labelView;

    public CenteredTextItem(ShopEntity entity, Activity activity, ChangeListener listener) {
        super(entity, activity, listener);

        // No view is built for a blank label, so getView then returns null.
        if (entity == null || entity.getAddition() == null || !StringUtils.isNotBlank(entity.getAddition().getLabel())) {
            return;
        }

        labelView = new TextView(activity);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(activity.getResources().getColor(R.color.textColorTertiary));
        labelView.setText(entity.getAddition().getLabel());
        labelView.setTextSize(12);
        labelView.setBackgroundResource(R.drawable.bg_ffefe8_5rad);

        // Five dp are converted to pixels for the screen's density and used as equal padding on
        // every side.
        int padding = BirthdayUtils.dipToPx(activity, 5.0f);
        labelView.setPadding(padding, padding, padding, padding);

    }

    public View getView() {
        return labelView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public double getTotal() {
        // Label only, so it never contributes to the total.
        return 0;
    }
}
