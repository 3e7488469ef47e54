/*
 * Shows the phone's contacts in a lettered list for adding birthdays, in either add mode (typeAdd,
 * with a search header) or another mode without that header. In onCreate a permission check gates
 * loading. If both app flags are on and contacts access is granted, a person query runs, then a
 * runtime READ_CONTACTS request, then an indexing task, and finally a birthday-record query that
 * refreshes the adapter and rebuilds letterIndex. Searching swaps in a second adapter fed by
 * cancellable PersonSearchTask runs, and back leaves search before it leaves the screen. The side
 * letter bar scrolls the list through letterIndex.
 */
package com.telvito.birthdayplus;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvito.birthdayplus.adapter.AddAdapter;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.BrdbQueryResp;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.BirthdayRecordQuery;
import com.telvito.birthdayplus.utils.ConfigUpdater;
import com.telvito.birthdayplus.utils.ContactIndexTask;
import com.telvito.birthdayplus.utils.ContactsHelper;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.LetterShareHelper;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.view.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.buddies.BuddiesHelper;
import app.data.PersonSearchTask;
import app.flags.PermissionUtils;

import org.json.JSONObject;

public class AddActivity extends BaseActivity {

	/**
	 * The add-mode value 0. Any other type hides the search edit layout, shows the title action
	 * icon and uses the other title.
	 */
	public static int typeAdd = 0;
	@BindView(R.id.emptyLayout)
	RelativeLayout emptyLayout;
	@BindView(R.id.listview)
	ListView listview;
	@BindView(R.id.addLetter)
	LetterListView importContactLetter;
	@BindView(R.id.centerHint)
	TextView hintIndex;
	@BindView(com.netease.nim.uikit.R.id.iv_back)
	ImageView ivBack;
	@BindView(com.netease.nim.uikit.R.id.tv_title)
	TextView tvTitle;
	@BindView(com.netease.nim.uikit.R.id.iv_action)
	ImageView ivAction;
	@BindView(R.id.noFind)
	LinearLayout noFind;
	@BindView(R.id.btnAdd)
	Button btnAdd;
	@BindView(R.id.noPermission)
	RelativeLayout noPermission;

	/**
	 * Maps an index letter to the adapter position of the first person with that short name, and
	 * "#" to -1. The indexing task's map replaces it, and it is rebuilt again after birthday
	 * records arrive.
	 */
	private HashMap<String, Integer> letterIndex = new HashMap<String, Integer>();

	private PopupWindow popupWindow;
	/**
	 * contactAdapter always holds the full list. searchAdapter is shown only while searching is
	 * true and is recreated each time search starts.
	 */
	private AddAdapter contactAdapter, searchAdapter;

	private EditText searchInput;
	private TextView clearSearch;

	/**
	 * The effective mode, resolved in onCreate before the adapters are built. Both adapters and
	 * the header offset in onLetterSelected depend on it.
	 */
	private int type;

	private View headerView;
	/**
	 * True from the first touch on the search box until resetSearch. It decides whether back
	 * leaves search or finishes the screen.
	 */
	private boolean searching = false;

	public AddActivity() {
		new StringBuilder().append(MyApplication.getInstance().getFilesDir().getPath()).append("/")
				.append("365Shengri").append("/headIcon");
	}

	@Override
	public void onBackPressed() {
		// In search mode the first back press only leaves search and keeps the screen open.
		if (searching) {
			resetSearch();
			return;
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_contact);
		ButterKnife.bind(this);
		// The "type" extra defaults to typeAdd. JSON params then override it, and optInt gives 0
		// for a missing key, so JSON without "type" forces add mode even if the extra was 1.
		type = getIntent().getIntExtra("type", typeAdd);
		JSONObject json = getJsonParams();
		if (json != null) {
			type = json.optInt("type");
		}

		// Both adapters need the final type, so they are created only after it is resolved.
		contactAdapter = new AddAdapter(this, type);
		searchAdapter = new AddAdapter(this, type);

		headerView = getLayoutInflater().inflate(R.layout.keywords_layout, null);
		headerView.findViewById(R.id.addAni).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                addAni();
            }
        });
		clearSearch = headerView.findViewById(R.id.clearSearch);
		searchInput = (EditText) headerView.findViewById(R.id.searchInput);
		// Only add mode gets the header, which is why list positions shift by one in
		// onLetterSelected.
		if (type == typeAdd) {
			listview.addHeaderView(headerView);
		}
		else {
			findViewById(R.id.editLayout).setVisibility(View.GONE);
		}

		listview.setAdapter(contactAdapter);
		setupTitleBar();

		bindListeners();
		// Passing false shows the no-permission panel without the settings dialog.
		checkContactPermission(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 0 is forwarded to the contact adapter.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (contactAdapter != null) {
				contactAdapter.callResult();
			}
		}
	}

	private void onHelpIconClick(View v) {
		showHelp();
	}

	private void onHelpTextClick(View v) {
		showHelp();
	}

	private void onRetryClick(View v) {
		// Both flags are set before the re-check, so checkContactPermission gets past its flag
		// gate to the system contacts check. Receivers of the update action are then notified by
		// broadcast.
		AppUtils.setClickPermission(getApplicationContext(), true);
		AppUtils.setCloudBirthShare(getApplicationContext(), true);
		new ConfigUpdater(getApplicationContext()).update();
		checkContactPermission(false);
		sendBroadcast(new Intent("com.telvito.find.action.update"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key: an open popup is dismissed, otherwise the normal
		// back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			else {
				onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 打开权限设置
	 */
	private void openPermissionSettings(int which) {
		// A blank manufacturer does nothing. Xiaomi, Huawei, Meizu and Oppo devices open a web
		// guide, vivo gets a titled instruction dialog, and every other brand gets a plain
		// instruction message. The which argument is not read.
		String manufacturer = Build.MANUFACTURER;
		if (TextUtils.isEmpty(manufacturer))
			return;
		if ("xiaomi".equalsIgnoreCase(manufacturer) || "huawei".equalsIgnoreCase(manufacturer) ||
				"meizu".equalsIgnoreCase(manufacturer) || "oppo".equalsIgnoreCase(manufacturer)) {
			Intent intent = new Intent(this, WebBrowserActivity.class);
			intent.putExtra("url", AppConfig.getPermissionGuideUrl());
			startActivity(intent);
		}
		else {
			String msg = null;
			if ("vivo".equalsIgnoreCase(manufacturer)) {//vivo需要特殊处理
				msg = "如何设置授权";
				DialogUtils
						.showTitledMessage(
								this,
								msg,
								"点击系统设置，找到“更多设置”——“权限管理”——找到“访问联系人”点击进入——找到“生日管家”，"
										+ "点击后在弹窗中选择““允许”即可。", "确定", null);
			}
			else {
				msg = "点击系统设置，点击“应用程序”——找到“生日管家”——“权限管理”——找到“访问联系人”，"
						+ "点击后在弹窗中选择““允许”即可。";
				DialogUtils.showMessage(this, msg);
			}
		}
	}

	private void loadContacts() {
		// The person list arrives first, and READ_CONTACTS is then requested at runtime. Indexing
		// starts with those persons only if the permission is granted. Loading shows in onPre and
		// is hidden before the request.
		BuddiesHelper.getInstance().queryPersons(new BuddiesHelper.PersonListCallback() {
			@Override
			public void onComplete(final ArrayList<Person> persons) {
				hideLoading();
				PermissionUtils.with(AddActivity.this)
						.request()
						.permission(
								Manifest.permission.READ_CONTACTS)
						.onGranted(grantedList -> onPermissionGranted(persons, grantedList))
						.onDenied(deniedList -> onPermissionDenied(deniedList))
						.start();
			}
			@Override
			public void onPre() {
				showLoading();
			}

			private void onPermissionDenied(List deniedList) {
				// A denial shows a toast only when the system says a rationale should be shown.
				// Otherwise it is silent and the screen stays as it was.
				if (PermissionUtils.shouldShowRationale(AddActivity.this, Manifest.permission.READ_CONTACTS)) {
					showToast("请授予生日管家访问通讯录权限");
				}
			}

			private void onPermissionGranted(ArrayList<Person> persons, List grantedList) {
				startContactLoad(persons);
			}

		});
	}

	public void addAni() {
		// A logged-in user whose own profile has a date and a name goes to the anniversary type
		// picker. Without them, the user first completes their own birthday (type 2). Logged-out
		// users are sent to login.
		if (isLoggedIn()) {
			Person p = MyApplication.getInstance().getPerson();
			if (p.isDateSet() && !TextUtils.isEmpty(p.getName())) {
				Intent intent = new Intent();
				intent.setClass(AddActivity.this, AnniversaryTypeActivity.class);
				startActivity(intent);
			}
			else {
				openAddBirthWithType();
			}
		}
		else {
			openLogin();
		}

	}

	private void bindListeners() {
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetSearch();
			}
		});

		searchInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Search mode starts on the first ACTION_DOWN: a fresh searchAdapter seeded with
				// the full list replaces the list adapter, and the keyboard is shown. Later
				// touches only re-show the clear button and hide the edit layout.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (!searching) {
						searching = true;
						searchAdapter = new AddAdapter(AddActivity.this, type);
						searchAdapter.setData(contactAdapter.getData());
						listview.setAdapter(searchAdapter);
						searchInput.requestFocus();
						InputMethodManager imm = (InputMethodManager) searchInput.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
					clearSearch.setVisibility(View.VISIBLE);
					headerView.findViewById(R.id.editLayout).setVisibility(View.GONE);
				}
				// Returning false lets the EditText still handle the touch itself, for focus and
				// cursor placement.
				return false;
			}

		});

		importContactLetter.setOnTouchingLetterChangedListener(s -> onLetterSelected(s));

		findViewById(R.id.addEmpty).setOnClickListener(v -> onEmptyAddClick(v));

		headerView.findViewById(R.id.addEmpty).setOnClickListener(v -> onHeaderEmptyAddClick(v));

		headerView.findViewById(R.id.tvHelp).setOnClickListener(v -> onHelpIconClick(v));

		findViewById(R.id.tvHelp).setOnClickListener(v -> onHelpTextClick(v));

		findViewById(R.id.retry).setOnClickListener(v -> onRetryClick(v));

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty query cancels any pending search and puts the full list back into the
				// search adapter.
				if (StringUtils.isEmpty(s.toString())) {
					if (searchTask != null) {
						searchTask.cancel(true);
					}
					searchAdapter.setData(contactAdapter.getData());
					return;
				}
				// Each keystroke cancels the previous task and starts a new one. The new task
				// searches the whole current text against the full contact list, not against the
				// previous results.
				if (searchTask != null) {
					searchTask.cancel(true);
				}
				searchTask = new PersonSearchTask(contactAdapter.getData(), s.toString(),
						new PersonSearchTask.SearchCallback() {
							@Override
							public void onPre() {}

							@Override
							public void onComplete(ArrayList<Person> data) {
								// Results that arrive after the activity starts finishing are
								// dropped.
								if (isFinishing()) {
									return;
								}
								searchAdapter.setData(data);
								searchAdapter.notifyDataSetChanged();
							}

						});
				searchTask.execute();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}

		});

	}

	private void setupTitleBar() {
		// Add mode shows the add title and hides the action icon. Any other type shows the other
		// title and the icon.
		tvTitle.setText(type == typeAdd ? "添加生日" : "发现生日");
		ivAction.setVisibility(type == typeAdd ? View.GONE : View.VISIBLE);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ivAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleActionClick();
			}
		});
	}

	private void onTitleActionClick() {
	}

	private void checkContactPermission(boolean showDialog) {
		// Both app flags must be on before system contacts access is even checked. If either is
		// off, the no-permission panel is shown.
		boolean clickPermission = AppUtils.isClickPermission(getApplicationContext());
		boolean cloudBirthShare = AppUtils.isCloudBirthShare(getApplicationContext());
		if (!clickPermission || !cloudBirthShare) {
			showNoPermission(showDialog);
			return;
		}
		ContactsHelper helper = new ContactsHelper();
		if (helper.hasContactsAccess(this)) {
			loadContacts();
		}
		else {
			showNoPermission(showDialog);
		}
	}

	private void showEmptyState() {
		emptyLayout.setVisibility(View.VISIBLE);
		noPermission.setVisibility(View.GONE);
		noFind.setVisibility(View.VISIBLE);
		// In add mode the button opens AddBirthActivity with type 0. Otherwise it relaunches this
		// screen without a type extra. Either way this screen then finishes.
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == typeAdd) {
					openAddBirth();
				}
				else {
					gotoAdd();
				}

				finish();
			}
		});
	}

	private void showNoPermission(boolean showDialog) {
		emptyLayout.setVisibility(View.VISIBLE);
		noPermission.setVisibility(View.VISIBLE);
		noFind.setVisibility(View.GONE);
		// The dialog appears only when asked for, and its settings button leads to
		// openPermissionSettings.
		if (showDialog) {
			DialogUtils
					.showConfirmDialog(this, "重要提示", "检测到您目前还没有授权生日管家访问通讯录，\n请在“设置”中开启“通讯录”授权。", "去设置",
							which -> openPermissionSettings(which), "取消", null);
		}
	}

	private void gotoAdd() {
		Intent intent = new Intent();
		intent.setClass(this, AddActivity.class);
		startActivity(intent);
	}

    private void openAddBirth() {
        Intent intent = new Intent();
        intent.setClass(this, AddBirthActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

	private void showHelp() {
		new LetterShareHelper(this).fetchLink(1);
	}

	private void startContactLoad(ArrayList<Person> persons) {
		new ContactIndexTask(this, true, persons, new ContactIndexTask.IndexCallback() {
			@Override
			public void onPre() {
				showLoading();
			}

			@Override
			public void onResult(ArrayList<Person> données, HashMap<String, Integer> lettres,
					ArrayList<Person> avecBrdb) {
				// Results that arrive after the activity starts finishing are ignored, and the
				// loading indicator is not touched.
				if (isFinishing()) {
					return;
				}
				hideLoading();
				// Null or empty data shows the empty state and skips the birthday query.
				if (données == null || données.size() == 0) {
					showEmptyState();
					return;
				}
				emptyLayout.setVisibility(View.GONE);
				// The hint carries the contact count, so 25 contacts give "搜索25位联系人".
				searchInput.setHint(String.format("搜索%d位联系人", données.size()));
				contactAdapter.setData(données);
				letterIndex = lettres;
				// Only the task's third list is sent to the birthday-record query.
				queryBirthdays(avecBrdb);
			}
		}).execute();
	}

	/**
	 * The single search in flight, which is cancelled and replaced on each text change.
	 */
	private PersonSearchTask searchTask;

	private void queryBirthdays(ArrayList<Person> persons) {
		// An empty query list keeps any loaded contacts visible. The empty state appears only if
		// the adapter also holds nothing.
		if (persons == null || persons.size() == 0) {
			if (contactAdapter.getData() == null || contactAdapter.getData().size() == 0) {
				showEmptyState();
			}
			return;
		}
		BirthdayRecordQuery brQuery = new BirthdayRecordQuery(persons);
		brQuery.startQuery(new BirthdayRecordQuery.BirthdayRecordListener() {
			@Override
			public void onComplete() {}

			// Errors are ignored, and the list stays as it was indexed.
			@Override
			public void onError(BirthdayPlusException exception) {}

			@Override
			public void onPre() {}

			@Override
			public void onResult(BrdbQueryResp response) {
				if (isFinishing()) {
					return;
				}
				// After updateBrdb the index is recomputed from the adapter's current list,
				// keeping the first position of each short name. Short names A, A, B give A→0 and
				// B→2, and then "#"→-1.
				if (response != null && response.getPersons() != null) {
					contactAdapter.updateBrdb(response);
					ArrayList<Person> aList = contactAdapter.getData();
					letterIndex.clear();
					if (aList != null && aList.size() > 0) {
						for (int i = 0; i < aList.size(); i++) {
							String initial = aList.get(i).getShortName();
							if (!letterIndex.containsKey(initial)) {
								letterIndex.put(initial, i);
							}
						}
						letterIndex.put("#", -1);
					}
					else {
						// An updated list that is empty switches to the empty state.
						showEmptyState();
					}
				}
			}
		});
	}

	private void resetSearch() {
		// searching is cleared first. Setting empty text then runs the watcher's empty branch when
		// text was present, cancelling any running search, before the full adapter is restored.
		searching = false;
		headerView.findViewById(R.id.editLayout).setVisibility(View.VISIBLE);
		headerView.findViewById(R.id.clearSearch).setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		searchInput.setText("");
		listview.setAdapter(contactAdapter);
	}

	private void openAddBirthWithType() {
		Intent intent = new Intent(this, AddBirthActivity.class);
		Bundle b = new Bundle();
		b.putInt("type", 2);
		intent.putExtras(b);
		startActivity(intent);
		overridePendingTransition(AppConfig.getTransitionInAnim(this),
				AppConfig.getTransitionOutAnim(this));
	}

	private void openLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		// Login is opened with the forLog extra set to true.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtra("forLog", true);
		startActivity(intent);
	}

	private void hideHintIndex() {
		if (hintIndex != null) {
			hintIndex.setVisibility(View.GONE);
		}
	}

	private void onLetterSelected(String s) {
		// The letter hint shows at once and a posted callback hides it after 1000 ms. Each letter
		// change posts its own callback.
		hintIndex.setVisibility(View.VISIBLE);
		hintIndex.setText(s);
		if (letterIndex != null && letterIndex.containsKey(s)) {
			int positon = letterIndex.get(s);
			// Position 0 scrolls smoothly to the top, which in add mode is the header. Other
			// positions jump: in add mode B at 2 selects 3, and "#" at -1 selects 0.
			if (positon == 0) {
				listview.smoothScrollToPosition(0);
			}
			else {
				// the header view takes the first list position in add mode
				if (type == typeAdd) {
					listview.setSelection(positon + 1);
				}
				else {
					listview.setSelection(positon);
				}
			}
		}
		new Handler().postDelayed(() -> hideHintIndex(), 1000);
	}

	private void onEmptyAddClick(View v) {
		openAddBirth();
	}

	private void onHeaderEmptyAddClick(View v) {
		openAddBirth();
	}
}
