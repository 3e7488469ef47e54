/*
 * Lists the birthday sort types as one expandable group of SortItem entries, each pairing a
 * negative sort code with a title. The group is expanded as soon as it is built, and only then is
 * the group click listener attached. currentSortType is read from the saved sort setting when the
 * screen opens. trackSortEvent reports the chosen code to analytics under "birth_manage" with a
 * label for each code.
 */
package com.telvito.birthdayplus;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.telvito.birthdayplus.entity.SortItem;
import com.telvito.birthdayplus.utils.SettingsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BirthSubMenuActivity extends BaseActivity {
	BirthSubMenuAdapter adapter;
	ArrayList<String> groupTitles = new ArrayList<String>();
	private ExpandableListView listView;
	/**
	 * Starts at -8, the code of the default entry, and is replaced in onCreate by the saved
	 * setting.
	 */
	long currentSortType = -8L;
	Drawable icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birth_submenu);
		setTitle("排序类型");
		listView = (ExpandableListView) findViewById(R.id.list);
		icon = getResources().getDrawable(R.drawable.alert_circle);
		// A drawable has no size until its bounds are set; this gives it its minimum width and
		// height.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		currentSortType = SettingsUtils.getSortSetting(this).getSortType();
		buildMenu();
	}

	private void buildMenu() {
		// Each inner list holds the children of one group, at the same index as that group's title
		// in groupTitles.
		ArrayList<ArrayList<SortItem>> groupChildren = new ArrayList<ArrayList<SortItem>>();
		ArrayList<SortItem> group1 = new ArrayList<SortItem>();
		// These codes must match the ones in trackSortEvent: -8 default, -5 constellation, -6
		// animals, -10 name, -7 age, -9 month, -16 group.
		SortItem item0 = new SortItem();
		item0.setSortType(-8L);
		item0.setTitle("默认");
		item0.setSubtitle("全部生日");
		group1.add(item0);
		SortItem item1 = new SortItem();
		item1.setTitle("星座");
		item1.setSubtitle("全部生日");
		item1.setSortType(-5L);
		group1.add(item1);
		SortItem item2 = new SortItem();
		item2.setTitle("生肖");
		item2.setSubtitle("全部生日");
		item2.setSortType(-6L);
		group1.add(item2);
		SortItem item3 = new SortItem();
		item3.setSortType(-10L);
		item3.setTitle("姓名");
		item3.setSubtitle("全部生日");
		group1.add(item3);
		SortItem item4 = new SortItem();
		item4.setSortType(-7L);
		item4.setTitle("年龄");
		item4.setSubtitle("全部生日");
		group1.add(item4);
		SortItem item5 = new SortItem();
		item5.setSortType(-9L);
		item5.setTitle("月份");
		item5.setSubtitle("全部生日");
		group1.add(item5);
		SortItem item6 = new SortItem();
		item6.setSortType(-16L);
		item6.setTitle("分组");
		item6.setSubtitle("全部生日");
		group1.add(item6);
		groupChildren.add(group1);
		groupTitles.add("分类");
		adapter = new BirthSubMenuAdapter(this, groupChildren);
		listView.setAdapter(adapter);
		// The count is taken before anything is expanded, while it still equals the number of
		// groups, here 1.
		int i = listView.getCount();
		for (int j = 0;; j++) {
			if (j >= i) {
				listView.setOnGroupClickListener(new SortGroupClickListener(
						this));
				// The listener is attached only after every group has been expanded.
				return;
			}
			listView.expandGroup(j);
		}
	}

	// 按排序类型上报统计事件
	final void trackSortEvent(long sortType) {
		// Any code other than these seven sends no event.
		if (sortType == -6L) {
			MobclickAgent.onEvent(this, "birth_manage", "animals");
		} else if (sortType == -5L) {
			MobclickAgent.onEvent(this, "birth_manage", "constellation");
		} else if (sortType == -7L) {
			MobclickAgent.onEvent(this, "birth_manage", "age");
		} else if (sortType == -9L) {
			MobclickAgent.onEvent(this, "birth_manage", "month");
		} else if (sortType == -10L) {
			MobclickAgent.onEvent(this, "birth_manage", "name");
		} else if (sortType == -8L) {
			MobclickAgent.onEvent(this, "birth_manage", "default");
		} else if (sortType == -16L) {
			MobclickAgent.onEvent(this, "birth_manage", "group");
		}
	}
}
