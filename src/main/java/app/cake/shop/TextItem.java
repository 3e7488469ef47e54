/*
 * Shows the entity's note as grey text on a light grey padded background; nothing is built for a
 * blank note, and the row adds nothing to the total.
 */
package app.cake.shop;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

public class TextItem extends ShopItem {

    TextView noteView;

    public TextItem(ShopEntity entity, Activity activity, ChangeListener listener) {
        super(entity, activity, listener);

        // Returning early keeps noteView null, so getView returns null.
        if (entity == null || entity.getAddition() == null || !StringUtils.isNotBlank(entity.getAddition().getNote())) {
            return;
        }

        noteView = new TextView(activity);
        noteView.setText(entity.getAddition().getNote());
        noteView.setTextColor(activity.getResources().getColor(R.color.grey));
        // Fifteen dp are converted to pixels for the screen's density and applied as padding on
        // all sides.
        int padding = BirthdayUtils.dipToPx(activity, 15.0f);
        noteView.setBackgroundColor(Color.parseColor("#f1f1f1"));
        noteView.setPadding(padding, padding, padding, padding);

    }

    public View getView() {
        return noteView;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public double getTotal() {
        // A note never has a price.
        return 0;
    }
}
