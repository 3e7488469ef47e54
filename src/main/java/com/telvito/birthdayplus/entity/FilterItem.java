/*
 * Models one filter row: a key, a value, a list of FilterTabEntity tabs, a multiple-choice flag
 * and an optional custom range tab (selectedTab). getLabel builds the summary text, selectByValue
 * and selectAll change which tabs are selected, and clone builds a copy with its own tab objects.
 * setTabs writes value and multiple into each tab, so setValue and setMultiple must run before
 * setTabs for the tabs to receive them.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterItem implements Serializable {
	private String key;
	private String value;
	private ArrayList<FilterTabEntity> tabs;
	private boolean multiple;
	private FilterTabEntity selectedTab;

	public FilterTabEntity getSelectedTab() {
		return selectedTab;
	}

	/**
	 * Chooses the text in this order. No tabs gives "全部". A selected range tab gives "全部" when
	 * both bounds are -1, and otherwise "min—max", so bounds 10 and 20 give "10—20". Failing both,
	 * the labels of the selected tabs are joined by commas, such as "A,B", or "全部" is returned if
	 * no tab is selected.
	 */
	public String getLabel() {
		if (tabs == null || tabs.size() == 0) {
			return "全部";
		}
		if (selectedTab != null && selectedTab.isSelected()) {
			if (selectedTab.getMinValue() == -1 && selectedTab.getMaxValue() == -1) {
				return "全部";
			} else {
				return selectedTab.getMinValue() + "—" + selectedTab.getMaxValue();
			}
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (FilterTabEntity tab : tabs) {
			if (tab.isSelected()) {
				if (!first) {
					sb.append(",");
				}
				sb.append(tab.getLabel());
				first = false;
			}
		}
		if (StringUtils.isBlank(sb.toString())) {
			return "全部";
		} else {
			return sb.toString();
		}
	}

	public String getValue() {
		if (StringUtils.isBlank(value)) {
			return "";
		} else {
			return value;
		}
	};

	public ArrayList<String> getValues() {
		ArrayList<String> labels = new ArrayList<>();
		if (tabs == null || tabs.size() == 0) {
			return labels;
		}
		for (int i = 0; i < tabs.size(); i++) {
			labels.add(tabs.get(i).getLabel());
		}
		return labels;
	}

	public ArrayList<String> getSelectedValues() {
		ArrayList<String> labels = new ArrayList<>();
		if (tabs == null || tabs.size() == 0) {
			return labels;
		}
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).isSelected()) {
				labels.add(tabs.get(i).getLabel());
			}
		}
		return labels;
	}

	public String getKey() {
		if (StringUtils.isBlank(key)) {
			return "";
		} else {
			return key;
		}
	}

	public ArrayList<FilterTabEntity> getTabs() {
		return tabs;
	}

	public boolean isMultiple() {
		return multiple;
	}

	/**
	 * Sets each tab's selected flag to whether its label equals the argument, so every other tab
	 * is cleared; tabs that share that label are all selected.
	 */
	public void selectByValue(String label) {
		if (tabs == null || tabs.size() == 0) {
			return;
		}
		for (int i = 0; i < tabs.size(); i++) {
			FilterTabEntity entity = tabs.get(i);
			entity.setSelected(entity.getLabel().equals(label));
		}
	}

	/**
	 * Only tabs whose label is "全部" change; every other tab keeps its state.
	 */
	public void selectAll(boolean value) {
		if (tabs == null || tabs.size() == 0) {
			return;
		}
		for (int i = 0; i < tabs.size(); i++) {
			FilterTabEntity entity = tabs.get(i);
			if (entity.isAllOption()) {
				entity.setSelected(value);
			}
		}
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public void setSelectedTab(FilterTabEntity selectedTab) {
		this.selectedTab = selectedTab;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTabs(ArrayList<FilterTabEntity> tabs) {
		this.tabs = tabs;
		// Loops over the new list straight away, so a null list throws NullPointerException here.
		for (FilterTabEntity entity : tabs) {
			entity.setExtra(value);
			entity.setExpanded(multiple);
		}
	}


	@Override
	public FilterItem clone() {
		FilterItem item = new FilterItem();
		// The key goes through getKey, so a blank key becomes "" in the copy.
		item.key = this.getKey();
		item.value = this.value;
		item.multiple = this.multiple;

		ArrayList<FilterTabEntity> filterTabEntities = new ArrayList<>();
		for (FilterTabEntity tab : tabs) {
			filterTabEntities.add(tab.clone());
		}
		if (selectedTab != null) {
			item.setSelectedTab(this.getSelectedTab().clone());
		}
		// setTabs runs after value and multiple have been copied, so the cloned tabs receive this
		// item's value as extra and multiple as expanded.
		item.setTabs(filterTabEntities);
		return item;
	}

	public String getName() {
		return key;
	}

	public ArrayList<FilterTabEntity> getOptions() {
		return tabs;
	}
}
