package shopitem;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.AdditionWithLengthItem;
import com.telvito.birthdayplus.entity.CakeAccessoryResult;
import com.telvito.birthdayplus.entity.ShopEntity;

import app.cake.shop.ShopItem;

/**
 * A row for a text written on the cake: included free (count set, no price) it is just an input;
 * otherwise a check box adds it at its price and shows the input. Subclasses say which part of
 * the accessory it is and where the result keeps the choice and the text.
 */
abstract class TextOptionItem extends ShopItem {
    final ShopEntity shop;
    private View rootView;

    TextOptionItem(ShopEntity entity, Activity activity, ChangeListener listener, String title) {
        super(entity, activity, listener);
        this.shop = entity;
        final AdditionWithLengthItem item = getItem();
        if (item == null || (item.getCount() == 0 && isZero(item.getPrice()))) {
            return;
        }
        rootView = activity.getLayoutInflater().inflate(R.layout.layout_shop_select_text_option, null);
        ((TextView) rootView.findViewById(R.id.tv_option_title)).setText(title);
        TextView price = rootView.findViewById(R.id.tv_option_price);
        CheckBox check = rootView.findViewById(R.id.cb_option);
        final EditText edit = rootView.findViewById(R.id.et_option);
        if (item.getLength() > 0) {
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getLength())});
            edit.setHint(String.format("%d字以内", item.getLength()));
        }
        CakeAccessoryResult saved = shop.getAddition().getAccessoryResult();
        if (saved != null && getText(saved) != null) {
            edit.setText(getText(saved));
        }
        if (isFree(item)) {
            price.setText("免费");
            check.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);
        } else {
            price.setText("¥" + formatPrice(item.getPrice()));
            boolean chosen = saved != null && isChosen(saved);
            check.setChecked(chosen);
            edit.setVisibility(chosen ? View.VISIBLE : View.GONE);
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setChosen(result(), isChecked);
                    edit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    notifyChanged();
                }
            });
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setText(result(), s.toString());
            }
        });
    }

    abstract AdditionWithLengthItem getItem();

    abstract boolean isChosen(CakeAccessoryResult result);

    abstract void setChosen(CakeAccessoryResult result, boolean chosen);

    abstract String getText(CakeAccessoryResult result);

    abstract void setText(CakeAccessoryResult result, String text);

    private boolean isFree(AdditionWithLengthItem item) {
        return item.getCount() != 0 && isZero(item.getPrice());
    }

    private CakeAccessoryResult result() {
        if (shop.getAddition().getAccessoryResult() == null) {
            shop.getAddition().setAccessoryResult(new CakeAccessoryResult());
        }
        return shop.getAddition().getAccessoryResult();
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
        AdditionWithLengthItem item = getItem();
        if (rootView == null || item == null || isFree(item)) {
            return 0;
        }
        CakeAccessoryResult saved = shop.getAddition().getAccessoryResult();
        return saved != null && isChosen(saved) ? item.getPrice() : 0;
    }
}
