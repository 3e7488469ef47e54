/*
 * Lists the recommended subtypes of one fact label and opens AddAnniversaryActivity for the tapped
 * one. onCreate binds the views, then setupList sets a vertical layout and reads the "factType"
 * serializable extra. The label's text becomes the title, and its recommends list becomes
 * factList, which feeds the adapter. The adapter reads the activity's factList field directly, so
 * that field must keep the list it had when the adapter was set. A click forwards the recommend's
 * title, subtitle and type, plus the profile extras of the starting intent.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.entity.FactLabelEntity;
import com.telvito.birthdayplus.entity.FactRecommendEntity;

import java.util.ArrayList;

//纪事的分类界面

public class AnniClassifyActivity extends BaseActivity {

    @BindView(2131298342)
    RecyclerView listType;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private FactLabelEntity factLabel;
    private ArrayList<FactRecommendEntity> factList = new ArrayList<FactRecommendEntity>();

    private void setupList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listType.setLayoutManager(layoutManager);


        Intent intent = getIntent();

        if (intent != null) {
            factLabel = (FactLabelEntity) intent.getSerializableExtra("factType");
            if (factLabel != null) {
                tvTitle.setText(factLabel.getLabel());

                // With a missing label, or a null or empty recommends list, no adapter is set and
                // the list stays blank.
                factList = factLabel.getRecommends();
                if (factList != null && factList.size() > 0) {
                    TypeAdapter adapter = new TypeAdapter();
                    listType.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anni_classify);
        ButterKnife.bind(this);

        setPageTitle("添加纪事");


        setupList();
    }

    class TypeAdapter extends RecyclerView.Adapter<NameViewHolder> {

        public TypeAdapter() {

        }

        @Override
        public void onBindViewHolder(final NameViewHolder holder, int position) {
            // position is bounded by getItemCount, which returns factList.size(), so the lookup
            // stays inside the list.
            final FactRecommendEntity recommend = factList.get(position);
            holder.nameView.setText(recommend.getSubtitle());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AnniClassifyActivity.this, AddAnniversaryActivity.class);
                    intent.putExtra("anniCate", recommend.getTitle());
                    intent.putExtra("anniLabel", recommend.getSubtitle());
                    intent.putExtra("anniContactNum", recommend.getType());
                    // getIntent() is this activity's starting intent. profileUuid and profileName
                    // are passed on unchanged, so a missing extra arrives as null.
                    if (getIntent() != null) {
                        intent.putExtra("profileUuid", getIntent().getStringExtra("profileUuid"));
                        intent.putExtra("profileName", getIntent().getStringExtra("profileName"));
                    }

                    startActivity(intent);
                }
            });
        }

        @Override
        public NameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The name view is looked up once here and kept in the holder, so binding does not
            // search the layout again.
            View view = View.inflate(AnniClassifyActivity.this, R.layout.item_name_tag, null);
            NameViewHolder holder = new NameViewHolder(view);
            holder.nameView = view.findViewById(com.netease.nim.uikit.R.id.tv_name);
            return holder;
        }

        @Override
        public int getItemCount() {
            return factList.size();
        }
    }

    class NameViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        NameViewHolder(View itemView) {
            super(itemView);
        }
    }

}
