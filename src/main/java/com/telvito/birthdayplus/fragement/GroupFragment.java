package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.BirthdayGroup;
import com.telvito.birthdayplus.entity.SortItem;

import java.util.ArrayList;

/** Group management (GroupActivity): the user's groups with the number of people in each. */
public class GroupFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        ArrayList<String> rows = new ArrayList<String>();
        for (SortItem item : PersonDao.getInstance().getAllGroups()) {
            BirthdayGroup group = new BirthdayGroup();
            group.setId(item.getId());
            group.setName(item.getName());
            rows.add(item.getName() + " (" + PersonDao.getInstance().queryByGroup(group).size() + ")");
        }
        listView.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        return listView;
    }
}
