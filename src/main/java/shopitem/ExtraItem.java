package shopitem;

import android.app.Activity;

import com.telvito.birthdayplus.entity.AdditionWithLengthItem;
import com.telvito.birthdayplus.entity.CakeAccessoryResult;
import com.telvito.birthdayplus.entity.ShopEntity;

/**
 * The custom text on the cake (the accessory's customText part). The result's duration is 1
 * when it is chosen and its description holds the text, as on the order-addition screen.
 */
public class ExtraItem extends TextOptionItem {

    public ExtraItem(ShopEntity entity, Activity activity, ChangeListener listener) {
        super(entity, activity, listener, "定制文字");
    }

    @Override
    AdditionWithLengthItem getItem() {
        if (shop == null || shop.getAddition() == null) {
            return null;
        }
        return shop.getAddition().getCustomText();
    }

    @Override
    boolean isChosen(CakeAccessoryResult result) {
        return result.getDuration() == 1;
    }

    @Override
    void setChosen(CakeAccessoryResult result, boolean chosen) {
        result.setDuration(chosen ? 1 : 0);
    }

    @Override
    String getText(CakeAccessoryResult result) {
        return result.getDescription();
    }

    @Override
    void setText(CakeAccessoryResult result, String text) {
        result.setDescription(text);
    }
}
