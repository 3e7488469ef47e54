/*
 * Shows a searchable city picker and returns the chosen CityEntity as the "city" result. onCreate
 * builds a ListView whose header holds hot-city and recent-city grids, attaches a floating letter
 * overlay window, and calls loadCityData to read cities from CityDao. Every list is shown through
 * a CityListAdapter, whose constructor rebuilds the shared letterIndexMap and letterIndexes that
 * the side letter bar uses to jump. Typing runs CitySearchTask in the background and swaps in an
 * adapter over the matches; clearing the text or pressing the reset button restores the full list.
 * Every tap, from either grid or the list, goes through selectCity.
 */
package com.telvito.birthdayplus;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvito.birthdayplus.adapter.hotAdapter;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.utils.PinyinUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.view.MyCityLetterListView;
import com.telvito.birthdayplus.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.CityDao;

public class ChooseCityActivity extends BaseActivity {

    private Handler handler;// 创建handler用来关闭提示框
    private WindowManager windowManager;

    private MyCityLetterListView letterListView;

    /**
     * Maps a section letter to the list index of its first city. Each new CityListAdapter replaces
     * it, so it describes the list currently shown, search results included.
     */
    private HashMap<String, Integer> letterIndexMap;
    /**
     * Same length as the current list; holds a letter only at indexes where a section starts and
     * null everywhere else.
     */
    private String[] letterIndexes;
    private TextView overlayView;
    private DismissOverlayTask dismissTask;
    private ListView listView;
    private CityListAdapter searchAdapter;
    private View cityView;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    /**
     * From the "save" extra, default true: whether a chosen city is also stored as the user's
     * city.
     */
    private boolean saveSelection;
    /**
     * From the "force" extra, default false: whether leaving requires a stored city.
     */
    private boolean forceSelect;

    ArrayList<CityEntity> cities;
    ArrayList<CityEntity> hotCities;
    String pageName = "ChooseCityActivity";
    /**
     * Set once search results are shown; makes Back reset the search instead of leaving.
     */
    private boolean searching = false;

    /**
     * Clears the query and shows the full list again with the header's search layout visible; the
     * new adapter also rebuilds the letter index for the full list.
     */
    private void resetSearch() {
        searching = false;
        searchEdit.setText("");
        searchAdapter = new CityListAdapter(cities);
        listView.setAdapter(searchAdapter);
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The code -1000 is refused with a toast and the picker stays open. Otherwise the code is
     * recorded as history, saved as the user's city when saveSelection is set, and returned under
     * "city" with RESULT_OK.
     */
    private void selectCity(CityEntity city) {
        if (-1000 == city.getCode()) {
            showToast("海外还没开通哦，暂时不支持选择此地区");
            return;
        }
        AppPrefs.addHistoryCity(city.getCode() + "");
        if (saveSelection) {
            AppPrefs.saveCity(this, city);
        }
        Intent intent = new Intent();
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads the stored city. With forceSelect set, the picker closes only once a stored city with
     * a non-zero code exists, and otherwise it asks the user to choose. Without forceSelect,
     * RESULT_OK is set only when such a city exists.
     */
    private void doFinish() {
        CityEntity c = AppPrefs.getCityInfo(getApplicationContext());
        if (!forceSelect) {
            if (c != null && c.getCode() != 0) {
                setResult(RESULT_OK);
            }
            finish();
            return;
        }
        if (c == null || c.getCode() == 0) {
            showToast("请选择城市");
        } else {
            finish();
        }
    }

    public void reloadCities() {
        loadCityData();
    }

    /**
     * Filters cities off the UI thread. A city matches when its name contains the query, or when
     * the query does not start with a Chinese character and the city's initial letter from
     * PinyinUtils equals the query's first character. Only that first character counts, so "bj"
     * and "b" match the same cities on the letter path. A blank query or an empty city list yields
     * an empty result.
     */
    class CitySearchTask extends AsyncTask<String, Void, ArrayList<CityEntity>> {

        @Override
        protected ArrayList<CityEntity> doInBackground(String... params) {
            String s = params[0];
            ArrayList<CityEntity> result = new ArrayList<CityEntity>();
            if (s == null || s.trim().length() == 0) {
                return result;
            }
            if (cities == null || cities.size() == 0) {
                return result;
            }
            for (CityEntity city : cities) {
                if (city == null || StringUtils.isBlank(city.getName())) {
                    continue;
                }
                if (city.getName().contains(s)) {
                    result.add(city);
                } else if (!PinyinUtils.startsWithChinese(s) && PinyinUtils.getInitialLetter(city.getName()).equals(s.substring(0, 1))) {
                    result.add(city);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<CityEntity> result) {
            super.onPostExecute(result);
            if (searchEdit.getText().toString().trim().length() == 0) {
                return;
            }
            searchAdapter = new CityListAdapter(result);
            listView.setAdapter(searchAdapter);
            searchLayout.setVisibility(View.GONE);
            searching = true;
        }

    }

    /**
     * Loads the hot cities and the full list sorted by pinyin, wires both header grids to
     * selectCity, and hides the recent label when no saved cities exist. It must run after
     * cityView is inflated and listView is found, because it writes into both.
     */
    public void loadCityData() {
        hotCities = CityDao.getInstance(MyApplication.getInstance().getApplicationContext()).getHotCities();
        cities = CityDao.getInstance(MyApplication.getInstance().getApplicationContext()).getCitiesSortedByPinyin(0);

        MyGridView gridView = cityView.findViewById(R.id.grid_hot_city);
        gridView.setAdapter(new hotAdapter(hotCities, this));
        // 热门城市的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                CityEntity city = hotCities.get(arg2);
                selectCity(city);
            }
        });

        searchAdapter = new CityListAdapter(cities);
        listView.setAdapter(searchAdapter);

        // Final so the click listener can index the same list that the grid adapter shows.
        final ArrayList<CityEntity> savedCities = CityDao.getInstance(getApplicationContext()).getCitiesForSavedIds();
        if (savedCities == null || savedCities.size() == 0) {
            cityView.findViewById(R.id.text_recent).setVisibility(View.GONE);
        } else {
            cityView.findViewById(R.id.text_recent).setVisibility(View.VISIBLE);
            gridView = cityView.findViewById(R.id.grid_recent_visit);
            gridView.setAdapter(new hotAdapter(savedCities, this));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    CityEntity city = savedCities.get(arg2);
                    selectCity(city);

                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        if (searching) {
            resetSearch();
        } else {
            doFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views created afterwards use it.
        setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_city_layout);
        // Inflated separately because it becomes the list header rather than part of the content
        // view; searchLayout lives inside it.
        cityView = getLayoutInflater().inflate(R.layout.city_view, null);
        searchLayout = cityView.findViewById(com.netease.nim.uikit.R.id.container);
        searchEdit = findViewById(R.id.search_edit);
        Intent intent = getIntent();
        saveSelection = intent.getBooleanExtra("save", true);
        intent.getIntExtra("type", 0);

        forceSelect = getIntent().getBooleanExtra("force", false);
        dismissTask = new DismissOverlayTask();
        setPageTitle("切换城市");
        handler = new Handler();
        overlayView = (TextView) getLayoutInflater().inflate(R.layout.city_overlay, null);
        overlayView.setVisibility(View.INVISIBLE);
        // The letter overlay lives in its own application window, not focusable and not touchable,
        // so touches reach the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayView, lp);
        letterIndexMap = new HashMap<String, Integer>();
        letterListView = findViewById(R.id.letter_listview);
        listView = findViewById(R.id.city_list);
        // The header is added before reloadCities sets the adapter. It occupies list position 0,
        // which LetterTouchListener offsets for.
        listView.addHeaderView(cityView);

        reloadCities();
        letterListView
                .setOnTouchingLetterChangedListener(new LetterTouchListener());

        ImageView cancelBtn = findViewById(R.id.reset_search);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text starts a fresh search task on every change; blank text restores
                // the full list directly without a task.
                String text = s.toString().trim();
                if (text.length() > 0) {
                    new CitySearchTask().execute(new String[]{text});
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    searchAdapter = new CityListAdapter(cities);
                    listView.setAdapter(searchAdapter);
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (windowManager != null) {
            windowManager = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:// home键

                doFinish();
                break;

        }
        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        // The overlay is removed only while it is attached, because WindowManager.removeView
        // throws for a view that is not attached.
        if (overlayView.isAttachedToWindow()) {
            windowManager.removeView(overlayView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        if (overlayView.getParent() == null) {
            windowManager.addView(overlayView, overlayView.getLayoutParams());
        }
    }

    /**
     * Scrolls to the section touched on the letter bar and flashes its letter. A letter found in
     * letterIndexMap jumps to its first city; an unknown letter falls back to index 0 and shows
     * the letter in upper case. The +1 skips the header row: for a map entry B→5, setSelection(6)
     * lands on the first B city.
     */
    private class LetterTouchListener implements MyCityLetterListView.LetterChangedListener {

        @Override
        public void onLetterChanged(String s) {
            String key = s;
            int position = 0;
            if (letterIndexMap.get(key) != null) {
                position = letterIndexMap.get(key);
                key = letterIndexes[position];
            } else {
                key = key.toUpperCase();
            }

            listView.setSelection(position + 1);

            overlayView.setText(key);
            overlayView.setVisibility(View.VISIBLE);
            // Removing before reposting means the overlay hides 1500 ms after the last letter
            // change rather than the first, so sliding along the bar keeps it visible.
            handler.removeCallbacks(dismissTask);
            handler.postDelayed(dismissTask, 1500);
        }

    }

    private class DismissOverlayTask implements Runnable {

        @Override
        public void run() {
            overlayView.setVisibility(View.GONE);
        }

    }

    class CityListAdapter extends BaseAdapter {
        ArrayList<CityEntity> cities = new ArrayList<CityEntity>();

        /**
         * A null list keeps the empty default. The loop records each index where the letter
         * differs from the previous one: letters A, A, B give the map {A:0, B:2} and the indexes
         * [A, null, B]. A letter that reappears later overwrites its earlier map entry.
         */
        public CityListAdapter(
                final ArrayList<CityEntity> cityList) {
            super();
            if (cityList != null) {
                cities = cityList;
            }
            letterIndexMap = new HashMap<String, Integer>();
            letterIndexes = new String[cities.size()];
            // 生成索引
            String prevSection = " ";
            for (int i = 0; i < cities.size(); i++) {
                CityEntity city = cities.get(i);
                String currentSection = city.getLetter();
                if (!prevSection.equals(currentSection)) {
                    letterIndexMap.put(currentSection, i);
                    letterIndexes[i] = currentSection;
                }
                prevSection = currentSection;
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int pos) {
            return cities.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            CityViewHolder holder = null;
            // Views are reused through the holder stored in the tag, so the findViewById lookups
            // happen only for new rows.
            if (convertView == null) {
                holder = new CityViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.city_list_item, null);

                holder.nameView = convertView.findViewById(R.id.name);
                holder.letterView = convertView.findViewById(R.id.letter);
                holder.dividerView = convertView.findViewById(R.id.city_item_divider);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            CityEntity city = cities.get(pos);

            String currentSection = city.getLetter();

            // A row shows its letter header only when it starts a section. The "#" section gets
            // the hot-cities label, and the divider is hidden above the first row. INVISIBLE keeps
            // the header's space reserved on rows that do not start a section.
            String prevSection = pos - 1 >= 0 ? cities.get(pos - 1).getLetter() : " ";
            if (!prevSection.equals(currentSection)) {
                holder.letterView.setText(currentSection.equals("#") ? "热门城市" : currentSection);
                holder.letterView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
            } else {
                holder.letterView.setVisibility(View.INVISIBLE);
                holder.dividerView.setVisibility(View.GONE);
            }

            holder.nameView.setText(city.getName().trim());
            // The listener sits on the name view, so only taps on the name select the city. It is
            // recreated on each bind, so a reused row returns the city it currently shows.
            holder.nameView.setOnClickListener(new CityClickListener(city));

            return convertView;
        }

        class CityViewHolder {
            TextView nameView;
            TextView letterView;
            View dividerView;
        }

        class CityClickListener implements View.OnClickListener {
            CityEntity city;

            public CityClickListener(CityEntity cityItem) {
                super();
                city = cityItem;
            }

            @Override
            public void onClick(View v) {
                selectCity(city);
            }
        }

    }
}
