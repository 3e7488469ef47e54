/*
 * Shows one square post with its poster, text segments, pictures, vote counts and a
 * pull-to-refresh comment list, and lets the user comment, reply, vote, send flowers, report,
 * edit, delete and share it. onCreate wires the views and starts a refresh, and bindContent fills
 * the header from a SquareItem. The post field holds the loaded item, and paging, sending, sharing
 * and the back result all read it. Sending always passes canPost first, and its login and nickname
 * detours resume through onActivityResult using request codes 438, 499 and actionCode.
 */
package com.telvito.birthdayplus;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.view.Menu;
import android.view.MenuItem;
import com.telvito.birthdayplus.adapter.CommentAdapter;
import com.telvito.birthdayplus.adapter.SquareDetailAdapter;
import com.telvito.birthdayplus.api.LuckyApi;
import com.telvito.birthdayplus.entity.Comment;
import com.telvito.birthdayplus.entity.ShareContent;
import com.telvito.birthdayplus.entity.SquareItem;
import com.telvito.birthdayplus.image.ImageLoader;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.Base64Util;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.DialogUtils2;
import com.telvito.birthdayplus.utils.ShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.utils.TimeUtils;
import com.telvito.birthdayplus.util.UserManager;
import com.telvito.birthdayplus.util.VoteRecord;
import com.telvito.birthdayplus.util.VoteType;
import com.telvito.birthdayplus.view.CommentPopup;
import com.telvito.birthdayplus.view.MyGridView;
import com.telvito.birthdayplus.view.MyListView;
import com.telvito.birthdayplus.view.PullRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.download.FileDownloadTask;

public class SquareDetailActivity extends BaseActivity {
	PullRefreshListView listView;
	SquareDetailAdapter adapter;
	private View headerView;
	private ImageView avatarView;
	private MyListView commentList;
	private MyGridView picGrid;
	private ImageView picView;

	TextView commentCount;
	TextView upCount;
	TextView downCount;
	EditText inputEdit;
	private RelativeLayout commentHint;
	private ImageView sendButton;
	LinearLayout replyBar;
	TextView replyTarget;
	InputMethodManager inputMethodManager;

	/**
	 * User id whose poster info is requested and against which the comment hint's visibility is
	 * recomputed after an actionCode result.
	 */
	int pendingId;
	/**
	 * The post currently shown; null until loaded, which is why sharing and finishWithResult check
	 * it first.
	 */
	SquareItem post;
	/**
	 * Raised by loadNextPage before the next-page request goes out; nothing shown here lowers it
	 * again.
	 */
	boolean loading;
	GiftPanel giftPanel;

	ShareHelper shareHelper;

	String pageName = "SquareDetailActivity";
	boolean isReady = true;
	/**
	 * Index of the last comment page fetched; loadNextPage asks for pageIndex + 1 and does not
	 * change it itself.
	 */
	int pageIndex = 0;
	/**
	 * Request code checked in onActivityResult to refresh the comment hint visibility.
	 */
	private final int actionCode = 2;
	/**
	 * Folder on external storage where the shared thumbnail is downloaded, one timestamp-named jpg
	 * per share.
	 */
	private static final String sharePath = Environment
			.getExternalStorageDirectory().toString() + "/365shengri/share/";

	/**
	 * Reused across share actions, so fields set by an earlier share stay until overwritten.
	 */
	ShareContent shareData = new ShareContent();

	// 生成图片水印参数
	public static String buildWatermark(String text) {
		String watermark = "";
		try {
			watermark = String.format(
					"watermark/2/text/%s/font/5b6u6L2v6ZuF6buR/fontsize/450/fill/d2hpdGU=",
					Base64Util.encode(text.getBytes("UTF8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return watermark;
	}

	/**
	 * The PosterInfoCallback receives the user-info reply for pendingId.
	 */
	void requestPosterInfo() {
		LuckyApi.getUserInfo(pendingId, new PosterInfoCallback(this));
	}

	/**
	 * Fills the header from one item: text, time, segments, pictures, vote and comment counts with
	 * vote-state icons, and avatar. It also attaches the click listeners for pictures, votes,
	 * avatar and load-more, so calling it again on a refresh replaces them.
	 */
	public final void bindContent(SquareItem squareItem) {

		((TextView) headerView.findViewById(R.id.square_detail_activity_view_00c3)).setText(squareItem
				.getContent());
		((TextView) headerView.findViewById(R.id.square_detail_activity_view_008a)).setText(TimeUtils
				.formatTime(squareItem.getTime()));
		commentList.setAdapter(new ContentSegmentAdapter(this, squareItem.getSegments()));

		// The comment hint is hidden (GONE, 8) on the viewer's own post and shown (VISIBLE, 0) on
		// anyone else's.
		commentHint.setVisibility(isSelfUser(squareItem.getUserId()) ? 8 : 0);
		commentHint.setOnClickListener(new CommentHintClickListener(this));
		ArrayList<String> pics = squareItem.getPictures();
		// One picture gets the large single view at 435x300, two or more go to the grid, and a
		// null or empty list hides both.
		if (pics != null && pics.size() == 1) {
			picGrid.setVisibility(View.GONE);
			picView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().display(
					pics.get(0) + "?imageView/2/w/435/h/300/q/70/format/jpg",
					picView);
			picView.setOnClickListener(new PictureClickListener(this, pics, squareItem));
		} else if (pics != null && pics.size() > 1) {
			picGrid.setVisibility(View.VISIBLE);
			picView.setVisibility(View.GONE);
			picGrid.setAdapter(new CommentAdapter.GridImageAdapter(SquareDetailActivity.this, pics));
			picGrid.setOnItemClickListener(new PictureItemClickListener(this, pics, squareItem));
		} else {
			picGrid.setVisibility(View.GONE);
			picView.setVisibility(View.GONE);
		}
		listView.setExternalScrollListener(new LoadMoreListener(this));
		final TextView upCountLabel = (TextView) headerView
				.findViewById(R.id.square_detail_activity_view_05ac);
		final TextView downCountLabel = (TextView) headerView
				.findViewById(R.id.square_detail_activity_view_05b0);
		// 顶和踩共用一个监听器
		VoteClickListener listener = new VoteClickListener(this, squareItem, upCountLabel, downCountLabel);
		headerView.findViewById(R.id.square_detail_activity_view_05aa).setOnClickListener(listener);
		View downBtn = headerView.findViewById(R.id.square_detail_activity_down_btn);
		downBtn.setOnClickListener(listener);
		View cntBg = headerView.findViewById(R.id.square_detail_activity_cnt_bg);
		// The stored local vote for this post is copied onto the item before the icons are chosen,
		// so the item and the icons agree.
		VoteType vote = VoteRecord.getContentVote(squareItem.getId());
		squareItem.setVote(vote);
		// Negative counts are shown as 0; for example an up count of -1 prints "0".
		upCount.setText(String.valueOf(squareItem.getUpCount() < 0 ? 0 : squareItem.getUpCount()));
		downCount.setText(String.valueOf(squareItem.getDownCount() < 0 ? 0 : squareItem
				.getDownCount()));
		commentCount.setText(String.valueOf(squareItem.getCommentCount() < 0 ? 0
				: squareItem.getCommentCount()));
		// Type 1 posts only allow the up vote: the down button and the count background are
		// hidden, and a single icon reflects whether it was already voted up.
		if (squareItem.getType() == 1) {
			cntBg.setVisibility(View.GONE);
			downBtn.setVisibility(View.GONE);
			int res = vote == VoteType.TYPE_DING ? R.drawable.square_detail_activity_drawable_03e7
					: R.drawable.square_detail_activity_drawable_03e8;
			upCount.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(res), null, null, null);
		} else {
			cntBg.setVisibility(View.VISIBLE);
			downBtn.setVisibility(View.VISIBLE);
			// For other types, the icon pair shows the voted-up state, the voted-down state, or
			// neither.
			if (vote == VoteType.TYPE_DING) {
				upCount.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.square_detail_activity_drawable_0280), null, null,
						null);
				downCount.setCompoundDrawablesWithIntrinsicBounds(
						getResources()
								.getDrawable(R.drawable.square_detail_activity_drawable_027f), null,
						null, null);
			} else if (vote == VoteType.TYPE_CAI) {
				upCount.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.square_detail_activity_drawable_0281), null, null, null);
				downCount
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.square_detail_activity_drawable_027e),
								null, null, null);
			} else {
				upCount.setCompoundDrawablesWithIntrinsicBounds(getResources()
						.getDrawable(R.drawable.square_detail_activity_drawable_0281), null, null, null);
				downCount
						.setCompoundDrawablesWithIntrinsicBounds(getResources()
								.getDrawable(R.drawable.square_detail_activity_drawable_027f), null,
								null, null);
			}
		}
		// The avatar is requested as a 140x140 crop through the URL query.
		ImageLoader.getInstance().display(
				squareItem.getAvatar() + "?imageView/1/w/140/h/140/q/85/format/jpg",
				this.avatarView);
		avatarView.setOnClickListener(new AvatarClickListener(this, squareItem));
		commentCount.setText("" + (squareItem.getCommentCount() < 0 ? 0 : squareItem.getCommentCount()));
		// onCreate leaves the header INVISIBLE (4) until the first bind, so an empty header is
		// never shown before content arrives.
		if (headerView.getVisibility() == 4)
			headerView.setVisibility(View.VISIBLE);

	}

	// 删除评论
	public final void removeComment(final String commentId) {
		// RemoveCommentCallback gets the id so it can act on that comment once the server answers.
		LuckyApi.deleteComment(commentId, new RemoveCommentCallback(this, commentId));
	}

	/**
	 * Asks first; only the confirm listener goes on to delete, with both the post id and the
	 * comment id.
	 */
	public final void confirmDeleteComment(final String contentId,
			final String cid) {
		DialogUtils.showConfirmDialog(this, "", "确认删除这条评论吗？删除评论会将评论下面的回复也删除掉", "删除",
				new DeleteCommentConfirmListener(this, contentId, cid), "取消", null);
	}

	/**
	 * Fetches the page after pageIndex for the current post; post must already be loaded or this
	 * throws.
	 */
	public final void loadNextPage() {
		this.loading = true;
		LuckyApi.getComments(post.getId(), pageIndex + 1, new NextPageCallback(this));
	}

	public final void confirmSend() {
		// The prompt says "reply" when the reply bar is showing and "comment" when it is GONE,
		// matching which send path will follow.
		String title = replyBar.getVisibility() == View.GONE ? "评论?" : "回复?";
		DialogUtils.showDialog(this, "", "是否继续发送" + title, "继续发送",
				new ContinueSendListener(this), "取消", null);
	}

	// 设置昵称
	public final void showNicknameDialog() {
		final EditText et = new EditText(this);
		et
				.setHeight(AppUtils.dip2px(getApplicationContext(),
						40.0F));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		params.leftMargin = 10;
		params.rightMargin = 10;
		et.setLayoutParams(params);
		et
				.setMinHeight(AppUtils.dip2px(
						getApplicationContext(), 70.0F));
		et.setGravity(Gravity.LEFT | Gravity.TOP);
		et.setHint("点击输入内容");
		et.setLayoutParams(params);
		et.setSingleLine(true);
		et.setTextColor(getResources().getColor(R.color.square_detail_activity_color_001b));
		et.setBackgroundResource(R.drawable.square_detail_activity_drawable_03b9);

		DialogUtils2.showCustomDialog(this, "设置一个昵称", et, "确定",
				new NicknameConfirmListener(this, et), null);
	}

	/**
	 * Posts a top-level comment after canPost passes and trims the text; blank input only shows a
	 * hint. The flower count is sent only while giftPanel.giftEnabled is set, otherwise 0.
	 */
	public final void sendComment() {
		if (canPost(this)) {
			String content = inputEdit.getText().toString().trim();
			if (content.length() == 0) {
				showMessage("至少说点什么吧");
				return;
			}
			LuckyApi.addComment(post.getId(), content,
					giftPanel.giftEnabled ? giftPanel.count : 0, new SendCommentCallback(this));
		}
	}

	/**
	 * Replies use the target comment id, user name, reply-to id and owning adapter stored as tags
	 * on replyBar when a reply is started. SendReplyCallback gets that adapter and comment id so
	 * the reply can be placed under the right comment.
	 */
	public final void sendReply() {
		if (canPost(this)) {
			String content = inputEdit.getText().toString().trim();
			if (content.length() == 0) {
				showMessage("至少说点什么吧");
				return;
			}
			String cid = (String) replyBar.getTag(R.id.square_detail_activity_view);
			String userName = (String) replyBar.getTag(R.id.square_detail_activity_view_000e);
			String replyCommentId = (String) replyBar
					.getTag(R.id.square_detail_activity_view_000f);
			SquareDetailAdapter adapter = (SquareDetailAdapter) replyBar
					.getTag(R.id.square_detail_activity_view_0010);
			LuckyApi.replyComment(post.getId(), cid, content,
					userName, replyCommentId, new SendReplyCallback(this, adapter,
							cid));
		}
	}

	/**
	 * Checks run in order: network, then login, then nickname. The first failure stops posting: a
	 * short toast (duration 0), starting the login screen with request 438, or the nickname
	 * dialog. onActivityResult resumes after a successful login.
	 */
	private boolean canPost(Activity activity) {
		// 检查网络连接情况
		if (!LuckyApi.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "请检查网络设置", Toast.LENGTH_SHORT).show();
			return false;
		}
		// 检查是否已经登录
		if (!UserManager.isLoggedIn(activity)) {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			activity.startActivityForResult(intent, 438);
			showMessage("登录后你就可以发言哦.");
			return false;
		}
		// 检查是否设置了昵称
		if (!UserManager.hasNickname(activity)) {
			showNicknameDialog();
			return false;
		}
		return true;
	}

	/**
	 * Compares the logged-in user's id with the given author id.
	 */
	private boolean isSelfUser(int userId) {
		return UserManager.getCurrentUser(getApplicationContext()).getId() == userId;
	}

	public final void confirmReport() {
		DialogUtils.showDialog(this, "", "确定要举报这条内容吗？", "确定",
				new ReportConfirmListener(this), "取消", null);
	}

	/**
	 * Opens the editor for this post (addType 1) with its id, type and picture count, 0 when there
	 * are none. Request 499 makes onActivityResult refresh the list afterwards.
	 */
	public final void editContent() {
		Intent intent = new Intent();
		intent.setClass(SquareDetailActivity.this, AddSquareMsgActivity.class);
		intent.putExtra("addType", 1);
		intent.putExtra("msgId", post.getId());
		intent.putExtra("type", post.getType());
		ArrayList<String> pics = post.getPictures();
		intent.putExtra("pic_num", pics == null ? 0 : pics.size());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(intent, 499);
	}

	public final void confirmDeleteContent() {
		DialogUtils.showDialog(this, "", "确定要删除这条内容吗？删除后不可恢复", "删除",
				new DeleteContentConfirmListener(this), "取消", null);
	}

	/**
	 * Compares as strings with the stored user id, so it is true only for the current user's own
	 * content.
	 */
	private boolean isOwnComment(int contentUserId) {
		String userId = String.valueOf(contentUserId);
		return userId.equals(UserManager.getUserId(this))
				&& !TextUtils.isEmpty(userId);
	}

	/**
	 * Builds a popup for one comment with item ids 0 (up), 1 (down), 3 (reply) and, only on the
	 * user's own comments, 2 (delete). A prior vote adds the "已" prefix to that label, and each
	 * label carries the current count. CommentMenuListener dispatches on those ids.
	 */
	public final void showCommentMenu(View v, final Comment comment,
			final SquareDetailAdapter adapter) {
		final CommentPopup pop = new CommentPopup(this);
		final String contentId = post.getId();
		if (pop.isShowing()) {
			pop.dismiss();
			return;
		}
		VoteType dingState = VoteRecord.getCommentVote(comment.getId());
		pop.clearItems();
		if (dingState == VoteType.TYPE_DING) {
			pop.addItem(0, "已顶 " + comment.getUpCount()).addItem(1, "踩 " + comment.getDownCount());
		} else if (dingState == VoteType.TYPE_CAI) {
			pop.addItem(0, "顶 " + comment.getUpCount()).addItem(1, "已踩 " + comment.getDownCount());
		} else {
			pop.addItem(0, "顶 " + comment.getUpCount()).addItem(1, "踩 " + comment.getDownCount());
		}

		// 自己的评论才添加删除按钮
		if (isOwnComment(comment.getUserId())) {
			pop.addItem(2, "删除");
		}
		pop.addItem(3, "回复");
		pop.setOnItemClickListener(new CommentMenuListener(this, comment, adapter, pop, contentId));
		// Offsets of 140dp and -80dp are converted to pixels for the current screen density before
		// positioning the popup.
		pop.show(v, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 140.0f, getResources()
						.getDisplayMetrics()), (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -80f,
						getResources().getDisplayMetrics()));
	}

	/**
	 * Splits giftPanel.count into its digit fields and the summary lines. For a count of 1234, the
	 * fields read 1, 2, 3, 4 and the description reports 1234 coins and 6170 charm (five per
	 * flower). The thousands field is count/1000 with no modulo, so it shows every digit above the
	 * hundreds.
	 */
	public final void updateCoinDisplay() {
		{
			giftPanel.thousandText.setText("" + giftPanel.count / 1000);
			giftPanel.hundredText.setText("" + giftPanel.count / 100 % 10);
			giftPanel.tenText.setText("" + (this.giftPanel.count % 100) / 10);
			giftPanel.oneText.setText("" + this.giftPanel.count % 10);
			String totalCoinStr = String.format("鲜花总数：<font color='#f2594b'>%d</font>朵",
					this.giftPanel.count);
			giftPanel.totalText.setText(Html.fromHtml(totalCoinStr));
			giftPanel.descText.setText(String.format("消费%d缘分币，对方增加%d魅力",
					giftPanel.count, giftPanel.count * 5));
			return;
		}
	}

	/**
	 * Returns the first segment's text cut to len characters, with "。。。" appended when it was cut.
	 * Null, empty or missing content falls back to the fixed invite text. For example, with len 20
	 * a 25-character text keeps its first 20 characters.
	 */
	public final String getSummary(int len) {
		if (post == null || post.getSegments() == null || post.getSegments().size() == 0) {
			return "我在生日管家发现一个神贴，赶紧来吐槽！";
		}
		String abstruct = post.getSegments().get(0).getText();
		if (StringUtils.isEmpty(abstruct)) {
			abstruct = "我在生日管家发现一个神贴，赶紧来吐槽！";
		} else if (abstruct.length() > len) {
			abstruct = abstruct.substring(0, len) + "。。。";
		}
		return abstruct;
	}

	/**
	 * Returns the post id and its final comment, up and down counts with RESULT_OK so the caller
	 * can update its row. When no post was loaded, no result is set. Then it closes with the app's
	 * closing animations.
	 */
	private void finishWithResult() {
		if (post != null) {
			Intent intent = new Intent();
			intent.putExtra("contentId", post.getId());
			intent.putExtra("commentCnt", post.getCommentCount());
			intent.putExtra("upCnt", post.getUpCount());
			intent.putExtra("downCnt", post.getDownCount());
			setResult(RESULT_OK, intent);
		}
		finish();
		getApplicationContext();
		int enterAnim = AppUtils.getCloseEnterAnim();
		getApplicationContext();
		overridePendingTransition(enterAnim, AppUtils.getCloseExitAnim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login (438), sending continues with the confirm prompt if a nickname
		// exists, otherwise the nickname dialog is shown first.
		if (resultCode == RESULT_OK && requestCode == 438) {
			if (UserManager.hasNickname(getApplicationContext())) {
				confirmSend();
			} else {
				showNicknameDialog();
			}
		} else if (resultCode == RESULT_OK && requestCode == 499) {
			listView.startRefresh();
		} else if (resultCode == RESULT_OK && requestCode == actionCode) {
			commentHint.setVisibility(isSelfUser(pendingId) ? View.GONE	: View.VISIBLE);
		}
		// Every result is also forwarded to the share helper once a share has started.
		if (shareHelper != null) {
			shareHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate and setContentView for the views to
		// inflate with it.
		setTheme(ThemeUtils.getThemeRes(getApplicationContext()));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_detail_activity_layout_01ac);
		getSupportActionBar().setTitle("内容");

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.square_detail_activity_view_05a5)
				.setOnClickListener(new BackClickListener(this));
		// The post id comes from the content_id extra, but a launching URI takes precedence: its
		// intent query parameter is URL-decoded and content_id is read from the parsed value. Any
		// failure there leaves the extra's id in place.
		String id = getIntent().getStringExtra("content_id");
		Uri uri = getIntent().getData();
		if (uri != null) {
			String intent = uri.getQueryParameter("intent");
			try {
				String decodeIntent = URLDecoder.decode(intent, "utf-8");
				org.json.JSONObject params = new org.json.JSONObject(decodeIntent);
				id = params.getString("content_id");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		replyBar = (LinearLayout) findViewById(R.id.square_detail_activity_reply_bar);
		replyTarget = (TextView) findViewById(R.id.square_detail_activity_reply_target);
		sendButton = (ImageView) findViewById(R.id.square_detail_activity_send_button_05a3);
		sendButton.setOnClickListener(new SendClickListener(this));
		inputEdit = (EditText) findViewById(R.id.square_detail_activity_input_edit);
		inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
		inputEdit.setOnClickListener(new InputClickListener(this));
		// The window token may not exist yet during onCreate, so this call may have no visible
		// effect.
		inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

		// The header is inflated, looked up and added before the adapter is set, then refresh
		// triggers the first load through RefreshListener with the resolved id.
		listView = (PullRefreshListView) findViewById(R.id.coins_activity_sign_in_days_view);
		adapter = new SquareDetailAdapter(this, id);
		adapter.setListener(new CommentItemListener(this));
		headerView = getLayoutInflater().inflate(R.layout.square_detail_activity_layout_01ab, null);
		avatarView = (ImageView) headerView
				.findViewById(R.id.square_detail_activity_view_00c2);
		commentList = (MyListView) headerView
				.findViewById(R.id.square_detail_activity_view_00e9);
		picGrid = (MyGridView) headerView
				.findViewById(R.id.square_detail_activity_view_05a9);
		picView = (ImageView) headerView.findViewById(R.id.square_detail_activity_pic_view);
		commentCount = (TextView) headerView.findViewById(R.id.square_detail_activity_comment_count);
		upCount = (TextView) headerView.findViewById(R.id.square_detail_activity_up_count);
		downCount = (TextView) headerView.findViewById(R.id.square_detail_activity_down_count);
		commentHint = (RelativeLayout) headerView
				.findViewById(R.id.square_detail_activity_view_0408);
		headerView.setVisibility(View.INVISIBLE);
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new RefreshListener(this, id));
		listView.startRefresh();

		// The flower panel's views live in the activity layout, not the header; each plus or minus
		// button changes the count by its step.
		this.giftPanel = new GiftPanel(this);
		giftPanel.panel = this.findViewById(R.id.square_detail_activity_panel);
		giftPanel.checkBox = (CheckBox) this.findViewById(R.id.square_detail_activity_check_box);
		giftPanel.descText = (TextView) this.findViewById(R.id.square_detail_activity_desc_text);
		giftPanel.thousandPlus = (ImageView) findViewById(R.id.square_detail_activity_thousand_plus);
		giftPanel.hundredPlus = (ImageView) findViewById(R.id.square_detail_activity_hundred_plus);
		giftPanel.onePlus = (ImageView) findViewById(R.id.square_detail_activity_one_plus);
		giftPanel.tenPlus = (ImageView) findViewById(R.id.square_detail_activity_ten_plus);
		giftPanel.thousandMinus = (ImageView) findViewById(R.id.square_detail_activity_thousand_minus);
		giftPanel.hundredMinus = (ImageView) findViewById(R.id.square_detail_activity_hundred_minus);
		giftPanel.tenMinus = (ImageView) findViewById(R.id.square_detail_activity_ten_minus);
		giftPanel.oneMinus = (ImageView) findViewById(R.id.square_detail_activity_one_minus);
		giftPanel.sendButton = (Button) this.findViewById(R.id.square_detail_activity_send_button);
		giftPanel.totalText = (TextView) this.findViewById(R.id.square_detail_activity_total_text);
		giftPanel.thousandText = (TextView) this.findViewById(R.id.square_detail_activity_thousand_text);
		giftPanel.hundredText = (TextView) this.findViewById(R.id.square_detail_activity_hundred_text);
		giftPanel.tenText = (TextView) this.findViewById(R.id.square_detail_activity_ten_text);
		giftPanel.oneText = (TextView) this.findViewById(R.id.square_detail_activity_one_text);
		giftPanel.statusLayout = (RelativeLayout) this.findViewById(R.id.square_detail_activity_status_layout);
		giftPanel.statusText = (TextView) this.findViewById(R.id.square_detail_activity_status_text);

		giftPanel.reset();
		giftPanel.thousandPlus.setOnClickListener(new GiftStepClickListener(this, 1000));
		giftPanel.hundredPlus.setOnClickListener(new GiftStepClickListener(this, 100));
		giftPanel.tenPlus.setOnClickListener(new GiftStepClickListener(this, 10));
		giftPanel.onePlus.setOnClickListener(new GiftStepClickListener(this, 1));
		giftPanel.thousandMinus.setOnClickListener(new GiftStepClickListener(this, -1000));
		giftPanel.hundredMinus.setOnClickListener(new GiftStepClickListener(this, -100));
		giftPanel.tenMinus.setOnClickListener(new GiftStepClickListener(this, -10));
		giftPanel.oneMinus.setOnClickListener(new GiftStepClickListener(this, -1));

		// Shows the count left by reset before any button is pressed.
		updateCoinDisplay();

		// Unchecked before the listener is attached, so setting the initial state does not fire
		// GiftCheckedListener.
		giftPanel.checkBox.setChecked(false);
		this.giftPanel.checkBox.setOnCheckedChangeListener(new GiftCheckedListener(this));
		this.giftPanel.sendButton.setOnClickListener(new GiftButtonClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 here is the case 0 that onOptionsItemSelected treats as share.
		menu.add(0, 0, 0, "分享").setIcon(R.drawable.square_detail_activity_drawable_02c6)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0 :
				// Sharing needs a loaded post. Without pictures, a bundled image is used;
				// otherwise a 50x50 thumbnail of the first picture is downloaded into sharePath,
				// and ShareImageCallback receives it.
				if (post != null) {
					if (post == null || post.getPictures() == null
							|| post.getPictures().size() == 0) {
						shareData.setImageRes(R.drawable.square_detail_activity_drawable_0093);
					} else {
						String url = post.getPictures().get(0);
						new FileDownloadTask(
								url + "?imageView/1/w/50/h/50/q/85/format/jpg", sharePath,
								System.currentTimeMillis() + ".jpg", new SquareShareImageCallback(
										this)).execute();
					}

					shareHelper = new ShareHelper();
					String title = StringUtils.isEmpty(post.getShareTitle())
							? "我在生日管家发现一个神贴，赶紧来吐槽！"
							: post.getShareTitle();
					// The share text is the share title (or the default line) with the share URL
					// appended.
					title += post.getShareUrl();
					shareData.setText(title);
					shareData.setUrl(post.getShareUrl());
					// The subtitle takes the title shareData held before this call, because it is
					// read before the next line overwrites the title with a 20-character summary.
					shareData.setSubtitle(shareData.getTitle());
					shareData.setTitle(getSummary(20));
					boolean isOwnComment = isOwnComment(post.getUserId());
					// The post's owner gets the longer option list passed to the share helper.
					int[] checkMask = isOwnComment ? new int[]{5, 6, 7, 8}
							: new int[]{5, 6};
					shareHelper.share(SquareDetailActivity.this, shareData,
							checkMask, new ShareActionListener(this));
				}
				break;
			case android.R.id.home :
				finishWithResult();
				break;
		}
		// Returns true for every item, including ones this switch does not handle.
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Called with the same pageName as onResume, so every resume is matched by a pause.
		MobclickAgent.onPageEnd(pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
	}

}
