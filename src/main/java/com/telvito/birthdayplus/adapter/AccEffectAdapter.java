/*
 * Shows ChatMarkNewEntity records in a RecyclerView, one item_mark_eff row each, with the user's
 * avatar and name and either a five-star rating or a content view depending on the score. The
 * adapter keeps its own list, filled by the constructor, setData and appendData, and each of these
 * redraws the whole list. showPopup anchors a popup with top and hide options to a view, and each
 * option asks for confirmation before calling BirthdayApi. The host activity feeds reply results
 * back through onActivityResult.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.HomepageActivity;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.entity.ChatMarkNewEntity;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.EventTracker;
import com.telvito.birthdayplus.view.ColoredStaticRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.popup.AnchoredPopup;

public class AccEffectAdapter extends RecyclerView.Adapter<AccEffectAdapter.AccMarkHolder> {

    /**
     * Request code that onActivityResult must see before it reads a reply from the returned
     * intent.
     */
    private static final int REQUEST_MARK_REPLY = 10;
    /**
     * List owned by the adapter: the constructor and setData copy element references into it, so
     * later changes to a caller's list only show up after setData or appendData.
     */
    private List<ChatMarkNewEntity> marksList = new ArrayList<>();
    private Activity context;
    private boolean isSelf;
    private String uid;
    /**
     * Popup most recently built by showPopup, null until then; the option listeners dismiss it.
     */
    private AnchoredPopup showPopHelper;
    private String r;

    /**
     * Copies the given entries instead of keeping the caller's list.
     */
    public AccEffectAdapter(Activity context, List<ChatMarkNewEntity> marksList) {
        this.context = context;
        this.marksList.clear();
        this.marksList.addAll(marksList);
    }

    /**
     * Each option shows a confirmation dialog and dismisses the popup at once, and the server call
     * runs only from the confirm callback, so cancelling sends nothing. Topping sends "priority"
     * with true and hiding sends "is_hide" with false.
     */
    private void initListener(View view, final String markId) {
        view.findViewById(R.id.topChat_tv).setOnClickListener(clickedView -> {
            DialogUtils2.showConfirmDialog(context, "", "确定将此评价置顶吗？", "确定", dialogInterface -> top("priority", true, markId), "取消", null);
            if (showPopHelper != null) {
                showPopHelper.dismiss();
            }
        });
        view.findViewById(R.id.hide_tv).setOnClickListener(clickedView -> {
            DialogUtils2.showConfirmDialog(context, "", "隐藏后只有您能看到此评价，确定隐藏吗？", "确定", dialogInterface -> top("is_hide", false, markId), "取消", null);
            if (showPopHelper != null) {
                showPopHelper.dismiss();
            }
        });
    }

    /**
     * Inflates a new popup on every call and picks a side from the anchor's on-screen top edge. On
     * a 1920-pixel-high display the midpoint is 960, so a view at y=1200 gets the popup above it
     * and one at y=300 gets it below.
     */
    private void showPopup(View v, String markId) {
        View viewPopup = LayoutInflater.from(context).inflate(R.layout.popwindow_long_click, null, false);
        initListener(viewPopup, markId);
        showPopHelper = AnchoredPopup.FACTORY.create(context, viewPopup);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Log.i("AccmarkAdapter", Arrays.toString(location));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final int SCREEN_DPI = dm.heightPixels;   //取屏高
        if (location[1] > SCREEN_DPI / 2) {
            //控件位于屏幕下方
            showPopHelper.showAbove(v);
        } else {
            //控件位于屏幕上方
            showPopHelper.showBelow(v);
        }
    }

    /**
     * A failure shows a generic retry toast. On completion the server's msg is shown only when
     * status is the string "0", and a refreshMark event is tracked either way.
     */
    private void top(String type, boolean isPriority, String id) {
        BirthdayApi.markChatUser(type, isPriority, id, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
                Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(int i, BaseResp response) {
                if ("0".equals(response.get("status"))) {
                    Toast.makeText(context, response.get("msg"), Toast.LENGTH_SHORT).show();
                }
                EventTracker.trackEvent("refreshMark", "refreshMark");
            }
        });
    }

    /**
     * Null or empty input returns without a redraw; otherwise rows are added after the existing
     * ones.
     */
    public void appendData(List<ChatMarkNewEntity> datas) {
        if (datas == null || datas.size() == 0) return;
        marksList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return marksList.size();
    }

    public String getUid() {
        return uid;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * The host activity must call this, because results reach the activity and not the adapter. It
     * acts only on result code -1 (Activity.RESULT_OK) with a matching request code and data
     * present. The first entry whose id, as a string, equals markId gets markContent as its reply,
     * and the loop stops there.
     */
    public void onActivityResult(int r, int p, Intent data) {
        if (p == -1) {
            if (r == REQUEST_MARK_REPLY && data != null) {
                String markId = data.getStringExtra("markId");
                String reply = data.getStringExtra("markContent");
                for (ChatMarkNewEntity entity : marksList) {
                    if (markId.equals(String.valueOf(entity.getId()))) {
                        entity.setReply(reply);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

    }

    public void setData(List<ChatMarkNewEntity> data) {
        marksList.clear();
        marksList.addAll(data);
        notifyDataSetChanged();
    }

    public void setR(String r) {
        this.r = r;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Override
    public void onBindViewHolder(final AccMarkHolder holder, final int position) {
        // A missing entry or user makes the method return before any view is set, so the row keeps
        // what it last showed.
        if (marksList == null || marksList.get(position) == null || marksList.get(position).getUser() == null) {
            return;
        }
        // Inside HomepageActivity the row gets an empty click handler, which makes it clickable
        // without any action.
        if (context instanceof HomepageActivity) {
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        Glide.with(context).load(marksList.get(position).getUser().getAvatar()).centerCrop().dontAnimate().into(holder.mCiv_head);
        holder.mCiv_head.setOnClickListener(v -> {
        });

        // A null name leaves the text a recycled row already had.
        if (marksList.get(position).getUser().getName() != null) {
            holder.mTv_name.setText(marksList.get(position).getUser().getName());
        }

        holder.mTv_date.setVisibility(View.VISIBLE);
        holder.mTv_date.setText("评价于 " + marksList.get(position).getMarkTime());
        holder.mTv_date.setVisibility(View.GONE);

        // A score of 0 shows the content view and hides the rating and the date. Any other score
        // shows the date and a five-star bar set to the score, so a score of 3 fills three stars.
        if (marksList.get(position).getScore() == 0) {
            holder.mTv_date.setVisibility(View.GONE);
            holder.descRating.setVisibility(View.GONE);
            holder.descContent.setVisibility(View.VISIBLE);
        } else {
            holder.descRating.setVisibility(View.VISIBLE);
            holder.mTv_date.setVisibility(View.VISIBLE);
            holder.descContent.setVisibility(View.GONE);
            holder.descRating.setNumStars(5);
            holder.descRating.setRating(marksList.get(position).getScore());
        }
    }

    @Override
    public AccMarkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.item_mark_eff, null);
        AccMarkHolder holder = new AccMarkHolder(convertView);
        return holder;
    }

    class AccMarkHolder extends RecyclerView.ViewHolder {

        private ColoredStaticRatingBar descRating;
        private TextView descContent;
        private TextView mTv_name;
        private TextView mTv_date;
        private CircleImageView mCiv_head;

        private View root_view;

        public AccMarkHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }


        private void bindViews(View view) {
            root_view = view.findViewById(R.id.root_view);
            mCiv_head = view.findViewById(R.id.civ_head);
            mTv_name = view.findViewById(R.id.tv_name);
            mTv_date = view.findViewById(R.id.tv_date);
            descRating = (ColoredStaticRatingBar) view.findViewById(R.id.desc_rating);
            descContent = (TextView) view.findViewById(R.id.desc_content);
        }
    }
}
