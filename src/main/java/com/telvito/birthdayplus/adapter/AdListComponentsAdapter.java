/*
 * Binds advertisement tiles for a RecyclerView in one of four layouts, chosen by the style string
 * kept by the inherited adapter. onCreateViewHolder and onBindViewHolder must agree on that style:
 * "adList_0", "adList_1_noItemWords" and "adList_2_noTitle" use the mViewHolder tile, and
 * "adList_3_noTitle" uses mViewHolder2. Each bind loads the item's cover with Glide and attaches a
 * UriActionListener built from the item's uri. The first three styles size their tiles once, when
 * the holder is built. "adList_3_noTitle" sizes each tile on bind from percentages carried by the
 * item.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.homeComponents.AdListComponents;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import adapter.AdapterItem;

import java.util.ArrayList;

public class AdListComponentsAdapter extends BaseRecyclerAdapter {
    private final String TAG = "AdListAdapter";
    /**
     * Width in pixels that the per-item percentages of "adList_3_noTitle" are applied to.
     */
    int screenWidth;

    public AdListComponentsAdapter(Activity activity, ArrayList<AdapterItem> items, int screenWidth, String style) {
        super(activity, items, style);
        this.screenWidth = screenWidth;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every entry in the inherited items list must be an AdListComponents.AdListData, or this
        // cast throws.
        AdListComponents.AdListData data = (AdListComponents.AdListData) items.get(position);
        if (styleIs("adList_0", "adList_1_noItemWords", "adList_2_noTitle")) {
            mViewHolder mVH = (mViewHolder) holder;
            mVH.img.layout(0, 0, 0, 0);
            Glide.with(activity).load(data.cover).centerCrop().into(mVH.img);
            mVH.itemLayout.setOnClickListener(new UriActionListener(data.uri));
            // Only "adList_0" shows the caption. The other two styles of this holder hide it, so a
            // recycled view never keeps an old title visible.
            if (styleIs("adList_0")) {
                mVH.tv.setVisibility(View.VISIBLE);
                mVH.tv.setText(data.title);
            }
            if (styleIs("adList_1_noItemWords", "adList_2_noTitle")) {
                mVH.tv.setVisibility(View.GONE);
            }
        } else if (styleIs("adList_3_noTitle")) {
            mViewHolder2 mVH = (mViewHolder2) holder;
            mVH.container.setOnClickListener(new UriActionListener(data.uri));
            // The container's existing params object is edited in place. With screenWidth 1080 and
            // data.width 40, the tile is 432 px wide.
            LinearLayout.LayoutParams imageParams = ((LinearLayout.LayoutParams) mVH.container.getLayoutParams());
            // width, height and left margin are given in percent
            imageParams.width = (int) (screenWidth * data.width / 100.0);
            // The height is a percentage of the computed width, not of the screen: a 432 px width
            // with data.height 50 gives 216 px.
            imageParams.height = (int) (imageParams.width * data.height / 100.0);
            // The first tile has no left gap. With screenWidth 1080 and spaceHeight 2, every later
            // tile gets a 21 px gap, since 21.6 is truncated.
            imageParams.leftMargin = position == 0 ? 0 : (int) (screenWidth * data.spaceHeight / 100.0);
            Glide.with(activity).load(data.cover).centerCrop().dontAnimate().placeholder(R.drawable.default_header_placeholder).into(mVH.img);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The style checks here must match those in onBindViewHolder, because the bind casts the
        // holder to the class picked here.
        if (styleIs("adList_1_noItemWords", "adList_0", "adList_2_noTitle"))
            return new mViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_img_bg, parent, false));
        else if (styleIs("adList_3_noTitle")) {
            return new mViewHolder2(LayoutInflater.from(activity).inflate(R.layout.item_img_ad, parent, false));
        }
        // Returns null when the style matches none of the four known values.
        return null;
    }

    class mViewHolder2 extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView img;

        public mViewHolder2(View v) {
            super(v);
            container = v.findViewById(R.id.item_layout);
            img = v.findViewById(R.id.img);
        }
    }

    /**
     * Holder for the first three styles. It fixes three tiles per screen width when it is built,
     * so each bind only sets content.
     */
    class mViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tv;
        LinearLayout itemLayout;

        public mViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv = itemView.findViewById(R.id.itemTV);
            itemLayout = itemView.findViewById(R.id.item_layout);
            if (style.equals("adList_1_noItemWords") || style.equals("adList_0") || style.equals("adList_2_noTitle")) {
                LinearLayout.LayoutParams img_params = (LinearLayout.LayoutParams) img.getLayoutParams();
                // For example, on a 1080 px screen where 75 dp is 225 px, the width is (1080 −
                // 225) / 3 = 285 px.
                img_params.width = (getScreenWidth() - BirthdayUtils.dipToPx(activity, 75.0F)) / 3;
                // Keeps a 287:239 aspect in integer maths: 285 * 239 / 287 = 237 px. The item
                // layout is then given the same width as the image.
                img_params.height = img_params.width * 239 / 287;
                img.setLayoutParams(img_params);
                LinearLayout.LayoutParams item_params = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
                item_params.width = img_params.width;
                itemLayout.setLayoutParams(item_params);
            }
        }
    }

}
