package com.telvito.birthdayplus.im;

import static com.telvito.birthdayplus.im.ImTestSupport.*;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.MessageCenterActivity;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.SystemMessageActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.mvvm.recentContacts.view.RecentContactsFragment;
import com.telvito.birthdayplus.utils.AppPrefs;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message centre lists the notices the server holds, next to its own chat entry. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
    private HttpServer server;

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
        if (server != null) server.stop(0);
    }

    @Test
    public void listsTheServersNotice() throws Exception {
        // The message box answers a bare JSON array, which the shared backend stand-in cannot hold.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = exchange.getRequestURI().getPath().endsWith("message_box")
                    ? "[{\"id\":\"5\",\"thread_id\":1,\"title\":\"系统通知\",\"content\":\"你的生日提醒已开启\",\"ts\":1900000000}]"
                    : "{}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ApiEndpoint.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        bindAccount();

        MessageCenterActivity screen = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitFor("notice listed", () -> rows(list).contains("你的生日提醒已开启"));
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.contains("系统通知") && rows.contains("聊天信息"));
    }

    /** The main screen's message tab (ranking off, as it starts): the server's boxes, then the local system row. */
    @Test
    public void theMessageTabListsTheServersBoxesAndTheSystemRow() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        bindAccount();
        post(BackendStub.baseUrl() + "message_box", "[{\"id\":\"6\",\"thread_id\":2,\"type\":2,\"title\":\"生日提醒\",\"content\":\"明天是小王的生日\",\"ts\":1900000000}]");
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        RecentContactsFragment tab = new RecentContactsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor("boxes listed", () -> texts(tab.getView()).contains("明天是小王的生日"));
        assertTrue(texts(tab.getView()).toString(), texts(tab.getView()).contains("这里显示您收到的系统消息"));
    }

    /**
     * Holding a system message down offers to delete it without opening its link; deleting it, then clearing them all,
     * deletes them on the server, so a refresh does not bring them back.
     */
    @Test
    public void deletedSystemMessagesAreDeletedOnTheServer() throws Exception {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
        bindAccount();
        post(BackendStub.baseUrl() + "sys_messages", "[{\"id\":\"11\",\"content\":\"欢迎使用\",\"uri\":\"http://127.0.0.1/notice\"},{\"id\":\"12\",\"content\":\"生日提醒已开启\"}]");
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_refresh);
        waitFor("messages listed", () -> rows(list).contains("欢迎使用"));
        int y = list.getChildAt(1).getTop() + 5;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("one deleted", () -> BackendStub.requests().contains("DELETE sys_messages"));
        screen.findViewById(R.id.btn_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("all deleted", () -> BackendStub.requests().stream().filter("DELETE sys_messages"::equals).count() == 2);
    }

    /** Deleting one community message keeps the others for the next visit. */
    @Test
    public void deletingOneCommunityMessageKeepsTheOthers() throws Exception {
        AppPrefs.setNimMessages("[{\"add_time\":1700000000,\"title\":\"\",\"content\":\"新的回复\",\"uri\":\"\"},"
                + "{\"add_time\":1700000100,\"title\":\"\",\"content\":\"新的点赞\",\"uri\":\"\"}]");
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("birthdayplus://systemmsg?intent=%7B%22type%22%3A1%7D"));
        ListView list = Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get().findViewById(R.id.list_refresh);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0); // the newest: 新的点赞
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> left = rows(Robolectric.buildActivity(SystemMessageActivity.class, open).setup().get().findViewById(R.id.list_refresh));
        assertTrue(left.toString(), left.contains("新的回复") && !left.contains("新的点赞"));
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.addAll(texts(adapter.getView(i, null, list)));
        }
        return out;
    }
}
