/*
 * Shows a bottom-anchored dialog with year, month and day wheels where the user picks a birthday
 * in the solar or lunar calendar, optionally without a year. showFull inflates the layout, binds
 * the wheels and checkboxes, then calls initialize, which attaches the listeners and fills the
 * wheels from birthData or from today's date. The fields isSolarCalendar and isUnknownYear are
 * shared by every listener and decide how each wheel change rebuilds the others. On confirm, the
 * wheel values are written back into the same BirthData object and handed to the listener. The
 * wheels exist only after showFull, so showSolarDate and showLunarDate depend on it having run.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.LunarDate;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.date.SolarDate;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.utils.AppConfig;
import com.telvito.birthdayplus.utils.DateFormatter;

public class BirthdayPickerDialog {

    /**
     * Mode flags read by every wheel and checkbox listener; initialize resets them from birthData
     * each time the dialog is shown.
     */
    boolean isSolarCalendar = true;
    boolean isUnknownYear = false;
    private DateWheelView yearWheel;
    private DateWheelView monthWheel;
    private DateWheelView dayWheel;
    private CheckBox unknownYearCheckBox;
    private TextView confirmButton;
    private TextView cancelButton;
    private CheckBox lunarCheckBox;
    private LinearLayout unknownYearRow;
    private LinearLayout lunarRow;
    private BirthData birthData;
    private Context context;
    private Dialog dialog;
    private OnBirthdayConfirmListener listener = null;
    /**
     * When true, each wheel shows 4 rows instead of 5, the window is not dimmed and a touch
     * outside cancels the dialog.
     */
    private boolean noDimBackground = false;

    public BirthdayPickerDialog(Context ctx) {
        this(ctx, new BirthData(1990, 1, 1));
    }

    public static BirthdayPickerDialog create(Context context, BirthData birthData) {
        return new BirthdayPickerDialog(context, birthData);
    }

    public BirthdayPickerDialog(Context ctx, BirthData birthData) {
        this.context = ctx;
        this.birthData = birthData;
        // A null BirthData falls back to 1 January 1990, so later code can read birthData without
        // null checks.
        if (this.birthData == null) {
            this.birthData = new BirthData(1990, 1, 1);
        }
    }

    /**
     * The lunar month comes from adjustLunarDay against the current year rather than
     * getCurrentMonth, matching how confirm reads the lunar month.
     */
    private LunarDate currentLunarDate() {
        int year = yearWheel.getCurrentYear();
        int lunarMonth = monthWheel.adjustLunarDay(year);
        return new LunarDate(year, lunarMonth, dayWheel.getCurrentDay());
    }

    private SolarDate currentSolarDate() {
        return new SolarDate(yearWheel.getCurrentYear(),
                monthWheel.getCurrentMonth(), dayWheel.getCurrentDay());
    }

    private void initialize() {
        if (noDimBackground) {
            yearWheel.setVisibleItems(4);
            monthWheel.setVisibleItems(4);
            dayWheel.setVisibleItems(4);
        } else {
            yearWheel.setVisibleItems(5);
            monthWheel.setVisibleItems(5);
            dayWheel.setVisibleItems(5);
        }
        // Cyclic wheels wrap around, so scrolling past the last entry returns to the first.
        yearWheel.setCyclic(true);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);

        // A year change keeps the chosen day if the new year allows it; in lunar mode the month
        // wheel is also rebuilt, because the month list depends on the year.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldValue, int newValue) {
                int currentYear = yearWheel.getCurrentYear();
                int currentDay = dayWheel.getCurrentDay();
                if (isSolarCalendar) {
                    int currentMonth = monthWheel.getCurrentMonth();
                    dayWheel.setSolarDaysWithDefault(currentYear, currentMonth, currentDay);
                } else {
                    // The month is read against the year taken from the wheel's previous index,
                    // before the month wheel is rebuilt for the new year.
                    int lunarMonth = Math.abs(monthWheel.adjustLunarDay(oldValue + 1902));
                    monthWheel.setLunarDayWithMonth(currentYear, lunarMonth);
                    dayWheel.setLunarDaysWithDefault(currentYear, lunarMonth, currentDay);
                }
            }
        });

        // In solar mode the day list follows the new month. For example, index 1 gives month 2,
        // and days are set for February of the current year, or without a year when it is unknown.
        // In lunar mode with an unknown year, the day wheel is left as it is.
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onValueChanged(WheelItem wheel, int oldMonth, int newMonth) {
                if (isSolarCalendar) {
                    int btn_month = newMonth + 1;
                    if (isUnknownYear) {
                        dayWheel.setSolarDayWithDefault(btn_month, dayWheel.getCurrentDay());
                    } else {
                        dayWheel.setSolarDaysWithDefault(yearWheel.getCurrentYear(), btn_month, dayWheel.getCurrentDay());
                    }
                } else if (!isUnknownYear) {
                    int currentYear = yearWheel.getCurrentYear();
                    dayWheel.setLunarDaysInMonth(currentYear, monthWheel.adjustLunarDay(currentYear));
                }
            }
        });

        // With a known year, toggling the calendar converts the current date, so a solar date
        // reappears as the matching lunar date. With an unknown year there is nothing to convert
        // against, so only the month and day lists are swapped and the raw numbers are kept.
        lunarCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                isSolarCalendar = !checked;
                if (checked) {
                    lunarCheckBox.setSelected(true);
                    if (isUnknownYear) {
                        monthWheel.setLunarMonthWithDefault(monthWheel.getCurrentMonth());
                        dayWheel.setLunarDayWithDefault(dayWheel.getCurrentDay());
                    } else {
                        LunarDate lunarDate = currentSolarDate().toLunarDate();
                        showLunarDate(lunarDate);
                    }
                } else {
                    lunarCheckBox.setSelected(false);
                    if (isUnknownYear) {
                        monthWheel.setSolarMonthWithDefault(monthWheel.getCurrentMonth());
                        dayWheel.setSolarDayWithDefault(monthWheel.getCurrentMonth(), dayWheel.getCurrentDay());
                    } else {
                        SolarDate date = currentLunarDate().toSolarDate();
                        showSolarDate(date);
                    }
                }
            }
        });
        // Checking hides the year wheel and rebuilds month and day without a year. Unchecking
        // shows it again and redraws the wheels from the current year, month and day values.
        unknownYearCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton currentView,
                                                 boolean checked) {
                        isUnknownYear = checked;
                        if (checked) {
                            yearWheel.setClickable(false);
                            yearWheel.setVisibility(View.GONE);
                            if (isSolarCalendar) {
                                monthWheel.setSolarMonthWithDefault(monthWheel.getCurrentMonth());
                                dayWheel.setSolarDayWithDefault(monthWheel.getCurrentMonth(), dayWheel.getCurrentDay());
                            } else {
                                monthWheel.setLunarMonthWithDefault(monthWheel.adjustLunarDay(yearWheel.getCurrentYear()));
                                dayWheel.setLunarDayWithDefault(dayWheel.getCurrentDay());
                            }
                        } else {
                            yearWheel.setClickable(true);
                            yearWheel.setVisibility(View.VISIBLE);
                            int currentYear = yearWheel.getCurrentYear();
                            int currentMonth = monthWheel.getCurrentMonth();
                            int currentDay = dayWheel.getCurrentDay();
                            if (isSolarCalendar) {
                                // SolarDate.of and LunarDate.findLunarDate take month, day and
                                // year in that order, unlike the year-first constructors.
                                SolarDate solarDate = SolarDate.of(currentMonth, currentDay, currentYear, 0);
                                showSolarDate(solarDate);
                            } else {
                                LunarDate lunarDate = LunarDate.findLunarDate(currentMonth, currentDay, currentYear, 0);
                                showLunarDate(lunarDate);
                            }
                        }
                    }
                });
        // Calendar type is stored as 0 for solar and 1 for lunar. An unknown year is stored as
        // year 0.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                // With no listener, confirm does nothing and the dialog stays open.
                if (listener == null) {
                    return;
                }
                birthData.setCalendarType(isSolarCalendar ? 0 : 1);
                birthData.setDay(dayWheel.getCurrentDay());
                if (isUnknownYear) {
                    birthData.setYear(0);
                    birthData.setMonth(monthWheel.getCurrentMonth());
                } else {
                    birthData.setYear(yearWheel.getCurrentYear());
                    if (isSolarCalendar) {
                        birthData.setMonth(monthWheel.getCurrentMonth());
                    } else {
                        // A lunar month with a known year is read through adjustLunarDay, as in
                        // currentLunarDate.
                        birthData.setMonth(monthWheel.adjustLunarDay(yearWheel.getCurrentYear()));
                    }
                }
                listener.onBirthdaySelected(birthData);
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                dialog.dismiss();
            }
        });
        // With no saved date, the picker opens on 1995 (or the default birth's year) with today's month and day in the chosen
        // calendar. If that day does not exist in 1995 (for example Feb 29, since 1995 is not a
        // leap year), the previous day is used. Only one step back is tried.
        if (!birthData.isDateSet()) {
            isSolarCalendar = !birthData.isLunar();
            isUnknownYear = false;
            int defaultYear = defaultBirth != null ? defaultBirth.getYear() : 1995;
            int defaultMonth = DateFormatter.getCurrentMonth();
            int defaultDay = DateFormatter.getDayOfMonth();
            SolarDate solarDate = new SolarDate(defaultYear, defaultMonth, defaultDay);
            if (!solarDate.isValid()) {
                solarDate = new SolarDate(defaultYear, defaultMonth, defaultDay - 1);
            }
            // The lunar default uses today's lunar month and day in the same default year, with
            // the same single step back when that date is invalid.
            LunarDate todayLunarDate = LunarDate.getToday();
            int defaultLunarMonth = todayLunarDate.getMonth();
            int defaultLunarDay = todayLunarDate.getDay();
            LunarDate lunarDate = new LunarDate(defaultYear, defaultLunarMonth, defaultLunarDay);
            if (!lunarDate.isValid()) {
                lunarDate = new LunarDate(defaultYear, defaultLunarMonth, defaultLunarDay - 1);
            }
            // Both defaults are computed, but only the one for the saved calendar type is shown.
            if (birthData.isLunar()) {
                showLunarDate(lunarDate);
            } else {
                showSolarDate(solarDate);
            }
            return;
        }

        // 前次有设置生日，显示前次的数据
        isSolarCalendar = !birthData.isLunar();
        // isInvalidDate marks a birthday saved without a year.
        isUnknownYear = birthData.isInvalidDate();
        if (isUnknownYear) {
            unknownYearRow.setVisibility(View.VISIBLE);
            // The unknown-year listener is already attached here, so this call also runs its
            // checked branch before the wheels are set below.
            unknownYearCheckBox.setChecked(true);
            yearWheel.setVisibility(View.GONE);
            if (isSolarCalendar) {
                // Month and day are shown against 1980 while the year wheel stays hidden.
                showSolarDate(SolarDate.of(birthData.getMonth(), birthData.getDay(), 1980, 0));
            } else {
                showLunarDate(LunarDate.findLunarDate(birthData.getMonth(), birthData.getDay(), 1980, 0));
            }
        } else {
            if (isSolarCalendar) {
                showSolarDate(birthData.getBirthSolarDate());
            } else {
                showLunarDate(birthData.toLunarDate());
            }
        }
    }

    /**
     * A null date leaves the wheels unchanged.
     */
    private void showSolarDate(SolarDate date) {
        if (date == null) {
            return;
        }
        // Year and month go first because the day list is built from both.
        yearWheel.setSolarYearWithDefault(date.getYear());
        monthWheel.setSolarMonthWithDefault(date.getMonth());
        dayWheel.setSolarDaysWithDefault(date.getYear(), date.getMonth(), date.getDay());
    }

    /**
     * Takes effect on the next show call, since initialize reads birthData then. Unlike the
     * constructor, a null argument is stored as given.
     */
    public void setBirthData(BirthData birthData) {
        this.birthData = birthData;
    }

    /** The year a picker with no date set opens on (set by the person's relation). */
    private BirthData defaultBirth;

    /**
     * Only the year of this object is read, and only when birthData has no date set.
     */
    public void setDefaultBirth(BirthData defaultBirth) {
        this.defaultBirth = defaultBirth;
    }

    /** A person already in the book may say its year is unknown. */
    public void showPicker(boolean showUnknownYearRow, OnBirthdayConfirmListener listener) {
        showWithOptions(showUnknownYearRow, listener);
    }

    /**
     * Needs the wheels created by showFull. The month wheel is built for the given year before the
     * days are set.
     */
    public void showLunarDate(LunarDate lunarDate) {
        yearWheel.setLunarYearWithDefault(lunarDate.getYear());
        monthWheel.setLunarDayWithMonth(lunarDate.getYear(), lunarDate.getMonth());
        dayWheel.setLunarDaysWithDefault(lunarDate.getYear(), lunarDate.getMonth(), lunarDate.getDay());
    }

    /**
     * Shows both the unknown-year row and the lunar row.
     */
    public void show(OnBirthdayConfirmListener listener) {
        showWithOptions(true, listener);
    }

    public void showWithOptions(boolean showUnknownYearRow, OnBirthdayConfirmListener listener) {
        showFull(showUnknownYearRow, true, listener);
    }

    /**
     * Each call builds a new Dialog and new views, so the listeners and wheel state from an
     * earlier call are not reused.
     */
    public void showFull(boolean showUnknownYearRow, boolean showLunarRow, OnBirthdayConfirmListener listener) {
        this.listener = listener;
        dialog = new Dialog(context, 2131886365);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.x = 0;
        wl.y = 0;
        wl.gravity = Gravity.BOTTOM;
        // Places the window full width at the bottom of the screen, dimmed by half unless
        // noDimBackground is set.
        wl.dimAmount = noDimBackground ? 0.0f : 0.5f;
        dialog.getWindow().setAttributes(wl);

        LayoutInflater inflater = LayoutInflater.from(context);
        View viewContent = inflater.inflate(2131494126, null);
        yearWheel = (DateWheelView) viewContent.findViewById(R.id.wheel_year);
        monthWheel = (DateWheelView) viewContent.findViewById(R.id.wheel_month);
        dayWheel = (DateWheelView) viewContent.findViewById(R.id.wheel_day);
        yearWheel.setItemTextSize(AppConfig.dipToPx(context, 18.0f));
        monthWheel.setItemTextSize(AppConfig.dipToPx(context, 18.0f));
        dayWheel.setItemTextSize(AppConfig.dipToPx(context, 18.0f));
        unknownYearCheckBox = (CheckBox) viewContent.findViewById(R.id.chb_unknow_year);
        lunarCheckBox = (CheckBox) viewContent.findViewById(R.id.chb_lunar);
        unknownYearRow = (LinearLayout) viewContent.findViewById(R.id.ll_unknow_year);
        lunarRow = (LinearLayout) viewContent.findViewById(R.id.ll_lunar);
        // The lunar box is checked here, before initialize attaches its listener, so this sets the
        // box without converting any date.
        lunarCheckBox.setChecked(birthData.isLunar());
        confirmButton = (TextView) viewContent.findViewById(R.id.btn_confirm);
        cancelButton = (TextView) viewContent.findViewById(R.id.btn_cancel);

        if (!showUnknownYearRow) {
            unknownYearRow.setVisibility(View.GONE);
        } else {
            unknownYearRow.setVisibility(View.VISIBLE);
        }

        if (!showLunarRow) {
            lunarRow.setVisibility(View.GONE);
        } else {
            lunarRow.setVisibility(View.VISIBLE);
        }

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A touch outside closes the dialog only in no-dim mode.
        dialog.setCanceledOnTouchOutside(noDimBackground);
        dialog.setContentView(viewContent);
        dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        // initialize must follow view binding, because it attaches listeners to the fields set
        // above.
        initialize();
        // The dialog is shown only for a context that is an Activity and not finishing; otherwise
        // it is built but never displayed.
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Receives the same BirthData instance the dialog was built with, after its fields have been
     * overwritten.
     */
    public interface OnBirthdayConfirmListener {
        void onBirthdaySelected(BirthData birthData);
    }

}
