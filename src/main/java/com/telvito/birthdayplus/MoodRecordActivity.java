/*
 * Runs a three-step mood entry: pick one primary mood, pick up to two secondary causes, then type
 * a description, and save it through BirthdayApi.saveEmotion. Nothing is shown until the mood
 * config arrives, because showStep returns early while configResp is null. When a record is being
 * edited, fillRecord preloads its selections and text before step 1 is built. The step field
 * drives showStep, goBack, onNextStep and updateNextButton, and each list step builds a fresh
 * MoodSelectAdapter seeded from selectedConfig or selectedConfigs. A successful save broadcasts
 * com.telvito.updatemood and finishes.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.EmotionSaveResp;
import com.telvito.birthdayplus.api.MoodConfigResp;
import com.telvito.birthdayplus.entity.MoodConfigEntity;
import com.telvito.birthdayplus.entity.MoodRecordEntity;
import com.telvito.birthdayplus.utils.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import callback.ApiCallback;

public class MoodRecordActivity extends BaseActivity {

  private TextView titleView;
  private TextView tipView;
  private TextView stepIndexView;
  private View bottomBar;
  private View contentContainer;
  private TextView nextButton;
  private TextView skipButton;
  private TextView countView;
  private View describeLayout;
  private EditText inputEdit;
  private RecyclerView optionList;

  /**
   * Current step: 1 is the primary mood, 2 the secondary causes, 3 the free text. showStep and
   * onNextStep treat any value other than 1 or 2 as the text step.
   */
  private int step = 1;
  /**
   * Largest layout bottom seen so far, used as the keyboard-closed height. resetScrollState sets
   * it to 0 on each list step, so the next layout pass measures it again.
   */
  private int scrollY;
  private int bottomPaddingLarge;
  private int bottomPaddingSmall;
  /**
   * Last state applied by updateBottomPanel, which lets it skip repeated padding changes.
   */
  private boolean panelHidden;

  private MoodConfigResp configResp;
  private MoodConfigEntity selectedConfig;
  /**
   * Secondary selections carried between steps. They are replaced only when moving forward from
   * step 2, so backing out of step 2 keeps the earlier choice.
   */
  private ArrayList<MoodConfigEntity> selectedConfigs = new ArrayList<>();
  private MoodSelectAdapter adapter;

  /**
   * Record being edited, or null when adding a new one; null also decides whether the add
   * analytics events are logged.
   */
  private MoodRecordEntity recordEntity;
  /**
   * Optional date text from the caller, which saveMood uses when the record has no title.
   */
  private String recordDate;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the keyboard closed on entry and resizes the window when it opens, which makes the
    // watched layout's bottom shrink for onLayoutChanged.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setContentView(2131492975);
    recordEntity = (MoodRecordEntity) getIntent().getSerializableExtra("extra_record");
    recordDate = getIntent().getStringExtra("extra_record_date");
    initView();
    setupLayoutListener();
    // The config request is asynchronous; until it returns, showStep does nothing.
    loadMoodConfig();
    if (recordEntity == null) {
      AppConfig.logUmengEvent(this, "mood_add");
    }
  }

  private void initView() {
    titleView = findViewById(com.netease.nim.uikit.R.id.tv_title);
    tipView = findViewById(R.id.tv_tip);
    stepIndexView = findViewById(R.id.tv_step);
    bottomBar = findViewById(R.id.ll_choose);
    contentContainer = findViewById(R.id.cl_content);
    nextButton = findViewById(R.id.tv_next);
    skipButton = findViewById(R.id.tv_skip);
    // Adds the underline while keeping the paint's other flags.
    skipButton.getPaint().setFlags(skipButton.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    skipButton.getPaint().setAntiAlias(true);
    countView = findViewById(R.id.tv_count);
    describeLayout = findViewById(R.id.rl_describe);
    inputEdit = findViewById(R.id.et_input);
    bottomPaddingLarge = AppConfig.dipToPx(this, 24.0F);
    bottomPaddingSmall = AppConfig.dipToPx(this, 8.0F);

    findViewById(com.netease.nim.uikit.R.id.iv_back).setOnClickListener(this::onBackClick);
    nextButton.setOnClickListener(this::onNextClick);
    skipButton.setOnClickListener(this::onSkipClick);
    inputEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The counter shows the length out of 100; in step 3 the next button also tracks whether
        // any text is present.
        countView.setText(s.length() + "/100");
        if (step == 3) {
          updateNextButton();
        }
      }
    });

    optionList = findViewById(R.id.rv_list);
    // Three columns, with 15dp of horizontal spacing and 20dp above every row after the first.
    optionList.addItemDecoration(new GridSpacingItemDecoration(3, AppConfig.dipToPx(this, 15.0F), AppConfig.dipToPx(this, 20.0F)));
  }

  private void onBackClick(View v) {
    goBack();
  }

  private void onNextClick(View v) {
    onNextStep();
  }

  private void onSkipClick(View v) {
    // Skip saves at once with whatever is in the field, bypassing the non-empty rule that gates
    // the next button.
    saveMood();
  }

  private void setupLayoutListener() {
    // onLayoutChanged compares this view's bottom edge against scrollY.
    findViewById(2131299396).addOnLayoutChangeListener(this::onLayoutChanged);
  }

  // In the text step, hides the bottom bar when the layout shrinks by at least 100dp (soft keyboard shown).
  private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    if (bottomBar == null || isFinishing()) {
      return;
    }
    // Outside the text step the bar always shows, and scrollY only grows, recording the tallest
    // layout as the keyboard-closed bottom.
    if (step != 3) {
      updateBottomPanel(false);
      if (bottom > scrollY) {
        scrollY = bottom;
      }
      return;
    }

    int currentMaxScrollY = scrollY;
    // With no baseline yet, as after resetScrollState, this bottom becomes the baseline and the
    // bar stays shown.
    if (currentMaxScrollY <= 0) {
      scrollY = bottom;
      updateBottomPanel(false);
      return;
    }
    // Example: a baseline of 2000px and a bottom of 1200px give an 800px shrink; the bar hides
    // only if that is at least 100dp converted to pixels.
    if (bottom < currentMaxScrollY) {
      updateBottomPanel(currentMaxScrollY - bottom >= AppConfig.dipToPx(this, 100.0F));
      return;
    }
    // An equal or taller layout becomes the new baseline, and the bar is shown.
    scrollY = bottom;
    updateBottomPanel(false);
  }

  private void updateBottomPanel(boolean hidden) {
    if (panelHidden == hidden) {
      // Even with no state change, the shown state restores visibility in case the bar was left
      // hidden.
      if (!hidden && bottomBar != null && bottomBar.getVisibility() != View.VISIBLE) {
        bottomBar.setVisibility(View.VISIBLE);
      }
      return;
    }
    panelHidden = hidden;
    if (bottomBar != null) {
      bottomBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
      bottomBar.setTranslationY(0);
    }
    // Bottom padding switches between 24dp with the bar and 8dp without it.
    if (contentContainer != null) {
      contentContainer.setPadding(contentContainer.getPaddingLeft(), contentContainer.getPaddingTop(),
          contentContainer.getPaddingRight(), hidden ? bottomPaddingSmall : bottomPaddingLarge);
    }
  }

  private void loadMoodConfig() {
    BirthdayApi.getMoodConfig(new ApiCallback<MoodConfigResp>() {
      @Override
      public void onComplete(int resultCode, MoodConfigResp result) {
        // A null result is ignored, which leaves configResp null so showStep does nothing.
        if (isFinishing() || result == null) {
          return;
        }
        configResp = result;
        // Preselections are filled in before step 1 builds its adapter, so an edited record's mood
        // appears selected.
        fillRecord();
        showStep(1);
      }

      @Override
      public void onException(BirthdayPlusException e) {
        if (isFinishing()) {
          return;
        }
        if (!TextUtils.isEmpty(e.getMessage())) {
          Toast.makeText(MoodRecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onPreExecute() {
      }
    });
  }

  private void onNextStep() {
    if (step == 1) {
      if (adapter == null || !adapter.hasSelection()) {
        return;
      }
      // Step 1 allows one selection, so the first selected item is the chosen mood.
      MoodConfigEntity newConfig = adapter.getSelectedItems().get(0);
      // Changing the primary mood drops earlier secondary causes; keeping the same mood keeps them
      // for step 2.
      if (selectedConfig != null && selectedConfig.getMoodType() != newConfig.getMoodType()) {
        selectedConfigs.clear();
      }
      selectedConfig = newConfig;
      showStep(2);
      return;
    }
    if (step == 2) {
      if (adapter == null || !adapter.hasSelection()) {
        return;
      }
      // getSelectedItems returns the selections in config-list order.
      selectedConfigs = adapter.getSelectedItems();
      showStep(3);
      return;
    }
    // Step 3, or any other step value, saves.
    saveMood();
  }

  private void goBack() {
    // Back moves from 3 to 2 to 1 and finishes only from step 1; the hardware back button uses
    // this too.
    if (step == 3) {
      showStep(2);
      return;
    }
    if (step == 2) {
      showStep(1);
      return;
    }
    finish();
  }

  private void updateNextButton() {
    if (step == 3) {
      // The text step needs at least one character, counted untrimmed, so whitespace alone enables
      // the button.
      nextButton.setEnabled(inputEdit.getText() != null && inputEdit.getText().toString().length() > 0);
      return;
    }
    nextButton.setEnabled(adapter != null && adapter.hasSelection());
  }

  private void fillRecord() {
    if (recordEntity == null || configResp == null) {
      return;
    }

    // The record's mood level is matched against the primary configs' moodType; with no match
    // selectedConfig is null and saveMood returns without sending.
    selectedConfig = findConfigById(configResp.getPrimaryConfigs(), recordEntity.getMoodLevel());

    selectedConfigs = new ArrayList<>();
    if (recordEntity.getMoodIds() != null) {
      for (Integer id : recordEntity.getMoodIds()) {
        // Null ids become -1 for the lookup, and ids with no matching secondary config are
        // dropped.
        MoodConfigEntity config = findConfigById(configResp.getSecondaryConfigs(), id == null ? -1 : id);
        if (config != null) {
          selectedConfigs.add(config);
        }
      }
    }

    if (!TextUtils.isEmpty(recordEntity.getSummary())) {
      inputEdit.setText(recordEntity.getSummary());
      inputEdit.setSelection(inputEdit.getText().length());
    }
  }

  private MoodConfigEntity findConfigById(ArrayList<MoodConfigEntity> configs, int configId) {
    if (configs == null) {
      return null;
    }
    for (MoodConfigEntity config : configs) {
      // Linear search that returns the first config whose moodType equals the id, or null for a
      // null list or no match.
      if (config.getMoodType() == configId) {
        return config;
      }
    }
    return null;
  }

  private void showStep(int newStep) {
    if (configResp == null) {
      return;
    }
    // step changes only once configResp is known, so earlier calls leave it unchanged.
    step = newStep;
    if (newStep == 1) {
      titleView.setText("现在的心情是？");
      stepIndexView.setText("1");
      optionList.setVisibility(View.VISIBLE);
      describeLayout.setVisibility(View.GONE);
      skipButton.setVisibility(View.GONE);
      tipView.setVisibility(View.GONE);
      // Seeding the set with the current mood's type shows it selected when the step is revisited.
      LinkedHashSet<Integer> firstSelected = new LinkedHashSet<>();
      if (selectedConfig != null) {
        firstSelected.add(selectedConfig.getMoodType());
      }
      // A fresh adapter on each visit, with maxSelect 1, makes step 1 single-choice.
      adapter = new MoodSelectAdapter(configResp.getPrimaryConfigs(), 1, firstSelected);
      optionList.setAdapter(adapter);
      AppConfig.hideKeyboard(this);
      resetScrollState();
    } else if (newStep == 2) {
      String moodName = selectedConfig == null ? "" : selectedConfig.getName();
      titleView.setText("今天" + moodName + "是因为？");
      stepIndexView.setText("2");
      optionList.setVisibility(View.VISIBLE);
      tipView.setVisibility(View.VISIBLE);
      describeLayout.setVisibility(View.GONE);
      skipButton.setVisibility(View.GONE);
      LinkedHashSet<Integer> secondSelected = new LinkedHashSet<>();
      for (MoodConfigEntity selected : selectedConfigs) {
        secondSelected.add(selected.getMoodType());
      }
      // maxSelect 2 allows up to two causes, seeded from selectedConfigs.
      adapter = new MoodSelectAdapter(configResp.getSecondaryConfigs(), 2, secondSelected);
      optionList.setAdapter(adapter);
      AppConfig.hideKeyboard(this);
      resetScrollState();
    } else {
      titleView.setText("今天发生了什么，让你有这种感觉？");
      stepIndexView.setText("3");
      tipView.setVisibility(View.GONE);
      optionList.setVisibility(View.GONE);
      describeLayout.setVisibility(View.VISIBLE);
      // Step 3 hides the list but leaves the bar state and the scroll baseline as they were, so
      // the layout listener takes over.
      skipButton.setVisibility(View.VISIBLE);
    }
    // Runs for every step, so the next button follows the new step's rule at once.
    updateNextButton();
  }

  private void resetScrollState() {
    scrollY = 0;
    // Marking the panel hidden first forces updateBottomPanel(false) past its no-change check, so
    // visibility and the 24dp padding are always applied again.
    panelHidden = true;
    updateBottomPanel(false);
  }

  private void saveMood() {
    // With no primary mood nothing is sent, and this applies to skip as well.
    if (selectedConfig == null) {
      return;
    }
    String summary = inputEdit.getText() == null ? "" : inputEdit.getText().toString().trim();
    ArrayList<Integer> ids = new ArrayList<>();
    for (MoodConfigEntity config : selectedConfigs) {
      ids.add(config.getMoodType());
    }

    String dateText;
    // Date priority: the edited record's title, then the caller's date, then today formatted as
    // yyyy-MM-dd.
    if (recordEntity != null && !TextUtils.isEmpty(recordEntity.getRecordTitle())) {
      dateText = recordEntity.getRecordTitle();
    } else if (!TextUtils.isEmpty(recordDate)) {
      dateText = recordDate;
    } else {
      dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    showProgressDialog("正在保存...");

    BirthdayApi.saveEmotion(selectedConfig.getMoodType(), ids, summary, dateText, new ApiCallback<EmotionSaveResp>() {
      @Override
      public void onComplete(int resultCode, EmotionSaveResp result) {
        if (isFinishing()) {
          return;
        }
        dismissProgressDialog();
        if (result != null && result.isSuccess()) {
          if (recordEntity == null) {
            AppConfig.logUmengEvent(MoodRecordActivity.this, "mood_add_complete");
          }
          // Broadcasts com.telvito.updatemood for any receiver that listens for it; the
          // add-complete event is logged only for new records.
          sendBroadcast(new Intent("com.telvito.updatemood"));
          finish();
          return;
        }
        // On failure the screen stays open with the dialog dismissed, so the save can be tried
        // again.
        String message = result == null ? "" : result.getMessage();
        if (!TextUtils.isEmpty(message)) {
          Toast.makeText(MoodRecordActivity.this, message, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onException(BirthdayPlusException e) {
        if (isFinishing()) {
          return;
        }
        dismissProgressDialog();
        if (!TextUtils.isEmpty(e.getMessage())) {
          Toast.makeText(MoodRecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onPreExecute() {
      }
    });
  }

  @Override
  public void onBackPressed() {
    goBack();
  }

  class MoodSelectAdapter extends RecyclerView.Adapter<MoodSelectAdapter.MoodItemViewHolder> {
    private final ArrayList<MoodConfigEntity> items;
    private final int maxSelect;
    private final LinkedHashSet<Integer> selectedIds;

    MoodSelectAdapter(ArrayList<MoodConfigEntity> items, int maxSelect, LinkedHashSet<Integer> selectedIds) {
      // Null inputs become empty collections; the selectedIds set passed in is used directly and
      // changed by taps.
      this.items = items == null ? new ArrayList<>() : items;
      this.maxSelect = maxSelect;
      this.selectedIds = selectedIds == null ? new LinkedHashSet<>() : selectedIds;
    }

    @NonNull
    @Override
    public MoodItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(2131493541, parent, false);
      return new MoodItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MoodItemViewHolder holder, int position) {
      MoodConfigEntity item = items.get(position);
      // Selected items load their image from getText, and unselected ones from getDescription.
      boolean selected = selectedIds.contains(item.getMoodType());
      holder.titleView.setText(item.getName());
      holder.itemView.setSelected(selected);
      String avatarUrl = selected ? item.getText() : item.getDescription();
      Glide.with(MoodRecordActivity.this).load(avatarUrl).into(holder.avatarView);
      holder.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onItemClick(MoodConfigEntity item, View v) {
      toggleSelection(item);
    }

    private void toggleSelection(MoodConfigEntity item) {
      int itemId = item.getMoodType();
      if (selectedIds.contains(itemId)) {
        selectedIds.remove(itemId);
      } else {
        // Single-choice mode replaces the previous pick instead of refusing the new one.
        if (maxSelect == 1) {
          selectedIds.clear();
        }
        // Example with maxSelect 2 and two items picked: a third tap shows the toast and changes
        // nothing, while tapping a picked item removes it.
        if (selectedIds.size() >= maxSelect) {
          Toast.makeText(MoodRecordActivity.this, "最多选择2个", Toast.LENGTH_SHORT).show();
          return;
        }
        selectedIds.add(itemId);
      }
      // The whole list redraws, since another item's state may have changed too, and then the next
      // button is checked again.
      notifyDataSetChanged();
      updateNextButton();
    }

    ArrayList<MoodConfigEntity> getSelectedItems() {
      ArrayList<MoodConfigEntity> list = new ArrayList<>();
      for (MoodConfigEntity item : items) {
        if (selectedIds.contains(item.getMoodType())) {
          list.add(item);
        }
      }
      return list;
    }

    boolean hasSelection() {
      return !selectedIds.isEmpty();
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    class MoodItemViewHolder extends RecyclerView.ViewHolder {
      ImageView avatarView;
      TextView titleView;

      MoodItemViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        titleView = itemView.findViewById(R.id.tv_name);
      }
    }
  }

  private static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int topSpacing;

    GridSpacingItemDecoration(int spanCount, int spacing, int topSpacing) {
      this.spanCount = spanCount;
      this.spacing = spacing;
      this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view);
      // Example with 3 columns and a spacing of 45px: column 0 gets left 0, right 30; column 1
      // gets 15 and 15; column 2 gets 30 and 0. Every gap between neighbours totals 45, and each
      // cell gives up the same 30.
      int column = position % spanCount;
      outRect.left = column * spacing / spanCount;
      outRect.right = spacing - (column + 1) * spacing / spanCount;
      // Only rows after the first get top spacing.
      if (position >= spanCount) {
        outRect.top = topSpacing;
      }
    }
  }
}
