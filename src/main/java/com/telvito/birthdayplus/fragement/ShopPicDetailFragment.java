/*
 * Shows an item's picture-and-detail tab: a bundled HTML page in a WebView receives the item's
 * value entries as JSON, and below it sit an optional horizontal list of similar goods and an
 * optional list of at most two related collections. Arguments from newInstance are read in
 * onActivityCreated, after onCreateView has bound the views, and then initViews wires the WebView,
 * starts both network loads and registers the root view with the host activity's pager. The
 * WebView's page-finished callback is what pushes the item data into the page, so the data always
 * arrives after the page script exists. Network callbacks only toggle section visibility and
 * attach adapters, which share formatPrice, loadOptionalImage and BindUriClickListener for
 * rendering and taps.
 */
package com.telvito.birthdayplus.fragement;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.BooleanHolder;
import com.telvito.birthdayplus.entity.CakeDetailResp;
import com.telvito.birthdayplus.entity.CakeMainHotItem;
import com.telvito.birthdayplus.entity.CakeMainHotResp;
import com.telvito.birthdayplus.entity.CakeValueDetail;
import com.telvito.birthdayplus.entity.CakeValueEntity;
import com.telvito.birthdayplus.entity.CollectionEntity;
import com.telvito.birthdayplus.entity.CollectionEntityResp;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.AdaptiveViewPager;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.mDetailWebView;

import callback.ApiCallback;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONStringer;

import app.device.Logger;

public class ShopPicDetailFragment extends BaseJSFragment {
    /**
     * Key under which WebView console messages are logged.
     */
    private String tag = "ShopPicDetailFragment";
    /**
     * itemId, cityId and trace are copied from the arguments in onActivityCreated and passed to
     * both network requests; before that they hold their defaults.
     */
    private int itemId;
    private int cityId;
    private String trace;
    private CakeDetailResp cakeDetail;
    private mDetailWebView webView2;
    private LinearLayout hotLayout;
    private RecyclerView hotList;
    private LinearLayout collectionLayout;
    private MyListView collectionList;
    private AdaptiveViewPager pager;

    /**
     * The bundle keys written here must match the ones read back in onActivityCreated; the detail
     * response travels as a Serializable.
     */
    public static ShopPicDetailFragment newInstance(int itemId, int city, String trace, CakeDetailResp cakeDetail) {
        Bundle args = new Bundle();
        args.putInt("itemId", itemId);
        args.putInt("cityId", city);
        args.putString("trace", trace);
        args.putSerializable("cakeDetail", cakeDetail);
        ShopPicDetailFragment fragment = new ShopPicDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Hands the item's value entries to the loaded page as JSON.
    private void sendItemsToWeb() {
        // With no detail or no value entries the page is left without data; mFunction is simply
        // never called.
        if (cakeDetail == null || cakeDetail.getValueEntities() == null) {
            return;
        }
        ArrayList<CakeValueEntity> items = cakeDetail.getValueEntities();
        try {
            JSONStringer obj = new JSONStringer();
            obj.object();
            obj.key("items");
            obj.array();
            // Builds {"items":[{"title":..., "detail":[{"type","key","bindUri","value"}, ...]},
            // ...]}, one object per value entry in list order.
            for (CakeValueEntity cakeItem : items) {
                obj.object();
                obj.key("title");
                obj.value(cakeItem.getDescription());
                // An entry with a null or empty detail list gets only a "title" key, so the page
                // must treat "detail" as optional.
                if (cakeItem.getDetails() != null && cakeItem.getDetails().size() > 0) {
                    obj.key("detail");
                    obj.array();
                    for (CakeValueDetail detailItem : cakeItem.getDetails()) {
                        obj.object();

                        obj.key("type");
                        obj.value(detailItem.getType());

                        obj.key("key");
                        obj.value(detailItem.getLabel());

                        obj.key("bindUri");
                        // The unit field is URL-decoded before it is sent as the entry's bindUri.
                        obj.value(URLDecoder.decode(detailItem.getUnit()));

                        obj.key("value");
                        obj.value(detailItem.getValue());

                        obj.endObject();
                    }
                    obj.endArray();
                }
                obj.endObject();
            }
            obj.endArray();
            obj.endObject();
            // The JSON text is placed directly into a javascript: URL as the argument of the
            // page's mFunction, so it is evaluated as an object literal; any exception while
            // building it is swallowed and nothing is sent.
            webView2.loadUrl("javascript:mFunction(" + obj.toString() + ")");
            obj.toString();
        } catch (Exception e) {
        }
    }

    private void loadCollection() {
        BirthdayApi.getStrategyReferences("" + itemId, trace, 2, new callback.ApiCallback<CollectionEntityResp>() {
            @Override
            public void onComplete(int status, final CollectionEntityResp wrapper) {
                // The request finishes asynchronously, so a gone or finishing activity means the
                // views may no longer be shown and the result is dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // An empty or missing result hides the whole collection section rather than
                // showing an empty list.
                if (wrapper == null || wrapper.getEntities() == null || wrapper.getEntities().size() == 0) {
                    collectionLayout.setVisibility(View.GONE);
                } else {
                    collectionLayout.setVisibility(View.VISIBLE);
                    collectionList.setAdapter(new CollectionAdapter(wrapper.getEntities()));
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // A failed request hides the section the same way an empty result does.
                collectionLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    private void initViews() {
        // Needs the views bound in onCreateView and the fields read from the arguments, which is
        // why onActivityCreated calls it last.
        WebSettings webSettings = webView2.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Exposes this fragment's @JavascriptInterface methods, only mLog here, to page script
        // under the name oiwvjsbridge.
        webView2.addJavascriptInterface(ShopPicDetailFragment.this, "oiwvjsbridge");
        webView2.setTopHolder(new BooleanHolder());
        webView2.setBottomHolder(new BooleanHolder());
        webView2.setWebViewClient(new WebViewClient() {
            // Sending the items here rather than right after loadUrl ensures the page's mFunction
            // has been defined before it is called.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                sendItemsToWeb();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView2.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.logKeyed(tag,
                        cm.message() + " -- From line "
                                + cm.lineNumber() + " of "
                                + cm.sourceId());
                // Returning true marks the message as handled, so it goes only to the keyed log.
                return true;
            }

            public boolean onJsAlert(
                    WebView view, String url, String message, JsResult result) {
                Toast.makeText(
                        getActivity(), message, Toast.LENGTH_SHORT).show();
                // Confirming right away lets the page's alert() return without a dialog; the text
                // is shown only as a short toast.
                result.confirm();
                return true;
            }
        });
        // In debuggable builds this enables remote debugging for every WebView in the process,
        // not just this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView2.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Loads the bundled page from the app's assets; sendItemsToWeb fires when it finishes.
        webView2.loadUrl("file:///android_asset/www/cakeMain.html");
        // The similar-goods section is requested only when the item's metadata enables it;
        // otherwise it stays hidden and no request is made.
        if (cakeDetail == null || cakeDetail.getMetaData() == null || !cakeDetail.getMetaData().isHotEnabled()) {
            hotLayout.setVisibility(View.GONE);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            hotList.setLayoutManager(manager);
            loadHotItems();
        }
        // The collection section follows the same rule, using its own metadata flag.
        if (cakeDetail == null || cakeDetail.getMetaData() == null || !cakeDetail.getMetaData().isCollectionEnabled()) {
            collectionLayout.setVisibility(View.GONE);
        } else {
            loadCollection();
        }
        // When hosted by the item detail activity, this fragment's root view is registered as page
        // 0 of its adaptive pager so the pager can size itself to it.
        if (getActivity() instanceof NewShopItemDetailActivity) {
            pager = ((NewShopItemDetailActivity) getActivity()).getPagerShopDesc();
            if (pager != null) {
                pager.putPageView(0, getView());
                // The page height is recomputed once after a one-second delay, giving the WebView
                // time to load and lay out its content first.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pager.updatePageHeight(0);
                    }

                }, 1000);
            }
        }
    }


    /**
     * Whole prices drop the decimals, e.g. 12.0 gives "12"; otherwise one or two decimals are
     * kept, e.g. 12.5 formats to 12.50 and 12.5, which are equal, giving "12.5", while 12.34 gives
     * 12.34 and 12.3, which differ, giving "12.34".
     */
    public String formatPrice(double price) {
        if ((int) price == price) {
            return "" + (int) price;
        }
        // US symbols force a '.' decimal separator so that Double.valueOf can parse the formatted
        // text in any device locale.
        DecimalFormat df = new DecimalFormat("###.00", DecimalFormatSymbols.getInstance(Locale.US));
        DecimalFormat df0 = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
        Double d1 = Double.valueOf(df.format(price));
        Double d2 = Double.valueOf(df0.format(price));
        if (d1.equals(d2)) {
            return "" + d2;
        } else {
            return "" + d1;
        }
    }

    public void loadHotItems() {
        // Requests up to 20 similar goods for this item and city; the result fills the horizontal
        // hot list or hides its section.
        BirthdayApi.fetchSimilarGoods(itemId, cityId, "", 20, trace, "", new ApiCallback<CakeMainHotResp>() {
            @Override
            public void onComplete(int status, final CakeMainHotResp wrapper) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (wrapper == null || wrapper.getItems() == null || wrapper.getItems().size() == 0) {
                    hotLayout.setVisibility(View.GONE);
                } else {
                    hotLayout.setVisibility(View.VISIBLE);
                    // The response's title is stored as the adapter's trace and used as the URI
                    // opened by the "more" labels.
                    hotList.setAdapter(new HotItemAdapter(wrapper.getTitle(), wrapper.getItems()));
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hotLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPreExecute() {

            }
        });
    }

    /**
     * Recycled views may have been hidden by an earlier bind, so both branches set visibility
     * explicitly; a blank URL hides the badge.
     */
    public void loadOptionalImage(ImageView view, String url) {
        if (StringUtils.isBlank(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(url).into(view);
        }
    }

    /**
     * Callable from page script through the oiwvjsbridge interface; it ignores its argument.
     */
    @JavascriptInterface
    public void mLog(String content) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Reads the arguments before initViews, since the view setup and both requests depend on
        // itemId, cityId, trace and cakeDetail.
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            itemId = args.getInt("itemId");
            cityId = args.getInt("cityId");
            trace = args.getString("trace");
            cakeDetail = (CakeDetailResp) args.getSerializable("cakeDetail");
        }
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the found views are kept in fields for initViews and the
        // network callbacks.
        View v = inflater.inflate(R.layout.fragment_shop_pic, null);
        webView2 = (mDetailWebView) v.findViewById(R.id.webView2);
        hotLayout = (LinearLayout) v.findViewById(R.id.layout_hot_similar);
        hotList = (RecyclerView) v.findViewById(R.id.list);
        collectionLayout = (LinearLayout) v.findViewById(R.id.layout_collection);
        collectionList = (MyListView) v.findViewById(R.id.list_collection);
        return v;
    }

    /**
     * Opens a URI through AppConfig when its view is tapped; item adapters attach a fresh one on
     * every bind so recycled views point at their current data.
     */
    class BindUriClickListener implements View.OnClickListener {
        private String uri;

        BindUriClickListener(String uri) {
            this.uri = uri;
        }

        @Override
        public void onClick(View v) {
            try {
                // Any exception from opening is caught and dropped, so a URI that cannot be opened
                // makes the tap do nothing.
                AppConfig.openUri(getActivity(), uri);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Backs the collection list with the entities from the reference request.
     */
    class CollectionAdapter extends BaseAdapter {
        private ArrayList<CollectionEntity> entities = new ArrayList<>();

        public CollectionAdapter(ArrayList<CollectionEntity> entities) {
            this.entities = entities;
        }

        @Override
        public int getCount() {
            // Shows at most the first two entities; with five entities only positions 0 and 1 are
            // ever requested.
            return entities.size() <= 2 ? entities.size() : 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CollectionHolder holder;
            // Standard holder pattern: a new row is inflated and its subviews cached in the tag,
            // and a recycled row reuses the cached holder.
            if (convertView == null) {
                holder = new CollectionHolder();
                convertView = View.inflate(getActivity(), R.layout.item_collection_view, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.container = (LinearLayout) convertView.findViewById(R.id.container);
                convertView.setTag(holder);
            } else {
                holder = (CollectionHolder) convertView.getTag();
            }
            CollectionEntity data = entities.get(position);
            Glide.with(getActivity()).load(data.getCoverUrl()).placeholder(2131233015).into(holder.icon);
            holder.name.setText(data.getName());
            holder.title.setText(data.getTitle());
            // Tapping anywhere in the row container opens the entity's URI.
            holder.container.setOnClickListener(new BindUriClickListener(data.getUri()));
            return convertView;
        }
    }

    class CollectionHolder {
        ImageView icon;
        TextView name;
        TextView title;
        LinearLayout container;
    }

    /**
     * Lays out the similar goods as a horizontal strip, either one item per slot or two items
     * stacked per column, always followed by extra slots past the items.
     */
    class HotItemAdapter extends RecyclerView.Adapter<HotItemHolder> {
        private String trace;
        private ArrayList<CakeMainHotItem> items;
        /**
         * Set as a side effect of getItemCount, which RecyclerView calls before binding, and read
         * by onBindViewHolder to choose the layout.
         */
        private boolean singleRow;

        HotItemAdapter(String trace, ArrayList<CakeMainHotItem> items) {
            this.trace = trace;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(HotItemHolder holder, int position) {
            // Single-row mode shows only the left half of each holder and maps position straight
            // to an item index.
            if (singleRow) {
                holder.leftContainer.setVisibility(View.VISIBLE);
                holder.rightContainer.setVisibility(View.GONE);
                // The final slot has no item; its content is hidden, and INVISIBLE on the name and
                // price box keeps the slot's size while its "more" label remains usable.
                if (position == getItemCount() - 1) {
                    holder.leftImage.setVisibility(View.GONE);
                    holder.leftBadge.setVisibility(View.GONE);
                    holder.leftName.setVisibility(View.INVISIBLE);
                    holder.leftPriceBox.setVisibility(View.INVISIBLE);
                } else {
                    holder.leftImage.setVisibility(View.VISIBLE);
                    holder.leftBadge.setVisibility(View.VISIBLE);
                    holder.leftName.setVisibility(View.VISIBLE);
                    holder.leftPriceBox.setVisibility(View.VISIBLE);
                    CakeMainHotItem leftItem = items.get(position);
                    Glide.with(getActivity()).load(leftItem.getLinkUrl() + "?imageView/1/w/140/h/140/q/85/format/jpg").placeholder(2131231314).into(holder.leftImage);
                    loadOptionalImage(holder.leftBadge, leftItem.getTag());
                    holder.leftName.setText(leftItem.getTitle());
                    // A zero price shows the item's description instead of a number; otherwise the
                    // price is shown with a yuan sign, and the score field is shown as the
                    // struck-through original price.
                    holder.leftPrice.setText(leftItem.getPrice() == 0 ? leftItem.getDescription() : ("¥" + formatPrice(leftItem.getPrice())));
                    holder.leftOriginalPrice.setText(("¥" + formatPrice(leftItem.getScore())));
                    holder.leftImage.setOnClickListener(new BindUriClickListener(leftItem.getBrand()));
                }
            } else {
                // Two items per column: left at 2 * position, right right after it.
                int base = 2 * position;
                // A left item exists only while the doubled index is inside the list; otherwise
                // the left half is blanked but keeps its space.
                if (base < items.size()) {
                    holder.leftImage.setVisibility(View.VISIBLE);
                    holder.leftBadge.setVisibility(View.VISIBLE);
                    holder.leftName.setVisibility(View.VISIBLE);
                    holder.leftPriceBox.setVisibility(View.VISIBLE);
                    CakeMainHotItem leftItem = items.get(base);
                    Glide.with(getActivity()).load(leftItem.getLinkUrl() + "?imageView/1/w/140/h/140/q/85/format/jpg").placeholder(2131231314).into(holder.leftImage);
                    loadOptionalImage(holder.leftBadge, leftItem.getTag());
                    holder.leftName.setText(leftItem.getTitle());
                    holder.leftPrice.setText(leftItem.getPrice() == 0 ? leftItem.getDescription() : ("¥" + formatPrice(leftItem.getPrice())));
                    holder.leftOriginalPrice.setText(("¥" + formatPrice(leftItem.getScore())));
                    holder.leftImage.setOnClickListener(new BindUriClickListener(leftItem.getBrand()));
                } else {
                    holder.leftImage.setVisibility(View.GONE);
                    holder.leftBadge.setVisibility(View.GONE);
                    holder.leftName.setVisibility(View.INVISIBLE);
                    holder.leftPriceBox.setVisibility(View.INVISIBLE);
                }
                base += 1;
                // The right item is shown only for indices below 11; with 20 items and six
                // columns, the last column holds item 10 on the left and a blank right half.
                if (base < items.size() && base < 11) {
                    holder.rightContainer.setVisibility(View.VISIBLE);
                    holder.rightImage.setVisibility(View.VISIBLE);
                    holder.rightBadge.setVisibility(View.VISIBLE);
                    holder.rightName.setVisibility(View.VISIBLE);
                    holder.rightPriceBox.setVisibility(View.VISIBLE);
                    CakeMainHotItem rightItem = items.get(base);
                    Glide.with(getActivity()).load(rightItem.getLinkUrl() + "?imageView/1/w/140/h/140/q/85/format/jpg").placeholder(2131231314).into(holder.rightImage);
                    loadOptionalImage(holder.rightBadge, rightItem.getTag());
                    holder.rightName.setText(rightItem.getTitle());
                    holder.rightPrice.setText(rightItem.getPrice() == 0 ? rightItem.getDescription() : ("¥" + formatPrice(rightItem.getPrice())));
                    holder.rightOriginalPrice.setText(("¥" + formatPrice(rightItem.getScore())));
                    holder.rightImage.setOnClickListener(new BindUriClickListener(rightItem.getBrand()));
                } else if (base - 1 < items.size()) {
                    holder.rightContainer.setVisibility(View.VISIBLE);
                    holder.rightImage.setVisibility(View.GONE);
                    holder.rightBadge.setVisibility(View.GONE);
                    holder.rightName.setVisibility(View.INVISIBLE);
                    holder.rightPriceBox.setVisibility(View.INVISIBLE);
                } else {
                    // Past the end of the list the right half is removed entirely; e.g. with 7
                    // items, position 4 gives left index 8, so both halves are empty.
                    holder.rightContainer.setVisibility(View.GONE);
                }
            }
            // Strike-through is added to the paint's existing flags, and this runs on every bind.
            holder.leftOriginalPrice.getPaint().setFlags(holder.leftOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.rightOriginalPrice.getPaint().setFlags(holder.rightOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Both "more" labels open the same URI, set on every bind whatever the slot's content.
            holder.leftMore.setOnClickListener(new BindUriClickListener(trace));
            holder.rightMore.setOnClickListener(new BindUriClickListener(trace));
        }

        @Override
        public HotItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates one two-slot column and caches every subview on the holder so binding does
            // no lookups.
            View v = View.inflate(getActivity(), R.layout.item_hot_similar_view, null);
            HotItemHolder holder = new HotItemHolder(v);
            holder.leftContainer = (LinearLayout) v.findViewById(R.id.left_container);
            holder.leftMore = (TextView) v.findViewById(R.id.tv_left_more);
            holder.leftImage = (ImageView) v.findViewById(R.id.iv_left);
            holder.leftBadge = (ImageView) v.findViewById(R.id.iv_left_badge);
            holder.leftName = (TextView) v.findViewById(R.id.tv_left_name);
            holder.leftPrice = (TextView) v.findViewById(R.id.tv_left_price);
            holder.leftOriginalPrice = (TextView) v.findViewById(R.id.tv_left_original_price);
            holder.leftPriceBox = (LinearLayout) v.findViewById(R.id.left_price_box);
            holder.rightContainer = (LinearLayout) v.findViewById(R.id.right_container);
            holder.rightMore = (TextView) v.findViewById(R.id.tv_right_more);
            holder.rightImage = (ImageView) v.findViewById(R.id.iv_right);
            holder.rightBadge = (ImageView) v.findViewById(R.id.iv_right_badge);
            holder.rightName = (TextView) v.findViewById(R.id.tv_right_name);
            holder.rightPrice = (TextView) v.findViewById(R.id.tv_right_price);
            holder.rightOriginalPrice = (TextView) v.findViewById(R.id.tv_right_original_price);
            holder.rightPriceBox = (LinearLayout) v.findViewById(R.id.right_price_box);
            return holder;
        }

        @Override
        public int getItemCount() {
            // Up to three items give one slot per item plus one, e.g. 3 items give 4 slots; more
            // than three give two per column plus one, capped at six, e.g. 7 items give 4 and 20
            // items give 11, capped to 6.
            int size;
            if (items.size() <= 3) {
                size = items.size() + 1;
                singleRow = true;
            } else {
                size = items.size() / 2 + 1;
                singleRow = false;
                if (size > 6) {
                    size = 6;
                }
            }
            return size;
        }
    }

    /**
     * Plain view cache for one column; fields are filled by onCreateViewHolder after construction.
     */
    class HotItemHolder extends RecyclerView.ViewHolder {
        LinearLayout leftContainer;
        TextView leftMore;
        ImageView leftImage;
        ImageView leftBadge;
        TextView leftName;
        TextView leftPrice;
        TextView leftOriginalPrice;
        LinearLayout leftPriceBox;
        LinearLayout rightContainer;
        TextView rightMore;
        ImageView rightImage;
        ImageView rightBadge;
        TextView rightName;
        TextView rightPrice;
        TextView rightOriginalPrice;
        LinearLayout rightPriceBox;

        HotItemHolder(View itemView) {
            super(itemView);
        }
    }
}
