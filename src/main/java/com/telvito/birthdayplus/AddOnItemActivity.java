/*
 * Lists add-on products for one privilege, paged and sorted by one of three tabs, and lets the
 * user add each one to the cart after a fresh price quote. onCreate builds the list and its
 * privilege header, reads the intent and quotes the already-picked items, then adds the tabs.
 * Adding the first tab selects it, which starts the first page load. An add runs from the row tap
 * through the quote in refreshCart to addToCart, which updates the stored cart and the picked list
 * and sets cartChanged. Back, or any menu item, then broadcasts a cart update when that flag is
 * set.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.IViewHolder;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.bumptech.glide.Glide;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.entity.CartItem;
import com.telvito.birthdayplus.entity.CartItemList;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.CountDownView;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class AddOnItemActivity extends BaseActivity{
    /**
     * Extra key for the privilege id; a missing extra gives 0.
     */
    public static String privilegeIdExtra = "privilegeId";
    /**
     * Extra key for a serializable ArrayList of CartItem already picked for this privilege. It
     * seeds every price quote.
     */
    public static String alreadyPickedExtra = "alreadyPicked";
    private final String logTag = "AddOnItem";
    @BindView(R.id.tab)
    TabLayout tabView;
    TabLayout.Tab currentTab;
    @BindView(R.id.recyclerView)
    IRecyclerView recyclerView;
    @BindView(R.id.goShoppingCar)
    TextView goShoppingCar;
    @BindView(R.id.allPrice)
    TextView allPrice;
    @BindView(R.id.skuPrivilege)
    TextView skuPrivilege;
    private int privilegeId;
    /**
     * Zero-based page index sent with each list request. It is advanced after every successful
     * reply and reset to 0 when a tab is selected or reselected.
     */
    private int page = 0;
    /**
     * Also the test for the last page: a reply shorter than this ends loading.
     */
    private final int pageSize = 20;
    ArrayList<CartItem> cartItems;
    mAdapter adapter = new mAdapter();
    FavouriteLoadFooterView loadMoreFooter;
    private boolean cartChanged;
    View headerView;
    /**
     * Sent as the source of each cart add and as the r extra when opening the cart.
     */
    private final String sourceTag = "addOnItem";
    TextView privilegeTag;
    TextView privilegeHint;
    TextView countdownHint;
    LinearLayout countdownContainer;
    LinearLayout privilegeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_on_item_layout);
        ButterKnife.bind(this);
        initRecyclerView();
        loadIntentData();
        initTabs();
    }

    /**
     * Used by load-more. It requests the page after the last one loaded for the current tab,
     * without resetting page or the list.
     */
    private void reloadCurrentTab() {
        loadTab(currentTab);
    }

    /**
     * Reads the sort key from the tab's content description and the direction from its Boolean
     * tag, with true giving 1 and false 0. Replies are appended, so callers that want a fresh list
     * clear the adapter and reset page first.
     */
    private void loadTab(TabLayout.Tab tab) {
        currentTab = tab;
        String sortKey = tab.getContentDescription().toString();
        // Every tab gets a Boolean tag in initTabs and the listeners keep it Boolean, so the
        // unboxing cast holds.
        int sortOrder = (boolean)tab.getTag()?1:0;
        setMaskInteractive(false);
        ApiClient.getAddOnItems(privilegeId, sortKey, sortOrder, page, pageSize, new ApiCallback<CartItemList>() {
            @Override
            public void onPreExecute() {
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.LOADING);

            }

            @Override
            public void onComplete(int status, CartItemList rsp) {
                setMaskInteractive(true);
                // A full page of 20 leaves the footer hidden so load-more can fire again; 13
                // items, none, or a null list mark the end.
                if (rsp.getItems() == null || rsp.getItems().size() == 0 || rsp.getItems().size() < pageSize) {
                    loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.THE_END);
                } else {
                    loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                }
                page++;
                if (rsp.getItems() != null) {
                    adapter.addItems(rsp.getItems());
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                setMaskInteractive(true);
                // On failure page is not advanced, so a later load asks for the same index again.
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.THE_END);
                showMessage(e.getMessage());
            }
        });
    }

    /**
     * Fills the list header with the privilege label, the tip and a new countdown to expiry,
     * counted in seconds on the server's clock.
     */
    private void showPrivilege(String privilegeTipsText, String typeLabel, long expireOn, long validOn, long systemTime) {
        // TODO: deal with validOn
        CountDownView countDownView = new CountDownView(this);
        countDownView.setTextSize(14);
        countdownContainer.removeAllViews();
        countdownContainer.addView(countDownView.getView());
        countDownView.setLabel("");
        privilegeTag.setText(typeLabel);
        privilegeHint.setText(privilegeTipsText);
        long currentTime = System.currentTimeMillis()/1000;
        // offset of the server clock against the local clock
        long delta = systemTime - currentTime;
        // Remaining seconds corrected for clock skew. Server time 1000 and local 1010 give delta
        // -10, so an expireOn of 5000 leaves 5000 - 1010 + 10 = 4000 seconds.
        long privilegeDelta = expireOn - currentTime - delta;
        // The privilege row shows only when 12 hours (43200 seconds) or less remain: 4000 seconds
        // shows it, 50000 hides it.
        headerView.findViewById(R.id.privilegeLayout).setVisibility(privilegeDelta > 12*60*60 ? View.GONE : View.VISIBLE);
        countDownView.startCountDown(privilegeDelta);
        countDownView.setBackgroundColor(getResources().getColor(R.color.transparent));
        countDownView.setBorderColor(getResources().getColor(R.color.transparent));
        countDownView.setTextColor(getResources().getColor(R.color.red));
        countDownView.setDividerColor(getResources().getColor(R.color.red));
        countdownHint.setText("后结束");
    }

    /**
     * Copies desc into a span-capable string and strikes through all of it, from index 0 to its
     * length. An empty string gives an empty result.
     */
    public SpannableString strikethrough(String desc) {
        StringBuilder price = new StringBuilder();
        price.append(desc);
        SpannableString spannableString = new SpannableString(price.toString());
        StrikethroughSpan span1 = new StrikethroughSpan();
        spannableString.setSpan(span1, 0, price.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The flag is inverted: a non-interactive state makes the mask focusable and clickable, so it
     * consumes the taps it receives while a request runs.
     */
    private void setMaskInteractive(boolean interactive) {
        findViewById(R.id.mask).setFocusable(!interactive);
        findViewById(R.id.mask).setClickable(!interactive);
    }

    /**
     * Runs after initRecyclerView because the quote reply fills header views created there.
     * refreshCart(null) quotes only the already-picked items and adds nothing.
     */
    private void loadIntentData() {
        privilegeId = getIntent().getIntExtra(AddOnItemActivity.privilegeIdExtra, 0);
        cartItems = (ArrayList<CartItem>) getIntent().getSerializableExtra(AddOnItemActivity.alreadyPickedExtra);
        refreshCart(null);
    }

    /**
     * Called only from a successful quote reply in refreshCart. An existing SKU, matched by id,
     * gains one in count and takes this privilege id; a new SKU is appended with count 1.
     */
    private void addToCart(CartItem cartItem) {
        // The stored cart is updated first. The local list below is only used to quote later
        // prices.
        AppUtils2.addToCartFull(cartItem.getCount(), cartItem.getSkuId(), sourceTag, privilegeId, 0);
        if (cartItems == null) {
            cartItems = new ArrayList<>();
        }
        boolean exists = false;
        for (CartItem item : cartItems) {
            if (item.getSkuId().equals(cartItem.getSkuId())) {
                item.setPrivilegeId(privilegeId);
                item.setCount(1 + item.getCount());
                exists = true;
                break;
            }
        }
        if (!exists) {
            cartItem.setCount(1);
            cartItem.setPrivilegeId(privilegeId);
            cartItems.add(cartItem);
        }
        cartChanged = true;
        showMessage("已加入购物车");
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The broadcast lets other screens reload the cart. It is sent only when at least one item was
     * added here.
     */
    private void finishWithResult() {
        if (cartChanged) {
            sendBroadcast(new Intent("com.telvito.update.shoppingcar"));
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finishWithResult();
        return true;
    }

    /**
     * Quotes the picked items plus an optional candidate, then updates the totals and header from
     * the reply and, when a candidate was given, records it with addToCart. Example: with A×2
     * picked, tapping A sends A×3; the reply restores A×2 and addToCart raises it to 3. Tapping B
     * sends A×2 plus B×1, and addToCart appends B.
     */
    private void refreshCart(final CartItem cartItem) {
        ArrayList<CartItem> items = new ArrayList<>();
        // Shared items whose count is raised for the quote only; the raise is undone on reply.
        final ArrayList<CartItem> bumped = new ArrayList<>();
        if (cartItems != null) {
            // addAll copies references, so entries here are the same objects as in cartItems.
            items.addAll(cartItems);
        }
        if (cartItem != null) {
            boolean exists = false;
            for (CartItem item : items) {
                // There is no break, so every entry with the tapped SKU is raised and remembered.
                if (cartItem.getSkuId().equals(item.getSkuId())) {
                    item.setCount(1 + item.getCount());
                    bumped.add(item);
                    exists = true;
                }
            }
            // An unpicked candidate joins only this copy; cartItems gains it later in addToCart.
            if (!exists) {
                cartItem.setPrivilegeId(privilegeId);
                cartItem.setCount(1);
                items.add(cartItem);
            }
        }
        ApiClient.getCartPrice(AppUtils2.getCityInfo(getApplicationContext()).getCode(), items, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(int status, ApiResponse rsp) {
                // Counts are restored before the reply is read, so addToCart starts from the
                // original counts.
                for (CartItem item : bumped) {
                    item.setCount(item.getCount() - 1);
                }
                try {
                    JSONObject jo = rsp.getJson();
                    // Prices are read with their fractions. The discount shown is totalSkuPrice
                    // minus totalPrice.
                    double allSkuPrice = jo.optDouble("totalSkuPrice", 0);
                    double allPriceNum = jo.optDouble("totalPrice", 0);
                    long systemTime = jo.optLong("systemTime", 0);
                    JSONArray privilegeInfoArr = jo.optJSONArray("privilegeInfoArr");
                    // Totals and the header change only when the reply carries a privilege entry,
                    // and only its first entry is used. Otherwise the labels keep their earlier
                    // text.
                    if (privilegeInfoArr != null && privilegeInfoArr.length() > 0) {
                        JSONObject privilegeInfoObj = privilegeInfoArr.optJSONObject(0);
                        String typeLabel = privilegeInfoObj.optString("typeLabel");
                        String privilegeTipsText = privilegeInfoObj.optString("privilegeTips");
                        allPrice.setText("小记：" + formatPrice(allSkuPrice));
                        skuPrivilege.setText("可立减：" + formatPrice(allSkuPrice - allPriceNum));
                        long expireOn = privilegeInfoObj.optLong("expireOn", 0);
                        long validOn = privilegeInfoObj.optLong("validOn", 0);
                        showPrivilege(privilegeTipsText, typeLabel, expireOn, validOn, systemTime);
                    }
                    // The candidate is recorded only after the reply is parsed and shown; an
                    // exception above skips the add.
                    if (cartItem != null) {
                        addToCart(cartItem);
                    }
                } catch (Exception e) {
                    Log.e(logTag, "refreshCart", e);
                    showMessage(e.getMessage());
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                for (CartItem item : bumped) {
                    item.setCount(item.getCount() - 1);
                }
                showMessage(e.getMessage());
            }
        });
    }

    @OnClick(R.id.goShoppingCar)
    public void goToShoppingCar() {
        Intent intent = new Intent();
        intent.setClass(AddOnItemActivity.this, ShoppingCarActivity.class);
        intent.putExtra("r", sourceTag);
        startActivity(intent);
        finish();
    }

    /**
     * Sets up a vertical list with load-more on and pull-to-refresh off. It inflates the privilege
     * header and keeps its views in fields for showPrivilege. The footer cast holds only if the
     * list's load-more footer is a FavouriteLoadFooterView.
     */
    private void initRecyclerView() {
        setTitle("凑单专区");
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setIAdapter(adapter);
        headerView = getLayoutInflater().inflate(R.layout.layout_add_on_header, null);
        privilegeTag = (TextView) headerView.findViewById(R.id.privilegeTag);
        privilegeHint = (TextView) headerView.findViewById(R.id.privilegeHint);
        countdownContainer = (LinearLayout) headerView.findViewById(R.id.countdownContainer);
        countdownHint = (TextView) headerView.findViewById(R.id.countdownHint);
        privilegeLayout = (LinearLayout) headerView.findViewById(R.id.privilegeLayout);
        recyclerView.addHeaderView(headerView);
        loadMoreFooter = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                reloadCurrentTab();
                Log.e("AddOnItem","onLoadMore: ");
            }
        });
    }

    private void initTabs() {
        // The listener is attached before any tab is added, so selecting the first tab on addTab
        // triggers the first load.
        tabView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("AddOnItem","onTabSelected: " + tab.getText() + "   " + tab.getTag());
                page = 0;
                adapter.clearItems();
                loadTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resetting the tag means a tab entered again starts with direction 0.
                tab.setTag(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.e("AddOnItem","onTabReselected: " + tab.getText() + "  " + tab.getTag());
                page = 0;
                adapter.clearItems();
                // Reselecting flips the direction: price tapped again goes from 0 to 1, and tapped
                // once more back to 0.
                tab.setTag(!(boolean)tab.getTag());
                loadTab(tab);
            }
        });
        // Names and keys pair by index. The key becomes the tab's content description and is read
        // back as the sort key in loadTab.
        String[] names = new String[]{"销量", "价格", "评价"};
        String[] keys = new String[]{"salable", "price", "priority"};
        TabInfo[] tabInfos = new TabInfo[3];
        for (int i = 0; i < names.length; ++i) {
            TabInfo tabInfo = new TabInfo();
            tabInfo.title = names[i];
            tabInfo.sortKey = keys[i];
            tabInfo.selected = false;
            tabInfos[i] = tabInfo;
        }
        for (TabInfo tab : tabInfos) {
            tabView.addTab(tabView.newTab()
                    .setText(tab.title)
                    .setContentDescription(tab.sortKey)
                    .setTag(tab.selected));
        }
    }

    class TabInfo {
        String title;
        String sortKey;
        boolean selected;
    }

    private String formatPrice(double price) {
        return "￥" + StringUtils.formatNumber(price);
    }

    /**
     * Holds every product loaded so far for the current tab, across pages. addItems appends and
     * clearItems empties, and each redraws the whole list.
     */
    class mAdapter extends RecyclerView.Adapter {
        ArrayList<CartItem> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((IViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public void addItems(ArrayList<CartItem> cartItems) {
            items.addAll(cartItems);
            notifyDataSetChanged();
        }

        public void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        public IViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return new mViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_on_item, parent, false));
        }

        /**
         * Fills one row. The struck-through original price is hidden only when its string form
         * equals that of the current price.
         */
        public void bindItem(IViewHolder itemHolder, int realPosition) {
            CartItem cartItem = items.get(realPosition);
            mViewHolder holder = (mViewHolder) itemHolder;
            Glide.with(getApplicationContext()).load(cartItem.getImageUrl()).placeholder(R.drawable.default_img).into(holder.img);
            holder.nameTv.setText(cartItem.getName());
            holder.skuDesc.setText("规格" + cartItem.getSkuDesc());
            holder.priceTv.setText(formatPrice(cartItem.getPrice()));
            holder.priceOri.setText(strikethrough("¥" + StringUtils.formatNumber(cartItem.getOriginalPrice().doubleValue())));
            holder.priceOri.setVisibility(("" + cartItem.getOriginalPrice()).equals("" + cartItem.getPrice()) ? View.GONE : View.VISIBLE);
            holder.labelTv.setText(getLabel(cartItem));
            holder.addToMarket.setOnClickListener(new AddToMarketClickListener(cartItem));
            holder.img.setOnClickListener(new LinkClickListener(cartItem.getUrl()));
        }

        private String getLabel(CartItem cartItem) {
            return cartItem.getLabel();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Its fields are filled by ButterKnife.bind in the constructor and stay non-private so the
         * binding class can assign them.
         */
        class mViewHolder extends IViewHolder {
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.name)
            TextView nameTv;
            @BindView(R.id.price)
            TextView priceTv;
            @BindView(R.id.skuName)
            TextView skuDesc;
            @BindView(R.id.label)
            TextView labelTv;
            @BindView(R.id.addToMarket)
            ImageView addToMarket;
            @BindView(R.id.priceOri)
            TextView priceOri;

            public mViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * A tap goes through refreshCart, so the item is added only after its price quote
         * succeeds.
         */
        class AddToMarketClickListener implements View.OnClickListener {

            CartItem item;

            public AddToMarketClickListener(CartItem cartItem) {
                item = cartItem;
            }

            @Override
            public void onClick(View v) {
                refreshCart(item);
            }
        }

        /**
         * Opens the product link with an intent carrying only the link as data. Any exception,
         * such as no app handling the link, is caught and printed.
         */
        class LinkClickListener implements View.OnClickListener {
            String url;

            public LinkClickListener(String linkUrl) {
                url = linkUrl;
            }

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
