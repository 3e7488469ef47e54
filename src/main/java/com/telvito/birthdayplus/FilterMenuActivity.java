/*
 * Lets the user refine a store-item filter that arrives as a serialized FilterResp, and returns
 * the edited copy as the activity result. The header row opens a three-level province, city and
 * country picker in a popup. Its address data comes from the server, else from a stored JSON
 * preference, else from a bundled asset. Choosing a new area reloads the filter from the server.
 * Each filter row opens a popup of selectable tabs, with an optional min/max price row. One popup
 * is held in popupWindow at a time, and back closes it before closing the activity.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvito.birthdayplus.adapter.AddressAdapter;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.parser.LocalAddressParser;
import com.telvito.birthdayplus.entity.BooleanHolder;
import com.telvito.birthdayplus.entity.CityInfo;
import com.telvito.birthdayplus.entity.Country;
import com.telvito.birthdayplus.entity.FilterItem;
import com.telvito.birthdayplus.entity.FilterResp;
import com.telvito.birthdayplus.entity.FilterTabEntity;
import com.telvito.birthdayplus.entity.LocalAddressInfo;
import com.telvito.birthdayplus.entity.ProvinceEntity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TextResourceReader;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.TagView;

import java.util.ArrayList;

import org.json.JSONException;
import callback.ApiCallback;

public class FilterMenuActivity extends BaseActivity {
	/**
	 * Header text showing filterResp.getDisplayText(). It is refreshed after each address change
	 * and set to "全部" when that text is blank at creation.
	 */
	TextView locationText;
	MyListView listView;
	/**
	 * Current filter state. It is received from the intent, replaced after each server reload and
	 * returned on confirm. Its count, startTime, pageIndex, endTime, pageSize and label fields
	 * carry the province code and name, the city code and name, and the country code and name, as
	 * applyAddress writes them.
	 */
	FilterResp filterResp;
	/**
	 * category and addressText come from the "cate" and "addr" extras and are sent unchanged with
	 * every filter reload.
	 */
	private String category;
	private String addressText;
	/**
	 * The popup on screen, shared by the address picker and the item popups. It is package-visible
	 * so the picker listeners can dismiss it.
	 */
	PopupWindow popupWindow;
	private TagView tagView;
	/**
	 * Address tree for the picker. It stays null until loaded from the server or from local data,
	 * which is why the header click checks it first. ProvinceListener reads it directly.
	 */
	LocalAddressInfo addressInfo;

    /**
     * Fills in the province when only a city is known. It scans every city of every province and,
     * for a city whose code equals the city code kept in pageIndex, writes that province's name
     * into startTime and its code into count. If no code matches, nothing changes; if several
     * match, the last one wins.
     */
    private void syncCityNames() {
        for (ProvinceEntity p : addressInfo.getProvinces()) {
            for (CityInfo c : p.getCities()) {
                if (c.getCode() == filterResp.getPageIndex()) {
                    filterResp.setStartTime(p.getName());
                    filterResp.setCount(p.getCode());
                }
            }
        }
    }

	/**
	 * Asks the server for the address list, passing the stored address timestamp; addressCallback
	 * handles the reply.
	 */
	private void loadAddressFromServer()  {
		BirthdayApi.getCounties(AppPrefs.getAddressTimeStamp
                (getApplicationContext()), addressCallback);
	}

	/**
	 * Reloads the filter for the given area code, showing the loading dialog while the request
	 * runs.
	 */
	private void loadFilterResults(int cityCode)  {
		BirthdayApi.filterStoreItems(addressText, category, cityCode,
                new ApiCallback<FilterResp>() {

			@Override
			public void onPreExecute() {
				showLoadingDialog();
			}

			@Override
			public void onComplete(int code, FilterResp obj) {
				// The request can finish after the activity started closing; returning here avoids
				// touching dialogs and views of a finishing activity.
				if (isFinishing()) return;
				dismissLoadingDialog();
				// A null reply only shows a server-error toast and keeps the current filter state.
				if (obj == null) {
					showToast("服务器异常");
					return;
				} else {
					// The server reply carries no address choice, so the six address fields are
					// copied from the current state before the reply replaces filterResp. Without
					// this step the header text and the returned result would lose the chosen
					// area.
					obj.setPageIndex(filterResp.getPageIndex());
					obj.setEndTime(filterResp.getEndTime());
					obj.setLabel(filterResp.getLabel());
					obj.setPageSize(filterResp.getPageSize());
					obj.setStartTime(filterResp.getStartTime());
					obj.setCount(filterResp.getCount());
					filterResp = obj;
					// The list and tags are rebuilt because the old adapter still holds the
					// replaced object's item list.
					listView.setAdapter(new FilterItemAdapter(filterResp.getItems()));
					if (filterResp.getExpandItem() != null
							&& filterResp.getExpandItem().getTabs() != null
							&& tagView != null) {
						tagView.setTags(filterResp.getExpandItem()
                                        .getValues(),
								filterResp.getExpandItem()
                                        .getSelectedValues(),
								filterResp.getExpandItem()
                                        .isMultiple());
					} else {
						tagView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onException(BirthdayPlusException exception) {
				if (isFinishing()) return;
				dismissLoadingDialog();
				showToast(exception.getMessage());
			}

		});
	}

    /**
     * Handles the address-list reply. A null result and an exception both fall back to
     * loadAddressData, so the picker can still open from local data. On success the result's code
     * is saved as the timestamp for the next request. Its version value is saved in the
     * consignee-city preference, which loadAddressData later parses as the local copy.
     */
    private ApiCallback<LocalAddressInfo> addressCallback = new ApiCallback<LocalAddressInfo>() {

        @Override
        public void onPreExecute() {
            showLoadingDialog("请稍等...");
        }

        @Override
        public void onComplete(int statusCode, LocalAddressInfo result) {
            dismissLoadingDialog();
            if (result == null) {
                loadAddressData();
            } else {
                addressInfo = result;
                AppPrefs.setAddressTimeStamp(getApplicationContext(),
                        result.getCode());
                AppPrefs.setConsigneeCity(getApplicationContext(),
                        result.getVersion());
                showAddressPicker();
            }
        }

        @Override
        public void onException(BirthdayPlusException exception) {
            dismissLoadingDialog();
            loadAddressData();
        }

    };

    /**
     * Puts the price-range row in the selected state. Every tab of the adapter is cleared first,
     * then the row's check icon is shown and its entity marked selected. Any exception is printed
     * and swallowed, so a touch on the row cannot crash the popup.
     */
    private void selectTabEntry(ImageView expandView, TabAdapter adapter,
                                FilterTabEntity entity) {
        try {
            adapter.clearSelection();
            expandView.setVisibility(View.VISIBLE);
            entity.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Back, home and the layout's back button all come here. An open popup is closed and the field
	 * cleared first, so only a second press finishes the activity, with a slide-out animation.
	 */
	private void doFinish() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			finish();
			overridePendingTransition(0, R.anim.old_slide_out_0010);
		}
	}

	/**
	 * When the item has a selected tab, the typed range is checked and stored on that tab before
	 * the list is refreshed and the popup closed. An empty or non-numeric box counts as 0. For
	 * example, min blank and max 200 stores 0..200. Min 50 and max blank gives max 0 < 50, so only
	 * a toast appears and the popup stays open. Both boxes blank or both 0 also only toast.
	 * Without a selected tab the popup simply closes.
	 */
	private void confirmPriceRange(FilterItemAdapter adapter, FilterItem item,
			View view) {
		if (item.getSelectedTab() != null
				&& item.getSelectedTab().isSelected()) {
			EditText minEdit = (EditText) view.findViewById(R.id.min);
			EditText maxEdit = (EditText) view.findViewById(R.id.max);
			int minValue = 0;
			int maxValue = 0;
			try {
				minValue = Integer.valueOf(minEdit.getText().toString());
			} catch (Exception e) {
				// ignore
			}
			try {
				maxValue = Integer.valueOf(maxEdit.getText().toString());
			} catch (Exception e) {
				// ignore
			}
			if (minValue == 0 && maxValue == 0) {
				showToast("您还未输入价格区间哦~");
				return;
			} else if (maxValue < minValue) {
				showToast("最大值比最小值小");
				return;
			}
			item.getSelectedTab().setMinValue(minValue);
			item.getSelectedTab().setMaxValue(maxValue);
		}
		adapter.notifyDataSetChanged();
		popupWindow.dismiss();
	}

    /**
     * Final step of the address picker, called by the country listeners. The shared holder turns
     * true when any level's code changed during this picker session. The choice is written into
     * filterResp and the header, and the filter is reloaded, with the country's code, only if
     * something changed.
     */
    final void applyCountry(BooleanHolder holder, Country country, SelectedAddress sa) {
        if (sa.countryCode != country.getCode()) {
            holder.setValue(true);
        }
        sa.countryCode = country.getCode();
        sa.countryName = country.getName();
        applyAddress(sa);
        locationText.setText(filterResp.getDisplayText());
        if (holder.getValue()) {
            loadFilterResults(country.getCode());
        }
    }

	/**
	 * Copies the picker's working choice into the FilterResp fields that hold the area;
	 * showAddressPicker reads them back in the same pairing.
	 */
	private void applyAddress(SelectedAddress sa) {
		filterResp.setCount(sa.provinceCode);
		filterResp.setStartTime(sa.provinceName);
		filterResp.setPageIndex(sa.cityCode);
		filterResp.setEndTime(sa.cityName);
		filterResp.setPageSize(sa.countryCode);
		filterResp.setLabel(sa.countryName);
	}

	/**
	 * Opens the address picker popup. Only the province list is filled here; ProvinceListener
	 * fills and shows the city or country list on a pick. Each level writes into the one
	 * SelectedAddress and BooleanHolder created here, so every reopen starts again from filterResp
	 * with a fresh change flag. If the address data is not loaded, it returns right after logging
	 * the event.
	 */
	private void showAddressPicker() {
		BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                "filter_action", "address_change");
		if (addressInfo == null) {
			return;
		}
		// 只有城市没有省份时，根据城市补全省份
		if (filterResp.getPageIndex() != 0 && filterResp.getCount() == 0) {
			syncCityNames();
		}
        final BooleanHolder holder = new BooleanHolder();
        // Working copy of the current area, so picks made in the popup reach filterResp only
        // through applyAddress.
        final SelectedAddress selectedAddress = new SelectedAddress();
        selectedAddress.provinceName = filterResp.getStartTime();   // Province
        selectedAddress.provinceCode = filterResp.getCount();  // Province
        selectedAddress.cityCode = filterResp.getPageIndex();
        selectedAddress.cityName = filterResp.getEndTime();
        selectedAddress.countryName = filterResp.getLabel();
        selectedAddress.countryCode = filterResp.getPageSize();

        View root = getLayoutInflater().inflate(2131493656, null);
        popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(2131886352);
        popupWindow.showAtLocation((View) findViewById(com.netease.nim.uikit.R.id.root), Gravity.CENTER, 0, 0);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView provinceView = (ListView) root.findViewById(R.id.list_province);
        ListView cityView = (ListView) root.findViewById(R.id.list_city);
        ListView countryView = (ListView) root.findViewById(R.id.list_country);
        // The city and country lists stay hidden until a province is picked.
        cityView.setVisibility(View.GONE);
        countryView.setVisibility(View.GONE);

		TextView resetView = (TextView) root.findViewById(R.id.reset);
		// Reset clears only the country, keeping province and city, and applies that choice. It
		// reloads only if a change was flagged earlier in this session, and the reload uses the
		// stored city code.
		resetView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedAddress.countryName = "";
				selectedAddress.countryCode = 0;
				applyAddress(selectedAddress);
				locationText.setText(filterResp.getDisplayText());
                if (holder.getValue()) {
					loadFilterResults(filterResp.getPageIndex());
                }
				try {
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The close control only dismisses, so filterResp keeps whatever was last applied.
		root.findViewById(2131296804).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					popupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

        // Provinces are listed by name with the current province name preselected. The reset label
        // is handed over as the detail label, so it becomes visible once a city is set.
        AddressAdapter aa = new AddressAdapter(addressInfo.getProvinceNames(),
                FilterMenuActivity.this,
                filterResp.getStartTime(),
                new ProvinceListener(FilterMenuActivity.this, selectedAddress, holder, resetView,
                        countryView, cityView));
        provinceView.setAdapter(aa);
	}

	/**
	 * Shows the tab choices of one filter row. When the item has a selected tab, a price-range
	 * footer with min/max boxes is added to the list. Back and the popup's confirm button both run
	 * confirmPriceRange. The apply button replaces the row in the filter list with the clone taken
	 * when this popup opened.
	 */
	private void showItemPopup(FilterItem item, FilterItemAdapter adapter) {
		// Any open popup is closed before the field is pointed at the new one.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		final FilterItem _item = item.clone();
		LayoutInflater inflater = getLayoutInflater();
		View root = inflater.inflate(2131493660, null);
		TextView titleView = (TextView) root.findViewById(butterknife.R.id.title);
		titleView.setText(item.getValue());
		popupWindow = new PopupWindow(root, FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(2131886352);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation((View) findViewById(com.netease.nim.uikit.R.id.root), Gravity.CENTER, 0, 0);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new PaintDrawable());
		
		// Focusable in touch mode so the root receives key events and BackKeyListener can catch
		// back.
		root.setFocusableInTouchMode(true);
		View moneyInputView = inflater.inflate(2131493661, null);
		root.setOnKeyListener(new BackKeyListener(adapter, item, moneyInputView));
		root.findViewById(2131296804)
				.setOnClickListener(new ItemApplyListener(_item, adapter));
		ListView tabListView = (ListView) root.findViewById(R.id.listView);
		// The footer reuses the tab row layout; its title is hidden and the sub-container holding
		// the two boxes is shown instead.
		moneyInputView.findViewById(2131298785).setVisibility(View.GONE);
		moneyInputView.findViewById(R.id.subContainer)
				.setVisibility(View.VISIBLE);
		final EditText minEdit = (EditText) moneyInputView.findViewById(R.id.min);
		final EditText maxEdit = (EditText) moneyInputView.findViewById(R.id.max);
		final ImageView expandView = (ImageView) moneyInputView
				.findViewById(R.id.selector);
		root.findViewById(R.id.confirm).setOnClickListener(
                new PriceSaveListener(adapter, item, moneyInputView));
		// -1 marks an unset bound, so its box stays empty. A tab with both bounds unset is
		// deselected before its check icon state is chosen.
		if (item.getSelectedTab() != null) {
			if (item.getSelectedTab().getMinValue() != -1)
				minEdit.setText("" + item.getSelectedTab().getMinValue());
			if (item.getSelectedTab().getMaxValue() != -1)
				maxEdit.setText("" + item.getSelectedTab().getMaxValue());
			if (item.getSelectedTab().getMinValue() == -1
					&& item.getSelectedTab().getMaxValue() == -1) {
				item.getSelectedTab().setSelected(false);
			}
			expandView.setVisibility(item.getSelectedTab().isSelected() ? View.VISIBLE
					: View.GONE);

			// The footer is added before setAdapter, as older platform versions require.
			tabListView.addFooterView(moneyInputView);
			TabAdapter tabAdapter = new TabAdapter(item, expandView);
			tabListView.setAdapter(tabAdapter);
			// Tapping the footer or touching either box runs selectTabEntry for the selected tab,
			// which clears the other tabs and shows the footer's check icon.
			moneyInputView.setOnClickListener(new ExpandClickListener(
                    expandView, tabAdapter,
					item.getSelectedTab()));

			minEdit.setOnTouchListener(new TabTouchListener(
                    expandView, tabAdapter, item.getSelectedTab()));
			maxEdit.setOnTouchListener(new TabTouchListener(
                    expandView, tabAdapter, item.getSelectedTab()));

		} else
			tabListView.setAdapter(new TabAdapter(item, null));

	}

    /**
     * Builds the address tree without the server: first from the JSON kept in the consignee-city
     * preference, then, if that is blank or fails to parse, from the bundled shopAddressCity.json
     * asset. If the asset also fails, a toast is shown and the activity finishes. The picker is
     * opened afterwards; showAddressPicker returns early when nothing was parsed, and any
     * exception from it is swallowed.
     */
    protected void loadAddressData() {
        if (StringUtils.isNotBlank(AppPrefs.getConsigneeCity(getApplicationContext()))) {
            try {
                addressInfo = new LocalAddressParser().parse(AppPrefs.getConsigneeCity(getApplicationContext()));
            } catch (JSONException e) {
                try {
                    addressInfo = new LocalAddressParser().parse(TextResourceReader.readAssetText(
                            MyApplication.getInstance().getApplicationContext(),
                            "shopAddressCity.json"));
                } catch (JSONException ex) {
                    showToast("未知错误");
                    finish();
                }
            }
        } else {
            try {
                addressInfo = new LocalAddressParser().parse(TextResourceReader.readAssetText(
                        MyApplication.getInstance().getApplicationContext(),
                        "shopAddressCity.json"));
            } catch (JSONException e) {
                showToast("未知错误");
                finish();
            }
        }
        try {
            showAddressPicker();
        } catch (Exception e) {
        }
    }

    /**
     * Mutable area choice shared by the picker listeners during one picker session. A code of 0
     * with an empty name means no choice at that level, as the reset handler and the province fill
     * check use them.
     */
    class SelectedAddress {
        String provinceName;
        int provinceCode;
        String cityName;
        int cityCode;
        String countryName;
        int countryCode;
    }

	@Override
	protected void onCreate(Bundle bundle) {
		// requestWindowFeature must run before any content is set, which is why it precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(2131493659);
		category = getIntent().getStringExtra("cate");
		addressText = getIntent().getStringExtra("addr");
		findViewById(2131296804).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doFinish();
			}
		});
		// Reset clears all choices in filterResp, then rebuilds the list and tags from it. It does
		// nothing if no filter data arrived.
		findViewById(2131296973)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (filterResp != null && filterResp.getItems() != null) {
							BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                                    "filter_action", "reset");
							filterResp.clear();
							listView.setAdapter(new FilterItemAdapter(filterResp
											.getItems()));
							if (filterResp.getExpandItem() != null
									&& filterResp.getExpandItem().getTabs() != null
									&& tagView != null) {
								tagView.setTags(filterResp
												.getExpandItem().getValues(),
												filterResp.getExpandItem()
														.getSelectedValues(),
												filterResp.getExpandItem()
														.isMultiple());
							}
						}
					}

				});
		// Confirm copies the tag view's selection onto the expand item's tabs, so a tab ends up
		// selected exactly when its label is among the selected tags. It then logs an analytics
		// event for each known tag label and returns filterResp under "data" with RESULT_OK.
		// Exceptions in the sync and logging are swallowed, so the result is still returned.
		findViewById(2131297007).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						try {
							BirthdayUtils.logUmengEventWithLabel(
									getApplicationContext(), "filter_action", "sure");
							if (filterResp.getExpandItem() != null
									&& filterResp.getExpandItem().getTabs() != null
									&& filterResp.getExpandItem().getTabs()
											.size() != 0) { // 每次确认的时候都重新读取标签数据
								ArrayList<String> selectedItems = tagView
										.getSelected();
								for (FilterTabEntity entry : filterResp
										.getExpandItem().getTabs()) {
									entry.setSelected(selectedItems
											.contains(entry.getLabel()));
								}
								if (selectedItems != null) {
									for (String s : selectedItems) {
										String button = "";
										if (s.equals("专人配送")) {
											button = "button1";
										} else if (s.equals("精品品牌")) {
											button = "button2";
										} else if (s.equals("超值优惠")) {
											button = "button3";
										} else if (s.equals("门店自提")) {
											button = "button4";
										} else if (s.equals("最快3小时送达")) {
											button = "button5";
										}
										if (StringUtils.isNotBlank(button))
											BirthdayUtils.logUmengEventWithLabel(
													getApplicationContext(),
													"filter_action", button);
									}
								}
							}
						} catch (Exception e) {
						}
						Intent intent = new Intent();
						intent.putExtra("data", filterResp);
						setResult(RESULT_OK, intent);
						finish();
						overridePendingTransition(0,
								R.anim.old_slide_out_0010);
					}
				});
		// Header row with the address line and tag view, shown above the filter rows.
		View headerView = getLayoutInflater().inflate(
				2131493657, null);
		tagView = (TagView) headerView.findViewById(R.id.coupons);
		headerView.findViewById(R.id.address).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						// The first tap loads the address data; later taps reuse addressInfo.
						if (addressInfo == null) {
							loadAddressFromServer();
						} else {
							showAddressPicker();
						}
					}
				});
		locationText = (TextView) headerView
				.findViewById(R.id.location);
		listView = (MyListView) findViewById(R.id.listView);
		// The filter passed by the caller; everything below depends on it.
		filterResp = (FilterResp) getIntent().getSerializableExtra("data");

		// Without filter data the activity stays open, with no header and no adapter on the list.
		if (filterResp == null) {
			showToast("数据异常");
			return;
		} else {
            String address = filterResp.getDisplayText();
            if (StringUtils.isBlank(address)) {
                address = "全部";
            }
			locationText.setText(address);
			// Tags and their title are shown only when the expand item has at least one tab.
			if (filterResp.getExpandItem() != null
					&& filterResp.getExpandItem().getTabs() != null
					&& tagView != null
					&& filterResp.getExpandItem().getTabs().size() != 0) {
				tagView.setTags(filterResp.getExpandItem().getValues(),
						filterResp.getExpandItem()
								.getSelectedValues(), filterResp
								.getExpandItem().isMultiple());
				tagView.setVisibility(View.VISIBLE);
				headerView.findViewById(R.id.cTitle).setVisibility(
						View.VISIBLE);
			} else {
				tagView.setVisibility(View.GONE);
				headerView.findViewById(R.id.cTitle).setVisibility(View.GONE);
			}
			// The header is added before setAdapter, as older platform versions require.
			listView.addHeaderView(headerView);
			listView.setAdapter(new FilterItemAdapter(filterResp
					.getItems()));
		}
	}

	/**
	 * Lists the filter rows. Each row shows the item's title and current label, and a tap opens
	 * its tab popup.
	 */
	class FilterItemAdapter extends BaseAdapter {

		ArrayList<FilterItem> items;

		public FilterItemAdapter(ArrayList<FilterItem> items) {
			this.items = items;
		}
		
		/**
		 * Swaps in an edited item by matching getValue(), so every row with an equal value is
		 * replaced. A null item or an empty list is ignored.
		 */
		public void replaceItem(FilterItem item) {
			if(items == null || items.size() == 0 || item == null) {
				return;
			}
			for(int i = 0; i < items.size(); i++) {
				if(items.get(i).getValue().equals(item.getValue())) {
					items.set(i, item);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			FilterItem item = items.get(position);
			if (convertView == null) {
				holder = new ItemViewHolder();
				convertView = getLayoutInflater().inflate(
                        2131493278, null);
				holder.titleView = (TextView) convertView
						.findViewById(2131298785);
				holder.valueView = (TextView) convertView
						.findViewById(2131297638);
				holder.container = (LinearLayout) convertView
						.findViewById(2131297818);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.titleView.setText(item.getValue());
			// The listener is set on every bind because recycled row views keep their holder but
			// show other items.
			holder.container
					.setOnClickListener(new ItemClickListener(item, this));
			String content = item.getLabel();
			holder.valueView.setText(content);
			// The label "全部" is drawn grey; any other label uses the other color.
			holder.valueView.setTextColor(getResources().getColor(
					content.equals("全部") ? com.netease.nim.uikit.R.color.grey
							: 2131100483));
			return convertView;
		}

		class ItemViewHolder {
			TextView titleView;
			TextView valueView;
			LinearLayout container;
		}

		class ItemClickListener implements OnClickListener {
			FilterItem item;
			FilterItemAdapter adapter;

			public ItemClickListener(FilterItem item, FilterItemAdapter adapter) {
				this.item = item;
				this.adapter = adapter;
			}

			@Override
			public void onClick(View v) {
				showItemPopup(item, adapter);
				if (item == null) {
					return;
				}
				String label = "";
				String itemTitle = item.getValue();
				// Known row titles map to analytics labels; other titles log nothing.
				if (itemTitle.equals("品牌")) {
					label = "brand_change";
				} else if (itemTitle.equals("口味")) {
					label = "taste_change";
				} else if (itemTitle.equals("几人食")) {
					label = "size_change";
				} else if (itemTitle.equals("价格")) {
					label = "price_change";
				}
				if (StringUtils.isNotBlank(label))
					BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
                            "filter_action", label);
			}

		}

	}

	/**
	 * Adapter for the tab list of one filter item; it reads and changes that item's tabs in place.
	 * expandView is the footer's check icon, or null when the item has no selected tab and so no
	 * footer.
	 */
	class TabAdapter extends BaseAdapter {
		FilterItem item;
		ImageView expandView;

		public TabAdapter(FilterItem item, ImageView expandView) {
			this.item = item;
			this.expandView = expandView;
		}

        /**
         * A null item or tab list is skipped without a redraw.
         */
        public void clearSelection() {
            if (item != null && item.getTabs() != null) {
                for (FilterTabEntity entry : item.getTabs()) {
                    entry.setSelected(false);
                }
                notifyDataSetChanged();
            }
        }

		@Override
		public int getCount() {
			// Requires item.getTabs() to be non-null, unlike clearSelection.
			return item.getTabs().size();
		}

		@Override
		public Object getItem(int position) {
			return item.getTabs().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TabViewHolder holder = null;
			if (convertView == null) {
				holder = new TabViewHolder();
				convertView = getLayoutInflater().inflate(
						2131493661, null);
				holder.container = (LinearLayout) convertView
						.findViewById(2131297818);
				holder.checkIcon = (ImageView) convertView
						.findViewById(R.id.selector);
				holder.titleView = (TextView) convertView
						.findViewById(2131298785);
				holder.subContainer = (LinearLayout) convertView
						.findViewById(R.id.subContainer);
				EditText minEdit = (EditText) convertView.findViewById(R.id.min);
				EditText maxEdit = (EditText) convertView.findViewById(R.id.max);
				convertView.setTag(holder);
			} else {
				holder = (TabViewHolder) convertView.getTag();
			}

			FilterTabEntity entry = item.getTabs().get(position);
			// Rows share the footer's layout, so the sub-container with the price boxes is hidden
			// and the title shown.
			holder.subContainer.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(entry.getLabel());
			holder.checkIcon
					.setVisibility(entry.isSelected() ? View.VISIBLE
							: View.GONE);
			holder.container.setOnClickListener(new TabClickListener(entry,
                    item, this, expandView));
			return convertView;
		}

		class TabViewHolder {
			LinearLayout container;
			ImageView checkIcon;
			TextView titleView;
			LinearLayout subContainer;
		}

		/**
		 * Toggles one tab. The all-option toggles off, or toggles on by selecting the value "全部".
		 * Any other tab toggles off, or toggles on after hiding the footer's check icon so the
		 * price-range row no longer shows as checked.
		 */
		class TabClickListener implements OnClickListener {
			FilterTabEntity entity;
			TabAdapter adapter;
			FilterItem item;
			ImageView expandView;

			public TabClickListener(FilterTabEntity entity, FilterItem item, TabAdapter adapter,
					ImageView expandView) {
				this.entity = entity;
				this.item = item;
				this.adapter = adapter;
				this.expandView = expandView;
			}

			@Override
			public void onClick(View v) {
				if (entity.isAllOption()) {
					if (entity.isSelected())
						entity.setSelected(false);
					else {
						item.selectByValue("全部");
					}

				} else {
					if (entity.isSelected()) {
						entity.setSelected(false);
					} else {
						if (expandView != null) {
							expandView.setVisibility(View.GONE);
						}
						// In multi-select mode the 全部 tab is cleared before this one is marked. In
						// single mode the current tab is cleared, then the tab is selected by its
						// label.
						if(item.isMultiple()) {
							item.selectAll(false);
							entity.setSelected(true);
						} else {
							if(item.getSelectedTab() != null) {
								item.getSelectedTab().setSelected(false);
							}
							item.selectByValue(entity.getLabel());
						}
					}
				}
				// The list is redrawn after any change so the check icons follow the tab states.
				adapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Selects the price-range row when a price box is touched. Returning false leaves the touch
	 * unconsumed, so the box still gets focus and the keyboard.
	 */
	class TabTouchListener implements OnTouchListener {
		ImageView expandView;
		TabAdapter adapter;
		FilterTabEntity entity;

		public TabTouchListener(ImageView expandView, TabAdapter adapter,
				FilterTabEntity entity) {
			this.expandView = expandView;
			this.adapter = adapter;
			this.entity = entity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			selectTabEntry(expandView, adapter, entity);
			return false;
		}

	}

	/**
	 * Same selection when the footer row itself is clicked.
	 */
	class ExpandClickListener implements OnClickListener {
		ImageView expandView;
		TabAdapter adapter;
		FilterTabEntity entity;

		public ExpandClickListener(ImageView expandView, TabAdapter adapter,
				FilterTabEntity entity) {
			this.expandView = expandView;
			this.adapter = adapter;
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			selectTabEntry(expandView, adapter, entity);

		}

	}

	/**
	 * Apply button of the tab popup: puts its stored item back into the filter list through
	 * replaceItem and closes the popup.
	 */
	class ItemApplyListener implements OnClickListener {

		FilterItem item;
		FilterItemAdapter adapter;

		public ItemApplyListener(FilterItem item, FilterItemAdapter adapter) {
			this.item = item;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View view) {
			adapter.replaceItem(item);
			popupWindow.dismiss();
		}

	}

	/**
	 * Catches back while the tab popup has focus. The key is consumed and confirmPriceRange
	 * decides whether the popup closes, so an invalid range keeps it open with a toast.
	 */
	class BackKeyListener implements OnKeyListener {

		FilterItemAdapter adapter;
		FilterItem item;
		View view;

		public BackKeyListener(FilterItemAdapter adapter, FilterItem item,
				View view) {
			this.adapter = adapter;
			this.item = item;
			this.view = view;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				confirmPriceRange(adapter, item, view);
				return true;
			}
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		doFinish();
	}

	/**
	 * Confirm button of the tab popup; it applies the same checks as the back key.
	 */
	class PriceSaveListener implements OnClickListener {

		FilterItemAdapter adapter;
		FilterItem item;
		View view;

		public PriceSaveListener(FilterItemAdapter adapter, FilterItem item,
				View view) {
			this.adapter = adapter;
			this.item = item;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			confirmPriceRange(adapter, item, view);
		}

	}

	/**
	 * Home runs doFinish; every menu item is reported as handled by returning true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			doFinish();
		}
		return true;
	}
}
