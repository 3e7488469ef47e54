package com.telvito.birthdayplus.date;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import app.calendar.CalendarGrid;
import app.forum.UserFlags;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import org.robolectric.RuntimeEnvironment;
import com.telvito.birthdayplus.DaysBetweenActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.view.WheelView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The date tools: the month calendar with lunar days, festivals and birthdays, and the day counter. */
@RunWith(RobolectricTestRunner.class)
public class CalendarToolsTest {

    @Test
    public void theMonthGridShowsLunarDaysFestivalsAndBirthdays() {
        PersonManager.getInstance().clearAll();
        Person li = new Person();
        li.setName("李四");
        li.setYear(1990);
        li.setMonth(2);
        li.setDay(20);
        li.setUuid("li");
        PersonDao.getInstance().insert(li);

        // the grid CalendarActivity shows for a month: solar day, then festival or lunar day
        List<UserFlags> grid = CalendarGrid.buildMonthGridFor(RuntimeEnvironment.getApplication(), new SolarDate(2024, 2, 1));
        List<String> feb = new ArrayList<>();
        for (UserFlags cell : grid) {
            if (cell.isExpanded()) feb.add(cell.getTitle() + " " + cell.getSubtitle() + (cell.isVisible() ? " *" : ""));
        }
        assertEquals(29, feb.size());
        assertEquals(feb.toString(), "10 春节", feb.get(9));
        assertEquals("11 初二", feb.get(10));
        assertEquals("14 情人节", feb.get(13));
        assertEquals("20 十一 *", feb.get(19));
        PersonManager.getInstance().clearAll();
    }

    @Test
    public void theDayCounterGivesTheDaysBetweenTwoPickedDates() {
        Activity a = Robolectric.buildActivity(DaysBetweenActivity.class).setup().get();
        TextView result = a.findViewById(R.id.result);
        a.findViewById(R.id.label_startdate).performClick();
        pick(ShadowDialog.getLatestDialog(), 2024, 3, 1);
        assertEquals(View.GONE, result.getVisibility());

        a.findViewById(R.id.label_enddate).performClick();
        pick(ShadowDialog.getLatestDialog(), 2023, 3, 1);
        assertEquals(View.VISIBLE, result.getVisibility());
        // 2024 is a leap year; the order of the dates does not matter
        assertEquals("查询结果：366天", result.getText().toString());
    }

    /** Turns the picker's wheels to the date and confirms. */
    private static void pick(Dialog picker, int year, int month, int day) {
        ((WheelView) picker.findViewById(R.id.wheel_year)).setCurrentItem(year - 1902);
        ((WheelView) picker.findViewById(R.id.wheel_month)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.wheel_day)).setCurrentItem(day - 1);
        picker.findViewById(R.id.btn_confirm).performClick();
    }
}
