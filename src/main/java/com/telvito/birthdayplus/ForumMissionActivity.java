/*
 * Shows the user's community profile header above a list of mission sections, and lets the user
 * claim mission rewards. onCreate sets up the outer list and its header, then starts one profile
 * request and two mission requests in parallel. Each non-empty mission reply is pushed into the
 * shared sections deque and the outer adapter redraws. Each outer row hosts an inner list driven
 * by a MissionListAdapter over that section's missions. A reward tap marks the mission done
 * locally, posts the claim, and on reply reloads the profile so the header figures refresh.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import de.hdodenhof.circleimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MissionResp;
import com.telvito.birthdayplus.entity.MissionEntity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.ProfileEntity;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.ImageConfig;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.MessageTextUtils;
import com.telvito.birthdayplus.utils.AppUtils2;

import app.analytics.BaseEvent;

import viewholder.BaseViewHolder;

import callback.ApiCallback;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumMissionActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_explain)
    ImageView ivExplain;
    @BindView(R.id.list_task)
    IRecyclerView listTask;

    /**
     * Shared by both loaders and SectionAdapter2. The two replies can arrive in either order, so
     * newbie missions go in with addFirst and daily missions with addLast; once both have arrived,
     * the newbie list is always at index 0.
     */
    private LinkedList<ArrayList<MissionEntity>> sections = new LinkedList<>();
    private SectionAdapter2 sectionAdapter;

    private View headerView;
    private CircleImageView avatarView;
    private TextView tvName;
    private TextView tvLevelStartExp;
    private TextView tvLevelEndExp;
    private TextView tvCommunityLevel;
    private TextView tvLevel;
    private TextView tvNextLevel;
    private ProgressBar progressBar;
    private TextView tvNextLevelHint;

    /**
     * Both requests start at once without waiting for each other, and each shows and dismisses the
     * progress indicator on its own.
     */
    private void loadMissions() {
        loadRecentMissions();
        loadNewbieMissions();
    }

    private void loadRecentMissions() {
        BirthdayApi.getDailyMissions(new ApiCallback<MissionResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
            }

            @Override
            public void onComplete(int statusCode, MissionResp resp) {
                dismissProgress();
                // The reply can arrive after the screen is closing; returning here keeps it from
                // touching views or data of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // Null or empty mission lists are dropped, so no empty section row is ever
                // created.
                if (resp != null && resp.getMissions() != null && resp.getMissions().size() > 0) {
                    sections.addLast(resp.getMissions());
                    if (sectionAdapter != null) {
                        sectionAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }

    private void loadNewbieMissions() {
        BirthdayApi.getNewbieMissions(new ApiCallback<MissionResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
            }

            @Override
            public void onComplete(int statusCode, MissionResp resp) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                if (resp != null && resp.getMissions() != null && resp.getMissions().size() > 0) {
                    // addFirst shifts every existing section down one position, and section titles
                    // depend on position and count, so the whole list is redrawn rather than one
                    // inserted row.
                    sections.addFirst(resp.getMissions());
                    if (sectionAdapter != null) {
                        sectionAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }

    /**
     * Called from onCreate and again after every reward claim, so the header always reflects the
     * latest level figures; on failure the exception message is shown as a toast.
     */
    private void loadProfile() {
        BirthdayApi.getProfile(new ApiCallback<ProfileEntity>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
                showToast(ex.getMessage());
            }

            @Override
            public void onComplete(int statusCode, ProfileEntity resp) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                if (resp != null) {
                    bindProfile(resp);
                    // Runs on every successful load, so each reload after a claim also sends one
                    // more profileLevel event.
                    reportProfileLevel(resp);
                }
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }

    /**
     * The header views are inflated and looked up only once and then cached in fields; the
     * child-count check keeps a repeated call from adding the header to the list twice.
     */
    private void initHeader() {
        if (headerView == null) {
            headerView = View.inflate(this, R.layout.mission_header, null);
            avatarView = headerView.findViewById(com.netease.nim.uikit.R.id.avatar);
            tvName = headerView.findViewById(R.id.tv_nickname);
            tvLevelStartExp = headerView.findViewById(R.id.tv_level_exp_1);
            tvLevelEndExp = headerView.findViewById(R.id.tv_level_exp_2);
            tvCommunityLevel = headerView.findViewById(R.id.tv_community_level);
            tvLevel = headerView.findViewById(R.id.tv_level);
            tvNextLevelHint = headerView.findViewById(R.id.tv_next_level_hint);
            tvNextLevel = headerView.findViewById(R.id.tv_next_level);
            progressBar = headerView.findViewById(R.id.progress);
        }
        if (listTask.getHeaderContainer().getChildCount() == 0) {
            listTask.addHeaderView(headerView);
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void openExplain(View v) {
        Intent intent = new Intent();
        intent.setClass(this, WebBrowserActivity.class);
        intent.putExtra("url", "https://m.app-host.example/pages/activity/2017_circle_introduction");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        startActivity(intent);
    }

    /**
     * Builds at most one event shaped as {type: 3, data: {common fields, uid, time, category,
     * name, params: {p, cityId}}} and uploads it without a callback.
     */
    private void reportProfileLevel(ProfileEntity e) {
        if (e == null) {
            return;
        }

        Person person = MyApplication.getInstance().getPerson();

        JSONArray eventArray = new JSONArray();
        // With no person the array stays empty, and uploadEvents is still called with that empty
        // array.
        if (person != null) {
            try {
                JSONObject eventWrapper = new JSONObject();
                // 事件类型
                eventWrapper.put("type", 3);
                // 事件详情
                JSONObject header = new JSONObject();
                BaseEvent.completeForUpload(header);
                header.put("uid", MyApplication.getInstance().getCurrentUser().getUid());
                // The clock is converted from milliseconds to whole seconds before formatting.
                header.put("time", MessageTextUtils.formatDateTimeSeconds(System.currentTimeMillis() / 1000L));
                header.put("category", "community_event");
                header.put("name", "profileLevel");
                JSONObject params = new JSONObject();
                params.put("p", ImageConfig.buildId);
                params.put("cityId", AppUtils2.getCityInfo(getApplicationContext()).getCode());
                header.put("params", params);

                eventWrapper.put("data", header);

                eventArray.put(eventWrapper);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        BirthdayApi.uploadEvents(eventArray, null);
    }

    /**
     * Posts the claim for one mission type. The inner adapter has already marked that mission
     * completed before this runs; a failed request clears that mark again so it can be retried.
     */
    private void claimReward(int type) {
        BirthdayApi.claimMissionReward(type, new ApiCallback<BaseResp>() {
            @Override
            public void onException(BirthdayPlusException ex) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                showToast(ex.getMessage());
                for (ArrayList<MissionEntity> section : sections) {
                    for (MissionEntity m : section) {
                        if (m.getType() == type) {
                            m.setCompleted(false);
                        }
                    }
                }
                if (sectionAdapter != null) {
                    sectionAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                dismissProgress();
                if (isFinishing()) {
                    return;
                }
                if (resp != null) {
                    // The server's msg header is shown as a toast, and the profile is then
                    // reloaded so the header's level and progress pick up the reward.
                    showToast(resp.getHeader("msg"));
                    loadProfile();
                }
            }

            @Override
            public void onPreExecute() {
                showProgress();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_mission);
        // Must come before initList and initHeader, because both use the bound views ivBack,
        // ivExplain and listTask.
        ButterKnife.bind(this);

        initList();
        initHeader();

        loadProfile();
        loadMissions();
    }

    /**
     * Fills the header from profile counters. Post count is the current level, activity count the
     * next level, comment and gift counts the level's start and end experience, and collect count
     * the experience still missing.
     */
    private void bindProfile(ProfileEntity profile) {
        Glide.with(this).load(profile.getAvatar()).into(avatarView);

        tvLevelStartExp.setText(profile.getCommentCount() + "");
        tvLevelEndExp.setText(profile.getGiftCount() + "");
        tvName.setText(profile.getNickname());
        tvCommunityLevel.setText("社区等级：" + "Lv" + profile.getPostCount());

        tvLevel.setText("Lv" + profile.getPostCount());
        tvNextLevel.setText("Lv" + profile.getActivityCount());
        tvNextLevelHint.setText("距离Lv" + profile.getActivityCount() + "还差" + profile.getCollectCount() + "经验");
        // levelMax is the experience span of the level; a span of zero or less resets the bar
        // instead of dividing by it.
        int levelMax = profile.getGiftCount() - profile.getCommentCount();
        if (levelMax <= 0) {
            progressBar.setProgress(0);
        } else {
            // Example: start 100, end 300, missing 50 gives levelMax 200 and levelNow 150, so
            // progress is 150 * 100 / 200 = 75. Integer division truncates toward zero.
            int levelNow = levelMax - profile.getCollectCount();
            progressBar.setProgress(levelNow * 100 / levelMax);
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listTask.setLayoutManager(layoutManager);
        sectionAdapter = new SectionAdapter2();
        listTask.setIAdapter(sectionAdapter);

        // The explain icon is drawn as a tinted copy of the drawable rather than loaded as-is.
        final Bitmap ic = ThemeUtils.getTintedBitmap(this, R.drawable.ic_setup_new, getResources().getColor(R.color.color_f5f5f5));
        ivExplain.setImageBitmap(ic);

        ivBack.setOnClickListener( v -> onBackClicked(v));
        ivExplain.setOnClickListener( v -> openExplain(v));
    }

    /**
     * Outer adapter with one row per entry in sections; its row count follows the deque directly.
     */
    class SectionAdapter2 extends RecyclerView.Adapter<SectionViewHolder> {
        @Override
        public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = View.inflate(ForumMissionActivity.this, R.layout.mission_section, null);
            SectionViewHolder holder = new SectionViewHolder(view);
            holder.titleView = view.findViewById(com.netease.nim.uikit.R.id.tv_title);
            holder.missionList = view.findViewById(R.id.rv_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ForumMissionActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.missionList.setLayoutManager(layoutManager);
            return holder;
        }

        @Override
        public void onBindViewHolder(SectionViewHolder holder, int position) {
            final ArrayList<MissionEntity> data = sections.get(position);

            // Row 0 gets the newbie title and the limited mode only when at least two sections
            // exist. A single loaded section is always titled as daily and shown unlimited,
            // whichever request produced it.
            boolean limit = position == 0 && getItemCount() >= 2;
            if (limit) {
                holder.titleView.setText("新手任务");
            } else {
                holder.titleView.setText("日常任务");
            }

            // A new inner adapter is made on every bind, so the inner expand state resets each
            // time the outer list redraws.
            holder.missionList.setAdapter(new MissionListAdapter(limit, data));
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }
    }

    class SectionViewHolder extends BaseViewHolder {

        TextView titleView;
        RecyclerView missionList;

        SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner adapter for one section. In limited mode progress bars are hidden and the list can be
     * capped at three rows with a toggle; otherwise every mission shows a proportional progress
     * bar.
     */
    class MissionListAdapter extends RecyclerView.Adapter<MissionViewHolder> {

        private boolean limited;
        /**
         * When limited is true and this flag is false, getItemCount caps the list at three rows.
         */
        private boolean collapsed;
        private ArrayList<MissionEntity> missions = new ArrayList<>();

        MissionListAdapter(boolean limited, ArrayList<MissionEntity> missions) {
            this.limited = limited;
            this.missions = missions;

            // Lists of three or fewer start with the flag true and show in full. Example: five
            // missions start with the flag false and show three rows; one toggle tap sets it true
            // and shows all five.
            collapsed = missions.size() <= 3;
        }

        @Override
        public MissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = View.inflate(ForumMissionActivity.this, R.layout.mission_item, null);
            final MissionViewHolder holder = new MissionViewHolder(view);
            holder.titleView = view.findViewById(com.netease.nim.uikit.R.id.tv_name);
            holder.contentView = view.findViewById(com.netease.nim.uikit.R.id.tv_content);
            holder.progressBgView = view.findViewById(R.id.progress);
            holder.statusView = view.findViewById(R.id.tv_status);
            holder.rewardLayout = view.findViewById(R.id.ll_reward_panel);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MissionViewHolder holder, final int position) {
            final MissionEntity mission = missions.get(position);

            holder.titleView.setText(mission.getTitle());
            holder.contentView.setText(mission.getDescription());

            if (limited) {
                // 限定任务，先隐藏
                holder.progressBgView.setVisibility(View.GONE);

                // When total is below progress, the status shows the not-completed text in grey on
                // the status background.
                if (mission.getTotal() < mission.getProgress()) {
                    holder.statusView.setText("未完成");
                    holder.statusView.setTextColor(getResources().getColor(R.color.color_c0c0c0));
                    holder.statusView.setBackgroundColor(getResources().getColor(R.color.color_status_bg));
                }

                // 超过3个任务且未展开时，在最后一项显示展开入口
                if (collapsed || position < getItemCount() - 1) {
                    holder.rewardLayout.setVisibility(View.GONE);
                } else {
                    holder.rewardLayout.setVisibility(View.VISIBLE);
                }
                // The listener is set on every bind; flipping the flag and redrawing changes
                // getItemCount, which adds or removes the rows past the third.
                holder.rewardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapsed = !collapsed;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // 每日任务
                holder.progressBgView.setVisibility(View.VISIBLE);
                holder.rewardLayout.setVisibility(View.GONE);


                // Shows total and progress as "total/progress".
                holder.statusView.setText(mission.getTotal() + "/" + mission.getProgress());
                holder.statusView.setBackgroundResource(R.drawable.mission_item_status_bg);
                holder.statusView.setTextColor(getResources().getColor(R.color.color_c0c0c0));

                // 总大小90dp
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.progressBgView.getLayoutParams();
                // Bar width is 90dp scaled by total / progress in integer pixels. Example: at 3x
                // density 90dp is 270px, so total 2 and progress 4 give 270 * 2 / 4 = 135px.
                layoutParams.width = AppConfig.dipToPx(ForumMissionActivity.this, 90.0F) * mission.getTotal() / mission.getProgress();
                holder.progressBgView.setLayoutParams(layoutParams);
            }

            // Only when total reaches progress does the status become tappable. A completed
            // mission shows the done text in grey; an uncompleted one shows the claim text in
            // white on pink.
            if (mission.getTotal() >= mission.getProgress()) {
                if (mission.getCompleted()) {
                    holder.statusView.setText("已完成");
                    holder.statusView.setTextColor(getResources().getColor(R.color.color_c0c0c0));
                    holder.statusView.setBackgroundColor(getResources().getColor(R.color.color_status_bg));
                } else {
                    holder.statusView.setText("领取奖励");
                    holder.statusView.setTextColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                    holder.statusView.setBackgroundColor(getResources().getColor(R.color.color_F85883));
                }

                holder.statusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mission.getCompleted()) {
                            return;
                        }
                        // The mission is marked completed and the list redrawn before the request
                        // is sent, so the row switches to the done style right away.
                        mission.setCompleted(true);
                        notifyDataSetChanged();

                        ForumMissionActivity.this.claimReward(mission.getType());
                    }
                });
            } else {
                holder.statusView.setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the count at three while limited and the flag is false; otherwise every mission
            // is shown.
            if (limited && !collapsed) {
                return missions.size() > 3 ? 3 : missions.size();
            }
            return missions.size();
        }
    }

    class MissionViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        View progressBgView;
        TextView statusView;
        LinearLayout rewardLayout;

        MissionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
