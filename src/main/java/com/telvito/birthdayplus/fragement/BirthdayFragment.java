package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.BirthdayGroup;
import com.telvito.birthdayplus.entity.SortItem;

import java.util.ArrayList;

/**
 * The group sidebar of the birthday list: all birthdays (-8), the user's groups and "new group"
 * (-2). A pick goes to the host activity, which implements OnBirthdayClickListener.
 */
public class BirthdayFragment extends Fragment {

    private final ArrayList<BirthdayGroup> groups = new ArrayList<BirthdayGroup>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        groups.clear();
        groups.add(group(-8, "全部生日"));
        for (SortItem item : PersonDao.getInstance().getAllGroups()) {
            groups.add(group(item.getId(), item.getName()));
        }
        groups.add(group(-2, "新建分组"));
        ArrayList<String> names = new ArrayList<String>();
        for (BirthdayGroup g : groups) {
            names.add(g.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof OnBirthdayClickListener) {
                    ((OnBirthdayClickListener) getActivity()).onBirthdayClick(groups.get(position));
                }
            }
        });
        return listView;
    }

    private static BirthdayGroup group(int id, String name) {
        BirthdayGroup g = new BirthdayGroup();
        g.setId(id);
        g.setName(name);
        return g;
    }
}
