/*
 * Shows the detail page for one goods item. onCreate reads the item and city from the intent
 * extras or a deep-link query, then loadGoodsDetail fetches the detail and bindGoods spreads it
 * over the banner, prices, SKU chooser, shipping, brand, comments and a tabbed detail pager. SKU
 * choice is shared state: each option carries its own selected flag, getSelectionKey turns the
 * flags into a sorted "group:option;..." key, and stockMap, rebuilt by bindSkus, maps single keys
 * and key combinations to summed stock. One slide-up order panel serves buying, adding to the cart
 * and gift ordering; addToCartMode and the button label decide which. Follow-up screens are
 * started with request codes that onActivityResult maps back to reloads, favorite toggles or
 * retries after login.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.adapter.DetailCollectionAdapter;
import com.telvito.birthdayplus.adapter.CommentAdapter;
import com.telvito.birthdayplus.adapter.ImagePagerAdapter;
import com.telvito.birthdayplus.dao.CityDao;
import com.telvito.birthdayplus.entity.CakeDetail;
import com.telvito.birthdayplus.entity.BrandInfo;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.CollectionResult;
import com.telvito.birthdayplus.entity.DeliveryInfo;
import com.telvito.birthdayplus.entity.GoodsInfo;
import com.telvito.birthdayplus.entity.MindServiceInfo;
import com.telvito.birthdayplus.entity.OrderItem;
import com.telvito.birthdayplus.entity.ParamGroup;
import com.telvito.birthdayplus.entity.ParamItem;
import com.telvito.birthdayplus.entity.ParamsWrapper;
import com.telvito.birthdayplus.entity.PriceCalendarResult;
import com.telvito.birthdayplus.entity.PriceUnit;
import com.telvito.birthdayplus.entity.PromiseInfo;
import com.telvito.birthdayplus.entity.PromiseMessage;
import com.telvito.birthdayplus.entity.RecommendResult;
import com.telvito.birthdayplus.entity.ServiceLink;
import com.telvito.birthdayplus.entity.ShareInfo;
import com.telvito.birthdayplus.entity.ShippingInfo;
import com.telvito.birthdayplus.entity.ShopInfo;
import com.telvito.birthdayplus.entity.ShopInfoItem;
import com.telvito.birthdayplus.entity.SkuInfo;
import com.telvito.birthdayplus.entity.SkuOption;
import com.telvito.birthdayplus.entity.SkuPrivilege;
import com.telvito.birthdayplus.entity.SpecGroup;
import com.telvito.birthdayplus.entity.WebViewHolder;
import com.telvito.birthdayplus.fragement.CommentSummary;
import screenshot.AdImageManager;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.CountdownView;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.ViewAnimations;
import com.telvito.birthdayplus.utils.WeChatShareHelper;
import com.telvito.birthdayplus.view.CustomViewPager;
import com.telvito.birthdayplus.view.FormView;
import com.telvito.birthdayplus.view.LoadMoreViewPager;
import com.telvito.birthdayplus.view.MyExpandableListView;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.MyTabPageIndicator;
import com.telvito.birthdayplus.view.mDetailWebView;
import com.telvito.birthdayplus.view.mScrollview;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import app.download.FileDownloadTask;

/**
 * Extends BaseActivity, whose helpers isLoggedIn, showToast, showProgress, hideProgress,
 * getScreenWidth and isNetworkAvailable are used throughout.
 */
public class ShopItemDetailActivity extends BaseActivity {

    /**
     * Values for the "position" extra or deep-link field read in onCreate: 1 opens consultation
     * and 2 opens the evaluation list at once, while 0 and any other value do nothing extra. The
     * switch in onCreate does not match TYPE_THREE to TYPE_FIVE. TYPE_NONE is the type handed to
     * the collection adapter.
     */
    private final int TYPE_DEFAULT = 0;
    private final int TYPE_CONSULT = 1;
    private final int TYPE_EVALUATE = 2;
    private final int TYPE_FOUR = 4;
    private final int TYPE_THREE = 3;
    private final int TYPE_FIVE = 5;
    private final int TYPE_NONE = 0;
    /**
     * Download folder under external storage for share images; shareWithImage names each file from
     * the hash of its URL, so sharing the same image again targets the same path.
     */
    private static final String shareDir = Environment.getExternalStorageDirectory().toString() + "/giftmall/share/";
    private final String eventName = "goodsdetail";
    private int goodsId;
    /**
     * City the detail is fetched for. It comes from the intent or deep link; when it is still 0 in
     * onCreate it falls back to the saved city, and request 1 refreshes it after the city chooser
     * returns. reqCityId is only passed on to the detail request and used for the cross-city hint
     * in bindGoodsInfo.
     */
    private int cityId;
    private int reqCityId;
    private String birthTip;
    TextView normsHintView;
    TextView calendarHintView;
    private int zeroSpec;
    private int wrapSpec;
    LinearLayout chooseLayout;
    ImageView alphaLayout;
    TextView weixinGiftDesc;
    boolean normsSelected = false;
    /**
     * Unit requested by the caller. selectDefaultSku falls back to the server default and then to
     * the unit of the first option in every group; the price calendar request reads it.
     */
    private String unitId = "";
    mScrollview bottomScroll;
    TextView titleView;
    /**
     * Stock summed per spec key, filled by bindSkus through addStockForKey. Keys are single
     * "group:option" strings and ";"-joined combinations of them, so both a single option and a
     * full selection can be looked up; a missing key means no price unit uses that option or
     * combination.
     */
    private HashMap<String, Integer> stockMap = new HashMap<String, Integer>();
    /**
     * Upper bound passed to the gift order screen. bindQuantity sets it to the stock of the full
     * selection, and the plus button lowers it to the smallest of SKU stock, SKU max buy and that
     * stock.
     */
    private int maxNum;
    /**
     * Amount to order. It starts at 1, is reset on every bindQuantity call and can end at 0 when
     * the selection has no stock, a value goToBuy refuses with a toast.
     */
    private int quantity = 1;
    /**
     * Default coupon from the deep link, forwarded to both order screens; optInt leaves it 0 when
     * the link has none.
     */
    private int couponId;
    private Typeface typeface;
    mDetailWebView picWebView;
    /**
     * Parallel lists: the title at index i labels the page view at index i. DetailPagerAdapter
     * serves them directly and the bind methods append to both together with a cap of three pages,
     * so their sizes must stay equal for getPageTitle and updatePagerHeight.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private ArrayList<View> tabViews = new ArrayList<View>();
    private final String detailTabTitle = "图文详情";
    private final String paramTabTitle = "商品参数";
    private final String promiseTabTitle = "服务承诺";
    /**
     * Favorite state shown by the heart; it flips only after setFavorite completes and finish
     * returns it to the caller.
     */
    private boolean isFavorite;
    /**
     * Set once an add to the cart went through; onBackPressed then broadcasts the cart update
     * action before closing.
     */
    private boolean hasAddedToCart = false;
    /**
     * Tracking chain sent with the detail, recommendation and collection requests. onCreate
     * appends the page name, and loadGoodsDetail replaces it with the server's referrer after each
     * successful load. trackingSource keeps the onCreate value for order items.
     */
    private String referrer;
    /**
     * Whether ordering goes through MindServiceActivity. bindMindService sets it from the config
     * and its chip flips it; the order button and cart add read it.
     */
    private boolean useMind = true;
    /**
     * Switches the shared order panel's confirm action from buying to adding to the cart; the cart
     * button sets it and a successful add clears it.
     */
    private boolean addToCartMode = false;
    /**
     * Choice returned by MindServiceActivity under request 5 and passed back in on the next
     * openMindService call, so the earlier choice is shown again.
     */
    private MindServiceInfo mindServiceInfo;
    private TextView chooseMindText;
    private LinearLayout chooseMindLayout;
    /**
     * Page holding the detail WebView; inflated in onCreate and added once as a tab by
     * bindDetailWeb.
     */
    private View picDetailView;
    /**
     * Inflated content root, also handed to each CountdownView.
     */
    private View rootView;

    ShareHelper shareHelper;
    CakeDetail goodsDetail;

    ImageView heartView;
    private ArrayList<ParamItem> paramList;
    private ArrayList<PromiseMessage> promiseList;

    LinearLayout calendarLayout;
    LinearLayout weixinLayout;
    /**
     * Adapter for the spec groups; recreated by bindSkus and refreshed after each option tap.
     */
    SkuGroupAdapter priceAdapter;

    TextView goodsNameView;
    TextView priceView;
    TextView oriPriceView;
    TextView infoView;
    ImageView imageView;
    Button buyButton;
    MyListView paramListView;
    MyListView promiseListView;

    CountdownView countdown;
    AdImageManager screenShotManager;
    private int pagerHeight;
    private LinearLayout.LayoutParams pagerParams;
    private MyGridView recommendGrid;
    /**
     * Goods part of the last bound detail; the order button refuses goods whose status is -1.
     */
    private GoodsInfo currentGoods;
    private String trackingSource;
    private RelativeLayout topTitleLayout;
    private ImageView marketImage;
    private TextView priceHintView;
    private View descDivider;
    private MyTabPageIndicator detailIndicator;
    private CustomViewPager detailPager;
    private DetailPagerAdapter pagerAdapter;
    LoadMoreViewPager imagePager;

    /**
     * Builds the lookup key for the current option choice. A TreeMap orders entries by group id
     * and keeps one option per group, the last selected one if several are flagged. Example: group
     * 3 option 12 and group 1 option 7 give "1:7;3:12" once the trailing ";" is dropped. With no
     * detail, no spec groups or nothing selected the result is the empty string, which callers
     * treat as nothing chosen.
     */
    public String getSelectionKey() {
        String key = "";
        if (goodsDetail != null && goodsDetail.getSku() != null && goodsDetail.getSku().getSpecGroups() != null) {
            ArrayList<SpecGroup> groups = goodsDetail.getSku().getSpecGroups();
            TreeMap<Integer, Integer> keys = new TreeMap<Integer, Integer>();
            for (SpecGroup g : groups) {
                for (SkuOption o : g.getOptions()) {
                    if (o.isSelected()) {
                        keys.put(g.getId(), o.getId());
                    }
                }
            }
            // Nothing selected in any group: return the empty key at once.
            if (keys.size() == 0) return key;
            Set<Integer> groupIds = keys.keySet();
            StringBuilder keyBuilder = new StringBuilder();
            for (int gid : groupIds) {
                keyBuilder.append(gid + ":" + keys.get(gid) + ";");
            }
            // Drops the final ";" added by the loop.
            if (keyBuilder.length() > 1) {
                key = keyBuilder.substring(0, keyBuilder.length() - 1).toString();
            }
        }
        return key;
    }

    /**
     * Resolves the price unit for the current choice. Goods with exactly one price unit return
     * that unit whatever is selected; otherwise the selection key is looked up in the price-unit
     * map, so a partial selection, or a key not spelled exactly like the map's keys, yields null.
     * The order and cart buttons report null as sold out.
     */
    public PriceUnit getCurrentSku() {
        PriceUnit unit = null;
        if (goodsDetail != null) {
            if (goodsDetail.getSku().getPriceUnits() != null && goodsDetail.getSku().getPriceUnits().size() == 1) {
                Set<String> keys = goodsDetail.getSku().getPriceUnits().keySet();
                Iterator<String> it = keys.iterator();
                String key = "";
                if (it.hasNext()) {
                    key = it.next();
                    unit = goodsDetail.getSku().getPriceUnits().get(key);
                }
            } else {
                String key = getSelectionKey();
                if (!StringUtils.isEmpty(key)) {
                    unit = goodsDetail.getSku().getPriceUnits().get(key);
                }
            }
        }
        return unit;
    }

    /**
     * Opens MindServiceActivity for the chosen SKU, or login first. The login result comes back as
     * request 9 and onActivityResult calls this method again once logged in. The screen receives a
     * one-item OrderItem list plus the last MindServiceInfo and returns its choice as request 5.
     * The SKU is read without a null check; the order button confirms a SKU exists before calling
     * here.
     */
    public void openMindService() {
        if (isLoggedIn()) {
            Intent mindIntent = new Intent(this, MindServiceActivity.class);
            PriceUnit sku = getCurrentSku();
            mindIntent.putExtra("MindServiceInfo", mindServiceInfo);
            mindIntent.putExtra("cityId", cityId);

            ArrayList<OrderItem> itemList = new ArrayList<OrderItem>();
            OrderItem item = new OrderItem();
            item.setReferrer(trackingSource);
            item.setUnitId(sku.getUnitId());
            item.setAmount(quantity);
            item.setGoodsId(goodsId);
            item.setImage(sku.getImage());
            // supportMind and useMind travel as 1/0 flags.
            item.setSupportMind(goodsDetail != null && goodsDetail.getConfig() != null && goodsDetail.getConfig().isSupportMind() ? 1 : 0);
            item.setUseMind(useMind ? 1 : 0);
            itemList.add(item);
            mindIntent.putExtra("params", itemList);
            startActivityForResult(mindIntent, 5);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 9);
        }
    }

    /**
     * Takes the parameters of the first group only and, when there are any, adds a "商品参数" page.
     * The list view and its adapter are created once; later calls only replace paramList, which
     * ParamAdapter reads on each draw. The page is added only while fewer than three pages exist
     * and no page has that title, so reloads do not duplicate it.
     */
    public void addParamsTab(ParamsWrapper params) {
        ArrayList<ParamGroup> paramGroups = params.getGroups();
        if (paramGroups != null && paramGroups.size() > 0) {
            paramList = paramGroups.get(0).getParams();
        }

        if (paramList != null && paramList.size() > 0) {
            View paramView = View.inflate(this, R.layout.item_shop_param, null);
            if (paramListView == null) {
                paramListView = (MyListView) paramView.findViewById(R.id.lv_shop_param);
                paramListView.setAdapter(new ParamAdapter());
            }
            if (tabViews != null && tabViews.size() < 3 && !tabTitles.contains(paramTabTitle)) {
                tabTitles.add(paramTabTitle);
                tabViews.add(paramView);
            }
        }
    }

    /**
     * Rebuilds the row of short promise tips under the SKU area and, for cake and flower goods,
     * adds the full promise list as a detail page. The tip container is cleared first so reloads
     * do not stack tips. skuDescContainer is shared with the SKU privilege rows and stays visible
     * when either tips or privilege rows exist, which is why the privilege child count is read up
     * front.
     */
    public void showPromises(PromiseInfo promise) {
        LinearLayout container = (LinearLayout) findViewById(R.id.topPromiseContainer);
        int childCounts = ((LinearLayout) findViewById(R.id.skuDesc)).getChildCount();
        boolean isSkuVisible = false;
        if (childCounts != 0) {
            isSkuVisible = true;
        }

        container.setVisibility(View.GONE);
        container.removeAllViews();

        // No promise data: the shared container's visibility depends on the privilege rows alone.
        if (promise == null) {
            findViewById(R.id.skuDescContainer).setVisibility(isSkuVisible ? View.VISIBLE : View.GONE);
            return;
        }
        promiseList = promise.getItems();

        if (promiseList != null && promiseList.size() > 0) {
            View promiseView = View.inflate(this, R.layout.item_server_promise, null);
            // The promise page's consult button opens the same consultation as the consult entry.
            View btnView = promiseView.findViewById(R.id.enterConsult);
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openConsult();
                }
            });
            promiseListView = (MyListView) promiseView.findViewById(R.id.lv_promise);
            promiseListView.setAdapter(new PromiseAdapter());

            // Only the three-page cap guards this add, and only cake and flower goods get the
            // page.
            if (tabViews != null && tabViews.size() < 3) {
                if (goodsDetail.getGoods().getType().equals("cake") || goodsDetail.getGoods().getType().equals("flower")) {
                    tabTitles.add(promiseTabTitle);
                    tabViews.add(promiseView);
                }
            }

            LinearLayout.LayoutParams promiseTipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            promiseTipParams.leftMargin = DisplayUtils.dip2px(getApplicationContext(), 10);

            // One drawable instance with fixed bounds is shared by every tip label;
            // setCompoundDrawables draws nothing without bounds.
            Drawable checkDrawable = getResources().getDrawable(R.drawable.check_detail);
            checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());

            for (PromiseMessage item : promise.getItems()) {
                // Each item flagged to show becomes a single-line grey label with the check icon.
                if (item.isShow()) {
                    TextView tipView = new TextView(this);
                    tipView.setGravity(Gravity.CENTER);
                    tipView.setSingleLine(true);
                    tipView.setText(item.getText());
                    tipView.setCompoundDrawablePadding(DisplayUtils.dip2px(getApplicationContext(), 5));
                    tipView.setTextColor(Color.parseColor("#999999"));
                    tipView.setTextSize(11);
                    tipView.setCompoundDrawables(checkDrawable, null, null, null);

                    container.addView(tipView, promiseTipParams);
                }
            }

            // All items may have isShow false and leave no tips; the container then hides and the
            // shared container falls back to the privilege rows.
            container.setVisibility(container.getChildCount() == 0 ? View.GONE : View.VISIBLE);
            if (container.getChildCount() == 0) {
                findViewById(R.id.skuDescContainer).setVisibility(isSkuVisible ? View.VISIBLE : View.GONE);
            } else {
                findViewById(R.id.skuDescContainer).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.skuDescContainer).setVisibility(isSkuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Wires every view and listener, reads the goods and city, then starts the detail load; all
     * data-dependent binding happens later in loadGoodsDetail's callback. The detail pager adapter
     * is attached after the load has started, which works because bindGoods only runs from that
     * asynchronous callback and checks pagerAdapter before refreshing it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it precedes super.onCreate
        // and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.cake_layout, null);
        setContentView(rootView);

        GrowingIO.getInstance().setPageGroup(this, "Android_Shop_Detail_Android");

        // The thin font is applied to the price range texts in bindSkus.
        typeface = createTypeface();
        MobclickAgent.onEvent(this, eventName);
        Intent intent = getIntent();

        picDetailView = View.inflate(this, R.layout.item_pic_detail, null);
        detailPager = (CustomViewPager) findViewById(R.id.detail_pager);
        // Swiping between pages is off; pages change through the tab indicator, whose listener
        // resizes the pager for the newly selected page.
        detailPager.setCanTouch(false);
        detailIndicator = (MyTabPageIndicator) findViewById(R.id.detail_indicator);

        // Both specs are UNSPECIFIED with size 0, so updatePagerHeight measures a page at its full
        // content height.
        wrapSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        zeroSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        detailIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The pager's height comes from its layout params, so each selection recomputes it
                // for the new page.
                updatePagerHeight(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        weixinGiftDesc = (TextView) findViewById(R.id.desc_weixin_gift);
        titleView = (TextView) findViewById(R.id.title);
        alphaLayout = (ImageView) findViewById(R.id.alphaLayout);
        bottomScroll = (mScrollview) findViewById(R.id.bottomView);

        // JavaScript is on for the local detail page, which calls back through the "oiwvjsbridge"
        // name; from the page only methods annotated with @JavascriptInterface, here webLoadOver,
        // can be called.
        picWebView = (mDetailWebView) picDetailView.findViewById(R.id.pics);
        WebSettings webSettings = picWebView.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        picWebView.addJavascriptInterface(this, "oiwvjsbridge");

        topTitleLayout = (RelativeLayout) findViewById(R.id.topTitleLayout);
        marketImage = (ImageView) findViewById(R.id.marketAniImg);
        priceHintView = (TextView) findViewById(R.id.priceHint);


        // Offline at start: the retry button loads the detail once the network is back. The load
        // further down still runs whatever the network state, and its failure path offers its own
        // retry dialog.
        if (!isNetworkAvailable()) {
            findViewById(R.id.nowangLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (isNetworkAvailable()) {
                        loadGoodsDetail();
                        findViewById(R.id.nowangLayout).setVisibility(View.GONE);
                    }
                }

            });
        }

        // The header starts as fully transparent white; the scroll listener raises its alpha as
        // the content scrolls.
        final ColorDrawable headerBackground = new ColorDrawable(Color.rgb(255, 255, 255));
        headerBackground.setAlpha(0);
        // View.setBackground exists only from API 16; older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            topTitleLayout.setBackground(headerBackground);
        } else {
            topTitleLayout.setBackgroundDrawable(headerBackground);
        }

        bottomScroll.setOnScrollListener(new mScrollview.OnScrollListener() {

            @Override
            public void onScrolled(mScrollview scrollView, int left, int top,
                                        int oldLeft, int oldTop) {
                // Example: a scroll of 400px gives 255 / 1000 * 400 = 102; past 1000px the alpha
                // is 255 and the title divider shows.
                headerBackground.setAlpha(alphaForScroll(scrollView.getScrollY()));
            }

            // header background fades in over the first 1000px of scrolling
            private int alphaForScroll(int y) {
                int alpha = 0;
                if (y > 1000) {
                    alpha = 255;
                    findViewById(R.id.titleLine).setVisibility(View.VISIBLE);
                } else if (y < 0) {
                    findViewById(R.id.titleLine).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.titleLine).setVisibility(View.GONE);
                    alpha = (int) (((double) 255) / 1000 * y);
                }
                return alpha;
            }
        });

        WebViewHolder holder = new WebViewHolder();
        picWebView.setBottomHolder(holder);

        WebViewHolder topHolder = new WebViewHolder();
        picWebView.setTopHolder(topHolder);

        chooseLayout = (LinearLayout) findViewById(R.id.chooseLayout);

        goodsNameView = (TextView) findViewById(R.id.cName);
        descDivider = findViewById(R.id.detail_desc_divider);
        priceView = (TextView) findViewById(R.id.cPrice);
        oriPriceView = (TextView) findViewById(R.id.cPriceOri);
        infoView = (TextView) findViewById(R.id.cInfo);
        imageView = (ImageView) findViewById(R.id.cImg);

        normsHintView = (TextView) findViewById(R.id.normsHint);
        calendarHintView = (TextView) findViewById(R.id.calendarHint);

        buyButton = (Button) findViewById(R.id.buy);
        FrameLayout imgLayout = (FrameLayout) findViewById(R.id.imgLayout);
        calendarLayout = (LinearLayout) findViewById(R.id.calendarLayout);

        // The image banner is square: its height is set to the screen width.
        LinearLayout.LayoutParams pramas = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
        pramas.height = getScreenWidth();

        // setOnClickListener makes a view clickable even with a null listener, so taps on the dim
        // overlay and the order panel are consumed instead of reaching the page beneath.
        alphaLayout.setOnClickListener(null);
        chooseLayout.setOnClickListener(null);

        int pos = 0;

        // Intent extras are read first; a deep-link URI read next overrides them.
        if (intent != null) {
            goodsId = intent.getIntExtra("itemId", 0);
            reqCityId = intent.getIntExtra("reqCityId", 0);
            birthTip = intent.getStringExtra("birthTip");
            unitId = intent.getStringExtra("unitId");
            referrer = intent.getStringExtra("r");
            cityId = intent.getIntExtra("cityId", 0);
            pos = intent.getIntExtra("position", 0);
        }

        // Deep links carry a URL-encoded JSON object in the "intent" query parameter. Fields
        // missing from it come back as 0 or "" from optInt and optString and overwrite the extras.
        // A missing or malformed parameter throws inside the try, which keeps the values read so
        // far.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String cWIntent = uri.getQueryParameter("intent");
            referrer = uri.getQueryParameter("r");
            try {
                String jsonStr = URLDecoder.decode(cWIntent, "utf-8");
                JSONObject json = new JSONObject(jsonStr);
                goodsId = json.optInt("itemId");
                cityId = json.optInt("cityId");
                unitId = json.optString("unitId");
                pos = json.optInt("position");
                couponId = json.optInt("couponId");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A numeric cityId query parameter is used only when the JSON left the city at 0.
            if (cityId == 0 && StringUtils.isNumber(uri.getQueryParameter("cityId"))) {
                cityId = Integer.valueOf(uri.getQueryParameter("cityId"));
            }
        }

        // The page name is appended to the incoming chain, e.g. "home" becomes
        // "home...goodsdetail"; with no incoming value the chain is just "goodsdetail".
        if (StringUtils.isEmpty(referrer)) {
            referrer = "goodsdetail";
        } else {
            referrer += "..." + "goodsdetail";
        }

        // trackingSource keeps this value for order items, while referrer is later replaced by the
        // server's value.
        trackingSource = referrer;
        // The position value can open consultation or evaluations straight away, before the detail
        // has loaded.
        switch (pos) {
            case TYPE_DEFAULT:
                break;
            case TYPE_CONSULT:
                openConsult();
                break;
            case TYPE_EVALUATE:
                openEvaluate();
                break;
            default:
                break;
        }

        // Confirm button of the order panel. It rejects a missing or out-of-stock SKU and delisted
        // goods (status -1), then either adds to the cart when the panel was opened from the cart
        // button, or goes to MindServiceActivity or straight to ordering depending on useMind.
        findViewById(R.id.order).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "real_buy_click");
                if (goodsDetail != null) {
                    PriceUnit sku = getCurrentSku();
                    if (sku == null) {
                        showToast("已经售罄");
                        return;
                    } else {
                        if (sku.getStock() == 0) {
                            showToast("已经售罄");
                            return;
                        }
                    }

                    if (currentGoods != null && currentGoods.getStatus() == -1) {
                        showToast("已下架");
                        return;
                    }
                    if (addToCartMode) {
                        addToCartMode = false;
                        hasAddedToCart = true;
                        MobclickAgent.onEvent(getApplicationContext(), "goodsdetail_action", "cart");

                        // The toast and panel close follow the call directly; no result from
                        // AppUtils2.addToCart is checked.
                        AppUtils2.addToCart(quantity, sku.getUnitId(), trackingSource, useMind ? 1 : 0);
                        showToast("添加成功!", 0);
                        hideOrderPanel();
                    } else {
                        if (useMind) {
                            openMindService();
                        } else {
                            goToBuy();
                            DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "real_buy");
                        }
                    }
                }
            }
        });

        // Cart button: checks the SKU the same way as the confirm button, then opens the shared
        // order panel in add-to-cart mode.
        findViewById(R.id.shoppingCar).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (goodsDetail != null) {
                    PriceUnit sku = getCurrentSku();
                    if (sku == null) {
                        showToast("已经售罄");
                        return;
                    } else {
                        if (sku.getStock() == 0) {
                            showToast("已经售罄");
                            return;
                        }
                    }
                    showAddToCartState(sku);
                }
            }
        });

        // Opens the shopping cart screen.
        findViewById(R.id.market).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(ShopItemDetailActivity.this, ShoppingCarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(intent);
            }
        });

        weixinLayout = (LinearLayout) findViewById(R.id.weixinLayout);
        // Gift order entry. Without login it opens login under request 2, and onActivityResult
        // continues with onWeixinOrderDone rather than with goToWeixinOrder. Once logged in, only
        // goods with status 0 reach goToWeixinOrder.
        weixinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "wxbtn");
                if (!MyApplication.getInstance().isLoggedIn()) {
                    Intent intent = new Intent();
                    intent.setClass(ShopItemDetailActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivityForResult(intent, 2);
                    overridePendingTransition(DisplayUtils.getOpenEnterAnim(getApplicationContext()), DisplayUtils.getOpenExitAnim(getApplicationContext()));
                    return;
                }
                if (goodsDetail == null || goodsDetail.getGoods().getStatus() != 0) {
                    return;
                }
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "real_wxbtn");
                goToWeixinOrder();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        // Main buy button. A configured external buy URL takes priority over the panel. Otherwise
        // the panel opens in buy mode with the gift entry shown only when WeChat is installed and
        // gifting is supported. bindGoodsInfo replaces this listener for sold-out goods.
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "buy");
                if (goodsDetail == null || goodsDetail.getGoods().getStatus() != 0) {
                    return;
                }
                ServiceLink link = goodsDetail.getServiceLink();
                if (link != null && link.getBuyUrl() != null) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(link.getBuyUrl()));
                    startActivity(intent);
                    return;
                }

                final WeChatShareHelper config = WeChatShareHelper.getInstance(ShopItemDetailActivity.this);
                weixinLayout.setVisibility(config.isWeChatInstalled() && goodsDetail.getConfig().isSupportGift() ? View.VISIBLE : View.GONE);
                Button orderBtn = ((Button) findViewById(R.id.order));
                orderBtn.setText("立即订购");
                weixinGiftDesc.setVisibility(View.GONE);
                showOrderPanel();
            }

        });

        findViewById(R.id.cClose).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideOrderPanel();
            }
        });

        // The pager is told the screen width, and bindGoodsImages later fills it with one page per
        // image.
        imagePager = (LoadMoreViewPager) findViewById(R.id.pager);
        imagePager.setScrrenWidth(getScreenWidth());

        // With no city from the intent, the saved current city is used. If no city has been chosen
        // at all, the chooser is opened and loading is skipped here; onActivityResult for request
        // 1 then loads the detail.
        if (cityId == 0) {
            CityEntity city = AppUtils2.getCityInfo(getApplicationContext());
            if (city.getCode() == 0) {
                intent = new Intent();
                intent.setClass(this, ChooseCityActivity.class);
                intent.putExtra("save", true);
                intent.putExtra("just", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivityForResult(intent, 1);
            }
            // cityId may still be 0 here when the chooser was opened, which skips the load below
            // until request 1 returns.
            cityId = city.getCode();
        }

        if (cityId != 0) {
            loadGoodsDetail();
        }
        // Created once; later loads only refresh it through bindGoods.
        if (pagerAdapter == null) {
            pagerAdapter = new DetailPagerAdapter();
            detailPager.setAdapter(pagerAdapter);
            detailIndicator.setVisibility(View.VISIBLE);
            detailIndicator.setViewPager(detailPager);
        }

        bindCoupon();

        // Screenshot watcher: each new screenshot file shows a thumbnail for three seconds, and
        // tapping it opens the QR share screen with that image. onDestroy stops the watcher.
        screenShotManager = AdImageManager.getInstance(this);
        screenShotManager.startWatch();
        final ImageView shareImage = (ImageView) findViewById(R.id.shareImg);

        screenShotManager.setCallback(new AdImageManager.AdImageCallback() {
            @Override
            public void onImage(final String imagePath) {
                Log.e("ShopItemDetailActivity", "onShot: " + imagePath);
                if (new File(imagePath).exists()) {
                    findViewById(R.id.shareImgLayout).setVisibility(View.VISIBLE);
                    Glide.with(ShopItemDetailActivity.this)
                            .load(imagePath)
                            .dontAnimate()
                            .into(shareImage);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed hide is skipped once the activity is finishing.
                            if (!isFinishing()) {
                                findViewById(R.id.shareImgLayout).setVisibility(View.GONE);
                            }
                        }
                    }, 3000);

                    findViewById(R.id.shareImgLayout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent();
                            intent.setClass(ShopItemDetailActivity.this, ShareWithQrActivity.class);
                            intent.putExtra("img", imagePath);
                            startActivity(intent);
                            findViewById(R.id.shareImgLayout).setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Only the share helper sees a new intent; the goods shown stay the same even if the new
        // intent names another item.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);

        if (shareHelper != null) {
            shareHelper.handleNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The catch covers any failure while stopping the watcher.
        try {
            screenShotManager.stopWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shared panel in cart mode; the confirm handler checks addToCartMode to take the
     * add path, and the gift entry is hidden for it.
     */
    private void showAddToCartState(PriceUnit sku) {
        addToCartMode = true;
        Button orderBtn = ((Button) findViewById(R.id.order));
        orderBtn.setText("加入购物车");
        findViewById(R.id.weixinLayout).setVisibility(View.GONE);
        showOrderPanel();
    }

    /**
     * Continues a gift order after login (request 2). A configured gift URL is opened directly;
     * otherwise the panel opens with the confirm button relabelled for gifting and the gift
     * description shown, and the confirm handler then treats it like any buy.
     */
    private void onWeixinOrderDone() {

        ServiceLink link = goodsDetail.getServiceLink();
        if (link != null && link.getWeixinUrl() != null) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(link.getWeixinUrl()));
            startActivity(intent);
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "wxOrderBtn");
            Button orderBtn = ((Button) findViewById(R.id.order));
            orderBtn.setText("微信送礼");
            weixinGiftDesc.setVisibility(View.VISIBLE);
            showOrderPanel();
        }
    }

    /**
     * Sets up the coupon banner. The view's tag holds the page a tap opens, and the tap falls back
     * to a second page when the tag is empty. Logged-out users always see the new-user banner. For
     * logged-in users the banner is switched to the coupon page only on the server's answer;
     * otherwise it keeps the visibility the layout gives it.
     */
    private void bindCoupon() {
        final ImageView couponLine = (ImageView) findViewById(R.id.couponLine);
        final TextView coupon = (TextView) findViewById(R.id.couponTv);
        coupon.setTag("https://m.giftmall.example/hd/fuli?src=goodsdetail");
        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getApplicationContext(), "goods_coupon");

                String url = (String) coupon.getTag();
                if (StringUtils.isEmpty(url)) {
                    url = "https://m.giftmall.example/coupon/weixinCoupon?src=goodsdetail";
                }
                Intent i = new Intent();
                i.setClass(ShopItemDetailActivity.this, WebBrowserActivity.class);
                i.putExtra("url", url);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(i);
            }
        });
        if (!isLoggedIn()) {
            coupon.setText("100元新人礼包 直接抵现");
            couponLine.setVisibility(View.VISIBLE);
            coupon.setVisibility(View.VISIBLE);
        } else {
            MatchApi.getCouponState(new ApiCallback<ApiResponse>() {

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onException(BirthdayPlusException e) {

                }

                @Override
                public void onComplete(int statusCode, ApiResponse response) {
                    // Any failure while reading the answer is swallowed and leaves the banner
                    // unchanged.
                    try {
                        if (response == null) return;
                        if (response.getData() != null) {
                            JSONObject resp = response.getData();
                            boolean bindingState = resp.optInt("binding") == 1;
                            boolean subscribe = resp.optInt("subscribe") == 1;
                            boolean newUserGift = resp.optInt("newUserGift", 0) == 1;
                            boolean weixinGift = resp.optInt("weixinGift", 0) == 1;
                            // Shown when newUserGift is set and not all of binding, subscribe and
                            // weixinGift are; e.g. newUserGift=1, binding=1, subscribe=0 shows it,
                            // while all four at 1 leaves it alone.
                            if (newUserGift && !(bindingState && subscribe && weixinGift)) {
                                coupon.setTag("https://m.giftmall.example/coupon/weixinCoupon?src=goodsdetail");
                                coupon.setText("100元优惠券 直接抵现");
                                couponLine.setVisibility(View.VISIBLE);
                                coupon.setVisibility(View.VISIBLE);
                                MobclickAgent.onEvent(getApplicationContext(), "wxg_goodsdetail", "enter");
                            }
                        }
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    /**
     * Starts ordering for the current SKU. Customizable SKUs go to the customize screen with the
     * first goods image as background; others go to the order screen with a single OrderItem and
     * the mind-support flag. Both get the shared extras below and request 4, whose OK result
     * reloads the detail so stock and prices refresh. An amount of 0 is refused with a toast.
     */
    public void goToBuy() {
        if (quantity == 0) {
            showToast("订购数目不能为0");
        } else {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            PriceUnit sku = getCurrentSku();
            if (sku.isCustomized()) {
                intent.setClass(this, CustomizeActivity.class);
                intent.putExtra("bgUrl", goodsDetail.getGoods().getImages().get(0));
            } else {
                intent.setClass(this, NewShoppingCarOrderActivity.class);
                ArrayList<OrderItem> itemList = new ArrayList<OrderItem>();
                OrderItem item = new OrderItem();
                item.setReferrer(trackingSource);
                item.setUnitId(sku.getUnitId());
                item.setAmount(quantity);
                item.setGoodsId(goodsId);
                itemList.add(item);
                intent.putExtra("params", itemList);
                intent.putExtra("supportMind", goodsDetail != null && goodsDetail.getConfig() != null && goodsDetail.getConfig().isSupportMind());
            }
            intent.putExtra("goodsId", goodsId);
            intent.putExtra("cityId", cityId);
            intent.putExtra("unitId", sku.getUnitId());
            intent.putExtra("unitPrice", sku.getPrice());
            intent.putExtra("unitName", infoView.getText().toString());
            intent.putExtra("amount", quantity);
            intent.putExtra("goodsName", goodsDetail.getGoods().getName());
            intent.putExtra("birthTip", birthTip);
            intent.putExtra("defaultCouponId", couponId);
            intent.putExtra("r", trackingSource);
            intent.putExtra("type", "goodsdetail_action");
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Gift order screen: the same extras as goToBuy plus maxNum and shipping info, under request 4
     * so an OK result also reloads the detail.
     */
    public void goToWeixinOrder() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        PriceUnit sku = getCurrentSku();
        intent.setClass(this, WeiXinOrderActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("unitId", sku.getUnitId());
        intent.putExtra("unitPrice", sku.getPrice());
        intent.putExtra("unitName", infoView.getText().toString());
        intent.putExtra("amount", quantity);
        intent.putExtra("goodsName", goodsDetail.getGoods().getName());
        intent.putExtra("birthTip", birthTip);
        intent.putExtra("defaultCouponId", couponId);
        intent.putExtra("r", trackingSource);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("shipping", goodsDetail.getShipping());
        startActivityForResult(intent, 4);
    }

    /**
     * Consultation uses whatever detail is loaded at the time of the call.
     */
    public void openConsult() {
        openConsultWith(goodsDetail);
    }

    private void openConsultWith(CakeDetail cakeDetail) {
        DisplayUtils.startConsult(this, cakeDetail);
    }


    /**
     * Opens the evaluation list for this goods item and city.
     */
    public void openEvaluate() {
        Intent intent = new Intent();
        intent.setClass(this, ShopEvaluateActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }

    /**
     * Back first closes the order panel. Its tag holds true while open, set by showOrderPanel and
     * cleared by hideOrderPanel, and a missing tag counts as closed. Leaving the page broadcasts
     * the cart update action when something was added, so cart screens can refresh.
     */
    @Override
    public void onBackPressed() {
        boolean isChooseNormsOrder = chooseLayout != null && chooseLayout.getTag() != null && (Boolean) chooseLayout.getTag();
        if (isChooseNormsOrder) {
            hideOrderPanel();
        } else {
            if (hasAddedToCart) {
                sendBroadcast(new Intent("com.telvito.update.shoppingcar"));
            }
            finish();
        }
    }

    /**
     * Marks the panel open in its tag, fades in the dim overlay and slides the panel in; the
     * overlay's animation is cleared when the fade ends.
     */
    public void showOrderPanel() {
        chooseLayout.setTag(true);
        ViewAnimations.fadeIn(alphaLayout, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (alphaLayout != null) {
                    alphaLayout.clearAnimation();
                }
            }
        });
        ViewAnimations.showPanel(chooseLayout);
    }

    /**
     * Returns quietly if the views are not bound yet. Otherwise it clears the open flag, slides
     * the panel out and fades the overlay, which is set GONE only when the fade ends, so it stays
     * visible and clickable during the fade.
     */
    public void hideOrderPanel() {
        if (bottomScroll == null || chooseLayout == null || alphaLayout == null) {
            return;
        }

        chooseLayout.setTag(false);
        ViewAnimations.hidePanel(chooseLayout);
        ViewAnimations.fadeOut(alphaLayout, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (alphaLayout != null) {
                    alphaLayout.clearAnimation();
                    alphaLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the detail and is the single path to binding: every call rebinds the whole page. It
     * runs at start, on retry, when a countdown ends and after order or city results. While
     * loading, a mask covers the page and the bottom buttons hide. Each callback checks
     * isFinishing first because the answer may arrive after the user left.
     */
    public void loadGoodsDetail() {
        MatchApi.getGoodsDetail(goodsId, cityId, referrer,
                reqCityId, new ApiCallback<CakeDetail>() {

                    @Override
                    public void onPreExecute() {
                        if (!isFinishing()) {
                            showProgress("请稍候...");
                            findViewById(R.id.rootMask).setVisibility(View.VISIBLE);
                            findViewById(R.id.buttonLayout).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete(int statusCode, CakeDetail response) {
                        if (isFinishing()) {
                            return;
                        }
                        // reportCakeOrder runs before the null check below; its own try/catch
                        // covers a null response.
                        reportCakeOrder(response);
                        hideProgress();
                        findViewById(R.id.rootMask).setVisibility(View.GONE);
                        findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);
                        // The cart button shows only for goods that support the cart; a null
                        // response hides it.
                        findViewById(R.id.shoppingCar).setVisibility(response != null && response.getGoods() != null && response.getGoods().isSupportCart() ? View.VISIBLE : View.GONE);
                        if (response != null) {
                            // goodsDetail must be set before bindGoods, because many bind methods
                            // read the field instead of their argument.
                            goodsDetail = response;
                            reportGrowingParams(response);
                            bindGoods(response);
                            if (response == null || response.getConfig() == null || !response.getConfig().isShowSimilarProduct()) {
                                findViewById(R.id.recommendLayout).setVisibility(View.GONE);
                            } else {
                                loadRecommendations();
                            }

                            if (response != null && response.getConfig() != null && response.getConfig().isCollectionEnabled()) {
                                loadCollection();
                            }

                            // The server's referrer replaces the local chain only after the
                            // follow-up requests above have started, so those requests still send
                            // the previous value; click handlers that read the field later get the
                            // new one.
                            referrer = response.getReferrer();
                        } else {
                            showToast("出了点问题，请重试");
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        if (isFinishing()) return;
                        hideProgress();
                        findViewById(R.id.shoppingCar).setVisibility(View.GONE);
                        findViewById(R.id.rootMask).setVisibility(View.GONE);
                        findViewById(R.id.buttonLayout).setVisibility(View.VISIBLE);

                        // The error dialog offers a retry, which calls this method again, or
                        // leaving the page.
                        DialogUtils.showConfirmDialog(ShopItemDetailActivity.this, "提示", e.getMessage(), "重试", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                loadGoodsDetail();
                            }
                        }, "退出", new AlertDialogs.ButtonClickListener() {
                            @Override
                            public void onClick(int index) {
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * Attaches page variables for analytics: goods id, name, brand name and all unit prices.
     * Prices are joined with "&" and the final "&" is cut, so two units priced p1 and p2 give
     * "p1&p2" in map iteration order.
     */
    private void reportGrowingParams(CakeDetail response) {
        GrowingIO grow = GrowingIO.getInstance();
        if (response.getGoods() != null) {
            grow.setPS1(this, String.valueOf(response.getGoods().getId()));
            grow.setPS2(this, response.getGoods().getName());
        }
        if (response.getBrand() != null) {
            grow.setPS3(this, response.getBrand().getName());
        }
        if (response.getSku() != null) {
            HashMap<String, PriceUnit> priceUnits = response.getSku().getPriceUnits();
            if (priceUnits != null && priceUnits.size() > 0) {
                StringBuilder builder = new StringBuilder();
                Iterator<String> it = priceUnits.keySet().iterator();
                while (it.hasNext()) {
                    builder.append(String.valueOf(priceUnits.get(it.next()).getPrice()));
                    builder.append("&");
                }
                grow.setPS4(this, builder.toString().substring(0, builder.length() - 1));
            }
        }
    }

    /**
     * Records cake goods in the recently viewed list with name, id, first image and the unitId
     * field. Any failure, such as a null detail, a null type or no images, is caught and only
     * printed.
     */
    private void reportCakeOrder(CakeDetail cakeDetail) {
        try {
            if (cakeDetail.getGoods().getType().equals("cake")) {
                AppUtils2.saveViewedCake(cakeDetail.getGoods().getName(), "" + cakeDetail.getGoods().getId(), cakeDetail.getGoods().getImages().get(0), unitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one detail response to every section. The order matters: bindGoodsInfo may hide the
     * gift entry bindWeixinEntry showed; showPromises runs before bindSkus because bindSkus ends
     * in bindSkuPrivileges, which counts the promise tips to decide the shared container's
     * visibility; and the three page-adding calls (promises, detail web, params) fix the page
     * order. The pager and indicator are refreshed at the end.
     */
    public void bindGoods(CakeDetail cakeDetail) {
        bindWeixinEntry();
        bindConsultEntry(cakeDetail);
        bindGoodsInfo(cakeDetail.getGoods());
        showPromises(cakeDetail.getPromise());
        bindShopInfo(cakeDetail.getShopInfo());
        bindSkus(cakeDetail.getSku());
        bindMindService(cakeDetail);
        bindDeliveryTags(cakeDetail.getDeliveryTags());
        bindBrand(cakeDetail);
        bindShippingInfo(cakeDetail.getShipping(), cakeDetail.getShippingTime());
        bindDetailWeb(cakeDetail);
        bindPriceTable();
        bindHintText();
        bindShippingFare(cakeDetail.getShippingFare());
        bindComments(cakeDetail.getCommentSummary());
        addParamsTab(cakeDetail.getParams());

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
            detailIndicator.notifyDataSetChanged();
            TextView oneIndicator = (TextView) findViewById(R.id.oneIndicator);
            ImageView line = (ImageView) findViewById(R.id.indicatorLine);
            // With a single page the tab strip is replaced by a plain title and a divider.
            if (pagerAdapter.getCount() == 1) {
                detailIndicator.setVisibility(View.GONE);
                oneIndicator.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                oneIndicator.setText(pagerAdapter.getPageTitle(0));
            } else {
                oneIndicator.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the consult entry for cake and flower goods only; an editor pick flagged as cake
     * counts as cake whatever the goods type says. For other types the entry is hidden and no
     * listener is attached.
     */
    public void bindConsultEntry(CakeDetail cakeDetail) {
        String type = "";

        if (cakeDetail != null && cakeDetail.getGoods() != null) {
            type = cakeDetail.getGoods().getType();
        }

        if (cakeDetail != null && cakeDetail.getEditorPick() != null && cakeDetail.getEditorPick().isCake()) {
            type = "cake";
        }

        if ("cake".equals(type) || "flower".equals(type)) {
            findViewById(R.id.zixunLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.zixunLayout).setVisibility(View.GONE);
            return;
        }

        findViewById(R.id.zixunLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "consult");
                openConsult();
            }
        });
    }

    /**
     * Replaces the countdown for the current SKU. The old CountdownView is stopped first so its
     * timer does not keep running; when the new one finishes, the detail is reloaded, which
     * rebinds prices and starts a fresh countdown. With no resolved SKU the countdown row hides.
     */
    private void bindCountdown() {
        PriceUnit sku = getCurrentSku();
        LinearLayout countLayout = (LinearLayout) findViewById(R.id.countLayout);
        LinearLayout timerLayout = (LinearLayout) findViewById(R.id.timerLayout);
        if (countdown != null) {
            countdown.stop();
        }
        timerLayout.removeAllViews();
        if (sku == null) {
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.VISIBLE);
            countdown = new CountdownView(this, rootView, sku, new CountdownView.OnFinishListener() {
                @Override
                public void onFinish() {
                    loadGoodsDetail();
                }
            });
            countdown.start();
            timerLayout.addView(countdown.getView());
        }
    }

    /**
     * Shows the shipping fare line. Tapping the label expands the description once, shows the
     * divider and rotates the arrow; there is no collapse, and taps do nothing while the
     * description is empty or already open.
     */
    private void bindShippingFare(final ShippingInfo fare) {
        if (fare == null) {
            findViewById(R.id.shipingFareLayout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.shipingFareLayout).setVisibility(View.VISIBLE);
            final TextView label = (TextView) findViewById(R.id.shippingFareLabel);
            final ImageView line = (ImageView) findViewById(R.id.shippingfareLine);
            final ImageView arrow = (ImageView) findViewById(R.id.shippingFareArrow);
            final LinearLayout descLayout = (LinearLayout) findViewById(R.id.shippingFareDescLayout);
            TextView desc = (TextView) findViewById(R.id.shippingFareDesc);

            label.setText(fare.getText());
            desc.setText(fare.getDesc());

            arrow.setVisibility(StringUtils.isNotEmpty(fare.getDesc()) ? View.VISIBLE : View.GONE);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (StringUtils.isEmpty(fare.getDesc())) {
                        return;
                    }
                    if (descLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    descLayout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    rotateArrow(arrow);
                }
            });
        }
    }

    private void rotateArrow(View arrow) {
        // Rotates about the centre of the arrow. setFillAfter keeps the 90° end state.
        RotateAnimation rotate = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setFillAfter(true);
        arrow.startAnimation(rotate);
    }

    /**
     * Shows the gift entry when WeChat is installed and the config allows gifting; bindSkus and
     * bindGoodsInfo may hide it again. Tapping the gift description opens the configured
     * explanation page.
     */
    private void bindWeixinEntry() {
        final WeChatShareHelper config = WeChatShareHelper.getInstance(this);
        weixinLayout.setVisibility(config.isWeChatInstalled() && goodsDetail.getConfig().isSupportGift() ? View.VISIBLE : View.GONE);
        weixinGiftDesc.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent();
                intent.setClass(ShopItemDetailActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", goodsDetail.getConfig().getWeixinGiftUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Applies the price calendar label when one is given and hides the calendar row when the
     * config turns it off; it only ever hides the row, so a row hidden by status or sold-out
     * handling stays hidden.
     */
    private void bindHintText() {
        String hint = goodsDetail.getConfig().getPriceCalendarLabel();
        if (!StringUtils.isEmpty(hint)) {
            calendarHintView.setText(hint);
        }

        if (!goodsDetail.getConfig().isShowPriceCalendar()) {
            calendarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads similar goods into the grid; the section hides on error or an empty result, and the
     * "more" link, shown only with more than six items, opens the server's more URL.
     */
    public void loadRecommendations() {
        MatchApi.getRecommendGoods(goodsId, cityId, "", 20, referrer, "", new ApiCallback<RecommendResult>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onException(BirthdayPlusException e) {
                findViewById(R.id.recommendLayout).setVisibility(View.GONE);
            }

            @Override
            public void onComplete(int statusCode, final RecommendResult response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && response.getItems() != null && response.getItems().size() != 0) {
                    findViewById(R.id.recommendLayout).setVisibility(View.VISIBLE);
                    recommendGrid = (MyGridView) findViewById(R.id.recommends);
                    int itemWidth = (getScreenWidth() / 2) - DisplayUtils.dip2px(getApplicationContext(), 40);
                    recommendGrid.setAdapter(new CakeItemAdapter(ShopItemDetailActivity.this, response.getItems()));
                    findViewById(R.id.moremore).setVisibility(response.getItems().size() > 6 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.moremore).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            try {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse(response.getMoreUrl()));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    findViewById(R.id.recommendLayout).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets up the collapsible price table. The price line's visibility doubles as the opened flag:
     * the first tap on the header hides the hint arrow, shows the line and fetches the price
     * calendar for unitId, and later taps do nothing. A failed or empty fetch hides the whole
     * table.
     */
    public void bindPriceTable() {
        final LinearLayout priceTable = (LinearLayout) findViewById(R.id.priceLayout);
        if (!goodsDetail.getConfig().isShowPriceTable()) {
            priceTable.setVisibility(View.GONE);
            return;
        } else {
            priceTable.setVisibility(View.VISIBLE);
        }
        final FormView formView = (FormView) findViewById(R.id.form);
        final ImageView priceHint = (ImageView) findViewById(R.id.price_hint);
        final ImageView priceLine = (ImageView) findViewById(R.id.priceLine);
        priceHint.setImageBitmap(ThemeUtils.getTintedBitmap(
                getApplicationContext(),
                R.drawable.icon_center_arrow,
                Color.parseColor("#959595")));
        priceHint.setVisibility(View.VISIBLE);

        findViewById(R.id.priceTopLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "priceline");
                if (priceLine.getVisibility() != View.VISIBLE) {
                    priceHint.setVisibility(View.GONE);
                    priceLine.setVisibility(View.VISIBLE);
                    MatchApi.getPriceCalendar("" + cityId, goodsId, unitId, new ApiCallback<PriceCalendarResult>() {

                        @Override
                        public void onPreExecute() {
                            showProgress("请稍候...");
                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            hideProgress();
                            priceTable.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete(int statusCode, PriceCalendarResult response) {
                            hideProgress();
                            if (response != null && response.getPrices() != null && response.getPrices().size() != 0) {
                                formView.setVisibility(View.VISIBLE);
                                priceLine.setVisibility(View.VISIBLE);
                                priceTable.setVisibility(View.VISIBLE);
                                formView.setData(response.getPrices());
                                formView.postInvalidate();
                            } else {
                                priceTable.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });

        // Touches on the form ask the parents not to intercept, so the surrounding scroll view
        // does not take over gestures inside the table; returning true consumes every touch.
        formView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                formView.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    /**
     * Loads the bundled detail page and hands it the detail JSON. The data can only be injected
     * once the page has loaded, so onPageFinished runs "javascript:data=" followed by the JSON for
     * that page's URL. Unless the config auto-expands, the WebView starts 150dp high with a
     * load-more button that switches it to wrap content. The page is added as a tab once, guarded
     * by the view itself.
     */
    public void bindDetailWeb(CakeDetail response) {
        picWebView.getSettings().setJavaScriptEnabled(true);
        final String detailJson = response.getDetailJson();
        picWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (url != null && url.startsWith("file:///android_asset/www/cakeMain.html")) {
                    view.loadUrl("javascript:data=" + detailJson);
                }
            }
        });
        picWebView.loadUrl("file:///android_asset/www/cakeMain.html");

        LinearLayout.LayoutParams pramas = (LinearLayout.LayoutParams) picWebView.getLayoutParams();
        pramas.height = response != null && response.getConfig() != null && !response.getConfig().isAutoExpandDetail() ? DisplayUtils.dip2px(getApplicationContext(), 150) : LinearLayout.LayoutParams.WRAP_CONTENT;
        picWebView.setLayoutParams(pramas);


        findViewById(R.id.loadMore).setVisibility(response != null && response.getConfig() != null && !response.getConfig().isAutoExpandDetail() ? View.VISIBLE : View.GONE);

        findViewById(R.id.loadMore).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                LinearLayout.LayoutParams pramas = (LinearLayout.LayoutParams) picWebView.getLayoutParams();
                pramas.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                picWebView.setLayoutParams(pramas);
                findViewById(R.id.loadMore).setVisibility(View.GONE);
            }
        });

        // Resizes the pager for page 0 after one second; webLoadOver does the same when the page
        // reports it has loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePagerHeight(0);
            }
        }, 1000);

        if (tabViews != null && tabViews.size() < 3 && !tabViews.contains(picDetailView)) {
            tabTitles.add("图文详情");
            tabViews.add(picDetailView);
        }
    }

    // color -1 means no tint
    private SpannableString createIconText(String text, int res, int color) {
        // Prefixes the text with a "[smile]" placeholder and covers its seven characters with a
        // baseline-aligned ImageSpan of the icon. Color.WHITE is -1 as an int, so it serves as the
        // no-tint marker; any other color tints the icon and colors the text after the
        // placeholder. Example: "Today" with red gives the icon followed by red "Today".
        SpannableString spanString = new SpannableString("[smile]" + text);
        Drawable d = getResources().getDrawable(res);
        if (color != Color.WHITE) {
            d = ThemeUtils.getTintedDrawable(this, res, color);
        }
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spanString.setSpan(span, 0, "[smile]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (color != Color.WHITE) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spanString.setSpan(colorSpan, "[smile]".length(), ("[smile]" + text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * Shows the delivery area and time lines. The block hides when the config disables it or both
     * infos are null, and the divider between lines appears only when both exist. Each line's text
     * falls back to its style text, gets an icon from createIconText, and gets an arrow only when
     * its style has a URL. Tapping a line logs the city and opens that URL; a missing style or bad
     * URL throws inside the try and the tap does nothing.
     */
    public void bindShippingInfo(final ShippingInfo locationInfo, final ShippingInfo timeInfo) {
        if (!goodsDetail.getConfig().isShowShipping() || (locationInfo == null && timeInfo == null)) {
            findViewById(R.id.shipingLayout).setVisibility(View.GONE);
            return;
        }
        Drawable arrow = getResources().getDrawable(R.drawable.icon_center_arrow);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        TextView shipping = (TextView) findViewById(R.id.shippingInfo);
        TextView shippingTime = (TextView) findViewById(R.id.shippingTimeInfo);
        shipping.setVisibility(locationInfo == null ? View.GONE : View.VISIBLE);
        shippingTime.setVisibility(timeInfo == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.shippingLine).setVisibility(locationInfo == null || timeInfo == null ? View.GONE : View.VISIBLE);

        if (locationInfo != null && (StringUtils.isNotEmpty(locationInfo.getText())
                || (locationInfo.getStyle() != null && StringUtils.isNotEmpty(locationInfo.getStyle().getText())))) {
            int combineColor = Color.WHITE;
            if (locationInfo != null && locationInfo.getStyle() != null && locationInfo.getStyle().getColor() != -1) {
                // The style color is used as RGB and OR-ed with opaque black to force full alpha,
                // e.g. 0xFF5500 becomes 0xFFFF5500. A style color of -1 leaves WHITE, which
                // createIconText reads as no tint.
                combineColor = Color.BLACK | (int) locationInfo.getStyle().getColor();
            }
            String location = locationInfo.getText();
            if (StringUtils.isEmpty(location) && locationInfo.getStyle() != null) {
                location = locationInfo.getStyle().getText();
            }
            shipping.setText(createIconText(location, R.drawable.shipping_location, combineColor));
        }

        if (timeInfo != null && (StringUtils.isNotEmpty(timeInfo.getText()) || (timeInfo.getStyle() != null && StringUtils.isNotEmpty(timeInfo.getStyle().getText())))) {
            int combineColor = Color.WHITE;
            if (timeInfo != null && timeInfo.getStyle() != null && timeInfo.getStyle().getColor() != -1) {
                combineColor = Color.BLACK | (int) timeInfo.getStyle().getColor();
            }

            String time = timeInfo.getText();
            if (StringUtils.isEmpty(time) && timeInfo.getStyle() != null) {
                time = timeInfo.getStyle().getText();
            }
            shippingTime.setText(createIconText(time, R.drawable.shipping_time, combineColor));
        }

        if (locationInfo != null && locationInfo.getStyle() != null && StringUtils.isNotEmpty(locationInfo.getStyle().getUrl())) {
            shipping.setCompoundDrawables(null, null, arrow, null);
        }

        if (timeInfo != null && timeInfo.getStyle() != null && StringUtils.isNotEmpty(timeInfo.getStyle().getUrl())) {
            shippingTime.setCompoundDrawables(null, null, arrow, null);
        }

        findViewById(R.id.shippingInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("goodsDetail_shipping", "" + cityId);
                    MobclickAgent.onEvent(getApplicationContext(), "deliveryArea", map);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(locationInfo.getStyle().getUrl());
                    intent.setData(url);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        findViewById(R.id.shippingTimeInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("goodsDetail_shipping", "" + cityId);
                    MobclickAgent.onEvent(getApplicationContext(), "deliveryArea", map);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri url = Uri.parse(timeInfo.getStyle().getUrl());
                    intent.setData(url);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows the brand block when a brand exists and the config enables it: logo, name,
     * description, a link to the brand page carrying the referrer, and a grid of the brand's
     * goods. Otherwise the same area becomes an editor pick entry whose tap opens the pick's URL,
     * with failures swallowed.
     */
    public void bindBrand(final CakeDetail cakeDetail) {
        if (isFinishing() || cakeDetail == null) {
            return;
        }
        final BrandInfo brand = cakeDetail.getBrand();
        final TextView brandInfo = (TextView) findViewById(R.id.brandInfo);
        if (brand != null && goodsDetail.getConfig().isShowBrand()) {
            findViewById(R.id.brandInfoLayout).setVisibility(View.VISIBLE);
            ImageView brandImg = (ImageView) findViewById(R.id.brandImg);

            TextView brandName = (TextView) findViewById(R.id.brandName);

            final MyGridView brandGrid = (MyGridView) findViewById(R.id.brandGrid);
            brandGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

            final TextView lookBrand = (TextView) findViewById(R.id.lookBrandInfo);

            final LinearLayout layout = (LinearLayout) findViewById(R.id.brandTitleLayout);
            final LinearLayout brandDetailLayout = (LinearLayout) findViewById(R.id.brandInfoDetailLayout);
            if (goodsDetail.getConfig() != null) {
                brandInfo.setVisibility(View.VISIBLE);
                brandDetailLayout.setVisibility(goodsDetail.getConfig().isShowBrand() ? View.VISIBLE : View.GONE);
                if (goodsDetail.getConfig().isShowBrand()) {
                    layout.setVisibility(View.GONE);
                    findViewById(R.id.dividerLine).setVisibility(View.GONE);
                }
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    brandDetailLayout.setVisibility(View.VISIBLE);
                    lookBrand.setCompoundDrawables(null, null, null, null);
                }
            });

            brandImg.layout(0, 0, 0, 0);
            Glide.with(this)
                    .load(brand.getLogo())
                    .placeholder(R.drawable.pic_brand)
                    .into(brandImg);
            brandInfo.setText(brand.getDesc());
            brandName.setText(brand.getName());

            if (brand.getLink() != null && StringUtils.isNotEmpty(brand.getLink().getUrl())) {
                findViewById(R.id.brandLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "brand");
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri url = Uri.parse(DisplayUtils.appendReferrer(brand.getLink().getUrl(), referrer));
                        intent.setData(url);
                        startActivity(intent);
                    }
                });
            }

            CakeItemAdapter adapter = new CakeItemAdapter(this, brand.getItems());
            brandGrid.setAdapter(adapter);

            ImageView line = (ImageView) findViewById(R.id.cake_main_line);
            line.setVisibility(brand.getItems() == null || brand.getItems().size() == 0 ? View.GONE : View.VISIBLE);

            brandGrid.setVisibility(brand.getItems().size() == 0 ? View.GONE : View.VISIBLE);
            // One column per item up to four, e.g. 2 items give 2 columns and 6 items give 4.
            brandGrid.setNumColumns(brand.getItems().size() > 4 ? 4 : brand.getItems().size());
        } else {
            brandInfo.setText("编辑精选");
            findViewById(R.id.brandLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.cake_main_line).setVisibility(View.GONE);
            findViewById(R.id.brandGrid).setVisibility(View.GONE);
            findViewById(R.id.brandInfo).setVisibility(View.GONE);
            findViewById(R.id.dividerLine).setVisibility(View.GONE);
            findViewById(R.id.brandTitleLayout).setVisibility(View.GONE);

            findViewById(R.id.brandContent).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(cakeDetail.getEditorPick().getUrl()));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * Turns the MindServiceActivity step on by default when the config supports it, off otherwise.
     * The chip flips useMind and restyles itself; the order button reads useMind to choose between
     * openMindService and goToBuy, and cart adds pass it as a 1/0 flag. Each reload resets it to
     * on.
     */
    private void bindMindService(CakeDetail cakeDetail) {
        if (cakeDetail == null || cakeDetail.getConfig() == null || !cakeDetail.getConfig().isSupportMind()) {
            useMind = false;
            findViewById(R.id.mindLayout).setVisibility(View.GONE);
        } else {
            useMind = true;
            chooseMindText = (TextView) findViewById(R.id.tv_choose_mind);
            chooseMindLayout = (LinearLayout) findViewById(R.id.chooseMindLayout);
            findViewById(R.id.mindLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_mind_help).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    Intent intent = new Intent();
                    intent.setClass(ShopItemDetailActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", "https://m.giftmall.example/pages/activity/2017_jirida_xize");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
            });

            chooseMindLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    useMind = !useMind;
                    if (useMind) {
                        chooseMindText.setTextColor(getResources().getColor(R.color.red));
                        chooseMindLayout.setBackgroundResource(R.drawable.circle_yellow_border_empty);
                    } else {
                        chooseMindText.setTextColor(getResources().getColor(R.color.grey));
                        chooseMindLayout.setBackgroundResource(R.drawable.circle_brand_cake);
                    }
                }
            });
        }
    }

    /**
     * Fills the comments section, hidden entirely when there are no comments. The score shows only
     * when positive. With the config's comment list on, comments are listed at once and the
     * all-comments link opens evaluations; otherwise the list stays collapsed, and tapping the
     * title reveals it or, when the summary holds no comment items, opens evaluations.
     */
    public void bindComments(final CommentSummary summary) {
        if (summary == null || summary.getCount() == 0) {
            findViewById(R.id.commentLayout).setVisibility(View.GONE);
            return;
        }

        final TextView rateView = (TextView) findViewById(R.id.commentRate);
        final MyListView commentList = (MyListView) findViewById(R.id.commentlv);
        final TextView allComments = (TextView) findViewById(R.id.allcomments);
        allComments.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "judge");
                if (summary == null || summary.getCount() == 0) {
                    return;
                }
                openEvaluate();
            }
        });
        // The score is wrapped in HTML so only the number is drawn in red.
        rateView.setText(Html.fromHtml("综合评分 <font color = 'red'>"
                + summary.getScore() + "</font>"));
        rateView.setVisibility(summary.getScore() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (goodsDetail.getConfig().isShowCommentList()) {
            if (summary.getComments() == null || summary.getComments().size() <= 0) {
                rateView.setText("暂无评价");
                rateView.setVisibility(View.VISIBLE);
                allComments.setVisibility(View.GONE);
                allComments.setCompoundDrawables(null, null, null, null);
            } else {
                commentList.setAdapter(new CommentAdapter(summary.getComments(), ShopItemDetailActivity.this, cityId, goodsId));
                allComments.setText("查看全部" + summary.getCount() + "条评论");
            }
        } else {
            if (summary.getCount() <= 0) {
                allComments.setVisibility(View.GONE);
                rateView.setText("暂无评论");
                rateView.setVisibility(View.VISIBLE);
            } else {
                allComments.setText("查看全部" + summary.getCount() + "条评论");
            }

            findViewById(R.id.commentTitleLayout).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (summary == null || summary.getComments() == null || summary.getComments().size() <= 0) {
                        DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "judge");
                        if (summary == null || summary.getCount() == 0) {
                            return;
                        }
                        openEvaluate();
                        return;
                    }
                    findViewById(R.id.commentBottomLayout).setVisibility(View.VISIBLE);
                    commentList.setAdapter(new CommentAdapter(summary.getComments(), ShopItemDetailActivity.this, cityId, goodsId));
                }

            });
            if (summary.getCount() == 0) {
                allComments.setCompoundDrawables(null, null, null, null);
            }
            findViewById(R.id.commentBottomLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Lists shop notes; the list and its divider hide when there are no items. A null ShopInfo
     * returns without touching the views, so what an earlier load showed stays.
     */
    public void bindShopInfo(final ShopInfo shopInfo) {
        if (shopInfo == null) {
            return;
        }

        MyListView shopInfoLV = (MyListView) findViewById(R.id.shopInfoLv);
        shopInfoLV.setAdapter(new ShopInfoAdapter(shopInfo.getItems()));
        shopInfoLV.setVisibility(shopInfo == null || shopInfo.getItems() == null || shopInfo.getItems().size() == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.shopInfoLvLine).setVisibility(shopInfo == null || shopInfo.getItems() == null || shopInfo.getItems().size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Marks the initial option choice. The requested unitId, or the server default when none was
     * given, is searched among the price units; the key of the matching unit that still has stock
     * is split on ";" and each "group:option" part marks its option. Example: key "1:7;3:12"
     * selects option 7 in group 1 and option 12 in group 3. If that unit is out of stock nothing
     * is selected. With no unit id at all, the first option of each group is selected and unitId
     * taken from the resulting SKU.
     */
    public void selectDefaultSku() {
        if (!(goodsDetail.getSku() != null
                && goodsDetail.getSku().getPriceUnits() != null)) {
            return;
        }
        if (StringUtils.isEmpty(unitId)) {
            unitId = goodsDetail.getSku().getDefaultUnitId();
        }

        if (StringUtils.isNotEmpty(unitId)) {
            Set<String> skus = goodsDetail.getSku().getPriceUnits().keySet();
            if (skus == null || skus.size() == 0) {
                return;
            }
            String selectedKey = "";
            for (String key : skus) {
                PriceUnit u = goodsDetail.getSku().getPriceUnits().get(key);
                // If several keys match, the last one iterated wins.
                if (u.getUnitId().equals(unitId) && u.getStock() != 0) {
                    selectedKey = key;
                }
            }

            ArrayList<String> keys = new ArrayList<String>();
            if (StringUtils.isNotEmpty(selectedKey)) {
                String[] ks = selectedKey.split(";");
                for (String k : ks) {
                    keys.add(k);
                }
                for (SpecGroup s : goodsDetail.getSku().getSpecGroups()) {
                    for (SkuOption o : s.getOptions()) {
                        if (keys.contains(s.getId() + ":" + o.getId())) {
                            o.setSelected(true);
                        }
                    }
                }
            }
        } else {
            // select default sku
            for (SpecGroup group : goodsDetail.getSku().getSpecGroups()) {
                SkuOption option = group.getOptions().get(0);
                option.setSelected(true);
            }
            PriceUnit defaultUnit = getCurrentSku();
            unitId = defaultUnit != null ? defaultUnit.getUnitId() : "";
        }
    }

    /**
     * Binds the SKU area. The initial selection is marked first; then stockMap is rebuilt, price
     * bounds gathered and the price texts set, after which the spec and calendar rows, the
     * selection summary, quantity, countdown and option grid follow. Returns right after marking
     * the selection when there are no price units.
     */
    public void bindSkus(final SkuInfo skuInfo) {
        selectDefaultSku();
        if (skuInfo == null
                || skuInfo.getPriceUnits() == null
                || skuInfo.getPriceUnits().size() == 0) {
            return;
        }

        boolean isFirst = true;
        double minPrice = 0;
        double maxPrice = 0;
        double minOriPrice = 0;
        double maxOriPrice = 0;

        boolean allCustomized = true;
        // stockMap is cleared so stock from a previous load does not accumulate.
        stockMap.clear();
        HashMap<String, PriceUnit> skuPrices = skuInfo.getPriceUnits();
        for (String key : skuPrices.keySet()) {
            PriceUnit u = skuPrices.get(key);
            // One customizable unit is enough to hide the gift entry; only when all units are
            // customizable does the buy button read as customizing.
            if (u.isCustomized()) {
                this.weixinLayout.setVisibility(View.GONE);
            } else {
                allCustomized = false;
            }

            addStockForKey(u.getStock(), key);
            // The first unit seeds all four bounds; later units widen them.
            if (isFirst) {
                isFirst = false;
                maxPrice = u.getPrice();
                minPrice = u.getPrice();
                maxOriPrice = u.getOriginalPrice();
                minOriPrice = u.getOriginalPrice();
                continue;
            }
            maxPrice = maxPrice < u.getPrice() ? u.getPrice() : maxPrice;
            minPrice = minPrice > u.getPrice() ? u.getPrice() : minPrice;
            maxOriPrice = maxOriPrice < u.getOriginalPrice() ? u.getOriginalPrice() : maxOriPrice;
            minOriPrice = minOriPrice > u.getOriginalPrice() ? u.getOriginalPrice() : minOriPrice;
        }

        if (allCustomized) {
            buyButton.setText("立即定制");
        }

        TextView price = (TextView) findViewById(R.id.price);
        TextView oriPrice = (TextView) findViewById(R.id.priceOri);

        price.setTypeface(typeface);
        oriPrice.setTypeface(typeface);

        // A single price is shown alone, otherwise the range, e.g. 88 and 128 give "88-128" and
        // "￥88-128".
        if (maxPrice == minPrice) {
            price.setText(formatPrice(maxPrice));
            priceView.setText("￥" + formatPrice(maxPrice));
        } else {
            price.setText(formatPrice(minPrice) + "-" + formatPrice(maxPrice));
            priceView.setText("￥" + formatPrice(minPrice) + "-" + formatPrice(maxPrice));
        }

        // The struck original price hides when both bounds are 0 or when neither exceeds the
        // matching sale bound; e.g. sale 88-128 with original 100-150 shows "￥100-150" struck
        // through.
        if (minOriPrice == 0 && maxOriPrice == 0) {
            oriPrice.setVisibility(View.GONE);
            oriPriceView.setVisibility(View.GONE);
        } else if (minOriPrice <= minPrice && maxOriPrice <= maxPrice) {
            oriPrice.setVisibility(View.GONE);
            oriPriceView.setVisibility(View.GONE);
        } else {
            StringBuilder oriPriceBuilder = new StringBuilder();

            oriPriceBuilder.append("￥");
            oriPriceBuilder.append(formatPrice(minOriPrice));
            // Both bounds go through formatPrice.
            if (maxOriPrice > minOriPrice) {
                oriPriceBuilder.append("-" + formatPrice(maxOriPrice));
            }

            SpannableString priceValue = new SpannableString(oriPriceBuilder.toString());
            StrikethroughSpan styleSpan = new StrikethroughSpan();
            priceValue.setSpan(styleSpan, 0, oriPriceBuilder.toString().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            oriPrice.setText(priceValue);
            oriPriceView.setText(priceValue);
        }

        // The spec row opens the order panel in buy mode, unless a configured external buy URL
        // takes over.
        findViewById(R.id.normsLayout).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "size");
                ServiceLink link = goodsDetail.getServiceLink();
                if (link != null && link.getBuyUrl() != null) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(link.getBuyUrl()));
                    startActivity(intent);
                    return;
                }
                normsSelected = true;

                Button orderBtn = ((Button) findViewById(R.id.order));
                orderBtn.setText("立即订购");
                weixinGiftDesc.setVisibility(View.GONE);

                showOrderPanel();
            }
        });

        // Passes the whole detail, the stock map and the selected unit to the price calendar.
        calendarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "pricecalendar");
                Intent intent = new Intent(ShopItemDetailActivity.this, PriceCalendarActivity.class);
                PriceUnit u = getCurrentSku();
                intent.putExtra("r", referrer);
                intent.putExtra("cakeResp", goodsDetail);
                intent.putExtra("consol", stockMap);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("cityId", cityId);

                intent.putExtra("unitId", u == null ? "" : u.getUnitId());
                startActivity(intent);
            }

        });

        // These three read stockMap and the selection, so they run after both are set.
        refreshSelection();
        bindQuantity();
        bindCountdown();
        priceAdapter = new SkuGroupAdapter(skuInfo.getSpecGroups());
        MyExpandableListView priceGrid = (MyExpandableListView) findViewById(R.id.prices);
        priceGrid.setAdapter(priceAdapter);
        // Group clicks are consumed so the groups, all expanded below, cannot be collapsed.
        priceGrid.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            }
        });
        for (int i = 0; i < priceAdapter.getGroupCount(); i++) {
            priceGrid.expandGroup(i);
        }
    }

    /**
     * Formats a price without ".0" for whole values: 12.0 gives "12". Other values are formatted
     * with US symbols at two and at one decimal and parsed back to Double, so the text drops
     * trailing zeros: 19.9 is formatted "19.90" and returned as "19.9", and 0.5 is formatted ".50"
     * and returned as "0.5".
     */
    public String formatPrice(double value) {
        int valueInt = (int) value;
        if (valueInt == value) {
            return "" + valueInt;
        }
        DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
        DecimalFormat df1 = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
        Double priceDouble = 0.0;
        Double price1Double = 0.0;
        try {
            priceDouble = Double.valueOf(df.format(value));
            price1Double = Double.valueOf(df1.format(value));
        } catch (Exception e) {

        }

        if (priceDouble == price1Double) {
            return "" + price1Double;
        }

        return "" + priceDouble;
    }

    /**
     * Handles a tap on one option chip. The single "group:option" key must exist in stockMap with
     * positive stock, otherwise a toast says there is none. A tap on an unselected option makes it
     * the only selected one in its group; tapping the selected one keeps it, so a group cannot be
     * cleared. Selection, quantity, countdown and chips are then refreshed in that order.
     */
    class SkuOptionClickListener implements View.OnClickListener {
        SkuOption option;
        SpecGroup specGroup;

        SkuOptionClickListener(SkuOption option, SpecGroup specGroup) {
            this.option = option;
            this.specGroup = specGroup;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            String key = specGroup.getId() + ":" + option.getId();
            if (!stockMap.containsKey(key)) {
                showToast("没有库存");
                return;
            }
            if (stockMap.get(key) <= 0) {
                showToast("没有库存啦");
                return;
            }

            if (!option.isSelected()) {
                for (SkuOption o : specGroup.getOptions()) {
                    o.setSelected(o.getId() == option.getId());
                }
            }
            refreshSelection();
            bindQuantity();
            bindCountdown();
            priceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chip grid for one spec group. Views are inflated fresh for each position, so nothing carries
     * over between chips. Colors: selected and in stock is red, unselected and in stock a lighter
     * grey, zero stock grey; an option missing from stockMap also gets the unselected background
     * even if its flag is set.
     */
    class SkuOptionAdapter extends BaseAdapter {
        SpecGroup specGroup;

        public SkuOptionAdapter(SpecGroup group) {
            this.specGroup = group;
        }

        @Override
        public int getCount() {
            return specGroup.getOptions().size();
        }

        @Override
        public Object getItem(int position) {
            return specGroup.getOptions().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SkuOption option = specGroup.getOptions().get(position);
            View v = getLayoutInflater().inflate(
                    R.layout.cake_forms_item, null);
            TextView item = (TextView) v.findViewById(R.id.item);
            item.setSingleLine(true);
            item.setText(option.getName());
            item.setBackgroundResource(option.isSelected() ? R.drawable.circle_yellow_border_empty : R.drawable.circle_brand_cake);
            String key = specGroup.getId() + ":" + option.getId();
            if (stockMap.containsKey(key)) {
                if (stockMap.get(key) > 0) {
                    item.setTextColor(getResources().getColor(option.isSelected() ? R.color.red : R.color.grey_sku));
                } else {
                    item.setTextColor(getResources().getColor(R.color.grey));
                }
            } else {
                item.setTextColor(getResources().getColor(R.color.grey));
                item.setBackgroundResource(R.drawable.circle_brand_cake);
            }
            item.setOnClickListener(new SkuOptionClickListener(option, specGroup));
            return v;
        }
    }

    /**
     * Expandable list in which each spec group is a 30dp title row with exactly one child, a grid
     * of that group's options. Children are not selectable; taps reach the chips' own listeners.
     */
    class SkuGroupAdapter extends BaseExpandableListAdapter {
        ArrayList<SpecGroup> groups;

        public SkuGroupAdapter(ArrayList<SpecGroup> groups) {
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            TextView t = new TextView(ShopItemDetailActivity.this);
            t.setHeight(DisplayUtils.dip2px(getApplicationContext(), 30));
            t.setGravity(Gravity.CENTER_VERTICAL);
            t.setText(groups.get(groupPosition).getName());
            t.setTextColor(getResources().getColor(R.color.grey));
            return t;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getOptions();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.cakeprice_childview,
                    null);
            MyGridView gv = (MyGridView) v.findViewById(R.id.gv);
            SkuOptionAdapter adapter = new SkuOptionAdapter(groups.get(groupPosition));
            gv.setAdapter(adapter);
            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Adds one price unit's stock under its key. A multi-part key such as "1:7;3:12" is expanded
     * so every part and every combination of parts gets the stock; a single-part key is added as
     * it is. Summing across units makes a single-option entry the total stock of all units
     * containing that option.
     */
    public void addStockForKey(int count, String key) {
        if (key.contains(";")) {
            String[] keys = key.split(";");
            addStockForCombinations(keys, count);
        } else {
            addStock(key, count);
        }
    }

    // adds the stock to every ordered combination of the given spec keys
    public void addStockForCombinations(String[] keys, int count) {
        // Each pass extends the previous pass's combinations by keys with a higher index, storing
        // each combination's last index. For a, b, c: pass one adds a, b, c; pass two adds a;b,
        // a;c, b;c; pass three adds a;b;c and stops because it produced one entry. Keys keep their
        // input order, so getSelectionKey finds these entries when unit keys list groups by
        // ascending id, the order it produces.
        HashMap<String, Integer> lastItems = new HashMap<String, Integer>();
        HashMap<String, Integer> result = new HashMap<String, Integer>();
        while (lastItems.size() != 1) {
            result = new HashMap<String, Integer>();
            Set<String> keysOfLast = lastItems.keySet();
            for (int i = 0; i < keys.length; i++) {
                if (lastItems.size() == 0) {
                    result.put(keys[i], i);
                    addStock(keys[i], count);
                } else {
                    for (String k : keysOfLast) {
                        if (lastItems.get(k) < i) {
                            result.put(k + ";" + keys[i], i);
                            addStock(k + ";" + keys[i], count);
                        }
                    }
                }
            }
            lastItems = result;
        }
    }

    /**
     * Sums into an existing entry, so the same key reached from several price units accumulates
     * their stock.
     */
    public void addStock(String key, int count) {
        if (stockMap.containsKey(key)) {
            int last = stockMap.get(key);
            stockMap.put(key, last + count);
        } else {
            stockMap.put(key, count);
        }
    }

    /**
     * Updates the summary texts, price and images for the current choice. hasSelected is set when
     * any group lacks a selection; the summaries then show the prompt followed by those group
     * names, e.g. unselected groups A and B give "A，B" after the prompt with the last separator
     * cut, and privileges are cleared. When every group has a choice the option names are joined
     * with spaces and the resolved SKU supplies price, struck original price, privileges and its
     * own image if it has one.
     */
    public void refreshSelection() {
        if (isFinishing() || goodsDetail == null) {
            return;
        }

        ArrayList<SpecGroup> groups = goodsDetail.getSku().getSpecGroups();
        StringBuilder nameBuilder = new StringBuilder();
        nameBuilder.append("请选择");
        StringBuilder infoBuilder = new StringBuilder();
        boolean hasSelected = false;
        for (SpecGroup g : groups) {
            boolean hasS = false;
            for (SkuOption o : g.getOptions()) {
                if (o.isSelected()) {
                    hasS = true;
                    infoBuilder.append(" " + o.getName());
                }
            }
            if (!hasS) {
                hasSelected = true;
                nameBuilder.append(g.getName()).append("，");
            }
        }

        if (hasSelected) {
            infoView.setText(nameBuilder.toString().subSequence(0, nameBuilder.length() - 1));
            if (goodsDetail.getGoods().getImages() != null && !goodsDetail.getGoods().getImages().isEmpty()) {
                Glide.with(this)
                        .load(goodsDetail.getGoods().getImages().get(0))
                        .placeholder(R.drawable.default_img)
                        .into(imageView);
                Glide.with(this)
                        .load(goodsDetail.getGoods().getImages().get(0))
                        .placeholder(R.drawable.default_img)
                        .into(marketImage);
            }
            normsHintView.setText(nameBuilder.toString().subSequence(0, nameBuilder.length() - 1));
            bindSkuPrivileges(null);
        } else {
            infoView.setText(infoBuilder.toString());
            normsHintView.setText(infoBuilder.toString());

            PriceUnit unit = getCurrentSku();
            if (unit != null) {
                priceView.setText("￥" + formatPrice(unit.getPrice()));
                bindSkuPrivileges(unit);
                SpannableString priceValue = new SpannableString("￥" + unit.getOriginalPrice());
                StrikethroughSpan styleSpan = new StrikethroughSpan();
                priceValue.setSpan(styleSpan, 0, ("￥" + unit.getOriginalPrice()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                oriPriceView.setText(priceValue);

                if (StringUtils.isNotEmpty(unit.getImage())) {
                    // show sku image
                    Glide.with(this)
                            .load(unit.getImage())
                            .placeholder(R.drawable.default_img)
                            .into(imageView);
                    Glide.with(this)
                            .load(unit.getImage())
                            .placeholder(R.drawable.default_img)
                            .into(marketImage);
                } else {
                    if (goodsDetail.getGoods().getImages() != null && !goodsDetail.getGoods().getImages().isEmpty()) {
                        Glide.with(this)
                                .load(goodsDetail.getGoods().getImages().get(0))
                                .placeholder(R.drawable.default_img)
                                .into(imageView);
                        Glide.with(this)
                                .load(goodsDetail.getGoods().getImages().get(0))
                                .placeholder(R.drawable.default_img)
                                .into(marketImage);
                    }
                }
            } else {
                // A complete choice with no price unit shows the first goods image resized to
                // medium and no privileges.
                bindSkuPrivileges(null);
                Glide.with(this)
                        .load(DisplayUtils.resizeImageUrl(goodsDetail.getGoods().getImages().get(0), DisplayUtils.SIZE_MEDIUM))
                        .placeholder(R.drawable.default_img)
                        .into(imageView);
                Glide.with(this)
                        .load(DisplayUtils.resizeImageUrl(goodsDetail.getGoods().getImages().get(0), DisplayUtils.SIZE_MEDIUM))
                        .placeholder(R.drawable.default_img)
                        .into(marketImage);
            }
        }
    }

    /**
     * Fills the privilege rows for a SKU into two containers with identical content. With no
     * privileges both are emptied, and the shared container stays visible only when promise tips
     * exist, mirroring showPromises.
     */
    private void bindSkuPrivileges(PriceUnit sku) {
        LinearLayout container = (LinearLayout) findViewById(R.id.skuDesc);
        LinearLayout priDescContainer = (LinearLayout) findViewById(R.id.skuPriDesc);

        LinearLayout promiseContainer = (LinearLayout) findViewById(R.id.topPromiseContainer);
        boolean hasPromise = promiseContainer.getChildCount() != 0;

        ImageView ppline = (ImageView) findViewById(R.id.ppline);
        if (sku == null || sku.getPrivileges() == null || sku.getPrivileges().size() == 0) {
            container.removeAllViews();
            findViewById(R.id.skuDescContainer).setVisibility(hasPromise ? View.VISIBLE : View.GONE);
            ppline.setVisibility(View.GONE);
            priDescContainer.setVisibility(View.GONE);
            return;
        }

        container.removeAllViews();
        priDescContainer.removeAllViews();
        findViewById(R.id.skuDescContainer).setVisibility(View.VISIBLE);
        ppline.setVisibility(View.VISIBLE);

        ArrayList<SkuPrivilege> privileges = sku.getPrivileges();
        for (SkuPrivilege p : privileges) {
            View privilege = getLayoutInflater().inflate(R.layout.skuprivilege_layout, null);
            TextView tag = (TextView) privilege.findViewById(R.id.tag);
            TextView content = (TextView) privilege.findViewById(R.id.content);

            tag.setText(p.getTag());
            content.setText(p.getContent());
            container.addView(privilege);
        }

        priDescContainer.setVisibility(View.VISIBLE);
        for (SkuPrivilege p : privileges) {
            View privilege = getLayoutInflater().inflate(R.layout.skuprivilege_layout, null);
            TextView tag = (TextView) privilege.findViewById(R.id.tag);
            TextView content = (TextView) privilege.findViewById(R.id.content);

            tag.setText(p.getTag());
            content.setText(p.getContent());
            priDescContainer.addView(privilege);
        }
    }

    /**
     * Resets the amount for the current choice and rebinds the minus and plus buttons. With no
     * selection key the amount is 1 and the previous listeners stay. Otherwise an amount below the
     * SKU's minimum buy becomes that minimum, any other becomes 1, and the result is clamped to
     * the stock of the full key: amount 1, minimum 2 and stock 5 give 2, while stock 0 gives 0.
     */
    public void bindQuantity() {
        TextView min = (TextView) findViewById(R.id.minNum);
        TextView add = (TextView) findViewById(R.id.addNum);
        final TextView showNum = (TextView) findViewById(R.id.showNum);

        String key = getSelectionKey();
        if (StringUtils.isEmpty(key)) {
            quantity = 1;
            showNum.setText("" + quantity);
        } else {
            PriceUnit sku = getCurrentSku();
            if (sku != null && quantity < sku.getMinBuy()) {
                quantity = sku.getMinBuy();
            } else {
                quantity = 1;
            }

            int syKuCount = 0;
            if (stockMap.containsKey(key)) {
                syKuCount = stockMap.get(key);
            }
            maxNum = syKuCount;
            if (quantity > syKuCount) {
                quantity = syKuCount;
            }
            showNum.setText("" + quantity);
            min.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    PriceUnit sku = getCurrentSku();
                    // Minus: going below the SKU minimum snaps back to it with a toast, and the
                    // amount never drops under 1.
                    quantity--;
                    if (sku != null && quantity < sku.getMinBuy()) {
                        showToast("低于此规格最小购买限度");
                        quantity = sku.getMinBuy();
                    }
                    if (quantity <= 0) {
                        quantity = 1;
                    }
                    showNum.setText("" + quantity);
                }
            });

            final int s = syKuCount;
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    PriceUnit sku = getCurrentSku();
                    // Plus: the limit is the smaller of SKU stock and max buy, and the activity's
                    // maxNum is further capped by the captured stock s. Example: stock 5, max buy
                    // 3 and s 10 give a limit of 3, so 3 to 4 snaps back to 3 with a toast.
                    // Without a resolved SKU only s applies.
                    quantity++;
                    if (sku != null) {
                        int maxNum = Math.min(sku.getStock(), sku.getMaxBuy());

                        ShopItemDetailActivity.this.maxNum = maxNum >= s ? s : maxNum;

                        if (quantity > maxNum) {
                            quantity = maxNum;
                            showToast("超过了此规格最大购买限度");
                        }
                    } else {
                        if (quantity > s) {
                            quantity = s;
                            showToast("超过了此规格最大购买限度");
                        }
                    }
                    showNum.setText("" + quantity);
                }
            });
        }
    }

    /**
     * Estimates whether the name with its tag and every promise tag fit on one screen-wide line:
     * the text width plus 20dp, plus each tag's text width and 15dp, compared with the screen
     * width. Returns false when there is no promise data.
     */
    public boolean fitsOneLine(CakeDetail goodsDetail) {
        if (goodsDetail == null || goodsDetail.getPromise() == null) {
            return false;
        }
        TextView content = (TextView) findViewById(R.id.name);
        float width = content.getPaint().measureText(goodsDetail.getGoods().getName() + goodsDetail.getGoods().getTag());
        float padding = DisplayUtils.dip2px(getApplicationContext(), 20);
        float margin = 0;
        float total = width + padding + margin;
        float length = getScreenWidth();
        TextView tagView = createTagView();
        ArrayList<SkuOption> options = goodsDetail.getPromise().getTags();
        for (SkuOption o : options) {
            total += tagView.getPaint().measureText(o.getName()) + DisplayUtils.dip2px(getApplicationContext(), 15);
        }
        return length >= total;
    }

    /**
     * Base chip for tags: centered white text, a 5dp left margin and 5dp by 1dp padding; callers
     * restyle it.
     */
    public TextView createTagView() {
        TextView item = new TextView(this);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dip2px(getApplicationContext(), 5);
        item.setLayoutParams(params);
        item.setPadding(DisplayUtils.dip2px(getApplicationContext(), 5), DisplayUtils.dip2px(getApplicationContext(), 1), DisplayUtils.dip2px(getApplicationContext(), 5), DisplayUtils.dip2px(getApplicationContext(), 1));
        return item;
    }

    /**
     * Rebuilds the delivery tag chips in red on the tab background; a null info leaves earlier
     * chips in place.
     */
    public void bindDeliveryTags(DeliveryInfo info) {
        if (info == null) {
            return;
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.deliverContainer);
        container.removeAllViews();
        if (info != null && info.getTags() != null && info.getTags().size() != 0) {
            fitsOneLine(goodsDetail);
            for (SkuOption tag : info.getTags()) {
                TextView tagView = createTagView();
                tagView.setText(tag.getName());
                tagView.setTextSize(12);
                tagView.setTextColor(getResources().getColor(R.color.red));
                // This padding is in raw pixels and replaces the dp padding from createTagView.
                tagView.setPadding(8, 2, 8, 2);
                tagView.setBackgroundResource(R.drawable.shape_tab_selecter);
                container.addView(tagView);
            }
        }
    }

    /**
     * Binds name, brief, images, availability, favorite and share for the goods. Status 0 is on
     * sale; any other status greys the buy button and hides specs, calendar and gift entry, and -1
     * also shows the delisted text. On-sale goods with no total stock turn the buy button into an
     * arrival reminder whose listener replaces the buy flow, with login under request 8. Status 1
     * adds a hint that the goods are shown from another city.
     */
    public void bindGoodsInfo(final GoodsInfo goodsInfo) {
        currentGoods = goodsInfo;
        if (goodsInfo != null) {
            TextView name = (TextView) findViewById(R.id.name);
            TextView brief = (TextView) findViewById(R.id.brief);

            if (StringUtils.isEmpty(goodsInfo.getTag())) {
                name.setText(goodsInfo.getName());
            } else {
                name.setText(Html.fromHtml("<font color='black'>" + goodsInfo.getTag() + "</font> " + goodsInfo.getName()));
            }
            goodsNameView.setText(goodsInfo.getName());
            brief.setText(goodsInfo.getBrief());
            brief.setVisibility(StringUtils.isEmpty(goodsInfo.getBrief()) ? View.GONE : View.VISIBLE);

            bindGoodsImages(goodsInfo);

            heartView = (ImageView) findViewById(R.id.heart);
            int state = goodsInfo.getStatus();
            if (state != 0) {
                findViewById(R.id.normsLayout).setVisibility(View.GONE);
                buyButton.setTextColor(getResources().getColor(R.color.grey));
                buyButton.setBackgroundResource(R.drawable.hasborder);
                calendarLayout.setVisibility(View.GONE);
                weixinLayout.setVisibility(View.GONE);

                if (state == -1) {
                    buyButton.setText("已下架");
                    weixinLayout.setVisibility(View.GONE);
                }
            } else {
                if (goodsDetail.getSku().getTotalStock() <= 0) {
                    findViewById(R.id.normsLayout).setVisibility(View.GONE);
                    buyButton.setTextColor(getResources().getColor(R.color.white));
                    buyButton.setBackgroundResource(R.color.grey);
                    buyButton.setClickable(false);
                    buyButton.setText("已售罄，到货提醒我");
                    buyButton.setBackgroundColor(getResources().getColor(R.color.yellow));

                    loadArrivalReminder(buyButton);
                    buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            if (isLoggedIn()) {
                                setArrivalReminder(buyButton);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(ShopItemDetailActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                startActivityForResult(intent, 8);
                            }
                        }
                    });

                    weixinLayout.setVisibility(View.GONE);
                    calendarLayout.setVisibility(View.GONE);
                }
            }

            if (state == 1) {
                TextView warnLayout = (TextView) findViewById(R.id.hint_layout);
                warnLayout.setVisibility(View.VISIBLE);
                // City names come from the local city table; the requested city falls back to a
                // generic label when its name is empty.
                CityInfo sourceCity = CityDao.getInstance(this).getCity(cityId);
                CityInfo reqCity = CityDao.getInstance(this).getCity(reqCityId);
                String hintCityName = StringUtils.isNotEmpty(reqCity.getName()) ? reqCity.getName() : "其他城市";
                warnLayout.setText("ⓘ" + "此商品不在您所在的城市(" + sourceCity.getName() + ")出售，"
                        + "您看到的是此商品在" + hintCityName
                        + "的展示效果，您可以通过生日商店主页的左上角按钮切换收货城市。");
            }

            // The heart starts empty for guests; for logged-in users it follows the server's
            // "favo" value once it arrives.
            if (isLoggedIn()) {
                MatchApi.getFavoriteState("" + goodsInfo.getId(), new ApiCallback<ApiResponse>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                    }

                    @Override
                    public void onComplete(int arg0, ApiResponse resp) {
                        if (resp != null) {
                            String favor = resp.getValue("favo");
                            if (StringUtils.isNumber(favor)) {
                                isFavorite = Integer.valueOf(favor) == 1;
                            }
                            heartView.setBackgroundResource(isFavorite ? R.drawable.detail_heart_full : R.drawable.detail_heart_empty);
                        }
                    }
                });
            } else {
                heartView.setBackgroundResource(R.drawable.detail_heart_empty);
            }

            // Guests are sent to login under request 0, and an OK result toggles the favorite
            // there.
            findViewById(R.id.heartLayout).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "like");
                    if (!MyApplication.getInstance().isLoggedIn()) {

                        Intent intent = new Intent();
                        intent.setClass(ShopItemDetailActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivityForResult(intent, 0);
                        overridePendingTransition(DisplayUtils.getOpenEnterAnim(getApplicationContext()), DisplayUtils.getOpenExitAnim(getApplicationContext()));
                        return;
                    }
                    toggleFavorite();
                }
            });

            findViewById(R.id.shareLayout).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "share");
                    // A new ShareHelper per tap; onActivityResult and onNewIntent forward to
                    // whichever was created last.
                    shareHelper = new ShareHelper();
                    ShareInfo shareInfo = new ShareInfo();
                    String shareText = goodsInfo.getShareText();
                    // Share text falls back to the name plus the brief, or a stock phrase when
                    // there is no brief. Over 140 characters, the brief is cut at its first "。"
                    // when it has one, otherwise the whole text is cut to its first 139
                    // characters.
                    if (StringUtils.isEmpty(shareText)) {
                        String value = StringUtils.isEmpty(goodsDetail.getGoods().getBrief()) ? "我在礼物小站发现的，貌似很不错哦！" : goodsDetail.getGoods().getBrief();
                        shareText = goodsDetail.getGoods().getName() + " " + value;
                        if (shareText.length() > 140) {
                            if (value.contains("。")) {
                                value = value.substring(0, value.indexOf("。"));
                                shareText = goodsDetail.getGoods().getName() + value;
                            } else {
                                shareText = shareText.substring(0, 139);
                            }
                        }
                    }

                    shareInfo.setContent(shareText);

                    if (goodsDetail != null && goodsDetail.getGoods() != null
                            && StringUtils.isNotEmpty(goodsDetail.getGoods().getName())) {
                        shareInfo.setTitle(goodsDetail.getGoods().getName());
                    } else {
                        shareInfo.setTitle("来自礼物小站的分享");
                    }
                    shareInfo.setSummary(shareText);
                    shareInfo.setUrl(goodsInfo.getShareUrl());
                    shareInfo.setFrom("shopItemDetail");

                    if (goodsDetail != null && goodsDetail.getGoods() != null) {
                        if (goodsDetail.getGoods().getImages() != null && goodsDetail.getGoods().getImages().size() != 0) {
                            shareInfo.setImageUrl(DisplayUtils.resizeImageUrl(goodsDetail.getGoods().getImages().get(0), DisplayUtils.SIZE_MEDIUM));
                            shareInfo.setOriginalImageUrl(goodsDetail.getGoods().getImages().get(0));
                        }
                    }

                    // Shares with an image go through shareWithImage so the image is downloaded
                    // first.
                    if (StringUtils.isEmpty(shareInfo.getImageUrl())) {
                        shareHelper.share(ShopItemDetailActivity.this, shareInfo, new int[]{5}, null);
                    } else {
                        shareWithImage(shareInfo);
                    }
                }
            });
        }
    }

    /**
     * Downloads the share image to shareDir as "t" plus the URL's hash code plus ".jpg", then
     * shares with the local path. A failed download or a missing file falls back to the app icon,
     * and the share still goes ahead.
     */
    public void shareWithImage(final ShareInfo shareInfo) {
        FileDownloadTask task = new FileDownloadTask(shareInfo.getImageUrl(), shareDir, "t" + shareInfo.getImageUrl().hashCode() + ".jpg", new FileDownloadTask.DownloadListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onProgressUpdate(long currentSize, long totalSize) {
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onLoadingFailed(BirthdayPlusException error) {
                shareInfo.setImageRes(R.drawable.appicon);
                shareHelper.share(ShopItemDetailActivity.this, shareInfo, new int[]{5}, null);
            }

            @Override
            public void onComplete(File file) {
                if (file.exists()) {
                    shareInfo.setImageUrl(file.getAbsolutePath());
                } else {
                    shareInfo.setImageRes(R.drawable.appicon);
                }
                shareHelper.share(ShopItemDetailActivity.this, shareInfo, new int[]{5}, null);
            }
        });
        task.execute();
    }

    /**
     * Reads the reminder state: status 0 means not set, so the button invites the user in yellow;
     * any other value shows it as set in grey. The data is reparsed from its string form.
     */
    private void loadArrivalReminder(final Button button) {
        MatchApi.getArrivalRemindState("" + goodsId, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int i, ApiResponse response) {
                if (!isFinishing() && response != null && response.getData() != null) {
                    try {
                        int status = new JSONObject(response.getData().toString()).optInt("status");
                        button.setText(status == 0 ? "已售罄，到货提醒我" : "提醒成功");
                        button.setBackgroundColor(getResources().getColor(status == 0 ? R.color.yellow : R.color.grey));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * On completion, whatever the response holds, the button shows success and stops accepting
     * taps; errors are ignored.
     */
    private void setArrivalReminder(final Button button) {
        MatchApi.setArrivalRemind("" + goodsId, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int i, ApiResponse response) {
                if (!isFinishing()) {
                    button.setText("到货提醒设置成功");
                    button.setBackgroundColor(getResources().getColor(R.color.grey));
                    button.setClickable(false);
                }
            }
        });
    }

    /**
     * Routes results by request code: 0 (login for favorite) toggles it, 1 (city chooser) reloads
     * with the saved city, 2 (login for gifting) continues the gift order, 4 (order screens)
     * reloads the detail, 5 stores the MindServiceActivity choice, 8 (login for reminder) rereads
     * its state, and 9 (login for MindServiceActivity) reopens it when logged in without checking
     * the result code. Share results go to the share helper first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, intent);
            shareHelper.handleShareResult(requestCode, resultCode, intent);
        }
        if (resultCode == RESULT_OK && requestCode == 0) {
            toggleFavorite();
        }
        if (resultCode == RESULT_OK && requestCode == 2) {
            onWeixinOrderDone();
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            cityId = AppUtils2.getCityInfo(getApplicationContext()).getCode();
            loadGoodsDetail();
        }
        if (resultCode == RESULT_OK && requestCode == 8) {
            loadArrivalReminder(buyButton);
        }

        if (requestCode == 4 && resultCode == RESULT_OK) {
            loadGoodsDetail();
        }

        if (resultCode == RESULT_OK && requestCode == 5 && intent != null) {
            mindServiceInfo = (MindServiceInfo) intent.getSerializableExtra("MindServiceInfo");
        }

        if (requestCode == 9 && isLoggedIn()) {
            openMindService();
        }
    }

    /**
     * Sends the opposite of the current state and flips isFavorite only after completion, so the
     * toast and heart are chosen from the state before the flip. An error shows its message and
     * leaves the state unchanged.
     */
    public void toggleFavorite() {
        MatchApi.setFavorite("" + goodsDetail.getGoods().getId(), !isFavorite, new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int i, ApiResponse response) {
                if (isFavorite) {
                    showToast("取消收藏成功！");
                    heartView.setBackgroundResource(R.drawable.detail_heart_empty);
                } else {
                    showToast("恭喜，收藏成功！");
                    heartView.setBackgroundResource(R.drawable.detail_heart_full);
                }
                isFavorite = !isFavorite;
            }
        });
    }

    /**
     * Banner auto-scroll runs only while the page is in the foreground; onStop stops it as well.
     */
    @Override
    protected void onPause() {
        super.onPause();
        imagePager.stopAutoScroll();
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        imagePager.startAutoScroll();
        MobclickAgent.onPageStart(getLocalClassName());
    }

    /**
     * Builds one center-cropped page per image plus a trailing load-more page. Dragging onto that
     * page opens the image detail screen with the detail JSON. The dots hide with two views or
     * fewer, i.e. one image plus the load-more page. Without images the banner area hides.
     */
    public void bindGoodsImages(GoodsInfo goodsInfo) {
        if (isFinishing()) {
            return;
        }
        final LinearLayout indicator = (LinearLayout) findViewById(R.id.indicator);
        if (goodsInfo == null || goodsInfo.getImages() == null || goodsInfo.getImages().size() == 0) {
            findViewById(R.id.imgLayout).setVisibility(View.GONE);
            return;
        }
        ArrayList<String> urls = goodsInfo.getImages();
        ArrayList<View> views = new ArrayList<View>();
        for (String url : urls) {
            ImageView view = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 0;
            params.topMargin = 0;
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this)
                    .load(DisplayUtils.resizeImageUrl(url, DisplayUtils.SIZE_LARGE))
                    .placeholder(R.drawable.default_img_big)
                    .into(view);
            views.add(view);
        }

        View view = getLayoutInflater().inflate(R.layout.layout_loadmore, null);
        views.add(view);
        imagePager.setAdapter(new ImagePagerAdapter(views));
        imagePager.setIndicator(indicator);
        indicator.setVisibility(views.size() <= 2 ? View.GONE : View.VISIBLE);
        imagePager.startAutoScroll();
        imagePager.setOnLoadMoreListener(new LoadMoreViewPager.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (goodsDetail != null) {
                    Intent intent = new Intent(ShopItemDetailActivity.this, ShopItemDetailImgActivity.class);
                    intent.putExtra("img", goodsDetail.getDetailJson());
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_right_in, 0);
                }
            }
        });
    }

    /**
     * Sets the detail pager height to fit the page at pos. Detail and promise pages are measured
     * unconstrained, the promise page gets 150px extra, and the params page sums its rows with
     * measureListHeight. A title matching none of the three leaves a height of 0. Nothing changes
     * when there are no pages.
     */
    public void updatePagerHeight(int pos) {
        View currentView = null;
        if (tabViews != null && tabViews.size() > 0) {
            currentView = tabViews.get(pos);
        }

        if (currentView == null) {
            return;
        }

        String title = tabTitles.get(pos);

        int viewPagerPerferredHeight = 0;
        pagerParams = (LinearLayout.LayoutParams) detailPager.getLayoutParams();

        if (title.equals(detailTabTitle)) {
            currentView.measure(wrapSpec, zeroSpec);
            viewPagerPerferredHeight = currentView.getMeasuredHeight();
        } else if (title.equals(paramTabTitle)) {
            viewPagerPerferredHeight = measureListHeight(paramListView);
        } else if (title.equals(promiseTabTitle)) {
            currentView.measure(wrapSpec, zeroSpec);
            viewPagerPerferredHeight = currentView.getMeasuredHeight();
            viewPagerPerferredHeight += 150;
        }

        pagerHeight = viewPagerPerferredHeight;
        pagerParams.height = pagerHeight;
        Log.e("ShopItemDetailActivity", "setViewPagerParams: " + pagerHeight);
        detailPager.setLayoutParams(pagerParams);
    }

    /**
     * Adds up the heights of the list's laid-out children, plus 1.5dp per item and one divider
     * between each pair. A child not created yet throws inside the try and counts as 0. Example:
     * three 40px rows, 1.5dp at 3px and 2px dividers give 120 + 9 + 4 = 133.
     */
    public int measureListHeight(ListView listView) {
        BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
        int totalHeight = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getCount(); i++) {
                try {
                    View view = listView.getChildAt(i);
                    totalHeight += view.getHeight();
                } catch (Exception e) {
                }
                totalHeight += DisplayUtils.dip2px(this, 1.5f);
            }
            final int padding = listView.getDividerHeight() * (adapter.getCount() - 1);
            totalHeight += padding;
        }

        return totalHeight;
    }

    @Override
    protected void onStop() {
        super.onStop();
        imagePager.stopAutoScroll();
    }

    /**
     * The home button logs a cancel event and closes; other items go to the superclass. Each
     * outcome is reported to the instrumentation hook.
     */
    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        if (item.getItemId() == android.R.id.home) {
            DisplayUtils.trackEvent(ShopItemDetailActivity.this, "goodsdetail_action", "cancel");
            finish();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    /**
     * Loaded once in onCreate from the app's assets folder.
     */
    public Typeface createTypeface() {
        return Typeface.createFromAsset(getAssets(), "fonts/Helvetica_neue_thin.ttf");
    }

    /**
     * Every exit returns RESULT_OK with the item id and favorite state, so the caller can update
     * its copy of the favorite flag; the close animation is applied after super.finish.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("itemId", goodsId);
        intent.putExtra("isFavor", isFavorite);
        setResult(RESULT_OK, intent);
        super.finish();
        overridePendingTransition(DisplayUtils.getCloseEnterAnim(getApplicationContext()), DisplayUtils.getCloseExitAnim(getApplicationContext()));
    }

    /**
     * Shows related collections when the config enables them and the result is not empty; errors
     * leave the section as the layout has it.
     */
    private void loadCollection() {
        MatchApi.getCollections("" + goodsId, referrer, 2, new ApiCallback<CollectionResult>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int result, CollectionResult messageResult) {
                if (messageResult != null && messageResult.getItems() != null && messageResult.getItems().size() != 0) {
                    findViewById(R.id.detail_collection_layout).setVisibility(View.VISIBLE);
                    final MyListView collectionLv = (MyListView) findViewById(R.id.collectionLv);
                    collectionLv.setAdapter(new DetailCollectionAdapter(ShopItemDetailActivity.this, messageResult.getItems(), TYPE_NONE));
                }
            }
        });
    }

    /**
     * Called by the detail page through the JavaScript bridge. Bridge calls arrive off the UI
     * thread, so the resize is posted to it, and it runs only while the pager shows page 0.
     */
    @JavascriptInterface
    public void webLoadOver(int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && detailPager != null && detailPager.getAdapter() != null) {
                    if (detailPager.getCurrentItem() == 0) {
                        updatePagerHeight(0);
                    }
                }
            }
        });
    }

    /**
     * Copies the given list, so later changes to the source list do not reach the adapter.
     */
    class ShopInfoAdapter extends BaseAdapter {

        ArrayList<ShopInfoItem> items = new ArrayList<ShopInfoItem>();

        public ShopInfoAdapter(ArrayList<ShopInfoItem> list) {
            if (list != null) {
                items.addAll(list);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = getLayoutInflater().inflate(R.layout.shopinfo_item, null);
            // Every row but the last gets a divider.
            v.findViewById(R.id.divider).setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            ShopInfoItem item = items.get(position);
            tv.setText(item.getText());
            // The item color is RGB; OR-ing with 0xff000000 gives full alpha, e.g. 0x333333
            // becomes opaque 0xFF333333.
            tv.setTextColor((int) (0xff000000L | item.getColor()));
            tv.setBackgroundResource(R.drawable.more_item_selector);
            int res = -1;
            // Known icon names map to drawables; unknown names leave the row without an icon.
            if (item.getIcon().equals("time")) {
                res = R.drawable.cake_time;
            } else if (item.getIcon().equals("tip")) {
                res = R.drawable.cake_bookmark;
            } else if (item.getIcon().equals("alert")) {
                res = R.drawable.cake_alarm;
            } else if (item.getIcon().equals("bag")) {
                res = R.drawable.cake_bag;
            } else if (item.getIcon().equals("star")) {
                res = R.drawable.cake_star;
            } else if (item.getIcon().equals("you")) {
                res = R.drawable.cake_you;
            }

            Drawable d = null;
            if (res != -1) {
                d = getResources().getDrawable(res);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            }

            // Rows with a URL get an arrow and open it on tap.
            if (StringUtils.isNotEmpty(item.getUrl())) {
                Drawable arrow = getResources().getDrawable(R.drawable.icon_center_arrow);
                arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
                tv.setCompoundDrawables(d, null, arrow, null);
                tv.setOnClickListener(new LinkClickListener(item.getUrl(), referrer));
            } else {
                tv.setCompoundDrawables(d, null, null, null);
            }
            return v;
        }

        /**
         * Opens its URL as a VIEW intent with the source appended as referrer.
         */
        class LinkClickListener implements View.OnClickListener {
            String url;
            String source;

            LinkClickListener(String url, String source) {
                this.url = url;
                this.source = source;
            }

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent i = new Intent();
                i.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(DisplayUtils.appendReferrer(url, source));
                i.setData(contentUrl);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivity(i);
            }
        }
    }

    /**
     * Serves the shared tabViews: each page is the same view instance every time, added on
     * instantiate and removed on destroy, so a page view must have no parent when the pager asks
     * for it.
     */
    class DetailPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabViews.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(tabViews.get(position));
            return tabViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(tabViews.get(position));
        }
    }

    /**
     * Reads paramList on every call, so addParamsTab can replace the list and the existing list
     * view shows the new values after a refresh. Rows reuse convertView.
     */
    class ParamAdapter extends BaseAdapter {


        @Override
        public Object getItem(int i) {
            return getParam(i);
        }

        @Override
        public int getCount() {
            return paramList != null ? paramList.size() : 0;
        }

        public ParamItem getParam(int pos) {
            return paramList != null && paramList.size() > 0 ? paramList.get(pos) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(ShopItemDetailActivity.this, R.layout.item_param, null);
            }
            TextView paramName = (TextView) view.findViewById(R.id.tv_params);
            TextView paramContent = (TextView) view.findViewById(R.id.tv_params);

            if (paramList != null && paramList.size() > 0) {
                ParamItem item = paramList.get(i);
                paramName.setText(item.getName() + ":");
                paramContent.setText(item.getValue());
            }
            return view;
        }
    }

    /**
     * Rows show each promise's title and content; a tap opens the item's URI in the in-app browser
     * when it has one.
     */
    class PromiseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return promiseList != null ? promiseList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return promiseList != null && promiseList.size() > 0 ? promiseList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(ShopItemDetailActivity.this, R.layout.item_promise, null);
            }

            TextView promiseTitle = (TextView) view.findViewById(R.id.tv_promise_title);
            TextView promiseContent = (TextView) view.findViewById(R.id.tv_promise_content);
            if (promiseList != null && promiseList.size() > 0) {
                final PromiseMessage item = promiseList.get(i);
                promiseTitle.setText(item.getText());
                promiseContent.setText(item.getContent());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (!TextUtils.isEmpty(item.getUri())) {
                            Intent intent = new Intent();
                            intent.setClass(ShopItemDetailActivity.this, WebBrowserActivity.class);
                            intent.putExtra("url", item.getUri());
                            startActivity(intent);
                        }
                    }
                });
            }
            return view;
        }
    }
}
