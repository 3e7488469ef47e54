/*
 * Shows the extra profile fields the caller can still add and returns the tapped field's type code
 * to the caller. The caller passes the codes to hide in the "filter" integer list extra. The
 * adapter builds one option for each code not in that list, in the fixed order of the constants. A
 * tap puts the chosen option's type into the "id" extra, sets RESULT_OK and closes the screen.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ChooseMoreInfoActivity extends BaseActivity {
	/**
	 * Type codes returned in the "id" extra and matched against the filter list. They are static
	 * but not final, so assigning one at runtime changes both what is hidden and what is returned.
	 */
	public static int hometownType = 0;
	public static int currentCityType = 1;
	public static int noteType = 2;
	public static int emotionType = 3;
	public static int companyType = 4;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_more);

		final ListView listView=findViewById(R.id.listview);
		ArrayList<Integer> list=getIntent().getIntegerArrayListExtra("filter");
		// A missing extra becomes an empty filter, so all five options appear; without this the
		// adapter's contains calls would throw on null.
		if (list == null )
			list = new ArrayList<>();
		listView.setAdapter(new OptionAdapter(list));
		listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Reads back the adapter's own list by position, so the returned type
						// always matches the label drawn in that row.
						OptionItem item=(OptionItem)listView.getAdapter().getItem(position);
						Intent data = new Intent();
						data.putExtra("id", item.type);
						setResult(RESULT_OK, data);
						finish();
					}
				});
		setTitleText("更多资料");
	}

	class OptionAdapter extends BaseAdapter {
		ArrayList<OptionItem> options=new ArrayList<>();

		/**
		 * Each constant is checked in a fixed order, so the surviving options keep that order.
		 * Example: filter [0, 2] leaves current city, emotion and company at positions 0, 1 and 2.
		 */
		public OptionAdapter(ArrayList<Integer> filter) {
			options.clear();
			if(!filter.contains(hometownType)){
				OptionItem item=new OptionItem("家乡",hometownType);
				options.add(item);
			}
			if(!filter.contains(currentCityType)){
				OptionItem item=new OptionItem("现居地",currentCityType);
				options.add(item);
			}
			if(!filter.contains(noteType)){
				OptionItem item=new OptionItem("备注",noteType);
				options.add(item);
			}
			if(!filter.contains(emotionType)){
				OptionItem item=new OptionItem("情感状况",emotionType);
				options.add(item);
			}
			if(!filter.contains(companyType)){
				OptionItem item=new OptionItem("公司与职务",companyType);
				options.add(item);
			}
		}
		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView; the list never holds
			// more than five rows.
			View v=getLayoutInflater().inflate(R.layout.option_item,null);
			TextView contentView=v.findViewById(R.id.content);
			contentView.setText(options.get(position).label);
			return v;
		}
	}

	class OptionItem{
		String label;
		int type;

		public OptionItem(String label, int type) {
			this.label = label;
			this.type = type;
		}
	}

}
