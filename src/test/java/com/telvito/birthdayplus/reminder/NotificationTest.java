package com.telvito.birthdayplus.reminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.telvito.birthdayplus.service.AlarmService;
import com.telvito.birthdayplus.utils.AppUtils2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the reminder alarm fires, the service posts a notification that names the person, once. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void theFiredAlarmNotifiesTodaysDueEventByName() {
        Context ctx = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        AppUtils2.setAlarmEvents("{\"items\":[{\"id\":\"due\",\"title\":\"明天是李雷的生日\",\"content\":\"李雷 30岁\",\"timestamp\":"
                + (now - 1) + "},{\"id\":\"later\",\"title\":\"韩梅梅\",\"timestamp\":" + (now + 86400) + "}]}");
        fire();
        List<String> titles = eventTitles(ctx);
        assertEquals(1, titles.size());
        assertEquals("明天是李雷的生日", titles.get(0));

        // an event already shown is not shown again
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        fire();
        assertEquals(0, eventTitles(ctx).size());
    }

    private static void fire() {
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), AlarmService.class).putExtra("typeID", 0x101);
        Robolectric.buildService(AlarmService.class, alarm).create().startCommand(0, 1);
    }

    private static List<String> eventTitles(Context ctx) {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            CharSequence t = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) == 0) titles.add(String.valueOf(t)); // not the pinned summary
        }
        return titles;
    }
}
