/*
 * Builds a bottom dialog where the user picks which calendar (solar, lunar or both) a date is
 * reminded on and how many days ahead alarms fire. The constructor derives remindType from the
 * stored data. showDialog inflates the view, wires the check rules, preloads the boxes from
 * birthData and shows the dialog. On confirm, the checked calendars become remindType and the
 * checked advance boxes are ORed into a bit mask, and both go to OnConfirmListener. Touch guards
 * keep at least one calendar box checked, and the "no alarm" box is kept exclusive with the
 * advance boxes.
 */
package com.telvito.birthdayplus.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.utils.AlarmSetting;
import com.telvito.birthdayplus.utils.BirthdayUtils;

import java.util.ArrayList;

public class ReminderOptionsDialog {
    private Activity activity;
    private BirthData birthData;
    /**
     * When true, the advance-day rows are shown and the no-alarm box is hidden. When false, it is
     * the other way round.
     */
    private boolean showExtraOptions;
    // 0: solar only, 1: lunar only, 2: both
    int remindType = 0;
    /**
     * Only changes the label of the same-day box.
     */
    private boolean isBirthday = true;


    public ReminderOptionsDialog(Activity activity, BirthData birthData, boolean showExtraOptions) {
        this(activity, birthData, showExtraOptions, true);
    }

    public ReminderOptionsDialog(Activity activity, BirthData birthData, boolean showExtraOptions, boolean isBirthday) {
        this.activity = activity;
        this.birthData = birthData;
        this.showExtraOptions = showExtraOptions;
        this.isBirthday = isBirthday;
        // Double reminding takes priority over the lunar flag, e.g. doubleRemind 1 on a lunar date
        // still gives 2.
        if (birthData.getDoubleRemind() >= 1) {
            remindType = 2;
        } else if (birthData.isLunar()) {
            remindType = 1;
        } else {
            remindType = 0;
        }
    }

    /**
     * Each call inflates a new view and a new dialog. The boxes are local, and only remindType is
     * written back to this object.
     */
    public void showDialog(final OnConfirmListener listener) {
        View view = activity.getLayoutInflater().inflate(2131493031, null);
        LinearLayout linear_solar = (LinearLayout) view.findViewById(R.id.linear_solar);
        final CheckBox checkbox_solar = (CheckBox) view.findViewById(R.id.checkbox_solar);
        final CheckBox checkbox_lunar = (CheckBox) view.findViewById(R.id.checkbox_lunar);
        LinearLayout linear_advance = (LinearLayout) view.findViewById(R.id.linear_advance);
        linear_advance.setVisibility(showExtraOptions ? View.VISIBLE : View.GONE);
        CheckBox checkbox_advance0 = (CheckBox) view.findViewById(R.id.checkbox_advance0);
        CheckBox checkbox_advance1 = (CheckBox) view.findViewById(R.id.checkbox_advance1);
        CheckBox checkbox_advance3 = (CheckBox) view.findViewById(R.id.checkbox_advance3);
        CheckBox checkbox_advance5 = (CheckBox) view.findViewById(R.id.checkbox_advance5);
        CheckBox checkbox_advance7 = (CheckBox) view.findViewById(R.id.checkbox_advance7);
        CheckBox checkbox_advance15 = (CheckBox) view.findViewById(R.id.checkbox_advance15);
        CheckBox checkbox_advance50 = (CheckBox) view.findViewById(R.id.checkbox_advance50);
        final CheckBox checkbox_noalarm = (CheckBox) view.findViewById(R.id.checkbox_noalarm);
        checkbox_noalarm.setVisibility(showExtraOptions ? View.GONE : View.VISIBLE);

        // Ticking any advance box unticks "no alarm". If "no alarm" was ticked, its own listener
        // then runs its unticked branch and ticks the same-day box too. So ticking, say, the 3-day
        // box from the no-alarm state leaves both the 3-day and the same-day boxes ticked.
        checkbox_advance0.setOnCheckedChangeListener(new ExclusiveCheckListener(checkbox_noalarm));
        checkbox_advance1.setOnCheckedChangeListener(new ExclusiveCheckListener(checkbox_noalarm));
        checkbox_advance3.setOnCheckedChangeListener(new ExclusiveCheckListener(checkbox_noalarm));
        checkbox_advance5.setOnCheckedChangeListener(new ExclusiveCheckListener(checkbox_noalarm));
        checkbox_advance7.setOnCheckedChangeListener(new ExclusiveCheckListener(checkbox_noalarm));
        checkbox_advance15.setOnCheckedChangeListener(new ExclusiveCheckListener(checkbox_noalarm));
        checkbox_advance0.setOnCheckedChangeListener(new ExclusiveCheckListener(checkbox_noalarm));
        checkbox_advance50.setOnCheckedChangeListener(new ExclusiveCheckListener(checkbox_noalarm));

        // Every advance box is in this list, so ticking "no alarm" clears them all.
        final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
        checkBoxes.add(checkbox_advance0);
        checkBoxes.add(checkbox_advance1);
        checkBoxes.add(checkbox_advance3);
        checkBoxes.add(checkbox_advance5);
        checkBoxes.add(checkbox_advance7);
        checkBoxes.add(checkbox_advance15);
        checkBoxes.add(checkbox_advance50);

        // Ticking clears every advance box, and their listeners do nothing on untick. Unticking
        // brings back the same-day box as the default.
        checkbox_noalarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    for (CheckBox checkBox : checkBoxes) {
                        checkBox.setChecked(false);
                    }
                } else {
                    checkbox_advance0.setChecked(true);
                }
            }
        });

        // Below API 17, a CheckBox's left padding also covers its check-mark drawable, so 35dp is
        // used there against 15dp on later versions.
        if (Build.VERSION.SDK_INT < 17) {
            checkbox_solar.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_lunar.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_advance0.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_advance1.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_advance3.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_advance5.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_advance7.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_advance15.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_advance50.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
            checkbox_noalarm.setPadding(BirthdayUtils.dipToPx(activity, 35), 0, 0, 0);
        } else {
            checkbox_solar.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_lunar.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_advance0.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_advance1.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_advance3.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_advance5.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_advance7.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_advance15.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_advance50.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
            checkbox_noalarm.setPadding(BirthdayUtils.dipToPx(activity, 15), 0, 0, 0);
        }

        // Presets the calendar boxes. With remindType 2 both calendars start ticked, otherwise
        // only the stored calendar is ticked.
        if (remindType == 2) {
            checkbox_solar.setChecked(true);
            checkbox_lunar.setChecked(true);
        } else if (birthData.isLunar()) {
            checkbox_lunar.setChecked(true);
            checkbox_solar.setChecked(false);
        } else {
            checkbox_solar.setChecked(true);
            checkbox_lunar.setChecked(false);
        }

        checkbox_advance0.setText(isBirthday ? "生日当天" : "纪念日当天");
        // Each advance box mirrors one bit of the stored alarm flags. The listeners above are
        // already attached, so these calls also run the exclusivity rules. "No alarm" is never
        // preset, so a zero mask leaves every box unticked.
        checkbox_advance0.setChecked((birthData.getAlarmFlags() & AlarmSetting.IN_ADVANCE_0.getValue()) != 0);
        checkbox_advance1.setChecked((birthData.getAlarmFlags() & AlarmSetting.IN_ADVANCE_1.getValue()) != 0);
        checkbox_advance3.setChecked((birthData.getAlarmFlags() & AlarmSetting.IN_ADVANCE_3.getValue()) != 0);
        checkbox_advance5.setChecked((birthData.getAlarmFlags() & AlarmSetting.IN_ADVANCE_5.getValue()) != 0);
        checkbox_advance7.setChecked((birthData.getAlarmFlags() & AlarmSetting.IN_ADVANCE_7.getValue()) != 0);
        checkbox_advance15.setChecked((birthData.getAlarmFlags() & AlarmSetting.IN_ADVANCE_15.getValue()) != 0);
        // The box named advance50 reads and writes the IN_ADVANCE_30 bit.
        checkbox_advance50.setChecked((birthData.getAlarmFlags() & AlarmSetting.IN_ADVANCE_30.getValue()) != 0);

        // A single-calendar date hides the other calendar's box. Together with the touch guards,
        // the visible box then cannot be unticked.
        if (birthData.isSingleCalendar()) {
            if (birthData.isLunar()) {
                checkbox_solar.setVisibility(View.GONE);
                checkbox_lunar.setVisibility(View.VISIBLE);
            } else {
                checkbox_solar.setVisibility(View.VISIBLE);
                checkbox_lunar.setVisibility(View.GONE);
            }
        } else {
            checkbox_solar.setVisibility(View.VISIBLE);
            checkbox_lunar.setVisibility(View.VISIBLE);
        }

        // Returning true consumes the touch, so the box does not toggle. Solar can only be toggled
        // while lunar is ticked, so the last ticked calendar cannot be cleared. For example, from
        // solar only, tapping solar does nothing, tapping lunar gives both, and then tapping solar
        // leaves lunar only.
        checkbox_solar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (checkbox_lunar.isChecked()) {
                    return false;
                }
                return true;
            }
        });

        // Mirrors the solar guard with the roles swapped.
        checkbox_lunar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (checkbox_solar.isChecked()) {
                    return false;
                }
                return true;
            }
        });

        // The window fills the screen, sits at the bottom gravity and dims what is behind it by
        // half. Cancelling the dialog, e.g. with the back key, skips the listener.
        Dialog dialog = new Dialog(activity, 2131886365);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.x = 0;
        attributes.y = 0;
        attributes.gravity = Gravity.BOTTOM;
        attributes.dimAmount = 0.5f;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The confirm handler is attached after show() and reads the boxes at tap time.
        view.findViewById(R.id.image_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If neither calendar were ticked, remindType would keep its previous value. The
                // touch guards stop taps from reaching that state.
                if (checkbox_solar.isChecked() && checkbox_lunar.isChecked()) {
                    remindType = 2;
                } else if (checkbox_lunar.isChecked() && !checkbox_solar.isChecked()) {
                    remindType = 1;
                } else if (checkbox_solar.isChecked() && !checkbox_lunar.isChecked()) {
                    remindType = 0;
                }
                // Bit mask of the chosen advance days, e.g. ticking same-day and 7-day gives
                // IN_ADVANCE_0 | IN_ADVANCE_7. A mask of 0 means no advance box was ticked.
                int extra = 0;
                if (checkbox_advance0.isChecked()) {
                    extra |= AlarmSetting.IN_ADVANCE_0.getValue();
                }
                if (checkbox_advance1.isChecked()) {
                    extra |= AlarmSetting.IN_ADVANCE_1.getValue();
                }
                if (checkbox_advance3.isChecked()) {
                    extra |= AlarmSetting.IN_ADVANCE_3.getValue();
                }
                if (checkbox_advance5.isChecked()) {
                    extra |= AlarmSetting.IN_ADVANCE_5.getValue();
                }
                if (checkbox_advance7.isChecked()) {
                    extra |= AlarmSetting.IN_ADVANCE_7.getValue();
                }
                if (checkbox_advance15.isChecked()) {
                    extra |= AlarmSetting.IN_ADVANCE_15.getValue();
                }
                if (checkbox_advance50.isChecked()) {
                    extra |= AlarmSetting.IN_ADVANCE_30.getValue();
                }
                if (listener != null) {
                    listener.onConfirm(remindType, extra);
                }
                // The dialog is dismissed after the listener runs, and also when there is no
                // listener.
                dialog.dismiss();
            }
        });
    }

    public interface OnConfirmListener {
        void onConfirm(int remindType, int extraReminder);
    }

    /**
     * Unticks the given box whenever the watched box becomes ticked. Unticking the watched box
     * does nothing.
     */
    class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
        CheckBox checkBox;

        public ExclusiveCheckListener(CheckBox checkBox) {
            this.checkBox = checkBox;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                checkBox.setChecked(false);
            }
        }
    }
}
