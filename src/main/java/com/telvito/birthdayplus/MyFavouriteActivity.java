/*
 * Shows the user's saved items as three swipeable tabs. The first two tabs can enter an edit mode
 * for selecting and deleting entries, and the first tab can also run a keyword search. onCreate
 * calls loadContent, which either wires the views, builds the fragments and attaches the pager, in
 * that order, or shows a login prompt whose result runs loadContent again. The shared fields
 * currentTab, editMode, searchMode and allSelected send each toolbar action to the fragment of the
 * visible tab. On the first window focus, a data URI can preselect a category in the first tab.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.fragement.CollectPostFragment;
import com.telvito.birthdayplus.fragement.MyFavouriteCollectionFragment;
import com.telvito.birthdayplus.fragement.MyFavouriteFragment;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.CustomViewPager;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements the fragment's listener so that the first tab can report select-all changes back
 * through onAllSelectedChanged.
 */
public class MyFavouriteActivity extends BaseActivity implements MyFavouriteFragment.ShopActionListener {
    FavouritePagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Page titles keyed by pager position 0 to 2, read by the adapter's getPageTitle.
     */
    private SparseArray<String> titles = new SparseArray<>();
    /**
     * The adapter receives this same list by reference in setData, so its instantiateItem
     * replacements also change this list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private LinearLayout backLayout;
    private LinearLayout editLayout;
    private TextView cancelText;
    private TextView deleteText;
    private TextView searchButton;
    /**
     * Index of the visible page: 0 sends edit, select and delete calls to giftFragment, and any
     * other value sends them to collectionFragment.
     */
    private int currentTab = 0;
    /**
     * True while the edit bar is shown; it locks pager swiping, makes the back arrow do nothing
     * and turns the back key into exitEditMode.
     */
    private boolean editMode = false;
    /**
     * Set when the search icon is tapped and cleared by clearSearch; onKeyDown checks it to decide
     * whether back closes the search.
     */
    private boolean searchMode = false;
    private RelativeLayout editBottomLayout;
    private CheckBox selectAllCheck;
    /**
     * Mirrors the select-all checkbox: each click flips it, the fragment callback overwrites it,
     * and a tab change resets it to false.
     */
    private boolean allSelected;
    private ImageView searchIcon;
    private EditText searchEdit;

    /**
     * Restores the normal toolbar, unchecks select-all, re-enables swiping and tells the visible
     * tab's fragment to leave edit mode.
     */
    private void exitEditMode() {
        editLayout.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.GONE);
        editBottomLayout.setVisibility(View.GONE);
        selectAllCheck.setChecked(false);
        editMode = false;
        // Swiping stays locked while editing so the page holding the selection can't be swapped
        // out under the edit bar.
        viewPager.setCanScroll(true);
        if (currentTab == 0) {
            giftFragment.exitEditMode();
        } else {
            collectionFragment.hideEditMode();
        }
    }

    /**
     * Reachable only through editLayout, which is visible on tabs 0 and 1 only, so the else branch
     * handles tab 1.
     */
    private void enterEditMode() {
        editLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
        editBottomLayout.setVisibility(View.VISIBLE);
        editMode = true;
        viewPager.setCanScroll(false);
        if (currentTab == 0) {
            // The event is logged only for the first tab; the collection tab enters edit mode
            // without logging.
            AppConfig.logUmengEventWithLabel(getApplicationContext(), "favor_action", currentTab == 0 ? "faver_gift_alter" : "faver_strategy_alter");
            giftFragment.enterEditMode();
        } else {
            collectionFragment.showEditMode();
        }
    }

    /**
     * Reaches TabLayout's private field slidingTabIndicator by reflection and treats it as the
     * LinearLayout that holds the tab views. Each tab then gets an equal share of the width, with
     * the given side margins and no padding. If the field doesn't exist, the method returns
     * without changing anything.
     */
    public static void setTabIndicatorMargins(TabLayout tabLayout, int left, int right) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            tabStrip = null;
        }

        if (tabStrip == null)
            return;

        tabStrip.setAccessible(true);
        LinearLayout llTabIndicator = null;

        try {
            llTabIndicator = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int childCount = llTabIndicator.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = llTabIndicator.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with weight 1 splits the strip evenly, so three tabs each take a third
            // of the width minus their margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Must run after initView and initData, because it uses the looked-up views and hands the
     * already filled title and fragment lists to the adapter.
     */
    private void setupContent() {
        pagerAdapter = new FavouritePagerAdapter(getSupportFragmentManager());
        pagerAdapter.setData(titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle values.
        tabLayout.setupWithViewPager(viewPager);
        // The "position" extra picks the starting page, defaulting to 0; currentTab is read back
        // from the pager so it matches the page that was actually shown.
        int currentPosition = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(currentPosition);
        currentTab = viewPager.getCurrentItem();
        // The search icon shows on tab 0 only and the edit button on tabs 0 and 1, so the third
        // tab gets neither.
        searchIcon.setVisibility(currentTab == 0 ? View.VISIBLE : View.GONE);
        editLayout.setVisibility(currentTab < 2 ? View.VISIBLE : View.GONE);
        int dp = AppConfig.dipToPx(getApplicationContext(), 25.0F);
        setTabIndicatorMargins(tabLayout, dp, dp);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab is still possible in edit mode, so edit mode is left first; this
                // still targets the old tab because currentTab is updated only afterwards.
                if (editMode) {
                    exitEditMode();
                }
                int position = tab.getPosition();
                searchIcon.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                editLayout.setVisibility(position < 2 ? View.VISIBLE : View.GONE);
                currentTab = position;
                // Reset so that the next checkbox click selects all on the newly shown tab.
                allSelected = false;
                String eventLabel = position == 0 ? "faver_gift" : "faver_strategy";
                AppConfig.logUmengEventWithLabel(getApplicationContext(), "favor_action", eventLabel);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterEditMode();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow is ignored while editing; the cancel text or the back key leaves
                // edit mode instead.
                if (editMode) {
                    return;
                }
                finish();
            }
        });

        selectAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips allSelected and asks the visible tab's fragment to select
                // everything or clear the selection to match.
                allSelected = !allSelected;
                if (allSelected) {
                    if (currentTab == 0) {
                        giftFragment.selectAll();
                    } else {
                        if (collectionFragment != null) {
                            collectionFragment.selectAll();

                        }
                    }
                } else {
                    if (currentTab == 0) {
                        giftFragment.clearSelection();
                    } else {
                        collectionFragment.clearSelection();
                    }
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTab == 0) {
                    giftFragment.deleteSelected();
                } else {
                    collectionFragment.deleteSelected();
                }
            }
        });
    }


    private MyFavouriteFragment giftFragment;
    private MyFavouriteCollectionFragment collectionFragment;
    /**
     * Fills titles and fragments in page order. Index 0 must be the gift fragment and index 1 the
     * collection fragment, because instantiateItem casts by these positions. The third fragment is
     * reachable only through the adapter.
     */
    private void initData() {
        titles.put(0, "商品");
        titles.put(1, "攻略");
        titles.put(2, "帖子");
        giftFragment = new MyFavouriteFragment();
        collectionFragment = new MyFavouriteCollectionFragment();
        fragments.add(giftFragment);
        fragments.add(collectionFragment);
        fragments.add(CollectPostFragment.newInstance());
    }

    /**
     * Hides the login prompt, looks up every view that the other methods use, and wires the search
     * controls.
     */
    private void initView() {
        findViewById(R.id.loginLayout).setVisibility(View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tabLyout);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        backLayout = (LinearLayout) findViewById(R.id.backLayout);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        cancelText = (TextView) findViewById(R.id.cancelText);
        deleteText = (TextView) findViewById(R.id.delete_text);
        editBottomLayout = (RelativeLayout) findViewById(com.netease.nim.uikit.R.id.bottomLayout);
        selectAllCheck = (CheckBox) findViewById(R.id.selectAllCheck);
        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchButton = (TextView) findViewById(R.id.searchButton);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search bar and keyboard; the tab bar stays visible until a search
                // actually runs.
                searchMode = true;
                AppConfig.toggleSoftInput(searchEdit, true);
                findViewById(R.id.searchLayout).setVisibility(View.VISIBLE);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean isDone = false;
                // The keyboard's search action runs doSearch, and returning true consumes it; any
                // other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    isDone = true;
                }
                return isDone;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The button label switches between two texts, the first shown when the field is
                // empty, matching the click handler below that closes the search on blank input.
                int len = s.length();
                String text = len == 0 ? "取消" : "搜索";
                searchButton.setText(text);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input, as judged by StringUtils.isBlank, closes the search; anything else
                // runs it.
                if (StringUtils.isBlank(searchEdit.getText().toString())) {
                    clearSearch();
                } else {
                    doSearch();
                }
            }
        });
    }

    /**
     * Leaves search mode, brings back the tabs and pager touch, hides the keyboard and reselects
     * the stored category in the first tab. The category is 0 unless a deep link set it.
     */
    public void clearSearch() {
        searchMode = false;
        findViewById(R.id.searchLayout).setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setCanTouch(true);
        AppConfig.toggleSoftInput(searchEdit, false);
        if (giftFragment != null) {
            giftFragment.selectTab(category);
        }
    }

    /**
     * Loads results for the typed keyword into the first tab, then hides the tabs and blocks pager
     * touch so results stay on that page until clearSearch. Does nothing while giftFragment is
     * null.
     */
    public void doSearch() {
        if (giftFragment != null) {
            String keyword = searchEdit.getText().toString();
            giftFragment.loadShops(true, keyword, "");
            tabLayout.setVisibility(View.GONE);
            viewPager.setCanTouch(false);
            AppConfig.toggleSoftInput(searchEdit, false);
        }
    }

    /**
     * Content is built only for a bound account; this also runs again after the login screen
     * returns.
     */
    public void loadContent() {
        if (MyApplication.getInstance().isAccountBound()) {
            initView();
            initData();
            setupContent();
        } else {
            showLoginPrompt();
        }
    }

    /**
     * The login button starts LoginActivity with request code 1 so that onActivityResult can
     * rebuild the page afterwards.
     */
    public void showLoginPrompt() {
        findViewById(R.id.loginLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.goto_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyFavouriteActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                intent.putExtra("forLog", true);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Lets the first tab's fragment report whether its selection now covers everything, keeping
     * the checkbox and the flag in step with selections made inside the list.
     */
    @Override
    public void onAllSelectedChanged(boolean b) {
        allSelected = b;
        selectAllCheck.setChecked(b);
    }

    /**
     * Serves the activity's title and fragment lists, which it holds by reference after setData.
     */
    public class FavouritePagerAdapter extends FragmentPagerAdapter {
        public SparseArray<String> titles = new SparseArray<>();
        public ArrayList<Fragment> fragments = new ArrayList<>();

        public FavouritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(SparseArray<String> t, ArrayList<Fragment> f) {
            titles = t;
            fragments = f;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * FragmentPagerAdapter can return a fragment already held by the fragment manager, such as
         * after the activity is recreated, instead of the getItem result. Writing it back into the
         * list and the two fields keeps the activity's calls going to the fragments actually on
         * screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            if (position == 0) {
                giftFragment = (MyFavouriteFragment) fragment;
            } else if (position == 1) {
                collectionFragment = (MyFavouriteCollectionFragment) fragment;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Request code 1 comes from the login prompt; the page reloads whatever the result, so an
     * account that is still unbound just sees the prompt again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            loadContent();
        }
    }

    /**
     * In edit mode the back key only leaves edit mode and keeps the activity open.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The window feature is requested and the theme set before super.onCreate and setContentView,
     * since a title feature must come before content is set and the theme must be in place before
     * views are inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(ThemeUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_favoriate);
        setTitle("我的收藏");
        loadContent();
    }

    /**
     * In search mode the back key closes the search; returning true consumes the key so the
     * activity stays.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (searchMode && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * intentHandled makes the deep link parse only once; category keeps the parsed value so
     * clearSearch can restore it.
     */
    private boolean intentHandled = false;
    private int category;

    /**
     * On the first focus with a bound account, reads the data URI's "intent" query value as
     * URL-encoded JSON and takes "category" from it, defaulting to 0. For example, an encoded
     * {"category":2} gives category 2, which is then selected in the first tab. Any parse failure
     * is swallowed and not retried.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (intentHandled) {
            return;
        }

        // Unbound users are skipped without setting the flag, so a later focus change after login
        // still handles the link.
        if (!MyApplication.getInstance().isAccountBound()) {
            return;
        }

        intentHandled = true;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String push = uri.getQueryParameter("intent");
            String s;
            try {
                s = URLDecoder.decode(push, "utf-8");
                JSONObject json = new JSONObject(s);
                category = json.optInt("category", 0);
                json.optString("push");
                if (giftFragment != null) {
                    giftFragment.selectTab(category);
                }
            } catch (Exception e) {
            }
        }

    }
}
