/*
 * Requests gift strategy items through MatchApi.getStrategies and shows each one as a home
 * component in a pull-to-refresh recycler. loadData is the single entry point: the parent tab,
 * pull-to-refresh and a tap on the error panel all call it. Two flags stop it while a request is
 * running and after a successful load. A response with data is parsed into components and
 * installed with a new adapter. A parse failure or a request exception shows the error panel.
 * onActivityCreated has to run first, because it sets up the view pool, the channel and the
 * refresh listener.
 */
package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.R;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.MatchApi;
import com.telvito.birthdayplus.adapter.HomeComponentAdapter;
import com.telvito.birthdayplus.homeComponents.HomeComponent;
import com.telvito.birthdayplus.utils.DisplayUtils;
import com.telvito.birthdayplus.utils.ComponentFactory;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.telvito.birthdayplus.api.BirthdayPlusException;

public class GiftStrategyFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    IRecyclerView recyclerView;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;

    HomeComponentAdapter adapter;
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Set once a response with data arrives; reset when parsing that response fails or when the
     * user pulls to refresh.
     */
    private boolean hasLoaded = false;
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Clearing hasLoaded lets the guard in loadData pass, so a refresh really fetches
            // again.
            hasLoaded = false;
            loadData();
        }
    };
    private boolean loading = false;
    /**
     * Channel sent with the request. It is empty until onActivityCreated copies the "r" argument,
     * and it becomes null if that key is missing.
     */
    String channel = "";

    public static GiftStrategyFragment newInstance(String channel) {
        GiftStrategyFragment fragment = new GiftStrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("r", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.giftstrategy_layout, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void loadData() {
        if (hasLoaded || loading) {
            return;
        }
        MatchApi.getStrategies(channel, "gift", new ApiCallback<ApiResponse>() {
            @Override
            public void onPreExecute() {
                loading = true;
            }

            @Override
            public void onComplete(int statusCode, ApiResponse response) {
                loading = false;
                // A response without data only stops the refresh spinner. It leaves hasLoaded
                // false and shows no error, so the next loadData call tries again.
                if (response != null && response.getData() != null) {
                    hasLoaded = true;
                    errorLayout.setVisibility(View.GONE);
                    showItems(response.getData().toString(), true);
                } else {
                    recyclerView.setRefreshing(false);
                }
            }

            @Override
            public void onException(BirthdayPlusException e) {
                // Fields and views are touched only while the host activity is still present and
                // not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    loading = false;
                    recyclerView.setRefreshing(false);
                    showErrorLayout();
                }
            }
        });
    }

    private void showItems(String list, boolean first) {
        recyclerView.setRefreshing(false);
        try {
            JSONObject response = new JSONObject(list);
            JSONArray arr = response.optJSONArray("items");

            ArrayList<HomeComponent> components = new ArrayList<>();
            // Each item gets the top-level sysTime copied in, or 0 if it is absent. With
            // {"sysTime":5000,"items":[a,b]}, both a and b carry sysTime 5000 before
            // ComponentFactory builds them. Items for which it returns null are skipped. A missing
            // items array leaves arr null, so the loop throws and the catch shows the error panel.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jo = arr.optJSONObject(i);
                jo.put("sysTime", response.optLong("sysTime", 0));
                HomeComponent component = ComponentFactory.createComponent(jo, getActivity(), i);
                if (component != null) {
                    // Keeps at most one recycled view for each component type.
                    viewPool.setMaxRecycledViews(component.getViewType(), 1);
                    components.add(component);
                }
            }
            // Also limits the pool to one view for the type whose id is this string's hash code.
            viewPool.setMaxRecycledViews("strategystrategy".hashCode(), 1);
            adapter = new HomeComponentAdapter(components, getActivity());
            recyclerView.removeAllViews();
            recyclerView.setIAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            hasLoaded = false;
            showErrorLayout();
        }
    }

    /** Shows the error panel; a tap on it loads again. */
    private void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadData();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showItems writes to this pool, so it must be captured here before any response is shown.
        viewPool = recyclerView.getRecycledViewPool();
        Bundle bundle = getArguments();
        if (bundle != null)
            channel = bundle.getString("r");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshEnabled(true);
        FavouriteRefreshHeaderView view = new FavouriteRefreshHeaderView(getActivity());
        // The refresh header is 80 dp tall, converted to pixels for the current screen.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(getActivity(), 80.0F)));
        recyclerView.setRefreshHeaderView(view);
        recyclerView.setOnRefreshListener(refreshListener);
    }
}
