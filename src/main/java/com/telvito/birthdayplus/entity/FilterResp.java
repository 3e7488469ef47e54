/*
 * Holds a set of filter rows (FilterItem) with paging numbers, a count, an extra expandable row
 * and a time span with a label. getParams turns the current selections into request parameters
 * keyed by each row's key, and clear resets every selection. getDisplayText joins start time, end
 * time and label into one summary. The time and label setters store "" for blank input.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import adapter.AdapterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class FilterResp implements AdapterItem, Serializable {
	private ArrayList<FilterItem> items;
	private int count;
	private int pageIndex;
	private int pageSize;

	private FilterItem expandItem;

	private String startTime = "";
	private String endTime = "";
	private String label = "";

	public ArrayList<FilterItem> getItems() {
		return items;
	}

	/**
	 * For a multiple-choice row, the values of all selected tabs go in as JSON array text, such as
	 * ["1","3"], and a row with no selection adds no key. For a single-choice row, a selected
	 * range tab wins as "min-max", such as "10-20"; otherwise the first selected tab with a
	 * non-blank value is used. Any exception stops the loop and returns the parameters collected
	 * so far.
	 */
	public HashMap<String, String> getParams() {
		HashMap<String, String> params = new HashMap<>();
		if (items == null) {
			return params;
		}
		try {
			for (FilterItem item : items) {
				if (item.isMultiple()) {
					JSONArray array = new JSONArray();
					for (FilterTabEntity tab : item.getTabs()) {
						if (tab.isSelected()) {
							array.put(tab.getValue());
						}
					}
					if (array.length() != 0 && StringUtils.isNotBlank(array.toString())) {
						params.put(item.getKey(), array.toString());
					}
				} else {
					// 先判断有没有选自定义的tab
					if (item.getSelectedTab() != null && item.getSelectedTab().isSelected()
							&& StringUtils
									.isNotBlank(item.getSelectedTab().getMinValue() + "-" + item.getSelectedTab().getMaxValue())) {
						params.put(item.getKey(), item.getSelectedTab().getMinValue() + "-" + item.getSelectedTab().getMaxValue());
					} else {
						for (FilterTabEntity tab : item.getTabs()) {
							if (tab.isSelected() && StringUtils
									.isNotBlank(tab.getValue())) {
								params.put(item.getKey(), "" + tab.getValue());
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return params;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Deselects every tab and resets each range tab's bounds to -1, the same defaults
	 * FilterTabEntity starts with; the expand row's tabs are cleared too. A null item list throws
	 * inside the try and is swallowed, so nothing changes.
	 */
	public void clear() {
		try {
			for (FilterItem item : getItems()) {
				if (item.getSelectedTab() != null) {
					item.getSelectedTab().setSelected(false);
					item.getSelectedTab().setMinValue(-1);
					item.getSelectedTab().setMaxValue(-1);
				}
				if (item.getTabs() != null) {
					for (FilterTabEntity tab : item.getTabs()) {
						tab.setSelected(false);
					}
				}
			}
			if (getExpandItem() != null && getExpandItem().getTabs() != null) {
				for (FilterTabEntity entity : getExpandItem().getTabs()) {
					entity.setSelected(false);
				}
			}
		} catch (Exception e) {
		}
	}

	public String getEndTime() {
		return endTime;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getLabel() {
		return label;
	}

	public String getDisplayText() {
		StringBuilder sb = new StringBuilder();
		// Equal start and end times are shown only once; otherwise the dash goes in only when both
		// sides are non-blank. For example, start "S", end "E" and label "L" give "S-E-L"; equal
		// times "T" with label "L" give "T-L"; and all-empty fields give "".
		if (startTime.equals(endTime)) {
			sb.append(endTime);
		} else {
			sb.append(startTime);
			if (StringUtils.isNotBlank(sb.toString()) && StringUtils.isNotBlank(endTime)) {
				sb.append("-");
			}
			sb.append(endTime);
		}
		if (StringUtils.isNotBlank(label)) {
			if (StringUtils.isNotBlank(sb.toString())) {
				sb.append("-");
			}
			sb.append(label);
		}
		return sb.toString();
	}

	public String getStartTime() {
		return startTime;
	}

	public int getCount() {
		return count;
	}

	public void setItems(ArrayList<FilterItem> items) {
		this.items = items;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setEndTime(String endTime) {
		if (StringUtils.isBlank(endTime)) {
			this.endTime = "";
		} else {
			this.endTime = endTime;
		}
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setLabel(String label) {
		if (StringUtils.isBlank(label)) {
			this.label = "";
		} else {
			this.label = label;
		}
	}

	public void setStartTime(String startTime) {
		if (StringUtils.isBlank(startTime)) {
			this.startTime = "";
		} else {
			this.startTime = startTime;
		}
	}

	public void setCount(int count) {
		this.count = count;
	}

	public FilterItem getExpandItem() {
		return expandItem;
	}

	public void setExpandItem(FilterItem expandItem) {
		this.expandItem = expandItem;
	}

	private int cityId;

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
