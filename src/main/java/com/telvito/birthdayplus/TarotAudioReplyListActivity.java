/*
 * Shows three list tabs of tarot answers in a pager and lets the user send a race request.
 * initView creates one CommonListFragment per tab type and attaches the pager to the tab layout.
 * It then gives every tab a custom view holding its title and a dot, which the public updateTab
 * can show or hide. Results for request codes 1 and 2 refresh the list whose tab type matches.
 * TabPagerAdapter reads the activity's fragment list and tab layout directly, so both must exist
 * before the adapter is used.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.fragement.CommonListFragment;
import com.telvito.birthdayplus.utils.AppConfig;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.List;

public class TarotAudioReplyListActivity extends BaseMainActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;


    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_race)
    TextView tv_race;

    /**
     * The order of additions fixes the tab order, and it must match loadTitles, because titles and
     * fragments are both read by position.
     */
    private List<CommonListFragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;

    /**
     * Must run after setupWithViewPager, which creates one tab per adapter page; each tab gets its
     * custom view here, and the indicator is then inset 15dp on both sides.
     */
    private void setupTabs() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            pagerAdapter.setupTabView(i);
        }
        int margin = AppConfig.dip2px(this, 15);
        AppConfig.setTabIndicatorMargin(tabLayout, margin, margin);
    }

    private void initView() {
        CommonListFragment todoFrag = new CommonListFragment();
        todoFrag.setTabType("待解");
        CommonListFragment questionFrag = new CommonListFragment();
        questionFrag.setTabType("向我提问");
        CommonListFragment mineFrag = new CommonListFragment();
        mineFrag.setTabType("我的解答");
        fragments.add(todoFrag);
        fragments.add(questionFrag);
        fragments.add(mineFrag);
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept alive.
        viewPager.setOffscreenPageLimit(0);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter supplies no page titles, so the tabs created here get their text only from
        // the custom views set in setupTabs.
        tabLayout.setupWithViewPager(viewPager);

        setupTabs();
        tv_race.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast with the response's msg appears only when its status value equals the
                // Integer 0; other statuses and exceptions produce no feedback.
                BirthdayApi.postRace(new ApiCallback<BaseResp>() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onComplete(int status, BaseResp resp) {
                        if (resp.get("status").equals(0)) {
                            ToastUtils.showShort(resp.get("msg"));
                        }
                    }

                    @Override
                    public void onException(BirthdayPlusException exception) {

                    }
                });
            }
        });
        findViewById(com.netease.nim.uikit.R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Works only after setupTabs has given the tab its custom view; index must be 0, 1 or 2.
     */
    public void updateTab(int index, boolean show) {
        pagerAdapter.updateTabView(index, show);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Lists are matched by their tab type string, not by index: request 1 refreshes the first
        // title's list and request 2 the second's, and non-OK results change nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getTabType().equals("待解")) {
                    fragments.get(i).onRefresh();
                }
            }

        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i).getTabType().equals("向我提问")) {
                    fragments.get(i).onRefresh();
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot_audio_reply_list);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Serves fragments from the activity's list by position and builds custom tab views from its
     * own title list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            loadTitles();
        }

        /**
         * Field initializers run before the constructor body, so the list already exists when the
         * constructor calls loadTitles.
         */
        private ArrayList<String> titles = new ArrayList();

        public void setupTabView(int position) {
            View convertView = LayoutInflater.from(TarotAudioReplyListActivity.this).inflate(R.layout.item_tabview_live_broadcast, null);
            tabLayout.getTabAt(position).setCustomView(convertView);
            TextView tvSubTitle;
            TextView circle;
            tvSubTitle = (TextView) convertView.findViewById(R.id.tv_title);
            circle = (TextView) convertView.findViewById(R.id.circle);
            tvSubTitle.setText(titles.get(position));
            // The dot on the second tab starts out visible; updateTabView can later show or hide
            // it on any tab.
            if (position == 1) {
                circle.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Expects the custom view that setupTabView installed; the title is set again and the dot
         * follows isFrame.
         */
        public void updateTabView(int position, boolean isFrame) {
            View tabView = tabLayout.getTabAt(position).getCustomView();
            TextView tvSubTitle = (TextView) tabView.findViewById(R.id.tv_title);
            TextView circle = (TextView) tabView.findViewById(R.id.circle);
            tvSubTitle.setText(titles.get(position));
            if (isFrame) {
                circle.setVisibility(View.VISIBLE);
            } else {
                circle.setVisibility(View.GONE);
            }
        }

        public void loadTitles() {
            titles.clear();
            titles.add("待解");
            titles.add("向我提问");
            titles.add("我的解答");
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

    }
}
