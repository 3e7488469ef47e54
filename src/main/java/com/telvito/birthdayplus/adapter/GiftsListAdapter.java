/*
 * Shows gift records in a RecyclerView, one row per record with the sender's avatar, name and
 * date, the gift image and an "x" count label. The adapter keeps its own list: the constructor and
 * setData replace its contents with the given records, while appendData adds records to the end.
 * Both setData and appendData redraw every row with notifyDataSetChanged. Rows are inflated from
 * item_contact, and AccMarkHolder looks up their child views once per row.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.entity.ChatGiftEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GiftsListAdapter extends
		RecyclerView.Adapter<GiftsListAdapter.AccMarkHolder> {

	private final static int REQUEST_MARK_REPLY = 10;
	private Activity context;
	/**
	 * The adapter's own list; callers' lists are copied in with addAll, so later changes to a
	 * caller's list do not show until it is passed in again.
	 */
	private List<ChatGiftEntity.GiftRecord> marksList = new ArrayList<ChatGiftEntity.GiftRecord>();

	public GiftsListAdapter(Activity context, List<ChatGiftEntity.GiftRecord> records) {

		this.context = context;
		this.marksList.clear();
		this.marksList.addAll(records);
	}

	public void appendData(List<ChatGiftEntity.GiftRecord> records) {

		// A null or empty batch is ignored and triggers no refresh.
		if (records == null || records.size() == 0)
			return;
		marksList.addAll(records);
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {

		return marksList.size();
	}

	/**
	 * Replaces every held record with the given ones and redraws all rows.
	 */
	public void setData(List<ChatGiftEntity.GiftRecord> records) {

		this.marksList.clear();
		this.marksList.addAll(records);
		this.notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(final AccMarkHolder holder, final int position) {

		if (marksList != null) {

			// Name and date are cleared first, so a row without a sender shows no text from an
			// earlier row.
			holder.mTv_name.setText("");
			holder.mTv_date.setText("");
			// The avatar, name and date are filled only when the record has a sender, and the name
			// only when that sender has one.
			if (marksList.get(position).getSender() != null) {
				Glide.with(context)
						.load(marksList.get(position).getSender().getAvatar())
						.centerCrop()
						.dontAnimate()
						.into(holder.mCiv_head);

				if (marksList.get(position).getSender().getName() != null)
					holder.mTv_name.setText(marksList.get(position).getSender().getName());

				holder.mTv_date.setText(marksList.get(position).getDate());
			}


			// The gift image and count are made visible on every bind, whatever state a reused row
			// was left in.
			holder.iv_Gift.setVisibility(View.VISIBLE);
			Glide.with(context)
					.load(marksList.get(position).getGiftImage())
					.centerCrop()
					.dontAnimate()
					.into(holder.iv_Gift);

			holder.tv_gift_count.setVisibility(View.VISIBLE);
			// A count of 3 shows as "x3".
			holder.tv_gift_count.setText("x" + marksList.get(position).getCount());

		}
	}

	@Override
	public AccMarkHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// The row is inflated with no parent.
		return new AccMarkHolder(View.inflate(context, R.layout.item_contact, null));
	}

	/**
	 * Holds the five child views of one row, found once when the row is created, so binding does
	 * no view lookups.
	 */
	class AccMarkHolder extends RecyclerView.ViewHolder {

		private CircleImageView mCiv_head;
		private TextView mTv_name;

		private TextView mTv_date;
		private ImageView iv_Gift;
		private TextView tv_gift_count;

		public AccMarkHolder(View itemView) {
			super(itemView);
			bindViews(itemView);
		}

		private void bindViews(View view) {
			mCiv_head = (CircleImageView) view.findViewById(R.id.civ_head);
			mTv_name = (TextView) view.findViewById(R.id.tv_name);
			mTv_date = (TextView) view.findViewById(R.id.tv_date);
			iv_Gift = (ImageView) view.findViewById(R.id.iv_gift);
			tv_gift_count = (TextView) view.findViewById(R.id.tv_gift_count);
		}
	}
}
