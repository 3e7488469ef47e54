package com.telvito.birthdayplus.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.CalendarActivity;
import com.telvito.birthdayplus.FestivalActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.entity.BirthData;
import com.telvito.birthdayplus.im.ImTestSupport;
import android.widget.TextView;
import app.calendar.CalendarEvent;
import app.calendar.CalendarGrid;
import app.calendar.Festivals;
import com.telvito.birthdayplus.utils.AppUtils2;
import app.forum.UserFlags;
import com.telvito.birthdayplus.dao.PersonDao;
import com.telvito.birthdayplus.dao.PersonManager;
import com.telvito.birthdayplus.entity.Person;
import org.robolectric.RuntimeEnvironment;
import com.telvito.birthdayplus.DaysBetweenActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.view.CalendarListView;
import com.telvito.birthdayplus.view.WheelView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The date tools: the month calendar with lunar days, festivals and birthdays, its agenda, the festival list, and the day counter. */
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

    /** The user's own lunar birthday in the last lunar month falls in January: this January's day is marked. */
    @Test
    public void theUsersLunarBirthdayOfTheLastLunarMonthIsMarkedOnThisJanuarysDay() {
        PersonManager.getInstance().clearAll();
        Person me = new Person();
        me.setName("我");
        me.setYear(1990);
        me.setMonth(12);
        me.setDay(20);
        me.setIsLunar(1);
        AppUtils2.saveUserPerson(RuntimeEnvironment.getApplication(), me, false);
        List<String> marked = new ArrayList<>();
        for (UserFlags cell : CalendarGrid.buildMonthGridFor(RuntimeEnvironment.getApplication(), new SolarDate(2024, 1, 1))) {
            if (cell.isExpanded() && cell.isVisible()) marked.add(cell.getTitle());
        }
        // 腊月二十 of lunar 2023 is 30 January 2024 (that of lunar 2024 is 19 January 2025)
        assertEquals("[30]", marked.toString());
    }

    /** Mother's Day and Nurses' Day on the same day (12 May 2024) are both listed. */
    @Test
    public void nursesDayIsListedWhenItFallsOnMothersDay() {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        Festivals.collectFestivalsInMonth(2024, 5, events, true);
        List<String> names = new ArrayList<>();
        for (CalendarEvent e : events) {
            FestivalEvent f = (FestivalEvent) e;
            if (f.getDay() == 12) names.add(f.getFestival().getName());
        }
        assertEquals("[母亲节, 护士节]", names.toString());
    }

    @Test
    public void theMonthAgendaListsBirthdaysAndFestivalsInDayOrder() throws Exception {
        PersonManager.getInstance().clearAll();
        for (String[] p : new String[][]{{"孙悟空", "20"}, {"猪八戒", "3"}}) {
            Person person = new Person();
            person.setName(p[0]);
            person.setYear(1990);
            person.setMonth(2);
            person.setDay(Integer.parseInt(p[1]));
            person.setUuid(p[0]);
            PersonDao.getInstance().insert(person);
        }
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class,
                new Intent().putExtra("data", new BirthData(2000, 2, 1))).setup().get();
        ListView agenda = screen.findViewById(R.id.calendarAgendaListView);
        ImTestSupport.waitFor("the agenda", () -> agenda.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        int last = 0;
        for (int i = 1; i < agenda.getAdapter().getCount(); i++) { // row 0 is the year header
            View row = agenda.getAdapter().getView(i, null, agenda);
            String date = ((TextView) row.findViewById(R.id.date)).getText().toString();
            rows.add(date + " " + ((TextView) row.findViewById(R.id.title)).getText());
            if (date.isEmpty()) continue;
            assertTrue(rows.toString(), Integer.parseInt(date.substring(2)) >= last);
            last = Integer.parseInt(date.substring(2));
        }
        int zhu = rowOf(rows, "2.3 猪八戒"), rain = rowOf(rows, "雨水"), sun = rowOf(rows, "2.20 孙悟空");
        assertTrue(rows.toString(), zhu >= 0 && zhu < rain && rain < sun);
        PersonManager.getInstance().clearAll();
    }

    @Test
    public void draggingTheMonthGridUpCollapsesTheAgenda() {
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        CalendarListView agenda = screen.findViewById(R.id.calendarAgendaListView);
        View grid = ((ViewGroup) screen.findViewById(R.id.mainLayout)).getChildAt(0);
        grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        grid.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        assertTrue(agenda.isCollapsed());
    }

    @Test
    public void theFestivalListShowsEachTitleAndDayAndOpensTheFestivalsOwnLink() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        try {
            ImTestSupport.post(BackendStub.baseUrl() + "festivals",
                    "{\"name\":\"端午节\",\"title\":\"粽子飘香\",\"dayLabel\":\"06-19\",\"uri\":\"birthday://festival/duanwu\"}");
            FestivalActivity screen = Robolectric.buildActivity(FestivalActivity.class).setup().get();
            ListView list = screen.findViewById(R.id.list);
            ImTestSupport.waitFor("the festivals", () -> list.getAdapter() != null);
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("粽子飘香", ((TextView) row.findViewById(R.id.desc)).getText().toString());
            assertEquals("06-19", ((TextView) row.findViewById(R.id.date)).getText().toString());
            row.performClick();
            assertEquals("birthday://festival/duanwu", shadowOf(screen).getNextStartedActivity().getDataString());
        } finally {
            ApiEndpoint.setBaseUrl(null);
        }
    }

    private static int rowOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        return -1;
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
