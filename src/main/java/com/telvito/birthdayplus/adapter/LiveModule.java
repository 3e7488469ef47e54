/*
 * Renders one feed module of live content in one of two styles, chosen by the entity's style
 * string. setData accepts only a LiveMoudleEntity, stores it and requests a rebind. bindHolder
 * then fills the header from the movement config and dispatches on style, either to a single
 * status card or to a two-column grid. One inflated layout holds both containers, and each style
 * hides the other, so the same holder can switch styles between binds. The item view's click
 * listener is cleared on every bind, and only the card style sets a new one.
 */
package com.telvito.birthdayplus.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.LiveMoudleEntity;
import com.telvito.birthdayplus.entity.MovementConfigEntity;
import com.telvito.birthdayplus.extend.ActivityExtensions;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class LiveModule extends BaseMovementModule{

    /**
     * Style value that selects the single status card; bindHolder's switch compares it with the
     * entity's style.
     */
    private static final String TYPE_LIVE_AVATAR="avatars";
    /**
     * Style value that selects the two-column grid of live items.
     */
    private static final String TYPE_LIVE_LIST="list";
    /**
     * The last entity accepted by setData. Until one arrives it is null, and bindHolder leaves the
     * layout untouched.
     */
    private LiveMoudleEntity liveMoudleEntity;


    @Override
    public void setData(Object data) {
        // Null or any other type is ignored: the previous entity stays and no rebind is requested.
        if (data != null && data instanceof LiveMoudleEntity){
            this.liveMoudleEntity=(LiveMoudleEntity) data;
            notifyDataSetChanged();
        }
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View view= LayoutInflater.from(activity).inflate(R.layout.live_layout,null);
        return new Holder(view);
    }


    @Override
    protected void bindHolder(BaseViewHolder holder) {
        // The cast holds because getHolder in this class only creates Holder instances.
        Holder mholder = (Holder)holder;
        if(liveMoudleEntity ==null)return;
        //设置标题信息
        if(liveMoudleEntity.getMovementConfig()!=null){
            setupBar(mholder,liveMoudleEntity.getMovementConfig());
        }
        //处理列表逻辑
        mholder.itemView.setOnClickListener(null);
        // A style matching neither case leaves both containers as an earlier bind set them; only
        // the header is updated.
        switch (liveMoudleEntity.getStyle()){
            case TYPE_LIVE_AVATAR:
                setupLiveAvatar(mholder,liveMoudleEntity);
                break;
            case TYPE_LIVE_LIST:
                setupLiveList(mholder,liveMoudleEntity);
                break;
        }
    }


    /**
     * Each call returns a new module; no instance is shared.
     */
    public static LiveModule getInstance(){
        return new LiveModule();
    }


    /**
     * Icon and subtitle are written only when non-empty, so an empty value leaves whatever the
     * views already show.
     */
    private void setupBar(Holder mholder, MovementConfigEntity movementConfigEntity) {
        if(!TextUtils.isEmpty(movementConfigEntity.getIcon())){
            Glide.with(activity)
                    .load(movementConfigEntity.getIcon())
                    .centerCrop().dontAnimate().into(mholder.mIcon);
        }
        if(!TextUtils.isEmpty(movementConfigEntity.getSubtitle())){
            mholder.mTv_text.setText(movementConfigEntity.getSubtitle());
        }  
    }

    private void setupLiveList(Holder mholder, LiveMoudleEntity mEntity) {
        mholder.liveCardLayout.setVisibility(View.GONE);
        mholder.liveListLayout.setVisibility(View.VISIBLE);
        // A new grid manager and adapter are created on every bind, replacing the previous ones.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        mholder.listLive.setLayoutManager(gridLayoutManager);
        // getLiveList() is dereferenced directly, so in list style the entity must carry a
        // non-null live list.
        mholder.listLive.setAdapter(new LiveListAdapter(activity,mEntity.getLiveList().getItems(),false));
        // The "more" link appears only when both its name and its uri are non-empty; if either is
        // missing, it is hidden.
        if(TextUtils.isEmpty(mEntity.getMoreLiveName())||TextUtils.isEmpty(mEntity.getMoreLiveUri())){
            mholder.tvMoreName.setVisibility(View.GONE);
        }else{
            mholder.tvMoreName.setVisibility(View.VISIBLE);
            mholder.tvMoreName.setText(mEntity.getMoreLiveName());
            mholder.tvMoreName.setOnClickListener((v)->{
                // The uri is tagged with the source "dynamicLiveMore" before it is opened.
                String uri = BirthdayUtils.bindSrcToUri(mEntity.getMoreLiveUri(), "dynamicLiveMore");
                BirthdayUtils.openUri(activity,uri);
            });
        }
    }

    private void setupLiveAvatar(Holder mholder,LiveMoudleEntity mEntity) {
        mholder.liveListLayout.setVisibility(View.GONE);
        mholder.liveCardLayout.setVisibility(View.VISIBLE);
        // The status text and dot are both set from the entity's status by the shared extension
        // helper.
        ActivityExtensions.showInteractiveCount(activity,mholder.liveStatus,mholder.liveDot,mEntity.getStatus());
        // With an empty uri no listener is set, so tapping the item view does nothing.
        if(!TextUtils.isEmpty(mEntity.getUri())) {
            mholder.itemView.setOnClickListener((v) -> BirthdayUtils.openUri(activity, mEntity.getUri()));
        }
    }

    /**
     * Holds references to both style containers, so either style can be bound without
     * re-inflating.
     */
    private class Holder extends BaseViewHolder{

        private ImageView mIcon;
        private ConstraintLayout liveCardLayout;
        private TextView mTv_text;
        private TextView liveStatus;
        private QMUIRoundButton liveDot;
        LinearLayout liveListLayout;
        RecyclerView listLive;
        TextView tvMoreName;
        public Holder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            // This id is resolved through butterknife's R class rather than the app's, and
            // findViewById returns null if live_layout lacks it.
            mIcon = itemView.findViewById(butterknife.R.id.icon);
            liveCardLayout=itemView.findViewById(R.id.live_card_layout);
            mTv_text=itemView.findViewById(R.id.tv_text);
            liveStatus = itemView.findViewById(R.id.live_status);
            liveDot = itemView.findViewById(R.id.live_dot);
            liveListLayout = itemView.findViewById(R.id.live_list_layout);
            listLive = itemView.findViewById(R.id.list_live);
            tvMoreName = itemView.findViewById(R.id.tv_more_name);
        }


    }
}
