/*
 * Lets the user choose a date filter: a whole year, a single month, or a day range from a start to
 * an end date. selectMode drives everything and starts at 2. applyMode shows the labels and wheels
 * for the mode and creates that mode's BirthData from today on first use. Wheel listeners write
 * each scrolled value into that object through setDate, and syncWheels moves the wheels back to it
 * after a mode change. Confirming returns one BirthData, or two in date order for a range, under
 * the "dates" extra.
 */
package com.telvito.birthdayplus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.view.CustomWheelView;
import com.telvito.birthdayplus.view.PickerUtils;

import java.util.ArrayList;

public class ChooseDateActivity extends BaseActivity {
    @BindView(R.id.startLayout)
    LinearLayout startLayout;
    @BindView(R.id.endLayout)
    LinearLayout endLayout;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.divider_start)
    View dividerStart;
    @BindView(R.id.divider_end)
    View dividerEnd;
    @BindView(R.id.tv_startDate)
    TextView tvStartDate;
    @BindView(R.id.tv_endDate)
    TextView tvEndDate;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.wheelYear)
    CustomWheelView wheelYear;
    @BindView(R.id.wheelMonth)
    CustomWheelView wheelMonth;
    @BindView(R.id.wheelDay)
    CustomWheelView wheelDay;

    private YearWheelAdapter yearAdapter;
    private MonthWheelAdapter monthAdapter;
    private DayWheelAdapter dayAdapter;

    /**
     * 1 is year, 2 is month, 3 is editing the range start and 4 is editing the range end.
     */
    private int selectMode = 2;
    /**
     * There is one BirthData per mode, each created on first entry to its mode and kept across
     * switches, so returning to a mode shows the earlier choice.
     */
    private BirthData yearDate;
    private BirthData monthDate;
    private BirthData startDate;
    private BirthData endDate;

    /**
     * When isStart is true, the start row gets color_main and the end row color_999; otherwise the
     * colors are swapped.
     */
    private void updateHighlight(boolean isStart) {
        if (isStart) {
            dividerStart.setBackgroundColor(getResources().getColor(R.color.color_main));
            tvStartDate.setTextColor(getResources().getColor(R.color.color_main));
            dividerEnd.setBackgroundColor(getResources().getColor(R.color.color_999));
            tvEndDate.setTextColor(getResources().getColor(R.color.color_999));
        } else {
            dividerStart.setBackgroundColor(getResources().getColor(R.color.color_999));
            tvStartDate.setTextColor(getResources().getColor(R.color.color_999));
            dividerEnd.setBackgroundColor(getResources().getColor(R.color.color_main));
            tvEndDate.setTextColor(getResources().getColor(R.color.color_main));
        }
    }

    /**
     * Without confirm the screen just finishes, so the caller gets no result data.
     */
    private void finishWithResult(boolean confirm) {
        if (confirm) {
            Intent intent = new Intent();
            ArrayList<BirthData> dates = new ArrayList<>();
            if (selectMode == 1) {
                dates.add(yearDate);
            } else if (selectMode == 2) {
                dates.add(monthDate);
            } else if (selectMode == 3 || selectMode == 4) {
                // A range whose getDistance exceeds 6 is rejected with a toast, and the screen
                // stays open.
                if (isRangeTooLong()) {
                    showToast("按日选择的时间跨度为6个月");
                    return;
                }
                // Puts the earlier date first whichever row was edited; when both dates are equal,
                // endDate goes first, which is the same day.
                if (startDate.getBirthSolarDate().isBefore(endDate.getBirthSolarDate())) {
                    dates.add(startDate);
                    dates.add(endDate);
                } else {
                    dates.add(endDate);
                    dates.add(startDate);
                }
            }
            intent.putExtra("dates", dates);
            setResult(RESULT_OK, intent);
            // Stores today's month, not the chosen one.
            AppUtils2.setBillMonth(this, SolarDate.today().getMonth());
        }
        finish();
    }

    /**
     * Returns the BirthData edited in the current mode. The trailing today value is reached only
     * for a mode outside 1 to 4, and it is a fresh object that setDate never writes to.
     */
    private BirthData currentDate() {
        if (selectMode == 1) {
            return yearDate;
        } else if (selectMode == 2) {
            return monthDate;
        } else if (selectMode == 3) {
            return startDate;
        } else if (selectMode == 4) {
            return endDate;
        }
        SolarDate c = SolarDate.today();
        return new BirthData(c.getYear(), c.getMonth(), c.getDay());

    }

    /**
     * Both range ends must exist for the check; if either is null, the range counts as acceptable.
     */
    private boolean isRangeTooLong() {
        if (startDate != null && endDate != null && startDate.getDistance(endDate) > 6) {
            return true;
        }
        return false;
    }

    /**
     * Each wheel passes only its own part and 0 for the others, e.g. the month wheel calls
     * setDate(0, 5, 0). Mode 1 writes only the year, mode 2 the year and month, and modes 3 and 4
     * all three parts.
     */
    private void setDate(int year, int month, int day) {
        if (selectMode == 1) {
            yearDate.updateYear(year);
            setDateText(tvStartDate, "" + yearDate.getYear() + "年");
        } else if (selectMode == 2) {
            monthDate.updateYear(year);
            monthDate.updateMonth(month);
            setDateText(tvStartDate, "" + monthDate.getYear() + "年" + monthDate.getMonth() + "月");
        } else if (selectMode == 3) {
            startDate.updateYear(year);
            startDate.updateMonth(month);
            startDate.updateDay(day);
            // Day modes show BirthData's ISO date text, while year and month modes build labels
            // from the numbers plus unit characters.
            setDateText(tvStartDate, startDate.getIsoDate());
        } else if (selectMode == 4) {
            endDate.updateYear(year);
            endDate.updateMonth(month);
            endDate.updateDay(day);
            setDateText(tvEndDate, endDate.getIsoDate());
        }
    }

    private void syncWheels() {
        // Converts each date part to a wheel index and skips parts that are 0 or less; e.g.
        // 2020-03-15 selects year index 2, month index 2 and day index 14.
        BirthData current = currentDate();
        // the year wheel starts at 2018
        if (current.getYear() > 0) {
            wheelYear.setCurrentItem(current.getYear() - 2018);
        }
        if (current.getMonth() > 0) {
            wheelMonth.setCurrentItem(current.getMonth() - 1);
        }
        if (current.getDay() > 0) {
            wheelDay.setCurrentItem(current.getDay() - 1);
        }
    }

    private void setDateText(TextView textView, String str) {
        textView.setText(str);
    }

    /**
     * Only changes views and creates data on first use; callers follow it with syncWheels when the
     * wheels must move to the new mode's date.
     */
    private void applyMode(int mode) {
        SolarDate c = SolarDate.today();
        if (mode == 1) {
            if (yearDate == null) {
                yearDate = new BirthData();
                yearDate.setYear(c.getYear());
            }
            tvMode.setText("按年选择");
            divider.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
            setDateText(tvStartDate, "" + yearDate.getYear() + "年");
            updateHighlight(true);
            wheelYear.setVisibility(View.VISIBLE);
            wheelMonth.setVisibility(View.GONE);
            wheelDay.setVisibility(View.GONE);
        } else if (mode == 2) {
            if (monthDate == null) {
                monthDate = new BirthData();
                monthDate.setYear(c.getYear());
                monthDate.setMonth(c.getMonth());
            }
            tvMode.setText("按月选择");
            divider.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
            setDateText(tvStartDate, "" + monthDate.getYear() + "年" + monthDate.getMonth() + "月");
            updateHighlight(true);
            wheelYear.setVisibility(View.VISIBLE);
            wheelMonth.setVisibility(View.VISIBLE);
            wheelDay.setVisibility(View.GONE);
        } else if (mode == 3) {
            // The first entry into day mode sets both range ends to today, so mode 4 normally
            // finds endDate already made.
            if (startDate == null) {
                startDate = new BirthData(c.getYear(), c.getMonth(), c.getDay());
                endDate = new BirthData(c.getYear(), c.getMonth(), c.getDay());
            }
            tvMode.setText("按日选择");
            divider.setVisibility(View.VISIBLE);
            endLayout.setVisibility(View.VISIBLE);
            setDateText(tvStartDate, startDate.getIsoDate());
            updateHighlight(true);
            wheelYear.setVisibility(View.VISIBLE);
            wheelMonth.setVisibility(View.VISIBLE);
            wheelDay.setVisibility(View.VISIBLE);
        } else if (mode == 4) {
            // This fallback copies startDate, which must already exist; mode 4 is reachable only
            // from mode 3, where startDate is created.
            if (endDate == null) {
                endDate = new BirthData(startDate.getYear(), startDate.getMonth(), startDate.getDay());
            }
            tvMode.setText("按日选择");
            divider.setVisibility(View.VISIBLE);
            endLayout.setVisibility(View.VISIBLE);
            // The placeholder text is used when endDate has no positive year.
            setDateText(tvEndDate, endDate.getYear() > 0 ? endDate.getIsoDate() : "结束日期");
            updateHighlight(false);
            wheelYear.setVisibility(View.VISIBLE);
            wheelMonth.setVisibility(View.VISIBLE);
            wheelDay.setVisibility(View.VISIBLE);
        }
    }

    private void setupListeners() {
        // applyMode must run before setupWheels, so the current mode's BirthData exists when wheel
        // listeners call currentDate() and setDate.
        applyMode(selectMode);
        setupWheels();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start and end rows do nothing in year and month modes.
                if (selectMode == 1 || selectMode == 2) {
                    return;
                }
                selectMode = 3;
                applyMode(selectMode);
                syncWheels();
            }
        });
        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode == 1 || selectMode == 2) {
                    return;
                }
                selectMode = 4;
                applyMode(selectMode);
                syncWheels();
            }
        });
        tvMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes cycle from year to month to day range and back to year; mode 4 also
                // returns to year mode.
                if (selectMode == 1) {
                    selectMode = 2;
                } else if (selectMode == 2) {
                    selectMode = 3;
                } else if (selectMode == 3 || selectMode == 4) {
                    selectMode = 1;
                }
                applyMode(selectMode);
                syncWheels();
            }
        });
    }

    private void setupWheels() {
        SolarDate c = SolarDate.today();
        // Each adapter is built once. The month and day lists start from today's year and month
        // and are replaced as the wheels move.
        if (yearAdapter == null) {
            yearAdapter = new YearWheelAdapter();
            yearAdapter.setYears(PickerUtils.getYears());
            wheelYear.setAdapter(yearAdapter);
        }
        if (monthAdapter == null) {
            monthAdapter = new MonthWheelAdapter();
            monthAdapter.setMonths(PickerUtils.getMonthsInYear(c.getYear()));
            wheelMonth.setAdapter(monthAdapter);
        }
        if (dayAdapter == null) {
            dayAdapter = new DayWheelAdapter();
            dayAdapter.setDays(PickerUtils.getDaysInMonth(c.getYear(), c.getMonth()));
            wheelDay.setAdapter(dayAdapter);
        }
        wheelYear.setOnItemSelectedListener(new CustomWheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Ignores positions past the end of the list.
                if (position > yearAdapter.getItemCount() - 1) return;
                int year = yearAdapter.yearAt(position);
                setDate(year, 0, 0);
                // The month list is rebuilt for the chosen year, then the month wheel moves to the
                // current month clamped to that list. For example, month 12 with a 5-entry list
                // gives index 4, and month 0 gives -1, so the wheel is left alone.
                monthAdapter.setMonths(PickerUtils.getMonthsInYear(year));
                int pos;
                if (currentDate().getMonth() > monthAdapter.getItemCount()) {
                    pos = monthAdapter.getItemCount();
                } else {
                    pos = currentDate().getMonth();
                }

                pos--;
                if (pos >= 0) {
                    wheelMonth.setCurrentItem(pos);
                }
            }
        });
        wheelMonth.setOnItemSelectedListener(new CustomWheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position > monthAdapter.getItemCount() - 1) return;
                int month = monthAdapter.monthAt(position);
                setDate(0, month, 0);
                // The day list is rebuilt for the current year and the chosen month, and the day
                // wheel is clamped the same way; e.g. day 31 with 30 entries selects index 29.
                dayAdapter.setDays(PickerUtils.getDaysInMonth(currentDate().getYear(), month));
                int pos;
                if (currentDate().getDay() > dayAdapter.getItemCount()) {
                    pos = dayAdapter.getItemCount();
                } else {
                    pos = currentDate().getDay();
                }
                pos--;
                if (pos >= 0) {
                    wheelDay.setCurrentItem(pos);
                }
            }
        });

        wheelDay.setOnItemSelectedListener(new CustomWheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (position > dayAdapter.getItemCount() - 1) return;
                int day = dayAdapter.dayAt(position);
                setDate(0, 0, day);
            }
        });
        // Starts the year wheel on its last entry.
        wheelYear.setCurrentItem(yearAdapter.getItemCount() - 1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_activity);
        ButterKnife.bind(this);
        setupListeners();
    }

    /**
     * Labels each year with the year unit character. setYears replaces the list itself and tells
     * the wheel to redraw.
     */
    class YearWheelAdapter extends CustomWheelView.WheelViewAdapter {
        private ArrayList<Integer> years = new ArrayList<>();

        @Override
        protected String getItemText(int position) {
            return String.valueOf(years.get(position)) + "年";
        }

        @Override
        protected int getItemCount() {
            return years.size();
        }

        public int yearAt(int position) {
            return years.get(position);
        }

        public void setYears(ArrayList<Integer> years) {
            this.years = years;
            notifyDataChanged();
        }
    }

    /**
     * Same pattern as the year adapter, backed by the month list from PickerUtils for one year.
     */
    class MonthWheelAdapter extends CustomWheelView.WheelViewAdapter {
        private ArrayList<Integer> months = new ArrayList<>();

        @Override
        protected String getItemText(int position) {
            return String.valueOf(months.get(position)) + "月";
        }

        @Override
        protected int getItemCount() {
            return months.size();
        }

        public int monthAt(int position) {
            return months.get(position);
        }

        public void setMonths(ArrayList<Integer> months) {
            this.months = months;
            notifyDataChanged();
        }
    }

    /**
     * Same pattern again for the day list of one month, which the month wheel listener rebuilds.
     */
    class DayWheelAdapter extends CustomWheelView.WheelViewAdapter {
        private ArrayList<Integer> days = new ArrayList<>();

        @Override
        protected String getItemText(int position) {
            return String.valueOf(days.get(position)) + "日";
        }

        @Override
        protected int getItemCount() {
            return days.size();
        }

        public int dayAt(int position) {
            return days.get(position);
        }

        public void setDays(ArrayList<Integer> days) {
            this.days = days;
            notifyDataChanged();
        }
    }

}
