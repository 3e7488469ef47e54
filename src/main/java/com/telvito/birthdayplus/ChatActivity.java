/*
 * Chat screen for one conversation thread, run through the app-wide ChatManager. onCreate takes
 * the thread id from the "threadId" extra, or from the UTF-8-decoded "intent" query parameter of a
 * data URI, and creates a new thread when the id is still 0. The messages list feeds ChatAdapter:
 * appendSentMessage adds a local copy of each sent message and posts to messageHandler to refresh.
 * The static helpers take the activity as a parameter so the listener classes can reach its
 * fields. exitChat marks the thread read, flushes the manager, returns RESULT_OK and closes with a
 * custom animation.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import com.telvito.birthdayplus.chat.ChatManager;
import com.telvito.birthdayplus.entity.ChatMessage;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.view.PullRefreshListView;
import com.umeng.analytics.MobclickAgent;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
	ChatManager chatManager;
	ArrayList messages;
	ChatAdapter chatAdapter;
	private EditText inputField;
	private Button sendButton;
	String inputText;
	/**
	 * Starts true and becomes false only through disableLoadMore.
	 */
	boolean hasMore = true;
	PullRefreshListView listView;
	int threadId;
	int userId;
	SparseArray sparseCache;
	String peerName;
	/**
	 * Page passed to loadMessages by loadHistory; it starts at 0.
	 */
	int pageIndex;
	String TAG = ChatActivity.class.getSimpleName();
	View.OnClickListener messageClickListener = new MessageClickListener(this);
	/**
	 * Built while the activity is constructed on the main thread, so messages posted to it from
	 * callbacks are handled there.
	 */
	Handler messageHandler = new MessageHandler(this);

	@Override
	public void onClick(View arg0) {
		// Empty input is ignored. The field is cleared before sending, so after that the text
		// exists only in inputText.
		inputText = inputField.getText().toString();
		if (!inputText.equals("")) {
			inputField.setText("");
			chatManager.sendMessage(threadId, inputText, new SendCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(ThemeUtils.getThemeRes(this.getApplicationContext()));
		super.onCreate(savedInstanceState);
		// The soft keyboard stays hidden when the screen opens.
		this.getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.chat_activity);
		listView = (PullRefreshListView) findViewById(R.id.chat_list);
		inputField = (EditText) findViewById(R.id.editText1);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		chatManager = ((MyApplication) this.getApplication())
					  .getChatManager();
		// Used as the sender id of messages added locally in appendSentMessage.
		userId = MyApplication.getInstance()
				 .getCurrentUser().getUserId();
		Intent intent = getIntent();
		threadId = intent.getIntExtra("threadId", 0);
		Uri uri = getIntent().getData();
		if (null != uri) {
			String intentString = uri.getQueryParameter("intent");
			try {
				// Any failure, including a missing "intent" parameter that makes decode throw, is
				// printed and leaves threadId as read from the extra.
				intentString = URLDecoder.decode(intentString, "utf-8");
				threadId = new JSONObject(intentString).getInt("threadId");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A thread id of 0 means none was given, so the manager creates one and its id is kept.
		if (threadId != 0)
			chatManager.setThread(threadId);
		else
			threadId = chatManager.createThread();
		this.getSupportActionBar().setTitle("聊天");
		sparseCache = new SparseArray();
		messages = new ArrayList();
		chatAdapter = new ChatAdapter(this);
		this.listView.setAdapter(chatAdapter);
		// The callback is installed before connect, so it is already set when the connection
		// starts.
		chatManager.setCallback(new ChatCallback(this));
		chatManager.connect();
		listView.setonRefreshListener(new RefreshListener(this));
		listView.startRefresh();
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnLoadMoreListener(new LoadMoreListener(this));
	}

	final void exitChat() {
		chatManager.markRead(threadId);
		chatManager.flush();
		this.setResult(RESULT_OK);
		this.finish();
		getApplicationContext();
		// Close animations replace the default transition; they must be set right after finish to
		// take effect.
		int enterAnimation = AppUtils.closeEnterAnimation();
		getApplicationContext();
		overridePendingTransition(enterAnimation, AppUtils.closeExitAnimation());
	}

	/**
	 * Asks for the page at the current pageIndex; HistoryCallback receives the result.
	 */
	static void loadHistory(ChatActivity activity) {
		activity.chatManager.loadMessages(activity.threadId, activity.pageIndex, new HistoryCallback(activity));
	}

	static void showNewMessageNotice(ChatActivity activity, ChatMessage message) {
		Style style = new Style.Builder().build();
		// The notice shows for 3000 ms, and tapping it passes the message to
		// NewMessageClickListener.
		Configuration configuration = new Configuration.Builder().setDuration(3000).build();
		Crouton.makeText(activity, "新消息：" + message.getContent(), style)
				.setOnClickListener(new NewMessageClickListener(activity, message))
				.setConfiguration(configuration).show();
	}

	static void updatePeerName(ChatActivity activity, String name) {
		// Only the first non-empty name is used, and its last character is dropped: "abcX" becomes
		// "abc". Later calls change nothing.
		if (activity.peerName == null && !TextUtils.isEmpty(name)) {
			activity.peerName = name.substring(0, name.length() - 1);
			activity.getSupportActionBar().setTitle("与" + activity.peerName + " 聊天中");
		}
	}

	static void appendSentMessage(ChatActivity activity, String content) {
		ChatMessage message = new ChatMessage();
		message.setContent(content);
		message.setSenderId(activity.userId);
		message.setType(1);
		// Time is stored in whole seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
		message.setCreatedAt(System.currentTimeMillis() / 1000L);
		activity.messages.add(message);
		activity.messageHandler.sendMessage(activity.messageHandler.obtainMessage());
	}

	/**
	 * Always returns false after turning off further loading, so a caller can return its value
	 * directly.
	 */
	static boolean disableLoadMore(ChatActivity activity) {
		activity.hasMore = false;
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Item ids 2 and 3 match the cases in onOptionsItemSelected.
		SubMenu subMenu1 = menu.addSubMenu(Menu.NONE, 1, Menu.NONE, "更多");
		subMenu1.setIcon(R.drawable.ic_actionbar_more);
		MenuItem item1 = subMenu1.add(1, 2, Menu.NONE, "举报");
		item1.setIcon(R.drawable.ic_makecake_chat_report);
		item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem item2 = subMenu1.add(1, 3, Menu.NONE, "删除会话");
		item2.setIcon(R.drawable.ic_makecake_chat_delete);
		item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		MenuItem subMenu1Item = subMenu1.getItem();
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			exitChat();
			break;
		case 2:
			DialogUtils.showConfirmDialog(this, "", "确定要举报吗？", "确定",
										  new ReportListener(this), "取消", null);
			break;
		case 3:
			DialogUtils
			.showConfirmDialog(this, "",
							   "删除聊天后，下次双方建立聊天将消耗更多的缘分点数，是否继续删除？",
							   "删除", new DeleteListener(this), "取消", null);
			break;
		}
		// super runs after every item, including the ones handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		exitChat();
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	// The three list listeners sit here, not in files of their own: other screens of the package
	// have listeners of the same names.

	/** A pull on the list loads the next page of older messages. */
	static class RefreshListener implements PullRefreshListView.RefreshListener {
		final ChatActivity activity;

		RefreshListener(ChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			loadHistory(activity);
		}
	}

	/** Scrolling to the list's end loads the next page while there are more. */
	static class LoadMoreListener implements PullRefreshListView.OnLoadMoreListener {
		final ChatActivity activity;

		LoadMoreListener(ChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadMore() {
			if (activity.hasMore) {
				loadHistory(activity);
			}
		}
	}

	/** A tap on a row puts the keyboard away. */
	static class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		final ChatActivity activity;

		ItemClickListener(ChatActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
			android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
					activity.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.inputField.getWindowToken(), 0);
		}
	}
}
