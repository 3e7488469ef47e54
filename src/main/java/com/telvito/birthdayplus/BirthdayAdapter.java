package com.telvito.birthdayplus;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.StringUtils;

/**
 * The rows of the birthday list screen: the activity's birthdays with their days to go. Outside
 * selection mode a tap opens the person (the detail page, or the editor when no birthday is set)
 * and a long press starts selection mode with that person; in selection mode a tap checks or
 * unchecks the person in selectedItems.
 */
class BirthdayAdapter extends BaseAdapter {
    final BirthdayActivity activity;

    BirthdayAdapter(BirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.birthdays == null ? 0 : activity.birthdays.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.birthdays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.birth_item, null);
        }
        final Person person = (Person) activity.birthdays.get(position);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView birth = (TextView) view.findViewById(R.id.birth);
        ImageView check = (ImageView) view.findViewById(R.id.cb_select);
        LinearLayout itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        LinearLayout countLayout = (LinearLayout) view.findViewById(R.id.count_layout);
        TextView count = (TextView) view.findViewById(R.id.tv_label_count);
        name.setText(person.getName());
        birth.setText(StringUtils.isNotBlank(person.getBirthText()) ? person.getBirthText()
                : (person.hasBirthday() ? person.formatBirth(false) : "未设置生日"));
        countLayout.setVisibility(person.hasBirthday() ? View.VISIBLE : View.GONE);
        count.setText(person.getDaysLeft() == 0 ? "今" : String.valueOf(person.getDaysLeft()));
        boolean checked = activity.selectedItems != null && activity.selectedItems.contains(person);
        check.setVisibility(activity.selectionMode ? View.VISIBLE : View.GONE);
        check.setBackgroundResource(checked ? R.drawable.confirm_bg : R.drawable.not_select_bg);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.selectionMode) {
                    if (activity.selectedItems.contains(person)) {
                        activity.selectedItems.remove(person);
                    } else {
                        activity.selectedItems.add(person);
                    }
                    activity.titleView.setText("已选择" + activity.selectedItems.size() + "条生日");
                    notifyDataSetChanged();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(activity, person.hasBirthday() ? BirthdayDetailActivity.class : AddBirthActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("uuid", person.getUuid());
                activity.startActivity(intent);
            }
        });
        itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (activity.selectionMode) {
                    return false;
                }
                activity.enterSelectionMode();
                activity.selectedItems.add(person);
                notifyDataSetChanged();
                return true;
            }
        });
        return view;
    }
}
