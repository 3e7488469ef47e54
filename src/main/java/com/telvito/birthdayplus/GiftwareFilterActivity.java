/*
 * Runs a gift-browsing screen: it loads a gift catalog and tag section through ApiClient, hosts a
 * SearchStrategyFragment that lists gifts, and offers a target popup (gender, sub-category, tags)
 * and a sort popup. Picks in the target popup stay pending until Confirm marks them confirmed and
 * copies them into the applied fields, and each cancel path calls resetSelections to drop
 * unconfirmed picks. Each applied change ends in reloadGifts, which passes gender value, target
 * key, comma-joined tag ids and sort key to the fragment's refresh. A localId extra binds a stored
 * Birthday to the header and presets the first popup from it.
 */
package com.telvito.birthdayplus;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiClient;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.dao.BirthdayDao;
import com.telvito.birthdayplus.entity.GiftPageData;
import com.telvito.birthdayplus.entity.FilterOption;
import com.telvito.birthdayplus.entity.Birthday;
import com.telvito.birthdayplus.entity.GiftSection;
import com.telvito.birthdayplus.entity.GiftItem;
import com.telvito.birthdayplus.entity.GiftCatalog;
import com.telvito.birthdayplus.entity.GiftSubCategory;
import com.telvito.birthdayplus.fragement.SearchStrategyFragment;
import com.telvito.birthdayplus.utils.AppHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Both popups share the listLayout overlay: showing either makes it visible, their dismiss
 * listeners hide it again, and a tap on it closes whichever popup is open.
 */
public class GiftwareFilterActivity extends BaseFragmentActivity {
    /** 目标选择弹窗 */
    private PopupWindow targetPopup;
    /** 排序弹窗 */
    private PopupWindow sortPopup;
    private FragmentManager fragmentManager;
    private boolean loaded = false;
    /**
     * Set true by showTargetPopup and false only by the popup's dismiss listener; the toggle
     * button, the overlay and handleBack branch on it to choose between closing the popup and
     * opening it or leaving.
     */
    private boolean targetPopupShowing = false;

    // ---- Views ----
    private RelativeLayout titleLayout;
    private LinearLayout homeBackButton;
    private TextView titleText;
    private LinearLayout filterBar;
    private LinearLayout filterTargetButton;
    private TextView filterTargetText;
    private ImageView filterTargetArrow;
    private LinearLayout filterSortButton;
    private TextView filterSortText;
    private ImageView filterSortArrow;
    /**
     * Overlay shown under an open popup; clicking it closes open popups and discards pending
     * target picks.
     */
    private RelativeLayout listLayout;
    private FrameLayout messListContainer;
    /**
     * Added once in initData into fl_mess_list and refreshed by reloadGifts with the applied
     * filters.
     */
    private SearchStrategyFragment searchFragment;
    /**
     * Shown instead of filterBar when a person is bound, and then used as the target popup's
     * anchor.
     */
    private LinearLayout descLayout;
    private TextView descButton;

    /**
     * Tracking source handed to the fragment; after initData it always ends with giftfilter.
     */
    private String sourceTag;
    /**
     * Stays 0 unless the launch Uri supplies a city or the fallback to the current city runs.
     */
    private int cityId;
    /**
     * Row id of the Birthday being shopped for; 0 means no person is bound.
     */
    private long localId;
    private Birthday localPerson;

    // ---- Gift catalog data ----
    private GiftCatalog catalog;
    /**
     * Both catalog and tagSection must be non-null before the target popup may open, since its
     * tabs read them directly.
     */
    private GiftSection tagSection;
    /**
     * Integer form of the confirmed gender's value, sent to refresh; it stays 0 until a gender is
     * confirmed.
     */
    private int selectedGenderValue;
    private String selectedTarget;
    /**
     * Confirmed tag ids joined with commas, e.g. ids 3, 7 and 12 give "3,7,12"; no picked tags
     * give an empty string.
     */
    private String selectedTags;
    /**
     * Pending gender shown highlighted in the popup; appliedGender holds the last confirmed one,
     * which resetSelections restores.
     */
    private FilterOption selectedGender;
    private FilterOption appliedGender;
    /**
     * Last confirmed sub-category, restored into selectedSubCategory when a pending pick is
     * cancelled.
     */
    private GiftSubCategory appliedSubCategory;

    // ---- Tab selections ----
    private GiftSubCategory selectedSubCategory;
    /**
     * Replaced on every buildTagTab and null until the tag tab first builds, so callers check it
     * before use.
     */
    private TabAdapter tagAdapter;
    private LinearLayout tabContainer;
    /**
     * Inflated once and re-added to tabContainer after each removeAllViews, so the same view is
     * kept across popup openings.
     */
    private View tagTabView;
    /**
     * The preset from the bound person happens only on the first build of each tab; later builds
     * keep the user's choice.
     */
    private boolean firstGenderLoad = true;
    private boolean firstSubLoad = true;
    private ArrayList<FilterOption> genderOptions = new ArrayList();
    /**
     * Tags matching the current gender and sub-category; positions in the tag grid index into this
     * list.
     */
    private ArrayList<GiftItem> filteredItems = new ArrayList();
    /**
     * Picked tags; an item is pending while its confirmed flag is false and applied once Confirm
     * sets it true.
     */
    private ArrayList<GiftItem> selectedItems = new ArrayList();
    /**
     * Placeholder visible until a tag tab builds.
     */
    private ImageView emptyView;

    // ---- Sort ----
    private boolean sortPopupShowing = false;
    /**
     * Null until a sort row is picked; afterwards one of the keys SortAdapter puts in sortKeys.
     */
    private String selectedSortKey;
    /**
     * Row order of the sort list; sortLabels maps each key to its display text.
     */
    private ArrayList<String> sortKeys = new ArrayList();
    private HashMap<String, String> sortLabels = new HashMap();
    private SortAdapter sortAdapter;
    private final String defaultSource = "giftfilter";

    /**
     * bindViews must run first because initData and bindListeners use the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_filter);
        bindViews();
        initData();
        bindListeners();
    }

    public void bindViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        homeBackButton = (LinearLayout) findViewById(R.id.homeBack);
        titleText = (TextView) findViewById(R.id.titleTv);
        filterBar = (LinearLayout) findViewById(R.id.ll_filter);
        filterTargetButton = (LinearLayout) findViewById(R.id.ll_filter_target);
        filterTargetText = (TextView) findViewById(R.id.tv_filter_target);
        filterTargetArrow = (ImageView) findViewById(R.id.iv_filter_target);
        filterSortButton = (LinearLayout) findViewById(R.id.ll_filter_sort);
        filterSortText = (TextView) findViewById(R.id.tv_filter_sort);
        filterSortArrow = (ImageView) findViewById(R.id.iv_filter_sort);
        listLayout = (RelativeLayout) findViewById(R.id.rl_list);
        messListContainer = (FrameLayout) findViewById(R.id.fl_mess_list);
        descLayout = (LinearLayout) findViewById(R.id.ll_desc);
        descButton = (TextView) findViewById(R.id.bt_desc);
    }

    /**
     * Starts the page-data request, binds the person header, derives cityId and sourceTag from the
     * launch intent, then adds the SearchStrategyFragment, which is created last because
     * newInstance receives those two values.
     */
    public void initData() {
        titleText.setText("送礼物");

        // Progress is shown in onPreExecute and dismissed in both result paths.
        ApiClient.getGiftPageData(new ApiCallback<GiftPageData>() {
            @Override
            public void onPreExecute() {
                GiftwareFilterActivity.this.showProgress("正在加载...");
            }

            @Override
            public void onComplete(int statusCode, GiftPageData data) {
                // The result is ignored once the activity is finishing; otherwise the target popup
                // opens by itself as soon as both catalog and tagSection arrive.
                if (!isFinishing()) {
                    GiftwareFilterActivity.this.dismissProgress();
                    catalog = data.getCatalog();
                    tagSection = data.getTagSection();
                    if (catalog != null && tagSection != null) {
                        showTargetPopup();
                    }
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // Only hides the progress; catalog stays null, so the target popup will not open.
                GiftwareFilterActivity.this.dismissProgress();
            }
        });

        // A localId of 0, including a missing extra, means no person is bound.
        localId = getIntent().getLongExtra("localId", 0L);
        if (localId != 0L) {
            bindPersonHeader();
        }

        Uri uri = getIntent().getData();
        if (uri != null) {
            String intent = uri.getQueryParameter("intent");
            sourceTag = uri.getQueryParameter("r");
            // The intent parameter is URL-decoded and parsed as JSON to read cityId; a failure
            // lands in the catch and leaves cityId at 0.
            try {
                intent = URLDecoder.decode(intent, "utf-8");
                JSONObject json = new JSONObject(intent);
                cityId = json.optInt("cityId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A zero cityId, including after a failed parse, falls back to the current city's id;
            // without a Uri cityId stays 0.
            if (cityId == 0) {
                cityId = com.telvito.birthdayplus.utils.AppHelper.getCurrentCity(getApplicationContext()).getId();
            }
        }

        // The Uri's r parameter wins, else the src extra, else plain giftfilter; a found value
        // gets ...giftfilter appended, so src home yields home...giftfilter.
        if (StringUtils.isEmpty(sourceTag)) {
            sourceTag = getIntent().getStringExtra("src");
            if (StringUtils.isEmpty(sourceTag)) {
                sourceTag = "giftfilter";
            } else {
                sourceTag = sourceTag + "...giftfilter";
            }
        } else {
            sourceTag = sourceTag + "...giftfilter";
        }

        fragmentManager = getSupportFragmentManager();
        searchFragment = SearchStrategyFragment.newInstance(sourceTag, "", "", cityId, "");
        FragmentTransaction txn = fragmentManager.beginTransaction();
        txn.add(R.id.fl_mess_list, searchFragment);
        txn.commit();
    }

    public void bindListeners() {
        homeBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                handleBack();
            }
        });

        // Acts as a toggle: when the target popup is open it cancels (drops pending picks, logs
        // FALSE, closes); otherwise it closes any sort popup, resets the sort header's look, and
        // opens the target popup only once the catalog data has loaded.
        filterTargetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (targetPopupShowing) {
                    resetSelections();
                    trackEvent("FALSE");
                    targetPopup.dismiss();
                    filterTargetArrow.setImageResource(R.drawable.select_down);
                    // -65536 is the same text color highlightTab uses, and -16777216 below is the
                    // one clearTab uses.
                    filterTargetText.setTextColor(-65536);
                } else {
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                        filterSortArrow.setImageResource(R.drawable.normal_down);
                        filterSortText.setTextColor(-16777216);
                    }
                    if (catalog == null || tagSection == null) {
                        return;
                    }
                    showTargetPopup();
                }
            }
        });

        // Mirrors the target toggle; opening the sort popup first closes the target popup, logging
        // FALSE only when it was actually showing.
        filterSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (sortPopupShowing) {
                    sortPopup.dismiss();
                    filterSortArrow.setImageResource(R.drawable.select_down);
                    filterSortText.setTextColor(-65536);
                } else {
                    if (targetPopup != null) {
                        if (targetPopupShowing) {
                            trackEvent("FALSE");
                        }
                        targetPopup.dismiss();
                        filterTargetArrow.setImageResource(R.drawable.normal_down);
                        filterTargetText.setTextColor(-16777216);
                    }
                    showSortPopup();
                }
            }
        });

        // A tap on the overlay closes whichever popup is open and always runs resetSelections,
        // even when only the sort popup was open.
        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (targetPopupShowing && targetPopup != null) {
                    trackEvent("FALSE");
                    targetPopup.dismiss();
                    filterTargetArrow.setImageResource(R.drawable.select_down);
                }
                if (sortPopupShowing && sortPopup != null) {
                    sortPopup.dismiss();
                    filterSortArrow.setImageResource(R.drawable.select_down);
                }
                resetSelections();
            }
        });

        // Opens the target popup from the person header, with the same loaded-data check as the
        // filter button.
        descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (catalog == null || tagSection == null) {
                    return;
                }
                showTargetPopup();
            }
        });
    }

    /**
     * Looks up the Birthday by localId and, if found, swaps the plain title for avatar, name and
     * countdown line, then hides filterBar in favour of descLayout; a null lookup leaves the
     * default layout.
     */
    public void bindPersonHeader() {
        localPerson = BirthdayDao.getInstance().getBirthday(localId);
        if (localPerson != null) {
            titleText.setVisibility(View.GONE);
            titleLayout.setBackgroundResource(R.drawable.shape_filter_bg);
            findViewById(R.id.ll_title_userinfo).setVisibility(View.VISIBLE);
            CircleImageView avatar = (CircleImageView) findViewById(R.id.iv_avatar);
            TextView name = (TextView) findViewById(R.id.tv_name);
            TextView birthday = (TextView) findViewById(R.id.tv_birth);

            Glide.with(this).load(localPerson.getAvatar()).placeholder(R.drawable.default_avator).dontAnimate().into(avatar);

            // Countdown prefix: 0 gives 今天, 1 gives 明天, 2 gives 后天, more than 2 gives the count
            // plus 天后; a negative value adds no prefix.
            int daysLeft = localPerson.getDaysLeft();
            StringBuilder sb = new StringBuilder();
            if (daysLeft == 0) {
                sb.append("今天");
            } else if (daysLeft == 1) {
                sb.append("明天");
            } else if (daysLeft == 2) {
                sb.append("后天");
            } else if (daysLeft > 2) {
                sb.append(daysLeft + "天后");
            }

            // For an anniversary launch relatedId names the linked person; e.g. 5 days left,
            // linked person A and name Wedding give 5天后是您与A的Wedding纪念日, the suffix being appended
            // only when missing. A non-numeric relatedId or absent linked person leaves the line
            // unset.
            if ("anniversary".equals(getIntent().getStringExtra("src"))) {
                name.setVisibility(View.GONE);
                try {
                    long linkedId = Long.valueOf(localPerson.getRelatedId());
                    Birthday linkedPerson = BirthdayDao.getInstance().getBirthday(linkedId);
                    if (linkedPerson != null) {
                        String anniversaryName = localPerson.getName();
                        if (!anniversaryName.contains("纪念日")) {
                            anniversaryName = anniversaryName + "纪念日";
                        }
                        sb.append("是您与" + linkedPerson.getName() + "的" + anniversaryName);
                        birthday.setText(sb.toString());
                    }
                } catch (NumberFormatException e) {
                }
            } else {
                // Birthday case: e.g. 3 days left and upcoming age 30 give 3天后30岁生日.
                name.setText(localPerson.getName());
                sb.append(localPerson.getUpcomingAge() + "岁生日");
                birthday.setText(sb.toString());
            }

            filterBar.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through handleBack, so it closes an open popup before leaving the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes one layer per press: an open target popup first (cancelling its pending picks), then
     * an open sort popup, and only when neither is showing does it drop pending picks and finish.
     */
    public void handleBack() {
        if (targetPopupShowing) {
            resetSelections();
            trackEvent("FALSE");
            targetPopup.dismiss();
        } else if (sortPopupShowing) {
            sortPopup.dismiss();
        } else {
            resetSelections();
            finish();
            trackEvent("back");
        }
    }

    /**
     * Shows the target popup, rebuilds its tabs from current state and wires Confirm; callers must
     * ensure catalog and tagSection are loaded, since buildSubCategoryTab and TabAdapter read
     * catalog directly.
     */
    public void showTargetPopup() {
        View popupView = View.inflate(this, R.layout.pop_filter_target, null);
        // The PopupWindow, tabContainer and emptyView come from the first inflated view and are
        // reused on later calls; -1 and -2 are the LayoutParams match-parent width and
        // wrap-content height.
        if (targetPopup == null) {
            targetPopup = new PopupWindow(popupView, -1, -2);
            tabContainer = (LinearLayout) popupView.findViewById(R.id.ll_group_tabs);
            emptyView = (ImageView) popupView.findViewById(R.id.iv_empty);
            emptyView.setVisibility(View.VISIBLE);
        }

        targetPopup.setAnimationStyle(R.style.pop_anim_filter);
        // The anchor follows whichever bar is visible, since descLayout replaces filterBar when a
        // person is bound.
        if (localId == 0L || localPerson == null) {
            VdsAgent.showAsDropDown(targetPopup, filterBar);
        } else {
            VdsAgent.showAsDropDown(targetPopup, descLayout);
        }

        targetPopupShowing = true;
        trackEvent("filter");
        filterTargetArrow.setImageResource(R.drawable.select_up);
        filterTargetText.setTextColor(-65536);

        // Tabs are rebuilt in the order gender, sub-category, tags; buildTagTab adds the third
        // only once both a gender and a sub-category are picked.
        tabContainer.removeAllViews();
        tabContainer.addView(buildGenderTab());
        tabContainer.addView(buildSubCategoryTab());
        buildTagTab();

        Button confirmBtn = (Button) popupView.findViewById(R.id.confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                trackEvent("enter");

                // Confirm turns pending picks into applied ones: the confirmed flag keeps
                // resetSelections from reverting them, and the applied fields capture what
                // reloadGifts sends.
                if (selectedGender != null) {
                    selectedGender.setConfirmed(true);
                    appliedGender = selectedGender;
                    // Gender values are the numeric strings set in buildGenderTab, 1 or 0, so
                    // parseInt yields the int sent to refresh.
                    selectedGenderValue = Integer.parseInt(selectedGender.getValue());
                }

                if (selectedSubCategory != null) {
                    selectedSubCategory.setConfirmed(true);
                    appliedSubCategory = selectedSubCategory;
                    selectedTarget = selectedSubCategory.getTarget().getKey();
                }

                // Joins the tag ids with commas and no trailing comma, as in the selectedTags
                // example.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < selectedItems.size(); i++) {
                    selectedItems.get(i).setConfirmed(true);
                    sb.append(String.valueOf(selectedItems.get(i).getId()));
                    if (i < selectedItems.size() - 1) {
                        sb.append(",");
                    }
                }
                selectedTags = sb.toString();

                reloadGifts();
                targetPopup.dismiss();
                filterTargetArrow.setImageResource(R.drawable.select_down);
            }
        });

        // The dismiss listener is the single place that clears targetPopupShowing, so every close
        // path, back and overlay taps included, updates the flag.
        targetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                targetPopupShowing = false;
                listLayout.setVisibility(View.GONE);
                descButton.setVisibility(View.VISIBLE);
            }
        });

        // While the popup is up the desc button is hidden and the overlay shown; the dismiss
        // listener reverses both.
        descButton.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the sort list below filterBar with a fresh SortAdapter each time; picking a row stores
     * its key, updates the header label and reloads.
     */
    public void showSortPopup() {
        View popupView = View.inflate(this, R.layout.pop_filter_sort, null);
        if (sortPopup == null) {
            sortPopup = new PopupWindow(popupView, -1, -2);
        }

        sortPopup.setAnimationStyle(R.style.pop_anim_filter);
        VdsAgent.showAsDropDown(sortPopup, filterBar);

        sortPopupShowing = true;
        trackEvent("sorting");
        filterSortArrow.setImageResource(R.drawable.select_up);
        filterSortText.setTextColor(-65536);

        ListView sortList = (ListView) popupView.findViewById(R.id.lv_list_sort);
        sortAdapter = new SortAdapter();
        sortList.setAdapter(sortAdapter);
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions index sortKeys, which the SortAdapter constructor just refilled in its
                // fixed order.
                selectedSortKey = sortKeys.get(position);
                sortAdapter.notifyDataSetChanged();
                sortPopup.dismiss();

                if (!TextUtils.isEmpty(selectedSortKey)) {
                    filterSortText.setText((CharSequence) sortLabels.get(selectedSortKey));
                    filterSortText.setTextColor(-65536);
                    filterSortArrow.setImageResource(R.drawable.select_down);
                }

                reloadGifts();
            }
        });

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the flag on every close path, as the target popup's listener does for its
                // own flag.
                sortPopupShowing = false;
                listLayout.setVisibility(View.GONE);
            }
        });

        listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes only once some gender, sub-category or sort key has been chosen; the check reads
     * the selected fields, while the gender, target and tag values passed are the applied ones
     * captured on Confirm, alongside the current sort key.
     */
    public void reloadGifts() {
        if (searchFragment != null && (selectedGender != null || selectedSubCategory != null || selectedSortKey != null)) {
            searchFragment.refresh(sourceTag, "", "", selectedSortKey, 0, selectedGenderValue, selectedTarget, selectedTags);
        }
    }

    /**
     * Reverts pending picks: an unconfirmed gender or sub-category falls back to the last applied
     * one, which is null if nothing was ever confirmed, and unconfirmed tags leave selectedItems.
     * The loop runs backwards so a removal never shifts an item not yet visited. checkMode is
     * turned back on so the next tag redraw resets row tags.
     */
    public void resetSelections() {
        if (selectedGender != null && !selectedGender.isConfirmed()) {
            selectedGender = appliedGender;
        }
        if (selectedSubCategory != null && !selectedSubCategory.isConfirmed()) {
            selectedSubCategory = appliedSubCategory;
        }
        if (selectedItems != null && selectedItems.size() > 0) {
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                GiftItem item = (GiftItem) selectedItems.get(i);
                if (!item.isConfirmed()) {
                    selectedItems.remove(item);
                }
            }
        }
        if (tagAdapter != null) {
            tagAdapter.setCheckMode(true);
        }
    }

    /** 性别选择 tab */
    public View buildGenderTab() {
        // Builds the gender grid from two fixed options with values 1 and 0; a click replaces the
        // pending gender, clears every picked tag and rebuilds the tag tab, because matching tags
        // depend on gender.
        View tabView = View.inflate(this, R.layout.group_filter_tab, null);
        TextView title = (TextView) tabView.findViewById(R.id.tv_group_name);
        MyGridView grid = (MyGridView) tabView.findViewById(R.id.gv_tabs);
        // A transparent selector leaves highlightTab and clearTab as the only marks on a cell.
        grid.setSelector(new ColorDrawable(0));
        title.setText("性别");
        genderOptions.clear();
        genderOptions.add(new FilterOption("男", 1));
        genderOptions.add(new FilterOption("女", 0));
        final TabAdapter adapter = new TabAdapter(0);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                selectedGender = genderOptions.get(position);
                adapter.notifyDataSetChanged();
                selectedItems.clear();
                if (tagAdapter != null) {
                    tagAdapter.setCheckMode(true);
                }
                buildTagTab();
            }
        });

        // On the first build with a bound person, getGender 1 selects index 0 (value 1) and any
        // other value selects index 1 (value 0).
        if (firstGenderLoad && localId != 0L && localPerson != null) {
            selectedGender = genderOptions.get(localPerson.getGender() == 1 ? 0 : 1);
            adapter.notifyDataSetChanged();
        }
        firstGenderLoad = false;
        return tabView;
    }

    /** 分类选择 tab */
    public View buildSubCategoryTab() {
        // Builds the sub-category grid from catalog; a click marks the choice unconfirmed so
        // resetSelections can revert it, clears picked tags and rebuilds the tag tab.
        View tabView = View.inflate(this, R.layout.group_filter_tab, null);
        TextView title = (TextView) tabView.findViewById(R.id.tv_group_name);
        MyGridView grid = (MyGridView) tabView.findViewById(R.id.gv_tabs);
        grid.setSelector(new ColorDrawable(0));
        title.setText(catalog.getTitle());
        final TabAdapter adapter = new TabAdapter(1);
        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                selectedSubCategory = (GiftSubCategory) catalog.getSubCategories().get(position);
                selectedSubCategory.setConfirmed(false);
                adapter.notifyDataSetChanged();
                selectedItems.clear();
                if (tagAdapter != null) {
                    tagAdapter.setCheckMode(true);
                }
                buildTagTab();
            }
        });

        // On the first build with a bound person, the first sub-category whose target matches the
        // person's age is chosen; if none match, the selection is left unchanged.
        if (firstSubLoad && localId != 0L && localPerson != null) {
            int targetId = localPerson.getAge();
            for (GiftSubCategory sub : catalog.getSubCategories()) {
                if (sub.getTarget().matches(targetId)) {
                    selectedSubCategory = sub;
                    break;
                }
            }
            if (selectedSubCategory != null) {
                selectedSubCategory.setConfirmed(false);
                adapter.notifyDataSetChanged();
            }
        }
        firstSubLoad = false;
        return tabView;
    }

    /** 标签选择 tab */
    public void buildTagTab() {
        // Does nothing until tagSection, a gender and a sub-category are all set; then it
        // recomputes filteredItems, rebinds the single tagTabView with a new adapter in check mode
        // and attaches the view if absent.
        if (tagSection != null && selectedGender != null && selectedSubCategory != null) {
            filteredItems = collectMatchingItems();

            if (tagTabView == null) {
                tagTabView = View.inflate(this, R.layout.group_filter_tab, null);
            }

            TextView title = (TextView) tagTabView.findViewById(R.id.tv_group_name);
            MyGridView grid = (MyGridView) tagTabView.findViewById(R.id.gv_tabs);
            grid.setSelector(new ColorDrawable(0));
            title.setText(tagSection.getTitle());
            tagAdapter = new TabAdapter(2);
            tagAdapter.setCheckMode(true);
            grid.setAdapter(tagAdapter);

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Turning checkMode off stops getView from resetting row tags, so the tag
                    // toggled below survives the redraw.
                    tagAdapter.setCheckMode(false);
                    if (view.getTag() != null) {
                        // Toggles membership in selectedItems and marks the item unconfirmed, so a
                        // cancel drops it unless Confirm runs first.
                        GiftItem item = (GiftItem) filteredItems.get(position);
                        boolean wasSelected = selectedItems.contains(item);
                        if (wasSelected) {
                            selectedItems.remove(item);
                        } else {
                            selectedItems.add(item);
                        }
                        view.setTag(Boolean.valueOf(!wasSelected));
                        ((GiftItem) filteredItems.get(position)).setConfirmed(false);
                    }
                    tagAdapter.notifyDataSetChanged();
                }
            });

            emptyView.setVisibility(View.GONE);
            tagAdapter.notifyDataSetChanged();
            // The child-count check keeps tagTabView from being added twice; gender and
            // sub-category come first, so the tag tab is the third child.
            if (tabContainer.getChildCount() < 3) {
                tabContainer.addView(tagTabView);
            }
        }
    }

    /** 从 tagSection 中筛选匹配当前性别和分类的标签 */
    public ArrayList<GiftItem> collectMatchingItems() {
        // Keeps a tag when its gender is 2 or equals the selected gender's value and its target
        // ids contain the selected sub-category's target id; e.g. with value 0 chosen, gender 2
        // and 0 tags pass and gender 1 tags are dropped. Callers must have both selections set.
        ArrayList<GiftItem> result = new ArrayList();
        for (GiftItem item : tagSection.getItems()) {
            if ((item.getGender() == 2 || item.getGender() == Integer.parseInt(selectedGender.getValue())) && item.getTargetIds().contains(selectedSubCategory.getTarget().getId())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Reports the pickgift event to MobclickAgent with the flag as its value: filter and sorting
     * when popups open, enter on Confirm, FALSE when the target popup is cancelled, back on
     * leaving.
     */
    public void trackEvent(String flag) {
        MobclickAgent.onEvent(this, "pickgift", flag);
    }

    /**
     * One adapter class serves all three grids, switching on tabType for count and rendering;
     * getItem returns null, so click handlers read the backing lists by position.
     */
    class TabAdapter extends BaseAdapter {
        /** 0=性别, 1=分类, 2=标签 */
        private int tabType;
        private boolean checkMode;

        public TabAdapter(int type) {
            tabType = type;
        }

        @Override
        public int getCount() {
            switch (tabType) {
                case 0: return genderOptions.size();
                // Reads catalog directly, so the sub-category grid must only be built after the
                // catalog has loaded.
                case 1: return catalog.getSubCategories().size();
                case 2: return filteredItems.size();
                default: return 0;
            }
        }

        @Override
        public Object getItem(int position) { return null; }
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(GiftwareFilterActivity.this, R.layout.item_filter_tab, null);
            }
            TextView tabText = (TextView) convertView.findViewById(R.id.tv_tab);
            LinearLayout tabLayout = (LinearLayout) convertView.findViewById(R.id.ll_tab);

            switch (tabType) {
                case 0:
                    tabText.setText(genderOptions.get(position).getName());
                    if (selectedGender != null && selectedGender.getValue().equals(genderOptions.get(position).getValue())) {
                        highlightTab(tabText);
                    } else {
                        clearTab(tabText);
                    }
                    break;
                case 1:
                    tabText.setText(((GiftSubCategory) catalog.getSubCategories().get(position)).getName());
                    // Sub-categories match by target id, so a different instance with the same
                    // target still highlights.
                    if (selectedSubCategory != null && selectedSubCategory.getTarget().getId() == ((GiftSubCategory) catalog.getSubCategories().get(position)).getTarget().getId()) {
                        highlightTab(tabText);
                    } else {
                        clearTab(tabText);
                    }
                    break;
                case 2:
                    tabText.setText(((GiftItem) filteredItems.get(position)).getName());
                    // In check mode each row's ll_tab tag is reset to false; the tag grid's click
                    // handler only toggles rows whose view carries a tag.
                    if (checkMode) {
                        tabLayout.setTag(Boolean.valueOf(false));
                    }
                    // Highlight follows membership in selectedItems, so pending and confirmed tags
                    // look alike.
                    if (selectedItems.contains(filteredItems.get(position))) {
                        highlightTab(tabText);
                    } else {
                        clearTab(tabText);
                    }
                    break;
            }
            return convertView;
        }

        public void highlightTab(TextView tv) {
            tv.setTextColor(-65536);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tab_selecter));
        }

        public void clearTab(TextView tv) {
            tv.setTextColor(-16777216);
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_tab_normal));
        }

        public void setCheckMode(boolean check) {
            checkMode = check;
        }
    }

    /**
     * The constructor refills sortKeys in a fixed order and re-puts the labels, so building a new
     * adapter per opening never duplicates rows.
     */
    class SortAdapter extends BaseAdapter {
        public SortAdapter() {
            sortKeys.clear();
            sortKeys.add("together");
            sortLabels.put("together", "综合");
            sortKeys.add("favoCnt");
            sortLabels.put("favoCnt", "收藏量");
            sortKeys.add("newest");
            sortLabels.put("newest", "最新");
        }

        @Override
        public int getCount() { return sortKeys.size(); }
        @Override
        public Object getItem(int position) { return null; }
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(GiftwareFilterActivity.this, R.layout.item_list_sort, null);
            }
            TextView label = (TextView) convertView.findViewById(R.id.tv_sort_name);
            ImageView check = (ImageView) convertView.findViewById(R.id.iv_sort_select);
            label.setText((CharSequence) sortLabels.get(sortKeys.get(position)));

            // Calling equals on the key copes with a null selectedSortKey, leaving every row
            // unchecked before the first pick.
            if (sortKeys.get(position).equals(selectedSortKey)) {
                highlightSelected(label, check);
            } else {
                clearSelected(label, check);
            }
            return convertView;
        }

        public void highlightSelected(TextView label, ImageView check) {
            label.setTextColor(-65536);
            check.setVisibility(View.VISIBLE);
        }

        public void clearSelected(TextView label, ImageView check) {
            label.setTextColor(-16777216);
            check.setVisibility(View.GONE);
        }
    }
}
