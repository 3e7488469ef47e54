package com.telvito.birthdayplus.date;

import static org.junit.Assert.assertEquals;

import app.calendar.LunarDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A solar date to its lunar date and back, the rule the lunar birthdays rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LunarConversionTest {
    @Test
    public void newYearAndLeapMonthConvertBothWays() {
        // Chinese New Year 2024 fell on 10 February
        LunarDate newYear = new SolarDate(2024, 2, 10).toLunarDate();
        assertEquals(2024, newYear.getLunarYear());
        assertEquals(1, newYear.getLunarMonth());
        assertEquals(1, newYear.getLunarDay());
        assertEquals(new SolarDate(2024, 2, 10), new LunarDate(2024, 1, 1).toSolarDate());

        // 2023 had a leap second month, starting on 22 March; a leap month is kept as a negative month
        LunarDate leap = new SolarDate(2023, 3, 22).toLunarDate();
        assertEquals(-2, leap.getLunarMonth());
        assertEquals(1, leap.getLunarDay());
        assertEquals(new SolarDate(2023, 3, 22), leap.toSolarDate());
        // the ordinary second month came a month earlier
        assertEquals(new SolarDate(2023, 2, 20), new LunarDate(2023, 2, 1).toSolarDate());
    }
}
