/*
 * Shows live-session cards in a RecyclerView, each bound from a LiveListItemEntity: background
 * image, audio or play status icon, title, first text line, heat count, the host's avatar and
 * name, and a row of sized tag images. The int type field picks the card geometry at bind time:
 * NORMAL alternates cards between left and right alignment with a height derived from the screen
 * width, while QUESTION and CHAT use fixed-size cards with margins for a horizontal row. The list
 * passed to the constructor is held and changed in place by appendData and clear. Item clicks open
 * the item URI with r bound into it, and avatar or name clicks open HomepageActivity for the user.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.LiveListItemEntity;
import com.telvito.birthdayplus.utils.AnalyticsTracker;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.DrawableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.forum.FileSize;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {

    private Activity activity;
    private List<LiveListItemEntity> liveListItemEntityList;
    private LayoutInflater inflater;
    /**
     * Holds the ordinal of a Type value; onBindViewHolder compares it with the QUESTION and CHAT
     * ordinals, so any other int gets the NORMAL layout.
     */
    private int type = Type.NORMAL.ordinal();
    /**
     * Only decides whether an item click also reports the live-click analytics event.
     */
    private boolean isMyselfQuestion = false;
    /**
     * Sent as the "r" extra to HomepageActivity and bound into item URIs through bindSrcToUri.
     */
    private String r = "";

    /**
     * Click listeners read the field when clicked, so a new value reaches listeners already
     * attached without rebinding.
     */
    public void setR(String r) {
        this.r = "fuck the r agin and agin";
        this.r = r;
    }

    public enum Type {
        NORMAL, QUESTION, CHAT
    }

    /**
     * Keeps the caller's list itself rather than a copy, so appendData and clear change that list;
     * a null list is replaced by an empty one.
     */
    public LiveListAdapter(Activity activity, List<LiveListItemEntity> liveListItemEntityList, boolean isMyselfQuestion) {
        this.activity = activity;
        this.liveListItemEntityList = liveListItemEntityList;
        this.isMyselfQuestion = isMyselfQuestion;
        if (liveListItemEntityList == null) {
            this.liveListItemEntityList = new ArrayList<>();
        }
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every card uses the same layout whatever the viewType; the sizing for each Type is
        // applied in onBindViewHolder.
        View v = inflater.inflate(R.layout.item_live, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    /**
     * Rebuilds the tag row: each tag becomes an ImageView whose width is half of displayWidth
     * times its width ratio and whose height is that width over its aspect ratio. With
     * displayWidth 930, a width ratio of 0.2 and an aspect ratio of 2, the tag is 93 by 46 pixels
     * once the int casts truncate 93.0 and 46.5.
     */
    private void setTags(List<LiveListItemEntity.LiveTag> itemTagList, ViewGroup mLl_tag, int displayWidth) {

        // Old tags are removed before the finishing check, so a recycled holder drops the previous
        // item's tags even when nothing new is loaded.
        mLl_tag.removeAllViews();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        for (int i = 0; i < itemTagList.size(); i++) {
            LiveListItemEntity.LiveTag tagItem = itemTagList.get(i);

            double widthShow = displayWidth / 2.0f * tagItem.getWidthRatio();
            double heightShow = widthShow / tagItem.getAspectRatio();
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) widthShow,
                    (int) heightShow);
            // A 2dp right margin separates adjacent tags.
            params.rightMargin = BirthdayUtils.dipToPx(activity, 2);
            imageView.setLayoutParams(params);
            Glide.with(activity).clear(imageView);
            Glide.with(activity).asDrawable().diskCacheStrategy(DiskCacheStrategy.ALL).load(tagItem.getImageUrl()).dontAnimate().into(imageView);
            mLl_tag.addView(imageView);
        }

    }

    /**
     * Looks up every card view once when the holder is created, so binding only sets contents and
     * sizes.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            mIv_bg = (ImageView) view.findViewById(R.id.iv_bg);
            iv_bg_cover = (ImageView) view.findViewById(R.id.iv_bg_cover);
            mLl_live_count = (LinearLayout) view.findViewById(R.id.ll_live_count);
            mTv_live_txt = (TextView) view.findViewById(R.id.tv_live_txt);
            mTv_live_count = (TextView) view.findViewById(R.id.tv_live_count);
            mTv_live_title = (TextView) view.findViewById(R.id.tv_live_title);
            tv_chating = (DrawableTextView) view.findViewById(R.id.tv_chating);
            mRl_avatar_info = (RelativeLayout) view.findViewById(R.id.rl_avatar_info);
            mCiv_avatar = (CircleImageView) view.findViewById(R.id.civ_avatar);
            mTv_live_name = (TextView) view.findViewById(R.id.tv_live_name);
            mIv_live_type = (ImageView) view.findViewById(R.id.iv_live_type);
            mIv_jingxuan = (ImageView) view.findViewById(R.id.iv_jingxuan);
            mIv_focus = (ImageView) view.findViewById(R.id.iv_focus);
            mRl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
            ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        }

        private ImageView mIv_bg;
        private ImageView iv_bg_cover;
        private LinearLayout mLl_live_count;
        private TextView mTv_live_txt;
        private TextView mTv_live_count;
        private TextView mTv_live_title;
        private DrawableTextView tv_chating;
        private RelativeLayout mRl_avatar_info;
        private CircleImageView mCiv_avatar;
        private TextView mTv_live_name;
        private ImageView mIv_live_type;
        private ImageView mIv_jingxuan;
        private ImageView mIv_focus;
        private RelativeLayout mRl_item;
        private LinearLayout ll_tag;
    }


    @Override
    public int getItemCount() {
        return liveListItemEntityList.size();
    }


    /**
     * Both the avatar and the name open the user's homepage, with the uid taken from getSize. The
     * avatar and name are cleared when they are empty, so a recycled holder does not keep the
     * previous user's values.
     */
    private void setupUserInfo(final FileSize user, ViewHolder viewHolder) {
        viewHolder.mCiv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HomepageActivity.class);
                intent.putExtra("uid", user.getSize() + "");
                intent.putExtra("r", r);
                activity.startActivity(intent);

            }
        });
        viewHolder.mTv_live_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HomepageActivity.class);
                intent.putExtra("uid", user.getSize() + "");
                intent.putExtra("r", r);
                activity.startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(user.getPath()))
            Glide.with(activity).load(user.getPath()).centerCrop().dontAnimate().into(viewHolder.mCiv_avatar);
        else
            Glide.with(activity).clear(viewHolder.mCiv_avatar);
        if (!TextUtils.isEmpty(user.getFormattedSize())) {
            viewHolder.mTv_live_name.setText(user.getFormattedSize());
        } else {
            viewHolder.mTv_live_name.setText("");
        }
    }


    /**
     * Appends to the same list the caller passed to the constructor and rebinds every item.
     */
    public void appendData(List<LiveListItemEntity> liveListItemEntityList) {
        if (this.liveListItemEntityList == null) {
            this.liveListItemEntityList = new ArrayList<>();
        }
        this.liveListItemEntityList.addAll(liveListItemEntityList);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place; the caller that passed the list sees it emptied too.
     */
    public void clear() {
        if (liveListItemEntityList == null) {
            return;
        }
        liveListItemEntityList.clear();
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    /**
     * Does not notify the adapter, so only items bound after the call use the new type.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final LiveListItemEntity item = liveListItemEntityList.get(position);
        if (item == null) return;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.mRl_item.getLayoutParams();
        // Width left for two cards after 40dp of outer margins and 10dp between them; at 1080 px
        // and density 3 that is 1080 - 120 - 30 = 930.
        int displayWidth = BirthdayUtils.getDisplayWidth(activity) - BirthdayUtils.dipToPx(activity, 40) - BirthdayUtils.dipToPx(activity, 10);
        // Each card is half that width at a 163:245 ratio, so 930 gives 465 / 163 * 245 = 698.9,
        // truncated to 698.
        layoutParams.height = (int) (displayWidth / 2.0f / 163f * 245f);
        // Even positions align left with 20dp outside and 5dp inside, odd positions align right
        // with the mirror margins, giving the 5 + 5 gap subtracted above.
        if (position % 2 == 0) {
            layoutParams.leftMargin = BirthdayUtils.dipToPx(activity, 20);
            layoutParams.rightMargin = BirthdayUtils.dipToPx(activity, 5);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.rightMargin = BirthdayUtils.dipToPx(activity, 20);
            layoutParams.leftMargin = BirthdayUtils.dipToPx(activity, 5);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        viewHolder.mRl_item.setLayoutParams(layoutParams);
        // Avatar, name and their click targets are bound only when the item has a user.
        if (item.getUser() != null) {
            setupUserInfo(item.getUser(), viewHolder);
        }

        if (!TextUtils.isEmpty(item.getBackgroundUrl())) {
            Glide.with(activity).load(item.getBackgroundUrl()).dontAnimate().into(viewHolder.mIv_bg);
        }

        // Type 1 shows the audio icon and type 2 the play icon, each in its on form when status is
        // 1 and its off form otherwise.
        if (item.getType() == 1) {
            viewHolder.mIv_live_type.setVisibility(View.VISIBLE);
            if (item.getStatus() == 1) {
                viewHolder.mIv_live_type.setImageResource(R.drawable.audio_on);
            } else {
                viewHolder.mIv_live_type.setImageResource(R.drawable.audio_off);
            }
        } else if (item.getType() == 2) {
            viewHolder.mIv_live_type.setVisibility(View.VISIBLE);
            if (item.getStatus() == 1) {
                viewHolder.mIv_live_type.setImageResource(R.drawable.play_on);
            } else {
                viewHolder.mIv_live_type.setImageResource(R.drawable.play_off);
            }
        } else { //隐藏
            // This hides the view; types 1 and 2 set it back to visible.
            viewHolder.mIv_live_type.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            viewHolder.mTv_live_title.setText(item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getTexts().get(0))) {
            viewHolder.mTv_live_txt.setText(item.getTexts().get(0));
        }
        // The heat label is always overwritten, while title and text are set only when present.
        viewHolder.mTv_live_count.setText("热度 " + item.getHeat());

        // The listener is set only when there is a URI and removed otherwise, so a recycled holder
        // does not keep the previous item's click listener.
        if (!TextUtils.isEmpty(item.getUri())) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMyselfQuestion) {
                        AnalyticsTracker.INSTANCE.trackEvent(activity, AnalyticsTracker.EventKeys.INSTANCE.getClickLiveKey(), null);
                    }
                    // The final URI is built from the item URI and r when the click happens, and
                    // the analytics event fires only for adapters created with isMyselfQuestion.
                    BirthdayUtils.openUri(activity, BirthdayUtils.bindSrcToUri(item.getUri(), r));

                }
            });

        } else {
            viewHolder.itemView.setOnClickListener(null);
        }

        // Tags are first sized against the card-pair width; the CHAT branch below rebuilds them
        // against a fixed 220dp width.
        if (liveListItemEntityList.get(position).getTags() != null) {
            setTags(liveListItemEntityList.get(position).getLiveTags(), viewHolder.ll_tag, displayWidth);
        }
        // Reset to visible first so a holder reused after a QUESTION or CHAT bind shows the count
        // again once the type has changed.
        viewHolder.mLl_live_count.setVisibility(View.VISIBLE);
        // QUESTION cards get a fixed 150x225dp size and margins for a horizontal row: 20dp before
        // the first card, 10dp before each later one, and 20dp after the last card only.
        if (type == Type.QUESTION.ordinal()) {
            viewHolder.mLl_live_count.setVisibility(View.GONE);
            viewHolder.tv_chating.setVisibility(View.VISIBLE);
            layoutParams.width = BirthdayUtils.dipToPx(activity, 150);
            layoutParams.height = BirthdayUtils.dipToPx(activity, 225);
            if (type == Type.CHAT.ordinal()) {
                layoutParams.width = BirthdayUtils.dipToPx(activity, 110);
                layoutParams.height = BirthdayUtils.dipToPx(activity, 165);
            }
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            if (position == 0) {
                layoutParams.leftMargin = BirthdayUtils.dipToPx(activity, 20);
            } else {
                layoutParams.leftMargin = BirthdayUtils.dipToPx(activity, 10);
            }
            if (position == liveListItemEntityList.size() - 1) {
                layoutParams.rightMargin = BirthdayUtils.dipToPx(activity, 20);
            } else {
                layoutParams.rightMargin = 0;
            }
        }
        // CHAT shrinks the card to 110x165dp and scales down the chat badge, title, name and
        // avatar along with their margins; every card gets a 10dp right margin and only the first
        // a 20dp left one.
        if (type == Type.CHAT.ordinal()) {
            viewHolder.mLl_live_count.setVisibility(View.GONE);
            viewHolder.tv_chating.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams chatLayout = (RelativeLayout.LayoutParams) viewHolder.tv_chating.getLayoutParams();
            chatLayout.bottomMargin = BirthdayUtils.dipToPx(activity, 5);
            chatLayout.width = BirthdayUtils.dipToPx(activity, 40);
            chatLayout.height = BirthdayUtils.dipToPx(activity, 10);
            viewHolder.tv_chating.setDrawableHeight(BirthdayUtils.dipToPx(activity, 7));
            viewHolder.tv_chating.setDrawableWidth(BirthdayUtils.dipToPx(activity, 7));
            // A bare number passed to setTextSize is taken in scaled pixels, so this is 7sp.
            viewHolder.tv_chating.setTextSize(7);
            viewHolder.tv_chating.applyDrawableBounds();
            layoutParams.width = BirthdayUtils.dipToPx(activity, 110);
            layoutParams.height = BirthdayUtils.dipToPx(activity, 165);
            layoutParams.topMargin = 0;
            layoutParams.rightMargin = BirthdayUtils.dipToPx(activity, 10);
            layoutParams.leftMargin = 0;
            if (position == 0) {
                layoutParams.leftMargin = BirthdayUtils.dipToPx(activity, 20);
            }
            viewHolder.mTv_live_title.setTextSize(8);
            RelativeLayout.LayoutParams liveTitleParam = (RelativeLayout.LayoutParams) viewHolder.mTv_live_title.getLayoutParams();
            liveTitleParam.bottomMargin = BirthdayUtils.dipToPx(activity, 10);
            viewHolder.mCiv_avatar.getLayoutParams().width = BirthdayUtils.dipToPx(activity, 16);
            viewHolder.mCiv_avatar.getLayoutParams().height = BirthdayUtils.dipToPx(activity, 16);
            RelativeLayout.LayoutParams avatarParams = (RelativeLayout.LayoutParams) viewHolder.mRl_avatar_info.getLayoutParams();
            avatarParams.bottomMargin = BirthdayUtils.dipToPx(activity, 10);
            viewHolder.mTv_live_name.setTextSize(8);
            RelativeLayout.LayoutParams nameParam = (RelativeLayout.LayoutParams) viewHolder.mTv_live_name.getLayoutParams();
            nameParam.bottomMargin = BirthdayUtils.dipToPx(activity, 5);
            // With 220dp as displayWidth, each tag is 110dp times its width ratio wide.
            if (liveListItemEntityList.get(position).getTags() != null) {
                setTags(liveListItemEntityList.get(position).getLiveTags(), viewHolder.ll_tag, BirthdayUtils.dipToPx(activity, 220));
            }
        }
    }
}
