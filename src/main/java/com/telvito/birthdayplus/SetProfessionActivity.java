/*
 * Shows a two-level picker: a list of categories, and a list of the professions within the chosen
 * category. Picking a profession returns it to the caller as the "profession" extra and closes the
 * screen. The category list is filled when the server reply arrives, and its adapter drives the
 * second list by pushing the chosen category's sub-professions into the shared subAdapter. The
 * firstSelectable flag is shared by all bindings and decides whether the highlight follows
 * position 0 or each item's selected state.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.ProfessionResp;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;

import app.forum.ProfessionItem;

public class SetProfessionActivity extends BaseActivity {
    @BindView(R.id.list_type)
    RecyclerView listType;
    @BindView(R.id.list_profession)
    RecyclerView listProfession;
    // Until a category is tapped, the first one is highlighted and its professions are shown.
    private boolean firstSelectable = true;
    /**
     * Created in initLists and shared with ProfessionAdapter, which swaps its data on each change
     * of category.
     */
    private TextItemAdapter subAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_profession);
        ButterKnife.bind(this);
        setTitleText("选择你从事的行业");
        initLists();
        loadProfessions();
    }

    /**
     * Holder for one category row; the adapter fills its fields from the inflated layout after
     * construction.
     */
    class ProfessionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        CircleImageView icon;
        TextView name;

        ProfessionViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder whose only view is the TextView itself, which TextItemAdapter assigns.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class TextItemAdapter extends RecyclerView.Adapter<TextViewHolder> {
        private ArrayList<String> items = new ArrayList<>();

        @NonNull
        @Override
        public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is built in code with 16sp single-line text ending in an ellipsis. It is
            // 50dp tall, with 50dp left padding, 20dp right padding, and 14dp top and bottom
            // padding.
            TextView textView = new TextView(SetProfessionActivity.this);
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.textColorPrimary));
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    BirthdayUtils.dp2px(SetProfessionActivity.this, 50)
            );
            lp1.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(lp1);
            textView.setPadding(BirthdayUtils.dp2px(SetProfessionActivity.this, 50),
                    BirthdayUtils.dp2px(SetProfessionActivity.this, 14),
                    BirthdayUtils.dp2px(SetProfessionActivity.this, 20),
                    BirthdayUtils.dp2px(SetProfessionActivity.this, 14)
            );
            TextViewHolder holder = new TextViewHolder(textView);
            holder.textView = textView;
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
            // Captured as final so the click returns this row's text even after the holder is
            // reused.
            final String item = items.get(position);
            holder.textView.setText(item);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnProfession(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the given list itself rather than a copy, then redraws the whole list.
         */
        public void setData(ArrayList<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    class ProfessionAdapter extends RecyclerView.Adapter<ProfessionViewHolder> {
        private ArrayList<ProfessionItem> items = new ArrayList<>();

        ProfessionAdapter(ArrayList<ProfessionItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ProfessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View baseView = View.inflate(SetProfessionActivity.this, R.layout.profession_item, null);
            ProfessionViewHolder holder = new ProfessionViewHolder(baseView);
            holder.container = baseView.findViewById(R.id.container);
            holder.icon = baseView.findViewById(R.id.icon);
            holder.name = baseView.findViewById(R.id.name);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ProfessionViewHolder holder, int position) {
            final ProfessionItem item = items.get(position);
            holder.name.setText(item.getName());
            Glide.with(SetProfessionActivity.this).load(item.getIcon()).centerCrop().into(holder.icon);
            // Before any tap, row 0 gets the white background and reloads its sub-professions into
            // the second list each time it is bound, so the first category shows by default.
            if (firstSelectable) {
                if (position == 0) {
                    holder.container.setBackgroundColor(getResources().getColor(R.color.white));
                    if (subAdapter != null) {
                        subAdapter.setData(item.getSubProfessions());
                    }
                } else {
                    holder.container.setBackgroundColor(getResources().getColor(R.color.gray));
                }
            } else {
                // After a tap, each item's selected flag decides its highlight.
                holder.container.setBackgroundColor(getResources().getColor(item.isSelected() ? R.color.white : R.color.gray));
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the flag off hands highlighting over to the selected flags for good.
                    firstSelectable = false;
                    for (ProfessionItem tmp : items) {
                        // Selection is matched by name, so every item sharing the tapped name is
                        // marked selected.
                        tmp.setSelected(item.getName().equals(tmp.getName()));
                    }
                    if (subAdapter != null) {
                        subAdapter.setData(item.getSubProfessions());
                    }
                    // Redraws every row so the old highlight is cleared.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Ends the screen with the chosen sub-profession, which the caller reads from the "profession"
     * extra.
     */
    private void returnProfession(String profession) {
        Intent intent = new Intent();
        intent.putExtra("profession", profession);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadProfessions() {
        BirthdayApi.getProfessionList(new ApiCallback<ProfessionResp>() {
            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onComplete(int statusCode, ProfessionResp resp) {
                dismissProgressDialog();
                if (isFinishing()) {
                    return;
                }
                if (resp == null) {
                    return;
                }
                // A null or empty list leaves the category list without an adapter, so both lists
                // stay empty.
                if (resp.getProfessions() != null && resp.getProfessions().size() > 0) {
                    listType.setAdapter(new ProfessionAdapter(resp.getProfessions()));
                }
            }

            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Runs before loadProfessions so subAdapter exists by the time category row 0 is bound. Both
     * lists scroll vertically.
     */
    private void initLists() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listType.setLayoutManager(layoutManager);
        LinearLayoutManager childLayoutManager = new LinearLayoutManager(this);
        childLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listProfession.setLayoutManager(childLayoutManager);
        subAdapter = new TextItemAdapter();
        listProfession.setAdapter(subAdapter);
    }
}
