/*
 * Renders a recommendation card in a movement list. The card has a header with an icon and title
 * from the bean's config, an optional badge text that opens a URI, and a grid of two, three or
 * five clickable images taken from the bean's services. setData stores the bean. bindHolder then
 * fills the header and badge, sizes every grid image from the screen width with setImgWidtfHeight,
 * and picks the rows and images with setImg. Each service gives its image address in
 * getDescription and its click target in getName, and both go through Glide and BirthdayUtils. The
 * single bean field is shared by all these steps and by the click listeners, which read it when
 * clicked rather than when bound.
 */
package com.telvito.birthdayplus.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;

import viewholder.BaseViewHolder;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.entity.MasterRecommendBean;
import com.telvito.birthdayplus.utils.BirthdayUtils;

public class MasterRecommendModule extends BaseMovementModule {

    /**
     * Last bean accepted by setData. It stays null until then, and while it is null bindHolder
     * binds nothing.
     */
    private MasterRecommendBean masterRecommendBean;

    /**
     * Builds a new instance on each call, so every caller gets its own bean field.
     */
    public static MasterRecommendModule getInstance(){
        return new MasterRecommendModule();
    }

    @Override
    protected void bindHolder(BaseViewHolder baseViewHolder) {
        // The cast matches what getHolder in this class creates, which is always a Holder.
        Holder holder = (Holder) baseViewHolder;

        // With no bean yet, the holder stays exactly as it was inflated or last bound.
        if (masterRecommendBean!=null){
            if (masterRecommendBean.getConfig()!=null){
                // A null or empty icon or name leaves the previous image or text in place rather
                // than clearing it.
                if (!TextUtils.isEmpty(masterRecommendBean.getConfig().getIcon())){
                    Glide.with(activity).load(masterRecommendBean.getConfig().getIcon()).dontAnimate().centerCrop().into(holder.mIcon);
                }
                if (!TextUtils.isEmpty(masterRecommendBean.getConfig().getName())){
                    holder.mTv_text.setText(masterRecommendBean.getConfig().getName());
                }
            }
            // Any badge object makes the more-text visible, even one with empty text; only a
            // missing badge hides it.
            if (masterRecommendBean.getBadge()!=null){
                holder.mTv_more.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(masterRecommendBean.getBadge().getText())){
                    holder.mTv_more.setText(masterRecommendBean.getBadge().getText());
                }
                // The listener is attached only for a non-empty URI, so a badge without one keeps
                // any listener set by an earlier bind.
                if (!TextUtils.isEmpty(masterRecommendBean.getBadge().getUri())){
                    holder.mTv_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the badge from the field at click time, so a bean that
                            // replaced it through setData after this bind decides the target.
                            BirthdayUtils.openUri(activity,masterRecommendBean.getBadge().getUri());
                        }
                    });
                }
            }else {
                holder.mTv_more.setVisibility(View.GONE);
            }
            // Sizing runs on every bind, whichever rows setImg then shows.
            setImgWidtfHeight(holder);
            setImg(holder);
        }
    }

    /**
     * Example: on a 1080 px screen where dipToPx gives 90 for 30 dp and 9 for 3 dp, allWidth is
     * 1080 - 180 = 900. The two-image row gets images (900 - 9) / 2 = 445 px wide and 285 px tall,
     * and the three-image row gets squares of (900 - 18) / 3 = 294 px.
     */
    private void setImgWidtfHeight(Holder holder){
        // Usable width is the screen width less 30 dp on each side.
        int allWidth = BirthdayUtils.getScreenWidth(activity)-2*BirthdayUtils.dipToPx(activity,30);
        // Two images share the width left after one 3 dp gap; integer division drops an odd
        // leftover pixel.
        int contWidth = (allWidth-BirthdayUtils.dipToPx(activity,3))/2;//3宽中间距
        // The cast requires each image's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.mIv0.getLayoutParams();
        p.width=contWidth;
        // Height keeps a 156:100 width-to-height ratio, truncated to an int. With contWidth 445
        // this gives 44500 / 156 = 285.25, so 285.
        p.height=new Float(contWidth*100f/156).intValue();
        holder.mIv0.setLayoutParams(p);
        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) holder.mIv1.getLayoutParams();
        p2.width = contWidth;
        p2.height = new Float(contWidth*100f/156).intValue();
        holder.mIv1.setLayoutParams(p2);

        // Three square images share the width left after two 3 dp gaps. The other three image
        // views are sized with this value.
        contWidth = (allWidth-BirthdayUtils.dipToPx(activity,3)-BirthdayUtils.dipToPx(activity,3))/3;//3宽中间距
        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) holder.mIv2.getLayoutParams();
        p3.width = contWidth;
        p3.height = contWidth;
        holder.mIv2.setLayoutParams(p3);
        LinearLayout.LayoutParams p4 = (LinearLayout.LayoutParams) holder.mIv3.getLayoutParams();
        p4.width = contWidth;
        p4.height = contWidth;
        holder.mIv3.setLayoutParams(p4);
        LinearLayout.LayoutParams p5 = (LinearLayout.LayoutParams) holder.mIv4.getLayoutParams();
        p5.width = contWidth;
        p5.height = contWidth;
        holder.mIv4.setLayoutParams(p5);
    }

    /**
     * Chooses rows by service count. A count of 3 shows only the three-image row, with services 0
     * to 2 in mIv2 to mIv4. A count of 2 shows only the two-image row, in mIv0 and mIv1. A count
     * of 5 shows both rows, with 0 and 1 on top and 2 to 4 below. Any other count, such as 0, 1 or
     * 4, changes neither row's visibility and loads no image, so both rows keep what the layout or
     * an earlier bind left.
     */
    private void setImg(Holder holder){
        // A null list returns before any row visibility is touched.
        if (masterRecommendBean.getServices()==null) return;
        if (masterRecommendBean.getServices().size()==3){
            holder.mLl_two.setVisibility(View.GONE);
            holder.mLl_three.setVisibility(View.VISIBLE);
            for (int i=0;i<masterRecommendBean.getServices().size();i++){
                // A service without an image address is skipped entirely. Its view gets no new
                // image and no new listener, so it may still show an earlier bind's content.
                if (TextUtils.isEmpty(masterRecommendBean.getServices().get(i).getDescription())) {
                    continue;
                }

                if (i==0){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv2);
                    // The index is copied into a final local because the anonymous listener can
                    // only capture effectively final variables, and the loop counter keeps
                    // changing.
                    final int itemIndex = i;
                    holder.mIv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The service name is used as the URI to open. An empty name makes the
                            // click do nothing, and the list is read again at click time.
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }else if (i==1){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv3);
                    final int itemIndex = i;
                    holder.mIv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }else if (i==2){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv4);
                    final int itemIndex = i;
                    holder.mIv4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }
            }
        }else if (masterRecommendBean.getServices().size()==2){
            // With two services the images sit in the top row only, so the three-image row is
            // hidden.
            holder.mLl_two.setVisibility(View.VISIBLE);
            holder.mLl_three.setVisibility(View.GONE);
            for (int i=0;i<masterRecommendBean.getServices().size();i++){
                if (TextUtils.isEmpty(masterRecommendBean.getServices().get(i).getDescription())) {
                    continue;
                }

                if (i==0){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv0);
                    final int itemIndex = i;
                    holder.mIv0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }else if (i==1){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv1);
                    final int itemIndex = i;
                    holder.mIv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }
            }
        }else if (masterRecommendBean.getServices().size()==5){
            // All five image views are used, so both rows are made visible.
            holder.mLl_two.setVisibility(View.VISIBLE);
            holder.mLl_three.setVisibility(View.VISIBLE);
            for (int i=0;i<masterRecommendBean.getServices().size();i++){
                if (TextUtils.isEmpty(masterRecommendBean.getServices().get(i).getDescription())) {
                    continue;
                }

                if (i==0){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv0);
                    final int itemIndex = i;
                    holder.mIv0.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }else if (i==1){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv1);
                    final int itemIndex = i;
                    holder.mIv1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }else if (i==2){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv2);
                    final int itemIndex = i;
                    holder.mIv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }else if (i==3){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv3);
                    final int itemIndex = i;
                    holder.mIv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }else if (i==4){
                    Glide.with(activity).load(masterRecommendBean.getServices().get(i).getDescription())
                            .dontAnimate().into(holder.mIv4);
                    final int itemIndex = i;
                    holder.mIv4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( !TextUtils.isEmpty(masterRecommendBean.getServices().get(itemIndex).getName())) {
                                BirthdayUtils.openUri(activity, masterRecommendBean.getServices().get(itemIndex).getName());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the card's views, looked up once per inflated item so that each bind avoids repeated
     * findViewById calls.
     */
    private class Holder extends BaseViewHolder {

        private LinearLayout mLl_bar;
        private ImageView mIcon;
        private TextView mTv_text;
        private ImageView mIv_action;
        private LinearLayout mLl_two;
        private ImageView mIv0;
        private ImageView mIv1;
        private LinearLayout mLl_three;
        private ImageView mIv2;
        private ImageView mIv3;
        private ImageView mIv4;
        private TextView mTv_more;

        public Holder(View itemView) {
            super(itemView);
            mLl_bar = itemView.findViewById(R.id.ll_bar);
            mIcon = itemView.findViewById(R.id.icon);
            mTv_text = itemView.findViewById(R.id.tv_text);
            mIv_action = itemView.findViewById(R.id.iv_action);
            mLl_two = itemView.findViewById(R.id.ll_two);
            mIv0 = itemView.findViewById(R.id.iv_0);
            mIv1 = itemView.findViewById(R.id.iv_1);
            mLl_three = itemView.findViewById(R.id.ll_three);
            mIv2 = itemView.findViewById(R.id.iv_2);
            mIv3 = itemView.findViewById(R.id.iv_3);
            mIv4 = itemView.findViewById(R.id.iv_4);
            mTv_more = itemView.findViewById(R.id.tv_more);
        }
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        // Inflating with a null root ignores the layout root's layout_ attributes, and parent is
        // not used here.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_master_recommend2,null);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void setData(Object data) {
        // Data of any other type is ignored, and the previous bean stays in place.
        if (data!=null&&data instanceof MasterRecommendBean){
            masterRecommendBean=(MasterRecommendBean)data;
            notifyDataSetChanged();
        }
    }
}
