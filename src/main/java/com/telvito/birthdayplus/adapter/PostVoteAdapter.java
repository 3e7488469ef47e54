package com.telvito.birthdayplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.api.BaseResp;
import com.telvito.birthdayplus.api.BirthdayPlusException;

import app.forum.CartGroup;
import app.forum.CartItem;
import callback.ApiCallback;

import com.telvito.birthdayplus.api.BirthdayApi;

/**
 * The options of a post's vote in the detail header. The vote is a CartGroup as VoteParser fills
 * it: code is the title, expanded means the viewer has voted, checked means the vote is over.
 * Each option is a CartItem: name the option id, code its text, price its percentage and checked
 * the viewer's choice. Before voting a tap casts the vote; afterwards the percentages show.
 */
public class PostVoteAdapter extends BaseAdapter {
    private final Context context;
    private final String postId;
    private final CartGroup vote;
    private final View headerView;
    private boolean sending;

    public PostVoteAdapter(Context context, String postId, CartGroup vote, View headerView) {
        this.context = context;
        this.postId = postId;
        this.vote = vote;
        this.headerView = headerView;
    }

    @Override
    public int getCount() {
        return vote == null ? 0 : vote.getOptions().size();
    }

    @Override
    public CartItem getItem(int position) {
        return vote.getOptions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean showResult() {
        return vote.isExpanded() || vote.isChecked();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_post_vote, parent, false);
        }
        final CartItem option = getItem(position);
        TextView optionText = convertView.findViewById(R.id.tv_vote_option);
        TextView percentText = convertView.findViewById(R.id.tv_vote_percent);
        optionText.setText(option.isChecked() ? "✓ " + option.getCode() : option.getCode());
        if (showResult() && !Double.isNaN(option.getPrice())) {
            percentText.setVisibility(View.VISIBLE);
            percentText.setText(Math.round(option.getPrice()) + "%");
        } else {
            percentText.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                castVote(option, position);
            }
        });
        return convertView;
    }

    private void castVote(final CartItem option, int position) {
        if (vote.isChecked()) {
            Toast.makeText(context, "投票已结束", Toast.LENGTH_SHORT).show();
            return;
        }
        if (vote.isExpanded() || sending) {
            return;
        }
        int voteType;
        try {
            voteType = Integer.parseInt(option.getName());
        } catch (NumberFormatException e) {
            voteType = position;
        }
        sending = true;
        BirthdayApi.vote(voteType, postId, new ApiCallback<BaseResp>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onException(BirthdayPlusException e) {
                sending = false;
            }

            @Override
            public void onComplete(int statusCode, BaseResp resp) {
                sending = false;
                if (resp == null) {
                    return;
                }
                option.setChecked(true);
                vote.setExpanded(true);
                notifyDataSetChanged();
            }
        });
    }
}
