/*
 * Shows a month calendar for the current location, with a list below it of the birthdays, facts
 * and festivals in the shown month. init sets date to today and calls loadEvents. loadEvents asks
 * EventRepository for a location, then BirthdayApi for one page of events. Its callback fills the
 * EventAdapter, marks the event days on the CalendarView, and asks for the next page until a page
 * comes back empty. The fields date, pageIndex, hasMore and list are shared by these callbacks, so
 * onDateChange resets them before it loads another month. Back presses close the year picker
 * first, and tapping a row opens that event's URI.
 */
package com.telvito.birthdayplus.fragement;

import com.telvito.birthdayplus.utils.BirthdayUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.Calendar;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.R;
import callback.ApiCallback;
import com.telvito.birthdayplus.api.ApiException;
import com.telvito.birthdayplus.api.BirthdayApi;
import com.telvito.birthdayplus.api.CalendarEventResp;
import app.calendar.LunarCalendar;
import com.telvito.birthdayplus.data.EventRepository;
import com.telvito.birthdayplus.entity.CalendarEvent;
import com.telvito.birthdayplus.entity.LocationInfo;
import com.telvito.birthdayplus.utils.ActivityUtils;
import com.telvito.birthdayplus.utils.BackPressHandler;
import statistics.StatManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import com.telvito.birthdayplus.api.BirthdayPlusException;

/**
 * Acts as the click listener for the header texts, the month-change and day-select listener for
 * the CalendarView, and the back-press handler offered to the host.
 */
public class CalendarFragment extends BaseHomeFragment implements
        View.OnClickListener, CalendarView.OnDateChangeListener, CalendarView.OnDateSelectedListener, BackPressHandler {

    private TextView monthText;
    private TextView yearText;
    private Button backButton;
    private TextView chooseText;
    private RelativeLayout titleLayout;
    private RecyclerView eventList;
    private CalendarView calendarView;
    /**
     * The month whose events are being loaded. Responses are matched against it by reference, so a
     * reply for a month the user has left is dropped.
     */
    private Calendar date;
    private EventAdapter adapter;
    /**
     * Snapshot of today, taken once when the fragment is built. It is used for the back button's
     * label and to decide when that button is hidden.
     */
    private LunarCalendar calendarUtil = LunarCalendar.today();
    /**
     * Zero-based page to request next. It goes up by one after each successful page and is set
     * back to 0 when the month changes.
     */
    private int pageIndex = 0;
    /**
     * Becomes false once a page has no events, and then loadEvents returns at once until
     * onDateChange sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Day marks collected over every page of the current month, passed whole to the calendar after
     * each page and cleared when page 0 arrives.
     */
    private ArrayList<Calendar> list = new ArrayList<Calendar>();

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so the container's layout params are not applied to
        // the root.
        View contentView = View.inflate(getActivity(), R.layout.calendar, null);
        monthText = (TextView) contentView.findViewById(R.id.tv_month);
        yearText = (TextView) contentView.findViewById(R.id.tv_year);
        backButton = (Button) contentView.findViewById(R.id.btn_back);
        chooseText = (TextView) contentView.findViewById(R.id.tv_choose);
        titleLayout = (RelativeLayout) contentView
                .findViewById(R.id.titleLayout);
        eventList = (RecyclerView) contentView.findViewById(R.id.list_event);
        calendarView = (CalendarView) contentView.findViewById(R.id.calendar);
        return contentView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs init only after the activity exists, because init and the later loads use
        // getActivity() and getResources().
        init();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both the month number and the choose text open the same year picker.
        switch (v.getId()) {
            case R.id.tv_choose:
            case R.id.tv_month:
                // Opens the picker on date's year. date is set in init, so it is not null once the
                // views are wired.
                calendarView.showSelectLayout(date.getYear());
                break;
        }
    }

    private void init() {
        eventList.setLayoutManager(new LinearLayoutManager(getActivity()));
        calendarView.setOnDateChangeListener(this);
        calendarView.setOnDateSelectedListener(this);
        monthText.setOnClickListener(this);
        chooseText.setOnClickListener(this);
        // The back button jumps the calendar to today. Any refresh then comes through onDateChange
        // if the month changes.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                calendarView.scrollToCurrent();
            }
        });
        calendarView.setOnKeyListener(new View.OnKeyListener() {

            // Consumes the back key so the calendar view does not handle it
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // Builds today's date from the lunar helper's year, month and day, so the first month
        // shown is the current one.
        Calendar calendar = new Calendar();
        calendar.setYear(calendarUtil.getYear());
        calendar.setMonth(calendarUtil.getMonth());
        calendar.setDay(calendarUtil.getDay());
        // The same object is stored in date and passed to loadEvents, so the reference check in
        // the response callback matches for this first load.
        date = calendar;
        updateHeader(calendar);
        loadEvents(calendar);
    }

    /**
     * Builds one day mark for the calendar. Each mark is tinted grey_main, and it carries a scheme
     * text only when one is given.
     */
    private Calendar createSchemeDate(int year, int month, int day,
                                            String scheme) {
        Calendar schemeDate = new Calendar();
        schemeDate.setYear(year);
        schemeDate.setMonth(month);
        schemeDate.setDay(day);
        // An empty or null scheme leaves the mark with no scheme text. Only festivals pass their
        // title here.
        if (!TextUtils.isEmpty(scheme))
            schemeDate.setScheme(scheme);
        schemeDate.setSchemeColor(getResources().getColor(R.color.grey_main));
        return schemeDate;
    }

    // Loads the next page of events and keeps paging until a page comes back empty
    public void loadEvents(final Calendar res) {
        // Stops the chain of recursive page loads once an empty page has been seen.
        if (!hasMore) {
            return;
        }
        // Each page first waits for a location result. When info is null, nothing is requested and
        // the list stays as it was.
        EventRepository.getInstance().requestLocation(new EventRepository.LocationCallback() {
            @Override
            public void onLocation(final LocationInfo info) {
                // The fragment may have left its activity while the location request was running,
                // so later UI work is skipped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (info != null) {
                    // Asks for events near the location for res's year and month at the current
                    // pageIndex. The last number argument is always 50.
                    BirthdayApi.getCalendarEvents(info.getLatitude(), info.getLongitude(), res.getYear(), res.getMonth(), pageIndex, 50, new ApiCallback<CalendarEventResp>() {
                        @Override
                        public void onComplete(int code, CalendarEventResp s) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            // res != date is true when the user has moved to another month since
                            // this request began, so its events are not shown.
                            if (s == null || res != date) {
                                return;
                            }
                            // The adapter is created lazily on the first successful response, and
                            // it stays attached for the life of the view.
                            if (adapter == null) {
                                adapter = new EventAdapter();
                                eventList.setAdapter(adapter);
                            }
                            // A null events list is treated as an empty page, so the calls below
                            // never get null.
                            final ArrayList<CalendarEvent> events = s.getEvents() != null ? s.getEvents() : new ArrayList<CalendarEvent>();
                            // Page 0 replaces the list and clears the old marks. Later pages
                            // append. Example: pages of 50, 20 and 0 events end with 70 rows,
                            // pageIndex 3 and hasMore false.
                            if (pageIndex == 0) {
                                list.clear();
                                adapter.setEvents(events);
                            } else {
                                adapter.appendEvents(events);
                            }
                            // Only a page with one or more events allows another request, so
                            // paging ends with one extra empty request.
                            if (s.getEvents() != null && s.getEvents().size() > 0) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }
                            // Increments even on the empty last page. The count only starts again
                            // from 0 in onDateChange.
                            pageIndex++;
                            // Adds one mark per event, so two events on the same day give two
                            // marks for that day.
                            for (final CalendarEvent e : events) {
                                String scheme = "";
                                if ("festival".equals(e.getType())) {
                                    scheme = e.getTitle();
                                }
                                // Uses date's year and month rather than fields of the event. This
                                // matches res, because responses for other months were returned
                                // above.
                                list.add(createSchemeDate(date.getYear(), date.getMonth(), e.getDay(), scheme));
                            }
                            // The calendar gets the full list each time, so marks from earlier
                            // pages stay visible.
                            calendarView.setSchemeDate(list);
                            // Recurses for the next page. The call goes through the location
                            // request again each time.
                            if (hasMore)
                                loadEvents(res);
                        }

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onException(BirthdayPlusException e) {
                            // A failure for a month no longer shown is ignored, like a late
                            // success.
                            if (getActivity() == null || getActivity().isFinishing() || res != date) {
                                return;
                            }
                            // Only a failed first page empties the marks and the list. A failure
                            // on a later page keeps the rows already shown, and hasMore is not
                            // changed.
                            if (pageIndex == 0) {
                                list.clear();
                                calendarView.setSchemeDate(list);
                                if (adapter != null) {
                                    adapter.setEvents(new ArrayList<CalendarEvent>());
                                }
                            }

                        }
                    });
                }
            }

            // Location finish and error callbacks do nothing, so a location failure leaves the
            // screen as it was.
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Draws the header for the given month: month number, year with its lunar year name,
     * back-button label, month background, and back-button visibility.
     */
    private void updateHeader(Calendar calendar) {
        int year = calendar.getYear();
        monthText.setText(String.valueOf(calendar.getMonth()));
        // Year text is the number, a space, and the name from LunarCalendar.getYearName, followed
        // by the year character.
        yearText.setText(year + " " + app.calendar.LunarCalendar.getYearName(year) + "年");
        // The back label gives only today's month when the shown year is this year. Otherwise it
        // gives today's year and month.
        if (year == calendarUtil.getYear()) {
            backButton.setText("返回" + calendarUtil.getMonth() + "月");
        } else {
            backButton.setText("返回" + calendarUtil.getYear() + "年"
                    + calendarUtil.getMonth() + "月");
        }
        // The background drawable is found by name at run time from the month number. For example,
        // month 3 looks up icon_month_3, so there must be one drawable for each month.
        int resId = getResources().getIdentifier("icon_month_" + calendar
                        .getMonth(), "drawable",
                getActivity().getPackageName());
        titleLayout.setBackgroundResource(resId);
        // Hidden only when the header shows today's year and month, because jumping back would not
        // move the calendar.
        int backVisibility = calendar.getYear() == calendarUtil.getYear()
                && calendar.getMonth() == calendarUtil.getMonth() ? View.GONE
                : View.VISIBLE;
        backButton.setVisibility(backVisibility);
        VdsAgent.onSetViewVisibility(backButton, backVisibility);
    }

    /**
     * Records a stat event, then starts an activity with an Intent that has only the parsed URI as
     * data. Any exception, such as no activity able to handle the URI, is caught and ignored.
     */
    public void openUri(String uri) {
        try {
            StatManager.getInstance().onEventWithLabel(MyApplication.getInstance()
                    .getApplicationContext(), "calendar", "birthday_event_detail");
            Intent i = new Intent();
            i.setData(Uri.parse(uri));
            startActivity(i);
        } catch (Exception e) {
        }
    }

    /**
     * Called by the calendar when the shown month may have changed.
     */
    @Override
    public void onDateChange(Calendar calendar) {
        // Only reloads when the year or month differs from the current date's; picking another day
        // in the same month does nothing.
        if (date != null && date.getYear() == calendar.getYear() && date.getMonth() == calendar.getMonth()) {
            return;
        }
        // Paging state must be reset before loadEvents, because hasMore false from the last month
        // would make it return at once.
        pageIndex = 0;
        hasMore = true;
        date = calendar;
        loadEvents(calendar);
        updateHeader(calendar);
    }

    /**
     * Picking a day only redraws the header. Events are loaded per month in onDateChange.
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        updateHeader(calendar);
    }

    /**
     * Updates only the header, for the picked year and the current month, with no day set. date is
     * left as it is, and nothing is reloaded.
     */
    @Override
    public void onYearChange(int year) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(date.getMonth());
        updateHeader(calendar);
    }

    /**
     * Holds the views of one event row. The fields are filled by inflateHolder, not by the
     * constructor.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        TextView dateText;
        TextView dayText;
        TextView weekText;
        TextView titleText;
        TextView labelText;
        CircleImageView avatar;
        ImageView iconImage;
        LinearLayout weekLayout;

        EventViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter for the event rows. Every row uses the same layout, and rows are matched to days
     * through date's year and month.
     */
    class EventAdapter extends RecyclerView.Adapter {

        /**
         * The list shown. setEvents stores the caller's list itself, and appendEvents adds to that
         * same list.
         */
        private ArrayList<CalendarEvent> events;

        public EventAdapter() {
            events = new ArrayList<CalendarEvent>();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((EventViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            return inflateHolder(parent, viewType);
        }


        /**
         * Replaces the whole list and redraws every row. Used for page 0 and for clearing after an
         * error.
         */
        public void setEvents(ArrayList<CalendarEvent> events) {
            this.events = events;
            notifyDataSetChanged();
        }

        /**
         * Adds a later page to the end of the current list and redraws every row.
         */
        public void appendEvents(ArrayList<CalendarEvent> events) {
            this.events.addAll(events);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        public EventViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View v = View.inflate(getActivity(),
                    R.layout.item_calendar_event, null);
            EventViewHolder holder = new EventViewHolder(v);
            holder.dateText = (TextView) v
                    .findViewById(R.id.tv_date);
            holder.dayText = (TextView) v.findViewById(R.id.tv_day);
            holder.weekText = (TextView) v.findViewById(R.id.tv_week);
            holder.titleText = (TextView) v.findViewById(R.id.tv_title);
            holder.labelText = (TextView) v.findViewById(R.id.tv_label);
            holder.iconImage = (ImageView) v
                    .findViewById(R.id.iv_icon);
            holder.avatar = (CircleImageView) v.findViewById(com.netease.nim.uikit.R.id.avatar);
            holder.weekLayout = (LinearLayout) v.findViewById(R.id.weekLayout);
            return holder;
        }

        /**
         * Fills one row: a week-range header, a day header, and a body that depends on the event
         * type. Tapping the row opens the event's URI.
         */
        public void bindItem(EventViewHolder holder, int position) {

            final CalendarEvent event = events.get(position);
            // The week ranges are worked out for date's month. Each event's day is taken to be a
            // day of that month.
            int mYear = date.getYear();
            int mMonth = date.getMonth();
            // Uses a lunar helper for the 1st of the month to get firstWeek (the weekday of the
            // 1st) and the number of days in the month.
            LunarCalendar lc = new LunarCalendar(mYear, mMonth, 1);
            int firstWeek = lc.getWeekDay();
            int maxDayOfMonth = lc.getMonthDays();
            int day = event.getDay();
            // Label of the week row (first to last day of that week) the event's day falls in
            StringBuilder sb = new StringBuilder();
            // Week rows start after 7 - firstWeek days. For example, with firstWeek 3 and a 31-day
            // month, the rows are days 1-4, 5-11, 12-18, 19-25 and 26-31.
            if (1 <= day && day <= 7 - firstWeek) {
                sb.append(lc.getMonth() + "月1日");
                sb.append("-");
                sb.append(lc.getMonth() + "月" + (7 - firstWeek) + "日");
            } else if (8 - firstWeek <= day && day <= 14 - firstWeek) {
                sb.append(lc.getMonth() + "月" + (8 - firstWeek) + "日");
                sb.append("-");
                sb.append(lc.getMonth() + "月" + (14 - firstWeek) + "日");
            } else if (15 - firstWeek <= day && day <= 21 - firstWeek) {
                sb.append(lc.getMonth() + "月" + (15 - firstWeek) + "日");
                sb.append("-");
                sb.append(lc.getMonth() + "月" + (21 - firstWeek) + "日");
            } else if (22 - firstWeek <= day && day <= 28 - firstWeek) {
                sb.append(lc.getMonth() + "月" + (22 - firstWeek) + "日");
                sb.append("-");
                sb.append(lc.getMonth() + "月" + (28 - firstWeek) + "日");
            } else if (29 - firstWeek <= maxDayOfMonth && 29 - firstWeek <= day && day <= 35 - firstWeek) {
                sb.append(lc.getMonth() + "月" + (29 - firstWeek) + "日");
                sb.append("-");
                // Uses the full row end when it is inside the month. Otherwise the row ends on the
                // month's last day.
                if (35 - firstWeek <= maxDayOfMonth) {
                    sb.append(lc.getMonth() + "月" + (35 - firstWeek) + "日");
                } else {
                    sb.append(lc.getMonth() + "月" + maxDayOfMonth + "日");
                }
            } else if (36 - firstWeek <= maxDayOfMonth && 36 - firstWeek <= day && day <= 42 - firstWeek) {
                sb.append(lc.getMonth() + "月" + (36 - firstWeek) + "日");
                sb.append("-");
                if (42 - firstWeek <= maxDayOfMonth) {
                    sb.append(lc.getMonth() + "月" + (42 - firstWeek) + "日");
                } else {
                    sb.append(lc.getMonth() + "月" + maxDayOfMonth + "日");
                }
            }
            // Stores the range on the event itself, so the next row can compare against it. A day
            // that matches no branch gets an empty range.
            event.setDateRange(sb.toString());
            if (!TextUtils.isEmpty(event.getDateRange())) {
                holder.dateText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.dateText, View.VISIBLE);
                holder.dateText.setText(event.getDateRange());
            } else {
                holder.dateText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.dateText, View.GONE);
            }
            // From the second row on, the range header is hidden when it equals the previous
            // event's stored range. This check replaces the visibility set just above.
            if (position - 1 >= 0) {
                int dateVisibility = event.getDateRange().equals(events.get(position - 1).getDateRange()) ? View.GONE
                        : View.VISIBLE;
                holder.dateText.setVisibility(dateVisibility);
                VdsAgent.onSetViewVisibility(holder.dateText, dateVisibility);
                // The day and weekday block is shown only when the day differs from the previous
                // event's day, so events on the same day that follow one another share one block.
                int weekVisibility = event.getDay() == events.get(position - 1).getDay() ? View.GONE
                        : View.VISIBLE;
                holder.weekLayout
                        .setVisibility(weekVisibility);
                VdsAgent.onSetViewVisibility(holder.weekLayout, weekVisibility);
            } else {
                holder.weekLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.weekLayout, View.VISIBLE);
            }
            holder.dayText.setText(String.valueOf(event.getDay()));
            holder.weekText.setText(event.getWeekText());
            // The icon height is set per type below and written back by setLayoutParams, because
            // changing params alone does not update the view.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconImage
                    .getLayoutParams();
            // Birthdays show the avatar and a small grey suffix after the name in HTML, and hide
            // the label. Facts and festivals hide the avatar and show the label and the image.
            if ("birthday".equals(event.getType())) {
                params.height = BirthdayUtils.dip2px(getActivity(), 40.0F);
                holder.titleText.setText(Html
                        .fromHtml(event.getTitle()
                                + "<font color='#999999'><small>的生日</small></font>"));
                holder.iconImage.setImageResource(R.drawable.circle_calendar_border);
                holder.labelText.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holder.labelText, View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(getActivity()).load(event.getAvatarUrl()).centerCrop().into(holder.avatar);
            } else if ("fact".equals(event.getType())) {
                params.height = BirthdayUtils.dip2px(getActivity(), 60.0F);
                holder.avatar.setVisibility(View.GONE);
                holder.labelText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.labelText, View.VISIBLE);
                holder.titleText.setText(event.getTitle());
                holder.labelText.setText(event.getFactLabel());
                com.bumptech.glide.Glide.with(getActivity()).load(event.getImageUrl()).centerCrop().placeholder(R.drawable.circle_calendar_border).into(holder.iconImage);
            } else if ("festival".equals(event.getType())) {
                params.height = BirthdayUtils.dip2px(getActivity(), 60.0F);
                holder.avatar.setVisibility(View.GONE);
                holder.labelText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holder.labelText, View.VISIBLE);
                holder.titleText.setText(event.getTitle());
                holder.labelText.setText(event.getFestivalLabel());
                com.bumptech.glide.Glide.with(getActivity()).load(event.getImageUrl()).centerCrop().placeholder(R.drawable.circle_calendar_border).into(holder.iconImage);
            }
            // Applies the height chosen for this row's type, so a recycled view does not keep
            // another type's height.
            holder.iconImage.setLayoutParams(params);

            // A new listener is set on every bind, so a recycled row opens the URI of the event it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openUri(event.getUri());
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        // The press is consumed only when the year picker is open; returning false leaves
        // handling to the host.
        if (calendarView.isYearSelectLayoutVisible()) {
            // Month index counted from January 1900
            int pos = (date.getYear() - 1900) * 12 + date.getMonth() - 1;
            // Example: year 1901 and month 3 give (1901 - 1900) * 12 + 3 - 1 = 14, the position
            // passed when the picker closes.
            calendarView.closeSelectLayout(pos);
            // Redraws the header from a copy of date, undoing any year shown in the header while
            // the picker was open.
            updateHeader(new Calendar(date.getYear(), date.getMonth(), date.getDay()));
            return true;
        } else {
            return false;
        }
    }
}
