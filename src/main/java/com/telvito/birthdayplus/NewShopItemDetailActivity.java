/*
 * Shows one product's detail page and turns the user's choices on it into cart, gift, buy,
 * favourite and share actions. parseIntent gathers the goods id, city and referrer from extras or
 * a deep link, and loadDetail fetches a CakeDetailResp and stores it in the shared detail field.
 * bindDetail then fans that response out to the banner, prices, coupons, shipping, comments, brand
 * and description tabs. Several helpers read and mutate the selected flags on detail's SKU props,
 * so the call order inside bindDetail matters. Results from the city picker, login, mind-service
 * and order screens come back through onActivityResult, which reloads the page or resumes the
 * pending action.
 */
package com.telvito.birthdayplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import screenshot.AdImageManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ali.auth.third.ui.context.CallbackContext;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.adapter.CommentAdapter;
import com.telvito.birthdayplus.adapter.PromiseInfoAdapter;
import com.telvito.birthdayplus.adapter.ShopCouponAdapter;
import com.telvito.birthdayplus.adapter.ShopInfoAdapter;
import com.telvito.birthdayplus.adapter.TBKCouponAdapter;
import com.telvito.birthdayplus.adapter.ViewPagerAdapter;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.AccessoryInfo;
import com.telvito.birthdayplus.entity.CakeBrandInfo;
import com.telvito.birthdayplus.entity.CakeCouponInfo;
import com.telvito.birthdayplus.entity.CakeDetailResp;
import com.telvito.birthdayplus.entity.CakeProductInfo;
import com.telvito.birthdayplus.entity.CakeShippingInfo;
import com.telvito.birthdayplus.entity.CakeSkuInfo;
import com.telvito.birthdayplus.entity.CakeSkusItem;
import com.telvito.birthdayplus.entity.CakeValueEntity;
import com.telvito.birthdayplus.entity.Cakeprops;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.MindServiceInfo;
import com.telvito.birthdayplus.entity.OrderInfo;
import com.telvito.birthdayplus.entity.ProductParamsInfo;
import com.telvito.birthdayplus.entity.ProductParamsMessage;
import com.telvito.birthdayplus.entity.PromiseInfo;
import com.telvito.birthdayplus.entity.ShareEntity;
import com.telvito.birthdayplus.entity.ShopEntity;
import com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity;
import com.telvito.birthdayplus.entity.TBKCouponInfo;
import com.telvito.birthdayplus.entity.TBKShopInfo;
import com.telvito.birthdayplus.fragement.CakeCommentInfo;
import com.telvito.birthdayplus.fragement.PriceTrendFragment;
import com.telvito.birthdayplus.fragement.PrivilegeInfoDialog;
import com.telvito.birthdayplus.fragement.PromiseMessageDialog;
import com.telvito.birthdayplus.fragement.ShopParamsFragment;
import com.telvito.birthdayplus.fragement.ShopPicDetailFragment;
import com.telvito.birthdayplus.fragement.ShopSkuDialog;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ShareUtil;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.AdaptiveViewPager;
import com.telvito.birthdayplus.view.LoadMoreViewPager;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.mScrollview;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import statusbar.StatusBarUtils;

import java.io.File;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

import app.data.CityDao;

import app.download.FileDownloadTask;

public class NewShopItemDetailActivity extends BaseActivity {
	/**
	 * Product id sent to the detail, consult, evaluate and order screens. It is 0 when neither the
	 * extras nor the deep link supply it.
	 */
	private int goodsId;
	private String birthTip;
	@BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.titleLine)
    View titleLine;
    @BindView(R.id.tvFavour)
    TextView tvFavour;
    @BindView(R.id.ivFavour)
    ImageView ivFavour;
    @BindView(R.id.dividerFloat)
    View dividerFloat;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.pagerShop)
    LoadMoreViewPager pagerShop;
    @BindView(R.id.indicatorLayout)
    LinearLayout indicatorLayout;
    @BindView(R.id.tvShopType)
    TextView tvShopType;
    @BindView(R.id.tvExplain)
    TextView tvExplain;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tvOriPrice)
    TextView tvOriPrice;
    @BindView(R.id.tvSpec)
    TextView tvSpec;
    @BindView(R.id.tvAssure)
    TextView tvAssure;
    @BindView(R.id.recyclerAssure)
    RecyclerView recyclerAssure;
    @BindView(R.id.tvDeliverAddress)
    TextView tvDeliverAddress;
    @BindView(R.id.tvDeliverExplain)
    TextView tvDeliverExplainl;
    @BindView(R.id.tvCommentCount)
    TextView tvCommentCount;
    @BindView(R.id.tvCommentScore)
    TextView tvCommentScore;
    @BindView(R.id.ivAvatarComment)
    CircleImageView ivAvatarComment;
    @BindView(R.id.tvUserComment)
    TextView tvUserComment;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.ivBrandLogo)
    ImageView ivBrandLogo;
    @BindView(R.id.tvBrandName)
    TextView tvBrandName;
    @BindView(R.id.tvBrandExplain)
    TextView tvBrandExplain;
    @BindView(R.id.tvShopExplain)
    TextView tvShopExplain;
    @BindView(R.id.tvPriceExplain)
    TextView tvPriceExplain;
    @BindView(R.id.tabShopFloat)
    TabLayout tabShopFloat;
    @BindView(R.id.tabShopDesc)
    TabLayout tabShopDesc;
    @BindView(R.id.scrollLayout)
    mScrollview scrollLayout;
    @BindView(R.id.pagerShopDesc)
    AdaptiveViewPager pagerShopDesc;
    @BindView(R.id.btnSellOut)
    Button btnSellOut;
    @BindView(R.id.btnLeft)
    Button btnLeft;
    @BindView(R.id.btnRight)
    Button btnRight;
    @BindView(R.id.tvPriceTrend)
    TextView tvPriceTrend;
    private AdImageManager screenshotHelper;

    /**
     * Tab titles and tab fragments for pagerShopDesc, kept index-aligned. addPicTab and
     * addParamsTab each append one title and one fragment together. bindDetail clears both lists
     * before refilling them, so a reload does not stack duplicate tabs.
     */
    private ArrayList<String> pageTitles = new ArrayList<>();
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private boolean favoured;// 是否收藏

    @BindView(R.id.customLayout)
    LinearLayout customLayout;
    @BindView(R.id.collectLayout)
    LinearLayout collectLayout;
    @BindView(R.id.buyLayout)
    LinearLayout buyLayout;
    @BindView(R.id.actionLayout)
    LinearLayout actionLayout;
    @BindView(R.id.shoppingLayout)
    RelativeLayout shoppingLayout;
    @BindView(R.id.tvCarNum)
    TextView tvCarNum;
    @BindView(R.id.tvActivity)
    TextView tvActivity;
    @BindView(R.id.listCoupon)
    MyListView listCoupon;
    @BindView(R.id.gridCoupon)
    MyGridView gridCoupon;
    @BindView(R.id.titleLayout)
    RelativeLayout titleLayout;
    /**
     * Scroll offset at which the floating tab strip and its divider appear. It stays 0 until
     * updateFloatOffset measures the layout.
     */
    private int floatScrollThreshold;
    /**
     * When set to 1 or 2, handlePosition opens the consult or evaluate screen as soon as the
     * detail arrives.
     */
    private int position; // 0无，1咨询，2评价

    /**
     * Coupon id read only from the deep link JSON and forwarded to the order screens as
     * defaultCouponId.
     */
    private int couponId;
    @BindView(R.id.giftLayout)
    LinearLayout giftLayout;
    /**
     * Copied from the response's metadata in bindDetail. It is passed to the SKU dialog and
     * written into the mind-service order as needMind.
     */
    private boolean supportsMind;

    /**
     * Unit (SKU) id used to preselect spec values. restoreSkuSelection falls back to the SKU
     * info's default unit when this is blank.
     */
    private String unitId = "";

    @BindView(R.id.gridComment)
    MyGridView gridComment;

    private PromiseMessageDialog promiseDialog;

    /**
     * Snapshot of the referrer taken in parseIntent, before loadDetail replaces referrer with the
     * server's value. Orders and the SKU dialog report this original source.
     */
    private String source;
    private String referrer;
    private PrivilegeInfoDialog privilegeDialog;
    /**
     * City used for the detail request, order screens and city-name lookup. reqCityId is a
     * separate extra that is passed through to the API and to the privilege dialog.
     */
    private int cityId;
    private int reqCityId;

    private MindServiceInfo mindServiceInfo;

    /**
     * Last successful detail response, or null until the first load succeeds. Most bind and order
     * methods read it directly, and some assume its product and SKU info are present.
     */
    private CakeDetailResp detail;

    /**
     * Directory for downloaded share images, built once under the application's files directory
     * when the class is loaded.
     */
    private static final String sharePath = MyApplication.getInstance().getFilesDir().getPath() + "/365shengri/share/";

    private ShareUtil shareManager;

    /**
     * Quantity and SKU remembered by goToMindService, so the request can be repeated after a login
     * that returns with request code 9.
     */
    private int amount;
    private CakeSkusItem selectedSku;

    /**
     * Opens the shopping cart screen, and is reached from the cart icon in bindButtons.
     */
    private void openCart() {
        Intent intent = new Intent(this, ShoppingCarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * The views are bound before initView, which configures them. parseIntent runs last because it
     * may start the network load or the city picker right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493723);
        ButterKnife.bind(this);
        initView();
        parseIntent();
    }

    /**
     * The view tree is laid out once the window gains focus, so the floating-tab threshold is
     * measured again here. initView also schedules a delayed measurement.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateFloatOffset();
        }
    }

    /**
     * The threshold is the description tab's top minus the title bar height. That is the scroll
     * position at which the inline tab would slide under the title bar. For example, a tab top of
     * 1500 px and a title height of 150 px give 1350.
     */
    private void updateFloatOffset() {
        if (tabShopDesc != null && titleLayout != null) {
            floatScrollThreshold = tabShopDesc.getTop() - titleLayout.getHeight();
        }
    }

    /**
     * Forwards new intents to the share helper, which may expect them after a share round trip.
     * Nothing is forwarded until a share has created shareManager.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareManager != null) {
            shareManager.onNewIntent(intent);
        }
    }

    /**
     * Records the product in the browsing history only when its shop name is "cake". The entry
     * uses the name, the getSales() value as text, the first image and unitId. Any exception, such
     * as a missing field or an empty image list, is caught and printed, so tracking cannot stop
     * the page from binding.
     */
    private void trackGoodsView(CakeDetailResp resp) {
        try {
            if (resp.getProductInfo().getShopName().equals("cake")) {
                AppPrefs.addBrowsingProduct(resp.getProductInfo().getName(), resp.getProductInfo().getSales() + "", resp.getProductInfo().getImages().get(0), unitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extras come first, and a deep link in the intent data then overrides them. A missing extra
     * leaves an int at 0 and a string at null.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getIntExtra("itemId", 0);
            reqCityId = intent.getIntExtra("reqCityId", 0);
            birthTip = intent.getStringExtra("birthTip");
            unitId = intent.getStringExtra("unitId");
            referrer = intent.getStringExtra("r");
            cityId = intent.getIntExtra("cityId", 0);
            position = intent.getIntExtra("position", 0);
        }
        // For a deep link, the "intent" query parameter holds URL-encoded JSON with itemId,
        // cityId, unitId, position and couponId. The "r" parameter replaces the referrer even when
        // that parameter is absent.
        Uri data = getIntent().getData();
        if (data != null) {
            String intentUri = data.getQueryParameter("intent");
            referrer = data.getQueryParameter("r");
            try {
                // If the parameter is missing or not valid JSON, the exception is caught before
                // any optInt runs, so the values taken from the extras stay in place.
                intentUri = URLDecoder.decode(intentUri, "utf-8");
                JSONObject jsonObject = new JSONObject(intentUri);
                goodsId = jsonObject.optInt("itemId");
                cityId = jsonObject.optInt("cityId");
                unitId = jsonObject.optString("unitId");
                position = jsonObject.optInt("position");
                couponId = jsonObject.optInt("couponId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A plain numeric cityId query parameter is used only when the JSON gave no city. For
            // example, "?cityId=12" sets 12, while a value like "12a" is ignored.
            if (cityId == 0 && StringUtils.isAllDigits(data.getQueryParameter("cityId"))) {
                cityId = Integer.valueOf(data.getQueryParameter("cityId"));
            }
        }
        // Marks this page in the referrer chain. No referrer gives "goodsdetail", and a referrer
        // "home" becomes "home...goodsdetail".
        if (StringUtils.isBlank(referrer)) {
            referrer = "goodsdetail";
        } else {
            referrer += "...goodsdetail";
        }
        source = referrer;
        // With no city from the intent, the saved city is used. If none is saved either (code 0),
        // the city picker opens with request code 1, and loading waits for onActivityResult.
        if (cityId == 0) {
            CityEntity cityInfo = AppPrefs.getCityInfo(getApplicationContext());
            if (cityInfo.getCode() == 0) {
                Intent cityIntent = new Intent();
                cityIntent.setClass(this, ChooseCityActivity.class);
                cityIntent.putExtra("save", true);
                cityIntent.putExtra("just", true);
                cityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                cityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                startActivityForResult(cityIntent, 1);
                return;
            }
            cityId = cityInfo.getCode();
        }
        loadDetail();
    }

    /**
     * Shows the promise title when it is non-empty. The horizontal promise list and its arrow
     * appear only when there is at least one item, and tapping the arrow opens the promise dialog.
     */
    private void bindPromise(CakeDetailResp resp) {
        final PromiseInfo promiseInfo = resp.getPromiseInfo();
        if (promiseInfo != null && !TextUtils.isEmpty(promiseInfo.getTitle())) {
            tvAssure.setVisibility(View.VISIBLE);
            tvAssure.setText(promiseInfo.getTitle());
        } else {
            tvAssure.setVisibility(View.GONE);
        }
        if (promiseInfo != null && promiseInfo.getItems() != null && promiseInfo.getItems().size() > 0) {
            findViewById(R.id.deliver_arrow).setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerAssure.setLayoutManager(layoutManager);
            PromiseInfoAdapter promiseAdapter = new PromiseInfoAdapter(this, promiseInfo);
            recyclerAssure.setAdapter(promiseAdapter);
            findViewById(R.id.deliver_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPromise(promiseInfo);
                }
            });
        } else {
            findViewById(R.id.deliver_arrow).setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the bottom action bar. Cart support adds a left "add to cart" button tagged 1, and
     * the right "buy now" button is always tagged 3. Each click passes its button's tag as the buy
     * type to showSkuDialog.
     */
    private void bindButtons() {
        shoppingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCart();
            }
        });
        // Platform types 2 and 3 show only the buy button and hide the spec row and gift entry.
        // The method returns early, so no click listeners or gift and cart visibility from the
        // lines below are set for them.
        if (detail != null && detail.getMetaData() != null && (detail.getMetaData().getPlatformType() == 2 || detail.getMetaData().getPlatformType() == 3)) {
            // 淘宝、天猫商品只显示购买按钮
            tvSpec.setVisibility(View.GONE);
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.GONE);
            if (detail.getShopInfo() != null && !TextUtils.isEmpty(detail.getShopInfo().getPriceExplain())) {
                tvPriceExplain.setVisibility(View.VISIBLE);
                tvPriceExplain.setText(detail.getShopInfo().getPriceExplain());
            }
            return;
        }
        // 是否支持购物车
        boolean supportCart = detail != null && detail.getProductInfo() != null && detail.getProductInfo().isSupportCart();
        // 是否支持赠送
        boolean supportDrip = detail != null && detail.getMetaData() != null && detail.getMetaData().isSupportGift();
        // The tags store the buy type on the button itself, so the shared click code can read it
        // back without branching again.
        if (supportCart) {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnLeft.setText("加入购物车");
            btnRight.setText("立即购买");
            btnLeft.setTag(1);
            btnRight.setTag(3);
        } else {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText("立即购买");
            btnRight.setTag(3);
        }
        // The gift entry opens the SKU dialog with buy type 2. The cart icon is shown only when
        // the product supports the cart.
        giftLayout.setVisibility(supportDrip ? View.VISIBLE : View.GONE);
        shoppingLayout.setVisibility(supportCart ? View.VISIBLE : View.GONE);
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkuDialog(2);
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkuDialog((Integer) btnLeft.getTag());
            }
        });
        // Buy now requires a bound account and otherwise shows a toast and opens login. Add to
        // cart and gift open the SKU dialog without this check.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getInstance().isAccountBound()) {
                    Toast.makeText(v.getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(v.getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                    return;
                }
                showSkuDialog((Integer) btnRight.getTag());
            }
        });
    }

    /**
     * Fills the brand row when brand info exists, hiding the description line when it is empty.
     * Tapping the arrow logs an event and opens the brand action URI with the referrer attached.
     */
    private void bindBrand(final CakeBrandInfo brandInfo) {
        if (brandInfo != null) {
            findViewById(R.id.brand_arrow).setVisibility(View.VISIBLE);
            tvBrandName.setText(brandInfo.getName());
            tvBrandExplain.setText(brandInfo.getDescription());
            tvBrandExplain.setVisibility(TextUtils.isEmpty(brandInfo.getDescription()) ? View.GONE : View.VISIBLE);
            Glide.with(this).load(brandInfo.getLogo()).placeholder(2131232590).into(ivBrandLogo);
            findViewById(R.id.brand_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        BirthdayUtils.onEvent(NewShopItemDetailActivity.this, "goodsdetail_action", "brand");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // A missing action, a bad URI or no activity to handle it is caught by the
                        // empty catch, and the tap then does nothing.
                        intent.setData(Uri.parse(BirthdayUtils.bindSrcToUri(brandInfo.getAction().getUri(), referrer)));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            findViewById(R.id.brand_arrow).setVisibility(View.GONE);
        }

    }

    /**
     * The comment section is shown only when the count is above zero. It shows the count, the
     * score and the first comment, and the arrow opens the full evaluation screen.
     */
    private void bindComment(CakeCommentInfo commentInfo) {
        if (commentInfo != null && commentInfo.getCount() > 0) {
            findViewById(R.id.comment_arrow).setVisibility(View.VISIBLE);
            tvCommentCount.setText(String.valueOf(commentInfo.getCount()));
            tvCommentScore.setText(String.valueOf(commentInfo.getScore()));
            if (commentInfo.getComments() != null && commentInfo.getComments().size() > 0) {
                ShopItemVerbalizeEntity commentToShow = commentInfo.getComments().get(0);
                if (commentToShow != null) {
                    Glide.with(this).load(commentToShow.getAvatar()).placeholder(com.netease.nim.uikit.R.drawable.default_avator).dontAnimate().into(ivAvatarComment);
                    tvUserComment.setText(commentToShow.getUserName());
                    tvComment.setText(commentToShow.getContent());
                    final ArrayList<String> images = commentToShow.getImages();
                    if (images != null && images.size() != 0) {
                        gridComment.setVisibility(View.VISIBLE);
                        gridComment.setAdapter(new CommentAdapter.GridImageAdapter(this, images));
                        // A tapped thumbnail opens the gallery with all image URLs, the tapped
                        // index, and the cell's on-screen location and size, plus a fixed URL
                        // query suffix.
                        gridComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                int[] locations = new int[2];
                                view.getLocationOnScreen(locations);
                                Intent intent = new Intent(NewShopItemDetailActivity.this, GalleryActivity.class);
                                intent.putStringArrayListExtra("urls", images);
                                intent.putExtra("scales", new int[]{view.getWidth(), view.getHeight()});
                                intent.putExtra("position", position);
                                intent.putExtra("locations", locations);
                                intent.putExtra("suffix", "?imageView/1/w/70/h/70/q/80/format/jpg");
                                startActivity(intent);
                            }
                        });
                    } else {
                        gridComment.setVisibility(View.GONE);
                    }
                }
            }
            findViewById(R.id.comment_arrow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEvaluate();
                }
            });
        } else {
            findViewById(R.id.comment_arrow).setVisibility(View.GONE);
        }
    }

    /**
     * The retry layout is visible only while offline. Its button calls loadDetail again, which
     * rechecks the network.
     */
    private void bindRetry() {
        findViewById(R.id.layout_retry).setVisibility(isNetworkConnected() ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
    }

    /**
     * Store coupons go in the grid only when the list is non-empty, and the grid is hidden
     * otherwise.
     */
    private void bindCoupon(CakeCouponInfo couponInfo) {
        if (couponInfo != null && couponInfo.getCoupons() != null && couponInfo.getCoupons().size() > 0) {
            gridCoupon.setVisibility(View.VISIBLE);
            gridCoupon.setAdapter(new ShopCouponAdapter(NewShopItemDetailActivity.this, couponInfo.getCoupons()));
        } else {
            gridCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * The picture-detail tab is always added, and it gets the whole detail response along with the
     * ids and referrer.
     */
    private void addPicTab() {
        pageTitles.add("图文详情");
        pageFragments.add(ShopPicDetailFragment.newInstance(goodsId, cityId, referrer, detail));
    }

    /**
     * Scans every SKU for the lowest and highest current price and original price. The first SKU
     * seeds all four values and the rest widen the ranges. An absent or empty SKU map leaves both
     * price views unchanged.
     */
    private void bindPrice(CakeSkuInfo skuInfo) {
        if (skuInfo != null && skuInfo.getSkus() != null && skuInfo.getSkus().size() != 0) {
            HashMap<String, CakeSkusItem> skuMap = skuInfo.getSkus();
            boolean valueSaved = false;
            double maxPrice = 0, minPrice = 0;
            double maxPromoPrice = 0, minPromoPrice = 0;
            for (String key : skuMap.keySet()) {
                CakeSkusItem sku = skuMap.get(key);
                if (!valueSaved) {
                    valueSaved = true;
                    maxPrice = minPrice = sku.getPrice();
                    maxPromoPrice = minPromoPrice = sku.getOriginalPrice();
                    continue;
                }
                if (maxPrice < sku.getPrice()) {
                    maxPrice = sku.getPrice();
                }
                if (minPrice > sku.getPrice()) {
                    minPrice = sku.getPrice();
                }
                if (maxPromoPrice < sku.getOriginalPrice()) {
                    maxPromoPrice = sku.getOriginalPrice();
                }
                if (minPromoPrice > sku.getOriginalPrice()) {
                    minPromoPrice = sku.getOriginalPrice();
                }
            }
            // Equal bounds show one price, and otherwise a range is shown. For example, SKUs at 88
            // and 128 give "￥88-128".
            if (maxPrice == minPrice) {
                tvPrice.setText("￥" + formatPrice(maxPrice));
            } else {
                tvPrice.setText("￥" + formatPrice(minPrice) + "-" + formatPrice(maxPrice));
            }
            // The struck-through original price is hidden when both original bounds are 0 or
            // neither bound exceeds the current one. For example, current prices 88–128 with
            // originals 99–148 show "￥99-148" struck through.
            if ((minPromoPrice == 0 && maxPromoPrice == 0) || (minPromoPrice <= minPrice && maxPromoPrice <= maxPrice)) {
                tvOriPrice.setVisibility(View.GONE);
            } else {
                StringBuilder hashPromoPrice = new StringBuilder();
                hashPromoPrice.append("￥").append(formatPrice(minPromoPrice));
                if (maxPromoPrice > minPromoPrice) {
                    hashPromoPrice.append("-" + formatPrice(maxPromoPrice));
                }
                SpannableString sb = new SpannableString(hashPromoPrice.toString());
                sb.setSpan(new StrikethroughSpan(), 0, hashPromoPrice.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOriPrice.setText(sb);
            }
        }
    }

    /**
     * The price-trend row appears only when the metadata asks for it. Tapping it opens a trend
     * fragment for the current unitId and goodsId.
     */
    private void bindPriceTrend() {
        if (detail == null || detail.getMetaData() == null || !detail.getMetaData().isShowPriceTrend()) {
            tvPriceTrend.setVisibility(View.GONE);
            findViewById(R.id.price_trend_arrow).setVisibility(View.GONE);
            return;
        }
        tvPriceTrend.setVisibility(View.VISIBLE);
        findViewById(R.id.price_trend_arrow).setVisibility(View.VISIBLE);
        tvPriceTrend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PriceTrendFragment.newInstance(unitId, goodsId).show(getSupportFragmentManager(), "price_trend");
            }

        });
    }

    /**
     * Called from bindShopExplain with the default SKU. With no SKU, the activity row, arrow and
     * price explanation are hidden.
     */
    private void bindActivity(CakeSkusItem sku) {
        if (sku == null) {
            findViewById(R.id.activity_arrow).setVisibility(View.GONE);
            tvActivity.setVisibility(View.GONE);
            tvPriceExplain.setVisibility(View.GONE);
            return;
        }
        final ArrayList<AccessoryInfo> accessories = sku.getAccessories();
        if (accessories != null && accessories.size() > 0) {
            findViewById(R.id.activity_arrow).setVisibility(View.VISIBLE);
            tvActivity.setVisibility(View.VISIBLE);
            tvPriceExplain.setVisibility(View.VISIBLE);
            AccessoryInfo first = accessories.get(0);
            // 显示活动权益
            tvPriceExplain.setText(first.getExplain());

            StringBuilder sb = new StringBuilder();
            sb.append("活动：");
            // One accessory gives "活动：name". With two or more, the first two names are joined with
            // bold bullets as HTML, and the rest are not listed. The price explanation always
            // shows the first accessory's text.
            if (accessories.size() == 1) {
                sb.append(accessories.get(0).getName());
            } else {
                sb.append("<font color='#000000'><big>" + "•" + "</big></font> ");
                sb.append(accessories.get(0).getName() + " ");
                sb.append("<font color='#000000'><big>" + "•" + "</big></font> ");
                sb.append(accessories.get(1).getName());
            }
            tvActivity.setText(Html.fromHtml(sb.toString()));

            tvActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The privilege dialog is built once with the accessories from the first tap,
                    // and later taps reuse it.
                    if (privilegeDialog == null) {
                        privilegeDialog = PrivilegeInfoDialog.newInstance(NewShopItemDetailActivity.this.reqCityId, referrer, accessories);
                    }
                    privilegeDialog.showDialog(getSupportFragmentManager());
                }
            });

        } else {
            tvActivity.setVisibility(View.GONE);
            tvPriceExplain.setVisibility(View.GONE);
            findViewById(R.id.activity_arrow).setVisibility(View.GONE);
        }
    }

    /**
     * Binds the banner, title, seller badge, stock state, favourite state and share button for the
     * product. It returns at once when the product is null, leaving all of these untouched.
     */
    private void bindProduct(final CakeProductInfo product) {
        if (product == null) {
            return;
        }
        bindImages(product);
        tvTitle.setText(product.getName());

        // start counts the placeholder characters put before the title. Platform types 2 and 3 and
        // self-run sellers use three, and seller type 2 uses five. Seller type 0 and unknown types
        // add none.
        int start = 0;
        StringBuilder stringBuilder = new StringBuilder();
        if (detail != null && detail.getMetaData() != null) {
            int type = detail.getMetaData().getPlatformType();
            if (type == 2 || type == 3) {
                tvShopType.setVisibility(View.VISIBLE);
                start = 3;
                stringBuilder.append("AAA ");
                tvShopType.setText(type == 2 ? "淘宝" : "天猫");
            } else {
                switch (detail.getMetaData().getSellerType()) {
                    case 2:
                        tvShopType.setText("海外自营");
                        tvShopType.setVisibility(View.VISIBLE);
                        start = 5;
                        stringBuilder.append("AAAAA ");
                        break;
                    case 1:
                        tvShopType.setText("自营");
                        tvShopType.setVisibility(View.VISIBLE);
                        start = 3;
                        stringBuilder.append("AAA ");
                        break;
                    case 0:
                        tvShopType.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        } else {
            tvShopType.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(product.getBrandName())) {
            stringBuilder.append(product.getBrandName().trim() + product.getName().trim());
        } else {
            stringBuilder.append(product.getName().trim());
        }
        SpannableStringBuilder style = new SpannableStringBuilder(stringBuilder.toString());
        // Colour 0 is fully transparent, so the first start characters take up width but draw
        // nothing. For example, seller type 2 gives "AAAAA " + brand + name with the five A's
        // invisible.
        style.setSpan(new ForegroundColorSpan(0), 0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvExplain.setText(style);
        // 更新状态（在售 or 已下架 or 已售罄）
        int stock = product.getStock();
        // Stock 0 with no SKU units left means sold out, and stock -1 means the item is off the
        // shelf. Both hide the action bar and show a disabled-looking label button. This branch
        // reads detail's SKU info, so that must not be null.
        if (stock == 0 && detail.getSkuInfo().getTotalCount() <= 0) {
            actionLayout.setVisibility(View.GONE);
            btnSellOut.setVisibility(View.VISIBLE);
            btnSellOut.setText("已售罄");
        } else if (stock == -1) {
            actionLayout.setVisibility(View.GONE);
            btnSellOut.setVisibility(View.VISIBLE);
            btnSellOut.setText("已下架");
        } else if (stock == 1) {
            CityEntity cityEntity = CityDao.getInstance(this).getCityById(cityId);
            if (cityEntity != null) {
                TextView tvShelf = (TextView) findViewById(R.id.tv_shelf);
                tvShelf.setVisibility(View.VISIBLE);
                tvShelf.setText(Html.fromHtml("此商品不在" + cityEntity.getName() + "出售<br/>您可通过生日管家首页左上角的按钮切换收货城市"));
                tvShelf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(NewShopItemDetailActivity.this, ChooseCityActivity.class);
                        intent.putExtra("save", true);
                        intent.putExtra("just", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        startActivityForResult(intent, 1);
                    }
                });
            }
        }
        // 点击提醒
        btnSellOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in tap only repeats the button's label in a toast, while a logged-out
                // tap opens login.
                if (isLoggedIn()) {
                    showToast("该商品" + btnSellOut.getText());
                } else {
                    Intent intent = new Intent();
                    intent.setClass(NewShopItemDetailActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                }
            }
        });
        // 是否收藏
        if (isLoggedIn()) {
            // The favourite status is looked up by the product's getSales() value as text. The
            // "favo" field counts as favourited only when it is all digits and equals 1, and
            // otherwise favoured keeps its previous value.
            BirthdayApi.getFavouriteStatus(product.getSales() + "", new ApiCallback<BaseResp>() {

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onException(BirthdayPlusException e) {
                }

                @Override
                public void onComplete(int status, BaseResp resp) {
                    if (resp == null) {
                        return;
                    }
                    String favor = resp.getValue("favo");
                    if (StringUtils.isAllDigits(favor)) {
                        favoured = Integer.valueOf(favor) == 1;
                    }
                    if (favoured) {
                        tvFavour.setTextColor(getResources().getColor(2131100483));
                        ivFavour.setImageBitmap(TintUtils.getTintedBitmap(NewShopItemDetailActivity.this, 2131232108, NewShopItemDetailActivity.this.getResources().getColor(2131100483)));
                    } else {
                        ivFavour.setImageResource(2131232108);
                        tvFavour.setTextColor(getResources().getColor(2131100244));
                    }
                }
            });
        } else {
            ivFavour.setImageResource(2131232108);
            tvFavour.setTextColor(getResources().getColor(2131100244));
        }

        // For platform types 2 and 3, the favourite button is widened to 88 dp, because
        // bindButtons hides the other action buttons for them.
        if (detail != null && detail.getMetaData() != null) {
            int type = detail.getMetaData().getPlatformType();
            if (type == 2 || type == 3) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) collectLayout.getLayoutParams();
                lp.width = BirthdayUtils.dip2px(this, 88.0F);
                collectLayout.setLayoutParams(lp);
            }
        }

        // A logged-out tap opens login with request code 0, and onActivityResult calls
        // toggleFavour when that returns OK.
        collectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    toggleFavour();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(NewShopItemDetailActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(
                            BirthdayUtils.getEnterAnim(getApplicationContext()),
                            BirthdayUtils.getExitAnim(getApplicationContext()));
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareProduct(product);
            }
        });

    }

    /**
     * Asks the server to set the opposite of the current state. On completion, the UI is updated
     * from the old value of favoured, and only then is the flag flipped. Swapping these two steps
     * would show the wrong toast and icon. Exceptions only show their message and leave favoured
     * as it was.
     */
    public void toggleFavour() {
        // 如果是已经收藏的，继续执行就是取消收藏
        BirthdayApi.setFavourite(detail.getProductInfo().getSales() + "", !favoured, new ApiCallback<BaseResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onComplete(int status, BaseResp resp) {
                if (favoured) {
                    showToast("取消收藏成功！");
                    ivFavour.setImageResource(2131232108);
                    tvFavour.setTextColor(getResources().getColor(2131100244));
                } else {
                    showToast("恭喜，收藏成功！");
                    tvFavour.setTextColor(getResources().getColor(2131100483));
                    ivFavour.setImageBitmap(TintUtils.getTintedBitmap(NewShopItemDetailActivity.this, 2131232108, NewShopItemDetailActivity.this.getResources().getColor(2131100483)));
                }
                favoured = !favoured;
            }
        });
    }

    /**
     * Shown only when the metadata enables shipping. Each line uses its content text, or the
     * action text when the content is blank, and is hidden when both are blank. Taps log the city
     * and open the line's action URI, and any failure is swallowed.
     */
    private void bindShipping(CakeShippingInfo shippingInfo, CakeShippingInfo returnShippingInfo) {
        if (detail != null && detail.getMetaData() != null && detail.getMetaData().isShowShipping()) {
            if (shippingInfo != null) {
                if (StringUtils.isNotBlank(shippingInfo.getContent()) || (shippingInfo.getAction() != null && StringUtils.isNotBlank(shippingInfo.getAction().getText()))) {
                    findViewById(R.id.deliver_body).setVisibility(View.VISIBLE);
                    // A server colour other than -1 is forced opaque by setting the top alpha
                    // byte. For example, 0x3366CC becomes 0xFF3366CC. With no usable colour, cl
                    // stays -1 and the text keeps its current colour.
                    int cl = -1;
                    if (shippingInfo.getAction() != null && shippingInfo.getAction().getColor() != -1) {
                        cl = (int) shippingInfo.getAction().getColor();
                        cl = cl | (0xff << 24);
                    }
                    if (cl != -1) {
                        tvDeliverAddress.setTextColor(cl);
                    }
                    String delivery = shippingInfo.getContent();
                    if (StringUtils.isBlank(delivery) && shippingInfo.getAction() != null) {
                        delivery = shippingInfo.getAction().getText();
                    }
                    tvDeliverAddress.setText(delivery);
                } else {
                    findViewById(R.id.deliver_body).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.deliver_body).setVisibility(View.GONE);
            }
            if (returnShippingInfo != null) {
                if (StringUtils.isNotBlank(returnShippingInfo.getContent()) || (returnShippingInfo.getAction() != null && StringUtils.isNotBlank(returnShippingInfo.getAction().getText()))) {
                    tvDeliverExplainl.setVisibility(View.VISIBLE);
                    String delivery = returnShippingInfo.getContent();
                    if (StringUtils.isBlank(delivery) && returnShippingInfo.getAction() != null) {
                        delivery = returnShippingInfo.getAction().getText();
                    }
                    tvDeliverExplainl.setText(delivery);
                    int cl = -1;
                    if (returnShippingInfo.getAction() != null && returnShippingInfo.getAction().getColor() != -1) {
                        cl = (int) returnShippingInfo.getAction().getColor();
                        cl = cl | (0xff << 24);
                    }
                    if (cl != -1) {
                        tvDeliverExplainl.setTextColor(cl);
                    }
                } else {
                    tvDeliverExplainl.setVisibility(View.GONE);
                }

            } else {
                tvDeliverExplainl.setVisibility(View.GONE);
            }
            // The listeners read shippingInfo and returnShippingInfo from the enclosing
            // parameters. A null object or a null action throws inside the try and is caught.
            tvDeliverAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("goodsDetail_shipping", cityId + "");
                        BirthdayUtils.onEventWithParams(getApplicationContext(), "deliveryArea", params);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(shippingInfo.getAction().getUri()));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
            tvDeliverExplainl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("goodsDetail_shipping", cityId + "");
                        BirthdayUtils.onEventWithParams(getApplicationContext(), "deliveryArea", params);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(returnShippingInfo.getAction().getUri()));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            findViewById(R.id.deliver_body).setVisibility(View.GONE);
            tvDeliverExplainl.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one banner page per product image and then one trailing page. Swiping past the end
     * triggers the pager's load-more callback, which opens the full image screen. Without images,
     * the whole banner block is hidden.
     */
    private void bindImages(CakeProductInfo product) {
        if (product == null || product.getImages() == null || product.getImages().size() == 0) {
            findViewById(R.id.shop_banner_layout).setVisibility(View.GONE);
            return;
        }
        ArrayList<String> imgs = product.getImages();
        ArrayList<View> scrollViews = new ArrayList<>(); // 滚动图片
        findViewById(R.id.shop_banner_layout).setVisibility(View.VISIBLE);
        // Page indicators appear only when there are at least two images.
        indicatorLayout.setVisibility(imgs.size() > 1 ? View.VISIBLE : View.GONE);
        for (String url : imgs) {
            View view = View.inflate(this, 2131494024, null);
            ImageView mImage = (ImageView) view.findViewById(R.id.product_img);
            if (detail != null && detail.getMetaData() != null) {
                int shopType = detail.getMetaData().getSellerType();
                view.findViewById(R.id.layout_haitao).setVisibility(shopType == 2 ? View.VISIBLE : View.GONE);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = 0;
            params.topMargin = 0;
            mImage.setLayoutParams(params); //使图片的起始点从0，0开始
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(BirthdayUtils.getImageUrl(url, BirthdayUtils.IMAGE_STYLE_LARGE)).placeholder(2131231315).into(mImage);
            scrollViews.add(view);
        }
        // The extra last page is the swipe target for load-more, and it is not a product image.
        scrollViews.add(getLayoutInflater().inflate(2131493688, null));
        pagerShop.setAdapter(new ViewPagerAdapter(scrollViews));
        pagerShop.setIndicator(indicatorLayout);
        pagerShop.startAutoScroll();
        pagerShop.setOnLoadMoreListener(new LoadMoreViewPager.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                if (detail == null) {
                    return;
                }
                Intent intent = new Intent(NewShopItemDetailActivity.this, ShopItemDetailImgActivity.class);
                intent.putExtra("img", detail.getTitle());
                startActivity(intent);
                overridePendingTransition(R.anim.old_slide_in_000f, 0);
            }
        });
    }

    /**
     * Only the first parameter group becomes the "product parameters" tab, and the tab is skipped
     * when there are no groups.
     */
    private void addParamsTab(ProductParamsInfo productParamsInfo) {
        if (productParamsInfo != null && productParamsInfo.getParams() != null && productParamsInfo.getParams().size() > 0) {
            pageTitles.add("商品参数");
            pageFragments.add(ShopParamsFragment.newInstance((ProductParamsMessage) productParamsInfo.getParams().get(0)));
        }
    }

    /**
     * Shows the platform coupon list for the shop info. This method reads detail's metadata, so
     * detail must already be set, which loadDetail guarantees before bindDetail.
     */
    private void bindTbkCoupon(TBKShopInfo shopInfo) {
        if (shopInfo == null || detail.getMetaData() == null) {
            listCoupon.setVisibility(View.GONE);
            return;
        }
        final TBKCouponInfo tbkCouponInfo = shopInfo.getCouponInfo();
        if (tbkCouponInfo != null && tbkCouponInfo.getCoupons() != null && tbkCouponInfo.getCoupons().size() > 0) {
            listCoupon.setVisibility(View.VISIBLE);
            int shopType = detail.getMetaData().getPlatformType();
            listCoupon.setAdapter(new TBKCouponAdapter(this, shopType, tbkCouponInfo.getCoupons()));
        } else {
            listCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every successful load. bindProduct must run before bindShopExplain, because the
     * sold-out check and bindShopExplain both use the SKU info. restoreSkuSelection must run
     * before bindShopExplain, so that bindSpec and getDefaultSku see the restored selections.
     */
    private void bindDetail(CakeDetailResp detail) {
        if (detail != null && detail.getMetaData() != null && detail.getMetaData().isSupportMind()) {
            setSupportsMind(true);
        } else {
            setSupportsMind(false);
        }
        // 避免重复添加
        pageTitles.clear();
        pageFragments.clear();
        bindCustom(detail);
        bindProduct(detail.getProductInfo());
        bindCoupon(detail.getCouponInfo());
        bindTbkCoupon(detail.getShopInfo());
        restoreSkuSelection();
        bindPrice(detail.getSkuInfo());
        bindShopExplain(detail.getSkuInfo());
        bindPromise(detail);
        bindShipping(detail.getShippingInfo(), detail.getReturnShippingInfo());
        bindComment(detail.getCommentInfo());
        bindBrand(detail.getBrandInfo());
        // Tabs are added in display order: the picture tab first, then the optional parameters
        // tab. Both lists must be complete before the adapter below is created.
        addPicTab();
        bindPriceTrend();
        addParamsTab(detail.getParamsInfo());
        bindButtons();
        // Both tab strips are attached to the same pager. The floating strip therefore mirrors the
        // inline one and switches the same pages.
        pagerShopDesc.setAdapter(new ShopInfoAdapter(getSupportFragmentManager(), pageTitles, pageFragments));
        tabShopDesc.setupWithViewPager(pagerShopDesc);
        tabShopFloat.setupWithViewPager(pagerShopDesc);
    }

    /**
     * Retry calls loadDetail again, while Exit closes the page.
     */
    private void showRetryDialog(final String message) {
        DialogUtils2.showConfirmDialog(this, "提示", message, "重试", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                loadDetail();
            }
        }, "退出", new CustomDialog.ButtonClickListener() {
            @Override
            public void onClick(int which) {
                finish();
            }
        });
    }

    /**
     * Sets up the see-through title bar, the scroll-driven fade, the floating tabs, the screenshot
     * watcher and the banner size. All of this happens before any data is loaded.
     */
    private void initView() {
        setContentToStatusBar(true);
        StatusBarUtils.INSTANCE.setLightMode(this);
        tvTitle.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        ivBack.setImageBitmap(TintUtils.getTintedBitmap(this, 2131230843, getResources().getColor(2131100073)));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        // The title bar starts as fully transparent white, and the scroll listener raises the
        // alpha of this same drawable.
        final ColorDrawable background = new ColorDrawable(Color.rgb(255, 255, 255));
        background.setAlpha(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleLayout.setBackground(background);
        } else {
            titleLayout.setBackgroundDrawable(background);
        }
        // Measures the floating-tab threshold again after a fixed 1200 ms delay, to catch layouts
        // that settle after focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFloatOffset();
            }
        }, 1200);

        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollLayout.fullScroll(View.FOCUS_UP);
            }
        });
        scrollLayout.setOnScrollListener(new mScrollview.OnScrollListener() {

            @Override
            public void onScrolled(mScrollview scrollview, int x, int y, int oldX, int oldY) {
                // The alpha rises linearly over the first 400 px of scroll, and the title line
                // appears only at full opacity. For example, a scroll of 200 gives (255/400)·200 =
                // 127.5, which is truncated to 127.
                int alpha = 0;
                int scroll = scrollview.getScrollY();
                if (scroll >= 400) {
                    alpha = 255;
                    titleLine.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.VISIBLE);
                } else if (scroll <= 0) {
                    alpha = 0;
                    titleLine.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                } else {
                    alpha = (int) ((255.0 / 400) * scroll);
                    titleLine.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                background.setAlpha(alpha);
                // The floating tab strip and its divider show once the scroll passes the measured
                // threshold.
                tabShopFloat.setVisibility(
                        scrollview.getScrollY() >= floatScrollThreshold ? View.VISIBLE : View.GONE
                );
                dividerFloat.setVisibility(
                        scrollview.getScrollY() >= floatScrollThreshold ? View.VISIBLE : View.GONE
                );
            }
        });

        // The description pager resizes to the selected page, so each tab's content sets the page
        // height inside the scroll view.
        pagerShopDesc.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                pagerShopDesc.updatePageHeight(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Starts the screenshot watcher, which onDestroy stops. For each reported path that exists
        // as a file, a preview is shown for 3 seconds unless the page is finishing. Tapping the
        // preview opens the QR share screen with that image.
        screenshotHelper = AdImageManager.getInstance(NewShopItemDetailActivity.this);
        screenshotHelper.startWatch();
        final ImageView img = (ImageView) findViewById(R.id.img_ads);
        screenshotHelper.setCallback(new AdImageManager.AdImageCallback() {
            @Override
            public void onImage(final String path) {
                new StringBuilder().append("onShot: ").append(path);
                if (new File(path).exists()) {
                    findViewById(R.id.img_ads_layout).setVisibility(View.VISIBLE);
                    Glide.with(NewShopItemDetailActivity.this).load(path).centerCrop().into(img);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing())
                                findViewById(R.id.img_ads_layout).setVisibility(View.GONE);
                        }
                    }, 3000);
                    findViewById(R.id.img_ads_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(NewShopItemDetailActivity.this, ShareWithQrActivity.class);
                            intent.putExtra("img", path);
                            startActivity(intent);
                            findViewById(R.id.img_ads_layout).setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // The banner height is set to the screen width, which makes the image pager square. The
        // same width is also passed to the pager itself.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pagerShop.getLayoutParams();
        params.height = getScreenWidth();
        pagerShop.setLayoutParams(params);
        pagerShop.setScrrenWidth(getScreenWidth());
        // Touch is turned off on the description pager, so its pages change through the tab
        // strips.
        pagerShopDesc.setCanTouch(false);
    }

    private void doFinish() {
        finish();
    }


    /**
     * Products that are not sold in the current city (stock 1) are blocked with a toast. Otherwise
     * the SKU dialog opens with the original source, the buy type, the mind-service flag and the
     * full detail.
     */
    private void showSkuDialog(int buyType) {
        if (detail != null && detail.getProductInfo() != null && detail.getProductInfo().getStock() == 1) {
            showToast("此商品不在您所在的城市,请切换城市后再尝试");
            return;
        }
        ShopSkuDialog.newInstance(source, buyType, supportsMind, detail).showDialog(getSupportFragmentManager());

    }

    /**
     * Position 1 opens consulting and position 2 opens evaluations, and any other value does
     * nothing.
     */
    private void handlePosition(CakeDetailResp detail) {
        if (position == 1) {
            openConsult(detail);
        } else if (position == 2) {
            openEvaluate();
        }
    }

    /**
     * Builds the share text and image from the product. A shareManager is created on every share
     * and kept in the field, so results routed through onNewIntent and onActivityResult reach it.
     */
    private void shareProduct(CakeProductInfo product) {
        BirthdayUtils.onEvent(this, "goodsdetail_action", "share");
        if (product == null) {
            return;
        }
        shareManager = new ShareUtil();
        final ShareEntity shareEntity = new ShareEntity();
        String shareDesc = "";
        String tips = "";
        // Without a server share text, the text is the name, a space and the description, or a
        // default line when the description is blank.
        if (StringUtils.isBlank(product.getShareDesc())) {
            if (StringUtils.isBlank(detail.getProductInfo().getDescription())) {
                tips = "我在生日管家发现的，貌似很不错哦！";
            } else {
                tips = detail.getProductInfo().getDescription();
            }
            shareDesc = detail.getProductInfo().getName() + " " + tips;
            // Text over 140 characters is shortened. If the tips contain a Chinese full stop, they
            // are cut just before the first one and appended to the name without a space.
            // Otherwise the whole text is cut to its first 139 characters.
            if (shareDesc.length() > 140) {
                if (tips.contains("。")) {
                    tips = tips.substring(0, tips.indexOf("。"));
                    shareDesc = detail.getProductInfo().getName() + tips;
                } else {
                    shareDesc = shareDesc.substring(0, 139);
                }
            }
        } else {
            shareDesc = product.getShareDesc();
        }
        shareEntity.setContent(shareDesc);
        if (detail != null && detail.getProductInfo() != null && StringUtils.isNotBlank(detail.getProductInfo().getName())) {
            shareEntity.setTitle(detail.getProductInfo().getName());
        } else {
            shareEntity.setTitle("来自生日管家的分享");
        }
        shareEntity.setDescription(shareDesc);
        shareEntity.setUrl(product.getShareUrl());
        shareEntity.setSource("shopItemDetail");
        if (detail != null && detail.getProductInfo() != null && detail.getProductInfo().getImages() != null && detail.getProductInfo().getImages().size() != 0) {
            shareEntity.setImage(BirthdayUtils.getImageUrl(detail.getProductInfo().getImages().get(0), BirthdayUtils.IMAGE_STYLE_THUMB));
            shareEntity.setOriginalImage(detail.getProductInfo().getImages().get(0));
        }
        // With no image, the share goes out at once. Otherwise shareWithImage downloads the
        // thumbnail first.
        if (StringUtils.isBlank(shareEntity.getImage())) {
            shareManager.share(this, shareEntity, new int[]{5}, null);
            return;
        }
        shareWithImage(shareEntity);
    }

    /**
     * Chooses a consult channel. The literal URL "yichuang" (any case) goes to the partner consult
     * helper, and any other URL opens as a view intent carrying the referrer, with failures
     * swallowed. With no URL, the in-app consult screen opens.
     */
    private void openConsult(CakeDetailResp detail) {
        if (detail == null) {
            return;
        }
        if (detail.getConsultInfo() != null && !TextUtils.isEmpty(detail.getConsultInfo().getUrl())) {
            if ("yichuang".equalsIgnoreCase(detail.getConsultInfo().getUrl())) {
                BirthdayUtils.openPartnerConsult(this, detail);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("r", referrer);
                    intent.setData(Uri.parse(detail.getConsultInfo().getUrl()));
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
            return;
        }
        Intent intent = new Intent();
        intent.setClass(NewShopItemDetailActivity.this, ShopConsultActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
        overridePendingTransition(R.anim.old_slide_in_006f, R.anim.old_slide_out_0070);
    }

    /**
     * Returns the SKU that matches the current spec selection. A single SKU is marked selected and
     * returned whatever is selected. Otherwise the key from buildSpecKey looks up the map, and a
     * blank key gives null. The SKU info must not be null here.
     */
    public CakeSkusItem getDefaultSku() {
        if (detail == null) return null;
        if (detail.getSkuInfo().getSkus() != null && detail.getSkuInfo().getSkus().size() == 1) {
            for (String key : detail.getSkuInfo().getSkus().keySet()) {
                CakeSkusItem sku = detail.getSkuInfo().getSkus().get(key);
                if (sku != null) sku.setSelected(true);
                return sku;
            }
        }
        // The key format "propId:valueId;…" must match the SKU map's keys, or the lookup returns
        // null.
        String key = buildSpecKey();
        if (StringUtils.isBlank(key)) return null;
        return detail.getSkuInfo().getSkus().get(key);
    }

    /**
     * Fetches the detail only when online, and otherwise just shows the retry layout. Each
     * callback returns early if the activity is finishing, so a closed page is not touched.
     */
    private void loadDetail() {
        if (isNetworkConnected()) {
            BirthdayApi.getGoodsDetail(goodsId, cityId, referrer, reqCityId, new ApiCallback<CakeDetailResp>() {

                @Override
                public void onPreExecute() {
                    if (isFinishing()) return;
                    showProgress("请稍候...");
                }

                @Override
                public void onException(BirthdayPlusException e) {
                    if (isFinishing()) return;
                    dismissProgress();
                    bindRetry();
                    showRetryDialog(e.getMessage());
                }

                @Override
                public void onComplete(int status, CakeDetailResp response) {
                    if (isFinishing()) return;
                    dismissProgress();
                    bindRetry();
                    // The view is tracked before the null check, and trackGoodsView catches the
                    // failure a null response causes.
                    trackGoodsView(response);
                    if (response == null) {
                        showRetryDialog("出了点问题，请重试");
                        return;
                    }
                    NewShopItemDetailActivity.this.detail = response;
                    // From here on, referrer holds the server's value, which bindBrand and the
                    // tabs pass on. source keeps the value from parseIntent.
                    referrer = response.getReferrer();
                    // The consult or evaluate screen requested through position is opened before
                    // the page binds.
                    handlePosition(response);
                    bindDetail(response);
                }
            });
        } else {
            bindRetry();
        }
    }

    /**
     * A logged-in user goes to the mind-service screen (request code 5) with a one-item order
     * list. The sku must not be null on this path. A logged-out user goes to login with request
     * code 9, and amount and selectedSku are kept so the call can repeat.
     */
    public void goToMindService(int amount, CakeSkusItem sku) {
        this.selectedSku = sku;
        this.amount = amount;
        if (isLoggedIn()) {
            Intent intent = new Intent(NewShopItemDetailActivity.this, MindServiceActivity.class);
            intent.putExtra("MindServiceInfo", mindServiceInfo);
            intent.putExtra("cityId", cityId);
            ArrayList<ShopEntity> orders = new ArrayList<>();
            ShopEntity order = new ShopEntity();
            order.setSource(source);
            order.setUnitId(sku.getUnitId());
            order.setAmount(amount);
            order.setGoodsId(goodsId);
            order.setSpec(sku.getSpec());
            order.setSupportMind(detail != null && detail.getMetaData() != null && detail.getMetaData().isSupportMind() ? 1 : 0);
            order.setNeedMind(supportsMind ? 1 : 0);
            orders.add(order);
            intent.putExtra("params", orders);
            NewShopItemDetailActivity.this.startActivityForResult(intent, 5);
        } else {
            Intent loginIntent = new Intent();
            loginIntent.setClass(NewShopItemDetailActivity.this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            NewShopItemDetailActivity.this.startActivityForResult(loginIntent, 9);
        }
    }

    /**
     * Restores spec selections for unitId. It finds the map key of a SKU with that unit and stock
     * other than 0, where a later match overwrites an earlier one. Every prop value whose
     * "propId:valueId" is one of that key's ";"-separated parts is then marked selected.
     */
    public void restoreSkuSelection() {
        if (detail.getSkuInfo() == null || detail.getSkuInfo().getSkus() == null)
            return;
        if (StringUtils.isBlank(unitId)) {
            unitId = detail.getSkuInfo().getDefaultUnitId();
        }
        if (StringUtils.isNotBlank(unitId)) {
            Set<String> keys = detail.getSkuInfo().getSkus().keySet();
            if (keys == null || keys.size() == 0)
                return;
            String key = "";
            for (String k : keys) {
                CakeSkusItem sku = detail.getSkuInfo().getSkus().get(k);
                if (sku.getUnitId().equals(unitId) && sku.getStock() != 0) {
                    key = k;
                }
            }
            ArrayList<String> keyList = new ArrayList<>();
            if (StringUtils.isNotBlank(key)) {
                String[] values = key.split(";");
                for (String value : values) {
                    keyList.add(value);
                }
                ArrayList<Cakeprops> props = detail.getSkuInfo().getProps();
                for (Cakeprops prop : props) {
                    for (CakeValueEntity value : prop.getValues()) {
                        // For example, the key "1:7;3:12" selects value 7 of prop 1 and value 12
                        // of prop 3, and leaves all other values as they were.
                        if (keyList.contains(prop.getId() + ":" + value.getId())) {
                            value.setSelected(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * The banner auto-scroll runs only while the page is resumed, and the analytics page timing is
     * started and ended at the same points.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pagerShop.stopAutoScroll();
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart badge is refreshed on every resume, so items added on other screens show when
        // the user returns.
        refreshCartCount();
        pagerShop.startAutoScroll();
        MobclickAgent.onPageStart(this.getLocalClassName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        pagerShop.stopAutoScroll();
    }

    /**
     * Stops the screenshot watcher started in initView, and any exception from it is printed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            screenshotHelper.stopWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the share image into sharePath before sharing. The file name comes from the URL's
     * hash, so the same URL always maps to the same file name. Whether the download completes
     * without a file or fails, the share still proceeds with a fallback image resource.
     */
    public void shareWithImage(final ShareEntity shareEntity) {
        new FileDownloadTask(shareEntity.getImage(), sharePath, "t" + shareEntity.getImage().hashCode() + ".jpg",
                new FileDownloadTask.DownloadListener() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onProgressUpdate(long total, long progress) {
                    }

                    @Override
                    public void onComplete(File downloadedFile) {
                        if (downloadedFile.exists()) {
                            shareEntity.setImage(downloadedFile.getAbsolutePath());
                        } else {
                            shareEntity.setImageRes(2131230852);
                        }
                        shareManager.share(NewShopItemDetailActivity.this, shareEntity, new int[]{5}, null);
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onLoadingFailed(BirthdayPlusException e) {
                        shareEntity.setImageRes(2131230852);
                        shareManager.share(NewShopItemDetailActivity.this, shareEntity, new int[]{5}, null);
                    }
                }
        ).execute();
    }

    /**
     * The consult entry appears only for shop names "cake" or "flower". Co-op info that marks a
     * cake shop forces "cake" even when the product's shop name is something else.
     */
    public void bindCustom(final CakeDetailResp detail) {
        String shopName = "";
        if (detail != null && detail.getProductInfo() != null) {
            shopName = detail.getProductInfo().getShopName();
        }
        if (detail != null && detail.getCoopInfo() != null && detail.getCoopInfo().isCakeShop()) {
            shopName = "cake";
        }
        if (!"cake".equals(shopName) && !"flower".equals(shopName)) {
            customLayout.setVisibility(View.GONE);
        } else {
            customLayout.setVisibility(View.VISIBLE);
            customLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BirthdayUtils.onEvent(NewShopItemDetailActivity.this, "goodsdetail_action", "consult");
                    openConsult(detail);
                }
            });
        }
    }

    /**
     * Writes the spec row from the current selections. If any prop has no selected value, it shows
     * "规格：请选择" with the missing prop names. Otherwise it shows each selected value's name. Tapping
     * it opens the order URL when one exists, and otherwise the SKU dialog with buy type 4.
     */
    public void bindSpec() {
        if (detail == null) return;
        ArrayList<Cakeprops> cakeprops = detail.getSkuInfo().getProps();
        StringBuilder hints = new StringBuilder();
        StringBuilder spec = new StringBuilder();
        hints.append("规格：请选择");
        spec.append("规格：");
        boolean isHint = false;
        for (Cakeprops prop : cakeprops) {
            boolean found = false;
            for (CakeValueEntity value : prop.getValues()) {
                if (value.isSelected()) {
                    spec.append(" " + value.getName());
                    found = true;
                }
            }
            if (!found) {
                isHint = true;
                hints.append(prop.getName() + "，");
            }
        }
        // The trailing "，" is dropped. For example, missing "size" and "flavour" give
        // "规格：请选择size，flavour".
        if (isHint) {
            tvSpec.setText(hints.toString().subSequence(0, hints.length() - 1));
        } else {
            tvSpec.setText(spec.toString());
        }
        tvSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfo orderInfo = detail.getOrderInfo();
                if (orderInfo != null && orderInfo.getUrl() != null) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(orderInfo.getUrl()));
                    startActivity(intent);
                    return;
                }
                showSkuDialog(4);
            }
        });
    }

    /**
     * Adds up getCartCount over all saved cart items. A total of 0 hides the badge, and anything
     * above 99 shows as "99+", so 3 + 4 gives "7" and 150 gives "99+".
     */
    public void refreshCartCount() {
        ArrayList<ShopEntity> orders = AppPrefs.getCartItems();
        int count = 0;
        if (orders != null && orders.size() > 0) {
            for (ShopEntity e : orders) {
                count += e.getCartCount();
            }
        }
        tvCarNum.setText(count > 99 ? "99+" : String.valueOf(count));
        tvCarNum.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }

    public void setSupportsMind(boolean supportsMind) {
        this.supportsMind = supportsMind;
    }

    /**
     * Shows the shop explanation, writes skuInfo back into detail, and preselects the only SKU and
     * every prop that has exactly one value. It then binds the spec row and the activity row from
     * the default SKU. An empty SKU map returns before the preselection.
     */
    public void bindShopExplain(CakeSkuInfo skuInfo) {
        if (detail != null && detail.getMetaData() != null && !TextUtils.isEmpty(detail.getMetaData().getShopExplain())) {
            tvShopExplain.setVisibility(View.VISIBLE);
            tvShopExplain.setText(detail.getMetaData().getShopExplain());
        } else {
            tvShopExplain.setVisibility(View.GONE);
        }
        if (detail != null) {
            detail.setSkuInfo(skuInfo);
        }
        if (skuInfo == null || skuInfo.getSkus() == null || skuInfo.getSkus().size() == 0) return;
        if (detail.getSkuInfo().getSkus().size() == 1) {
            for (String key : detail.getSkuInfo().getSkus().keySet()) {
                CakeSkusItem sku = detail.getSkuInfo().getSkus().get(key);
                if (sku != null) sku.setSelected(true);
            }
        }
        ArrayList<Cakeprops> cakeprops = detail.getSkuInfo().getProps();
        if (cakeprops != null && cakeprops.size() > 0) {
            for (Cakeprops props : cakeprops) {
                if (props.getValues() != null && props.getValues().size() == 1) {
                    CakeValueEntity v = props.getValues().get(0);
                    if (v != null) v.setSelected(true);
                }
            }
        }
        // The spec row is visible only when the SKU info reports a positive total count.
        tvSpec.setVisibility(skuInfo.getTotalCount() > 0 ? View.VISIBLE : View.GONE);
        bindSpec();
        bindActivity(getDefaultSku());
    }

    /**
     * The promise dialog is created once with the first info it receives and reused afterwards.
     * The isAdded check stops a second tap from showing it twice.
     */
    public void showPromise(PromiseInfo info) {
        if (promiseDialog == null) {
            promiseDialog = PromiseMessageDialog.newInstance(info);
        }
        if (promiseDialog.isAdded()) {
            return;
        }
        promiseDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Results are passed to the login SDK callback and to the share helper first, then matched by
     * request code: 1 city picker, 0 favourite login, 5 mind service, 9 mind-service login, 4
     * order screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        if (shareManager != null) {
            shareManager.handleActivityResult(requestCode, resultCode, data);
            shareManager.handleQQResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            cityId = AppPrefs.getCityInfo(getApplicationContext()).getCode();
            loadDetail();
        } else if (requestCode == 1 && detail == null) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            toggleFavour();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            if (data != null) {
                mindServiceInfo = (MindServiceInfo) data.getSerializableExtra("MindServiceInfo");
            }
        } else if (requestCode == 9 && isLoggedIn()) {
            goToMindService(amount, selectedSku);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            loadDetail();
        }
    }

    /**
     * Opens the order screen for one SKU and amount, with request code 4, and an OK result reloads
     * the page. An amount of 0 is rejected with a toast. The unit name is the current spec row
     * text, so bindSpec should have run first.
     */
    public void goToOrder(int amount, CakeSkusItem sku) {
        if (amount == 0) {
            showToast("订购数目不能为0");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(NewShopItemDetailActivity.this, NewShoppingCarOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        ArrayList<ShopEntity> orders = new ArrayList<>();
        ShopEntity order = new ShopEntity();
        order.setSource(source);
        order.setUnitId(sku.getUnitId());
        order.setAmount(amount);
        order.setGoodsId(goodsId);
        orders.add(order);
        intent.putExtra("params", orders);
        intent.putExtra("supportMind", detail != null && detail.getMetaData() != null && detail.getMetaData().isSupportMind());
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("unitId", sku.getUnitId());
        intent.putExtra("unitPrice", sku.getPrice());
        intent.putExtra("unitName", tvSpec.getText().toString());
        intent.putExtra("amount", amount);
        intent.putExtra("goodsName", detail.getProductInfo().getName());
        intent.putExtra("birthTip", birthTip);
        intent.putExtra("defaultCouponId", couponId);
        intent.putExtra("r", source);
        intent.putExtra("type", "goodsdetail_action");
        NewShopItemDetailActivity.this.startActivityForResult(intent, 4);
    }

    /**
     * Opens the alternative order screen with the same ids and texts, plus the maximum quantity
     * and the shipping info. The unit fields are sent only when the sku is not null.
     */
    public void goToWeixinOrder(int amount, int maxNum, CakeSkusItem sku) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.setClass(NewShopItemDetailActivity.this, WeiXinOrderActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("unitName", tvSpec.getText().toString());
        intent.putExtra("amount", amount);
        intent.putExtra("goodsName", detail.getProductInfo().getName());
        intent.putExtra("birthTip", birthTip);
        intent.putExtra("defaultCouponId", couponId);
        intent.putExtra("r", source);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("shipping", detail.getShippingInfo());
        if (sku != null) {
            intent.putExtra("unitId", sku.getUnitId());
            intent.putExtra("unitPrice", sku.getPrice());
        }
        startActivityForResult(intent, 4);
    }

    /**
     * Opens the full evaluation list for this product and city, from the comment arrow or when
     * position is 2.
     */
    public void openEvaluate() {
        Intent intent = new Intent();
        intent.setClass(this, ShopEvaluateActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }

    /**
     * Whole values return integer text, so 25.0 gives "25". Other values are rounded through a
     * two-decimal and a one-decimal pattern with US symbols, which always gives a "." separator.
     * Each result is parsed back to a Double, and one of them is returned as Double text. If
     * parsing fails, that value stays 0.0.
     */
    public String formatPrice(double price) {
        int a = (int) price;
        if (a == price) return a + "";
        DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
        DecimalFormat df1 = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
        Double money1 = 0.0, money2 = 0.0;
        try {
            money1 = Double.valueOf(df.format(price));
            money2 = Double.valueOf(df1.format(price));
        } catch (Exception e) {
        }
        if (money1 == money2) return money2 + "";
        return money1 + "";

    }

    /**
     * Builds the SKU map key from the selected prop values, with one "propId:valueId" pair per
     * prop. The TreeMap sorts the pairs by prop id whatever order the props came in. If one prop
     * has several selected values, the last one wins. No selection, or missing SKU info or props,
     * gives "".
     */
    public String buildSpecKey() {
        if (detail == null || detail.getSkuInfo() == null
                || detail.getSkuInfo().getProps() == null) return "";
        ArrayList<Cakeprops> props = detail.getSkuInfo().getProps();
        TreeMap<Integer, String> map = new TreeMap<Integer, String>();
        for (Cakeprops p : props) {
            for (CakeValueEntity v : p.getValues()) {
                if (v.isSelected()) {
                    map.put(p.getId(), String.valueOf(v.getId()));
                }
            }
        }
        if (map.size() == 0) return "";
        StringBuilder b = new StringBuilder();
        Set<Integer> sets = map.keySet();
        for (int key : sets) {
            b.append(key + ":" + map.get(key) + ";");
        }
        // The trailing ";" is removed. For example, selections prop 3 value 12 and prop 1 value 7
        // give "1:7;3:12".
        if (b.length() > 1) {
            return b.substring(0, b.length() - 1).toString();
        }
        return "";
    }

    /**
     * Lets fragments reach the description pager, for example so a page can ask it to resize.
     */
    public AdaptiveViewPager getPagerShopDesc() {
        return pagerShopDesc;
    }
}
