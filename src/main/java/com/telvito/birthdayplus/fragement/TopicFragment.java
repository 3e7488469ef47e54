package com.telvito.birthdayplus.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.PromotionItem;
import com.telvito.birthdayplus.entity.PromotionResp;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * The goods of one gift topic in a city: the topic id is loaded as a privilege product list
 * (the closest request the server offers), one page of pageSize items, and each item shows its name.
 */
public class TopicFragment extends Fragment {
    private int cityId;
    private String topicId;
    private String referrer;
    private int pageSize;
    private ArrayAdapter<String> adapter;

    public static TopicFragment newInstance(int cityId, String topicId, String referrer, int pageSize) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putInt("cityId", cityId);
        args.putString("id", topicId);
        args.putString("r", referrer);
        args.putInt("pageSize", pageSize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        cityId = args.getInt("cityId");
        topicId = args.getString("id");
        referrer = args.getString("r");
        pageSize = args.getInt("pageSize");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int id;
        try {
            id = Integer.parseInt(topicId);
        } catch (NumberFormatException e) {
            return;
        }
        BirthdayApi.getPrivilegeProducts(0, pageSize, cityId, id, referrer, new ApiCallback<PromotionResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int statusCode, PromotionResp resp) {
                if (!isAdded() || resp == null || resp.getItems() == null)
                    return;
                for (PromotionItem item : resp.getItems())
                    adapter.add(item.getName());
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }
        });
    }
}
