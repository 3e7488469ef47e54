package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.view.CoverFlowAdapter;

import java.util.ArrayList;

/**
 * The cards of the reminder screen: one person (or memorial day) a card, with the avatar, the name
 * and the days to go (drawn in the person row of the alarm lists, layout_person_alarm).
 */
public class AlarmCoverAdapter extends CoverFlowAdapter {
    private final ArrayList items;
    private final Activity activity;

    public AlarmCoverAdapter(ArrayList items, Activity activity) {
        this.items = items;
        this.activity = activity;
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

    /** Reads the person with this local id again (after it was edited) and redraws its card. */
    public void updateItem(long localId) {
        Person fresh = PersonDao.getInstance().queryById(localId);
        if (fresh == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Person p = (Person) items.get(i);
            if (p.getLocalId() == localId) {
                items.set(i, fresh);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        View view = reusableView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_person_alarm, parent, false);
        }
        Person person = (Person) items.get(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView days = (TextView) view.findViewById(R.id.info);
        name.setText(person.getName());
        int left = person.getDaysLeft();
        days.setText(left == 0 ? "今天" : left + "天后");
        if (!TextUtils.isEmpty(person.getAvatar())) {
            Glide.with(activity).load(person.getAvatar()).placeholder(R.drawable.default_avator).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.default_avator);
        }
        return view;
    }
}
