package com.telvito.birthdayplus.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SquareDetailActivity;
import com.telvito.birthdayplus.adapter.SquareContentAdapter;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.SquareContent;
import com.telvito.birthdayplus.entity.SquareContentList;
import com.telvito.birthdayplus.utils.CacheUtils;

import java.util.ArrayList;

import callback.ApiCallback;

/**
 * One page of the square: the posts of a channel (categoryId), or of one user (uid, on the
 * user's square center). A tap on a post opens it with request 99, whose result the square
 * screen applies to this page's adapter. Loaded lists are kept in CacheUtils until the square
 * closes.
 */
public class SquareFragment extends Fragment {
    private int categoryId;
    private int uid;
    private SquareContentAdapter contentAdapter;

    public static SquareFragment newInstance(int categoryId, int uid) {
        SquareFragment fragment = new SquareFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putInt("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    public SquareContentAdapter getContentAdapter() {
        return contentAdapter;
    }

    private String cacheKey() {
        return "square_" + categoryId + "_" + uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoryId = getArguments().getInt("categoryId");
        uid = getArguments().getInt("uid");
        View view = inflater.inflate(R.layout.square_fragment, container, false);
        ListView list = (ListView) view.findViewById(R.id.square_list);
        ArrayList<SquareContent> cached = CacheUtils.get(cacheKey());
        contentAdapter = new SquareContentAdapter(getActivity(),
                cached == null ? new ArrayList<SquareContent>() : cached);
        list.setAdapter(contentAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SquareContent content = (SquareContent) contentAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), SquareDetailActivity.class);
                intent.putExtra("content_id", content.getId());
                getActivity().startActivityForResult(intent, 99);
            }
        });
        if (cached == null) {
            load();
        }
        return view;
    }

    private void load() {
        LuckyApi.getSquareContents(categoryId == 0 ? null : categoryId, uid == 0 ? null : uid, 1,
                new ApiCallback<SquareContentList>() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(int statusCode, SquareContentList data) {
                        if (data == null || contentAdapter == null) {
                            return;
                        }
                        contentAdapter.setContents(data.getItems());
                        CacheUtils.put(cacheKey(), data.getItems());
                    }

                    @Override
                    public void onException(BirthdayPlusException e) {
                        if (e != null && getActivity() != null) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
