/*
 * Shows saved birthdays in a sticky-header list, with a group sidebar, a search field and a
 * multi-select mode for bulk actions. onCreate binds the views, installs the sidebar fragment,
 * fills the shared birthdays list with every stored person and registers a receiver for the
 * "com.telvito.person.update" broadcast, which onDestroy unregisters. Picking a sidebar group
 * stores it in selectedGroup and runs LoadBirthdayTask, and loadBirthdays chooses the query for
 * that group. enterSelectionMode and resetSelectionMode swap the normal bars for the selection
 * toolbar and refresh the adapter. The bulk actions work on selectedItems and always finish by
 * leaving selection mode.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.entity.BirthdayGroup;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.UserProfile;
import com.telvito.birthdayplus.fragement.OnBirthdayClickListener;
import com.telvito.birthdayplus.utils.AppUtils;
import com.telvito.birthdayplus.utils.DialogUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.ThemeUtils;
import com.telvito.birthdayplus.util.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BirthdayActivity extends MenuActivity implements OnBirthdayClickListener {
	LinearLayout searchBar;
	ImageView backButton;
	EditText searchEdit;
	ImageView clearButton;
	com.telvito.birthdayplus.fragement.BirthdayFragment fragment;
	/**
	 * List the adapter shows; every non-null loadBirthdays call replaces it, and select-all clones
	 * it into selectedItems.
	 */
	ArrayList birthdays = new ArrayList();
	/**
	 * Set only by enterSelectionMode and cleared by resetSelectionMode; handleBack checks it
	 * before anything else.
	 */
	boolean selectionMode = false;
	private StickyListHeadersListView listView;
	String backgroundColor = "#FCFCFC";
	/**
	 * Null until enterSelectionMode first creates it, which is why the bulk actions and
	 * clearSelection check for null.
	 */
	ArrayList selectedItems;
	BirthdayAdapter adapter;
	private LinearLayout selectToolbar;
	private LinearLayout filterBirthdayBtn;
	private LinearLayout filterAnniversaryBtn;
	private LinearLayout filterGroupBtn;
	private LinearLayout bottomBar;
	private TextView selectHint;
	TextView selectAllButton;
	private LinearLayout topBar;
	private LinearLayout footerBar;
	TextView titleView;
	/**
	 * Static, so all instances share it; every onCreate reloads it from UserManager.
	 */
	static boolean showLunar = true;
	/**
	 * Null until the first sidebar click; resetSelectionMode reads its name for the title.
	 */
	BirthdayGroup selectedGroup;
	boolean loadedFlag;
	String TAG = BirthdayActivity.class.getSimpleName();
	ArrayList cachedItems;
	/**
	 * When true, the next back press clears the search and reloads the current group instead of
	 * closing the screen.
	 */
	boolean pendingSearch;
	private boolean selectAllFlag;

	/**
	 * Back has three levels: leave selection mode (clearing the selection), else end a pending
	 * search, else close the activity.
	 */
	public final void handleBack() {
		if (selectionMode)
			resetSelectionMode(true);
		else if (pendingSearch) {
			searchEdit.setText("");
			// Reloads the unfiltered list for the current group before the flag is cleared and the
			// keyboard is hidden.
			new LoadBirthdayTask(this).execute(new BirthdayGroup[] { selectedGroup });
			pendingSearch = false;
			hideKeyboard();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired or
	 * unregisterReceiver throws.
	 */
	private final BroadcastReceiver updateReceiver = new UpdateReceiver(this);

	@Override
	public final void onBirthdayClick(BirthdayGroup v) {
		AppState.reset();
		// An id of -2 opens a dialog to name a new group instead of loading a list.
		if (v.getId() == -2L) {
			EditText editText = new EditText(this);
			editText.setHeight(AppUtils.dpToPx(this, 40.0F));
			editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			editText.setTextColor(getResources().getColor(R.color.dark));
			editText.setBackgroundResource(R.drawable.dlg_edittext);
			// The length filter caps a new group name at 6 characters.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
			DialogUtils.showViewMessage(this, "新建分组名称", editText, "下一步",
					new CreateGroupListener(this, editText));
		} else {
			selectedGroup = v;
			new LoadBirthdayTask(this).execute(new BirthdayGroup[] { selectedGroup });
		}

	}

	/**
	 * The button tag tracks its state: "a" after select-all and "e" after clearing, matching the
	 * "e" set in onCreate.
	 */
	public final void setSelectAll(boolean selectAll) {
		if (selectAll) {
			selectAllFlag = true;
			// The clone is a new list holding the same entries, so a later clear of selectedItems
			// leaves birthdays intact.
			selectedItems = (ArrayList) birthdays.clone();
			selectAllButton.setText("全不选");
			selectAllButton.setTag("a");
			titleView.setText("已选择全部");
		} else {
			selectAllFlag = false;
			selectedItems.clear();
			selectAllButton.setText("全选");
			selectAllButton.setTag("e");
			titleView.setText("选择生日");
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * A null group returns null and leaves birthdays untouched; otherwise birthdays is replaced
	 * and the same list object is returned.
	 */
	public final ArrayList loadBirthdays(BirthdayGroup group) {
		ArrayList list;
		if (group == null) {
			list = null;
		} else {
			// Negative ids select built-in lists; any other id is looked up as a group.
			if (group.getId() == -1L) {
				birthdays = PersonDao.getInstance().queryPresetGroup1();
			} else if (group.getId() == -4L) {
				birthdays = PersonDao.getInstance().queryPresetGroup4();
			} else if (group.getId() == -3L) {
				birthdays = PersonDao.getInstance().queryPresetGroup3();
			} else if (group.getId() == -6L) {
				birthdays = PersonDao.getInstance().queryAll();
			} else if (group.getId() == -5L) {
				birthdays = PersonDao.getInstance().queryPresetGroup5();
			} else if (group.getId() == -7L) {
				birthdays = PersonDao.getInstance().queryPresetGroup7();
			} else if (group.getId() == -9L) {
				birthdays = PersonDao.getInstance().queryPresetGroup9();
			} else if (group.getId() == -8L) {
				birthdays = PersonDao.getInstance().queryPresetGroup8();
			} else if (group.getId() == -10L) {
				birthdays = PersonDao.getInstance().queryPresetGroup10();
			} else {
				birthdays = PersonDao.getInstance().queryByGroup(group);
			}
			list = birthdays;
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme and the no-title feature are set before super.onCreate and setContentView,
		// because a window feature requested after content is set makes Android throw.
		setTheme(ThemeUtils.getThemeRes(this.getApplicationContext()));
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.birthday_activity);
		topBar = (LinearLayout) findViewById(R.id.top_bar);
		backButton = (ImageView) findViewById(R.id.back_button);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		clearButton = (ImageView) findViewById(R.id.clear_button);
		searchBar = (LinearLayout) findViewById(R.id.search_bar);
		backButton.setImageBitmap(ThemeUtils.loadThemedBitmap(getApplicationContext(),
				R.drawable.ic_actionbar_back));
		clearButton.setImageBitmap(ThemeUtils.loadThemedBitmap(getApplicationContext(),
				R.drawable.ic_actionbar_delete));
		topBar.setOnClickListener(new TopBarClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		selectToolbar = (LinearLayout) findViewById(R.id.select_toolbar);
		filterGroupBtn = (LinearLayout) findViewById(R.id.filter_group_btn);
		filterBirthdayBtn = (LinearLayout) findViewById(R.id.filter_birthday_btn);
		filterAnniversaryBtn = (LinearLayout) findViewById(R.id.filter_anniversary_btn);
		selectHint = (TextView) findViewById(R.id.select_hint);

		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		bottomBar.setOnClickListener(new BottomBarClickListener(this));

		selectAllButton = (TextView) findViewById(R.id.select_all_button);

		findViewById(R.id.select_all_and_submit).setOnClickListener(new SubmitSelectionClickListener(this));

		filterBirthdayBtn.setOnClickListener(new FilterBirthdayClickListener(this));

		filterGroupBtn.setOnClickListener(new FilterGroupClickListener(this));

		filterAnniversaryBtn.setOnClickListener(new FilterAnniversaryClickListener(this));

		footerBar = (LinearLayout) findViewById(R.id.footer_bar);
		listView = (StickyListHeadersListView) findViewById(R.id.list);
		selectHint = (TextView) findViewById(R.id.select_hint);
		selectAllButton = (TextView) findViewById(R.id.select_all_button);
		titleView = (TextView) findViewById(R.id.title);
		loadedFlag = UserManager.isLoaded(MyApplication.getInstance()
										  .getApplicationContext());
		showLunar = UserManager.isShowLunar(MyApplication.getInstance()
											.getApplicationContext());
		AppState.init();
		AppState.setTab(0);
		fragment = new com.telvito.birthdayplus.fragement.BirthdayFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.sidebar, fragment);
		// commitAllowingStateLoss does not throw if the activity state has already been saved.
		transaction.commitAllowingStateLoss();
		// The first load is always the full list, whatever group is later chosen.
		birthdays = PersonDao.getInstance().queryAll();
		adapter = new BirthdayAdapter(this);
		this.listView.setAdapter(adapter);
		registerReceiver(updateReceiver, new IntentFilter("com.telvito.person.update"));
		footerBar.setOnClickListener(new FooterBarClickListener(this));
		selectHint.setOnClickListener(new SelectHintClickListener(this));
		selectAllButton.setTag("e");
		selectAllButton.setOnClickListener(new SelectAllClickListener(this));
	}

	/**
	 * resetSelectionMode gets false, so selectedItems keeps its entries after the toolbar is
	 * hidden.
	 */
	public final void showDatePicker() {
		UserProfile p = new UserProfile();
		p.setYear(2011);
		p.setMonth(10);
		p.setDay(6);
		p.setRemindType(11);
		new com.telvito.birthdayplus.view.DateEditDialog(this, p, false)
				.setOnConfirmListener(new DatePickerListener(this));
		resetSelectionMode(false);
	}

	/**
	 * The count goes into the message before resetSelectionMode(false) runs, and the selection is
	 * kept for the dialog's listener.
	 */
	public final void confirmDelete() {
		DialogUtils.showConfirmDialog(this, "", "确定要删除这" + selectedItems.size()
									  + "条生日吗?生日资源来之不易，操作需谨慎啊。", "删除",
									  new ConfirmDeleteListener(this), "取消", null);
		resetSelectionMode(false);
	}

	/**
	 * Does nothing and stays in selection mode when nothing is selected. Otherwise each entry that
	 * is not the user's own entry and is solar gets marked deleted (PersonDao.delete), so rows are
	 * flagged rather than removed.
	 */
	public final void deleteSelected() {
		if (selectedItems == null || selectedItems.size() == 0)
			return;
		for (int i = 0; i < selectedItems.size(); i++) {
			Person u = (Person) selectedItems.get(i);
			if (u.isSelf() || !u.isSolar())
				continue;
			PersonDao.getInstance().delete(u, false);
		}
		clearSelection();
		resetSelectionMode(false);
	}

	/**
	 * Uses the same filter as deleteSelected except it needs a non-solar entry; each match
	 * switches calendar and is saved.
	 */
	public final void toggleSelectedCalendar() {
		if (selectedItems == null || selectedItems.size() == 0)
			return;

		for (int i = 0; i < selectedItems.size(); i++) {
			Person u = (Person) selectedItems.get(i);
			if (u.isSelf() || u.isSolar())
				continue;
			u.setIsLunar(0);
			PersonDao.getInstance().update(u);
		}

		// The selection is already cleared here, so resetSelectionMode only needs false.
		clearSelection();
		resetSelectionMode(false);
	}

	public final void clearSelection() {
		if (selectedItems != null)
			selectedItems.clear();
	}

	/**
	 * Creates a fresh selectedItems on each entry, so any earlier selection is dropped. The normal
	 * bars are hidden and the selection toolbar, hint and select-all button are shown.
	 */
	public final void enterSelectionMode() {
		selectedItems = new ArrayList();
		selectionMode = true;
		adapter.notifyDataSetChanged();
		selectToolbar.setVisibility(View.VISIBLE);
		selectHint.setVisibility(View.VISIBLE);
		selectAllButton.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.GONE);
		footerBar.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		titleView.setText("已选择1条生日");
		titleView.setEnabled(false);
	}

	/**
	 * Undoes enterSelectionMode's visibility changes. clearSelection decides whether selectedItems
	 * is emptied; back passes true and the bulk actions pass false.
	 */
	public final void resetSelectionMode(boolean clearSelection) {
		selectionMode = false;
		adapter.notifyDataSetChanged();
		selectToolbar.setVisibility(View.GONE);

		if (null != selectedItems && clearSelection)
			selectedItems.clear();
		selectHint.setVisibility(View.GONE);
		selectAllButton.setVisibility(View.GONE);
		topBar.setVisibility(View.VISIBLE);
		footerBar.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		// The title falls back to a fixed text when no group is chosen or the group name is
		// empty, or else shows the group name.
		titleView.setText(selectedGroup == null || StringUtils.isEmpty(selectedGroup.getName()) ? "全部生日" : selectedGroup
						  .getName());
		titleView.setEnabled(true);
	}

	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
			.getSystemService(INPUT_METHOD_SERVICE);
		// Uses the search field's window token, so the keyboard opened for that window is closed.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On each focus gain, while UserManager still reports that the guide should show,
		// ShowHintRunnable is posted to run after 1000 ms.
		if (hasFocus)
			if (UserManager.shouldShowGuide(this.getApplicationContext())) {
				new Handler().postDelayed(new ShowHintRunnable(this), 1000L);
			}
	}

}
