/*
 * Runs a search screen. It takes the city, category, address filter and source tag from the
 * launching intent, or from a JSON "intent" query parameter on a deep-link URI, and then loads hot
 * words and shows the stored history as tags. Each change of the typed text requests suggestions,
 * which appear in a popup list under the top bar. The keyboard search action, a history tag, a
 * hot-word tag or a suggestion row leads to a result screen or a URL. History lives in AppPrefs as
 * a JSON array string, and refreshHistoryTags re-reads it after each save; cityId, category,
 * addressFilter and sourceTag feed every request and openResults.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.SearchAssociateResp;
import com.telvito.birthdayplus.api.SearchV2Resp;
import com.telvito.birthdayplus.entity.SearchAssociateEntity;
import com.telvito.birthdayplus.entity.SearchCate;
import com.telvito.birthdayplus.entity.SearchHotWordV2Entity;
import com.telvito.birthdayplus.utils.AppPrefs;
import com.telvito.birthdayplus.utils.BirthdayUtils;
import com.telvito.birthdayplus.utils.StringUtils;
import com.telvito.birthdayplus.utils.TintUtils;
import com.telvito.birthdayplus.view.PickerStyle;
import com.telvito.birthdayplus.view.mTagView;
import com.telvito.birthdayplus.view.OnTagClickListener;

import callback.ApiCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {
	/**
	 * Static, so it is shared by every instance of this screen; onCreate always rewrites it,
	 * turning an incoming "home" into "home...search" and a blank one into "search".
	 */
	public static String sourceTag;
	private LinearLayout anchorView;
	private EditText searchInput;
	private LinearLayout hotWordContainer;
	private TextView cancelView;
	private ImageView clearView;
	private SuggestAdapter suggestAdapter;
	private PopupWindow suggestPopup;
	private View popupContentView;
	/**
	 * Caches the icon and title views of one suggestion row, so a recycled row needs no further
	 * findViewById calls.
	 */
	class SuggestViewHolder {
		ImageView icon;
		TextView title;
	}
	/**
	 * Zero means no city; onCreate falls back to the stored city and, if that is also zero, forces
	 * the city chooser.
	 */
	int cityId = 0;
	private String addressFilter;

	private String category;

	private ListView suggestList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and window feature are set before super.onCreate and setContentView, because
		// Android rejects requestWindowFeature once content has been added.
		setTheme(TintUtils.getThemeStyleRes(getApplicationContext()));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		BirthdayUtils.logUmengEventWithLabel(getApplicationContext(),
				"main_search_action", "pv");
		setContentView(R.layout.activity_search);
		searchInput = findViewById(R.id.search_input);
		cancelView = findViewById(R.id.cancel);
		clearView = findViewById(R.id.clear);
		anchorView = findViewById(R.id.top);
		hotWordContainer = findViewById(R.id.search_hot_word_container);

		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
		clearView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchInput.setText("");
				if (suggestPopup != null && suggestPopup.isShowing()) {
					suggestPopup.dismiss();
				}
			}
		});
		searchInput.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				boolean handled = false;
				// Only the search action is consumed; any other action returns false and falls
				// through to default handling.
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					handled = true;
				}
				return handled;
			}
		});
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {
				// Every non-empty change sends one suggestion request, so typing "cake" issues
				// four requests; empty text hides the popup instead.
				if (arg0.length() == 0) {
					if (suggestPopup != null && suggestPopup.isShowing()) {
						suggestPopup.dismiss();
					}
				} else {
					loadSuggestions(arg0.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (TextUtils.isEmpty(arg0.toString())) {
					if (suggestPopup != null && suggestPopup.isShowing()) {
						suggestPopup.dismiss();
					}
				}
			}
		});
		sourceTag = getIntent().getStringExtra("r");
		cityId = getIntent().getIntExtra("cityId", 0);
		category = getIntent().getStringExtra("cate");
		addressFilter = getIntent().getStringExtra("addr");
		// URI values override the extras: "r" is replaced by the query parameter even when it is
		// absent. Inside the JSON, cityId and r keep their earlier values when their keys are
		// missing, but cate resets to "" and addr becomes "" through optString's default.
		Uri uri = getIntent().getData();
		if (uri != null) {
			sourceTag = uri.getQueryParameter("r");
			String intentString = uri.getQueryParameter("intent");
			if (StringUtils.isNotBlank(intentString)) {
				try {
					JSONObject jo = new JSONObject(intentString);
					cityId = jo.optInt("cityId", cityId);
					sourceTag = jo.optString("r", sourceTag);
					category = jo.optString("cate", "");
					addressFilter = jo.optString("addr");
				} catch (JSONException e) {
					// Malformed JSON leaves the values taken from the extras and the query
					// parameter unchanged.
					e.printStackTrace();
				}
			}
		}
		if (cityId == 0) {
			cityId = AppPrefs.getCityInfo(getApplicationContext()).getCode();
		}
		if (StringUtils.isBlank(sourceTag)) {
			sourceTag = "search";
		} else {
			sourceTag += "...search";
		}
		refreshHistoryTags();
		loadHotWords();
		// Request code 1 routes the chooser's return through onActivityResult, which re-reads the
		// stored city and reloads hot words.
		if (cityId == 0) {
			Intent intent = new Intent();
			intent.setClass(SearchActivity.this,
					ChooseCityActivity.class);
			intent.putExtra("force", true);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Backs the suggestion popup list; setItems swaps in the new list reference and triggers a
	 * redraw of the rows.
	 */
	class SuggestAdapter extends BaseAdapter {
		private ArrayList<SearchAssociateEntity> items = new ArrayList<>();

		public void setItems(ArrayList<SearchAssociateEntity> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			SuggestViewHolder holder = null;
			// A row is inflated only when no recycled view is offered; otherwise its holder comes
			// back from the view tag.
			if (convertView == null) {
				holder = new SuggestViewHolder();
				convertView = View.inflate(SearchActivity.this,
						R.layout.mask_searchactivity_suggest_item, null);
				holder.icon = convertView
						.findViewById(R.id.search_suggest_item_icon);
				holder.title = convertView
						.findViewById(R.id.search_suggest_item_title);
				convertView.setTag(holder);
			} else {
				holder = (SuggestViewHolder) convertView.getTag();
			}
			final SearchAssociateEntity entity = items.get(arg0);
			holder.title.setText(entity.getSubtitle());
			// Visibility is set in both branches because rows are recycled, and a row without an
			// icon must not keep the previous row's image.
			if (TextUtils.isEmpty(entity.getIcon())) {
				holder.icon.setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				Glide.with(SearchActivity.this).load(entity.getIcon()).centerCrop()
						.into(holder.icon);
			}
			// The listener is re-bound on every getView so that it captures this row's entity.
			// History stores the title, not the subtitle shown. The intent carries only the URI,
			// and any exception, such as no activity matching it, is swallowed so the tap does
			// nothing.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						saveHistory(entity.getTitle());
						refreshHistoryTags();
						Intent intent = new Intent();
						intent.setData(Uri.parse(entity.getUrl()));
						startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Prepends text only when it is not already stored, then writes the whole list back as a JSON
	 * array, so ["cake"] plus "gift" becomes ["gift","cake"]. A duplicate is neither moved to the
	 * front nor rewritten, and the list has no size cap.
	 */
	private void saveHistory(String text) {
		ArrayList<String> list = AppPrefs
				.getSearchHistory(getApplicationContext());
		if (list == null) {
			list = new ArrayList<>();
		}
		JSONArray jsonArray = new JSONArray();
		if (!list.contains(text)) {
			list.add(0, text);
			for (String str : list) {
				jsonArray.put(str);
			}
			AppPrefs.setSearchHistory(getApplicationContext(),
					jsonArray.toString());
		}
	}

	private void performSearch() {
		String k = searchInput.getText().toString();
		if (StringUtils.isBlank(k)) {
			// Empty input falls back to the tag that loadHotWords set from the response header, so
			// searching with only the hint shown uses that header value.
			k = (String) searchInput.getTag();
		}
		if (StringUtils.isBlank(k)) {
			showMessage("搜索关键字为空");
			return;
		}
		PickerStyle pickerStyle = new PickerStyle(k);
		// An empty "from" makes openResults send both cate and style.
		openResults(pickerStyle, "");
		saveHistory(k);
		refreshHistoryTags();
	}

	private void loadHotWords() {
		BirthdayApi.getHotWords(cityId, category,
				new ApiCallback<SearchV2Resp>() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onException(BirthdayPlusException e) {

					}

					@Override
					public void onComplete(int code, SearchV2Resp resp) {
						// Stops late callbacks from touching the views of a screen that is
						// closing.
						if (isFinishing()) {
							return;
						}
						if (resp == null) {
							return;
						}
						if (resp.getHeader() != null) {
							// The header label becomes the hint, and its value becomes the tag
							// that performSearch falls back to.
							if (!TextUtils.isEmpty(resp.getHeader().getLabel())) {
								searchInput.setHint(resp.getHeader().getLabel());
								searchInput.setTag(resp.getHeader().getValue());
							}
						}
						// A null or empty category list leaves any hot words already shown in
						// place.
						if (resp.getCategories() == null) {
							return;
						} else if (resp.getCategories().size() <= 0) {
							return;
						}
						showHotWords(resp.getCategories());
					}
				});

	}

	private void loadSuggestions(String text) {
		BirthdayApi.searchStoreAssociation(text, cityId, category,
				addressFilter, "", new ApiCallback<SearchAssociateResp>() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onException(BirthdayPlusException e) {

					}

					@Override
					public void onComplete(int code,
										   SearchAssociateResp resp) {
						if (isFinishing()) {
							return;
						}
						if (resp == null) {
							return;
						}
						// A null or empty result returns without dismissing, so an open popup
						// keeps its earlier suggestions.
						if (resp.getAssociates() == null) {
							return;
						} else if (resp.getAssociates().size() == 0) {
							return;
						}
						showSuggestions(resp.getAssociates());
					}
				});
	}

	/**
	 * 跳转到搜索结果页面
	 */
	private void openResults(PickerStyle pickerStyle, String addition) {
		Intent intent = new Intent();
		intent.setClass(SearchActivity.this, NewSearchResultActivity.class);
		intent.putExtra("keyword", pickerStyle.label);
		intent.putExtra("cityId", cityId);
		intent.putExtra("from", addition);
		// Style defaults to the category and is replaced by the tag's string form; hot-word tags
		// carry their keyword there, so a keyword "k1" is sent as style "k1".
		String style = category;
		if (pickerStyle.tag != null) {
			style = pickerStyle.tag.toString();
		}
		// History taps send neither cate nor style; hot-word and typed searches send both.
		if (!"historywords".equals(addition)) {
			intent.putExtra("cate", category);
			intent.putExtra("style", style);
		}
		intent.putExtra("r", sourceTag);
		intent.putExtra("addr", addressFilter);
		// Request code 1 makes the return reopen the keyboard and reload hot words for the stored
		// city.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.anim_left_to_right_in, 0);
	}

	private void showSuggestions(ArrayList<SearchAssociateEntity> associates) {
		if (isFinishing()) {
			return;
		}
		// The popup, its content view and its list are created on the first result and reused
		// afterwards.
		if (suggestPopup == null) {
			popupContentView = SearchActivity.this.getLayoutInflater().inflate(
					R.layout.mask_searchactivity_suggest, null);
			suggestPopup = new PopupWindow(popupContentView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			suggestList = popupContentView
					.findViewById(R.id.suggest);
			suggestPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

		}
		if (associates == null || associates.size() == 0) {
			suggestPopup.dismiss();
		} else {
			// The popup is shown only when hidden; later results only replace the adapter's items.
			if (!suggestPopup.isShowing()) {
				// On API 24 the popup is placed below the anchor by explicit screen coordinates
				if(Build.VERSION.SDK_INT ==24){
					int[] p = new int[2];
					anchorView.getLocationOnScreen(p);
					suggestPopup.showAtLocation(anchorView,Gravity.NO_GRAVITY,0,p[1]+anchorView.getHeight());
				}else {
					suggestPopup.showAsDropDown(anchorView);
				}
			}
			// The adapter is attached to the list once and then updated through setItems.
			if (suggestAdapter == null) {
				suggestAdapter = new SuggestAdapter();
				suggestList.setAdapter(suggestAdapter);
			}
			suggestAdapter.setItems(associates);
		}
	}

	/**
	 * Rebuilds the history section from storage on every call: gray tags at size 12, or a hidden
	 * section when the list is null or empty.
	 */
	private void refreshHistoryTags() {
		ArrayList<String> list = AppPrefs
				.getSearchHistory(getApplicationContext());
		mTagView mTagView = findViewById(R.id.search_history_tag_view_container);
		if (list == null || list.size() == 0) {
			findViewById(R.id.search_history_tag_root).setVisibility(View.GONE);
		} else {
			findViewById(R.id.search_history_tag_root).setVisibility(View.VISIBLE);
			ArrayList<PickerStyle> ll = new ArrayList<>();
			for (String s : list) {
				PickerStyle st = new PickerStyle(s);
				st.textColor = Color.parseColor("#b8b8b8");
				st.unitColor = Color.parseColor("#b8b8b8");
				st.spacing = -1;
				st.textSize = 12;
				ll.add(st);
			}
			mTagView.setTags(ll, false);
			// History taps open results but, unlike hot-word taps, do not save the word again.
			mTagView.setOnTagClickListener(new OnTagClickListener() {

				@Override
				public void onTagClick(PickerStyle pickerStyle, int wheelIndex) {
					openResults(pickerStyle, "historywords");
				}
			});
			findViewById(R.id.search_history_tag_clear).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Clearing writes an empty string and hides the section without
							// rebuilding the tags.
							AppPrefs.setSearchHistory(getApplicationContext(),
									"");
							findViewById(R.id.search_history_tag_root)
									.setVisibility(View.GONE);
						}
					});
		}

	}

	/**
	 * Clears the container first, so reloading after a city change does not duplicate rows. It
	 * then adds one titled tag row per category that has words, skipping categories whose word
	 * list is null or empty.
	 */
	public void showHotWords(final ArrayList<SearchCate> cates) {
		if (cates == null) {
			return;
		}
		hotWordContainer.removeAllViews();
		for (int i = 0; i < cates.size(); i++) {
			final SearchCate cate = cates.get(i);
			if (cate.getWords() == null|| cate.getWords().size() == 0) {
				continue;
			}
			View itemV = View.inflate(this,R.layout.mask_search_activity_hotword_item, null);
			TextView hotText = itemV.findViewById(R.id.activity_search_hot_word_title);
			mTagView tagView = itemV.findViewById(R.id.tag_view);
			tagView.setMaxLine(cate.getCateId());
			hotText.setVisibility(cates.size() > 0 ? View.VISIBLE : View.GONE);
			hotText.setText(cate.getTitle());
			ArrayList<SearchHotWordV2Entity> hotArrayList = cate.getWords();

			tagView.clearTags();
			for (SearchHotWordV2Entity temp : hotArrayList) {
				PickerStyle style = new PickerStyle(temp.getText());
				// A heat of -1 selects gray; any other heat, truncated to an int, is used directly
				// as the color for both the text and the unit.
				style.unitColor = temp.getHeat() == -1 ? Color
						.parseColor("#b8b8b8") : BirthdayUtils
						.truncateToInt(temp.getHeat());
				style.spacing = -1;
				style.textColor = temp.getHeat() == -1 ? Color
						.parseColor("#b8b8b8") : BirthdayUtils
						.truncateToInt(temp.getHeat());
				style.textSize = 14;
				// The keyword travels in the tag, and openResults sends it as the style extra.
				style.tag = temp.getKeyword();
				tagView.addTag(style);
			}
			tagView.setOnTagClickListener(new OnTagClickListener() {

				@Override
				public void onTagClick(PickerStyle pickerStyle, int wheelIndex) {
					openResults(pickerStyle, "hotwords");
					// Hot-word taps are saved to history under the displayed label, then the
					// history tags are redrawn.
					saveHistory(pickerStyle.label);
					refreshHistoryTags();
				}
			});
			hotWordContainer.addView(itemV);
		}
		// Focus and the keyboard are requested only after a non-null category list has been
		// rendered.
		searchInput.requestFocus();
		BirthdayUtils.toggleSoftInput(searchInput, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through doFinish, so a first press with suggestions showing only closes the
		// popup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			doFinish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			// Focusing and opening the keyboard wait 500 ms after returning from either screen
			// started with code 1.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					searchInput.requestFocus();
					BirthdayUtils.toggleSoftInput(searchInput, true);
				}
			}, 500);
		}
		if (requestCode == 1) {
			// Picks up whatever city is now stored and reloads hot words for it.
			cityId = AppPrefs.getCityInfo(getApplicationContext()).getCode();
			loadHotWords();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		doFinish();
	}

	public void doFinish() {
		// While the popup is visible, this call only dismisses it and returns; a later call hides
		// the keyboard, logs the cancel label and finishes.
		if (suggestPopup != null && suggestPopup.isShowing()) {
			suggestPopup.dismiss();
			return;
		}
		BirthdayUtils.toggleSoftInput(searchInput, false);
		BirthdayUtils.logUmengEventWithLabel(SearchActivity.this,
				"main_search", "cancel");
		SearchActivity.this.finish();
	}
}
