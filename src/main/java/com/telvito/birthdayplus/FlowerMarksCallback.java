package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvito.birthdayplus.api.ApiResponse;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.FlowerMark;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.MyGridView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * Fills FlowerMarksActivity from the server's "groups" (each a "name" and its "marks"): one open
 * group per name, its marks in a grid of FlowerMarksActivity.computeSpanCount columns padded to
 * full rows. A tapped mark searches the flower goods by its name.
 */
public class FlowerMarksCallback implements ApiCallback<ApiResponse> {
    private final FlowerMarksActivity activity;

    public FlowerMarksCallback(FlowerMarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreExecute() {
        activity.showProgress();
    }

    @Override
    public void onComplete(int statusCode, ApiResponse data) {
        activity.dismissProgress();
        if (activity.isFinishing() || data == null) {
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        ArrayList<ArrayList<FlowerMark>> groups = new ArrayList<>();
        JSONArray array = data.optJSONArray("groups");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject group = array.optJSONObject(i);
            ArrayList<FlowerMark> marks = new ArrayList<>();
            JSONArray items = group.optJSONArray("marks");
            for (int j = 0; items != null && j < items.length(); j++) {
                marks.add(new Gson().fromJson(items.optJSONObject(j).toString(), FlowerMark.class));
            }
            names.add(group.optString("name"));
            groups.add(marks);
        }
        activity.listView.setAdapter(new MarksAdapter(names, groups));
        for (int i = 0; i < groups.size(); i++) {
            activity.listView.expandGroup(i);
        }
    }

    @Override
    public void onException(BirthdayPlusException e) {
        activity.dismissProgress();
        activity.showToast(e.getMessage());
    }

    private void search(FlowerMark mark) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("keyword", mark.getName());
        intent.putExtra("cate", "flower");
        intent.putExtra("r", activity.source);
        intent.putExtra("cityId", AppUtils2.getCityInfo(activity).getCode());
        activity.startActivity(intent);
    }

    class MarksAdapter extends BaseExpandableListAdapter {
        private final ArrayList<String> names;
        private final ArrayList<ArrayList<FlowerMark>> groups;

        MarksAdapter(ArrayList<String> names, ArrayList<ArrayList<FlowerMark>> groups) {
            this.names = names;
            this.groups = groups;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return names.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            int padding = BirthdayUtils.dipToPx(activity, 12f);
            title.setPadding(padding, padding, padding, padding);
            title.setText(names.get(groupPosition));
            return title;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ArrayList<FlowerMark> marks = new ArrayList<>(groups.get(groupPosition));
            int spanCount = FlowerMarksActivity.computeSpanCount(marks);
            FlowerMarksActivity.padList(marks, spanCount);
            MyGridView grid = new MyGridView(activity);
            grid.setNumColumns(spanCount);
            ArrayList<String> labels = new ArrayList<>();
            for (FlowerMark mark : marks) {
                labels.add(StringUtils.isNotEmpty(mark.getName()) ? mark.getName() : "");
            }
            ArrayAdapter<String> cells = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView cell = (TextView) super.getView(position, convertView, parent);
                    cell.setGravity(Gravity.CENTER);
                    return cell;
                }
            };
            grid.setAdapter(cells);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The padding marks have no name and lead nowhere.
                    if (StringUtils.isNotEmpty(marks.get(position).getName())) {
                        search(marks.get(position));
                    }
                }
            });
            return grid;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
