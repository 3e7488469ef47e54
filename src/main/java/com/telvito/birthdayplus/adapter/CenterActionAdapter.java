/*
 * Binds LuckyTabItem entries to cards that are as wide as the screen minus 60dp, each with a name
 * and an optional coloured tip. onCreateViewHolder captures the tip's colours from the first
 * inflated layout. onBindViewHolder resets each tip to those colours before applying the entry's
 * colour, so a recycled card does not keep a previous colour. A tap opens the entry's uri through
 * BirthdayUtils with the source "center", except that the toolbox entry sends a logged-out user to
 * LoginActivity.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.LoginActivity;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

import app.forum.LuckyTabItem;

public class CenterActionAdapter extends RecyclerView.Adapter<ActionHolder> {

    private ArrayList<LuckyTabItem> tabs = new ArrayList<>();
    private Activity activity;
    /**
     * The layout's own tip colours, captured once and used to undo a colour set for an earlier
     * item.
     */
    private ColorStateList defaultTipColor;
    public CenterActionAdapter(Activity activity, ArrayList<LuckyTabItem> tabs) {
        // Stores the caller's list rather than copying it, so changes made to that list appear
        // after the caller notifies the adapter.
        this.tabs = tabs;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    @Override
    public void onBindViewHolder(ActionHolder actionHolder, int position) {
        final LuckyTabItem entity = tabs.get(position);
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) actionHolder.itemLayout.getLayoutParams();
        // Recomputed on every bind from the current screen width. For example, a 1080px-wide
        // screen at density 3 gives 1080 - 180 = 900px.
        layoutParams.width = BirthdayUtils.getScreenWidth(activity) - BirthdayUtils.dipToPx(activity,60);
        actionHolder.itemLayout.setLayoutParams(layoutParams);

        actionHolder.tvName.setText(entity.getName());
        // An empty tip or colour shows no tip text and the layout's default colour. A colour string
        // that cannot be parsed is ignored.
        actionHolder.tvTip.setText(entity.getTip());
        actionHolder.tvTip.setTextColor(defaultTipColor);
        try {
            if(!TextUtils.isEmpty(entity.getTipColor()))
                actionHolder.tvTip.setTextColor(Color.parseColor(entity.getTipColor()));
        }catch (Exception e){

        }

        actionHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an entry whose name exactly matches this text needs a login. The toast and
                // LoginActivity are started with the view's context instead of the stored
                // activity.
                if(entity.getName().equals("工具箱") && !MyApplication.getInstance().isLoggedIn()){
                    Toast.makeText(v.getContext(),"请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setClass(v.getContext(), LoginActivity.class);
                    v.getContext().startActivity(intent);
                }else {
                    BirthdayUtils.openUriWithParams(activity, entity.getUri(),"center");
                }
            }
        });
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
     ActionHolder holder = new ActionHolder(View.inflate(activity,R.layout.center_action_item,null));
     // Captured only from the first holder created, before any bind has changed its colour.
     if (defaultTipColor == null)
         defaultTipColor = holder.tvTip.getTextColors();
     return holder;
    }

}
