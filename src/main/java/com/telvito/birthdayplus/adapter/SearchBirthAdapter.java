/*
 * Shows person search results in a RecyclerView with avatar, name, birth text, an optional label
 * and a days-left count, and reacts to taps in one of two modes. In choose mode the tapped Person
 * is handed back to the hosting activity as its result and the activity finishes; otherwise the
 * person's detail screen is opened by uuid. The two setters change only how later taps behave, and
 * setData replaces the whole list.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.AddBirthActivity;
import com.telvito.birthdayplus.BirthdayDetailActivity;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.StringUtils;

import java.util.ArrayList;

import app.data.AvatarUrlProvider;

public class SearchBirthAdapter extends RecyclerView.Adapter<SearchBirthAdapter.BirthHolder> {
    private Activity mContext;
    private boolean chooseContact;
    private boolean fromWishSms;
    /**
     * The adapter owns this list and copies the caller's items into it, so later changes to the
     * caller's list are not seen.
     */
    private ArrayList<Person> items = new ArrayList<>();

    public void setChooseContact(boolean chooseContact) {
        this.chooseContact = chooseContact;
    }

    public SearchBirthAdapter(Activity mContext) {
        this.mContext = mContext;
    }

    public void setFromWishSms(boolean fromWishSms) {
        this.fromWishSms = fromWishSms;
    }

    /**
     * Clears and refills in place; an empty argument leaves an empty list, and a null argument
     * would throw on addAll after the list was already cleared.
     */
    public void setData(ArrayList<Person> items) {
        this.items.clear();
        this.notifyDataSetChanged();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BirthHolder holder, int position) {
        final Person item = items.get(position);
        String avatar;
        // When the person has no avatar of its own, a URL is derived from the uuid by
        // AvatarUrlProvider.
        if (StringUtils.isBlank(item.getAvatar())) {
            avatar = AvatarUrlProvider.getInstance().getAvatarUrlForUuid(item.getUuid());
        } else {
            avatar = item.getAvatar();
        }
        Glide.with(mContext)
                .load(avatar)
                .centerCrop()
                .placeholder(R.drawable.default_avator)
                .into(holder.avatar);
        holder.name.setText(item.getName());
        holder.date.setText(item.getBirthText());

        if (!TextUtils.isEmpty(item.getLabel())) {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(item.getLabel());
        } else {
            holder.label.setVisibility(View.GONE);
        }
        // A zero days-left value hides both the count and the label, even if the label branch
        // above just made the label visible.
        if (item.getDaysLeft() != 0) {
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.day.setText(String.valueOf(item.getDaysLeft()));
        } else {
            holder.label.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseContact) {
                    // In SMS-wish choose mode a person without a phone number cannot be chosen: a
                    // toast asks the user to complete the number and the birthday editor opens
                    // instead, leaving this activity open.
                    if (fromWishSms && TextUtils.isEmpty(item.getPhone())) {
                        Toast.makeText(mContext, "请完善手机号", Toast.LENGTH_SHORT).show();
                        addOrEditBirthday(item.getUuid());
                        return;
                    }
                    Intent intent = new Intent();
                    // This putExtra overload needs Person to be Serializable or Parcelable; the
                    // person is stored under the key data.
                    intent.putExtra("data", item);
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setClass(mContext, BirthdayDetailActivity.class);
                        intent.putExtra("uuid",item.getUuid());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Starts AddBirthActivity with type 1 and the uuid in a bundle plus isLucky set true, for
     * result with request code 1, so the reply arrives in the hosting activity's onActivityResult.
     */
    private void addOrEditBirthday(String uuid) {
        Intent intent = new Intent();
        intent.setClass(mContext, AddBirthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("uuid", uuid);
        intent.putExtras(bundle);
        intent.putExtra("isLucky", true);
        mContext.startActivityForResult(intent, 1);
    }

    @Override
    public BirthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout parameters are not resolved against
        // the RecyclerView.
        View view = View.inflate(mContext, 2131493857, null);
        BirthHolder holder = new BirthHolder(view);
        holder.avatar = (ImageView) view.findViewById(R.id.avatar);
        holder.name = (TextView) view.findViewById(2131298785);
        holder.date = (TextView) view.findViewById(2131297121);
        holder.day = (TextView) view.findViewById(2131297062);
        holder.label = (TextView) view.findViewById(2131300413);
        holder.itemLayout = (LinearLayout) view.findViewById(2131297818);
        holder.countLayout = (LinearLayout) view.findViewById(2131297065);
        return holder;
    }

    class BirthHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        TextView label;
        TextView day;
        ImageView avatar;
        LinearLayout countLayout;
        LinearLayout itemLayout;

        public BirthHolder(View itemView) {
            super(itemView);
        }
    }
}
