/*
 * Shows one home tab's paged list in a pull-to-refresh inner list view that registers with an
 * outer scroller. newInstance puts the tab entity into the arguments, and onActivityCreated reads
 * it back along with a snapshot of the stored city code. onResume creates the adapter and loads
 * page 0, or rebuilds the adapter and reloads when the city code has changed. loadData fetches 20
 * items per page and appends them. A failed request falls back to the cached first-page response,
 * keyed by subtitle plus title. Pull-down and onEvent work through EventBus, where the fragment is
 * registered from onResume until onDestroy.
 */
package com.telvito.birthdayplus.fragement;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.culiu.mhvp.core.InnerListView;
import com.culiu.mhvp.core.InnerScrollerContainer;
import com.culiu.mhvp.core.OuterScroller;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshInnerListView;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.HomeChildFragmentAdapter;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.MainTabPopularParser;
import com.telvito.birthdayplus.entity.MainTabEntity;
import com.telvito.birthdayplus.entity.MainTabPopularResp;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;

import de.greenrobot.event.EventBus;

import callback.ApiCallback;

import org.json.JSONException;

import app.forum.ResponseUtils;

public class HomeTabFragment extends BaseFragment implements InnerScrollerContainer {

	private long startTime = 0;
	/**
	 * Set false once a page comes back empty or null; loadData then stops requesting and only ends
	 * the refresh.
	 */
	boolean hasMore = true;
	HomeChildFragmentAdapter adapter;
	/**
	 * Next page to request: it is incremented after every completed response and set back to 0 by
	 * reloadData and reset.
	 */
	private int pageIndex = 0;
	protected InnerListView listView;

	protected View rootView;
	protected PullToRefreshInnerListView refreshLayout;
	private MainTabEntity tabEntity;
	/**
	 * City code captured in onActivityCreated and compared in onResume to decide whether the list
	 * must be rebuilt.
	 */
	private int versionCode;
	private String tabType = "main";

	protected OuterScroller tabInfo;
	protected int position;

	private void loadData() {
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
		}

		if (!hasMore) {
			showToast("没有更多了");
			refreshLayout.onRefreshComplete();
			return;
		}
		// Page size is fixed at 20, and pageIndex counts pages, not items.
		BirthdayApi.getStrategyList(tabEntity, pageIndex, 20,
				this.tabEntity.getPosition(),
				new ApiCallback<MainTabPopularResp>() {

					@Override public void onPreExecute() {
					}

					@Override
					public void onComplete(int status, MainTabPopularResp res) {
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						// Only the first page is cached, so onException can later restore the tab
						// from it.
						if (pageIndex == 0) {
							AppPrefs.putTabCache(tabEntity.getSubtitle() + tabEntity.getTitle(), res.getTitle());
						}
						refreshLayout.onRefreshComplete();
						// A null response or an empty item list both end paging. For example, a
						// 20-item page keeps Mode.BOTH and moves pageIndex from 0 to 1, while a
						// following empty page switches to pull-from-start only, which disables
						// pull-up.
						hasMore = (res != null && res.getItems() != null
								&& res.getItems().size() != 0);
						refreshLayout
								.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
						pageIndex++;
						// The adapter may be null here after reset(), so it is recreated before
						// items are appended.
						if (adapter == null) {
							adapter = new HomeChildFragmentAdapter(getActivity(),
									BirthdayUtils.getDisplayWidth(getActivity()), tabType);
							refreshLayout.setAdapter(adapter);
						}
						adapter.appendItems(res);
					}

					@Override
					public void onException(BirthdayPlusException ex) {
						refreshLayout.onRefreshComplete();
						String cache = AppPrefs.getTabCache(tabEntity.getSubtitle() + tabEntity.getTitle());
						// The cache is used only when the list is still empty, so cached items
						// never mix with items that were already loaded. A parse failure is
						// printed and leaves the list empty.
						if (adapter != null && adapter.getCount() == 0 && StringUtils.isNotBlank(cache)) {
							try {
								MainTabPopularParser parser = new MainTabPopularParser();
								MainTabPopularResp mainTabPopularResp = parser.parse(cache);
								adapter.appendItems(mainTabPopularResp);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	public static HomeTabFragment newInstance(MainTabEntity tabEntity) {
		HomeTabFragment homePageFragment = new HomeTabFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("tag", tabEntity);
		homePageFragment.setArguments(bundle);
		return homePageFragment;
	}

	/**
	 * Requires a non-null adapter. It clears the paging state and the items before loading page 0
	 * again.
	 */
	private void reloadData() {
		hasMore = true;
		pageIndex = 0;
		adapter.clearItems();
		adapter.notifyDataSetChanged();
		loadData();
	}

	public com.culiu.mhvp.core.InnerScroller getListView() {
		return listView;
	}

	/**
	 * Dropping rootView makes the next onCreateView inflate a fresh view, and dropping adapter
	 * makes the next onResume create one and load page 0.
	 */
	public void reset() {
		hasMore = true;
		pageIndex = 0;
		adapter = null;
		rootView = null;
	}

	@Override
	public void setOuterScroller(OuterScroller tabInfo, int position) {
		// Repeating the same scroller and position is ignored. If the list does not exist yet, the
		// stored values are registered later in onCreateView.
		if (tabInfo == this.tabInfo && position == this.position) {
			return;
		} else {
			this.tabInfo = tabInfo;
			this.position = position;
			if (getListView() != null) {
				getListView().register2Outer(this.tabInfo, this.position);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			tabEntity = (MainTabEntity)bundle.getSerializable("tag");
			tabType = tabEntity.getLink();
			// A blank link falls back to "main", which is the same default the field starts with.
			if (StringUtils.isBlank(tabType)) {
				tabType = "main";
			}
		}
		versionCode = AppPrefs.getCityInfo(MyApplication.getInstance().getApplicationContext()).getCode();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// The cached view is reused. It must first leave its old parent, because a view can have
		// only one parent and adding it again would throw.
		if (listView != null && rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
			return rootView;
		}
		rootView = inflater.inflate(R.layout.fragment_home_tab, null);
		refreshLayout = rootView.findViewById(R.id.refresh_listview);
		refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
		refreshLayout.setScrollingWhileRefreshingEnabled(false);
		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<InnerListView>() {

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<InnerListView> refreshView) {
					loadData();
				}

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<InnerListView> refreshView) {
					// Pull-down does not reload this tab itself; it only posts an update request
					// for whoever subscribes to it.
					EventBus.getDefault().post(new ApiResponse("HOMEFRAGMENT_UPDATE"));
				}
			});
		}
		listView = refreshLayout.getRefreshableView();
		// A transparent selector and zero divider height remove the list's default press highlight
		// and separators.
		listView.setSelector(new ColorDrawable(0));
		listView.setDividerHeight(0);
		listView.register2Outer(this.tabInfo, this.position);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}
	}

	public void onEvent(BaseResp response) {
		if (ResponseUtils.isMatchingResp(response, "HOMEFRAGMENT_STOP")) {
			if (refreshLayout != null) {
				refreshLayout.onRefreshComplete();
			}
		} else if (ResponseUtils.isMatchingResp(response, "HOMEFRAGMENT_CLEAN")) {
			reset();
		} else if (ResponseUtils.isMatchingResp(response, "HOMEFRAGMENT_SCROLLTOP")) {
			try {
				// On an empty list getChildAt(0) returns null; the catch then swallows the
				// exception and nothing scrolls.
				boolean isOnTop = listView.getFirstVisiblePosition() == 0
						&& listView.getChildAt(0).getTop() == 0;
				if (!isOnTop) {
					listView.smoothScrollToPosition(0);
				}
			} catch (Exception e) {
			}
		}
	}


	@Override public void onResume() {
		super.onResume();
		if (adapter == null) {
			adapter = new HomeChildFragmentAdapter(getActivity(), BirthdayUtils.getDisplayWidth(getActivity()), tabType);
			refreshLayout.setAdapter(adapter);
			loadData();
		} else {
			// A changed city code means the current items are stale, so a new adapter is attached
			// and paging restarts from page 0.
			final int newVersionCode = AppPrefs.getCityInfo(MyApplication.getInstance().getApplicationContext()).getCode();
			if (versionCode != newVersionCode) {
				versionCode = newVersionCode;
				adapter = new HomeChildFragmentAdapter(getActivity(), BirthdayUtils.getDisplayWidth(getActivity()), tabType);
				refreshLayout.setAdapter(adapter);
				reloadData();
			}
		}

		try {
			// Registration repeats on every resume; any exception from register, such as one for
			// an already-registered subscriber, is swallowed.
			EventBus.getDefault().register(this);
		} catch (Exception e) {
		}
	}
}
