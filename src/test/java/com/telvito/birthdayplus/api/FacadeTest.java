package com.telvito.birthdayplus.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import callback.ApiCallback;
import com.sun.net.httpserver.HttpServer;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.entity.Person;
import com.telvito.birthdayplus.entity.RemindResp;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server facade sends its request to the one base url and hands the parsed answer, or the error, to its callback. */
@RunWith(RobolectricTestRunner.class)
public class FacadeTest {

    @Before
    public void pointAtTheStandIn() {
        ApiEndpoint.setBaseUrl(BackendStub.start());
        BackendStub.reset();
    }

    @After
    public void restore() {
        ApiEndpoint.setBaseUrl(null);
    }

    @Test
    public void aReadComesBackParsed() throws Exception {
        post(BackendStub.baseUrl() + "calendar_event", "id=e1&title=Li%20Lei&timestamp=1900000000");
        Answer<RemindResp> answer = new Answer<>();
        BirthdayApi.getCalendarEvent("token", "refresh", 0, answer);
        answer.await();
        assertEquals("GET calendar_event", BackendStub.requests().get(BackendStub.requests().size() - 1));
        assertEquals("Li Lei", answer.data.getEvents().get(0).getTitle());
        assertEquals(1900000000L, answer.data.getEvents().get(0).getRemindTime());

        // a list the server answers as a bare array (the message box) comes back element by element
        post(BackendStub.baseUrl() + "message_box", "[{\"id\":\"b1\",\"title\":\"系统通知\"}]");
        Answer<MessageBoxResp> boxes = new Answer<>();
        ApiClient.getMessageBox(0, 0, 15, 0, boxes);
        boxes.await();
        assertEquals(1, boxes.data.getBoxes().size());
        assertEquals("系统通知", boxes.data.getBoxes().get(0).getTitle());
    }

    @Test
    public void theUsersTwoPhonesAreBothKept() throws Exception {
        post(BackendStub.baseUrl() + "current_person", "{\"me\":{\"phone1\":\"13800138000\",\"phone2\":\"13900139000\"}}");
        Answer<Person> me = new Answer<>();
        BirthdayApi.fetchCurrentPerson(me);
        me.await();
        assertEquals(Arrays.asList("13800138000", "13900139000"), me.data.getPhones());
    }

    @Test
    public void anErrorAnswerReachesOnExceptionWithTheServersMessage() throws Exception {
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"msg\":\"余额不足\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(403, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            ApiEndpoint.setBaseUrl("http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
            Answer<BaseResp> answer = new Answer<>();
            BirthdayApi.getWalletBalance(answer);
            answer.await();
            assertNotNull(answer.error);
            assertEquals("余额不足", answer.error.getMessage());
        } finally {
            refusing.stop(0);
        }
    }

    private static void post(String url, String form) throws Exception {
        ImTestSupport.post(url, form);
    }

    /** Waits for the callback, running the main looper that the answer is delivered on. */
    static final class Answer<T> implements ApiCallback<T> {
        volatile boolean done;
        T data;
        BirthdayPlusException error;

        @Override
        public void onPreExecute() {
        }

        @Override
        public void onComplete(int statusCode, T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onException(BirthdayPlusException e) {
            error = e;
            done = true;
        }

        void await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            if (!done) throw new AssertionError("no answer reached the callback");
        }
    }
}
