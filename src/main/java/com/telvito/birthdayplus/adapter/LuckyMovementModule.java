/*
 * Shows the daily fortune card, switching between a placeholder layout and a score layout
 * depending on whether a forecast has been supplied. setData takes either a forecast or a tab
 * response. The forecast drives the score ring, three progress bars and the card colours, while
 * the tab response fills a horizontal row of shortcut tabs. When the score ring reports its final
 * value, a two-step fade hides the placeholder and reveals the detail layout. The isShowAnim flag
 * records that, so later binds skip the fade. Taps lead to implicit-intent uris, the login screen
 * or the birthday editor, depending on login state and data.
 */
package com.telvito.birthdayplus.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.DailyForecastInfo;
import com.telvito.birthdayplus.api.LuckyTabResp;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.utils.APPUtils;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.ProgressRing;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import app.calendar.LunarDate;

import app.forum.LuckyTabItem;

/**
 * 今日运势
 */
public class LuckyMovementModule extends BaseMovementModule {

    /**
     * Chooses the layout: null shows the placeholder branch, and non-null shows the score branch.
     */
    private DailyForecastInfo dailyInfo;
    /**
     * Only another LuckyTabResp replaces this. A forecast, or clearing it, leaves the tabs in
     * place.
     */
    private LuckyTabResp tabResp;
    /**
     * True once the reveal fade has finished. Each new forecast resets it to false so the fade
     * plays again.
     */
    private boolean isShowAnim = false;

    private void Tips(String tip) {
        Toast.makeText(activity,tip, Toast.LENGTH_SHORT).show();
    }

    public static LuckyMovementModule getInstance(){
        return new LuckyMovementModule();
    }

    @Override
    public void setData(Object obj) {
        // A LuckyTabResp leaves the forecast and the flag untouched. Null or any unknown type
        // clears only the forecast, falling back to the placeholder.
        if(null != obj && obj instanceof  DailyForecastInfo){
            isShowAnim = false;
            this.dailyInfo =(DailyForecastInfo)obj;
        }else if(null != obj && obj instanceof  LuckyTabResp){
            this.tabResp = (LuckyTabResp)obj;
        }else {
            this.dailyInfo = null;
        }
        // A rebind is requested in every branch, including the clearing one.
        notifyDataSetChanged();
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.moudle_today_luck_v2,null);
        return new LuckyHolder(view);
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        LuckyHolder luckyHolder = (LuckyHolder)holder;
        // In both layouts, the action icon opens the action dialog with the key "fortune".
        luckyHolder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyName = "fortune";
                showActionDialog(keyName);
            }
        });
        if(null == this.dailyInfo){ //默认布局
            luckyHolder.defaultLayout.setAlpha(1);
            luckyHolder.listTab.setVisibility(View.GONE);
            //是否展示分割线
            luckyHolder.divider.setVisibility(View.GONE);

            luckyHolder.scoreLayout.setVisibility(View.GONE);
            luckyHolder.luckyLayout.setVisibility(View.GONE);
            luckyHolder.defaultLayout.setVisibility(View.VISIBLE);

            // The date line joins solar and lunar dates with a slash, as "<solar>/农历<lunar
            // month-day>".
            String today = SolarDate.getToday().getDisplayDate();
            String lunar = "农历"+LunarDate.getToday().getLunarMonthDayName();

            luckyHolder.tvDate.setText(today + "/" + lunar);

            // A logged-in user who already has a birthday gets no new text or listener here, so
            // tvInfo and itemLayout keep what a previous bind set.
            if(MyApplication.getInstance().isLogin()){
                if(!MyApplication.getInstance().getCurrentPerson().hasBirthday()){
                    luckyHolder.tvInfo.setText("完善资料查看今日运势");
                    luckyHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modifySelf();
                        }
                    });
                }
            }else{
                luckyHolder.tvInfo.setText("登录查看今日运势");
                luckyHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoLogin();
                    }
                });
            }
        }else { //运势变化布局
            // Once the reveal animation has finished, rebinding shows the revealed layout directly
            // instead of replaying the fade.
            //是否展示分割线
            luckyHolder.divider.setVisibility(View.VISIBLE);

            luckyHolder.scoreLayout.setVisibility(View.VISIBLE);
            luckyHolder.luckyLayout.setAlpha(1);
            luckyHolder.defaultLayout.setAlpha(1);
            // Before the reveal, the placeholder shows and the detail layout is hidden. After it,
            // the reverse holds. Both alphas are reset to 1 first, so a half-finished fade does
            // not leave a view transparent.
            luckyHolder.luckyLayout.setVisibility(isShowAnim ? View.VISIBLE : View.GONE);
            luckyHolder.defaultLayout.setVisibility(isShowAnim ? View.GONE : View.VISIBLE);
            setupLucky(luckyHolder);

            // Tabs need a non-empty list and fortuneEnabled. Because this sits in the forecast
            // branch, they also need a forecast.
            if(null != this.tabResp && this.tabResp.getTabs().size() > 0 && MyApplication.getInstance().fortuneEnabled){
                luckyHolder.listTab.setVisibility(View.VISIBLE);
                TabAdapter adapter = new TabAdapter(this.tabResp.getTabs());
                luckyHolder.listTab.setAdapter(adapter);
            }else{
                luckyHolder.listTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any exception from parsing or starting the intent, such as a null uri or no matching
     * handler, is caught, so the tap simply does nothing.
     */
    private void gotoAction(String uri){
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a short toast before opening the login screen.
     */
    private void gotoLogin(){
        Tips("请先登录");
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    private void modifySelf(){
        Tips("请完善生日信息");
        Intent modify = new Intent(activity, AddBirthActivity.class);
        Bundle b = new Bundle();
        b.putInt("type", 2);
        modify.putExtras(b);
        activity.startActivity(modify);
    }

    private void setupLucky(final LuckyHolder holder){
        if(null == dailyInfo){
            return;
        }
        // The ring is reset before the new score is set. Its progress callbacks below then update
        // the score text and trigger the reveal.
        holder.progressScore.reset();
        String today = SolarDate.getToday().getDisplayDate();
        holder.tvInfo.setText(today);
        holder.tvDate.setText("农历"+LunarDate.getToday().getLunarMonthDayName());
        holder.progressLove.setProgress(dailyInfo.getLove());
        holder.progressCareer.setProgress(dailyInfo.getCareer());
        holder.progressWealth.setProgress(dailyInfo.getWealth());
        holder.progressScore.setProgress(dailyInfo.getScore());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A form
        // such as "#FF8800" is accepted.
        holder.tvScore.setTextColor(Color.parseColor(dailyInfo.getEndColor()));
        // The start colour paints the card background and the ring's start. The end colour paints
        // the score text and the ring's end. The three bars get a gradient of the same pair.
        holder.itemLayout.setBackgroundColor(Color.parseColor(dailyInfo.getStartColor()));
        holder.progressScore.setProgressStartColor(Color.parseColor(dailyInfo.getStartColor()));
        holder.progressScore.setProgressEndColor(Color.parseColor(dailyInfo.getEndColor()));
        setupProgressColor(holder.progressLove);
        setupProgressColor(holder.progressCareer);
        setupProgressColor(holder.progressWealth);
        // The listener is replaced on every bind. The score text follows each progress value the
        // ring reports.
        holder.progressScore.setProgressRingListener(new ProgressRing.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                holder.tvScore.setText(String.valueOf(progress));
                // The reveal starts only when the reported progress equals the score exactly and
                // it has not already run.
                if(progress == dailyInfo.getScore() && !isShowAnim){
                    startShowAnim(holder);
                }
            }
        });

        holder.itemLayout.setOnClickListener((v)->{
            // The forecast's own uri is used only when fortuneEnabled is on and
            // APPUtils.isPremiumYear is false. Otherwise the fixed uri below is opened.
            if(MyApplication.getInstance().fortuneEnabled && !APPUtils.isPremiumYear(activity)){
                gotoAction(dailyInfo.getUri());
            }else{
                String uri = "birthdayplus://webbrowser?intent=%7B%22url%22:%22https://m.fortune.example/mvs/today-luck/%3FnoTrendFortune%3D1%23/today-luck%22%7D";
                gotoAction(uri);
            }
        });
    }

    /**
     * Assumes the progress drawable is a LayerDrawable whose layer 1 is a ScaleDrawable wrapping a
     * GradientDrawable. Any other structure fails with ClassCastException.
     */
    private void setupProgressColor(ProgressBar seekbar) {
        LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
        ScaleDrawable scale= (ScaleDrawable) layerDrawable.getDrawable(1);
        GradientDrawable gd=(GradientDrawable) scale.getDrawable();
        // The gradient is changed in place as a left-to-right sweep from start colour to end
        // colour; the same layer drawable is then set back on the bar.
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gd.setColors(new int[]{Color.parseColor(dailyInfo.getStartColor()),Color.parseColor(dailyInfo.getEndColor())});
        seekbar.setProgressDrawable(layerDrawable);
    }

    /**
     * Runs in two phases: a 500 ms fade-out of the placeholder, then, at its end, a visibility
     * swap and a 500 ms fade-in of the detail layout, about 1000 ms in all.
     */
    private void startShowAnim(final LuckyHolder holder){
        ObjectAnimator animatorMoney = ObjectAnimator.ofFloat(holder.defaultLayout,
                "alpha", 1f, 0);
        animatorMoney.setDuration(500);
        animatorMoney.start();
        animatorMoney.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The flag is set before the fade-in starts, so a rebind during the fade-in
                // already takes the revealed path.
                isShowAnim = true;
                // Alpha is zeroed before the view is made visible, so the detail layout does not
                // appear at full opacity before fading in.
                holder.luckyLayout.setAlpha(0);
                holder.luckyLayout.setVisibility(View.VISIBLE);
                holder.defaultLayout.setVisibility(View.GONE);
                ObjectAnimator animatorArow = ObjectAnimator.ofFloat(holder.luckyLayout,
                        "alpha", 0, 1f);
                animatorArow.setDuration(500);
                animatorArow.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    class LuckyHolder extends BaseViewHolder {

        LinearLayout defaultLayout;
        TextView tvInfo;
        TextView tvDate;

        LinearLayout luckyLayout;
        ProgressBar progressLove,progressCareer,progressWealth;
        RelativeLayout itemLayout;
        View divider;

        RelativeLayout scoreLayout;
        ProgressRing progressScore;
        TextView tvScore;

        RecyclerView listTab;

        ImageView action;


        LuckyHolder(View itemView) {
            super(itemView);
            defaultLayout = itemView.findViewById(R.id.ll_content);
            tvInfo = itemView.findViewById(R.id.tv_info);
            tvDate = itemView.findViewById(R.id.tv_date);

            luckyLayout = itemView.findViewById(R.id.lucky_layout);
            progressLove = itemView.findViewById(R.id.progress_love);
            progressCareer = itemView.findViewById(R.id.progress_career);
            progressWealth = itemView.findViewById(R.id.progress_wealth);

            divider = itemView.findViewById(com.netease.nim.uikit.R.id.divider);
            scoreLayout = itemView.findViewById(R.id.score_layout);
            progressScore = itemView.findViewById(R.id.progress_score);
            tvScore = itemView.findViewById(R.id.tv_score);

            listTab = itemView.findViewById(R.id.list_tab);

            itemLayout = itemView.findViewById(R.id.item_layout);
            action = itemView.findViewById(R.id.layout_shadows);

            // The horizontal layout manager is set once per holder; bindHolder only swaps the
            // adapter.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listTab.setLayoutManager(linearLayoutManager);
        }
    }

    /**
     * Binds each shortcut tab to an icon, a name and a tap that opens the tab's uri.
     */
    class TabAdapter extends  RecyclerView.Adapter<TabHolder>{

        /**
         * The constructor replaces this empty list with the caller's own list, not a copy.
         */
        private ArrayList<LuckyTabItem> tabs = new ArrayList<>();

        TabAdapter(ArrayList<LuckyTabItem> list){
            this.tabs = list;
        }

        @Override
        public int getItemCount() {
            return tabs.size();
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position) {
            final LuckyTabItem item = tabs.get(position);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            // Only the first tab gets a 30dp left margin. Other positions are reset to 0
            // explicitly, because a recycled holder may still carry the first tab's margin.
            if(0 == position){
                layoutParams.leftMargin = BirthdayUtils.dipToPx(activity,30);
            }else{
                layoutParams.leftMargin = 0;
            }
            holder.itemLayout.setLayoutParams(layoutParams);
            Glide.with(activity).load(item.getIcon()).centerCrop().into(holder.ivIcon);
            holder.tvName.setText(item.getName());
            // INVISIBLE keeps the divider's space. With three tabs, positions 0 and 1 show a
            // divider and position 2 does not.
            holder.divider.setVisibility(position == getItemCount()-1? View.INVISIBLE: View.VISIBLE);
            holder.itemLayout.setOnClickListener((v)-> {
                gotoAction(item.getUri());
            });
        }

        @Override
        public TabHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.moudle_today_luck_tab_item,null,false);
            return new TabHolder(view);
        }
    }


    /**
     * The name and divider ids come from the uikit library's R class, not the app's.
     */
    class TabHolder extends RecyclerView.ViewHolder{
        LinearLayout itemLayout;
        CircleImageView ivIcon;
        TextView tvName;
        View divider;

        TabHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_parent);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(com.netease.nim.uikit.R.id.tv_name);
            divider = itemView.findViewById(com.netease.nim.uikit.R.id.divider);
        }
    }


}
