/*
 * Drives a mood-calendar screen: for the displayed year and month it fetches a MoodMonthResp
 * through BirthdayApi, indexes the returned records by day of month, and feeds one list of DayCell
 * objects to two views, a seven-column day grid and a horizontally paged one-week strip, plus a
 * list of records below them. The display month can move one step at a time between the
 * MIN_YEAR/MIN_MONTH floor and the real current month, and every move re-requests data. An
 * AppBarLayout offset listener turns the collapse amount into a 0–1 fraction, and
 * applyCollapseProgress uses it to slide the grid, swap the grid for the week strip and shrink the
 * month title. Horizontal offsets measured from the weekday header row are shared by both day
 * views so their cells line up under the header columns. A broadcast receiver re-requests the
 * month whenever a mood update arrives.
 */
package com.telvito.birthdayplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.BirthdayPlusException;
import com.telvito.birthdayplus.api.MoodMonthResp;
import com.telvito.birthdayplus.entity.MoodRecordEntity;
import com.telvito.birthdayplus.entity.MoodRightButtonEntity;
import com.telvito.birthdayplus.utils.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import callback.ApiCallback;

public class MoodCalendarActivity extends BaseActivity {
    // ---- 月份范围常量 ----
    private static final int MIN_YEAR = 2026;
    /**
     * Together with MIN_YEAR this sets the earliest month that can be shown; onCreate clamps to it
     * and shiftMonth refuses to go below it, both compared through monthIndex.
     */
    private static final int MIN_MONTH = 7;

    /**
     * currentYear and currentMonth are read once in onCreate and are the upper bound for
     * shiftMonth and for enabling the next button.
     */
    private int currentYear;   // 当前真实年份
    private int currentMonth;  // 当前真实月份（1-12）
    /**
     * displayYear and displayMonth are the month being requested and drawn; they change only in
     * onCreate and shiftMonth.
     */
    private int displayYear;   // 当前显示年份
    private int displayMonth;  // 当前显示月份（1-12）

    // ---- 中文数字映射 ----
    private static final String[] chineseNumerals = {
            "", "一", "二", "三", "四", "五", "六",
            "七", "八", "九", "十", "十一", "十二"
    };

    // ---- 视图 ----
    private TextView monthText, yearText;
    private ImageView prevButton, nextButton;
    private ImageView trendIcon;
    private View weekHeader;
    /**
     * Vertical list of mood records, optionally headed by an "add record" item; driven by
     * recordAdapter.
     */
    private RecyclerView recordList;
    /**
     * Month grid of DayCell items, seven per row; the GridDividerDecoration added in initView
     * assumes that column count.
     */
    private RecyclerView dayGrid;
    /**
     * Container for weekPager, shown in place of dayGrid only when the app bar is fully collapsed.
     */
    private View weekStripView;
    /**
     * Weekday header row whose child columns are measured to fill dayOffsets.
     */
    private View weekRowRoot;
    /**
     * One page per week of the displayed month; PagerSnapHelper makes it stop on whole weeks.
     */
    private RecyclerView weekPager;
    private LinearLayoutManager weekManager;
    private AppBarLayout appBar;

    // ---- 数据 ----
    private MoodMonthResp monthData;
    /** Incremented per requestData; only the reply to the latest request is bound. */
    private int requestSeq;
    /** 「今天」的日期，格式 yyyy-MM-dd */
    private String todayDate;

    // ---- 周条相关 ----
    /** 星期表头 7 列的视图 ID，列 0=周一...列 6=周日 */
    private static final int[] dayCellIds = {
            R.id.llDay1, R.id.llDay2, R.id.llDay3, R.id.llDay4,
            R.id.llDay5, R.id.llDay6, R.id.llDay7,
    };
    /** 每一列日期格子的水平偏移量，使格子与星期表头对齐 */
    private final float[] dayOffsets = new float[7];
    /**
     * Becomes true on the first complete measurement; until then bindDayCell uses a zero offset
     * for every column.
     */
    private boolean offsetsMeasured = false;

    private final DayAdapter dayAdapter = new DayAdapter();
    private final WeekAdapter weekAdapter = new WeekAdapter();
    /**
     * weekRowCount, selectedWeekIndex and rowsBelowSelected are all set together in buildDayGrid
     * and read by applyCollapseProgress to slide the grid by whole rows.
     */
    private int weekRowCount;       // 本月总周数（行数）
    private int selectedWeekIndex = -1; // 被选中日期所在的周行索引
    private int rowsBelowSelected;  // 位于选中周之下的行数
    /** 心情记录列表 */
    private final RecordAdapter recordAdapter = new RecordAdapter();

    /** AppBar 折叠进度 0（未折叠，显示日历）-> 1（已折叠，显示周时间条） */
    private float collapseFraction = 0;


    /**
     * Turns a dash-separated date into month-day text by parsing the second and third parts as
     * integers, which drops leading zeros: parts 03 and 09 give 3月9日. Empty input gives an empty
     * string; fewer than three parts or a non-numeric part returns the input unchanged.
     */
    private String formatMonthDay(String date) {
        if (TextUtils.isEmpty(date)) return "";
        String[] arr = date.split("-");
        if (arr.length < 3) return date;
        try {
            return Integer.parseInt(arr[1]) + "月" + Integer.parseInt(arr[2]) + "日";
        } catch (NumberFormatException e) {
            return date;
        }
    }

    /** recordDate 是否属于当前展示的月份 */
    private boolean isInDisplayedMonth(String recordDate) {
        // Empty input, fewer than two dash parts or non-numeric parts all count as outside the
        // month, so callers can pass unchecked server strings.
        if (TextUtils.isEmpty(recordDate)) return false;
        String[] arr = recordDate.split("-");
        if (arr.length < 2) return false;
        try {
            return Integer.parseInt(arr[0]) == displayYear
                    && Integer.parseInt(arr[1]) == displayMonth;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The label value from the right button is passed straight to AppConfig.openLink as the link,
     * after logging a click event.
     */
    private void onTrendClick(String label, View view) {
        AppConfig.onEvent(this, "mood_click_trend");
        AppConfig.openLink(this, label);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onPrevClick(View view) {
        shiftMonth(-1);
    }

    private void onNextClick(View view) {
        shiftMonth(1);
    }

    /**
     * Kept in a field so that onDestroy can unregister the same instance that onCreate registered.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到心情更新广播后重新请求当月数据
            requestData();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mood_calendar);
        // Registered before any data is requested so that an update broadcast arriving during the
        // first load still triggers another requestData.
        registerReceiver(refreshReceiver, new IntentFilter("com.telvito.updatemood"));

        // Calendar.MONTH is zero-based, so one is added to keep every month field in this class in
        // the 1–12 range.
        Calendar cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR);
        currentMonth = cal.get(Calendar.MONTH) + 1;
        // 当前月份早于 2026.07 时，从 2026.07 开始展示
        if (monthIndex(currentYear, currentMonth) < monthIndex(MIN_YEAR, MIN_MONTH)) {
            // If the real month is before the floor, the screen opens on the floor month;
            // shiftMonth will then refuse both directions, because the target is below the floor
            // or above the current month.
            displayYear = MIN_YEAR;
            displayMonth = MIN_MONTH;
        } else {
            displayYear = currentYear;
            displayMonth = currentMonth;
        }

        // Views must exist before requestData, because its callback binds results straight into
        // them.
        initView();
        requestData();

        AppConfig.onEvent(this, "mood_main");
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws, so the call is guarded and the
        // exception only logged, letting super.onDestroy always run.
        try {
            unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到前台更新「今天」的日期
        updateToday();
    }

    /** 将 (year, month) 映射为可比较的月份索引，用于月份范围判定 */
    private int monthIndex(int year, int month) {
        // Maps a year and month to one increasing integer so that month comparisons and one-step
        // moves ignore year boundaries: year Y month 12 gives Y*12+12, exactly one below
        // (Y+1)*12+1 for the next January.
        return year * 12 + month;
    }

    /** 记录「今天」的日期，格式 yyyy-MM-dd */
    private void updateToday() {
        // todayDate is used only by openRecordEditor when no record is passed; refreshing it in
        // onResume keeps it correct if the screen stays open past midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String today = sdf.format(Calendar.getInstance().getTime());
        todayDate = today;
    }

    // ==================== 列表 ====================

    private static class TopSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Applied to every item except position 0, so the first row sits flush with the list top
         * and each later row is pushed down by this many pixels.
         */
        private final int topOffset;

        TopSpacingDecoration(int topOffset) {
            this.topOffset = topOffset;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // NO_POSITION is -1, so a view being removed also gets no top offset.
            int position = parent.getChildAdapterPosition(view);
            outRect.top = position > 0 ? topOffset : 0;
        }
    }

    /**
     * Adapter for the record list, with an optional header row at position 0 and one row per
     * MoodRecordEntity after it. Each record's summary is shown clipped to two lines with a
     * clickable expand suffix, or in full with a collapse suffix; which records are expanded is
     * kept by key in expandedKeys and survives rebinding but not setRecords.
     */
    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_RECORD = 1;

        /**
         * Holds a copy of the list passed to setRecords, so later changes to the caller's list do
         * not reach the adapter.
         */
        private final ArrayList<MoodRecordEntity> records = new ArrayList<>();
        /**
         * Keys come from keyOf; records with the same title share one key and therefore expand and
         * collapse together.
         */
        private final java.util.HashSet<String> expandedKeys = new java.util.HashSet<>();
        private boolean hasHeader;
        private String headerDate;

        /**
         * Replaces all rows, stores the header flag and date used by getItemViewType and
         * onBindViewHolder, and clears every expanded state; a null list yields only the header
         * row, if any.
         */
        void setRecords(java.util.ArrayList<MoodRecordEntity> list, boolean hasHeader, String headerDate) {
            records.clear();
            if (list != null) records.addAll(list);
            this.hasHeader = hasHeader;
            this.headerDate = headerDate;
            expandedKeys.clear();
            notifyDataSetChanged();
        }

        /**
         * Uses the record title as a stable key; an empty title falls back to the object's
         * identity hash, which only lasts as long as that same instance is bound.
         */
        private String keyOf(MoodRecordEntity record) {
            String key = record.getRecordTitle();
            return TextUtils.isEmpty(key) ? String.valueOf(System.identityHashCode(record)) : key;
        }

        /**
         * Does nothing if the row is not currently laid out; otherwise asks the parents to scroll
         * the whole row rectangle into view, which brings a just-expanded row fully on screen.
         */
        private void scrollItemIntoView(int position) {
            RecyclerView.ViewHolder holder = recordList.findViewHolderForAdapterPosition(position);
            if (holder == null) return;
            View item = holder.itemView;
            Rect rect = new Rect(0, 0, item.getWidth(), item.getHeight());
            item.requestRectangleOnScreen(rect, false);
        }

        private void postScrollToItem(int position) {
            recordList.post(() -> scrollItemIntoView(position));
        }

        /**
         * Flips the key in expandedKeys, then rebinds that single row so onBindViewHolder rebuilds
         * the text with the new state.
         */
        private void toggleExpanded(String key, RecordViewHolder holder) {
            boolean expanded;
            if (expandedKeys.contains(key)) {
                expandedKeys.remove(key);
                expanded = false;
            } else {
                expandedKeys.add(key);
                expanded = true;
            }
            // The state has already flipped at this point, so even when the holder has no position
            // the next bind of that record will show the new state.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            notifyItemChanged(position);
            if (expanded) {
                // Two nested posts defer the scroll by two message-queue passes, giving the rebind
                // and the text layout it posts a chance to run before the row is measured.
                recordList.post(() -> postScrollToItem(position));
            }
        }

        /**
         * Shows plain text clipped to two lines at once, then posts applyCollapsibleText to
         * replace it with the suffixed version once the view has a width. LinkMovementMethod is
         * required for the ClickableSpan suffix to receive taps, and the transparent highlight
         * hides the tap flash.
         */
        void bindCollapsibleText(TextView contentView,
                                 String content,
                                 boolean expanded,
                                 Runnable toggleAction) {
            // A null or empty summary hides the view entirely, with no suffix and no posted work.
            if (TextUtils.isEmpty(content)) {
                contentView.setVisibility(View.GONE);
                return;
            }
            contentView.setVisibility(View.VISIBLE);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setHighlightColor(Color.TRANSPARENT);
            // Simple line breaking with no hyphenation is set on the view and again in
            // buildStaticLayout so the measured StaticLayout breaks lines the same way the
            // TextView does.
            if (Build.VERSION.SDK_INT >= 23) {
                contentView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                contentView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            }
            contentView.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
            contentView.setText(content);
            // A fresh token per bind marks the newest request; any posted applyCollapsibleText
            // carrying an older token returns early, so a recycled view never gets a previous
            // record's text.
            Object token = new Object();
            contentView.setTag(token);
            contentView.post(() -> applyCollapsibleText(contentView, content, expanded, toggleAction, token, 0));
        }

        /**
         * Measures the content at the view's inner width and chooses between three results: plain
         * text when it fits in two lines, full text plus a collapse suffix when expanded, or a
         * shortened second line plus an expand suffix when collapsed.
         */
        private void applyCollapsibleText(TextView contentView,
                                          String content,
                                          boolean expanded,
                                          Runnable toggleAction,
                                          Object token,
                                          int retryCount) {
            // Identity comparison with the token set by the latest bindCollapsibleText; a later
            // bind on this view wins.
            if (contentView.getTag() != token) return;
            int width = contentView.getWidth() - contentView.getPaddingLeft() - contentView.getPaddingRight();
            // A view not yet laid out has zero width; the call reposts itself up to three more
            // times and then falls back to plain clipped text without a suffix.
            if (width <= 0) {
                if (retryCount < 3) {
                    contentView.post(() -> applyCollapsibleText(contentView, content, expanded, toggleAction, token, retryCount + 1));
                } else {
                    contentView.setMaxLines(expanded ? Integer.MAX_VALUE : 2);
                    contentView.setText(content);
                }
                return;
            }
            StaticLayout full = buildStaticLayout(contentView, content, width);
            // Two lines or fewer need no toggle, so no suffix is added even in the expanded state.
            if (full.getLineCount() <= 2) {
                contentView.setMaxLines(2);
                contentView.setText(content);
                return;
            }
            // The expanded text ends with two spaces and the two-character suffix; the span covers
            // only the last two characters so just that word is bold and clickable.
            if (expanded) {
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                builder.append("  ").append("收起");
                addToggleSpan(builder, builder.length() - 2, builder.length(), toggleAction);
                contentView.setMaxLines(Integer.MAX_VALUE);
                contentView.setText(builder);
                // A text change that makes the view taller must be laid out again by every parent
                // up to the list row, otherwise the row keeps its old height.
                requestLayoutUpwards(contentView);
                return;
            }
            // The suffix is drawn bold by addToggleSpan, so its width is measured with a bold copy
            // of the view's paint rather than the normal one.
            TextPaint paint = new TextPaint(contentView.getPaint());
            TextPaint boldPaint = new TextPaint(paint);
            boldPaint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
            float suffixWidth = boldPaint.measureText(" 展开");
            int lineStart = full.getLineStart(1);
            int lineEnd = full.getLineEnd(1);
            float maxWidth = width - suffixWidth;
            int split = lineStart;
            while (split < lineEnd) {
                // getPrimaryHorizontal(split + 1) is the x where the character at split ends; on
                // the last character the line width is used instead. The loop moves split forward
                // while that end stays within maxWidth plus half a pixel of tolerance.
                float x = (split + 1 < lineEnd) ? full.getPrimaryHorizontal(split + 1) : full.getLineWidth(1);
                if (x > maxWidth + 0.5f) break;
                split++;
            }
            // Trailing whitespace before the cut is dropped so the suffix follows visible text
            // directly.
            while (split > lineStart) {
                char c = content.charAt(split - 1);
                if (c != ' ' && c != '\n' && c != '\r' && c != '\t') break;
                split--;
            }
            while (split > lineStart) {
                String prefix = content.substring(0, split);
                StaticLayout line2 = buildStaticLayout(contentView, prefix + " 展开", width);
                if (line2.getLineCount() <= 2) break;
                split--;
                while (split > lineStart) {
                    char c = content.charAt(split - 1);
                    if (c != ' ' && c != '\n' && c != '\r' && c != '\t') break;
                    split--;
                }
            }
            // The shown text is the prefix up to split plus " 展开"; the span again covers the last
            // two characters, the suffix word without its leading space.
            SpannableStringBuilder builder = new SpannableStringBuilder(content.substring(0, split)).append(" 展开");
            addToggleSpan(builder, builder.length() - 2, builder.length(), toggleAction);
            contentView.setMaxLines(2);
            contentView.setText(builder);
        }

        /**
         * Builds a StaticLayout with the view's paint, line spacing and font padding so that line
         * counts and positions match what the TextView draws. The width is raised to at least 1
         * because a layout cannot be built with zero width.
         */
        private StaticLayout buildStaticLayout(TextView textView, CharSequence text, int width) {
            TextPaint textPaint = new TextPaint(textView.getPaint());
            int lineWidth = Math.max(width, 1);
            if (Build.VERSION.SDK_INT >= 23) {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, lineWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                        .setIncludePad(textView.getIncludeFontPadding());
                builder.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
                builder.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
                return builder.build();
            }
            // Before API 23 the Builder is unavailable, so the older constructor is used; note
            // that it takes the spacing multiplier before the extra, the reverse of
            // setLineSpacing.
            return new StaticLayout(text,
                    textPaint,
                    lineWidth,
                    Layout.Alignment.ALIGN_NORMAL,
                    textView.getLineSpacingMultiplier(),
                    textView.getLineSpacingExtra(),
                    textView.getIncludeFontPadding());
        }

        /**
         * Makes the range bold and clickable, drawn in the primary color with an underline; a
         * click runs toggleAction, and a null action makes the click do nothing.
         */
        private void addToggleSpan(SpannableStringBuilder builder, int start, int end, Runnable toggleAction) {
            final int color = getResources().getColor(R.color.colorPrimary);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (toggleAction != null) toggleAction.run();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Requests layout on the view and on each ancestor in turn, stopping after the ancestor
         * whose parent is the RecyclerView, so the list row itself is remeasured but the list is
         * reached only through that row's request.
         */
        private void requestLayoutUpwards(View view) {
            View current = view;
            while (current != null) {
                current.requestLayout();
                if (current.getParent() instanceof RecyclerView) {
                    break;
                }
                if (current.getParent() instanceof View) {
                    current = (View) current.getParent();
                } else {
                    current = null;
                }
            }
        }

        private void onRecordClick(MoodRecordEntity record, View view) {
            openRecordEditor(record);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header only when hasHeader is set; every other position, and all
            // positions without a header, are records.
            return hasHeader && position == 0 ? TYPE_HEADER : TYPE_RECORD;
        }

        @Override
        public int getItemCount() {
            // The header adds one row on top of the records, so an empty record list with a header
            // still shows one row.
            return records.size() + (hasHeader ? 1 : 0);
        }

        /**
         * Converts an adapter position to a records index by subtracting the header row;
         * out-of-range positions, including the header itself, return null.
         */
        private MoodRecordEntity getRecord(int position) {
            int index = hasHeader ? position - 1 : position;
            if (index < 0 || index >= records.size()) return null;
            return records.get(index);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder header = (HeaderViewHolder) holder;
                // The header shows headerDate, the month's selected date, not todayDate; its
                // button opens the editor with no record.
                header.dateView.setText(formatMonthDay(headerDate));
                header.recordButton.setOnClickListener(this::onHeaderActionClick);
                return;
            }
            RecordViewHolder vh = (RecordViewHolder) holder;
            MoodRecordEntity record = getRecord(position);
            if (record == null) return;
            // The date column is parsed from getRecordTitle, the same field keyOf and the
            // day-of-month lookup use, while the image below is loaded from getRecordDate.
            vh.recordDate.setText(formatMonthDay(record.getRecordTitle()));
            vh.recordTitle.setText(buildReasonText(record));
            String key = keyOf(record);
            boolean expanded = expandedKeys.contains(key);
            Runnable toggleAction = () -> toggleExpanded(key, vh);
            bindCollapsibleText(vh.recordContent, record.getSummary(), expanded, toggleAction);
            // Glide is bound to the activity, so loads stop with its lifecycle.
            Glide.with(MoodCalendarActivity.this).load(record.getRecordDate()).into(vh.recordImage);
            // Marks the record whose title matches the header date; the indicator also opens that
            // record in the editor when tapped.
            boolean isToday = !TextUtils.isEmpty(record.getRecordTitle()) && record.getRecordTitle().equals(headerDate);
            vh.todayIndicator.setVisibility(isToday ? View.VISIBLE : View.GONE);
            vh.todayIndicator.setOnClickListener(v -> onRecordClick(record, v));
        }

        private void onHeaderActionClick(View view) {
            openRecordEditor(null);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new HeaderViewHolder(inflater.inflate(R.layout.item_mood_current_header, parent, false));
            }
            return new RecordViewHolder(inflater.inflate(R.layout.item_mood_cell, parent, false));
        }

        class RecordViewHolder extends RecyclerView.ViewHolder {
            final TextView recordDate;
            final TextView recordTitle;
            final TextView recordContent;
            final ImageView recordImage;
            final View todayIndicator;

            RecordViewHolder(View itemView) {
                super(itemView);
                recordDate = itemView.findViewById(R.id.tv_date);
                recordTitle = itemView.findViewById(R.id.tv_title);
                recordContent = itemView.findViewById(R.id.tv_content);
                recordImage = itemView.findViewById(R.id.ivImg);
                todayIndicator = itemView.findViewById(R.id.todayIndicator);
            }
        }

        class HeaderViewHolder extends RecyclerView.ViewHolder {
            final TextView dateView;
            final TextView recordButton;

            HeaderViewHolder(View itemView) {
                super(itemView);
                dateView = itemView.findViewById(R.id.tv_date);
                recordButton = itemView.findViewById(R.id.recordButton);
                // Sets the underline flag on the button's paint while keeping its other flags.
                recordButton.getPaint().setFlags(recordButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                recordButton.getPaint().setAntiAlias(true);
            }
        }
    }

    // ==================== 月份数据 ====================

    private void shiftMonth(int delta) {
        // 月份范围校验
        int target = monthIndex(displayYear, displayMonth) + delta;
        // Both bounds are checked on monthIndex values before any field changes, so a refused move
        // leaves the display month, header and data untouched.
        if (target < monthIndex(MIN_YEAR, MIN_MONTH)) { // 不能早于 2026.07
            return;
        }
        if (target > monthIndex(currentYear, currentMonth)) { // 不能晚于当前月
            return;
        }

        // The month is moved by one and wrapped by hand: month 1 minus 1 becomes 12 of the
        // previous year and month 12 plus 1 becomes 1 of the next year. This handles only delta
        // values of -1 or 1, which are the only ones passed.
        displayMonth += delta;
        if (displayMonth < 1) {
            displayMonth = 12;
            displayYear--;
        } else if (displayMonth > 12) {
            displayMonth = 1;
            displayYear++;
        }
        updateMonthHeader();
        requestData();
    }

    /**
     * chineseNumerals is indexed directly by the 1–12 month; index 0 is never used.
     */
    private void updateMonthHeader() {
        monthText.setText(chineseNumerals[displayMonth] + "月");
        yearText.setText(displayYear + "年");

        // 更新 prev/next 按钮状态
        int idx = monthIndex(displayYear, displayMonth);
        // The previous button is enabled only above the floor month and the next button only below
        // the current month; a disabled button is also dimmed to 30 percent opacity.
        boolean canPrev = idx > monthIndex(MIN_YEAR, MIN_MONTH);
        boolean canNext = idx < monthIndex(currentYear, currentMonth);
        prevButton.setEnabled(canPrev);
        prevButton.setAlpha(canPrev ? 1.0f : 0.3f);
        nextButton.setEnabled(canNext);
        nextButton.setAlpha(canNext ? 1.0f : 0.3f);
    }

    // ==================== 折叠 ====================

    /**
     * 按折叠进度 {@link #collapseFraction} 移动日期网格，并切换日期网格与周时间条的显示。
     */
    private void applyCollapseProgress() {
        // The grid slides down by the rows below the selected week scaled by the fraction: a 500
        // px grid with 5 rows gives 100 px rows, so with 1 row below and fraction 0.5 it moves 50
        // px. Without a selected day, a row count or a measured height it stays in place.
        if (rowsBelowSelected > 0 && weekRowCount > 0 && dayGrid.getHeight() > 0) {
            float rowHeight = (float) dayGrid.getHeight() / weekRowCount;
            dayGrid.setTranslationY(rowHeight * rowsBelowSelected * collapseFraction);
        } else {
            dayGrid.setTranslationY(0);
        }
        // The grid and the week strip are swapped only at full collapse; at any fraction below 1
        // the grid stays visible and the strip stays invisible but keeps its space.
        boolean collapsed = collapseFraction >= 1f;
        dayGrid.setAlpha(1f);
        weekStripView.setAlpha(1f);
        weekStripView.setVisibility(collapsed ? View.VISIBLE : View.INVISIBLE);
        dayGrid.setVisibility(collapsed ? View.INVISIBLE : View.VISIBLE);

        if (yearText != null) {
            // The year label and weekday header fade out with the fraction and are removed from
            // layout only when fully collapsed.
            yearText.setAlpha(1f - collapseFraction);
            yearText.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }

        if (weekHeader != null) {
            weekHeader.setAlpha(1f - collapseFraction);
            weekHeader.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }

        if (monthText != null) {
            // Month title size goes linearly from 26 sp at fraction 0 to 16 sp at fraction 1; at
            // 0.5 it is 21 sp.
            float size = 26f + -10f * collapseFraction; // 使用 SP 单位，26 -> 16
            monthText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, size);
        }

        // While fully expanded the strip is kept on the selected week, so the week shown after
        // collapsing is the one holding the selected day.
        if (collapseFraction <= 0f && selectedWeekIndex >= 0 && weekManager != null) {
            weekManager.scrollToPositionWithOffset(selectedWeekIndex, 0);
        }
    }

    // ==================== 初始化视图 ====================

    private void initView() {
        // 顶部
        monthText = findViewById(R.id.tvMonth);
        // yearText, weekHeader and monthText are null-checked in applyCollapseProgress, but they
        // are all looked up here before any offset change can reach it.
        yearText = findViewById(R.id.tvYear);

        // 记录列表
        recordList = findViewById(R.id.rvList);
        // Item animations are off so notifyItemChanged from toggleExpanded redraws a row at once
        // instead of cross-fading old and new text.
        recordList.setLayoutManager(new LinearLayoutManager(this));
        recordList.setAdapter(recordAdapter);
        recordList.setItemAnimator(null);
        recordList.addItemDecoration(new TopSpacingDecoration(AppConfig.dip2px(this, 20f)));
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        weekHeader = findViewById(R.id.weekHeader);
        trendIcon = findViewById(R.id.trendIcon);

        // 返回按钮
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onBackClick);

        prevButton.setOnClickListener(this::onPrevClick);
        nextButton.setOnClickListener(this::onNextClick);

        // 日期网格
        dayGrid = findViewById(R.id.rvDays);
        // Nested scrolling is off so drags on the grid do not drive the AppBar collapse; clipping
        // is off so cells moved sideways by dayOffsets are not cut at the edges.
        dayGrid.setAdapter(dayAdapter);
        dayGrid.setNestedScrollingEnabled(false);
        dayGrid.setClipChildren(false);
        dayGrid.setClipToPadding(false);
        // Seven columns to match the cells per row from buildDayGrid; margins and thickness are
        // converted from dp, and the thickness is kept at least 1 px so the line never vanishes.
        dayGrid.addItemDecoration(new GridDividerDecoration(
                7,
                AppConfig.dip2px(this, 10f),
                AppConfig.dip2px(this, 25f),
                Math.max(1, AppConfig.dip2px(this, 1f)),
                0xFFE9E9E9));

        // 星期表头（用于测量各列偏移）
        weekRowRoot = findViewById(R.id.rlWeekRow);
        // Offsets are measured once after the first layout via post and again on every later
        // layout change of the header row.
        weekRowRoot.addOnLayoutChangeListener(this::onWeekLayoutChanged);
        weekRowRoot.post(this::measureDayOffsets);
        weekStripView = findViewById(R.id.ll_weekDays);
        if (weekStripView instanceof ViewGroup) {
            ((ViewGroup) weekStripView).setClipChildren(false);
        }
        // 左右滑动的周时间条
        weekPager = findViewById(R.id.rvWeekPager);
        // Horizontal manager for one page per week; it is stored so buildDayGrid and
        // applyCollapseProgress can jump to the selected week.
        weekManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        weekPager.setLayoutManager(weekManager);
        weekPager.setAdapter(weekAdapter);
        weekPager.setNestedScrollingEnabled(false);
        weekPager.setClipChildren(false);
        weekPager.setClipToPadding(false);
        new PagerSnapHelper().attachToRecyclerView(weekPager);

        // AppBar 折叠时更新折叠进度
        appBar = findViewById(R.id.appBar);
        // verticalOffset runs from 0 down to minus the total scroll range; its absolute value over
        // that range gives the fraction, so -150 with a 300 px range gives 0.5. A zero range keeps
        // the fraction at 0 to avoid dividing by zero.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int total = appBarLayout.getTotalScrollRange();
                collapseFraction = total == 0 ? 0f : Math.min(1f, Math.abs(verticalOffset) * 1f / total);
                applyCollapseProgress();
            }
        });

        // Sets the initial month text and button states before any data arrives.
        updateMonthHeader();
    }

    // ==================== 绑定数据 ====================

    private void bindMonthData() {
        // 以记录日期中的日号建立映射
        HashMap<Integer, MoodRecordEntity> dayMap = new HashMap<>();
        // Keys records by the day parsed from getRecordTitle; records whose day does not parse to
        // a positive number are skipped, and a later record for the same day replaces an earlier
        // one. Runs only after requestData has stored a non-null response.
        for (MoodRecordEntity r : monthData.getRecords()) {
            int day = parseDayOfMonth(r.getRecordTitle());
            if (day > 0) {
                dayMap.put(day, r);
            }
        }

        bindTrendButton();
        buildDayGrid(dayMap);
        bindRecordList(dayMap);
    }

    /** 绑定右上角按钮：绑定图标和点击事件 */
    private void bindTrendButton() {
        // Hides the button when the response has no right-button entry or no icon; an icon without
        // a label is shown but does nothing when tapped.
        if (trendIcon == null || monthData == null) return;
        MoodRightButtonEntity btn = monthData.getRightButton();
        if (btn == null || TextUtils.isEmpty(btn.getIcon())) {
            trendIcon.setVisibility(View.GONE);
            trendIcon.setOnClickListener(null);
            return;
        }
        trendIcon.setVisibility(View.VISIBLE);
        Glide.with(this).load(btn.getIcon()).into(trendIcon);
        String url = btn.getLabel();
        if (TextUtils.isEmpty(url)) {
            trendIcon.setOnClickListener(null);
            trendIcon.setClickable(false);
        } else {
            trendIcon.setOnClickListener(v -> onTrendClick(url, v));
        }
    }

    /** 构建月日历（所有日期格子） */
    private void buildDayGrid(HashMap<Integer, MoodRecordEntity> dayMap) {
        // Calendar.set keeps the current time of day; only the date fields matter here.
        Calendar cal = Calendar.getInstance();
        cal.set(displayYear, displayMonth - 1, 1);

        // 第一天是周几（周一=0, 周日=6）
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // 1=周日, 2=周一 ...
        // DAY_OF_WEEK counts Sunday as 1 through Saturday as 7; adding 5 modulo 7 maps Monday (2)
        // to 0 and Sunday (1) to 6, which is the number of blank cells before day 1.
        int offset = (firstDayOfWeek + 5) % 7; // 转换为 周一=0 ... 周日=6

        // Actual length of the displayed month, including February in leap years.
        int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 当前月份如果包含 displayDate，选中它
        int selectedDay = isInDisplayedMonth(monthData.getMonth())
                ? parseDayOfMonth(monthData.getMonth()) : -1;

        // Example layout: a month starting on a Wednesday gets offset 2, so 31 days fill 33 cells,
        // padded to 35, which is 5 rows.
        ArrayList<DayCell> cells = new ArrayList<>();

        // 空格占位
        for (int i = 0; i < offset; i++) {
            // Blank cells carry day 0, which bindDayCell treats as an empty, non-clickable slot.
            cells.add(new DayCell(0, null, false, null));
        }

        for (int day = 1; day <= daysInMonth; day++) {
            MoodRecordEntity record = dayMap.get(day);
            String noteImg = record == null ? null : record.getRecordDate();
            boolean isSelected = (day == selectedDay);
            cells.add(new DayCell(day, noteImg, isSelected, record));
        }

        // 补满到 7 的倍数
        while (cells.size() % 7 != 0) {
            // Padding to whole weeks is required because the week split below takes exact slices
            // of seven and would fail on a partial last week.
            cells.add(new DayCell(0, null, false, null));
        }

        // The grid and the week strip get the same DayCell objects, so both show the same records
        // and selection.
        dayAdapter.setData(cells);

        // 折叠时的周时间条（RecyclerView）：每 7 个日期格子一周
        java.util.ArrayList<java.util.ArrayList<DayCell>> weeks = new java.util.ArrayList<>();
        // Each slice is copied into its own list so the weeks do not remain views over cells.
        for (int i = 0; i < cells.size(); i += 7) {
            weeks.add(new java.util.ArrayList<>(cells.subList(i, i + 7)));
        }
        weekAdapter.setData(weeks);

        weekRowCount = cells.size() / 7;
        if (selectedDay > 0) {
            // Converts the selected day to its cell index and row: with offset 2 and day 20, the
            // index is 21, the week is 3 and, with 5 rows, 1 row lies below it.
            int selectedIndex = offset + selectedDay - 1;
            selectedWeekIndex = selectedIndex / 7;
            rowsBelowSelected = weekRowCount - 1 - selectedWeekIndex;
            if (weekManager != null) {
                weekManager.scrollToPositionWithOffset(selectedWeekIndex, 0);
            }
        } else {
            selectedWeekIndex = -1;
            rowsBelowSelected = 0;
        }
        // Posted so the grid has been laid out with its new rows before the row height is computed
        // from its height.
        dayGrid.post(this::applyCollapseProgress);
    }

    /** 绑定心情列表：最上方一条「心情记录」item，下方为当月所有心情记录 */
    private void bindRecordList(HashMap<Integer, MoodRecordEntity> dayMap) {
        // The header row appears only when the response's selected date lies in the displayed
        // month and that day has no record yet, so users are offered a new entry only for an empty
        // selected day.
        int selectedDay = parseDayOfMonth(monthData.getMonth());
        boolean isCurrentSelected = isInDisplayedMonth(monthData.getMonth()) && selectedDay > 0;
        boolean showHeader = isCurrentSelected && !dayMap.containsKey(selectedDay);
        recordAdapter.setRecords(monthData.getRecords(), showHeader, monthData.getMonth());
    }

    /**
     * An existing record is passed whole for editing; with no record only todayDate is passed, so
     * a new entry is always for today.
     */
    private void openRecordEditor(MoodRecordEntity record) {
        Intent intent = new Intent(MoodCalendarActivity.this, MoodRecordActivity.class);
        if (record != null) {
            intent.putExtra("extra_record", record);
        } else {
            intent.putExtra("extra_record_date", todayDate);
        }
        startActivity(intent);
    }

    /** 布局变化时重新测量星期表头各列相对于「列中心」的水平偏移 */
    private void onWeekLayoutChanged(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        // Any size or position change of the header row can move its columns, so offsets are
        // recomputed every time.
        measureDayOffsets();
    }

    /**
     * Each header column's offset is its real center minus the center of an even seventh of the
     * row: a 700 px row has 100 px columns, so column 0 should center at 50, and a cell centered
     * at 60 gets offset 10. It returns early until the row and every cell have a width.
     */
    private void measureDayOffsets() {
        if (weekRowRoot == null) return;
        int rowWidth = weekRowRoot.getWidth();
        if (rowWidth <= 0) return;
        float columnWidth = rowWidth / 7f;
        boolean changed = false;
        for (int i = 0; i < dayCellIds.length; i++) {
            View cell = weekRowRoot.findViewById(dayCellIds[i]);
            if (cell == null || cell.getWidth() == 0) return;
            float center = cell.getLeft() + cell.getWidth() / 2f;
            float offset = center - (i + 0.5f) * columnWidth;
            // Changes of half a pixel or less are ignored so that repeated layouts do not rebind
            // both adapters for rounding noise; the first full measurement always rebinds.
            if (Math.abs(offset - dayOffsets[i]) > 0.5f) {
                dayOffsets[i] = offset;
                changed = true;
            }
        }
        if (!offsetsMeasured) {
            offsetsMeasured = true;
            changed = true;
        }
        if (changed) {
            dayAdapter.notifyDataSetChanged();
            weekAdapter.notifyDataSetChanged();
        }
    }

    // ==================== 列表辅助 ====================

    /** 拼接「心情 因为 标签1、标签2」 */
    private String buildReasonText(MoodRecordEntity record) {
        // Starts from getMemo and adds " 因为 " and the tags joined by 、 only when the tag list is
        // non-empty.
        StringBuilder sb = new StringBuilder();
        sb.append(record.getMemo());
        if (record.getTags() != null && !record.getTags().isEmpty()) {
            sb.append(" 因为 ");
            sb.append(TextUtils.join("、", record.getTags()));
        }
        return sb.toString();
    }

    // ==================== RecyclerView 适配 ====================

    /** 单个日期格子的数据 */
    private static class DayCell {
        /**
         * A value class shared by DayAdapter and WeekAdapter; one instance per grid slot,
         * including blank padding slots.
         */
        final int dayNumber;       // 日期号码，0=空格
        final String note;         // 心情图片地址，null=无心情
        final boolean selected;    // 是否为被选中的日期
        final MoodRecordEntity record;

        DayCell(int dayNumber, String note, boolean selected, MoodRecordEntity record) {
            this.dayNumber = dayNumber;
            this.note = note;
            this.selected = selected;
            this.record = record;
        }
    }

    /**
     * Flat adapter for the month grid; the position modulo 7 gives the column passed to
     * bindDayCell for the header offset.
     */
    private class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {

        private final ArrayList<DayCell> cells = new ArrayList<>();

        void setData(ArrayList<DayCell> data) {
            cells.clear();
            if (data != null) {
                cells.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_day, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            DayCell cell = cells.get(position);
            // Valid because the cell list always starts on a Monday column and has a whole number
            // of weeks, so position % 7 is the weekday column.
            bindDayCell(holder.itemView, holder.dayImage, holder.dayNote, cell, position % 7);
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }

        /** 本月每天心情日历中，每个日期格子的 ViewHolder */
        class DayViewHolder extends RecyclerView.ViewHolder {
            ImageView dayImage;
            TextView dayNote;

            DayViewHolder(View view) {
                super(view);
                dayImage = view.findViewById(R.id.ivImg);
                dayNote = view.findViewById(R.id.tvMemo);
            }
        }
    }

    /** 把一天的日期格子数据写到对应的 view 上 */
    private void bindDayCell(View cellView, ImageView dayImage, TextView dayNote, DayCell cell, int column) {
        // Both adapters shift each cell sideways by its column's measured offset so it sits under
        // the matching weekday header; before measurement, or for a column outside 0–6, no shift
        // is applied.
        float offset = offsetsMeasured && column >= 0 && column < dayOffsets.length ? dayOffsets[column] : 0;
        cellView.setTranslationX(offset);

        // 空格
        if (cell == null || cell.dayNumber == 0) {
            // Blank or null cells clear the number, hide the image while keeping its space, and
            // drop any click listener left from a recycled binding.
            dayNote.setText("");
            dayImage.setVisibility(View.INVISIBLE);
            cellView.setOnClickListener(null);
            cellView.setClickable(false);
            return;
        }

        dayNote.setText(String.valueOf(cell.dayNumber));
        dayImage.setVisibility(View.VISIBLE);

        // A day with a record shows its image from the URL in note; a day without one shows one of
        // two placeholders, depending on whether it is the selected day.
        if (!TextUtils.isEmpty(cell.note)) {
            Glide.with(this).load(cell.note).into(dayImage);
        } else {
            Glide.with(this).clear(dayImage);
            if (cell.selected) {
                dayImage.setImageResource(R.drawable.common_rim_tx);
            } else {
                dayImage.setImageResource(R.drawable.no_tx);
            }
        }
        // Only the selected day is clickable; it opens its record, or a new entry for today when
        // that day has no record.
        if (cell.selected) {
            cellView.setOnClickListener((v -> onDayClick(cell, v)));
        } else {
            cellView.setOnClickListener(null);
            cellView.setClickable(false);
        }
    }

    private void onDayClick(DayCell cell, View v) {
        openRecordEditor(cell.record);
    }

    /** 折叠时一周一排的日期格子列表的适配 */
    private class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

        /**
         * One inner list of seven DayCell objects per page, built by buildDayGrid.
         */
        private final java.util.ArrayList<java.util.ArrayList<DayCell>> weeks = new java.util.ArrayList<>();

        void setData(java.util.ArrayList<java.util.ArrayList<DayCell>> data) {
            weeks.clear();
            if (data != null) weeks.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return weeks.size();
        }

        @NonNull
        @Override
        public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a horizontal row of seven equal-weight cells inflated from the same
            // layout as the grid cells, so both views bind through bindDayCell.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setClipChildren(false);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View[] cells = new View[7];
            for (int i = 0; i < 7; i++) {
                View cell = inflater.inflate(R.layout.item_mood_day, row, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, RecyclerView.LayoutParams.WRAP_CONTENT, 1f);
                cell.setLayoutParams(lp);
                row.addView(cell);
                cells[i] = cell;
            }
            return new WeekViewHolder(row, cells);
        }

        @Override
        public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
            java.util.ArrayList<DayCell> week = weeks.get(position);
            for (int i = 0; i < 7; i++) {
                // A week shorter than seven is padded with null cells, which bindDayCell draws
                // blank.
                DayCell cell = i < week.size() ? week.get(i) : null;
                bindDayCell(holder.dayViews[i],
                        holder.dayViews[i].findViewById(R.id.ivImg),
                        holder.dayViews[i].findViewById(R.id.tvMemo),
                        cell, i);
            }
        }

        /** 折叠时横向一周的 ViewHolder，内含 7 个日期格子 */
        class WeekViewHolder extends RecyclerView.ViewHolder {
            final View[] dayViews;

            WeekViewHolder(View itemView, View[] dayViews) {
                super(itemView);
                this.dayViews = dayViews;
            }
        }
    }

    /** 在每行日期格子上方绘制横向分隔线 */
    private static class GridDividerDecoration extends RecyclerView.ItemDecoration {
        /**
         * columns tells the decoration which positions start a row and which belong to the first
         * row.
         */
        private final int columns;
        private final int horizontalMargin;
        private final int horizontalInset;
        private final int lineThickness;
        private final Paint linePaint = new Paint();


        GridDividerDecoration(int columns, int horizontalMargin, int horizontalInset, int lineThickness, int color) {
            this.columns = columns;
            this.horizontalMargin = horizontalMargin;
            this.horizontalInset = horizontalInset;
            this.lineThickness = lineThickness;
            linePaint.setColor(color);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setAntiAlias(true);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The first row is pushed down by the margin plus the line, every later row by the
            // inset, margin and line, leaving room for the divider above each row.
            int index = parent.getChildAdapterPosition(view);
            if (index != RecyclerView.NO_POSITION && index < columns) {
                outRect.top = horizontalMargin + lineThickness;
            } else {
                outRect.top = horizontalInset + lineThickness + horizontalMargin;
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only laid-out children are visited, and only the first cell of each row draws, so
            // each row gets one line.
            int count = parent.getChildCount();
            int parentWidth = parent.getWidth();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                int index = parent.getChildAdapterPosition(child);
                if (index == RecyclerView.NO_POSITION || index % columns != 0) continue;
                // The line ends horizontalMargin above the row's first child and is lineThickness
                // tall; drawRect gets bottom before top because bottom here is the smaller y.
                int top = child.getTop() - horizontalMargin;
                int bottom = top - lineThickness;
                // 绘制贯通全宽的横向分隔线
                c.drawRect(0, bottom, parentWidth, top, linePaint);
            }
        }
    }

    // ==================== 工具方法 ====================

    /** 从 yyyy-MM-dd 中提取日，失败返回 0 */
    private int parseDayOfMonth(String date) {
        // A null or empty string, fewer than three dash parts or a non-numeric day part all return
        // 0, which callers treat as no day.
        if (TextUtils.isEmpty(date)) return 0;
        String[] arr = date.split("-");
        if (arr.length < 3) return 0;
        try {
            return Integer.parseInt(arr[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ==================== 网络请求 ====================

    private void requestData() {
        // Every call starts a new request for the current display month, whether triggered by
        // onCreate, shiftMonth or the refresh broadcast.
        showLoading();
        final int seq = ++requestSeq;
        BirthdayApi.getMoodMonthList(displayYear, displayMonth, new ApiCallback<MoodMonthResp>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(int status, MoodMonthResp resp) {
                // A callback that arrives after the activity started finishing does nothing, so
                // views are not bound or toasted on a closing screen.
                if (isFinishing()) return;
                hideLoading();
                // A null response, or a reply to an older request, keeps the bound month on screen.
                if (resp == null || seq != requestSeq) return;
                monthData = resp;
                bindMonthData();
            }

            @Override
            public void onException(BirthdayPlusException exception) {
                if (isFinishing()) return;
                hideLoading();
                // An error only shows a toast when it has a message; the old month data stays
                // bound either way.
                if (!TextUtils.isEmpty(exception.getMessage())) {
                    Toast.makeText(MoodCalendarActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
