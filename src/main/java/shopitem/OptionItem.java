package shopitem;

import android.app.Activity;

import com.telvito.birthdayplus.entity.AdditionWithLengthItem;
import com.telvito.birthdayplus.entity.CakeAccessoryResult;
import com.telvito.birthdayplus.entity.ShopEntity;

/**
 * The message plate (the accessory's customLetter part). As on the order-addition screen, the
 * result's score is 1 when it is chosen and its title holds the text.
 */
public class OptionItem extends TextOptionItem {

    public OptionItem(ShopEntity entity, Activity activity, ChangeListener listener) {
        super(entity, activity, listener, "留言牌");
    }

    @Override
    AdditionWithLengthItem getItem() {
        if (shop == null || shop.getAddition() == null) {
            return null;
        }
        return shop.getAddition().getCustomLetter();
    }

    @Override
    boolean isChosen(CakeAccessoryResult result) {
        return result.getScore() == 1;
    }

    @Override
    void setChosen(CakeAccessoryResult result, boolean chosen) {
        result.setScore(chosen ? 1 : 0);
    }

    @Override
    String getText(CakeAccessoryResult result) {
        return result.getTitle();
    }

    @Override
    void setText(CakeAccessoryResult result, String text) {
        result.setTitle(text);
    }
}
