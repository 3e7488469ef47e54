/*
 * Shows search results as one or two pages, goods and strategy, in a ViewPager with tabs. Search
 * parameters come from intent extras, or from a JSON "intent" query parameter when the screen is
 * opened by URI. The value of style picks which fragments are built, and SearchPagerAdapter builds
 * its titles with the same branches, so title i always describes fragments[i]. The style icon
 * switches the goods page between list and grid and applies only while that page is showing.
 */
package com.telvito.birthdayplus;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.fragement.NewSearchGoodsFragment;
import com.telvito.birthdayplus.fragement.NewSearchStrategyFragment;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSearchResultActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_style)
    ImageView ivStyle;
    @BindView(R.id.tab_species)
    TabLayout tabSpecies;
    @BindView(R.id.page_species)
    ViewPager pageSpecies;
    /**
     * The default is overwritten as soon as readIntentArgs runs, and it becomes null if there is
     * no "r" extra.
     */
    private String route = "shopnewfilter";
    private String from;
    private String cate;
    private String addr;
    private String keyword;
    private String context;
    private int cityId;
    private String style;

    private NewSearchGoodsFragment goodsFragment;
    private NewSearchStrategyFragment strategyFragment;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private boolean listMode = true;


    private void readIntentArgs() {
        route = getIntent().getStringExtra("r");
        from = getIntent().getStringExtra("from");
        cate = getIntent().getStringExtra("cate");
        style = getIntent().getStringExtra("style");
        addr = getIntent().getStringExtra("addr");
        keyword = getIntent().getStringExtra("keyword");
        cityId = getIntent().getIntExtra("cityId", 0);


        // URI data takes precedence: route comes from the "r" query parameter and the JSON fields
        // replace the extra values. optString gives "" for missing keys. If parsing fails, route
        // is already replaced but the other fields keep their extra values.
        Uri data = getIntent().getData();
        if (data != null) {
            String intent = data.getQueryParameter("intent");
            route = data.getQueryParameter("r");
            try {
                JSONObject object = new JSONObject(intent != null ? intent : "");
                keyword = object.optString("keyword");
                cate = object.optString("cate");
                style = object.optString("style");
                cityId = object.optInt("cityId");
                addr = object.optString("addr");
                from = object.optString("from");
                context = object.optString("context");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A missing category falls back to style; for example, style "cake" with no cate yields
        // cate "cake".
        if (TextUtils.isEmpty(cate)) {
            cate = style;
        }
    }

    private void setupPages() {
        fragments.clear();
        // "cake" or "flower" gives one goods page with tabs hidden. "gift" or an empty style gives
        // goods and strategy with tabs. "strategy" gives one strategy page with the style icon
        // hidden. Any other style builds no pages and the adapter is empty.
        if ("cake".equals(style) || "flower".equals(style)) {
            ivStyle.setVisibility(View.VISIBLE);
            tabSpecies.setVisibility(View.GONE);
            goodsFragment = NewSearchGoodsFragment.newInstance(route, from, keyword, cityId, cate, addr, context);
            fragments.add(goodsFragment);
        } else if ("gift".equals(style) || TextUtils.isEmpty(style)) {
            ivStyle.setVisibility(View.VISIBLE);
            tabSpecies.setVisibility(View.VISIBLE);
            goodsFragment = NewSearchGoodsFragment.newInstance(route, from, keyword, cityId, cate, addr, context);
            strategyFragment = NewSearchStrategyFragment.newInstance(route, keyword, from, cityId, addr);
            fragments.add(goodsFragment);
            fragments.add(strategyFragment);
        } else if ("strategy".equals(style)) {
            ivStyle.setVisibility(View.INVISIBLE);
            tabSpecies.setVisibility(View.GONE);
            strategyFragment = NewSearchStrategyFragment.newInstance(route, keyword, from, cityId, addr);
            fragments.add(strategyFragment);
        }
        // The adapter is created only after fragments is filled, and setupWithViewPager takes the
        // tab labels from its getPageTitle.
        pageSpecies.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        tabSpecies.setupWithViewPager(pageSpecies);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsearchresult);
        ButterKnife.bind(this);

        readIntentArgs();
        initView();
        setupPages();
    }

    private void doFinish() {
        finish();
        // Called after finish so that this screen leaves with the new_activity_out animation.
        overridePendingTransition(0, R.anim.new_activity_out);
    }

    private void initView() {
        tvSearch.setText(keyword);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFinish();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFinish();
            }
        });

        pageSpecies.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 1 exists only in the two-page layout, where it is the strategy page. This
                // runs only on page changes, so the starting visibility comes from setupPages.
                ivStyle.setVisibility(i == 1 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        ivStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing unless the goods page is showing. listMode starts true; the first
                // tap sets it to false, switches the icon to icon_search_list and calls
                // setGridMode(false).
                if (pageSpecies.getCurrentItem() == 0 && goodsFragment != null) {
                    listMode = !listMode;
                    ivStyle.setImageResource(listMode ? R.drawable.icon_search_grid : R.drawable.icon_search_list);
                    goodsFragment.setGridMode(listMode);
                }
            }
        });
    }

    public class SearchPagerAdapter extends FragmentPagerAdapter {

        ArrayList<String> titles = new ArrayList<>();

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
            buildTitles();
        }

        /**
         * Must follow the same style branches as setupPages, otherwise getPageTitle could index
         * past the end of titles or label the wrong page.
         */
        public void buildTitles() {
            titles.clear();
            if ("cake".equals(style) || "flower".equals(style)) {
                titles.add("商品");
            } else if ("gift".equals(style) || TextUtils.isEmpty(style)) {
                titles.add("商品");
                titles.add("攻略");
            } else if ("strategy".equals(style)) {
                titles.add("攻略");
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances already built instead of creating new ones, so goodsFragment
            // stays the same object that the style icon updates.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
