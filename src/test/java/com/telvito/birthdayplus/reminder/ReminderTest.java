package com.telvito.birthdayplus.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import com.telvito.birthdayplus.push.PushActionParser;
import com.telvito.birthdayplus.utils.AppUtils2;
import com.telvito.birthdayplus.utils.BirthdayAlarms;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Reminders: the next reminder is scheduled at its moment; push payloads reach the app's parser. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void nextReminderIsScheduledAtItsMomentAndFollowsAChange() {
        Context ctx = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        long tomorrow = now + 24 * 3600;
        AppUtils2.setAlarmEvents("{\"items\":[{\"id\":\"a\",\"title\":\"Li Lei\",\"timestamp\":" + (now - 60)
                + "},{\"id\":\"b\",\"title\":\"Han Meimei\",\"timestamp\":" + tomorrow + "}]}");
        BirthdayAlarms.setBirthdaysAlarm(ctx);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // the past event is skipped; the alarm takes epoch milliseconds
        assertEquals(tomorrow * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        long later = tomorrow + 3600;
        AppUtils2.setAlarmEvents("{\"items\":[{\"id\":\"b\",\"title\":\"Han Meimei\",\"timestamp\":" + later + "}]}");
        BirthdayAlarms.setBirthdaysAlarm(ctx);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(later * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void pushPayloadsOfKnownTypesParseAndUnknownOnesAreIgnored() {
        assertNotNull(PushActionParser.parseAction("{\"type\":1,\"data\":{\"url\":\"http://127.0.0.1/page\"}}"));
        assertNotNull(PushActionParser.parseAction("{\"type\":8,\"uri\":\"birthday://home\"}"));
        assertNull(PushActionParser.parseAction("{\"type\":42}"));
        // a payload that is no JSON object is taken as a uri to open
        assertEquals("birthday://home", PushActionParser.parseAction("birthday://home").getUri());
        assertNull(PushActionParser.parseAction("{broken"));
        // a URL action without its url carries nothing to open
        assertNull(PushActionParser.parseAction("{\"type\":1}"));
    }
}
