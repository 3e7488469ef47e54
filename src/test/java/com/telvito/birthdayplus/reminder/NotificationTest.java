package com.telvito.birthdayplus.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.account.Ui;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.service.CoreService;
import com.telvito.birthdayplus.service.PAJobService;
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

/** When the reminder alarm fires, the service posts a notification that names the person, once; the started
 * reminder service schedules the job that fetches the events. */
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

    @Test
    public void theStartedServiceSchedulesTheJobThatFetchesTodaysBirthdayAndItIsNotified() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        try {
            ImTestSupport.bindAccount();
            AppUtils2.saveToken("token", System.currentTimeMillis() / 1000 + 3600, "repo");
            ImTestSupport.post(BackendStub.baseUrl() + "calendar_event", "{\"id\":\"today\",\"title\":\"今天是李雷的生日\",\"timestamp\":"
                    + (System.currentTimeMillis() / 1000 - 1) + "}");
            Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
            JobInfo job = ((JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
            assertEquals(PAJobService.class.getName(), job.getService().getClassName());
            assertTrue(job.isPeriodic() && job.isPersisted() && job.getNetworkType() == JobInfo.NETWORK_TYPE_ANY);

            // the scheduler runs the job: it fetches the events, and the alarm raises today's one
            Robolectric.buildService(PAJobService.class).create().get().onStartJob(null);
            Ui.awaitRequest("GET calendar_event");
            ImTestSupport.waitFor("the events kept", () -> AppUtils2.getAlarmEvents().contains("today"));
            fire();
            assertEquals(java.util.Arrays.asList("今天是李雷的生日"), eventTitles(ctx));
        } finally {
            ApiEndpoint.setBaseUrl(null);
        }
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
