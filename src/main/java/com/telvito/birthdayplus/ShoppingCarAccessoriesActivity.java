/*
 * Builds an accessories screen for the cakes in a cart. Each incoming ShopEntity is split into one
 * clone per sold unit, and each clone gets its own stack of item views in the container. Priced
 * rows are kept in itemControllers, and any of them calling the shared change listener makes
 * updatePrice re-sum their totals into the allPrice label. submit returns the clones, the total
 * and any ticket to the caller as the activity result, but only when every row in itemControllers
 * reports isSelectable.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import app.cake.shop.AccessoryCountItem;
import shopitem.AddOnItem;
import app.cake.shop.CandleItem;
import app.cake.shop.CenteredTextItem;
import shopitem.ExtraItem;
import shopitem.OptionItem;
import app.cake.shop.PhotoItem;
import app.cake.shop.ShopItem;
import app.cake.shop.TextItem;

import java.util.ArrayList;

public class ShoppingCarAccessoriesActivity extends BaseActivity {
    @BindView(com.netease.nim.uikit.R.id.container)
    LinearLayout container;
    @BindView(2131296457)
    TextView allPrice;
    /**
     * Sum of getTotal over itemControllers as of the last updatePrice; returned as "totalPrice" on
     * submit.
     */
    private double totalPrice;
    private String ticket;

    ArrayList<ShopEntity> selectedEntities = new ArrayList<ShopEntity>();
    /**
     * Only some row types are added here; photo, centered-text and text rows are shown but never
     * summed or checked on submit.
     */
    public ArrayList<ShopItem> itemControllers = new ArrayList<ShopItem>();

    ShopItem.ChangeListener changeListener = new ShopItem.ChangeListener() {
        @Override
        public void onChanged() {
            updatePrice();
        }
    };

    /**
     * Adds one entity's rows in a fixed order: the photo row always, every other row only when its
     * getView is non-null.
     */
    private void addItemViews(ShopEntity entity){
        PhotoItem pgb = new PhotoItem(entity, this, changeListener);
        container.addView(pgb.getView());
        CenteredTextItem pmb = new CenteredTextItem(entity, this, changeListener);
        if (pmb.getView() != null) {
            container.addView(pmb.getView());
        }
        AccessoryCountItem acb = new AccessoryCountItem(entity, this, changeListener);
        if (acb.getView() != null) {
            itemControllers.add(acb);
            container.addView(acb.getView());
        }
        AddOnItem ab = new AddOnItem(entity, this, changeListener);
        if (ab.getView() != null) {
            itemControllers.add(ab);
            container.addView(ab.getView());
        }
        CandleItem lib = new CandleItem(entity, this, changeListener);
        if (lib.getView() != null) {
            itemControllers.add(lib);
            container.addView(lib.getView());
        }
        ExtraItem rb2 = new ExtraItem(entity, this, changeListener);
        if (rb2.getView() != null) {
            itemControllers.add(rb2);
            container.addView(rb2.getView());
        }
        OptionItem itemViewRowB = new OptionItem(entity, this, changeListener);
        if (itemViewRowB.getView() != null) {
            itemControllers.add(itemViewRowB);
            container.addView(itemViewRowB.getView());
        }
        TextItem rb = new TextItem(entity, this, changeListener);
        if (rb.getView() != null) {
            container.addView(rb.getView());
        }
    }

    private void buildItems(ArrayList<ShopEntity> list) {
        // A missing or empty list closes the screen at once.
        if (list == null || list.size() == 0) {
            finish();
            return;
        }
        // one entity per unit, each with its own set of item views
        for (ShopEntity entity : list) {
            int count = entity.getSoldCount();
            for (int i = 0; i < count; i++) {
                try {
                    // If cloning fails, the stack trace is printed and that unit is skipped,
                    // leaving fewer clones than the sold count.
                    ShopEntity shopEntity = (ShopEntity) entity.clone();
                    shopEntity.setSoldCount(1);
                    selectedEntities.add(shopEntity);
                    addItemViews(shopEntity);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each clone's count is set to 1 before its views are built, so each view sees one unit.
        // For example, one entity with count 3 yields three clones, each with count 1.
        for (ShopEntity entity : selectedEntities) {
            entity.setSoldCount(1);
        }
    }

    private void updatePrice() {
        // Reset before summing, so the label reflects the current row totals instead of
        // accumulating across changes.
        totalPrice = 0;
        for (ShopItem itemController : itemControllers) {
            totalPrice += itemController.getTotal();
        }
        allPrice.setText("\u00a5" + BirthdayUtils.formatOneDecimal(totalPrice));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_combine);
        ButterKnife.bind(this);
        setPageTitle("\u9910\u5177\u3001\u8721\u70db\u548c\u5b9a\u5236\u8bed");
        ArrayList<ShopEntity> list = (ArrayList<ShopEntity>) getIntent().getSerializableExtra("items");
        ticket = getIntent().getStringExtra("ticket");
        buildItems(list);
        // Run once after the rows are built, so the label shows the starting total before any
        // change.
        updatePrice();
    }

    @OnClick(2131299710)
    public void submit() {
        // The first row that is not selectable ends submit with no result and no message.
        for (ShopItem itemView : itemControllers) {
            if (!itemView.isSelectable()) {
                return;
            }
        }
        Intent intent = new Intent();
        intent.putExtra("items", selectedEntities);
        intent.putExtra("totalPrice", totalPrice);
        if (StringUtils.isNotBlank(ticket)) {
            intent.putExtra("ticket", ticket);
        }
        // The ticket is passed back only when it was given and is not blank.
        setResult(RESULT_OK, intent);
        finish();
    }
}
