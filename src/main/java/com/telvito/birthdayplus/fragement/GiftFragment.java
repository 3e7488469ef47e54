/*
 * Shows a two-tab gift screen whose tabs are child fragments stacked in one container: a strategy
 * list and a category web page. onActivityCreated creates and adds both, passing the "r" argument
 * on as their channel. switchTab then shows one child, hides the other, restyles the two header
 * buttons and asks the visible child to load. The strategy tab is the default, and the last choice
 * is restored whenever the host selects this tab again.
 */
package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SearchActivity;

public class GiftFragment extends BaseHomeFragment {
    View rootView;
    GiftCategoryFragment categoryFragment;
    GiftStrategyFragment strategyFragment;

    @BindView(R.id.strategyButton)
    TextView strategyButton;
    @BindView(R.id.categoryButton)
    TextView categoryButton;

    /**
     * Remembered tab choice; it starts true, so the first onTabSelected shows the strategy tab.
     */
    private boolean showingStrategy = true;
    private String from;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.gift_layout, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Requires that onActivityCreated has created both children and that binding has set the
     * buttons. For example, switchTab(false) shows categoryFragment, sets its button to size 16
     * and dark, sets the other to 14 and dark_light, then calls loadIfNeeded. Both children's load
     * methods return early once their content has loaded, so switching back and forth does not
     * fetch again.
     */
    private void switchTab(boolean selectStrategy) {
        showingStrategy = selectStrategy;
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(selectStrategy ? strategyFragment : categoryFragment);
        transaction.hide(selectStrategy ? categoryFragment : strategyFragment);
        transaction.commitAllowingStateLoss();
        strategyButton.setTextSize(selectStrategy ? 16 : 14);
        categoryButton.setTextSize(selectStrategy ? 14 : 16);
        strategyButton.setTextColor(getResources().getColor(selectStrategy ? R.color.dark : R.color.dark_light));
        categoryButton.setTextColor(getResources().getColor(!selectStrategy ? R.color.dark : R.color.dark_light));
        if (selectStrategy)
            strategyFragment.loadData();
        else
            categoryFragment.loadIfNeeded();
    }

    @OnClick(R.id.strategyButton)
    public void showStrategy() {
        switchTab(true);
    }

    @OnClick(R.id.categoryButton)
    public void showCategory() {
        switchTab(false);
    }

    @OnClick(R.id.iv_search)
    public void enterSearch() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("r", from);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Falls back to "newGift" only when the key is absent. With no arguments at all, from
        // stays null and null is passed to both children and to search.
        if (bundle != null)
            from = bundle.getString("r", "newGift");
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        categoryFragment = GiftCategoryFragment.newInstance(from);
        strategyFragment = GiftStrategyFragment.newInstance(from);
        transaction.add(R.id.container, categoryFragment);
        transaction.add(R.id.container, strategyFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
        switchTab(showingStrategy);
    }
}
