/*
 * Shows a screen for choosing what kind of anniversary to add, filled by two API requests: one
 * loads a grid of recommended entries and the other a list of labels, each shown through its own
 * adapter. Tapping a grid cell opens AddAnniversaryActivity with that entry's title, subtitle and
 * type. Tapping a list row opens AnniClassifyActivity with the whole label object. Both forward
 * profileUuid and profileName from this screen's own intent. The two requests are not ordered
 * against each other, and only the recommendation request shows and hides the loading indicator.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.FactLabelResp;
import com.telvito.birthdayplus.api.FactRecommendResp;
import com.telvito.birthdayplus.entity.FactLabelEntity;
import com.telvito.birthdayplus.entity.FactRecommendEntity;
import com.telvito.birthdayplus.view.MyListView;

import callback.ApiCallback;

import java.util.ArrayList;

public class AnniversaryTypeActivity extends BaseActivity {

    @BindView(R.id.grid_anni)
    GridView gridAnni;

    @BindView(R.id.list_type)
    MyListView listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493619);
        // Binding must follow setContentView so the annotated fields resolve against the inflated
        // layout; the callbacks started by loadFactData depend on those fields being set.
        ButterKnife.bind(this);
        setTitleText("添加纪事");
        loadFactData();
    }

    /**
     * Starts both requests back to back without waiting, so the grid and the list can fill in
     * either order. A failed request leaves its view without an adapter, so that view stays empty.
     */
    private void loadFactData() {
        BirthdayApi.getFactRecommend(new ApiCallback<FactRecommendResp>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onException(BirthdayPlusException e) {
                hideLoading();
            }

            @Override
            public void onComplete(int code, FactRecommendResp result) {
                hideLoading();
                // A callback can arrive after the user has left the screen; returning here keeps
                // it from touching the views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // A null result, a null list or an empty list leaves the grid without an adapter
                // instead of setting an empty one.
                if (result != null && result.getRecommendations() != null && result.getRecommendations().size() > 0) {
                    gridAnni.setAdapter(new RecommendAdapter(result.getRecommendations()));
                }
            }
        });
        // This request neither shows nor hides the loading indicator, so the indicator tracks only
        // the recommendation request.
        BirthdayApi.getFactLabels(new ApiCallback<FactLabelResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
            }

            @Override
            public void onComplete(int code, FactLabelResp result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.getLabels() != null && result.getLabels().size() > 0) {
                    listType.setAdapter(new LabelAdapter(result.getLabels()));
                }
            }
        });
    }

    /**
     * Kept in the cell's view tag so a recycled cell can reuse its child views without another
     * findViewById.
     */
    class RecommendViewHolder {
        ImageView icon;
        TextView name;
    }

    class RecommendAdapter extends BaseAdapter {
        /**
         * The constructor replaces this with the caller's list by reference, so later changes to
         * that list show up on the next redraw.
         */
        private ArrayList<FactRecommendEntity> items = new ArrayList<>();

        RecommendAdapter(ArrayList<FactRecommendEntity> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A recycled cell is rebound every time: its text, icon and click listener are all reset
         * for position i. Because of this, a reused cell never keeps the previous entry's handler.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final RecommendViewHolder holder;
            if (view == null) {
                holder = new RecommendViewHolder();
                view = View.inflate(AnniversaryTypeActivity.this, R.layout.item_anni_recommend, null);
                holder.name = view.findViewById(R.id.tv_name);
                holder.icon = view.findViewById(2131298053);
                view.setTag(holder);
            } else {
                holder = (RecommendViewHolder) view.getTag();
            }
            // Declared final so the click listener created below captures the entry for this exact
            // position.
            final FactRecommendEntity item = items.get(i);
            // The extra keys anniCate, anniLabel and anniContactNum must match the keys the
            // receiving activity reads.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AnniversaryTypeActivity.this, AddAnniversaryActivity.class);
                    intent.putExtra("anniCate", item.getTitle());
                    intent.putExtra("anniLabel", item.getSubtitle());
                    intent.putExtra("anniContactNum", item.getType());
                    // getStringExtra returns null for an absent key, so a missing profile value is
                    // forwarded as null rather than skipped.
                    if (getIntent() != null) {
                        intent.putExtra("profileUuid", getIntent().getStringExtra("profileUuid"));
                        intent.putExtra("profileName", getIntent().getStringExtra("profileName"));
                    }
                    startActivity(intent);
                }
            });
            holder.name.setText(item.getSubtitle());
            // Glide loads the link in the background and binds the request to this activity, so
            // pending loads stop with the activity's lifecycle.
            Glide.with(AnniversaryTypeActivity.this).load(item.getLink()).into(holder.icon);
            return view;
        }
    }

    class LabelViewHolder {
        TextView title;
        TextView subtitle;
    }

    class LabelAdapter extends BaseAdapter {
        private ArrayList<FactLabelEntity> labels = new ArrayList<>();

        LabelAdapter(ArrayList<FactLabelEntity> labels) {
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * The title is the label text. The subtitle previews the subtitles of up to the first
         * three recommendations, each followed by a space.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LabelViewHolder holder;
            if (view == null) {
                holder = new LabelViewHolder();
                view = View.inflate(AnniversaryTypeActivity.this, R.layout.item_fact_label, null);
                holder.title = view.findViewById(R.id.tv_title);
                holder.subtitle = view.findViewById(R.id.tv_sub_title);
                view.setTag(holder);
            } else {
                holder = (LabelViewHolder) view.getTag();
            }
            final FactLabelEntity label = labels.get(i);
            holder.title.setText(label.getLabel());
            ArrayList<FactRecommendEntity> entities = label.getRecommends();
            if (entities != null && entities.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                // j <= 2 caps the preview at three items. With five recommendations A to E the
                // text becomes "A B C ", and with one it is "A ".
                for (int j = 0; j < entities.size() && j <= 2; j++) {
                    stringBuilder.append(entities.get(j).getSubtitle() + " ");
                }
                holder.subtitle.setText(stringBuilder.toString());
            } else {
                // Cleared explicitly because a recycled row may still show the previous label's
                // preview.
                holder.subtitle.setText("");
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(AnniversaryTypeActivity.this, AnniClassifyActivity.class);
                    // The label object itself travels as an extra, so FactLabelEntity must be
                    // Serializable or Parcelable for this putExtra overload to compile.
                    intent.putExtra("factType", label);
                    if (getIntent() != null) {
                        intent.putExtra("profileUuid", getIntent().getStringExtra("profileUuid"));
                        intent.putExtra("profileName", getIntent().getStringExtra("profileName"));
                    }
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
