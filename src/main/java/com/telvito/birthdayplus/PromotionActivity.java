/*
 * Shows one promotion's products in a paged two-column grid, with a bottom area of promotion tips
 * and an activity time range. onCreate reads the city, privilege id, source and mode from intent
 * extras and then from URI params, which override them, and wires refresh and load-more to
 * loadPromotions. Each non-empty page sets promotionInfo, fills or extends the adapter and
 * advances pageIndex. When the adapter reports an added SKU, updateShopList merges it into the
 * cart list, asks the server to price it, and rebuilds promotionInfo's tips and time text from the
 * reply. showTips renders whatever promotionInfo holds at that moment, so it is shared state
 * between the page loads and the pricing replies.
 */
package com.telvito.birthdayplus;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.telvito.birthdayplus.adapter.PromotionAdatper;
import com.telvito.birthdayplus.adapter.PromotionGridLine;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CakeSkusItem;
import com.telvito.birthdayplus.entity.PromotionItem;
import com.telvito.birthdayplus.entity.PromotionResp;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.fragement.PromotionFragment;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import callback.ApiCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.forum.PrivilegeInfo;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;

public class PromotionActivity extends BaseActivity {

    /**
     * Reads promotionInfo when clicked, not when created, so it uses whatever info the latest load
     * or pricing reply left. It opens the dialog only if there is at least one gift.
     */
    class GiftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (promotionInfo != null && promotionInfo.getGifts() != null && promotionInfo.getGifts().size() != 0) {
                showGiftDialog(promotionInfo.getGifts());
            }
        }
    }

    LinearLayout tipsContainer;
    TextView titleText;
    private int privilegeId;
    /**
     * Zero-based index of the next page to request. Refresh sets it to 0, and it goes up only
     * after a page that has items, so a failed or empty load asks for the same page next time.
     */
    private int pageIndex;
    private int pageSize = 20;
    @BindView(R.id.recyclerview)
    IRecyclerView recyclerview;
    private FavouriteLoadFooterView loadMoreFooter;
    PromotionAdatper adapter;
    private int cityId;
    /**
     * Taken only from the intent and passed to the adapter. URI params never change it.
     */
    private int reqCityId;
    ArrayList<ShopEntity> shopList;
    PrivilegeInfo promotionInfo;
    /**
     * Replaced by a non-blank "src" extra, then by a URI "src" when URI params exist.
     */
    private String source = "...promotion";
    /**
     * Chooses between the two titles set in onCreate.
     */
    boolean addition;

    /**
     * @param shopEntity 用户新添加的蛋糕
     */
    private void updateShopList(ShopEntity shopEntity) {
        // With no cart items and no new entity there is nothing to price. showTips then hides the
        // bottom layout, or shows the tips already in promotionInfo.
        if ((shopList == null || shopList.size() == 0) && shopEntity == null) {
            showTips();
            return;
        }

        // ss is a new list, but it holds the same ShopEntity objects as shopList, so the count
        // changes below also show up in shopList.
        ArrayList<ShopEntity> ss = new ArrayList<ShopEntity>();
        if (shopList != null) {
            ss.addAll(shopList);
        }

        if (shopEntity != null) {
            boolean added = false;
            // Matches by id. A match of count 2 becomes 3 and gets the current privilegeId.
            for (ShopEntity s : ss) {
                if (shopEntity.getId().equals(s.getId())) {
                    s.setSoldCount(s.getSoldCount() + 1);
                    s.setPrivilegeId(privilegeId);
                    added = true;
                }
            }

            // An unknown SKU starts at count 1. It is also added to shopList, when that exists, so
            // later pricing calls include it.
            if (!added) {
                shopEntity.setPrivilegeId(privilegeId);
                shopEntity.setSoldCount(1);
                ss.add(shopEntity);
                if (shopList != null) {
                    shopList.add(shopEntity);
                }
            }
        }


        // Prices using the city code from AppUtils2, not cityId, which URI params may have
        // changed.
        BirthdayApi.checkoutTotalPrice(AppUtils2.getCityInfo(
                getApplicationContext()).getCode(), ss,
                new ApiCallback<BaseResp>() {

                    // A failed pricing call leaves the tips as they were.
                    @Override
                    public void onException(BirthdayPlusException e) {
                    }

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        try {
                            JSONArray array = resp != null && resp.getBodyJson() != null
                                    ? resp.getBodyJson().optJSONArray("privilegeInfoArr") : null;
                            // Only the first privilegeInfoArr entry is used.
                            if (array != null && array.optJSONObject(0) != null) {
                                JSONObject object = array.optJSONObject(0);
                                String tips = object.optString("privilegeTips");
                                JSONArray arr = object.optJSONArray("privilegeGroupTips");
                                // The server values are in seconds and are multiplied by 1000 for
                                // Date. A missing value defaults to 0, which formats as the epoch
                                // in the device time zone.
                                long expireTime = object.optLong("expireOn", 0);
                                long validTime = object.optLong("validOn", 0);

                                // Produces the label followed by "start-end" in the pattern
                                // yyyy.MM.dd HH:mm:ss, using the default time zone.
                                StringBuilder builder = new StringBuilder("活动时间：");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                                Date d1 = new Date();
                                d1.setTime(validTime * 1000l);

                                builder.append(sdf1.format(d1));
                                builder.append("-");
                                d1.setTime(expireTime * 1000l);
                                builder.append(sdf1.format(d1));


                                // Creates the info when no product page has set it yet, so the
                                // tips can still show.
                                if (promotionInfo == null) {
                                    promotionInfo = new PrivilegeInfo();
                                }
                                promotionInfo.setTips(tips);
                                // An empty or missing group array keeps the group tips set
                                // earlier.
                                if (arr != null && arr.length() != 0) {
                                    promotionInfo.setGroupTips(arr);
                                }
                                promotionInfo.setTimeText(builder.toString());
                                showTips();
                            }

                            // Saves the newly added entity under "shop_list_local", even when the
                            // reply had no privilege entry. An exception earlier in this block
                            // skips this step.
                            if (shopEntity != null) {
                                AppConfig.addShopEntity(getApplicationContext(), "shop_list_local", shopEntity);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onPreExecute() {
                    }
                });
    }


    private void loadPromotions() {
        // Requests the page at the current pageIndex. Load-more and refresh share this path, and
        // only pageIndex tells them apart.
        BirthdayApi.getPrivilegeProducts(pageIndex, pageSize, cityId, privilegeId, source, new ApiCallback<PromotionResp>() {
            @Override
            public void onException(BirthdayPlusException e) {
                // Stops the refresh spinner and hides the footer, so the list can be pulled or
                // scrolled again.
                dismissProgress();
                showToast(e.getMessage());
                recyclerview.setRefreshing(false);
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
            }

            @Override
            public void onComplete(int status, PromotionResp resp) {
                dismissProgress();
                recyclerview.setRefreshing(false);
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                // A null or empty page changes neither the adapter nor pageIndex.
                if (resp != null && resp.getItems() != null && resp.getItems().size() != 0) {
                    promotionInfo = resp.getInfo();
                    // Prices the existing cart against the new info. With an empty cart, this only
                    // renders the tips.
                    updateShopList(null);
                    // Page 0 replaces the data, for the first load or a refresh. Later pages are
                    // appended.
                    if (pageIndex == 0) {
                        adapter.setData(resp.getItems());
                    } else {
                        adapter.appendData(resp.getItems());
                    }
                    pageIndex++;
                }
            }

            @Override
            public void onPreExecute() {
                showProgress("");
            }
        });

    }

    /**
     * Rebuilds the tips container from scratch on each call, so repeated calls do not stack views.
     * Without group tips it shows one line of plain tips. Otherwise it shows one line per group
     * entry, using that entry's "text" and "color".
     */
    private void showTips() {
        if (promotionInfo == null) {
            findViewById(R.id.bottom_layout).setVisibility(View.GONE);
        } else {
            tipsContainer.removeAllViews();


            if (promotionInfo.getGroupTips() == null) {
                TextView item = new TextView(getApplicationContext());
                item.setTextColor(getResources().getColor(R.color.color_fe5e0a));
                item.setText(promotionInfo.getTips());
                // The underlined gift link and click handler are added only when gifts exist.
                if (promotionInfo.getGifts() != null && promotionInfo.getGifts().size() != 0) {
                    item.append(Html.fromHtml("，<u>查看赠品</u>"));
                    item.setOnClickListener(new GiftClickListener());
                }
                item.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                tipsContainer.addView(item, params);
            } else {
                JSONArray array = promotionInfo.getGroupTips();
                for (int i = 0; i < array.length(); i++) {
                    TextView item = new TextView(getApplicationContext());
                    JSONObject object = array.optJSONObject(i);
                    // A missing "color" gives optInt's 0 before the conversion.
                    item.setTextColor(AppConfig.truncateToInt(object.optInt("color")));
                    item.setText(object.optString("text"));
                    if (promotionInfo.getGifts() != null && promotionInfo.getGifts().size() != 0) {
                        // Only the first group line gets the gift link.
                        if (i == 0) {
                            item.append(Html.fromHtml("，<u>查看赠品</u>"));
                            item.setOnClickListener(new GiftClickListener());
                        }
                    }
                    item.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    tipsContainer.addView(item, params);
                }
            }


            titleText.setText(promotionInfo.getTimeText());
        }
    }

    private void showGiftDialog(ArrayList<PromotionItem> list) {
        FragmentManager fm = getSupportFragmentManager();
        // Shows the gift list as a dialog fragment tagged "dialog".
        PromotionFragment.newInstance(list).show(fm, "dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        ButterKnife.bind(this);
        // Cart items handed over by the caller. Null when the extra is absent, which
        // updateShopList allows.
        shopList = (ArrayList<ShopEntity>) getIntent().getSerializableExtra("data");
        cityId = AppUtils2.getCityInfo(getApplicationContext()).getCode();
        privilegeId = getIntent().getIntExtra("privilegeId", 0);
        reqCityId = getIntent().getIntExtra("reqCityId", 0);
        addition = getIntent().getBooleanExtra("isAddtion", false);
        String src = getIntent().getStringExtra("src");
        if (StringUtils.isNotBlank(src)) {
            source = src;
        }
        // When URI params exist, they replace the intent values. A missing cityId or privilegeId
        // becomes 0 through optInt, not the intent value.
        JSONObject object = getUriParams();
        if (object != null) {
            cityId = object.optInt("cityId");
            source = object.optString("src", source);
            privilegeId = object.optInt("privilegeId");
            // Only the value 1 turns on the additional mode.
            addition = object.optInt("isAddtion") == 1;
        }

        setTitle(addition ? "凑单专区" : "促销专区");
        tipsContainer = (LinearLayout) findViewById(R.id.container);
        titleText = (TextView) findViewById(R.id.title);
        FavouriteRefreshHeaderView header = new FavouriteRefreshHeaderView(getApplicationContext());
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppConfig.dipToPx(getApplicationContext(), 80)));
        recyclerview.setRefreshHeaderView(header);
        ImageView footer = new ImageView(getApplicationContext());
        footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, AppConfig.dipToPx(getApplicationContext(), 10)));
        footer.setBackgroundColor(Color.WHITE);
        recyclerview.addFooterView(footer);
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the page at pageIndex, the one after the last page that had items.
                loadPromotions();
            }
        });
        recyclerview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to the first page so that the reply replaces the data instead of
                // appending.
                pageIndex = 0;
                loadMoreFooter.setStatus(FavouriteLoadFooterView.Status.GONE);
                loadPromotions();
            }
        });

        final LinearLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The gaps scale with screen width against 563 units, using integer division. For example,
        // a width of 1126 gives leftGap 50 and midGap 16, and itemWidth (1126 - 100 - 16) / 2 =
        // 505.
        int leftGap = 25 * getScreenWidth() / 563;
        int midGap = 8 * getScreenWidth() / 563;
        recyclerview.addItemDecoration(new PromotionGridLine(this, leftGap, midGap));
        int itemWidth = (getScreenWidth() - leftGap * 2 - midGap) / 2;
        new StringBuilder().append("onCreate: leftGap:").append(leftGap).append(" midGap:").append(midGap).append(" itemWidth:")
                .append(itemWidth).append(" screenWidth:").append(getScreenWidth());
        adapter = new PromotionAdatper(this, itemWidth);
        adapter.setParams(cityId, reqCityId, privilegeId, source);
        // Turns a SKU added in a grid cell into a cart entry with count 1 and the SKU's sold count
        // as its max. The id comes from the SKU name.
        adapter.setListener(new PromotionAdatper.addListener() {
            @Override
            public void add(CakeSkusItem skusItem) {
                ShopEntity entity = new ShopEntity();
                entity.setId(skusItem.getSkuName());
                entity.setSoldCount(1);
                entity.setPrivilegeId(privilegeId);
                entity.setAvailable(true);
                entity.setMaxCount(skusItem.getSoldCount());
                updateShopList(entity);
            }
        });
        recyclerview.setIAdapter(adapter);
        recyclerview.setRefreshEnabled(true);
        recyclerview.setLoadMoreEnabled(true);
        // Must be assigned before loading starts, because every load reply and each refresh calls
        // setStatus on it.
        loadMoreFooter = (FavouriteLoadFooterView) recyclerview.getLoadMoreFooterView();
        loadPromotions();
    }
}
