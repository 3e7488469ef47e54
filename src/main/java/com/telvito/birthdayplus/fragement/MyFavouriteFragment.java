/*
 * Shows the user's favourited shop items for the current city as a two-column grid, with a
 * four-tab category header, pull-to-refresh and paged load-more. Every fetch goes through
 * fetchShops, which calls BirthdayApi.getShopList with pageNo and pageSize. Its callback either
 * builds the ShopAdapter on the first page or appends to shopItems, the one list that the adapter,
 * selection and removal code all share. Edit mode, entered through the public enterEditMode, shows
 * per-item checkboxes, collects choices in selectedItems and tells the attached ShopActionListener
 * whether every loaded item is selected.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telvito.birthdayplus.ChooseCityActivity;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.CityEntity;
import com.telvito.birthdayplus.entity.ShopListEntity;
import com.telvito.birthdayplus.entity.ShopListItemEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.CountDownText;
import com.telvito.birthdayplus.view.FavouriteLoadFooterView;
import com.telvito.birthdayplus.view.FavouriteRefreshHeaderView;

import java.util.ArrayList;
import java.util.Iterator;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.aspsine.irecyclerview.IViewHolder;
import callback.ApiCallback;

public class MyFavouriteFragment extends BaseFragment
		implements OnRefreshListener, OnLoadMoreListener {

	/**
	 * Implemented by the host activity; after each edit-mode tap it is told whether selectedItems
	 * now holds as many entries as shopItems.
	 */
	public interface ShopActionListener {
		void onAllSelectedChanged(boolean isAllSelected);
	}

	private ShopActionListener actionListener;
	private int screenWidth;
	private FavouriteLoadFooterView footerView;
	private View tabHeaderView;
	private TextView tabAll, tabGift, tabCake, tabFlower;
	/**
	 * Backing list of the grid. On the first page it is replaced by the list the API returned;
	 * after that it is appended to and cleared in place, and the adapter always reads this field.
	 */
	ArrayList<ShopListItemEntity> shopItems = new ArrayList<>();
	/**
	 * Items ticked in edit mode. They are matched with contains and remove, so ShopListItemEntity
	 * equality decides which entries count as the same item.
	 */
	ArrayList<ShopListItemEntity> selectedItems = new ArrayList<>();
	CityEntity city;
	View rootView;
	IRecyclerView recyclerView;
	ShopAdapter adapter;
	/**
	 * Becomes false once a page is shorter than pageSize, comes back empty or fails; fetchShops
	 * requests nothing more until a refresh sets it back.
	 */
	boolean hasMore = true;
	/**
	 * Zero-based page index sent to the API; it is advanced only after a successful response.
	 */
	private int pageNo = 0;
	/**
	 * Stops onLoadMore from starting overlapping requests; both callback outcomes clear it.
	 */
	boolean loadingMore;
	private boolean editMode = false;
	/**
	 * Set when page 0 is requested by a refresh, so the callback drops the old items before adding
	 * the new page instead of appending to them.
	 */
	private boolean refreshing = false;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private TextView toMainButton;
	private int pageSize = 20;
	/**
	 * Index of the selected tab, reused as cateId by refresh and load-more.
	 */
	private int categoryType;
	/**
	 * Sent to the API and used as the detail screen's "r" extra when an item has no ref; a
	 * non-empty t in fetchShops overwrites it.
	 */
	private String listType = "shopCollection";
	LinearLayout headerLayout;

	/**
	 * Maps each tab view to its selectTab index: cake is 1, flower 2 and gift 3, which is not the
	 * order the fields are declared in.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_all:
				selectTab(0);
				break;
			case R.id.tab_cake:
				selectTab(1);
				break;
			case R.id.tab_flower:
				selectTab(2);
				break;
			case R.id.tab_gift:
				selectTab(3);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Frees 53.3dp at the bottom of the list, rebinds the rows so the checkboxes appear, and turns
	 * off pull-to-refresh so a refresh cannot replace items while they are being selected.
	 */
	public void enterEditMode() {
		if (recyclerView == null) {
			return;
		}
		editMode = true;
		// The cast requires the list's parent to be a FrameLayout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView
				.getLayoutParams();
		params.bottomMargin = AppConfig.dipToPx(getActivity(), 53.3f);
		recyclerView.setLayoutParams(params);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		recyclerView.setRefreshEnabled(false);
	}

	/**
	 * The selection is cleared first, so it is emptied even before the view exists. Rows are
	 * rebound only when items exist, and in that case the adapter has already been created by the
	 * first response.
	 */
	public void exitEditMode() {
		selectedItems.clear();
		if (recyclerView == null) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView
				.getLayoutParams();
		params.bottomMargin = 0;
		recyclerView.setLayoutParams(params);
		editMode = false;
		recyclerView.setRefreshEnabled(true);
		if (shopItems.size() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes the ticked items from the grid at once and sends their ids as strings to
	 * BirthdayApi.deleteFavourites with no callback, so the grid neither waits on nor reacts to
	 * the server's answer.
	 */
	public void deleteSelected() {
		if (selectedItems != null) {
			ArrayList<String> __ids = new ArrayList<String>();
			for (ShopListItemEntity item : selectedItems) {
				__ids.add("" + item.getItemId());
				shopItems.remove(item);
			}
			BirthdayApi.deleteFavourites(__ids, null);
		}
		selectedItems.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void clearSelection() {
		selectedItems.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Built anew on each bind. In edit mode it toggles the item's selection; otherwise it opens
	 * the detail screen with request code 0, whose result onActivityResult handles.
	 */
	class ItemClickListener implements View.OnClickListener {
		ShopListItemEntity item;
		CheckBox checkBox;

		ItemClickListener(ShopListItemEntity item, CheckBox checkBox) {
			this.item = item;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			if (editMode) {
				if (selectedItems.contains(item)) {
					selectedItems.remove(item);
					checkBox.setChecked(false);
				} else {
					selectedItems.add(item);
					checkBox.setChecked(true);
				}
				adapter.notifyDataSetChanged();
				// Only counts are compared: 3 selected out of 3 loaded reports true, even if pages
				// not yet loaded hold more items.
				if (selectedItems.size() == shopItems.size()) {
					actionListener.onAllSelectedChanged(true);
				} else {
					actionListener.onAllSelectedChanged(false);
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewShopItemDetailActivity.class);
				intent.putExtra("itemId", item.getItemId());
				intent.putExtra("unitId", item.getUnitId());
				intent.putExtra("r", StringUtils.isEmpty(item
						.getRef()) ? listType : item.getRef());
				startActivityForResult(intent, 0);
			}
		}
	}

	/**
	 * Shared entry for the first load, refresh and load-more. An empty cateId also resets
	 * categoryType to the "all" tab, and passing "" as t keeps the current listType.
	 */
	public void loadShops(boolean isRefresh, final String key,
			final String cateId) {
		if (TextUtils.isEmpty(cateId)) {
			this.categoryType = 0;
		}
		fetchShops(isRefresh, key, cateId, "");
	}

	public void fetchShops(boolean isRefresh, final String key, final String cateId, String t) {
		// A refresh restarts paging at page 0 and marks refreshing, so the old items are dropped
		// when the response arrives.
		if (isRefresh) {
			hasMore = true;
			refreshing = true;
			pageNo = 0;
		}
		// Nothing is requested once paging has ended or while no city is known.
		if (!hasMore || city == null) {
			return;
		}
		if (!TextUtils.isEmpty(t)) {
			listType = t;
		}
		BirthdayApi.getShopList(
				city.getCode(),
				pageNo,
				pageSize,
				key,
				cateId,
				listType,
				new ApiCallback<ShopListEntity>() {
					@Override
					public void onPreExecute() {
						// Only the first page shows the blocking loading dialog; later pages show
						// progress in the footer instead.
						if (pageNo == 0) {
							showLoading("");
						}
						emptyLayout.setVisibility(View.GONE);
					}

					@Override
					public void onException(BirthdayPlusException e) {
						// On failure paging stops until a refresh, and the footer shows its error
						// state.
						recyclerView.setRefreshing(false);
						hasMore = false;
						loadingMore = false;
						dismissLoading();
						footerView.setStatus(FavouriteLoadFooterView.Status.ERROR);
					}

					@Override
					public void onComplete(int resultCode, ShopListEntity entity) {
						dismissLoading();
						loadingMore = false;
						recyclerView.setRefreshing(false);
						// A missing item list is treated as the end of the data, not as an error.
						if (entity == null || entity.getItems() == null) {
							hasMore = false;
							recyclerView.setRefreshing(false);
							footerView.setStatus(FavouriteLoadFooterView.Status.THE_END);
							return;
						}
						footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
						// Old items are cleared only here, after the new page has arrived, so the
						// grid keeps showing them while the request runs.
						if (refreshing && adapter != null) {
							refreshing = false;
							adapter.clearData();
							adapter.notifyDataSetChanged();
						}
						// A full page means more may follow: with pageSize 20, a page of 20 items
						// keeps hasMore true and a page of 7 sets it false.
						hasMore = entity.getItems().size() >= pageSize;
						// The first successful response creates the adapter and adopts the
						// returned list as shopItems; later responses, refreshes included, append
						// into that list.
						if (adapter == null) {
							shopItems = entity.getItems();
							adapter = new ShopAdapter();
							recyclerView.setIAdapter(adapter);
						} else {
							adapter.appendData(entity.getItems());
						}
						pageNo += 1;
						// The empty state and the grid are shown exclusively, judged by the whole
						// list, not just this page.
						emptyLayout
								.setVisibility(shopItems.size() == 0 ? View.VISIBLE
										: View.GONE);
						recyclerView
								.setVisibility(shopItems.size() == 0 ? View.GONE
										: View.VISIBLE);
						toMainButton
								.setVisibility(View.VISIBLE);
						// The category tabs are hidden while a search key is in effect.
						if (tabHeaderView != null) {
							tabHeaderView.setVisibility(TextUtils
									.isEmpty(key) ? View.VISIBLE : View.GONE);
						}
						// An empty cateId or "0" gives the general text, or a search-specific text
						// with the main-screen button hidden when a key is set. "1", "2" and "3"
						// give per-category texts in tab-index order; any other cateId keeps the
						// previous text.
						if (TextUtils.isEmpty(cateId) || "0".equals(cateId)) {
							if (!TextUtils.isEmpty(key)) {
								toMainButton
										.setVisibility(View.GONE);
								emptyText.setText("没有搜索到相关商品哦");
							} else {
								emptyText.setText("您暂时没有收藏商品哦");
							}
						} else if ("1".equals(cateId)) {
							emptyText.setText("您暂时没有收藏蛋糕哦");
						} else if ("2".equals(cateId)) {
							emptyText.setText("您暂时没有收藏鲜花哦");
						} else if ("3".equals(cateId)) {
							emptyText.setText("您暂时没有收藏礼品哦");
						}
					}

				});
	}

	// Width of one of the two grid columns, leaving 30dp of spacing in total
	public int getItemWidth() {
		// Returns 0 when detached. For example, if 30dp converts to 90px on a screen 1080px wide,
		// each column is (1080 - 90) / 2 = 495px.
		if (getActivity() == null) {
			return 0;
		}
		int spacing = AppConfig.dipToPx(getActivity(), 30.0f);
		return (screenWidth - spacing) / 2;
	}

	/**
	 * Unlike a row tap, this does not call actionListener.
	 */
	public void selectAll() {
		selectedItems.clear();
		selectedItems.addAll(shopItems);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds the fragment's shopItems directly; each mutator edits that shared list and then
	 * redraws the whole grid.
	 */
	class ShopAdapter extends RecyclerView.Adapter<IViewHolder> {
		private int itemHeight;

		public ShopAdapter() {
			super();
			// Image height equals the column width, so thumbnails are square; it is computed once,
			// when the adapter is built.
			itemHeight = getItemWidth();
		}

		public void appendData(ArrayList<ShopListItemEntity> _shopItems) {
			shopItems.addAll(_shopItems);
			notifyDataSetChanged();
		}

		/**
		 * Drops every entry with that id, duplicates included; an id that is not present only
		 * causes a redraw.
		 */
		public void removeItem(int itemId) {
			Iterator<ShopListItemEntity> iterator = shopItems.iterator();
			while (iterator.hasNext()) {
				final ShopListItemEntity item = iterator.next();
				if (item.getItemId() == itemId) {
					iterator.remove();
				}
			}
			notifyDataSetChanged();
		}

		public void clearData() {
			shopItems.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return shopItems.size();
		}

		@Override
		public void onBindViewHolder(IViewHolder vh, int position) {
			ItemViewHolder holder = (ItemViewHolder) vh;
			ShopListItemEntity item = shopItems.get(position);
			// Checkbox state is taken from selectedItems on every bind because views are recycled;
			// the click handler's own setChecked lasts only until the next rebind.
			if (editMode) {
				if (selectedItems.contains(item)) {
					holder.selector.setChecked(true);
				} else {
					holder.selector.setChecked(false);
				}
				holder.selector.setVisibility(View.VISIBLE);
			} else {
				holder.selector.setVisibility(View.GONE);
				holder.itemLayout.setBackgroundColor(0Xffffffff);
				holder.itemLayout.setBackgroundResource(R.drawable.selectable_item);
			}
			LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) holder.itemLayout
					.getLayoutParams();
			// Positions 0 and 1 form the top row of the two-column grid and get a 10dp gap; every
			// other position is reset to 0, because recycled views keep old params.
			itemParams.topMargin = (position == 0 || position == 1)
					? AppConfig.dipToPx(getActivity(), 10) : 0;
			holder.itemLayout.setLayoutParams(itemParams);
			holder.itemLayout.setOnClickListener(new ItemClickListener(item, holder.selector));
			((RequestBuilder) Glide.with(MyFavouriteFragment.this)
					.load(AppConfig.getImageUrl(
							item.getImage(),
							AppConfig.imageSpec))
					.placeholder(R.drawable.default_loading)).into(holder.thumbnail);
			holder.title.setText(item.getName());
			holder.sellPrice.setText("￥" + item.getPrice());
			holder.marketPrice.setText("￥" + item.getMarketPrice());
			// The market price is shown struck through only when it is numeric and above the sell
			// price, for example 99 against 79; otherwise it is hidden.
			if (StringUtils.isNumber(item.getMarketPrice() + "")
					&& item.getMarketPrice() > item.getPrice()) {
				SpannableString span = new SpannableString("￥" + item.getMarketPrice());
				span.setSpan(new StrikethroughSpan(), 0,
						("￥" + item.getMarketPrice()).length(),
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.marketPrice.setText(span);
				holder.marketPrice.setVisibility(View.VISIBLE);
			} else {
				holder.marketPrice.setVisibility(View.GONE);
			}
			// The badge needs both text and color. The color string is parsed as a decimal long,
			// and a non-numeric value throws NumberFormatException; AppConfig.truncateToInt then
			// turns it into the color int.
			if (!TextUtils.isEmpty(item.getCountDownText())
					&& !TextUtils.isEmpty(item.getCountDownColor())) {
				holder.countDownLayout.setVisibility(View.VISIBLE);
				holder.countDown.setText(item.getCountDownText());
				int color = AppConfig
						.truncateToInt(Long.parseLong(item.getCountDownColor()));
				holder.countDown.setTextColor(color);
				holder.countDown.setBorderColor(color);
				holder.countDown.setBorderWidth(AppConfig.dipToPx(getActivity(), 0.5f));
				holder.countDown.setBGBackgroundColor(getResources().getColor(
						R.color.as_red_2));
			} else {
				holder.countDownLayout.setVisibility(View.GONE);
			}
			holder.tag1.setText(item.getFirstTag());
			holder.tag2.setText(item.getSecondTag());
			// The two tags are joined to test whether both are empty; otherwise each tag is shown
			// only when it has text.
			if (StringUtils.isEmpty(item.getFirstTag()
					+ item.getSecondTag())) {
				holder.tagLayout.setVisibility(View.GONE);
			} else {
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.tag1.setVisibility(StringUtils
						.isEmpty(item.getFirstTag()) ? View.GONE : View.VISIBLE);
				holder.tag1.setText(StringUtils
						.isEmpty(item.getFirstTag()) ? "" : item.getFirstTag());
				holder.tag2.setVisibility(StringUtils
						.isEmpty(item.getSecondTag()) ? View.GONE : View.VISIBLE);
				holder.tag2.setText(item.getSecondTag());
			}

			// Source types 2 and 3 hide the first tag and show a source label. This runs after the
			// tag logic, so it overrides it.
			if (item.getSourceType() == 2) {
				holder.tag1.setVisibility(View.GONE);
				holder.fromText.setVisibility(View.VISIBLE);
				holder.fromText.setText("淘宝");
			} else if (item.getSourceType() == 3) {
				holder.tag1.setVisibility(View.GONE);
				holder.fromText.setVisibility(View.VISIBLE);
				holder.fromText.setText("天猫");
			} else {
				holder.fromText.setVisibility(View.GONE);
			}
		}

		@Override
		public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated with no parent, so the XML layout params of the row's root are not applied.
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.shop_list_item_layout, null);
			ItemViewHolder holder = new ItemViewHolder(v);
			holder.itemLayout = v
					.findViewById(R.id.shop_item_layout);
			holder.imageWrapper = v
					.findViewById(R.id.image_wrapper);
			holder.thumbnail = v
					.findViewById(R.id.shop_thumbnail);
			holder.title = v.findViewById(R.id.title);
			holder.sellPrice = v
					.findViewById(R.id.sell_price);
			holder.marketPrice = v
					.findViewById(R.id.market_price);
			ImageView iconView = v.findViewById(R.id.shop_item_icon);
			holder.tag1 = v
					.findViewById(R.id.tag1);
			holder.tag2 = v
					.findViewById(R.id.tag2);
			holder.fromText = v.findViewById(R.id.shop_item_from);
			holder.tagLayout = v
					.findViewById(R.id.tag_layout);
			holder.selector = v.findViewById(R.id.selector);
			holder.countDown = v.findViewById(R.id.shop_count_down);
			holder.countDownLayout = v
					.findViewById(R.id.count_down_layout);

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageWrapper
					.getLayoutParams();
			layoutParams.height = itemHeight;

			int margin = AppConfig.dipToPx(getActivity(), 10);
			// onBindViewHolder sets the top margin again from the bound position, and that value
			// is the one shown on screen.
			int pos = holder.getIAdapterPosition();
			LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) holder.itemLayout
					.getLayoutParams();
			itemParams.topMargin = (pos == 0 || pos == 1) ? margin : 0;
			return holder;
		}

		class ItemViewHolder extends IViewHolder {

			public ItemViewHolder(View itemView) {
				super(itemView);
			}

			LinearLayout itemLayout;
			FrameLayout imageWrapper;
			ImageView thumbnail;
			TextView title, sellPrice, marketPrice, tag1, tag2, fromText;
			RelativeLayout tagLayout;
			CheckBox selector;
			CountDownText countDown;
			RelativeLayout countDownLayout;
		}
	}

	/**
	 * The tab row is inflated once and its listeners are set on each call. It goes into the list's
	 * header container only when that container is empty, wrapped in a fresh white LinearLayout,
	 * so recreating the view does not stack duplicate headers.
	 */
	public void initTabHeader() {
		if (tabHeaderView == null) {
			tabHeaderView = View.inflate(getActivity(),
					R.layout.tabheader_layout, null);
		}
		tabAll = tabHeaderView.findViewById(R.id.view_all);
		tabGift = tabHeaderView.findViewById(R.id.tab_gift);
		tabCake = tabHeaderView.findViewById(R.id.tab_cake);
		tabFlower = tabHeaderView.findViewById(R.id.tab_flower);

		tabAll.setOnClickListener(tabClickListener);
		tabGift.setOnClickListener(tabClickListener);
		tabCake.setOnClickListener(tabClickListener);
		tabFlower.setOnClickListener(tabClickListener);

		if (recyclerView.getHeaderContainer().getChildCount() == 0) {
			if (headerLayout != null) {
				// Emptying the old wrapper frees tabHeaderView, which outlives view recreation, so
				// it can be added to the new wrapper; a view can have only one parent.
				headerLayout.removeAllViews();
			}
			headerLayout = new LinearLayout(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			headerLayout.setLayoutParams(params);
			headerLayout.setBackgroundColor(0Xffffffff);
			headerLayout.addView(tabHeaderView);
			recyclerView.addHeaderView(headerLayout);
		}
	}

	/**
	 * Highlights one tab and reloads from page 0 with the tab index as cateId, using the same
	 * numbering the callback's empty-text checks use.
	 */
	public void selectTab(int pos) {
		if (recyclerView == null) {
			return;
		}
		categoryType = pos;
		// Shown first because an earlier empty result may have hidden the grid, and the tabs live
		// in its header.
		recyclerView.setVisibility(View.VISIBLE);
		tabAll.setBackgroundResource(R.drawable.tab_disselected_bg);
		tabGift.setBackgroundResource(R.drawable.tab_disselected_bg);
		tabCake.setBackgroundResource(R.drawable.tab_disselected_bg);
		tabFlower.setBackgroundResource(R.drawable.tab_disselected_bg);
		switch (pos) {
		case 0:
			tabAll.setBackgroundResource(R.drawable.tabheader_bg);
			break;
		case 1:
			tabCake.setBackgroundResource(R.drawable.tabheader_bg);
			break;
		case 2:
			tabFlower.setBackgroundResource(R.drawable.tabheader_bg);
			break;
		case 3:
			tabGift.setBackgroundResource(R.drawable.tabheader_bg);
			break;
		default:
			break;
		}
		fetchShops(true, "", String.valueOf(pos), listType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		screenWidth = AppConfig.getScreenWidth(getActivity());
		city = AppUtils2.getCityInfo(getActivity());
		// A city code of 0 means no city is chosen, so the picker opens with request code 1.
		// Loading still starts at once with this city, and onActivityResult does not handle
		// request 1.
		if (city.getCode() == 0) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ChooseCityActivity.class);
			intent.putExtra("save", true);
			intent.putExtra("just", true);
			startActivityForResult(intent, 1);
		}
		// When the view is recreated but the adapter survived, the adapter is reattached instead
		// of fetching again.
		if (adapter == null) {
			loadShops(false, "", "");
		} else {
			recyclerView.setIAdapter(adapter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen (request 0) reports isFavor false when the item was unfavourited
		// there, and the item is then dropped locally without refetching. A missing extra counts
		// as still favourited.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK
				&& data != null) {
			int itemId = data.getIntExtra("itemId", 0);
			boolean isFavor = data.getBooleanExtra("isFavor", true);
			if (!isFavor) {
				adapter.removeItem(itemId);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement ShopActionListener.
		actionListener = (ShopActionListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.myfavorite_list_layout, null);
		emptyLayout = rootView.findViewById(R.id.empty_linear_layout);
		emptyText = rootView.findViewById(R.id.tv_empty_text);
		toMainButton = rootView.findViewById(R.id.to_main_button);
		toMainButton.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(), MainFrameActivity.class);
						startActivity(intent);
					}
				});
		recyclerView = rootView.findViewById(R.id.recyclerView);
		// Two columns, matching the halving in getItemWidth.
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		FavouriteRefreshHeaderView refreshHeaderView = new FavouriteRefreshHeaderView(
				getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				AppConfig.dipToPx(getActivity(), 80.0f));
		refreshHeaderView.setLayoutParams(lp);
		recyclerView.setRefreshHeaderView(refreshHeaderView);
		// Kept so the callbacks can switch the footer between its loading, error, end and hidden
		// states.
		footerView = (FavouriteLoadFooterView) recyclerView
				.getLoadMoreFooterView();
		// Must run after recyclerView is found, because the tab row is added to its header
		// container.
		initTabHeader();
		recyclerView.setOnRefreshListener(this);
		recyclerView.setOnLoadMoreListener(this);
		return rootView;
	}

	@Override
	public void onRefresh() {
		// Paging is reset here and loadShops gets false, so fetchShops does not reset it again.
		// Setting loadingMore makes load-more requests wait until this response clears it. The
		// "all" tab sends "0", which the callback treats the same as an empty cateId.
		footerView.setStatus(FavouriteLoadFooterView.Status.GONE);
		hasMore = true;
		loadingMore = true;
		pageNo = 0;
		refreshing = true;
		loadShops(false, "", String.valueOf(categoryType));
	}

	@Override
	public void onLoadMore() {
		// Skipped while a request is running or in edit mode.
		if (loadingMore || editMode) {
			return;
		}
		if (!hasMore) {
			recyclerView.setRefreshing(false);
			return;
		}

		// Needs the footer's consent and at least one loaded item, so an empty first page never
		// asks for the next page.
		if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
			footerView.setStatus(FavouriteLoadFooterView.Status.LOADING);
			loadingMore = true;
			loadShops(false, "", String.valueOf(categoryType));
		}
	}

}
