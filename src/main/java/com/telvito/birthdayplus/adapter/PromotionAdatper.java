/*
 * Lists promotion items, each with an image, a name, a price and either a sold-out overlay or an
 * add-to-cart button. Items are supplied through setData or appendData. Tapping the add-to-cart
 * button fetches the product's SKUs with the ids given to setParams and shows a shared progress
 * dialog meanwhile. It then preselects the item's SKU in the response with handUnitId, opens a
 * ShopSkuDialog, and passes the chosen SKU to the registered addListener. Tapping the item itself
 * opens its uri.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.PromotionActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeDetailResp;
import com.telvito.birthdayplus.entity.CakeSkusItem;
import com.telvito.birthdayplus.entity.CakeValueEntity;
import com.telvito.birthdayplus.entity.Cakeprops;
import com.telvito.birthdayplus.entity.PromotionItem;
import com.telvito.birthdayplus.fragement.ShopSkuDialog;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PromotionAdatper extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * This starts empty; setData replaces the reference with the caller's list, and appendData
     * then adds into that same list.
     */
    private ArrayList<PromotionItem> items = new ArrayList<>();
    private Activity context;
    /**
     * Pixel width applied to every item view and used as both sides of its square image.
     */
    private int width;
    private int cityId;
    private int privileId;
    /**
     * Only one progress dialog is tracked: showProgress closes the previous one before opening
     * another.
     */
    private Dialog progressDialog;
    private int reqCityId;
    private String trace;

    public PromotionAdatper(Activity context, int width) {
        super();
        this.context = context;
        this.width = width;
    }

    public void appendData(ArrayList<PromotionItem> data) {
        // A null argument is ignored; otherwise the items are appended and the whole list is
        // refreshed.
        if (data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed with attachToRoot false, so the item's layout params are resolved
        // against the RecyclerView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_promotion_list, viewGroup, false));
    }

    private String formatPrice(PromotionItem item) {
        return "￥" + getPriceValue(item.getPrice());
    }

    public String getPriceValue(double price) {
        // The cast truncates toward zero, and integer prices drop the fraction: 12.0 gives "12"
        // and 12.5 gives "12.5". A value beyond int range fails the comparison and prints in
        // double form.
        int pricei = (int) price;
        if (pricei == price) {
            return "" + pricei;
        } else return "" + price;
    }

    class Holder extends BaseViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        LinearLayout itemLayout;
        ImageView addToShoppingCar;
        RelativeLayout soldOutLayout;

        public Holder(View itemRoot) {
            super(itemRoot);
            img = (ImageView) itemRoot.findViewById(R.id.image);
            title = (TextView) itemRoot.findViewById(R.id.name);
            price = (TextView) itemRoot.findViewById(R.id.price);
            addToShoppingCar = (ImageView) itemRoot.findViewById(R.id.iv_addToShoppingCar);
            itemLayout = (LinearLayout) itemRoot.findViewById(R.id.item);
            soldOutLayout = (RelativeLayout) itemRoot.findViewById(R.id.soldOut_layout);
            ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
            // The item view and its image both take the width given to the constructor, so the
            // image is square.
            layoutParams.width = width;
            itemLayout.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) img.getLayoutParams();
            imgParams.width = width;
            imgParams.height = width;
            img.setLayoutParams(imgParams);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        PromotionItem item = items.get(position);
        Holder holder = (Holder) baseViewHolder;
        Glide.with(context).load(item.getImage()).into(holder.img);
        holder.title.setText(item.getName());
        holder.price.setText(formatPrice(item));
        // A sold-out item shows the overlay and hides the cart button, and an item in stock does
        // the reverse.
        holder.soldOutLayout.setVisibility(item.isSoldOut() ? View.VISIBLE : View.GONE);
        holder.addToShoppingCar.setVisibility(item.isSoldOut() ? View.GONE : View.VISIBLE);
        holder.addToShoppingCar.setOnClickListener(new addToMarket(item));

        holder.itemLayout.setOnClickListener(new uriClick(item.getUri()));
        holder.soldOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "商品库存不足", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class addToMarket implements View.OnClickListener {
        PromotionItem item;

        public addToMarket(PromotionItem item) {
            super();
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            getShopDetail(item);
        }
    }

    class uriClick implements View.OnClickListener {
        String uri;

        public uriClick(String uri) {
            super();
            this.uri = uri;
        }

        @Override
        public void onClick(View v) {
            BirthdayUtils.openUri(context, uri);
        }
    }

    private void getShopDetail(final PromotionItem item) {
        if (item != null) {
            // privileId and cityId come from setParams and are 0 if it has not been called.
            BirthdayApi.fetchPrivilegeSkus(item.getProductId(), privileId, cityId, new ApiCallback<CakeDetailResp>() {
                @Override
                public void onException(BirthdayPlusException e) {
                    dismissProgress();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onPreExecute() {
                    showProgress("");

                }

                @Override
                public void onComplete(int code, CakeDetailResp data) {
                    dismissProgress();
                    // The dialog is only built if the activity is still alive and a response
                    // arrived; otherwise a failure toast is shown.
                    if (context != null && !context.isFinishing() && data != null) {
                        // Missing SKU info, or empty SKU or property collections, mean nothing can
                        // be chosen, so a sold-out toast is shown instead.
                        if (data.getSkuInfo() == null
                                || data.getSkuInfo().getSkus().size() == 0 || data.getSkuInfo().getProps().size() == 0) {
                            Toast.makeText(context, "该商品已经被抢光了，看看别的吧",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // isVip is true only when vipInfo is present and reports VIP.
                        boolean isVip = data.getVipInfo() == null || !data.getVipInfo().isVip() ? false
                                : true;

                        // This runs before the dialog is created, so the values it marks as
                        // selected are already set in the data the dialog receives.
                        handUnitId(item.getSkuId() + "", data);

                        ShopSkuDialog dialog = ShopSkuDialog
                                .newInstance(trace, 1, isVip, data);
                        dialog.setListener(new ShopSkuDialog.OnSkuChosenListener() {
                            @Override
                            public void choose(CakeSkusItem sku) {
                                // Choices are dropped if no listener has been registered.
                                if (listener != null)
                                    listener.add(sku);
                            }
                        });
                        // The dialog is created for any activity but is shown only when the host
                        // is a PromotionActivity.
                        if (context instanceof PromotionActivity) {
                            dialog.showDialog(((PromotionActivity) context).getSupportFragmentManager());
                        }
                    } else
                        Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showProgress(String message) {
        dismissProgress();
        progressDialog = DialogUtils2.createProgressDialog(context, message);
        progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            // Any exception from dismiss is swallowed, and the field then keeps the old dialog
            // because the reset comes after dismiss.
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Marks the property values of one SKU as selected in the response. The SKU map keys are
     * property strings such as "1:10;2:20", made of group:value pairs joined by semicolons.
     */
    public void handUnitId(String skuId, CakeDetailResp data) {
        if (data.getSkuInfo() == null || data.getSkuInfo().getSkus() == null) {
            return;
        }
        if (StringUtils.isBlank(skuId)) {
            // A blank id falls back to the response's default SKU id.
            skuId = data.getSkuInfo().getDefaultSkuId();
        }
        if (StringUtils.isNotBlank(skuId)) {
            Set<String> keys = data.getSkuInfo().getSkus().keySet();
            if (keys == null || keys.size() == 0) {
                return;
            }
            String prop = "";
            for (String key : keys) {
                CakeSkusItem sku = data.getSkuInfo().getSkus().get(key);
                // Only keys whose SKU matches the id and has non-zero stock qualify; if several
                // qualify, the last one visited wins.
                if (sku.getSkuId().equals(skuId) && sku.getStock() != 0) {
                    prop = key;
                }
            }
            List<String> props = new ArrayList<>();
            if (StringUtils.isNotBlank(prop)) {
                // For example, the key "1:10;2:20" becomes ["1:10", "2:20"], which selects value
                // 10 in group 1 and value 20 in group 2.
                String[] p = prop.split(";");
                for (String k : p) {
                    props.add(k);
                }
                ArrayList<Cakeprops> cakeprops = data.getSkuInfo().getProps();
                for (Cakeprops skuGroup : cakeprops) {
                    for (CakeValueEntity cakeValue : skuGroup
                            .getValues()) {
                        if (props.contains(skuGroup.getId() + ":"
                                + cakeValue.getId())) {
                            cakeValue.setSelected(true);
                        }
                    }
                }
            }
        } else {
            // When no id is available even after the fallback, the first value of every group is
            // selected; get(0) needs each group to have at least one value.
            ArrayList<Cakeprops> cakeprops = data.getSkuInfo().getProps();
            for (Cakeprops skuGroup : cakeprops) {
                CakeValueEntity cakeValue = skuGroup.getValues()
                        .get(0);
                cakeValue.setSelected(true);
            }
        }

    }

    public interface addListener {
        void add(CakeSkusItem sku);
    }

    addListener listener;

    public void setListener(addListener listener) {
        // A null listener is ignored, so once a listener is set it cannot be cleared this way.
        if (listener != null)
            this.listener = listener;
    }

    /**
     * Must be called before any add-to-cart tap so that the fetch and the dialog use these ids and
     * this trace.
     */
    public void setParams(int cityId, int reqCityId, int privileId, String trace) {
        this.trace = trace;
        this.cityId = cityId;
        this.reqCityId = reqCityId;
        this.privileId = privileId;
    }

    public void setData(ArrayList<PromotionItem> items) {
        // The caller's list is stored by reference, not copied, and the whole view is refreshed.
        this.items = items;
        notifyDataSetChanged();
    }
}
