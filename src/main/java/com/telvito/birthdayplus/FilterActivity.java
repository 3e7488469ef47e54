/*
 * Lists shops for a category and city in a paged grid, with sort tabs, a filter menu and loading
 * on scroll. onCreate reads options from a data Uri's JSON and settles trace, cate and cityId. It
 * then either asks for a city first (request 1) or loads the tabs. Picking a sort tab resets
 * paging and calls requestData. The filter tab opens FilterMenuActivity (request 0), fetching
 * FilterResp first when needed and pre-selecting options from filterAddition. The page, hasMore,
 * loading and requestGen fields are shared by the scroll listener, requestData and its callbacks.
 * requestGen lets replies from a request that a reset has replaced be dropped.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.telvito.birthdayplus.adapter.ShowingShopWaterfalllAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.FilterItem;
import com.telvito.birthdayplus.entity.FilterResp;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.entity.FilterTabResp;
import com.telvito.birthdayplus.entity.ShopListEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.CustomDialog;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ViewAnimations;
import com.telvito.birthdayplus.view.mIndicator;

import app.data.CityDao;

import callback.ApiCallback;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterActivity extends BaseActivity {

    /**
     * Zero-based index of the next page to request. It is only advanced when a reply arrives.
     */
    private int page = 0;
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Bumped by resetList. Each request captures the current value, and its callbacks ignore
     * results once the value has moved on.
     */
    private int requestGen = 0;
    private String trace = "filter";
    ShowingShopWaterfalllAdapter adapter;
    private int cityId;
    private GridView gridView;
    String tabValue;
    int tabOrder;
    /**
     * Preset filter selection from the launching Uri, mapping keys to a string or an array of
     * strings. It is cleared on reset and when the filter menu returns a result.
     */
    private JSONObject filterAddition;
    private ImageView ivFilterIcon;
    String addr;
    String cate;
    private mIndicator indicator;
    /**
     * Filter menu options, which stay null until loadFilters succeeds. They are replaced by the
     * edited copy that the menu returns.
     */
    private FilterResp filterResp;
    /**
     * Current sort tab. requestData only hides the progress view while this is null.
     */
    private FilterTabEntity selectedTab;

    private void openSearch() {
        // Forwards the trace label, category and city id so that the search screen keeps the same
        // context.
        BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "cake_list_action","search");
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("r", trace);
        intent.putExtra("cate", cate);
        intent.putExtra("cityId", cityId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter);
        addr = getIntent().getStringExtra("addr");
        BirthdayUtils.logUmengEvent(getApplicationContext(), "cake_list");
        gridView = (GridView) findViewById(R.id.content_view);
        ImageView ivLoading = (ImageView) findViewById(R.id.iv_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        findViewById(R.id.rl_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the filter selections and the preset, then reloads page 0 with the
                // current sort tab.
                if (FilterActivity.this.filterResp != null) {
                    FilterActivity.this.filterResp.clear();
                }
                FilterActivity.this.filterAddition = null;
                FilterActivity.this.resetList();
                FilterActivity.this.requestData();
                indicator.setIndicatorSelected(false);
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        ivFilterIcon = (ImageView) findViewById(R.id.iv_filter_icon);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        indicator = (mIndicator) findViewById(R.id.indicator_filter);
        indicator.setOnItemClickLitener(new mIndicator.OnTabSelectedListener() {
            @Override
            public void onItemSelected(FilterTabEntity data) {
                String loed = "";
                // An enabled tab acts as the filter-menu button rather than a sort key: it leaves
                // selectedTab and the list as they are. Only the three listed sort labels log an
                // event label.
                if (data.isEnabled()) {
                    openFilterMenu();
                    loed = "filter";
                } else {
                    selectedTab = data;
                    resetList();
                    requestData();
                    if (selectedTab != null) {
                        String label = selectedTab.getLabel();
                        if (label.equals("人气")) {
                            loed = "pop";
                        } else if (label.equals("销量")) {
                            loed = "sales";
                        } else if (label.equals("价格")) {
                            loed = "price";
                        }
                    }
                }
                if (StringUtils.isNotBlank(loed)) {
                    BirthdayUtils.logUmengEventWithLabel(getApplicationContext(), "cake_list_action", loed);
                }
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Loads the next page when the last visible item is within four of the end. For
                // example, with 20 items, 12 as the first visible item and 5 visible, 17 > 16
                // triggers a load. loading is set before the call so that repeated onScroll events
                // do not start duplicates.
                if (firstVisibleItem + visibleItemCount > totalItemCount - 4
                        && !loading && hasMore) {
                    loading = true;
                    requestData();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        Uri uri = getIntent().getData();
        if (uri != null) {
            // The Uri JSON can override category, city, preset filters, address and initial tab,
            // and tabOrder defaults to -1. Parse failures are swallowed, so the extras and
            // defaults remain in place.
            String intent = uri.getQueryParameter("intent");
            trace = uri.getQueryParameter("r");
            try {
                String param = URLDecoder.decode(intent, "utf-8");
                JSONObject jo = new JSONObject(param);
                cate = jo.optString("cate");
                String title = jo.optString("title");
                cityId = jo.optInt("cityId");
                filterAddition = jo.optJSONObject("filterAddition");
                addr = jo.optString("addr");
                tabValue = jo.optString("tabValue");
                tabOrder = jo.optInt("tabOrder", -1);
            } catch (Exception e) {
            }
        }
        // A numeric or empty trace is replaced by a fixed label, and any other trace gets a
        // suffix, e.g. "home" becomes "home...goodslistfilter".
        if (StringUtils.isNumericOrEmpty(trace)) {
            trace = "goodslistfilter";
        } else {
            trace = trace + "...goodslistfilter";
        }
        // cate defaults to "cake", and the adapter's last argument is true for every other
        // category.
        if (StringUtils.isNumericOrEmpty(cate)) {
            cate = "cake";
        }
        adapter = new ShowingShopWaterfalllAdapter(0, FilterActivity.this,
                cityId, false, trace, !cate.equals("cake"));
        gridView.setAdapter(adapter);
        // With no city from the Uri, the saved city preference is used. If that is still 0, the
        // city chooser runs as request 1, and the tabs load when it returns.
        if (cityId == 0) {
            cityId = AppPrefs.getCityInfo(getApplicationContext()).getCode();
        }
        if (cityId == 0) {
            Intent intent = new Intent();
            intent.setClass(FilterActivity.this, ChooseCityActivity.class);
            intent.putExtra("just", true);
            intent.putExtra("trace", trace);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivityForResult(intent, 1);
        } else {
            retryLoadTabs();
        }
    }

    private void loadFilters() {
        // Fetches the filter options behind a progress dialog. On success it stores them, applies
        // the preset and reopens the menu, so openFilterMenu's null check does not fetch a second
        // time. Null data only shows a toast.
        BirthdayApi.getFilters(addr, cate, cityId, new ApiCallback<FilterResp>() {
            @Override
            public void onComplete(int status, FilterResp data) {
                // The isFinishing checks keep late callbacks from touching views of a closing
                // activity.
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (data == null) {
                    showToast("服务器异常");
                    return;
                }
                FilterActivity.this.filterResp = data;
                applyFilterAddition();
                openFilterMenu();
            }

            @Override
            public void onException(BirthdayPlusException birthdayPlusException) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                showToast(birthdayPlusException.getMessage());
            }

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }
        });
    }

    private void loadTabs() {
        // Fetches the sort tabs and passes them to the indicator together with tabValue and
        // tabOrder from the Uri, which choose the initial tab. An empty result leaves the
        // indicator as it was. On failure a dialog offers a retry that runs the same request
        // again.
        BirthdayApi.getFilterTabs(addr, cate, cityId, "", new ApiCallback<FilterTabResp>() {
            @Override
            public void onComplete(int status, FilterTabResp data) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                if (data == null || data.getTabs().size() == 0) {
                    return;
                }
                indicator.setTabs(FilterActivity.this, data.getTabs(), tabValue, tabOrder);
                // The indicator is marked when a non-empty preset filter came in with the Uri.
                indicator.setIndicatorSelected(filterAddition != null && filterAddition.length() != 0);
            }

            @Override
            public void onException(BirthdayPlusException e) {
                if (isFinishing()) {
                    return;
                }
                dismissProgressDialog();
                DialogUtils.showDialogWithDismiss(FilterActivity.this, "", e.getMessage(),
                        "重试", new CustomDialog.ButtonClickListener() {

                            @Override
                            public void onClick(int which) {
                                retryLoadTabs();
                            }
                        }, null);
            }

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }
        });
    }

    /**
     * On the first call this only starts loadFilters, whose success path comes back here. Once
     * data exists, it is sent to the menu as request 0, and the edited copy is expected back under
     * "data".
     */
    private void openFilterMenu() {
        if (filterResp == null) {
            loadFilters();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, FilterMenuActivity.class);
        intent.putExtra("data", filterResp);
        intent.putExtra("cate", cate);
        intent.putExtra("addr", addr);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.filter_bottom_in, 0);
        ViewAnimations.fadeIn(ivFilterIcon, null);
    }

    /**
     * For each preset key, collects the values from a JSON array, or from a single non-blank
     * string, and marks the matching tabs of the filter item with the same key. For example,
     * {"size":["6","8"]} selects both tabs on a multi-choice item, while a single-choice item
     * stops at its first match. Any exception is ignored, which can leave a partial selection.
     */
    private void applyFilterAddition() {
        try {
            if (filterResp != null && filterAddition != null && filterResp.getItems() != null) {
                Iterator<String> keys = filterAddition.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String optString = filterAddition.optString(key);
                    ArrayList<String> values = new ArrayList<>();
                    // The array check wins over optString, which would also return text for an
                    // array value.
                    JSONArray optJSONArray = filterAddition.optJSONArray(key);
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            values.add(optJSONArray.optString(i));
                        }
                    } else if (StringUtils.isNotBlank(optString)) {
                        values.add(optString);
                    }
                    for (FilterItem item : filterResp.getItems()) {
                        boolean matched = false;
                        boolean isMultiple = item.isMultiple();
                        if (item.getKey().equals(key)) {
                            for (FilterTabEntity tabEntity : item.getTabs()) {
                                if (values.contains(tabEntity.getValue())) {
                                    tabEntity.setSelected(true);
                                    matched = true;
                                }
                                // single-choice items stop at their first matching tab
                                if (!isMultiple && matched) {
                                    break;
                                }
                            }
                            if (matched) {
                                // selectAll(false) is applied to an item only after at least one
                                // of its tabs has matched.
                                item.selectAll(false);
                            }
                        }
                    }
                }
            }
            // Stores the code and name of the city, from the local city database, in the
            // response's pageIndex and endTime fields. onActivityResult later reads pageIndex back
            // as a city id.
            if (this.filterResp != null && cityId != 0) {
                CityEntity cityEntity = CityDao.getInstance(getApplicationContext()).getCityById(cityId);
                if (cityEntity != null) {
                    this.filterResp.setPageIndex(cityEntity.getCode());
                    this.filterResp.setEndTime(cityEntity.getName());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Resetting bumps the generation so that in-flight replies are dropped, and clears the
     * adapter. It must come before requestData so that the request asks for page 0.
     */
    private void resetList() {
        page = 0;
        requestGen++;
        loading = false;
        hasMore = true;
        adapter.clearData();
        adapter.notifyDataSetChanged();
    }

    private void retryLoadTabs() {
        loadTabs();
    }

    /**
     * Requests pages of 20 using the selected tab's icon URL, value and sort order, along with the
     * preset and the current filterResp.
     */
    private void requestData() {
        if (selectedTab == null) {
            findViewById(R.id.progress_view).setVisibility(View.GONE);
            return;
        }
        loading = true;
        final int gen = requestGen;
        BirthdayApi.getShopList(addr, "", trace, filterAddition,
                selectedTab.getIconUrl(), selectedTab.getValue() + "", selectedTab.getSortOrder(), cate,
                cityId, page, 20, filterResp, new ApiCallback<ShopListEntity>() {

                    @Override
                    public void onComplete(int status, ShopListEntity data) {
                        if (isFinishing() || gen != requestGen) {
                            return;
                        }
                        findViewById(R.id.progress_view).setVisibility(View.GONE);
                        loading = false;
                        dismissProgressDialog();
                        // The empty view only shows when the first page has no items, so an empty
                        // later page keeps the list that is already loaded.
                        if (page == 0 && (data == null || data.getItems().size() == 0)) {
                            findViewById(R.id.null_pager).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.null_pager).setVisibility(View.GONE);
                        }
                        if (data == null) {
                            return;
                        }
                        // Any empty or null item list sets hasMore to false, which stops the
                        // scroll listener. For example, if page 3 comes back empty, the toast
                        // shows and page still advances to 4.
                        hasMore = (data.getItems() != null && data.getItems().size() != 0);
                        // The notice shows when a page after the first comes back empty.
                        if (!hasMore && page != 0) {
                            showToast("没有更多了");
                        }
                        page++;
                        adapter.addData(data.getItems());
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {
                        if (isFinishing() || gen != requestGen) {
                            return;
                        }
                        showToast(exception.getMessage());
                        findViewById(R.id.progress_view).setVisibility(View.GONE);
                        loading = false;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onPreExecute() {
                        // The first page uses a modal progress dialog, and later pages use the
                        // smaller progress view at the bottom.
                        if (page == 0) {
                            showProgressDialog();
                        } else {
                            findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // The filter icon fades out whatever the result. Cancelling keeps the old filterResp
            // and only refreshes the indicator below.
            ViewAnimations.fadeOut(ivFilterIcon, null);
            if (resultCode == RESULT_OK && data != null) {
                FilterResp filterRt = (FilterResp) data.getSerializableExtra("data");
                filterResp = filterRt;
                if (filterRt == null) {
                    return;
                }
                if (adapter != null) {
                    // The adapter's city id comes from the page size when it is non-zero, and
                    // otherwise from the page index that applyFilterAddition filled with the city
                    // code.
                    adapter.setCityId(filterRt.getPageSize() != 0 ? filterRt.getPageSize() : filterRt.getPageIndex());
                }
                resetList();
                // The preset is dropped because the returned response now carries the selection,
                // and the list reloads from page 0.
                filterAddition = null;
                requestData();
            }
            indicator.setIndicatorSelected(filterResp != null && filterResp.getParams() != null && filterResp.getParams().size() != 0);
        }

        // After the city chooser returns, a picked city replaces cityId, and the tabs load either
        // way, even if cityId is still 0.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                CityEntity entity = (CityEntity) data.getSerializableExtra("city");
                cityId = entity.getCode();
            }
            loadTabs();
        }
    }

}
