/*
 * Opens a full-screen dimmed dialog that browses a list of image URLs. A single preview ImageView
 * loads the selected image and slides it toward the screen centre. When that animation ends, the
 * preview is hidden and a GalleryPagerAdapter is attached, opening at the selected page. A "n /
 * total" label follows page changes. Each page forwards taps to the pager, whose click listener
 * dismisses the dialog.
 */
package com.telvito.birthdayplus.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.adapter.BasePagerAdapter;
import com.telvito.birthdayplus.adapter.GalleryViewPager;
import com.telvito.birthdayplus.view.TouchImageView;
import com.telvito.birthdayplus.view.UrlTouchImageView;

import java.util.ArrayList;

public class ImageGallery {
	/**
	 * Same as showGalleryDialog with an empty gallery string.
	 */
	public static void showGallery(final Context context,
			final ArrayList<String> images, final int selection,
			final int[] startLocation, final int[] imageSize, final String type) {
		showGalleryDialog(context, images, selection, startLocation, imageSize,
				type, "");
	}

	public static void showGalleryDialog(final Context context,
			final ArrayList<String> images, final int selection,
			final int[] startLocation, final int[] imageSize, final String type,
			final String gallery) {
		final DisplayMetrics metrics = context.getResources()
				.getDisplayMetrics();
		final int screenWidth = metrics.widthPixels;
		final int screenHeight = metrics.heightPixels;
		int statusBarHeight = BirthdayUtils.dipToPx(context, 25);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.gallery_pager, null);
		GalleryViewPager _pager = (GalleryViewPager) view
				.findViewById(R.id.pager);
		final Dialog _dialog = new Dialog(context,
				R.style.NoTitleTransparentDialog);
		final ImageView aniImageView = (ImageView) view.findViewById(R.id.ani);

		// Throws if selection is outside the list. imageSize must hold width then height.
		String imagUrl = images.get(selection);
		if (StringUtils.isNotBlank(imagUrl)) {
			// A value starting with "file" loses its first seven characters. Any other non-blank
			// value has type appended before loading the preview.
			if (imagUrl.startsWith("file") && imagUrl.length() >= 7) {
				imagUrl = imagUrl.substring(7);
			} else {
				imagUrl += type;
			}
		}

		Glide.with(context).load(imagUrl).into(aniImageView);

		aniImageView.setLayoutParams(new FrameLayout.LayoutParams(
				imageSize[0], imageSize[1]));
		// calculate anim point
		int mTargetX = (screenWidth - imageSize[0]) / 2;
		// Example: on a 1080x1920 screen with a 540x540 preview, the target is x=270 and y=690
		// minus the 25dp status bar offset.
		int mTargetY = (screenHeight - imageSize[1]) / 2 - statusBarHeight;

		// params
		WindowManager.LayoutParams wlp = _dialog.getWindow().getAttributes();
		wlp.width = LayoutParams.MATCH_PARENT;
		wlp.height = LayoutParams.MATCH_PARENT;
		wlp.x = 0;
		wlp.y = 0;
		wlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

		wlp.dimAmount = 0.5f;
		// Full-size window at bottom-right gravity with half dimming behind it.
		_dialog.getWindow().setAttributes(wlp);
		_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		_dialog.setContentView(view);
		_dialog.setCanceledOnTouchOutside(true);
		// animation
		ViewCompat.animate(aniImageView).translationX(mTargetX)
				.translationY(mTargetY).setDuration(100)
				.setListener(new ViewPropertyAnimatorListener() {
					@Override
					public void onAnimationStart(View view) {
					}

					@Override
					public void onAnimationEnd(View view) {
						aniImageView.setAnimation(null);
						aniImageView.setVisibility(View.GONE);
						// The pager gets its adapter only here, so no pages load until the 100 ms
						// slide has finished. type becomes the adapter's cacheDir and gallery
						// becomes its cacheKey.
						GalleryPagerAdapter adapter = new GalleryPagerAdapter(
								context, images, type, gallery);
						_pager.setAdapter(adapter);
						_pager.setCurrentItem(selection);
					}

					@Override
					public void onAnimationCancel(View view) {
					}
				});
		_pager.setOffscreenPageLimit(3);
		final TextView photoP = (TextView) view.findViewById(R.id.photo_p);
		// Pages are zero-based, so the label shows selection + 1.
		photoP.setText(String.format("%d / %d", selection + 1, images.size()));
		_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				photoP.setText(String.format("%d / %d", arg0 + 1,
						images.size()));
			}

		});
		_pager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_dialog.dismiss();
			}
		});

		if (_dialog.isShowing()) {
			_dialog.dismiss();
		} else {
			_dialog.show();
		}

	}

	public static class GalleryPagerAdapter extends BasePagerAdapter {

		/**
		 * Passed through unchanged to each UrlTouchImageView.
		 */
		private String cacheDir, cacheKey;

		public GalleryPagerAdapter(Context context, ArrayList<String> resources,
				String cacheDir, String cacheKey) {
			super(context, resources);
			this.cacheDir = cacheDir;
			this.cacheKey = cacheKey;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			// Each page is a fresh UrlTouchImageView inserted at child index 0 and returned as the
			// page key.
			String res = mResources.get(position);
			UrlTouchImageView photoView = new UrlTouchImageView(mContext);
			photoView.setUrl(res, cacheDir, cacheKey);
			photoView.getImageView().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Re-routes image taps to the pager itself, so the dialog's pager
							// click listener dismisses the gallery.
							container.performClick();
						}
					});
			photoView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			container.addView(photoView, 0);
			return photoView;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			GalleryViewPager pager = (GalleryViewPager) container;
			UrlTouchImageView imageView = (UrlTouchImageView) object;
			// Keeps the pager's mCurrentView pointing at the touch image of whichever page is
			// primary.
			pager.mCurrentView = (TouchImageView) imageView.getImageView();
		}
	}
}
