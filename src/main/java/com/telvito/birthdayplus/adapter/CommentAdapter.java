/*
 * Shows a product's customer reviews as list rows and opens other screens when rows, review blocks
 * or photos are tapped. getView reuses row views through a ViewHolder kept in the view's tag, then
 * resets each widget's visibility for the current entity, so recycled rows never keep the previous
 * review's state. A first entity with an empty id turns the row into a "no reviews" placeholder.
 * Review photos go into a nested six-column grid adapter, and a tapped photo opens a gallery with
 * the full URL list. A tap on the row opens the evaluate screen for the adapter-wide item and city
 * ids.
 */
package com.telvito.birthdayplus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.telvito.birthdayplus.GalleryActivity;
import com.telvito.birthdayplus.NewShopItemDetailActivity;
import com.telvito.birthdayplus.ShopEvaluateActivity;
import com.telvito.birthdayplus.entity.ShopItemVerbalizeEntity;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.view.ColoredRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	/**
	 * Backing list, used by reference; its positions are the adapter positions.
	 */
	ArrayList<ShopItemVerbalizeEntity> items;
	Activity context;

	/**
	 * Passed to the gallery as its "suffix" extra; the grid thumbnails use the nested class's own
	 * suffix instead.
	 */
	public static final String IMAGE_SUFFIX = "?imageView/1/w/70/h/70/q/80/format/jpg";
	/**
	 * cityId and itemId describe the whole list, not single reviews, and are only read by
	 * enterComment.
	 */
	int cityId;
	int itemId;
	
	public CommentAdapter(final ArrayList<ShopItemVerbalizeEntity> result, final Activity context, final int cityId, final int id) {
		this.items = result;
		this.context = context;
		this.cityId = cityId;
		this.itemId = id;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup viewGroup) {

		final ShopItemVerbalizeEntity item = items.get(position);

		ViewHolder holder;

		// A null view means no recycled row is available, so a row is inflated and its child
		// lookups are cached once in a holder stored as the tag.
		if (view == null) {

			holder = new ViewHolder();

			LayoutInflater inflater = context.getLayoutInflater();

			view = inflater.inflate(2131493079, null);

			holder.name = (TextView) view.findViewById(2131298785);
			holder.starRatingBar = (ColoredRatingBar) view.findViewById(2131299670);
			holder.startNum = (TextView) view.findViewById(2131299677);
			holder.avatar = (CircleImageView) view.findViewById(R.id.avatar);
			holder.time = (TextView) view.findViewById(butterknife.R.id.time);
			holder.info = (TextView) view.findViewById(butterknife.R.id.info);
			holder.content = (TextView) view.findViewById(org.litepal.R.id.content);
			holder.response = (TextView) view.findViewById(2131299255);
			holder.gv = (GridView) view.findViewById(2131299011);
			holder.itemLayout = (LinearLayout) view.findViewById(2131297835);
			holder.starRatingBar.setIndicator(true);
			holder.divider_hide = view.findViewById(2131297206);
			holder.bottomDivider = view.findViewById(2131296616);
			holder.wholeDivider = view.findViewById(2131301040);
			view.setTag(holder);

		}

		else {
			holder = (ViewHolder) view.getTag();
		}
		// Hides the separator under the last row only, so with 3 items position 2 has none and
		// positions 0 and 1 show it.
		holder.bottomDivider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
		holder.divider_hide.setVisibility(View.GONE);
		holder.wholeDivider.setVisibility(View.GONE);
		//如果第一个评价是空的，就显示此商品暂无评价
		if (position == 0 && TextUtils.isEmpty(item.getId())) {
			holder.name.setVisibility(View.GONE);
			holder.starRatingBar.setVisibility(View.GONE);
			holder.startNum.setVisibility(View.GONE);
			holder.avatar.setVisibility(View.GONE);
			holder.time.setVisibility(View.GONE);
			holder.info.setVisibility(View.GONE);
			holder.response.setVisibility(View.GONE);
			holder.gv.setVisibility(View.GONE);
			holder.content.setText("此商品暂无评价");
		}else {
			// Re-shown here because a recycled view may earlier have been the placeholder row,
			// which hid these widgets.
			holder.name.setVisibility(View.VISIBLE);
			holder.starRatingBar.setVisibility(View.VISIBLE);
			holder.startNum.setVisibility(View.VISIBLE);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.time.setVisibility(View.VISIBLE);

			holder.name.setText(item.getName());
			holder.itemLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Reviews with cityId 0 ignore taps on this block; otherwise the detail screen
					// opens for that review's own item and city.
					if (item.getCityId() == 0) {
						return;
					}
					Intent intent = new Intent();
					intent.setClass(context, NewShopItemDetailActivity.class);
					intent.putExtra("itemId", item.getItemId());
					intent.putExtra("src", "goodsComment");
					intent.putExtra("fromVerbalize", true);
					intent.putExtra("reqCityId", item.getCityId());
					context.startActivity(intent);
				}
			});
			// The rating must be a numeric string, since Float.valueOf throws on anything else;
			// the label beside it uses formatRate.
			holder.starRatingBar.setRating(Float.valueOf(item.getRating()));
			holder.startNum.setText(formatRate(item.getRating()));
			holder.content.setText(item.getContent());

			if (TextUtils.isEmpty(item.getInfo())) {
				holder.info.setVisibility(View.GONE);
			}else {
				holder.info.setVisibility(View.VISIBLE);
				holder.info.setText(item.getInfo());
			}
			if (TextUtils.isEmpty(item.getResponse())) {
				holder.response.setVisibility(View.GONE);
			}else {
				holder.response.setText("[客服回复]：" + item.getResponse());
				holder.response.setVisibility(View.VISIBLE);
			}

			holder.time.setText(item.getTime());
			final ArrayList<String> photos = item.getPhotos();

			// A null or empty photo list hides the grid, so a recycled row does not keep an old
			// review's photos.
			if (photos == null || photos.size() == 0) {
				holder.gv.setVisibility(View.GONE);
			} else {
				holder.gv.setVisibility(View.VISIBLE);
				// 4.3 dip is converted to pixels for this screen's density before it is used as
				// column spacing.
				holder.gv.setHorizontalSpacing(BirthdayUtils.dipToPx(context, 4.3f));
				holder.gv.setNumColumns(6);
				holder.gv.setAdapter(new GridImageAdapter(context, photos));
				holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// The inner position is the tapped photo's index in the grid, not the list
					// row; it becomes the gallery's starting index.
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The thumbnail's on-screen position and size are sent with the URLs so
						// the gallery knows where the tapped image was shown.
						int[] location = new int[2];
						view.getLocationOnScreen(location);
						Intent intent = new Intent(context, GalleryActivity.class);
						intent.putStringArrayListExtra("urls", photos);
						intent.putExtra("scales", new int[] { view.getWidth(), view.getHeight() });
						intent.putExtra("position", position);
						intent.putExtra("locations", location);
						intent.putExtra("suffix", IMAGE_SUFFIX);
						context.startActivity(intent);
					}
				});
			}

			Glide.with(context).load(item.getAvatar()).placeholder(R.drawable.default_avator).dontAnimate().into(holder.avatar);
		}
		
		// Set on every bind, for placeholder rows too, so any row tap opens the evaluate screen
		// for the adapter's ids.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterComment();
			}
		});
		
		return view;
	}
	/**
	 * Pads single-digit ratings: "4" becomes "4.0", while "0" and "4.5" are returned unchanged; a
	 * null rating throws.
	 */
	private CharSequence formatRate(String rating) {
		if (rating.length() == 1 && !rating.contains("0")) {
			return rating + ".0";
		}
		return rating;
	}
	/**
	 * Public, so callers outside getView can open the same evaluate screen.
	 */
	public void enterComment() {
		Intent intent = new Intent();
		intent.setClass(context, ShopEvaluateActivity.class);
		intent.putExtra("goodsId", itemId);
		intent.putExtra("cityId", cityId);
		context.startActivity(intent);
	}

	class ViewHolder {
		TextView name;
		ColoredRatingBar starRatingBar;
		TextView startNum;
		CircleImageView avatar;
		TextView time;
		TextView info;
		TextView content;
		TextView response;
		GridView gv;
		LinearLayout itemLayout;
		View divider_hide;
		View bottomDivider;
		View wholeDivider;
	}

	/**
	 * Static, so it keeps its own Activity reference to inflate thumbnails and load them with
	 * Glide.
	 */
	public static class GridImageAdapter extends BaseAdapter {

		private ArrayList<String> list;
		private Activity context;
		/**
		 * Hides the outer IMAGE_SUFFIX inside this class; each thumbnail URL gets this text
		 * appended.
		 */
		public static final String IMAGE_SUFFIX = "-m2";

		public GridImageAdapter(Activity activity, final ArrayList<String> list) {
			this.context = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A new view is inflated on every call and convertView is not reused.
			convertView = inflater.inflate(2131494115, null);
			ImageView img = (ImageView) convertView.findViewById(org.litepal.R.id.image);
			Glide.with(context).load(list.get(position) + IMAGE_SUFFIX).placeholder(2131231314).into(img);
			return convertView;
		}
	}

}
