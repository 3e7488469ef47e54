/*
 * Shows the detail page of one wall item: a note (type 1), a photo (type 0) or a gift (type 2),
 * with a list header and a comment list below. The item comes from the "entity" extra, or is
 * requested from BirthdayApi by wall id and post id when the extra is absent. Comments are always
 * requested once either is known. bindData fills the header from entity and also rebuilds the
 * options menu if it already exists. onOptionsItemSelected shares the item, or asks to confirm a
 * delete or a report.
 */
package com.telvito.birthdayplus;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.entity.Paper;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.AlertDialogs;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;

import java.util.ArrayList;

public class PicReviewActivity extends BaseActivity {
	com.telvito.birthdayplus.entity.Paper entity;
	com.telvito.birthdayplus.entity.Birthday currentUser;
	private ImageView coverImage;
	private TextView titleView;
	private TextView contentView;
	private TextView detailView;
	private ImageView photoView;
	private RelativeLayout giftLayout;
	private LinearLayout infoLayout;
	private TextView commentTotal;
	LinearLayout bottomBar;
	ListView listView;
	ReviewCommentAdapter adapter;
	ArrayList items = new ArrayList();
	String postId;
	String wallId;
	String ownerId;
	/**
	 * 1 means the current user owns the item, which adds Delete to the menu; onCreate also sets it
	 * when the account uid matches the item's id.
	 */
	int ownerFlag = 0;
	/**
	 * Kept from onCreateOptionsMenu so that bindData can rebuild the More submenu later.
	 */
	private Menu optionsMenu;
	EditText commentInput;
	TextView commentCount;
	private com.telvito.birthdayplus.util.BottomBarView footerController;
	String logTag = "PicReviewActivity";

	/**
	 * Any type other than 1 or 2 is titled as a photo; nothing happens while entity is null.
	 */
	public final void updateTitle() {
		if (this.entity != null) {
			if (this.entity.getType() == 1) {
				getSupportActionBar().setTitle("小纸条详情");
			} else if (this.entity.getType() == 2) {
				getSupportActionBar().setTitle("礼物详情");
			} else {
				getSupportActionBar().setTitle("照片详情");
			}
		}
	}

	/**
	 * The comment is sent with this page's wallId and ownerId, and the reply goes to a
	 * ReviewSubmitCallback bound to this activity.
	 */
	public final void submitComment(String phone, String content) {
		BirthdayApi.submitComment(phone, this.wallId, content,
				this.ownerId, new ReviewSubmitCallback(
						this));
	}

	/**
	 * Needs a non-null entity and the header views that onCreate looks up.
	 */
	public final void bindData() {
		ImageLoader.init();
		ImageLoader.displayImage(this.entity.getCoverUrl(), this.coverImage);
		this.titleView.setText(this.entity.getTitle());
		this.contentView.setText("aaa");
		this.contentView.setText(this.entity.getContent());
		// An empty date hides the date line. A date shows it and hides infoLayout, but the address
		// check just below sets infoLayout's visibility again, so that check decides it.
		if (TextUtils.isEmpty(this.entity.getDate())) {
			this.detailView.setVisibility(View.GONE);
		} else {
			this.detailView.setText(this.entity.getDate());
			this.infoLayout.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(this.entity.getAddressDetail())) {
			this.infoLayout.setVisibility(View.GONE);
		} else {
			this.infoLayout.setVisibility(View.VISIBLE);
			this.footerController = new com.telvito.birthdayplus.util.BottomBarView(this.infoLayout,
					this.entity.getAddress(), this.entity.getAddressDetail());
		}

		this.commentTotal.setText(this.entity.getCommentCount() + " 条评论");

		// Each type shows its own label icon; only photos show photoView and only gifts show
		// giftLayout with the gift note. Other types leave both as the layout has them.
		if (this.entity.getType() == 1) {
			this.photoView.setVisibility(View.GONE);
			this.giftLayout.setVisibility(View.GONE);
			this.contentView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.label_sign, 0, 0, 0);
		} else if (this.entity.getType() == 0) {
			this.photoView.setVisibility(View.VISIBLE);
			this.giftLayout.setVisibility(View.GONE);
			this.contentView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sign_description, 0, 0, 0);
			ImageLoader.init();
			ImageLoader.displayImage(this.entity.getImageUrl(),
					this.photoView);
		} else if (this.entity.getType() == 2) {
			this.contentView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.sign_coupon, 0, 0, 0);
			this.photoView.setVisibility(View.GONE);
			this.giftLayout.setVisibility(View.VISIBLE);
			ImageView itemImage = (ImageView) this.giftLayout
					.findViewById(R.id.gift_image);
			ImageLoader.init();
			ImageLoader.displayImage(this.entity.getImageUrl(), itemImage);
			TextView noteText = (TextView) this.giftLayout
					.findViewById(R.id.note);
			noteText.setText(this.entity.getNote());
		}
		// The More submenu is cleared and refilled so that Delete follows the ownerFlag in force
		// now, not the one seen when the menu was first built. Notes also hide the Share item.
		if (this.optionsMenu != null) {
			if (this.entity.getType() == 1) {
				this.optionsMenu.findItem(0).setVisible(false);
			}
			MenuItem menuItem = this.optionsMenu.findItem(1);
			SubMenu menu = menuItem.getSubMenu();
			menu.clear();
			if (this.ownerFlag == 1) {
				menu.add(0, 3, 0, "删除")
						.setIcon(R.drawable.abs__ic_menu_delete_holo_dark)
						.setShowAsAction(6);
			}
			menu.add(0, 4, 0, "举报")
					.setIcon(R.drawable.abs__ic_menu_report_image)
					.setShowAsAction(6);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The signed-in user is reloaded on an OK result, or whenever the request code is 1,
		// whatever the result.
		if (resultCode == RESULT_OK || requestCode == 1) {
			currentUser = UserManager.getCurrentUser(getApplicationContext());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getTheme(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_details);

		Intent intent = getIntent();
		this.entity = ((Paper) intent.getSerializableExtra("entity"));
		this.wallId = intent.getStringExtra("wall_id");
		this.postId = intent.getStringExtra("post_id");
		this.ownerFlag = intent.getIntExtra("owner", 0);
		this.listView = ((ListView) findViewById(R.id.listView));
		this.commentInput = ((EditText) findViewById(R.id.review));
		this.bottomBar = ((LinearLayout) findViewById(R.id.bottomBar));
		this.commentCount = ((TextView) findViewById(R.id.comment_count));
		Button submitButton = (Button) findViewById(R.id.submit);
		ImageView atButton = (ImageView) findViewById(R.id.at);
		// The header is added only while the list has none, so the header fields are assigned just
		// once.
		if (this.listView.getHeaderViewsCount() == 0) {
			ListView headerList = this.listView;
			View view = getLayoutInflater().inflate(
					R.layout.paper_details_header, null);
			this.coverImage = ((ImageView) view.findViewById(R.id.image));
			this.titleView = ((TextView) view.findViewById(R.id.title));
			this.contentView = ((TextView) view.findViewById(R.id.content));
			this.detailView = ((TextView) view.findViewById(R.id.detail_text));
			this.photoView = ((ImageView) view.findViewById(R.id.photo));
			this.giftLayout = ((RelativeLayout) view
					.findViewById(R.id.giftLayout));

			this.commentTotal = ((TextView) view
					.findViewById(R.id.review_total));
			this.infoLayout = ((LinearLayout) view
					.findViewById(R.id.review_footer));

			headerList.addHeaderView(view);
		}
		atButton.setOnClickListener(new ReviewInputClick(
				this));
		submitButton.setOnClickListener(new ReviewButtonClick(
				this));
		// With neither an item nor a post id there is nothing to load, so an error is shown and
		// the screen closes.
		if ((this.entity == null) && (this.postId == null)) {
			showMessage("出了点错，请稍后重试...");
			finish();
		} else {
			if (this.entity != null) {
				updateTitle();
				// An item passed in supplies its own post id, and that id is then used for the
				// comment request below.
				this.postId = this.entity.getPostId();
				if ((this.ownerFlag == 0)
						&& (MyApplication.getInstance().getAccount()
								.getUid() == this.entity.getId())) {
					this.ownerFlag = 1;
				}
				bindData();
			} else {
				// Without an item, the post is fetched by wall and post id, and ReviewLoadCallback
				// gets the reply.
				BirthdayApi.getReview(this.wallId, this.postId,
						new ReviewLoadCallback(this));
			}
			BirthdayApi.getReviewComments(this.wallId, this.postId,
					new ReviewCommentsCallback(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "分享").setIcon(R.drawable.add_share).setShowAsAction(6);
		SubMenu moreMenu = menu.addSubMenu(0, 1, 0, "更多");
		moreMenu.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo_dark);
		if (ownerFlag == 1) {
			moreMenu.add(0, 3, 0, "删除")
					.setIcon(R.drawable.abs__ic_menu_delete_holo_dark)
					.setShowAsAction(6);
		}
		moreMenu.add(0, 4, 0, "举报")
				.setIcon(R.drawable.abs__ic_menu_report_image)
				.setShowAsAction(6);
		// The More submenu's own item is always shown in the action bar, not moved into the
		// overflow.
		moreMenu.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// footerController is created only when the item has an address detail, so it is released
		// only then.
		if (this.footerController != null) {
			this.footerController.release();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			// Share works only once an item is loaded. The shared text is whatever is typed in the
			// comment box, trimmed.
			if (item.getItemId() == 0 && this.entity != null) {
				String text = this.commentInput.getText().toString().trim();
				Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shareIntent.putExtra("android.intent.extra.TEXT", text);
				if (this.entity.getType() == 1) {
					shareIntent.setType("text/plain");
				} else {
					shareIntent.setType("image/*");
					// Non-note items are shared as an image file named by the decimal hashCode of
					// the image URL, which may be negative, for example "-12345". It sits in
					// /365Shengri/ImageCache on mounted external storage, or else in the app's
					// cache directory.
					String fileName = String.valueOf(this.entity.getImageUrl()
							.hashCode());
					Uri uri = null;

					String path = null;
					if (Environment.getExternalStorageState().equals("mounted")) {
						path = Environment.getExternalStorageDirectory()
								.toString() + "/365Shengri/ImageCache";
					} else {
						path = getCacheDir().getAbsolutePath();
					}
					uri = Uri.parse("file://" + path + '/' + fileName);
					shareIntent.putExtra("android.intent.extra.STREAM", uri);
				}
				startActivity(
						Intent.createChooser(shareIntent, "分享一下"));
			} else if (item.getItemId() == 3) {
				// Deletion runs only through ReviewDeleteConfirm when the user confirms; the
				// cancel button has no listener, so it just closes the dialog.
				AlertDialogs.show(this, "", "确定要删除此项内容吗？（删除后不可撤销，请谨慎操作）",
						"删除",
						new ReviewDeleteConfirm(this),
						"不了", null);
			} else if (item.getItemId() == 4) {
				AlertDialogs.show(this, "", "确定要举报此内容吗？",
						"举报",
						new ReviewReportConfirm(this),
						"点错了", null);
			}
		}
		// Every item, handled or not, is reported as consumed.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.logTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.logTag);
	}
}
