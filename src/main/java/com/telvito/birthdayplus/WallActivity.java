/*
 * Shows a paper wall, loaded by wall id or by phone number, and loads the wall config alongside
 * it; each request reports to a callback object that takes this activity. Images come in by
 * gallery pick (request 0), by the path already held in imagePath (request 1), or through
 * AddPaperActivity (request 2). Picked images are processed by PictureProcessTask into a
 * timestamped jpg. New papers returned by requests 3 to 5 are added to PhotoView, and result code
 * 6 updates an existing paper. submitWall sends either a batch of changed papers or one selected
 * paper, depending on ownerFlag and the PhotoView mode, while slide animations show and hide the
 * wall image and the confirm and cancel buttons.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.entity.Paper;
import com.telvito.birthdayplus.util.DeviceUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.UiUtil;
import com.telvito.birthdayplus.wall.PaperItem;
import com.telvito.birthdayplus.wall.PhotoView;
import com.stats.agent.StatsAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WallActivity extends BaseNoActionBarActivity {

	String title;
	String wallId;
	/**
	 * Set from "is_owner"; submitWall sends batch updates only when it is 1 and skips the
	 * placement check for any value other than 0.
	 */
	int ownerFlag = 0;

	// 头部标题栏高度和距离顶部的高度百分比
	public static int titleBarHeight;
	/**
	 * Static and shared, both set in onCreate. titleBarHeight is UiUtil.dip2px of 40, and
	 * percentHeight is one hundredth of the display height left below it. For example, if that
	 * gives 120 on a 1920-pixel display, percentHeight is (1920 - 120) / 100 = 18.0.
	 */
	public static float percentHeight;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests 0 to 5 are handled only with RESULT_OK; result code 6 is a separate branch that
		// carries an edited paper.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				// The destination name uses the current time to the second, so two images
				// processed within the same second get the same file name.
				String savePath = Environment.getExternalStorageDirectory().toString() + "/365Shengri/images";
				
				String fileName = new SimpleDateFormat("yyyyMMddHHmmss") //$NON-NLS-1$
						.format(new Date()) + ".jpg"; //$NON-NLS-1$
				File savePathFile = new File(savePath);
				if (!savePathFile.exists()) {
					savePathFile.mkdirs();
				}
				final String desPath = savePath + "/" + fileName;
				Uri data2 = data.getData();
				Log.e("WallActivity", "startHandlerPicture");
				String path = "";
				if (data2.toString().startsWith("file://")) {
					path = data2.toString().substring(7);
					path = Uri.decode(path);
				} else {
					Cursor cursor = managedQuery(data2, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.moveToFirst()) {
							path = cursor.getString(column_index);
						}
					}
				}
				processPicture(path, desPath);
			} else if (requestCode == 1) {
				String savePath = Environment.getExternalStorageDirectory().toString() + "/365Shengri/images";
				String fileName = new SimpleDateFormat("yyyyMMddHHmmss") //$NON-NLS-1$
						.format(new Date()) + ".jpg"; //$NON-NLS-1$
				final String desPath = savePath + "/" + fileName;
				
				// Processes whatever path imagePath already holds.
				processPicture(imagePath, desPath);
			} else if (requestCode == 2 && data != null) {
				// The selected path is kept in imagePath and sent to AddPaperActivity with type 1;
				// its result returns as request 4 and is handled by the branch below.
				String selectPath = DeviceUtils.getPathFromResult(data);
				imagePath = selectPath;
				Intent i = new Intent();
				i.putExtra("path", imagePath);
				i.setClass(this, AddPaperActivity.class);
				i.putExtra("type", 1);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivityForResult(i, 4);
			} else if (requestCode == 3 || requestCode == 4 || requestCode == 5) {
				if (data != null) {
					Paper paper = (Paper) data.getSerializableExtra("entity");
					photoView.addItem(paper);
					switchPhoto(2);
				}
			}
		} else if (resultCode == 6) {
			if (data != null) {
				Paper paper = (Paper) data.getSerializableExtra("entity");
				if (paper != null) {
					photoView.updateItem(paper);
				}
			}
		}
	}

	private String phone;
	String imagePath;

	/**
	 * Sets the gesture mode first, then slides the wall image up; the listener passed here does
	 * nothing.
	 */
	private void switchPhoto(final int index) {
		photoView.setGestureMode(index);
		animateSlideUp(wallImage, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	// 结束编辑时收起确认/取消按钮，否则重新显示心纸墙图片
	void onEditStateChanged(boolean finished) {
		// Both branches reset the gesture mode to 0 first. When finished, selections are cleared
		// before the buttons slide away, and only the confirm button's slide reports to
		// ConfirmHideListener.
		photoView.setGestureMode(0);
		if (finished) {
			photoView.deselectAll();
			animateSlideUp(confirmButton, new ConfirmHideListener(this));
			animateSlideUp(cancelButton, null);
		} else {
			wallImage.setVisibility(View.VISIBLE);
			animateSlideIn(wallImage);
		}
	}

	ImageView wallImage;
	ImageView cancelButton;
	ImageView confirmButton;
	PhotoView photoView;
	private ImageView rotateButton;
	private ImageView deleteButton;

	String tag = "WallActivity";

	/**
	 * Processing runs in PictureProcessTask, which gets this activity along with the source and
	 * destination paths.
	 */
	private void processPicture(final String path, final String desPath) {
		new PictureProcessTask(this, path, desPath).execute();
	}

	// 墙主批量提交改动过的纸片，编辑模式下只提交当前纸片
	void submitWall() {
		// In mode 1, only modified items are converted using the current wall size, so the list
		// sent can be empty. In mode 2, only non-owners must pass the placement check. Any other
		// mode sends nothing.
		int mode = photoView.getMode();
		if (ownerFlag == 1 && mode == 1) {
			ArrayList papers = photoView.getItems();
			ArrayList changed = new ArrayList();
			for (PaperItem item : (ArrayList<PaperItem>) papers) {
				if (item.isModified()) {
					changed.add(item.toRequest(photoView.getWallSize()));
				}
			}
			BirthdayApi.updatePapers(changed, wallId, new PapersSaveCallback(this));
		} else if (mode == 2) {
			if (ownerFlag == 0 && !photoView.isPlacementValid()) {
				showToast("请重新选择摆放位置，或者取消编辑");
			} else {
				PaperItem item = (PaperItem) photoView.getSelectedItem();
				// An ApiException raised in this block shows a retry toast instead of propagating.
				try {
					BirthdayApi.updatePaper(item.toRequest(photoView.getWallSize()), wallId, new PaperSaveCallback(this));
				} catch (ApiException e) {
					e.printStackTrace();
					showToast("提交失败，请重试");
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wall);
		Intent intent = getIntent();
		// Extras come first; a deep link then replaces phone, wall_id and title with its query
		// parameters (null when absent), while is_owner changes only if it parses as an integer.
		if (intent != null) {
			phone = intent.getStringExtra("phone");
			ownerFlag = intent.getIntExtra("is_owner", 0);
			wallId = intent.getStringExtra("wall_id");
			title = intent.getStringExtra("title");
		}

		Uri data = getIntent().getData();
		if (data != null) {
			phone = data.getQueryParameter("phone");
			try {
				ownerFlag = Integer.valueOf(data.getQueryParameter("is_owner"));
			} catch (NumberFormatException e) {
				// 参数缺失或非数字时保留原值
			}
			wallId = data.getQueryParameter("wall_id");
			title = data.getQueryParameter("title");
		}

		Log.e("WallActivity", "wall_title->" + title);
		photoView = (PhotoView) this.findViewById(R.id.photoview);
		titleBarHeight = UiUtil.dip2px(this.getApplicationContext(), 40.0f);
		percentHeight = ((float) (this.getWindowManager().getDefaultDisplay().getHeight() - titleBarHeight)) / 100.0f;
		wallImage = (ImageView) this.findViewById(R.id.wallimage);
		cancelButton = (ImageView) this.findViewById(R.id.cancelButton);
		confirmButton = (ImageView) this.findViewById(R.id.confirmButton);
		rotateButton = (ImageView) findViewById(R.id.rotatephoto);
		deleteButton = (ImageView) findViewById(R.id.delete);

		photoView.setModeListener(new PhotoStateListener(this));
		rotateButton.setOnClickListener(new RotateClickListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		// Cancel only slides the wall image back in; it does not touch PhotoView.
		cancelButton.setOnClickListener(new OnClickListener() {
			public final void onClick(View view) {
				animateSlideIn(wallImage);
			}
		});
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		// Tapping the wall image opens a picker for any image type, and the result arrives as
		// request 0.
		wallImage.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 0);
			}
		});

		// Without a wall id, the wall is looked up by normalized phone and ownerFlag; both lookups
		// report to the same wallCallback.
		if (wallId == null) {
			BirthdayApi.getWallByPhone(StringUtils.normalizePhone(phone), ownerFlag, wallCallback);
		} else {
			BirthdayApi.getWallById(wallId, wallCallback);
		}
		
		BirthdayApi.getWallConfig(new WallConfigCallback(this));
	}

	/**
	 * The field initializer runs before onCreate, so the callback already exists when the wall
	 * requests are sent.
	 */
	private ApiCallback wallCallback = new WallLoadCallback(this);

	@Override
	public boolean onKeyDown(final int i, final KeyEvent keyevent) {
		boolean flag = true;
		// D-pad center moves PhotoView to its next mode and is consumed; every other key gets the
		// default handling.
		if (i == KeyEvent.KEYCODE_DPAD_CENTER) {
			photoView.nextMode();
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	public final void animateSlideIn(View view) {
		// Slides the view from one height above down into place, and fillAfter keeps the final
		// position. For example, with a height of 80, it moves from -80 to 0 over 500 ms.
		Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f - view.getMeasuredHeight(), 0.0f);
		animation.setFillAfter(true);
		animation.setDuration(500L);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.startAnimation(animation);

	}

	private void animateSlideUp(View view, Animation.AnimationListener animationlistener) {
		// Slides the view up by its own height. SlideUpListener gets this activity, the view and
		// the extra listener, which may be null, as for the cancel button in onEditStateChanged.
		Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f - view.getMeasuredHeight());
		animation.setFillAfter(true);
		animation.setDuration(500L);
		animation.setAnimationListener(new SlideUpListener(this, view, animationlistener));
		view.startAnimation(animation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps held by PhotoView are recycled after the activity is destroyed.
		photoView.recycleBitmaps();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests a garbage collection whenever the screen is paused, before reporting the page
		// end.
		System.gc();
		StatsAgent.onPageEnd(tag);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onPageStart(tag);
	}
}
