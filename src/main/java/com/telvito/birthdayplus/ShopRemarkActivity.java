/*
 * Lets the user write a note for each ShopEntity passed in the "items" extra. It inflates one row
 * per item showing thumbnail, title, spec, count, price and a note field. Each keystroke writes
 * the text into that entity's extraInfo, so the confirm button just returns the same list as the
 * "items" result with RESULT_OK. Hint text is chosen per item's shopType from the optional
 * "shopHint" extra.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopHintEntity;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

/**
 * 商品留言
 */
public class ShopRemarkActivity extends BaseActivity {
    /**
     * Replaced by the "items" extra in onCreate. This same list is sent back on confirm.
     */
    ArrayList<ShopEntity> items = new ArrayList<>();
    private ShopHintEntity hint;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(2131297007)
    Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_remark);
        ButterKnife.bind(this);
        setTitleText("商品留言");
        hint = (ShopHintEntity) getIntent().getSerializableExtra("shopHint");
        items = (ArrayList<ShopEntity>) getIntent()
                .getSerializableExtra("items");

        // With no items there are no rows, and confirm returns that null or empty list.
        if (items == null || items.size() == 0) {
            showToast("程序员2B了");
            return;
        }

        addItemViews(items);
    }

    private void addItemViews(ArrayList<ShopEntity> items) {
        for (ShopEntity entity : items) {
            container.addView(createItemView(entity));
        }

    }

    private View createItemView(final ShopEntity entity) {
        LayoutInflater lif = getLayoutInflater();
        View view = lif.inflate(R.layout.item_shop_remark, null);
        ImageView thumb = view.findViewById(R.id.thumb);
        TextView title = view.findViewById(R.id.title);
        TextView spec = view.findViewById(R.id.spec);
        TextView số_lượng = view.findViewById(R.id.so_luong);
        final EditText remark = view.findViewById(R.id.remark);
        TextView price = view.findViewById(R.id.price);
        final TextView remarkLength = view.findViewById(R.id.remark_length);
        // The thumbnail URL comes from the entity's getBrand value.
        Glide.with(ShopRemarkActivity.this).load(entity.getBrand()).into(thumb);
        số_lượng.setText("x" + entity.getSoldCount());
        title.setText(entity.getTitle());
        spec.setText("规格：" + entity.getSpec());
        // Prefixed with the ¥ sign and formatted by formatPrice.
        price.setText("\u00A5" + formatPrice(entity.getPrice().doubleValue()));

        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, including the setText below, so a restored note updates
                // the counter too. The counter shows the length out of 140; this code does not cap
                // the input.
                entity.setExtraInfo(s.toString());
                remarkLength.setText(s.length() + "/" + 140);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The text watcher is attached first, so restoring a saved note here also fills in the
        // counter. The cursor is placed at the end.
        if (StringUtils.isNotBlank(entity.getExtraInfo())) {
            remark.setText(entity.getExtraInfo());
            remark.setSelection(entity.getExtraInfo().length());
        }
        if (hint != null) {
            // shopType 1 to 4 each pick a different hint field. Any other value leaves the field
            // without a hint.
            switch (entity.getShopType()) {
                case 1:
                    remark.setHint(hint.getTitle());
                    break;
                case 2:
                    remark.setHint(hint.getContent());
                    break;
                case 3:
                    remark.setHint(hint.getSubtitle());
                    break;
                case 4:
                    remark.setHint(hint.getLink());
                    break;
            }
        }
        return view;
    }

    /**
     * Drops the decimal part only for whole numbers: 12.0 gives "12", while 12.5 stays "12.5".
     */
    public String formatPrice(double price) {
        int a = (int) price;
        return a == price ? "" + a : "" + price;
    }


    /**
     * Returns the edited list, because the notes were already written into each entity as the user
     * typed.
     */
    @OnClick(2131297007)
    public void onclick() {
        Intent data = new Intent();
        data.putExtra("items", items);
        setResult(RESULT_OK, data);
        finish();
    }
}
