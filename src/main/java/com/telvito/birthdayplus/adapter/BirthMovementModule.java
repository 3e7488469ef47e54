/*
 * Builds a home-feed module that lists today's birthdays followed by a few upcoming ones inside a
 * nested RecyclerView. setData splits a MomentResp into its today and upcoming groups and flattens
 * them into items. BirthAdapter renders those items, picking a row layout from each item's
 * getShortUrl tag. bindHolder switches between that list and an empty state with an add-birthday
 * link, and shows a more link when upcoming entries were cut off. Row clicks log a statistics
 * event and open the detail screen or a link carried by the item.
 */
package com.telvito.birthdayplus.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.MainFrameActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.NewAddActivity;
import com.telvito.birthdayplus.entity.MomentResp;
import com.telvito.birthdayplus.entity.WishesEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.statistics.entity.ElogData;

import viewholder.BaseViewHolder;
import app.data.AvatarUrlProvider;
import app.forum.MomentShareData;
import statistics.StatManager;
import com.telvito.birthdayplus.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class BirthMovementModule extends BaseMovementModule {
    /**
     * These tags are matched against MomentResp.getTime() to pick groups in setData, and against
     * each item's getShortUrl() to choose its row type.
     */
    public static final String TYPE_BIRTH_TODAY = "today";
    public static final String TYPE_BIRTH_UPCOME = "upcoming";
    public static final String TYPE_BIRTH_CAKE = "upcoming_cake";
    /**
     * Created on the first bind and reused by later binds.
     */
    private BirthAdapter adapter;
    /**
     * Groups from the latest setData call; either is null when the response lacked it.
     */
    private MomentResp today;
    private MomentResp upcome;
    /**
     * True when setData dropped upcoming entries beyond the shown limit.
     */
    private boolean hasMore;

    /**
     * Row for a birthday today; its titleLayout header is shown only on the first row.
     */
    class BirthToday extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView tvName;
        TextView tvLabel;
        TextView tvAstro;
        TextView tvWishes;
        ImageView icon;
        TextView title, tvTitle, tv_cake;
        LinearLayout titleLayout;
        FrameLayout avatarLayout;


        public BirthToday(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            // tvTitle and title look up the same id, so both fields refer to one TextView.
            tvTitle = view.findViewById(butterknife.R.id.title);
            tvName = view.findViewById(R.id.tv_name);
            tvLabel = view.findViewById(R.id.tv_label);
            tvAstro = view.findViewById(R.id.tv_astro);
            tvWishes = view.findViewById(R.id.tv_wishes);
            tv_cake = view.findViewById(R.id.tv_cake);
            icon = view.findViewById(butterknife.R.id.icon);
            title = view.findViewById(butterknife.R.id.title);
            avatarLayout = view.findViewById(R.id.avatar_layout);
            titleLayout = view.findViewById(R.id.title_layout);
        }
    }


    /**
     * Row for an upcoming birthday, showing name, date, a count from the item and an optional cake
     * button.
     */
    private class BirthFutureCake extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name, date, day, title;
        ImageView icon;
        RelativeLayout itemLayout;
        LinearLayout titleLayout;
        TextView tv_cake;

        public BirthFutureCake(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
            icon = view.findViewById(butterknife.R.id.icon);
            title = view.findViewById(butterknife.R.id.title);
            name = view.findViewById(R.id.name);
            date = view.findViewById(R.id.date);
            day = view.findViewById(R.id.day);
            itemLayout = view.findViewById(R.id.item_layout);
            titleLayout = view.findViewById(R.id.groupLayout);
            tv_cake = view.findViewById(R.id.tv_cake);
        }
    }

    /**
     * Outer holder for the whole module: the nested list, the empty-state layout with its add
     * link, and the more link.
     */
    class BirthHolder extends BaseViewHolder {
        TextView tvAdd, tvMore;
        RecyclerView listBirth;
        LinearLayout dictionaryLayout;



        BirthHolder(View view) {
            super(view);
            tvAdd = view.findViewById(R.id.tv_add);
            tvMore = view.findViewById(R.id.tv_more);
            listBirth = view.findViewById(R.id.list_birth);
            dictionaryLayout = view.findViewById(R.id.dictionary_layout);
            // Uses the outer module's activity, so holders can only be built once it is set.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            listBirth.setLayoutManager(layoutManager);
        }
    }

    /**
     * Reads straight from the module's items list, so it shows whatever setData last stored.
     */
    class BirthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View types are string hash codes of the tags; any tag other than the two known ones
            // falls back to the today layout.
            if (viewType == TYPE_BIRTH_TODAY.hashCode()) {
                return new BirthToday(LayoutInflater.from(activity).inflate(R.layout.fragment_birth_today_item, parent, false));
            } else if (viewType == TYPE_BIRTH_UPCOME.hashCode()) {
                return new BirthFutureCake(LayoutInflater.from(activity).inflate(R.layout.fragment_birth_cake_item, parent, false));
            }
            return new BirthToday(LayoutInflater.from(activity).inflate(R.layout.fragment_birth_today_item, parent, false));
        }


        /**
         * Counts today rows; because setData adds all today items before upcoming ones, this count
         * is also the position of the first upcoming row.
         */
        public int getBirthCount() {
            int count = 0;
            for (MomentShareData d : items) {
                if (TYPE_BIRTH_TODAY.equals(d.getShortUrl())) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only the two known tags are bound; rows with any other tag get no data here.
            if (this.getItemViewType(position) == TYPE_BIRTH_TODAY.hashCode()) {
                BoundBirthToday(holder, position);
            } else if (this.getItemViewType(position) == TYPE_BIRTH_UPCOME.hashCode()) {
                BoundBirthFeatureCake(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each item needs a non-null getShortUrl, since its hashCode is taken directly.
            return items.get(position).getShortUrl().hashCode();
        }

    }

    /**
     * Replaced as a whole by setupWishesMap.
     */
    private HashMap<String, ArrayList<WishesEntity>> wishesMap = new HashMap<>();
    private ArrayList<MomentShareData> items = new ArrayList<>();

    /**
     * Each call returns a new module with empty items; nothing is shared between instances.
     */
    public static BirthMovementModule getInstance() {
        return new BirthMovementModule();
    }


    @Override
    protected void bindHolder(BaseViewHolder baseHolder) {
        // A null holder is ignored instead of failing on the cast.
        if (baseHolder == null) {
            return;
        }
        BirthHolder holder = (BirthHolder) baseHolder;
        if (null == adapter) {
            adapter = new BirthAdapter();
        }
        // Empty items, as before setData or when neither group had entries, shows the add-birthday
        // prompt instead of the list.
        if (items.size() > 0) {
            holder.listBirth.setVisibility(View.VISIBLE);
            holder.dictionaryLayout.setVisibility(View.GONE);
            holder.listBirth.setAdapter(adapter);
        } else {
            holder.listBirth.setVisibility(View.GONE);
            holder.dictionaryLayout.setVisibility(View.VISIBLE);
            holder.tvAdd.setText(Html.fromHtml("不过您可以<font color='red'><u>添加生日</u></font>"));
            // Opens NewAddActivity so the user can add a birthday.
            holder.tvAdd.setOnClickListener(view -> {
                Intent intent = new Intent(activity, NewAddActivity.class);
                activity.startActivity(intent);
            });
        }
        // Shows the more link when setData cut upcoming entries or the upcoming group has over
        // three. Example: one today item and three upcoming gives a limit of two, so hasMore is
        // true.
        holder.tvMore.setVisibility(hasMore || (upcome != null && upcome.getImages().size() > 3) ? View.VISIBLE : View.GONE);
        holder.tvMore.setOnClickListener(view -> {
            // Only MainFrameActivity can switch to the birthday screen; other hosts and finishing
            // activities ignore the click.
            if (activity != null && !activity.isFinishing() && activity instanceof MainFrameActivity) {
                ((MainFrameActivity) activity).clickBirthHome();
            }
        });
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        // With a null root, the root layout parameters of the inflated layout are not applied
        // here.
        View view = LayoutInflater.from(activity).inflate(R.layout.birth_module_holder, null);
        return new BirthHolder(view);
    }

    @Override
    public void setData(Object obj) {
        // Anything other than a MomentResp leaves the current state untouched.
        if (null == obj || !(obj instanceof MomentResp)) {
            return;
        }
        // today and upcome are cleared first, so a response that lacks a group leaves it empty.
        today = null;
        upcome = null;
        hasMore = false;
        // Replies are picked by their getTime() tag; if a tag repeats, the last reply with it
        // wins.
        for (MomentResp m : ((MomentResp) obj).getReplies()) {
            if (TYPE_BIRTH_TODAY.equals(m.getTime())) {
                today = m;
            } else if (TYPE_BIRTH_UPCOME.equals(m.getTime())) {
                upcome = m;
            }
        }
        // All today items go first, so the header positions and getBirthCount stay valid.
        items.clear();
        if (today != null) {
            items.addAll(today.getImages());
        }
        if (upcome != null) {
            // Upcoming rows are capped at three when there are no today rows, else two. Example:
            // no today and five upcoming adds three and sets hasMore; two today and two upcoming
            // adds both and leaves hasMore false.
            int count = items.size() == 0 ? 3 : 2;
            for (int i = 0; i < upcome.getImages().size() && i < count; i++) {
                MomentShareData m = upcome.getImages().get(i);
                items.add(m);
            }
            hasMore = upcome.getImages().size() > count;
        }
        this.notifyDataSetChanged();
    }



    /**
     * Stores the caller's map reference itself, not a copy, and refreshes the module.
     */
    public void setupWishesMap(HashMap<String, ArrayList<WishesEntity>> items) {
        this.wishesMap = items;
        notifyDataSetChanged();
    }


    /**
     * Binds an upcoming row. The avatar comes from getShareTitle, or when that is blank from a URL
     * looked up by the uuid in getCoverUrl, which is also the uuid the detail screen receives.
     */
    private void BoundBirthFeatureCake(@NonNull RecyclerView.ViewHolder holder, int position) {
        MomentShareData moment = items.get(position);
        String url = moment.getShareTitle();
        if (StringUtils.isBlank(url)) {
            url = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(moment.getCoverUrl());
        }
        BirthFutureCake cake = (BirthFutureCake) holder;
        Glide.with(activity)
                .load(url).centerCrop().placeholder(R.drawable.default_avator).into(cake.avatar);
        cake.name.setText(moment.getTagLine());
        cake.date.setText("| " + moment.getShareContent());
        // Concatenation turns the number into text, so setText does not treat it as a resource id.
        cake.day.setText(moment.getLikeCount() + "");

        cake.icon.setVisibility(View.VISIBLE);
        if (upcome != null)
            cake.title.setText(upcome.getContent());
        cake.title.setText("即将过生日");
        // Only the first upcoming row shows the group header. Upcoming rows come after any today
        // rows.
        cake.titleLayout.setVisibility(position == adapter.getBirthCount() ? View.VISIBLE : View.GONE);
        cake.itemLayout.setOnClickListener(v -> {
            try {
                // Logs the event before opening the detail screen; a failure to start it is
                // printed and swallowed.
                log();
                Intent intent = new Intent();
                intent.setClass(activity, BirthdayDetailActivity.class);
                intent.putExtra("uuid", moment.getCoverUrl());
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The cake button appears only when the count is from 1 to 3, and it opens the link in
        // getCreateTime.
        if (moment.getLikeCount() > 0 && moment.getLikeCount() <= 3) {
            cake.tv_cake.setVisibility(View.VISIBLE);
            cake.tv_cake.setOnClickListener(v -> BirthdayUtils.openUri(activity, moment.getCreateTime()));
        } else {
            cake.tv_cake.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a today row with the same avatar rule as upcoming rows. The holder variable is named
     * today, so this.today means the group field.
     */
    private void BoundBirthToday(@NonNull RecyclerView.ViewHolder holder, int position) {
        MomentShareData moment = items.get(position);
        BirthToday today = (BirthToday) holder;
        String url = moment.getShareTitle();
        if (StringUtils.isBlank(url)) {
            url = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(moment.getCoverUrl());
        }
        Glide.with(activity)
                .load(url).centerCrop().placeholder(R.drawable.default_avator).into(today.avatar);
        if (this.today != null)
            today.tvTitle.setText(this.today.getContent());
        today.icon.setVisibility(View.VISIBLE);
        today.title.setText("今日寿星");
        // Only position 0 carries the today header, since today rows start the list.
        today.titleLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        today.tvName.setText(moment.getTagLine());
        String content = moment.getShareContent();
        // Appending an empty string turns a null content into the text "null".
        today.tvLabel.setText(content + "");
        today.tvAstro.setText(moment.getMomentId());
        // The astro text is hidden when the moment id is null or empty.
        today.tvAstro.setVisibility(TextUtils.isEmpty(moment.getMomentId()) ? View.GONE : View.VISIBLE);

        // Row taps go to gotoWishes, the cake text opens getCreateTime, and avatar taps always
        // open the detail screen.
        today.itemView.setOnClickListener(v -> gotoWishes(moment));
        today.tv_cake.setOnClickListener(v -> BirthdayUtils.openUri(activity, moment.getCreateTime()));
        today.avatarLayout.setOnClickListener(v -> {
            try {
                log();
                Intent intent = new Intent();
                intent.setClass(activity, BirthdayDetailActivity.class);
                intent.putExtra("uuid", moment.getCoverUrl());
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Opens the item's content URI through an implicit intent tagged src=dynamic when present;
     * otherwise logs and opens the detail screen by uuid. Any failure, such as no app handling the
     * URI, is swallowed.
     */
    private void gotoWishes(MomentShareData moment) {
        //页面跳转
        try {
            if (!TextUtils.isEmpty(moment.getContent())) {
                Intent intent = new Intent();
                intent.putExtra("src", "dynamic");
                intent.setData(Uri.parse(moment.getContent()));
                activity.startActivity(intent);
            } else {
                log();
                Intent intent = new Intent();
                intent.setClass(activity, BirthdayDetailActivity.class);
                intent.putExtra("uuid", moment.getCoverUrl());
                activity.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Records one todayHistory / detail_forward_day event with the current timestamp through
     * StatManager, using the application context.
     */
    private void log() {
        ElogData data = new ElogData();
        data.category = "todayHistory";
        data.name = "detail_forward_day";
        data.time = TimeUtils.currentTimestamp();
        StatManager.getInstance().addElog(MyApplication.getInstance().getApplicationContext(), data);
    }
}
