/*
 * Models one selectable tab of a filter: an id used as its value, a label, an icon url, a sort
 * order, a group name, flags for enabled, hidden, selected and expanded, and a min/max range.
 * Second names reach the same fields: getName and getTitle read label, getSortId reads id,
 * getSortField reads extra, setApplied sets selected, and setTitle and setUrl set label and
 * iconUrl. FilterItem sets extra and expanded when it receives its tabs.
 */
package com.telvito.birthdayplus.entity;

import com.telvito.birthdayplus.utils.StringUtils;

import java.io.Serializable;

public class FilterTabEntity implements Serializable {
	private boolean enabled;
	private String groupName;
	private boolean hidden;
	private boolean selected;
	private String id;
	private String label;
	private String iconUrl;
	private int sortOrder;

	private String extra;
	private boolean expanded;
	/**
	 * -1 in both bounds marks that no custom range is set; FilterItem.getLabel shows "全部" for it,
	 * and FilterResp.clear resets the bounds to it.
	 */
	private int minValue = -1;
	private int maxValue = -1;

	public int getMaxValue() {
		return maxValue;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getLabel() {
		if (StringUtils.isBlank(label)) {
			return "";
		} else {
			return label;
		}
	}

	public int getMinValue() {
		return minValue;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * Returns id, with a blank id given back as "".
	 */
	public String getValue() {
		if (StringUtils.isBlank(id)) {
			return "";
		} else {
			return id;
		}
	}

	public boolean isExpanded() {
		return expanded;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * True only for the exact label "全部"; FilterItem.selectAll uses it to find the tabs it
	 * toggles.
	 */
	public boolean isAllOption() {
		if (StringUtils.isBlank(label)) {
			return false;
		} else {
			return label.equals("全部");
		}
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setValue(String id) {
		this.id = id;
	}

	/**
	 * Copies id and label through their getters, so blank values become "". extra, expanded,
	 * state, multiSelect, iconRes and showDot are not copied and keep their defaults in the copy.
	 */
	@Override
	public FilterTabEntity clone() {
		FilterTabEntity entity = new FilterTabEntity();
		entity.id = this.getValue();
		entity.label = this.getLabel();
		entity.sortOrder = this.getSortOrder();
		entity.groupName = this.getGroupName();
		entity.enabled = this.isEnabled();
		entity.selected = this.isSelected();
		entity.hidden = this.isHidden();
		entity.iconUrl = this.getIconUrl();
		entity.minValue = this.getMinValue();
		entity.maxValue = this.getMaxValue();
		return entity;
	}

	private int state;
	private boolean multiSelect;
	private int iconRes;
	private boolean showDot;

	public String getName() {
		return label;
	}

	public String getSortField() {
		return extra;
	}

	public String getSortId() {
		return id;
	}

	public int getState() {
		return state;
	}

	public String getTitle() {
		return label;
	}

	public String getUrl() {
		return iconUrl;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setApplied(boolean selected) {
		this.selected = selected;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public void setShowDot(boolean showDot) {
		this.showDot = showDot;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTitle(String label) {
		this.label = label;
	}

	public void setUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
