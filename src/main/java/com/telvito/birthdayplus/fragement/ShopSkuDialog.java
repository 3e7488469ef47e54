/*
 * Shows a bottom-sheet dialog where the shopper picks one value per product property, sets a
 * quantity and an optional mind-service add-on, then adds to cart, buys, or sends as a WeChat
 * gift. newInstance packs the product detail and options into arguments, and onActivityCreated
 * unpacks them and runs refreshViews once. Each tag click in PropsAdapter changes the selected
 * values and reruns updatePriceAndProps. That call rebuilds the shared stockCounts map, the price
 * text, cover image, quantity stepper and tag styles from the current selection. Every close or
 * finished action goes through doFinish, which pushes cart count, shop explanation and
 * mind-service choice back to NewShopItemDetailActivity before dismissing.
 */
package com.telvito.birthdayplus.fragement;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.AccessoryInfo;
import com.telvito.birthdayplus.entity.CakeDetailResp;
import com.telvito.birthdayplus.entity.CakeProductInfo;
import com.telvito.birthdayplus.entity.CakeSkuInfo;
import com.telvito.birthdayplus.entity.CakeSkusItem;
import com.telvito.birthdayplus.entity.CakeValueEntity;
import com.telvito.birthdayplus.entity.Cakeprops;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.PickerStyle;
import com.telvito.birthdayplus.view.mTagView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

/**
 * Needs initViews to bind its views before refreshViews runs. After that, all derived state (stock
 * totals, count, prices) is rebuilt from the selection flags stored on the CakeValueEntity objects
 * inside detail.
 */
public class ShopSkuDialog extends BottomDialog {
    private ImageView closeButton;
    private TextView titleView;
    private TextView priceView;
    private TextView originalPriceView;
    private TextView accessoryView;
    private CircleImageView coverImage;
    private ListView propsList;

    // mindservice views
    private LinearLayout mindServiceLayout;
    private ImageView firstIcon;
    private TextView firstLabel;
    private ImageView secondIcon;
    private TextView secondLabel;
    private ImageView thirdIcon;
    private TextView thirdLabel;
    private ImageView mindServiceCheck;

    // button views
    private Button cartButton;
    private Button buyButton;

    private PropsAdapter adapter;
    private View footerView;
    private ImageView reduceButton;
    private TextView countText;
    private ImageView addButton;

    /**
     * Summed stock per selection key, covering full SKU keys and every ordered sub-combination of
     * their "propId:valueId" segments. It is rebuilt from scratch in updatePriceAndProps, and the
     * tag styling and count limits both read it.
     */
    private HashMap<String, Integer> stockCounts = new HashMap<>();
    /**
     * Quantity that is sent to the cart or order. setupCount resets it on each selection change,
     * and the stepper listeners change it.
     */
    private int count;
    /**
     * Stock for the current selection key, set by setupCount; the add button may lower it to the
     * SKU's own stock or buy limit. It is passed on to the WeChat gift flow.
     */
    private int stock;

    private int buyType; // 1 加入购物车 2 微信送礼 3 立即购买 4都有
    private CakeDetailResp detail;
    private CakeSkuInfo skuInfo;
    private CakeProductInfo productInfo;
    /**
     * Whether the mind-service add-on is ticked. It is sent to the cart as 1 or 0, chooses between
     * goToMindService and goToOrder, and is reported back to the host in doFinish.
     */
    private boolean selectMindService;

    private String consultTrace;

    /**
     * Empty or null text is ignored, so callers can pass a value straight through without a null
     * check.
     */
    private void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Everything goes through the arguments Bundle rather than fields, so onActivityCreated reads
     * it back when the fragment is recreated. CakeDetailResp must therefore be Serializable.
     */
    public static ShopSkuDialog newInstance(String consultTrace, int buyType,
            boolean selectMindService, CakeDetailResp cakeDetailResp) {
        ShopSkuDialog dialog = new ShopSkuDialog();
        Bundle args = new Bundle();
        args.putInt("buyType", buyType);
        args.putString("consultTrace", consultTrace);
        args.putSerializable("cakeDetail", cakeDetailResp);
        args.putBoolean("selectMindService", selectMindService);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Checks run in a fixed order: no resolved SKU, then zero stock, then product status -1. Only
     * the first failing check shows its toast. If all pass, the quantity, SKU id, consult trace
     * and mind-service flag go to AppUtils2.addToCart.
     */
    private void addToCart() {
        CakeSkusItem sku = getSelectedSku();
        if (sku == null) {
            showToast("请选择规格");
            return;
        }
        if (sku.getStock() == 0) {
            showToast("已经售罄");
            return;
        }
        if (productInfo != null && productInfo.getStatus() == -1) {
            showToast("已下架");
            return;
        }

        AppConfig.logUmengEventWithLabel(getActivity(), "goodsdetail_action", "cart");
        AppUtils2.addToCart(count, sku.getSkuId(),
                consultTrace, selectMindService ? 1 : 0);
        // The listener is told about the SKU only after the cart call, and only on success.
        if (listener != null) {
            listener.choose(sku);
        }
        showToast("添加成功");
        doFinish();
    }

    /**
     * Every close path (close button, cancel text, back key and each finished action) ends here.
     * So the host activity always gets the cart count refresh and the current mind-service choice,
     * even when nothing was bought.
     */
    private void doFinish() {
        // The host calls are skipped when the dialog sits over another activity or the activity is
        // finishing; dismiss still runs either way.
        if (getActivity() != null && !getActivity().isFinishing() && getActivity() instanceof NewShopItemDetailActivity) {
            ((NewShopItemDetailActivity) getActivity()).refreshCartCount();
            ((NewShopItemDetailActivity) getActivity()).bindShopExplain(skuInfo);
            ((NewShopItemDetailActivity) getActivity()).setSupportsMind(selectMindService);
        }
        dismiss();
    }

    /**
     * A guest is sent to LoginActivity and the dialog closes without ordering. A logged-in user
     * proceeds only when the product status is 0. Unlike addToCart and gotoOrder, this path runs
     * no selection or stock checks before handing count, stock and getSelectedSku() to the host.
     */
    private void giftByWeChat() {
        AppConfig.logUmengEventWithLabel(getActivity(), "goodsdetail_action", "wxbtn");
        if (!MyApplication.getInstance().isLogin()) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            getActivity().overridePendingTransition(
                    AppConfig.getTransitionInAnim(getActivity()),
                    AppConfig.getTransitionOutAnim(getActivity()));
            doFinish();
            return;
        }
        // For any other status, nothing happens and the dialog stays open.
        if (detail != null && detail.getProductInfo().getStatus() == 0) {
            AppConfig.logUmengEventWithLabel(getActivity(), "goodsdetail_action", "real_wxbtn");
            if (getActivity() instanceof NewShopItemDetailActivity) {
                ((NewShopItemDetailActivity) getActivity()).goToWeixinOrder(count, stock,
                        getSelectedSku());
            }
            doFinish();
        }
    }

    /**
     * Uses the same three checks as addToCart. With the mind service ticked, the order goes
     * through the host's goToMindService; otherwise it goes through goToOrder.
     */
    private void gotoOrder() {
        CakeSkusItem sku = getSelectedSku();
        if (sku == null) {
            showToast("请选择规格");
            return;
        }
        if (sku.getStock() == 0) {
            showToast("已经售罄");
            return;
        }
        if (productInfo != null && productInfo.getStatus() == -1) {
            showToast("已下架");
            return;
        }

        if (selectMindService) {
            if (getActivity() instanceof NewShopItemDetailActivity) {
                ((NewShopItemDetailActivity) getActivity()).goToMindService(count, getSelectedSku());
            }
            doFinish();
        } else {
            AppConfig.logUmengEventWithLabel(getActivity(), "goodsdetail_action", "real_buy");
            // On this branch the dialog only closes when the host is NewShopItemDetailActivity; on
            // the mind-service branch doFinish runs regardless.
            if (getActivity() instanceof NewShopItemDetailActivity) {
                ((NewShopItemDetailActivity) getActivity()).goToOrder(count, getSelectedSku());
                doFinish();
            }
        }
    }

    private void loadImage(String url) {
        Glide.with(getActivity()).load(AppConfig.appendSuffix(url, AppConfig.suffix2)).into(coverImage);
    }

    /**
     * Inflates the quantity stepper once and attaches it once, so repeated refreshViews calls
     * neither re-inflate it nor add a second footer. refreshViews calls this before
     * updatePriceAndProps sets the adapter, and older Android ListView versions only accept
     * footers before setAdapter.
     */
    private void initFooterView() {
        if (footerView == null) {
            footerView = View.inflate(getActivity(), R.layout.dialog_sku_count_layout, null);
            reduceButton = footerView.findViewById(R.id.sub_button);
            addButton = footerView.findViewById(R.id.add_button);
            countText = footerView.findViewById(R.id.count_text);
        }
        if (propsList.getFooterViewsCount() == 0) {
            propsList.addFooterView(footerView);
        }
    }

    /**
     * The add-on block is hidden unless the detail carries an open mind service. The check image
     * toggles selectMindService in place and restyles, and the value is read later by the action
     * methods and doFinish.
     */
    private void setupMindService() {
        if (detail == null || detail.getMindService() == null || !detail.getMindService().isOpen()) {
            mindServiceLayout.setVisibility(View.GONE);
            return;
        }

        mindServiceLayout.setVisibility(View.VISIBLE);
        updateMindServiceStyle(selectMindService);

        mindServiceCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectMindService = !selectMindService;
                updateMindServiceStyle(selectMindService);
            }
        });
    }

    /**
     * Only the first accessory's title is shown. The line is hidden whenever no single SKU
     * resolves, for example while a property is still unselected on a multi-SKU product.
     */
    private void showAccessory() {
        CakeSkusItem sku = getSelectedSku();
        if (sku == null || sku.getAccessories() == null || sku.getAccessories().size() <= 0) {
            accessoryView.setVisibility(View.GONE);
        } else {
            AccessoryInfo info = sku.getAccessories().get(0);
            accessoryView.setText(info.getTitle());
            accessoryView.setVisibility(View.VISIBLE);
        }
    }

    private void showTitle() {
        if (productInfo != null) {
            titleView.setText(productInfo.getName());
        }
    }

    /**
     * While any property has no selected value, the product's first image is shown. Once every
     * property is chosen, the resolved SKU's own image is preferred, with the product's first
     * image as the fallback. Nothing is loaded if neither exists, so the previous image stays.
     */
    private void showCoverImage() {
        boolean isCategoryRequired = false;
        // Reads detail directly; the only caller, updatePriceAndProps, runs this only after
        // confirming skuInfo (taken from detail) has SKUs.
        for (Cakeprops props : detail.getSkuInfo().getProps()) {
            boolean isSelected = false;
            for (CakeValueEntity entity : props.getValues()) {
                if (entity.isSelected()) {
                    isSelected = true;
                }
            }
            if (!isSelected) {
                isCategoryRequired = true;
            }
        }
        if (isCategoryRequired) {
            if (productInfo != null && productInfo.getImages() != null && !(productInfo.getImages()
                    .size() == 0)) {
                Glide.with(getActivity()).load(
                        AppConfig.appendSuffix(productInfo.getImages()
                                .get(0), AppConfig.suffix2)).into(coverImage);
            }
        } else {
            CakeSkusItem sku = getSelectedSku();
            if (sku != null && StringUtils.isNotBlank(sku.getImage())) {
                loadImage(sku.getImage());
            } else if (productInfo != null && productInfo.getImages() != null && !(productInfo.getImages()
                    .size() == 0)) {
                loadImage(productInfo.getImages().get(0));
            }
        }
    }

    /**
     * Does nothing when there are no SKUs, leaving price, count and tags untouched. Otherwise it
     * walks all SKUs once, summing stock into stockCounts and tracking min and max of current and
     * old price. It then shows either the selected SKU's price or the whole range, and finally
     * refreshes image, count, accessory and tag list in that order.
     */
    private void updatePriceAndProps() {
        if (skuInfo != null && skuInfo.getSkus() != null && !(skuInfo.getSkus()
                .size() == 0)) {
            HashMap<String, CakeSkusItem> skus = skuInfo.getSkus();

            boolean isPriceInit = false;
            double maxPrice = 0d;
            double minPrice = 0d;

            double minOldPrice = 0d;
            double maxOldPrice = 0d;

            // Cleared first because addStock adds onto existing entries; without the clear, each
            // tag click would add the same stock again.
            stockCounts.clear();
            for (String key : skus.keySet()) {
                CakeSkusItem sku = skus.get(key);
                addStockForKey(sku.getStock(), key);
                // The first SKU seeds all four bounds, so a range made entirely of prices above
                // zero never reports a minimum of 0.
                if (!isPriceInit) {
                    minPrice = sku.getPrice();
                    maxPrice = sku.getPrice();

                    minOldPrice = sku.getOldPrice();
                    maxOldPrice = sku.getOldPrice();
                    isPriceInit = true;
                } else {
                    if (maxPrice < sku.getPrice()) {
                        maxPrice = sku.getPrice();
                    }
                    if (minPrice > sku.getPrice()) {
                        minPrice = sku.getPrice();
                    }
                    if (maxOldPrice < sku.getOldPrice()) {
                        maxOldPrice = sku.getOldPrice();
                    }
                    if (minOldPrice > sku.getOldPrice()) {
                        minOldPrice = sku.getOldPrice();
                    }
                }
            }

            CakeSkusItem sku = getSelectedSku();
            if (sku != null) {
                double price = sku.getPrice();
                double oldPrice = sku.getOldPrice();
                priceView.setText("￥" + formatPrice(price));

                String oldPrString = "￥" + formatPrice(oldPrice);
                SpannableString ss = new SpannableString(oldPrString);
                StrikethroughSpan span2 = new StrikethroughSpan();
                ss.setSpan(span2, 0, oldPrString.toString()
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                originalPriceView.setText(ss);

                // The struck-out price only appears when it is set and higher than the selling
                // price. For example, price 88 with old price 98 shows "￥88" and a struck "￥98";
                // old price 0 or 88 hides it.
                originalPriceView.setVisibility(
                        oldPrice == 0d || price >= oldPrice ? View.GONE : View.VISIBLE);
            } else {
                // With no full selection a range is shown. For example, SKUs priced 88 and 128
                // with old prices 98 and 158 give "￥88-128" and a struck "￥98-158"; equal bounds
                // collapse to a single price.
                if (maxPrice == minPrice) {
                    priceView.setText("￥" + formatPrice(maxPrice));
                } else {
                    priceView.setText("￥" + formatPrice(minPrice) + "-" + formatPrice(maxPrice));
                }

                // The old range is hidden when no SKU has an old price, or when neither old bound
                // exceeds the matching current bound.
                if ((minOldPrice == 0 && maxOldPrice == 0)
                        || (minOldPrice <= minPrice && maxOldPrice <= maxPrice)) {
                    originalPriceView.setVisibility(View.GONE);
                } else {
                    originalPriceView.setVisibility(View.VISIBLE);

                    StringBuilder oldPriceBuilder = new StringBuilder();
                    oldPriceBuilder.append("￥").append(formatPrice(minOldPrice));
                    if (maxOldPrice > minOldPrice) {
                        oldPriceBuilder.append("-" + formatPrice(maxOldPrice));
                    }

                    SpannableString ss = new SpannableString(oldPriceBuilder.toString());
                    StrikethroughSpan span2 = new StrikethroughSpan();
                    ss.setSpan(span2, 0, oldPriceBuilder.toString()
                            .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    originalPriceView.setText(ss);
                }
            }

            showCoverImage();
            // setupCount must come after the stockCounts rebuild above, because it caps the
            // quantity by the summed stock for the current key.
            setupCount();
            showAccessory();

            if (adapter == null) {
                adapter = new PropsAdapter();
                propsList.setAdapter(adapter);
            }
            // Passing the props again re-renders every tag, so enabled, disabled and selected
            // styles follow the new stockCounts and selection.
            adapter.setProps(skuInfo.getProps());
        }
    }

    /**
     * The order matters: the footer must exist before updatePriceAndProps attaches the adapter and
     * setupCount writes into countText.
     */
    private void refreshViews() {
        showTitle();
        initFooterView();
        updatePriceAndProps();
        setupMindService();
        setupButtons();
    }

    /**
     * Selected draws the check image, all three labels and tinted icons in green; unselected uses
     * the default grey throughout.
     */
    private void updateMindServiceStyle(boolean isSelect) {
        mindServiceCheck.setImageResource(
                isSelect ? R.drawable.icon_reminder_checked : R.drawable.icon_reminder_uncheck);
        firstLabel.setTextColor(getResources().getColor(
                isSelect ? R.color.green : R.color.default_grey));
        secondLabel.setTextColor(getResources().getColor(
                isSelect ? R.color.green : R.color.default_grey));
        thirdLabel.setTextColor(getResources().getColor(
                isSelect ? R.color.green : R.color.default_grey));

        firstIcon.setImageBitmap(
                TintUtils.createTintedBitmapFromRes(getActivity(), R.drawable.small_xinshi,
                        getResources().getColor(isSelect ? R.color.green : R.color.default_grey)));

        secondIcon.setImageBitmap(TintUtils.createTintedBitmapFromRes(getActivity(),
                R.drawable.icon_mobanren,
                getResources().getColor(isSelect ? R.color.green : R.color.default_grey)));

        thirdIcon.setImageBitmap(
                TintUtils.createTintedBitmapFromRes(getActivity(), R.drawable.wenan,
                        getResources().getColor(isSelect ? R.color.green : R.color.default_grey)));
    }

    /**
     * Adds onto an existing total instead of replacing it. So a key shared by several SKUs ends up
     * holding the sum of their stock.
     */
    public void addStock(String key, int stock) {
        if (stockCounts.containsKey(key)) {
            int cstock = stockCounts.get(key);
            stockCounts.put(key, cstock + stock);
        } else {
            stockCounts.put(key, stock);
        }
    }

    /**
     * Whole numbers print without decimals, so 12.0 gives "12". Otherwise the value is rounded by
     * the "###.00" and "###.0" patterns and parsed back, and the Double text is returned, so 12.34
     * gives "12.34" and 12.50 gives "12.5". Locale.US symbols keep '.' as the separator so
     * Double.valueOf can parse the result. If parsing throws, both stay 0 and "0.0" is returned.
     */
    public String formatPrice(double price) {
        int iprice = (int) price;
        if (iprice == price) {
            return iprice + "";
        }
        DecimalFormat df0 = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
        DecimalFormat df1 = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
        Double keep2 = 0D;
        Double keep1 = 0D;
        try {
            keep2 = Double.valueOf(df0.format(price));
            keep1 = Double.valueOf(df1.format(price));
        } catch (Exception e) {
        }
        if (keep2 == keep1) {
            return keep1 + "";
        } else {
            return keep2 + "";
        }
    }

    /**
     * Builds the selection key from the selected value of each property, ordered by property id
     * through the TreeMap. For example, prop 2 = value 21 and prop 1 = value 10 give "1:10;2:21".
     * If one property has several selected values, the last one wins. An empty string means
     * nothing is selected or the detail lacks SKU data.
     */
    public String buildSkuKey() {
        if (detail == null || detail.getSkuInfo() == null
                || detail.getSkuInfo().getProps() == null) {
            return "";
        }
        ArrayList<Cakeprops> props = detail.getSkuInfo().getProps();
        TreeMap<Integer, Integer> treeMap = new TreeMap<>();
        for (Cakeprops prop : props) {
            for (CakeValueEntity entity : prop.getValues()) {
                if (entity.isSelected()) {
                    treeMap.put(prop.getId(), entity.getId());
                }
            }
        }
        if (treeMap.size() == 0) {
            return "";
        } else {
            Set<Integer> treeSet = treeMap.keySet();
            StringBuilder sb = new StringBuilder();
            for (Integer key : treeSet) {
                sb.append(key + ":" + treeMap.get(key) + ";");
            }
            // Drops the trailing ';' added after the last pair.
            if (sb.length() > 1) {
                return sb.substring(0, sb.length() - 1).toString();
            }
        }
        return "";
    }

    /**
     * A product with exactly one SKU resolves to it whatever is selected, and it is marked
     * selected as a side effect. Otherwise the SKU is looked up by the built key. A partial
     * selection yields a key that is not in the SKU map, so null comes back until every property
     * is chosen.
     */
    public CakeSkusItem getSelectedSku() {
        if (detail == null) {
            return null;
        }
        // Unlike the detail check above, getSkuInfo() itself is dereferenced without a null check
        // here.
        if (detail.getSkuInfo()
                .getSkus() != null && detail.getSkuInfo().getSkus()
                .size() == 1) {
            for (String key : detail.getSkuInfo().getSkus()
                    .keySet()) {
                CakeSkusItem item = detail.getSkuInfo().getSkus()
                        .get(key);
                if (item != null) {
                    item.setSelected(true);
                }
                return item;
            }
            return null;
        }
        String skuKey = buildSkuKey();
        if (StringUtils.isBlank(skuKey)) {
            return null;
        }
        return detail.getSkuInfo().getSkus().get(skuKey);
    }

    /**
     * Adds avs to every non-empty combination of the given segments, keeping their original order.
     * Each pass extends the previous pass's combinations with a later segment, and the loop stops
     * once the only combination left is the full key. For example, [a,b,c] adds a, b, c, then a;b,
     * a;c, b;c, then a;b;c.
     */
    public void addStockForKeys(String[] types, int avs) {
        // 生成组合
        HashMap<String, Integer> curs = new HashMap<>();
        HashMap<String, Integer> tmps = new HashMap<>();
        while (curs.size() != 1) {
            tmps = new HashMap<>();
            Set<String> curSet = curs.keySet();
            for (int i = 0; i < types.length; i++) {
                // The first pass finds curs empty and seeds it with the single segments, recording
                // each segment's index.
                if (curs.size() == 0) {
                    tmps.put(types[i], i);
                    addStock(types[i], avs);
                } else {
                    for (String key : curSet) {
                        // A segment is only appended after combinations whose last index is lower.
                        // This keeps segment order and prevents a segment from repeating, so "b;a"
                        // or "a;a" never appear.
                        if (curs.get(key) < i) {
                            tmps.put(key + ";" + types[i], i);
                            addStock(key + ";" + types[i], avs);
                        }
                    }
                }
            }
            curs = tmps;
        }
    }

    /**
     * Called once per SKU in updatePriceAndProps. A multi-property key spreads its stock over all
     * its sub-combinations, so "1:10" totals stock across every SKU containing that value. Lookups
     * only match when the SKU map's keys list segments in the same order as buildSkuKey, which is
     * ascending property id.
     */
    public void addStockForKey(int stock, String key) {
        if (key.contains(";")) {
            addStockForKeys(key.split(";"), stock);
        } else {
            addStock(key, stock);
        }
    }

    /**
     * Notified only after a successful add to cart.
     */
    OnSkuChosenListener listener;

    /**
     * Null is ignored, so an already set listener cannot be cleared this way.
     */
    public void setListener(OnSkuChosenListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * buyType 1, 2 and 3 give one button with the matching label; 4 also shows the cart button,
     * and the main button then buys now. The click handler sends 2 to the WeChat gift, 1 to the
     * cart, and everything else (including 3 and 4) to gotoOrder.
     */
    public void setupButtons() {
        StringBuilder sb = new StringBuilder();
        cartButton.setVisibility(View.GONE);
        switch (buyType) {
            case 1: {
                // 加购
                sb.append("加入购物车");
                break;
            }
            case 2: {
                // 微信
                sb.append("微信送礼");
                break;
            }
            case 3: {
                // 立即购买
                sb.append("立即购买");
                break;
            }
            case 4: {
                cartButton.setVisibility(View.VISIBLE);
                cartButton.setText("加入购物车");

                sb.append("立即购买");
                break;
            }
        }
        buyButton.setText(sb.toString());

        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (buyType == 2) {
                    // 微信
                    giftByWeChat();
                } else if (buyType == 1) {
                    // 加购
                    addToCart();
                } else {
                    gotoOrder();
                }
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                addToCart();
            }
        });
    }

    /**
     * Reads the arguments written by newInstance, keeping defaults when they are missing.
     * refreshViews touches the bound views, so initViews must have run before this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            buyType = bundle.getInt("buyType");
            consultTrace = bundle.getString("consultTrace");
            selectMindService = bundle.getBoolean("selectMindService");
            detail = (CakeDetailResp) bundle.getSerializable("cakeDetail");
            if (detail != null) {
                skuInfo = detail.getSkuInfo();
                productInfo = detail.getProductInfo();
            }
        }
        refreshViews();
    }

    /**
     * The count is recalculated from scratch whenever the selection changes. It starts at the
     * SKU's minimum buy count when that is above 1, and otherwise at 1, and is
     * then capped by the summed stock for the selection key. With no key, the count is fixed at 1
     * and the stepper listeners are not reset.
     */
    public void setupCount() {
        String currentKey = buildSkuKey();
        // A single-SKU product needs no selection, so its only key is used. This matches
        // getSelectedSku's single-SKU shortcut.
        if (StringUtils.isBlank(currentKey) && skuInfo != null && skuInfo.getSkus() != null
                && skuInfo.getSkus().size() == 1) {
            currentKey = skuInfo.getSkus().keySet().iterator().next();
        }
        if (StringUtils.isBlank(currentKey)) {
            count = 1;
            countText.setText(count + "");
        } else {
            CakeSkusItem selectedSku = getSelectedSku();
            if (selectedSku != null && 1 < selectedSku.getMinBuyCount()) {
                count = selectedSku.getMinBuyCount();
            } else {
                count = 1;
            }
            // A key missing from stockCounts counts as zero stock, so the cap below can drop count
            // to 0. In the same way, a minimum buy count of 3 against a key stock of 2 yields 2.
            stock = stockCounts.containsKey(currentKey) ? stockCounts.get(currentKey) : 0;
            if (count > stock) {
                count = stock;
            }
            countText.setText(count + "");
            // Listeners are replaced on every recalculation, so they always use this call's
            // selection.
            reduceButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CakeSkusItem selectedSku = getSelectedSku();

                    // Decrementing below the SKU's minimum buy count snaps back to that minimum
                    // with a toast, and the count never falls below 1.
                    count--;
                    if (selectedSku != null && count < selectedSku.getMinBuyCount()) {
                        showToast("低于此规格最小购买限度");
                        count = selectedSku.getMinBuyCount();
                    }
                    if (count <= 0) {
                        count = 1;
                    }
                    countText.setText(count + "");
                }
            });
            // Captured when the listener is built, so the add button uses the stock summed at the
            // last selection change rather than the field, which the listener itself may lower.
            final int keyStock = stock;
            addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CakeSkusItem selectedSku = getSelectedSku();
                    count++;
                    if (selectedSku != null) {
                        // With a resolved SKU the limit is the smaller of that SKU's stock and its
                        // maximum buy count. For example, stock 10 and max 5 stop the count at 5
                        // with a toast on the sixth press.
                        int currentStock = Math.min(selectedSku.getStock(),
                                selectedSku.getMaxBuyCount());
                        stock = currentStock < keyStock ? currentStock : keyStock;
                        if (count > currentStock) {
                            count = currentStock;
                            showToast("超过了此规格最大购买限度");
                        }
                    } else {
                        if (count > keyStock) {
                            count = keyStock;
                            showToast("超过了此规格最大购买限度");
                        }
                    }
                    countText.setText(count + "");
                }
            });
        }
    }

    @Override
    public float getHeightRatio() {
        return 0.6f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_sku;
    }

    @Override
    public void initViews(View contentView) {
        closeButton = contentView.findViewById(R.id.close_btn);
        titleView = contentView.findViewById(R.id.tv_title);
        priceView = contentView.findViewById(R.id.tv_price);
        originalPriceView = contentView.findViewById(R.id.tv_old_price);
        accessoryView = contentView.findViewById(R.id.tv_accessory);
        coverImage = contentView.findViewById(R.id.img_cover);
        propsList = contentView.findViewById(R.id.props_list);

        mindServiceLayout = contentView.findViewById(R.id.layout_mindservice);
        firstIcon = contentView.findViewById(R.id.iv_xinshi);
        firstLabel = contentView.findViewById(R.id.tv_product);
        secondIcon = contentView.findViewById(R.id.iv_card);
        secondLabel = contentView.findViewById(R.id.tv_card);
        thirdIcon = contentView.findViewById(R.id.iv_wenan);
        thirdLabel = contentView.findViewById(R.id.tv_wenan);
        mindServiceCheck = contentView.findViewById(R.id.iv_checked);

        cartButton = contentView.findViewById(R.id.btn_add_cart);
        buyButton = contentView.findViewById(R.id.btn_buy);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                doFinish();
            }
        });
        // Returning true consumes the back key, so the dialog closes through doFinish instead of
        // the default dismiss.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    doFinish();
                    return true;
                }
                return false;
            }
        });
        contentView.findViewById(R.id.tv_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doFinish();
                    }
                });
    }

    @Override
    public boolean canDragDismiss() {
        return true;
    }

    /**
     * Renders one row per property, with a tag per value. Tag state lives in the CakeValueEntity
     * selection flags, which buildSkuKey, getSelectedSku and showCoverImage all read.
     */
    class PropsAdapter extends BaseAdapter {

        private ArrayList<Cakeprops> props = new ArrayList<>();

        /**
         * Takes the list reference without copying it, so the rows reflect the skuInfo objects
         * whose selection flags the tag clicks modify.
         */
        public void setProps(ArrayList<Cakeprops> props) {
            this.props = props;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return props.size();
        }

        /**
         * getItem is not used, so it returns null; rows read props directly.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getActivity(), R.layout.shop_item_props, null);
                viewHolder.titleView = view.findViewById(R.id.title);
                viewHolder.tagView = view.findViewById(R.id.tagview);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final Cakeprops prop = props.get(i);

            // The tag view is cleared before refilling because rows are recycled and would
            // otherwise keep another property's tags.
            viewHolder.tagView.removeAllTags();
            viewHolder.titleView.setText(prop.getTitle());

            viewHolder.tagView.setTextPaddingTop(10);
            viewHolder.tagView.setTexPaddingBottom(10);
            viewHolder.tagView.setTextPaddingLeft(15);
            viewHolder.tagView.setTextPaddingRight(15);

            for (CakeValueEntity entity : prop.getValues()) {
                PickerStyle pickerStyle = new PickerStyle(entity.getName());
                pickerStyle.spacing = 0;
                pickerStyle.unitColor = 0;
                pickerStyle.textSize = 14;
                pickerStyle.padding = entity.isSelected() ? R.drawable.bg_sku_checked
                        : R.drawable.bg_sku;
                // A value is enabled when its single-segment key has positive summed stock. That
                // total covers all SKUs containing the value, not just those matching the other
                // current selections.
                String prop_key = prop.getId() + ":" + entity.getId();
                if (stockCounts.containsKey(prop_key) && stockCounts.get(prop_key) > 0) {
                    pickerStyle.textColor = getResources().getColor(
                            entity.isSelected() ? R.color.green : R.color.greyyy);
                } else {
                    pickerStyle.textColor = getResources().getColor(R.color.default_grey);
                    pickerStyle.padding = R.drawable.bg_sku_disabled;
                }
                pickerStyle.tag = entity;
                viewHolder.tagView.addTag(pickerStyle);
            }

            viewHolder.tagView.setOnTagClickListener(new com.telvito.birthdayplus.view.OnTagClickListener() {
                @Override
                public void onTagClick(PickerStyle tag, int index) {
                    CakeValueEntity newTag = new CakeValueEntity();
                    // The entity stored in pickerStyle.tag is the live object from
                    // prop.getValues(), so changing its selection updates the shared detail.
                    newTag = (CakeValueEntity) tag.tag;
                    String t_key = prop.getId() + ":" + newTag.getId();
                    if (!stockCounts.containsKey(t_key)) {
                        showToast("没有库存");
                        return;
                    }
                    if (stockCounts.get(t_key) <= 0) {
                        showToast("没有库存啦");
                        return;
                    }
                    // Tapping the already selected value only shows its name; values cannot be
                    // deselected.
                    if (newTag.isSelected()) {
                        showToast(newTag.getName());
                        return;
                    } else {
                        // Exactly one value per property stays selected, then all derived views
                        // are rebuilt. updatePriceAndProps also resets the count and calls
                        // setProps, which redraws these rows.
                        for (CakeValueEntity value : prop.getValues()) {
                            value.setSelected(value.getId() == newTag.getId());
                        }
                        updatePriceAndProps();
                    }
                }
            });

            return view;
        }
    }

    class ViewHolder {
        TextView titleView;
        mTagView tagView;
    }

    /**
     * Called with the chosen SKU after it has been added to the cart.
     */
    public interface OnSkuChosenListener {
        void choose(CakeSkusItem sku);
    }
}
