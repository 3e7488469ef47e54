package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopPrivilegeEntity;
import com.telvito.birthdayplus.entity.ShoppingEntityResp;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import butterknife.ButterKnife;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.BaseResp;

/**
 * The shopping cart. Entries are kept on the device (AppUtils2's "shoppingcar" list: sku, count,
 * source) and shown with the names and prices the server's cart reports for them. Checking out
 * hands the selected entries to NewShoppingCarOrderActivity as "params".
 */
public class ShoppingCarActivity extends BaseActivity {
    /** Request code of the order screen started from here. */
    private static final int REQUEST_ORDER = 4;
    private static final int REQUEST_LOGIN = 9;

    ImageView checkBoxImg;
    TextView tvAllPrice;
    TextView moveToCollect;
    TextView del;
    TextView priceZ;
    TextView priceL;
    TextView finish;

    private ListView listView;
    private View emptyView;
    private final ArrayList<ShopEntity> entries = new ArrayList<>();
    private CartAdapter adapter;
    /** Where the user came from ("r" extra); given to every entry put into the order. */
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        ButterKnife.bind(this);
        setTitleText("购物车");
        source = getIntent().getStringExtra("r");
        if (StringUtils.isBlank(source)) {
            source = "shoppingcar";
        }
        listView = findViewById(R.id.shopping_car_list);
        emptyView = findViewById(R.id.shopping_car_empty);
        adapter = new CartAdapter();
        listView.setAdapter(adapter);

        checkBoxImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean select = !isAllSelected();
                for (ShopEntity entity : entries) {
                    entity.setSelected(select);
                }
                refresh();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        moveToCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveSelectedToCollection();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });
        loadCart();
    }

    /**
     * Shows the entries kept on the device at once, then asks the server's cart for their names,
     * prices and limits and shows those where the server knows the sku.
     */
    public void loadCart() {
        entries.clear();
        for (ShopEntity local : AppUtils2.getShopList()) {
            local.setCount(local.getCartCount());
            local.setSkuId(local.getSku());
            local.setSelected(true);
            entries.add(local);
        }
        refresh();
        if (entries.isEmpty()) {
            return;
        }
        BirthdayApi.queryCart(0, cartJson(entries), new ApiCallback<ShoppingEntityResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int code, ShoppingEntityResp resp) {
                if (isFinishing() || resp == null || resp.getShopPrivileges() == null) {
                    return;
                }
                for (ShopPrivilegeEntity group : resp.getShopPrivileges()) {
                    if (group.getShops() == null) {
                        continue;
                    }
                    for (ShopEntity remote : group.getShops()) {
                        ShopEntity local = findBySku(remote.getSku());
                        if (local == null) {
                            continue;
                        }
                        // The device keeps the count and the selection; the rest comes from the server.
                        remote.setCount(local.getCount());
                        remote.setCartCount(local.getCount());
                        remote.setSelected(local.isSelected());
                        remote.setSource(local.getSource());
                        entries.set(indexOf(local), remote);
                    }
                }
                refresh();
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }
        });
    }

    private ShopEntity findBySku(String sku) {
        if (sku == null) {
            return null;
        }
        for (ShopEntity entity : entries) {
            if (sku.equals(entity.getSku())) {
                return entity;
            }
        }
        return null;
    }

    /** Position by identity: ShopEntity.equals compares ids, which cart entries need not have. */
    private int indexOf(ShopEntity entity) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i) == entity) {
                return i;
            }
        }
        return -1;
    }

    private void removeEntries(ArrayList<ShopEntity> removed) {
        for (ShopEntity entity : removed) {
            int i = indexOf(entity);
            if (i >= 0) {
                entries.remove(i);
            }
        }
    }

    private static String cartJson(ArrayList<ShopEntity> list) {
        JSONArray array = new JSONArray();
        try {
            for (ShopEntity entity : list) {
                JSONObject json = new JSONObject();
                json.put("skuId", entity.getSku());
                json.put("cnt", entity.getCount());
                array.put(json);
            }
        } catch (Exception e) {
        }
        return array.toString();
    }

    /**
     * Sets an entry's count, within its minimum (at least 1) and, when the server gave one, its
     * maximum, and keeps it on the device.
     */
    public void changeCount(ShopEntity entity, int count) {
        int min = Math.max(1, entity.getMinBuy());
        if (count < min) {
            count = min;
        }
        if (entity.getMaxBuy() > 0 && count > entity.getMaxBuy()) {
            showToast("最多购买" + entity.getMaxBuy() + "件");
            count = entity.getMaxBuy();
        }
        entity.setCount(count);
        entity.setCartCount(count);
        save();
        refresh();
    }

    private void save() {
        ArrayList<ShopEntity> list = new ArrayList<>();
        for (ShopEntity entity : entries) {
            ShopEntity stored = new ShopEntity();
            stored.setSku(entity.getSku());
            stored.setCartCount(entity.getCount());
            stored.setSource(entity.getSource());
            stored.setHasMindService(entity.getHasMindService());
            stored.setPrivilegeId(entity.getPrivilegeId());
            stored.setAddOnTime(entity.getAddOnTime());
            list.add(stored);
        }
        AppUtils2.saveShopList(list);
    }

    private ArrayList<ShopEntity> getSelected() {
        ArrayList<ShopEntity> selected = new ArrayList<>();
        for (ShopEntity entity : entries) {
            if (entity.isSelected()) {
                selected.add(entity);
            }
        }
        return selected;
    }

    private boolean isAllSelected() {
        return !entries.isEmpty() && getSelected().size() == entries.size();
    }

    public void deleteSelected() {
        ArrayList<ShopEntity> selected = getSelected();
        if (selected.isEmpty()) {
            showToast("请选择商品");
            return;
        }
        removeEntries(selected);
        save();
        refresh();
    }

    /** Marks the selected products as favourites on the server, then takes them out of the cart. */
    public void moveSelectedToCollection() {
        final ArrayList<ShopEntity> selected = getSelected();
        if (selected.isEmpty()) {
            showToast("请选择商品");
            return;
        }
        if (!isLoggedIn()) {
            openLogin();
            return;
        }
        for (ShopEntity entity : selected) {
            BirthdayApi.setFavourite(entity.getGoodsId() + "", true, new ApiCallback<BaseResp>() {
                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int code, BaseResp resp) {
                }

                @Override
                public void onException(BirthdayPlusException e) {
                }
            });
        }
        removeEntries(selected);
        save();
        refresh();
    }

    /** Sum of price times count over the selected entries. */
    public double getSelectedTotal() {
        double total = 0;
        for (ShopEntity entity : getSelected()) {
            double price = entity.getPrice() == null || Double.isNaN(entity.getPrice()) ? 0 : entity.getPrice();
            total += price * entity.getCount();
        }
        return total;
    }

    /**
     * Hands the selected entries to the order screen; a user who is not signed in is sent to sign
     * in first.
     */
    public void checkout() {
        ArrayList<ShopEntity> selected = getSelected();
        if (selected.isEmpty()) {
            showToast("请选择商品");
            return;
        }
        if (!isLoggedIn()) {
            openLogin();
            return;
        }
        ArrayList<ShopEntity> orders = new ArrayList<>();
        for (ShopEntity entity : selected) {
            ShopEntity order = new ShopEntity();
            order.setSkuId(entity.getSku());
            order.setCount(entity.getCount());
            order.setGoodsId(entity.getGoodsId());
            order.setSource(StringUtils.isBlank(entity.getSource()) ? source : entity.getSource());
            order.setSupportVas(entity.getSupportVas());
            order.setVasStatus(entity.getHasMindService());
            orders.add(order);
        }
        Intent intent = new Intent(this, NewShoppingCarOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("params", orders);
        intent.putExtra("r", source);
        intent.putExtra("type", "shoppingcar");
        startActivityForResult(intent, REQUEST_ORDER);
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK) {
            // The ordered entries have left the cart.
            removeEntries(getSelected());
            save();
            setResult(RESULT_OK);
        }
        loadCart();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        }
        checkBoxImg.setSelected(isAllSelected());
        tvAllPrice.setText("¥" + String.format("%.2f", getSelectedTotal()));
        finish.setText("结算(" + getSelected().size() + ")");
    }

    /** The entries shown, in order. */
    public ArrayList<ShopEntity> getEntries() {
        return entries;
    }

    private class CartAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public ShopEntity getItem(int position) {
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ShoppingCarActivity.this).inflate(R.layout.item_shopping_car, parent, false);
            }
            final ShopEntity entity = getItem(position);
            ImageView check = convertView.findViewById(R.id.item_check);
            ImageView image = convertView.findViewById(R.id.item_image);
            TextView title = convertView.findViewById(R.id.item_title);
            TextView spec = convertView.findViewById(R.id.item_spec);
            TextView price = convertView.findViewById(R.id.item_price);
            TextView count = convertView.findViewById(R.id.item_count);
            View minus = convertView.findViewById(R.id.item_minus);
            View plus = convertView.findViewById(R.id.item_plus);

            check.setSelected(entity.isSelected());
            title.setText(entity.getTitle());
            spec.setText(entity.getSpec());
            Double p = entity.getPrice();
            price.setText(p == null || Double.isNaN(p) ? "" : "¥" + String.format("%.2f", p));
            count.setText(String.valueOf(entity.getCount()));
            if (StringUtils.isNotBlank(entity.getImageUrl())) {
                Glide.with(ShoppingCarActivity.this).load(entity.getImageUrl()).into(image);
            }
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    entity.setSelected(!entity.isSelected());
                    refresh();
                }
            });
            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCount(entity, entity.getCount() - 1);
                }
            });
            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCount(entity, entity.getCount() + 1);
                }
            });
            return convertView;
        }
    }
}
