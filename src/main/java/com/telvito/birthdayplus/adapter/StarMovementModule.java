/*
 * Supplies one card of a module-based feed listing celebrities whose birthday is today in a
 * horizontal scrolling list. setData stores the incoming list in famous and refreshes, getHolder
 * inflates the card with its horizontal RecyclerView, and bindHolder fills it through boundFamous.
 * The card is shown at 230dp only when famous has entries, and is otherwise collapsed to zero
 * height and hidden. The close control opens the base module's action dialog with the key
 * "famous".
 */
package com.telvito.birthdayplus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.R;

import viewholder.BaseViewHolder;

import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

import app.forum.MomentShareData;

public class StarMovementModule extends BaseMovementModule {
    /**
     * Created on first bind with the famous list object and reused on later binds.
     */
    private FamousAdapter famousAdapter;
    /**
     * Kept as one list instance; setData clears and refills it rather than replacing it, so the
     * adapter built from it still refers to the same list.
     */
    private ArrayList<MomentShareData> famous = new ArrayList<MomentShareData>();

    private void boundFamous(BaseViewHolder viewHolder) {
        FamousHolder holder = (FamousHolder) viewHolder;
        LinearLayout.LayoutParams s = (LinearLayout.LayoutParams) holder.itemLayout.getLayoutParams();
        // An empty list collapses the card with height 0 as well as GONE.
        if (famous != null && famous.size() > 0) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            s.height = BirthdayUtils.dipToPx(activity, 230);
            SolarDate solarDate = SolarDate.today();
            // Title text followed by today's month and day joined by a dot.
            holder.titleTv.setText("明星生日 " + solarDate.getMonth() + "." + solarDate.getDay());
            if (famousAdapter == null) {
                famousAdapter = new FamousAdapter(famous, activity);
            }
            holder.recyclerView.setAdapter(famousAdapter);
            holder.closeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionDialog("famous");
                }
            });
        } else {
            s.height = 0;
            holder.itemLayout.setVisibility(View.GONE);
        }
        // Applies the changed height in both branches so a recycled card updates.
        holder.itemLayout.setLayoutParams(s);

    }

    /**
     * Returns a new module on every call; no instance is shared.
     */
    public static StarMovementModule getInstance() {
        StarMovementModule module = new StarMovementModule();
        return module;
    }

    @Override
    protected void bindHolder(BaseViewHolder holder) {
        boundFamous(holder);
    }

    @Override
    protected BaseViewHolder getHolder(ViewGroup parent) {
        View contentView = LayoutInflater.from(activity).inflate(
                R.layout.holder_famous_movement, null);
        FamousHolder holder = new FamousHolder(contentView);
        return holder;
    }

    @Override
    public void setData(Object items) {
        // Anything other than an ArrayList, including null, empties the card. The cast is
        // unchecked, so the list must hold MomentShareData.
        if (items != null && items instanceof ArrayList) {
            ArrayList<MomentShareData> shareDatas = (ArrayList<MomentShareData>) items;
            famous.clear();
            if (shareDatas.size() > 0) {
                famous.addAll(shareDatas);
            }
            notifyDataSetChanged();
        } else {
            famous.clear();
            notifyDataSetChanged();
        }
    }

    class FamousHolder extends BaseViewHolder {

        TextView titleTv;
        LinearLayout closeTv;
        RecyclerView recyclerView;
        RelativeLayout itemLayout;

        public FamousHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
            closeTv = (LinearLayout) itemView.findViewById(R.id.close);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.holder_recycler_view_famous);
            // Horizontal layout manager set once per holder, so the famous list scrolls sideways.
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        }
    }

}
