/*
 * Shows a paged, vertical list of home-tab components for one BirthdayInfo passed in through the
 * fragment arguments. onActivityCreated reads that object, requests the current page of 10, and
 * binds an adapter to the shared items list. Each reply turns every returned item into a spacer
 * component followed by a strategy component and appends them. Reaching the end of the list calls
 * onLoadMore, which asks for the next page when the footer allows it; the footer shows loading,
 * end or error state throughout.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.telvito.birthdayplus.R;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.adapter.HomeComponentAdapter;
import com.telvito.birthdayplus.entity.BirthdayInfo;
import com.telvito.birthdayplus.homeComponents.HomeComponent;
import com.telvito.birthdayplus.homeComponents.HomeHeaderComponent;
import com.telvito.birthdayplus.homeComponents.HomeStrategyComponent;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class NewHomeTabFragment extends BaseHomeFragment implements OnLoadMoreListener {
    private IRecyclerView recyclerView;
    private FavouriteLoadFooterView footerView;
    private HomeComponentAdapter adapter;
    /**
     * Zero-based page index for the next request; it advances after every successful reply, even
     * an empty one, and nothing here resets it.
     */
    private int pageNo;
    private final int pageSize = 10;
    /**
     * Backing list shared with the adapter; replies append to it and never replace it, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<HomeComponent> items = new ArrayList<>();
    private BirthdayInfo birthdayData;

    /**
     * The object travels as a Serializable under "data", the key onActivityCreated reads back.
     */
    public static NewHomeTabFragment newInstance(BirthdayInfo birthdayInfo) {
        NewHomeTabFragment fragment = new NewHomeTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", birthdayInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newhometab_layout, null);
        recyclerView = (IRecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The cast requires the list's load-more footer to be a FavouriteLoadFooterView; its
        // status is both what the user sees and what onLoadMore checks through canLoadMore.
        footerView = (FavouriteLoadFooterView) recyclerView.getLoadMoreFooterView();
        recyclerView.setOnLoadMoreListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle params = getArguments();
        if (params != null) {
            birthdayData = (BirthdayInfo) params.getSerializable("data");
        }
        // With no arguments or no "data" entry, birthdayData stays null, loadItems sends nothing
        // and the list stays empty.
        loadItems(birthdayData);

        adapter = new HomeComponentAdapter(items, getActivity());
        recyclerView.setIAdapter(adapter);
    }

    /**
     * Requests page pageNo with the tab parameter of the given info; a null argument sends
     * nothing, so the footer keeps its current status.
     */
    public void loadItems(BirthdayInfo birthdayInfo) {
        if (birthdayInfo != null) {
            MatchApi.getHomeTabItems(birthdayInfo, pageNo, pageSize, birthdayInfo.getTabParam(), new ApiCallback<ApiResponse>() {

                @Override
                public void onPreExecute() {
                }

                @Override
                public void onComplete(int statusCode, ApiResponse content) {
                    // Replies that arrive after the fragment has left its activity are dropped,
                    // since the components are built with the activity as context.
                    if (NewHomeTabFragment.this.getActivity() != null) {
                        try {
                            JSONObject jsonObject = content.getJson();
                            ArrayList<HomeComponent> datas = new ArrayList<>();
                            JSONArray array = jsonObject.optJSONArray("items");
                            if (array != null) {
                                // Each item is preceded by a spacer component
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject spaceJSON = createSpaceJson();
                                    HomeHeaderComponent headerComponent = new HomeHeaderComponent(spaceJSON, getActivity());
                                    datas.add(headerComponent);

                                    JSONObject strategyJSON = createStrategyJson();

                                    // Each raw item is nested as data.item inside the strategy
                                    // descriptor; three items therefore yield six components,
                                    // alternating spacer and strategy.
                                    JSONObject dataJson = new JSONObject();
                                    dataJson.put("item", array.optJSONObject(i));

                                    strategyJSON.put("data", dataJson);
                                    HomeStrategyComponent strategyComponent = new HomeStrategyComponent(strategyJSON, getActivity());
                                    datas.add(strategyComponent);
                                }
                            }
                            // The page index moves on before the status check, so an empty page
                            // still advances it.
                            pageNo++;
                            items.addAll(datas);
                            adapter.notifyDataSetChanged();
                            // A page with any items hides the footer; an empty page, or a reply
                            // with no "items" array, marks the end.
                            if (datas.size() > 0) {
                                footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
                            } else {
                                footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
                            }
                        } catch (Exception e) {
                            // Any exception while parsing or building components, such as a
                            // JSONException from put, switches the footer to the error state
                            // instead of escaping the callback.
                            footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
                        }
                    }
                }

                @Override
                public void onException(BirthdayPlusException exception) {
                    footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
                }
            });
        }


    }

    @Override
    public void onLoadMore() {
        // Skips the request while the footer disallows loading, and while items is still empty, so
        // this path never sends a request before a first page has arrived.
        if (!footerView.canLoadMore() || items.size() == 0) {
            return;
        }
        footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
        if (birthdayData != null) {
            loadItems(birthdayData);
        }
    }

    /**
     * Builds the fixed part of a strategy descriptor; the caller adds "data". A JSONException from
     * put is swallowed and the partly built object is returned.
     */
    public JSONObject createStrategyJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("class", "strategy");
            JSONObject style = new JSONObject();
            style.put("class", "strategy_0");

            json.put("style", style);
        } catch (Exception e) {

        }
        return json;
    }

    /**
     * Builds a spacer descriptor with style class space_0 and a height attribute of 0.1; a new
     * object is returned on each call, so every spacer gets its own JSON.
     */
    public JSONObject createSpaceJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("class", "space");
            JSONObject style = new JSONObject();
            style.put("class", "space_0");
            JSONObject attribute = new JSONObject();
            attribute.put("height", 0.1);
            style.put("attributes", attribute);

            json.put("style", style);
        } catch (Exception e) {

        }
        return json;
    }

}
