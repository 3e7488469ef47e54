/*
 * Supplies one card for a movement list that previews up to three anniversaries, through the
 * getHolder, bindHolder and setData hooks of BaseMovementModule. setData replaces the backing list
 * and requests a rebind. bindHolder then either shows a sized empty-state image that opens
 * AnniversaryTypeActivity, or attaches the single lazily created AnniAdapter to the card's inner
 * RecyclerView with a link to the full list. AnniAdapter draws the first entry in a large layout
 * and later ones in a compact layout. Both layouts read the shared isShowDay flag, and a tap on a
 * day figure flips it so every row switches between countdown and days-passed display. Row taps
 * open FactDetailActivity, and the card's action icon opens a two-option dialog.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.AnniversaryListActivity;
import com.telvito.birthdayplus.AnniversaryTypeActivity;
import com.telvito.birthdayplus.FactDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.AnniEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.DialogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import viewholder.BaseViewHolder;

public class AnniMovementModule extends BaseMovementModule {

    /**
     * Read by position in AnniAdapter. After a non-null setData this is the caller's own list
     * object, not a copy.
     */
    private ArrayList<AnniEntity> items = new ArrayList<>();
    /**
     * Created on the first non-empty bind and reused afterwards; each such bind sets it on the
     * inner list again.
     */
    private AnniAdapter adapter;

    /**
     * False shows the countdown to the next anniversary and true shows the days already passed. It
     * starts false, is flipped by taps in AnniAdapter and is not reset by setData, so the chosen
     * mode survives data refreshes.
     */
    private boolean isShowDay;

    /**
     * Returns a fresh module on each call, not a shared instance.
     */
    public static AnniMovementModule getInstance() {
        return new AnniMovementModule();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied.
        View v = LayoutInflater.from(activity).inflate(R.layout.movement_anni_item, null, false);
        return new AnniHolder(v);
    }

    private void gotoAnni() {
        Intent intent = new Intent();
        intent.setClass(activity, AnniversaryListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        AnniHolder h = (AnniHolder) holder;
        // Empty state: the inner list and the more link are hidden so only the image remains.
        if (items.size() == 0) {
            h.listAnni.setVisibility(View.GONE);
            h.tvMore.setVisibility(View.GONE);
            h.iconEmpty.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) h.iconEmpty.getLayoutParams();

            // Width is the screen width less 60dp, and height keeps a 315:150 ratio. For example,
            // a 1080px screen where dipToPx gives 180 yields 900px wide and 900/315*150 ≈ 428.57,
            // truncated to 428px tall.
            params.width = AppConfig.getDisplayWidth(activity) - AppConfig.dipToPx(activity, 60.0F);
            params.height = new Float((AppConfig.getDisplayWidth(activity) - AppConfig.dipToPx(activity, 60.0F)) / 315f * 150f).intValue();
            h.iconEmpty.setLayoutParams(params);
            h.iconEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, AnniversaryTypeActivity.class));
                }
            });
        } else {
            h.listAnni.setVisibility(View.VISIBLE);
            h.tvMore.setVisibility(View.VISIBLE);
            h.iconEmpty.setVisibility(View.GONE);

            if (adapter == null) {
                adapter = new AnniAdapter();
            }
            h.listAnni.setAdapter(adapter);
            h.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAnni();
                }
            });
        }

        // Set in both branches. The literal "fact" reaches unShowModule when the first dialog
        // option is chosen.
        h.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionDialog("fact");
            }
        });

    }

    @Override
    public void setData(Object obj) {
        // The cast is unchecked, so the elements are assumed to be AnniEntity when AnniAdapter
        // reads them.
        if (obj != null && obj instanceof ArrayList) {
            items = (ArrayList<AnniEntity>) obj;
            notifyDataSetChanged();
        } else {
            // A null or non-list value empties the current list in place. If that list came from
            // an earlier setData, the caller's list is emptied too.
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void showActionDialog(final String moduleName) {
        // Index 0 hides the module for today through unShowModule, and index 1 goes to
        // subscription management through gotoManager; any other index does nothing.
        DialogUtils.showListDialog(activity, "", new String[]{"今天不再展示", "订阅管理"}, new AlertDialogs.ButtonClickListener() {
            @Override
            public void onClick(int i) {
                if (i == 0) {
                    unShowModule(moduleName);
                } else if (i == 1) {
                    gotoManager();
                }
            }
        });
    }

    class AnniHolder extends BaseViewHolder {
        ImageView action;
        RecyclerView listAnni;
        TextView tvMore;
        ImageView iconEmpty;

        AnniHolder(View itemView) {
            super(itemView);
            tvMore = itemView.findViewById(R.id.tv_more);
            iconEmpty = itemView.findViewById(R.id.iv_empty_icon);
            action = itemView.findViewById(R.id.iv_action);
            listAnni = itemView.findViewById(R.id.list_anni);
            // Each card holder gets its own vertical layout manager, while the inner list reuses
            // the module's single adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            listAnni.setLayoutManager(layoutManager);
        }
    }

    class AnniAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final int TYPE_FIRST = 1;
        public final int TYPE_NORMAL = 2;

        @Override
        public int getItemViewType(int position) {
            // Only position 0 gets TYPE_FIRST, so the large layout always shows the first entry of
            // items.
            return position == 0 ? TYPE_FIRST : TYPE_NORMAL;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only these two values, so the trailing null is not reached
            // for this adapter's own types.
            if (viewType == TYPE_FIRST) {
                View v = View.inflate(activity, R.layout.anni_movement_item, null);
                return new FirstHolder(v);
            } else if (viewType == TYPE_NORMAL) {
                View v = View.inflate(activity, R.layout.anni_movement_child_item, null);
                return new ItemHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Captured as final so the row click below opens the entity bound at this time.
            final AnniEntity entity = items.get(position);
            if (getItemViewType(position) == TYPE_FIRST) {
                FirstHolder h = (FirstHolder) holder;

                // Only the first row shows a placeholder while its background loads.
                Glide.with(activity)
                        .load(entity.getBgUrl())
                        .centerCrop()
                        .placeholder(R.drawable.default_icon_photo_bg)
                        .into(h.bgImg);

                h.tvName.setText(entity.getDisplayName());
                h.tvDate.setText(entity.getDateStr());
                // Days-passed mode hides the count panel and shows the figure in the divider
                // colour. For example, getPassedDays() 365 renders as a doubly enlarged 365
                // followed by 天.
                if (isShowDay) {
                    h.countLayout.setVisibility(View.GONE);
                    h.tvDay.setVisibility(View.VISIBLE);
                    h.tvLabel.setVisibility(View.VISIBLE);
                    h.tvLabel.setText("已走过");
                    h.tvDay.setTextColor(activity.getResources().getColor(R.color.divider));
                    h.tvDay.setText(Html.fromHtml("<big><big>" + entity.getPassedDays() + "</big></big>" + "天"));
                } else {
                    // On the anniversary day the count panel shows the year count instead. tvDay
                    // is made INVISIBLE rather than GONE so it keeps its space, and its text is
                    // left as it was.
                    if (entity.getDaysLeft() == 0) {
                        h.countLayout.setVisibility(View.VISIBLE);
                        h.tvDay.setVisibility(View.INVISIBLE);
                        h.tvLabel.setVisibility(View.GONE);
                        h.tvYear.setText(String.valueOf(entity.getYears()));
                    } else {
                        // Countdown mode: for example, years 3 and daysLeft 12 show the label 距3周年
                        // over a large 12 followed by 天.
                        h.countLayout.setVisibility(View.GONE);
                        h.tvDay.setVisibility(View.VISIBLE);
                        h.tvLabel.setVisibility(View.VISIBLE);
                        h.tvLabel.setText("距" + entity.getYears() + "周年");
                        h.tvDay.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                        h.tvDay.setText(Html.fromHtml("<big><big>" + entity.getDaysLeft() + "</big></big>" + "天"));
                    }
                }
                // These three type codes, compared case-insensitively, colour the count panel with
                // h_color. Every other type, including null, uses colorPrimary.
                if ("FenShou".equalsIgnoreCase(entity.getAnniType()) ||
                        "LiHun".equalsIgnoreCase(entity.getAnniType()) ||
                        "ShiShi".equalsIgnoreCase(entity.getAnniType())) {
                    h.countLayout.setBackgroundColor(activity.getResources().getColor(R.color.h_color));
                } else {
                    h.countLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                }

                // Tapping the day figure or the count panel flips the shared mode and rebinds all
                // rows, so the visible rows switch together. Because these views take the click
                // themselves, the tap does not also open the detail page.
                h.tvDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShowDay = !isShowDay;
                        notifyDataSetChanged();
                    }
                });

                h.countLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isShowDay = !isShowDay;
                        notifyDataSetChanged();
                    }
                });

            } else if (getItemViewType(position) == TYPE_NORMAL) {
                ItemHolder h = (ItemHolder) holder;
                Glide.with(activity)
                        .load(entity.getIconUrl())
                        .centerCrop()
                        .into(h.icon);
                h.tvName.setText(entity.getDisplayName());
                h.tvDate.setText(entity.getDateStr());
                // The compact row uses tvYear as its label in both modes and, unlike the first
                // row, never hides any view.
                if (isShowDay) {
                    h.tvYear.setText("已走过");
                    h.tvDay.setTextColor(activity.getResources().getColor(R.color.divider));
                    h.tvDay.setText(Html.fromHtml("<big><big>" + entity.getPassedDays() + "</big></big>" + "天"));
                } else {
                    if (entity.getDaysLeft() == 0) {
                        h.tvYear.setText(entity.getYears() + "周年");
                        // On the day itself the number is replaced by a large 今 before 天.
                        h.tvDay.setText(Html.fromHtml("<big><big>" + "今" + "</big></big>" + "天"));
                    } else {
                        h.tvYear.setText("距" + entity.getYears() + "周年");
                        h.tvDay.setText(Html.fromHtml("<big><big>" + entity.getDaysLeft() + "</big></big>" + "天"));
                    }
                    h.tvDay.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                }

                h.tvDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShowDay = !isShowDay;
                        notifyDataSetChanged();
                    }
                });
            }

            // Set on every bind, so a recycled row opens the entity it currently shows, passing
            // its uuid under the factUuid key.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(activity, FactDetailActivity.class);
                    intent.putExtra("factUuid", entity.getUuid());
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the card at three rows. For example, five entities show positions 0 to 2 only,
            // and an empty list shows none.
            return items.size() <= 3 ? items.size() : 3;
        }

        class FirstHolder extends RecyclerView.ViewHolder {
            ImageView bgImg;
            TextView tvName;
            TextView tvDate;
            TextView tvDay;
            TextView tvLabel;

            /**
             * Shown only on the anniversary day in countdown mode; tapping it toggles the mode
             * just as tvDay does.
             */
            LinearLayout countLayout;
            TextView tvYear;

            FirstHolder(View v) {
                super(v);
                bgImg = v.findViewById(R.id.bg_img);
                tvName = v.findViewById(R.id.tv_name);
                tvDate = v.findViewById(R.id.tv_date);
                tvDay = v.findViewById(R.id.tv_day);
                tvYear = v.findViewById(R.id.tv_year);
                tvLabel = v.findViewById(R.id.tv_label);
                countLayout = v.findViewById(R.id.count_layout);
            }
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            CircleImageView icon;
            TextView tvName;
            TextView tvDate;
            TextView tvDay;
            TextView tvYear;

            ItemHolder(View v) {
                super(v);
                icon = v.findViewById(R.id.icon);
                tvName = v.findViewById(R.id.tv_name);
                tvDate = v.findViewById(R.id.tv_date);
                tvDay = v.findViewById(R.id.tv_day);
                tvYear = v.findViewById(R.id.tv_year);
            }
        }
    }
}
