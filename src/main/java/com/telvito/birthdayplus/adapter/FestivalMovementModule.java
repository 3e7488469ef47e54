/*
 * Builds the festival card of a module-based list. setData stores a list of FestivalEntity. Each
 * bind attaches one shared inner adapter to the holder's vertical list, which shows at most three
 * festivals. The first row uses a large layout with the description and a day count, a count view
 * or a card link; later rows are compact avatar rows. The inner adapter reads the module's items
 * field directly, so the two share that list.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.FestivalActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.FestivalEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FestivalMovementModule extends BaseMovementModule {

    /**
     * FestivalAdapter reads this on every count and bind. setData replaces the reference rather
     * than copying into it.
     */
    private ArrayList<FestivalEntity> items = new ArrayList<>();
    /**
     * Created on the first bind and reused for every later bind, so every holder shows the same
     * adapter and the same items.
     */
    private FestivalAdapter adapter;

    public static FestivalMovementModule getInstance() {
        return new FestivalMovementModule();
    }

    /**
     * Launches a view of the link with an intent that carries only data. Any exception from
     * parsing or starting the activity is swallowed, so a link with no handler does nothing.
     */
    private void gotoAction(String url) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void bindHolder(BaseViewHolder viewHolder) {
        FestivalHolder holder = (FestivalHolder) viewHolder;
        if (adapter == null) {
            adapter = new FestivalAdapter();
        }
        holder.listFestival.setAdapter(adapter);
        holder.tvMore.setOnClickListener(v -> activity.startActivity(new Intent(activity, FestivalActivity.class)));
        holder.action.setOnClickListener(v -> showActionDialog("festival"));
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_cm_festival, null);
        return new FestivalHolder(view);
    }

    @Override
    public void setData(Object ob) {
        // Only an ArrayList is accepted, and its elements are cast unchecked, so callers must pass
        // FestivalEntity elements. Null or any other type leaves the previous items in place.
        if (ob != null && ob instanceof ArrayList) {
            items = (ArrayList<FestivalEntity>) ob;
            notifyDataSetChanged();
        }
    }

    class FestivalHolder extends BaseViewHolder {
        ImageView action;
        TextView tvMore;
        RecyclerView listFestival;

        FestivalHolder(View view) {
            super(view);
            action = view.findViewById(R.id.action);
            tvMore = view.findViewById(R.id.tv_more_festival);
            listFestival = view.findViewById(R.id.list_festival);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listFestival.setLayoutManager(linearLayoutManager);
        }
    }

    class FestivalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * getItemViewType gives position 0 TYPE_FIRST, which uses the large layout, and every
         * other position TYPE_NORMAL.
         */
        public final int TYPE_FIRST = 1;
        public final int TYPE_NORMAL = 2;

        @Override
        public int getItemCount() {
            // Caps the rows at three: 2 items give 2 rows, and 5 items give 3 rows with the last
            // two not shown here.
            return items.size() <= 3 ? items.size() : 3;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FestivalEntity entity = items.get(position);

            if (getItemViewType(position) == TYPE_FIRST) {
                FirstHolder firstHolder = (FirstHolder) holder;
                Glide.with(activity).load(entity.getBackgroundUrl()).centerCrop().placeholder(R.drawable.icon_sign_placeholder).into(firstHolder.bgImg);
                firstHolder.tvName.setText(entity.getName());
                firstHolder.tvText.setText(entity.getDescription());
                StringBuilder builder = new StringBuilder();
                builder.append(entity.getDate());
                // Zero days means the festival is today. With a card, the date gets the today
                // marker and the card link replaces the count view; without a card, the count view
                // shows. The day number is hidden either way.
                if (entity.getDays() == 0) {
                    if (entity.hasCard()) {
                        builder.append("「今天」");
                    }
                    firstHolder.countLayout.setVisibility(View.VISIBLE);
                    firstHolder.tvDay.setVisibility(View.GONE);
                    firstHolder.cardLayout.setVisibility(entity.hasCard() ? View.VISIBLE : View.GONE);
                    // The count view ends up visible only when there is no card, the opposite of
                    // cardLayout.
                    firstHolder.countLayout.setVisibility(entity.hasCard() ? View.GONE : View.VISIBLE);
                } else {
                    // A festival still ahead hides both the card and the count view and shows the
                    // day count instead.
                    firstHolder.cardLayout.setVisibility(View.GONE);
                    firstHolder.countLayout.setVisibility(View.GONE);
                    firstHolder.tvDay.setVisibility(View.VISIBLE);
                    // The number is enlarged twice and followed by the day unit; for example, 12
                    // days renders as a large 12 followed by 天.
                    firstHolder.tvDay.setText(Html.fromHtml("<big><big>" + entity.getDays() + "</big></big>天"));
                }
                firstHolder.tvDate.setText(builder.toString());
                // Set even when the card is hidden; it can fire only while cardLayout is visible.
                firstHolder.cardLayout.setOnClickListener(v -> gotoAction(entity.getCardAction()));

            } else if (getItemViewType(position) == TYPE_NORMAL) {
                ItemHolder itemHolder = (ItemHolder) holder;
                Glide.with(activity).load(entity.getAvatar()).centerCrop().into(itemHolder.icon);
                itemHolder.tvName.setText(entity.getName());
                itemHolder.tvDate.setText(entity.getDate());
                // Zero days shows the today character in place of a number; 5 days shows a large
                // 5.
                itemHolder.tvDay.setText(Html.fromHtml("<big><big>" + (entity.getDays() == 0 ? "今" : entity.getDays()) + "</big></big>天"));
            }

            // Tapping anywhere on a row of either type opens the entity's main link. The lambda
            // holds the entity bound here, so a rebind replaces it.
            holder.itemView.setOnClickListener(v -> gotoAction(entity.getAction()));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FIRST) {
                View view = View.inflate(activity, R.layout.item_festival_first, null);
                return new FirstHolder(view);
            } else {
                View view = View.inflate(activity, R.layout.item_festival_normal, null);
                return new ItemHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_FIRST : TYPE_NORMAL;
        }
    }


    class ItemHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView tvName;
        TextView tvDate;
        TextView tvDay;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvDay = itemView.findViewById(R.id.tv_day);
        }
    }

    class FirstHolder extends RecyclerView.ViewHolder {
        LinearLayout countLayout;
        LinearLayout cardLayout;
        TextView tvName;
        TextView tvDate;
        TextView tvText;
        TextView tvDay;
        ImageView bgImg;

        FirstHolder(View itemView) {
            super(itemView);
            bgImg = itemView.findViewById(R.id.img_bg);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvText = itemView.findViewById(R.id.tv_descripton);
            tvDay = itemView.findViewById(R.id.tv_day);
            cardLayout = itemView.findViewById(R.id.layout_name);
            countLayout = itemView.findViewById(R.id.layout_count);
        }
    }
}
