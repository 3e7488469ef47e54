/*
 * Shows at most three messages of a PromiseInfo as bullet lines, each built from colored HTML
 * markup. The messages are taken from promiseInfo.getMessages() at construction. Tapping any line
 * asks the host activity to show the whole promise info, but only when that activity is a
 * NewShopItemDetailActivity.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.PromiseInfo;
import com.telvito.birthdayplus.entity.PromiseMessage;

import java.util.ArrayList;

public class PromiseInfoAdapter extends RecyclerView.Adapter<PromiseInfoHolder> {

    private Activity mActivity;
    private ArrayList<PromiseMessage> promiseList = new ArrayList<>();
    private PromiseInfo promiseInfo;

    public PromiseInfoAdapter(Activity activity, PromiseInfo promiseInfo) {
        mActivity = activity;
        this.promiseInfo = promiseInfo;
        promiseList = promiseInfo.getMessages();
    }

    @Override
    public PromiseInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = View.inflate(mActivity, R.layout.item_promise_info, null);
        PromiseInfoHolder holder = new PromiseInfoHolder(contentView);
        // The holder's text view is looked up here, not in the holder's constructor, so holders
        // must come from this method.
        holder.tvInfo = contentView.findViewById(R.id.tv_info);
        return holder;
    }

    @Override
    public void onBindViewHolder(PromiseInfoHolder holder, final int position) {
        PromiseMessage promiseMessage = promiseList.get(position);
        // A hidden message still uses one of the three counted positions and is only collapsed to
        // GONE.
        if (promiseMessage.isShow()) {
            holder.tvInfo.setVisibility(View.VISIBLE);
            // This draws a dark grey bullet followed by lighter grey text. The message text is
            // placed inside the font tag and parsed by Html.fromHtml together with the rest of the
            // markup.
            String info = "<font color='#333333'>•</font> <font color='#666666'>" + promiseMessage.getText() + "</font>";
            holder.tvInfo.setText(Html.fromHtml(info));

        } else {
            holder.tvInfo.setVisibility(View.GONE);
        }
        holder.tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof NewShopItemDetailActivity) {
                    ((NewShopItemDetailActivity) mActivity).showPromise(promiseInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is capped at three, so five messages give 3 rows and two messages give 2.
        return promiseList.size() <= 3 ? promiseList.size() : 3;
    }
}
