// Stand-in for the NetEase NIM UIKit's RecentContactsFragment: the recent-session list (title,
// digest by the registered recent customisation, unread count), kept up to date from MsgService's
// recent-contact events. The EmptyListener hears whether the list is empty after each load.
package com.netease.nim.uikit.business.recent;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.customization.DefaultRecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    public interface EmptyListener {
        void isEmpty(boolean empty);
    }

    private EmptyListener emptyListener;
    private RecyclerView listView;
    private final List<RecentContact> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    private final Observer<List<RecentContact>> recentObserver = changed -> load();
    private final Observer<RecentContact> deletedObserver = deleted -> load();

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeRecentContact(recentObserver, true);
        observe.observeRecentContactDeleted(deletedObserver, true);
        load();
    }

    @Override
    public void onDestroyView() {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        observe.observeRecentContact(recentObserver, false);
        observe.observeRecentContactDeleted(deletedObserver, false);
        listView = null;
        super.onDestroyView();
    }

    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (listView == null) {
                    return;
                }
                items.clear();
                if (result != null) {
                    items.addAll(result);
                }
                adapter.notifyDataSetChanged();
                if (emptyListener != null) {
                    emptyListener.isEmpty(items.isEmpty());
                }
            }
        });
    }

    private final class Adapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            RecentContact recent = items.get(position);
            DefaultRecentCustomization customization = NimUIKitImpl.getRecentCustomization();
            String title = UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
            holder.title.setText(recent.getUnreadCount() > 0 ? title + " (" + recent.getUnreadCount() + ")" : title);
            holder.digest.setText(customization.getDefaultDigest(recent));
            String color = customization.getDefaultDigestColor(recent);
            int digestColor = Color.GRAY;
            if (!TextUtils.isEmpty(color)) {
                try {
                    digestColor = Color.parseColor(color);
                } catch (IllegalArgumentException ignored) {
                    // Not a colour: the default stays.
                }
            }
            holder.digest.setTextColor(digestColor);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView digest;

        RowHolder(LinearLayout row) {
            super(row);
            title = new TextView(row.getContext());
            digest = new TextView(row.getContext());
            row.addView(title);
            row.addView(digest);
        }
    }
}
