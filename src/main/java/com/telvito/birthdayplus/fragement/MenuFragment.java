/*
 * Builds an expandable filter menu from serialized groups and the caller's current selections, and
 * reports the chosen values to the host activity. onActivityCreated reads "data" and "given" from
 * the arguments, marks checked options through applySelections, and binds GroupAdapter to the
 * list. Each group row shows the group name and its checked label. Each child row hosts a
 * ChildAdapter whose click listener rewrites the checked flags in the shared groups list and
 * rebuilds the adapter. The OK button then walks the same list and hands a key-to-value map to the
 * listener captured in onAttach.
 */
package com.telvito.birthdayplus.fragement;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.GivenSelection;
import com.telvito.birthdayplus.entity.FilterOption;
import com.telvito.birthdayplus.entity.FilterGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 生成筛选菜单
 */
@Instrumented
public class MenuFragment extends Fragment {
	/**
	 * Background colors for group rows, picked by the parity of the group position: groups 0 and 2
	 * use the first color, groups 1 and 3 the second.
	 */
	private String colors[] = { "#2a2928", "#282726" };

	/**
	 * @param allGroups  全部筛选分组
	 * @param filter     当前的筛选条件
	 * @return 已标记选中项的 allGroups
	 */
	public ArrayList<FilterGroup> applySelections(
			ArrayList<FilterGroup> allGroups,
			ArrayList<GivenSelection> filter) {
		// Marks the checked options in place and returns the same list. With a null or empty
		// filter, each group checks only its first option. Otherwise each filter entry whose key
		// (trimmed) matches checks the option with the same value. A group that no entry's key
		// matches checks only its first option.
		for (int i = 0; i < allGroups.size(); i++) {
			FilterGroup group = allGroups.get(i);
			if (filter != null && filter.size() > 0) {
				for (int j = 0; j < filter.size(); j++) {
					GivenSelection given = filter.get(j);
					// Keys are compared after trimming both sides, so " city" matches "city", but
					// values must be exactly equal. When a key matches, only the option with the
					// matching value is set to checked; the other options keep whatever checked
					// flag they already had.
					if (given.getKey().trim().equals(group.getKey().trim())) {
						for (int m = 0; m < group.getOptions().size(); m++) {
							FilterOption option = group.getOptions().get(m);
							if (option.getValue().equals(given.getValue())) {
								option.setChecked(true);
							}
							// Each option records its position within its group, and
							// FilterClickListener later compares against this index to decide
							// which option to check.
							option.setIndex(m);
						}
					} else if (!hasKey(filter, group.getKey())) {
						for (int m = 0; m < group.getOptions().size(); m++) {
							FilterOption option = group.getOptions().get(m);
							option.setChecked(m == 0);
							option.setIndex(m);
						}
					}
				}
			} else {
				for (int k = 0; k < group.getOptions().size(); k++) {
					FilterOption os = group.getOptions().get(k);
					os.setIndex(k);
					os.setChecked(k == 0);
				}
			}
		}
		return allGroups;
	}

	/**
	 * Returns true as soon as any entry's trimmed key equals the trimmed key, and false for an
	 * empty list.
	 */
	private boolean hasKey(ArrayList<GivenSelection> filter, String key) {
		for (GivenSelection given : filter) {
			if (given.getKey().trim().equals(key.trim())) {
				return true;
			}
		}
		return false;
	}

	private GroupAdapter adapter;
	/**
	 * The groups as marked by applySelections; every adapter and click listener reads and writes
	 * this one list, so a checked flag changed here shows up on the next adapter rebuild and in
	 * the OK button's result.
	 */
	ArrayList<FilterGroup> groups;

	private View rootView;
	private ExpandableListView listView;
	/**
	 * Taken from the host activity in onAttach; null until then.
	 */
	private OnFilterSelectedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.cake_menu, null);
		return rootView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skips all setup when the fragment is no longer attached to its activity.
		if (!isAdded()) {
			return;
		}
		listView = rootView.findViewById(R.id.menu_item);

		// The arguments carry "data" (the groups) and "given" (the current selections); a missing
		// "given" comes back null, which applySelections treats as no filter.
		Bundle bundle = getArguments();
		groups = applySelections((ArrayList<FilterGroup>) bundle
				.getSerializable("data"),
				(ArrayList<GivenSelection>) bundle.getSerializable("given"));

		adapter = new GroupAdapter();
		listView.setAdapter(adapter);
		// Returning false keeps the default expand and collapse behaviour; the listener only
		// scrolls the list to flat position groupPos + 1 first.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			@Instrumented
			public boolean onGroupClick(ExpandableListView adapter, View view,
					int groupPos, long id) {
				VdsAgent.onGroupClick(this, adapter, view, groupPos, id);
				listView.setSelection(groupPos + 1);
				VdsAgent.handleClickResult(new Boolean(false));
				return false;
			}
		});
		Button button = rootView.findViewById(R.id.ok);
		// For each group, the map gets the group key mapped to the checked option's value; if
		// several options in one group are checked, the last one in list order wins because put
		// overwrites. Example: group "sort" with a checked and b unchecked, plus group "price"
		// with nothing checked, gives {sort=a}. Nothing is sent when no listener is attached.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (listener != null) {
					HashMap<String, String> param = new HashMap<String, String>();
					for (int i = 0; i < groups.size(); i++) {
						for (int j = 0; j < groups.get(i).getOptions().size(); j++) {
							FilterOption option = groups.get(i).getOptions().get(j);
							if (option.isChecked()) {
								param.put(groups.get(i).getKey(), option.getValue());
							}
						}
					}
					listener.onFilterSelected(param);
				}
			}
		});
	}

	/**
	 * Groups map to FilterGroup entries and children to their options, both read from groups at
	 * call time, so recreating this adapter is how changed checked flags reach the screen.
	 */
	class GroupAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPos, int childPos) {
			return groups.get(groupPos).getOptions().get(childPos);
		}

		@Override
		public long getChildId(int groupPos, int childPos) {
			return childPos;
		}

		@Override
		public View getChildView(int groupPos, int childPos, boolean isLastChild,
				View convertView, ViewGroup parent) {
			// Each child row inflates a fresh layout holding a nested ListView bound to a
			// ChildAdapter for this group and child position; convertView is not reused here.
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.sort_child, null);
			ListView listView = view.findViewById(R.id.child_list);
			ChildAdapter adapter = new ChildAdapter(groupPos, childPos);
			listView.setAdapter(adapter);

			return view;
		}

		@Override
		public int getChildrenCount(int groupPos) {
			return groups.get(groupPos).getOptions().size();
		}

		@Override
		public Object getGroup(int groupPos) {
			return groups.get(groupPos);
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPos) {
			return groupPos;
		}

		@Override
		public View getGroupView(int groupPos, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view;
			MenuFragment.GroupViewHolder holder;
			// A recycled row brings its holder in the view tag, so the findViewById lookups happen
			// only once per inflated row.
			if (convertView == null) {
				holder = new MenuFragment.GroupViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.sort_parent_item, null);
				holder.parentText = view.findViewById(R.id.parent);
				holder.childText = view.findViewById(R.id.child);
				holder.arrow = view.findViewById(R.id.arrow);
				holder.itemLayout = view.findViewById(R.id.item_layout);

				view.setTag(holder);

			} else {
				view = convertView;
				holder = (MenuFragment.GroupViewHolder) view.getTag();
			}
			holder.itemLayout.setBackgroundColor(Color
					.parseColor(colors[groupPos % 2]));
			String pattern = groups.get(groupPos).getName();
			String child = "";
			ArrayList<FilterOption> grMember = groups.get(groupPos).getOptions();
			// Shows the label of the last checked option; if no option is checked, the text is
			// just the "·" prefix.
			for (FilterOption os : grMember) {
				if (os.isChecked()) {
					child = os.getLabel();
				}
			}
			holder.parentText.setText(pattern);
			holder.childText.setText("·" + child);
			// The arrow points up while the group is expanded and down otherwise.
			holder.arrow
					.setBackgroundResource(isExpanded ? R.drawable.sort_arrow_up
							: R.drawable.sort_arrow_down);

			return view;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPos, int childPos) {
			return false;
		}
	}

	class GroupViewHolder {
		TextView parentText;
		TextView childText;
		ImageView arrow;
		LinearLayout itemLayout;
	}

	/**
	 * Keeps the group and child position it was created for; getItem and getView bind the option
	 * at childIndex, while the row count follows the group's option count.
	 */
	class ChildAdapter extends BaseAdapter {

		private int childIndex;
		private int groupIndex;

		public ChildAdapter(int groupIndex, int childIndex) {
			super();
			this.groupIndex = groupIndex;
			this.childIndex = childIndex;
		}

		@Override
		public int getCount() {
			return groups.get(groupIndex).getOptions().size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(groupIndex).getOptions().get(childIndex);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			MenuFragment.GroupViewHolder holder;
			if (convertView == null) {
				holder = new MenuFragment.GroupViewHolder();
				view = getActivity().getLayoutInflater().inflate(
						R.layout.sort_parent_item, null);
				holder.parentText = view.findViewById(R.id.parent);
				holder.childText = view.findViewById(R.id.child);
				holder.arrow = view.findViewById(R.id.arrow);
				holder.itemLayout = view.findViewById(R.id.item_layout);

				view.setTag(holder);

			} else {
				view = convertView;
				holder = (MenuFragment.GroupViewHolder) view.getTag();
			}
			// Child rows reuse the group-row layout with a fixed darker background, the group name
			// and arrow hidden, and the label indented by four spaces.
			holder.itemLayout.setBackgroundColor(Color.parseColor("#252523"));

			FilterOption filterOption = groups.get(groupIndex).getOptions()
					.get(childIndex);
			holder.parentText.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(holder.parentText, View.GONE);
			holder.childText.setText("    " + filterOption.getLabel());
			holder.arrow.setVisibility(View.GONE);

			// Clicking the row checks this child's option within its group.
			holder.itemLayout.setOnClickListener(new MenuFragment.FilterClickListener(
					childIndex, groupIndex));
			return view;
		}

	}

	/**
	 * Checks only the option whose stored index equals childIndex and unchecks the rest of that
	 * group. It then recreates the adapter so the group rows re-read their checked labels, and
	 * collapses the group. Example: in a group of three options, clicking child 2 leaves the flags
	 * false, false, true. It relies on applySelections having set each option's index.
	 */
	class FilterClickListener implements View.OnClickListener {
		int childIndex;
		int groupIndex;

		public FilterClickListener(int childIndex, int groupIndex) {
			super();
			this.childIndex = childIndex;
			this.groupIndex = groupIndex;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			for (int i = 0; i < groups.get(groupIndex).getOptions().size(); i++) {
				FilterOption option = groups.get(groupIndex).getOptions().get(i);
				option.setChecked(option.getIndex() == childIndex);
			}
			adapter = new GroupAdapter();
			listView.setAdapter(adapter);
			listView.collapseGroup(groupIndex);
			listView.invalidate();
		}

	}

	/**
	 * The host activity must implement OnFilterSelectedListener; otherwise attaching throws a
	 * ClassCastException that names the activity.
	 */
	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		try {
			listener = (OnFilterSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onFilterSelectorListener");
		}
	}

	/**
	 * Receives a map from each group key to its checked option's value when OK is pressed.
	 */
	public interface OnFilterSelectedListener {
		void onFilterSelected(HashMap<String, String> param);
	}

	/**
	 * Each lifecycle hook below calls the framework first and then forwards the same event to
	 * VdsAgent.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}
	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		VdsAgent.onFragmentResume(this);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}
}
