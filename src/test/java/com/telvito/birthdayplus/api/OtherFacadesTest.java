package com.telvito.birthdayplus.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.buddies.MomentFetcher;
import com.sun.net.httpserver.HttpServer;
import com.talnedor.framework.network.model.result.MyQuestionResult;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.entity.MomentResp;
import com.telvito.birthdayplus.utils.AppPrefs;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import app.api.ApiServiceImpl;
import app.http.HttpSubscriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MatchApi, ApiClient, LuckyApi, HomeApi, OrderApi and the Retrofit service all reach the one base url. */
@RunWith(RobolectricTestRunner.class)
public class OtherFacadesTest {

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
    public void eachVolleyFacadeHandsBackTheParsedAnswer() throws Exception {
        post("subscribe", "subscribed=1");
        post("weixin_subscribe", "status=2");
        post("coins", "coins=30");
        post("baike", "item=%7B%22title%22%3A%22x%22%7D");
        post("sync_info", "version=7");

        FacadeTest.Answer<ApiResponse> match = new FacadeTest.Answer<>();
        MatchApi.checkSubscribe(match);
        match.await();
        FacadeTest.Answer<ApiResponse> client = new FacadeTest.Answer<>();
        ApiClient.checkWeixinSubscribe(client);
        client.await();
        FacadeTest.Answer<BaseResp> lucky = new FacadeTest.Answer<>();
        LuckyApi.fetchCoins(lucky);
        lucky.await();
        FacadeTest.Answer<BaikeResult> home = new FacadeTest.Answer<>();
        HomeApi.getBaike(1990, 1, 1, home);
        home.await();
        FacadeTest.Answer<BaseResp> order = new FacadeTest.Answer<>();
        OrderApi.requestSyncInfo(order);
        order.await();

        assertEquals("1", match.data.getString("subscribed"));
        assertEquals("2", client.data.getString("status"));
        assertEquals("30", lucky.data.getString("coins"));
        assertNotNull(home.data.getItem());
        assertEquals("7", order.data.getString("version"));
        assertTrue(BackendStub.requests().containsAll(Arrays.asList(
                "GET subscribe", "GET weixin_subscribe", "GET coins", "GET baike", "GET sync_info")));
    }

    @Test
    public void theRetrofitServiceReachesTheStandIn() throws Exception {
        post("my_questions", "title=q1");
        final int[] code = {Integer.MIN_VALUE};
        final MyQuestionResult[] result = new MyQuestionResult[1];
        // As the ARouter provider hands it out: created, then init.
        ApiServiceImpl service = new ApiServiceImpl();
        service.init(null);
        service.getMyQuestions().subscribe(new HttpSubscriber<MyQuestionResult>() {
            @Override
            public void onNext(MyQuestionResult r) {
                result[0] = r;
                code[0] = 0;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                code[0] = -1;
            }
        });
        for (int i = 0; i < 200 && code[0] == Integer.MIN_VALUE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(0, code[0]);
        assertEquals(1, result[0].getItems().size());
        assertTrue(BackendStub.requests().contains("GET my_questions"));
    }

    @Test
    public void aRejectedTokenIsClearedAndRetriedTwiceBeforeTheErrorIsPassedOn() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        final int[] moments = {0};
        server.createContext("/", exchange -> {
            boolean token = exchange.getRequestURI().getPath().endsWith("refresh_token");
            if (!token) moments[0]++;
            long expireAt = System.currentTimeMillis() / 1000 + 3600;
            byte[] body = (token ? "{\"token\":\"t1\",\"profileRepoUuid\":\"u1\",\"expireAt\":" + expireAt + "}"
                    : "{\"msg\":\"token expired\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(token ? 200 : 432, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ApiEndpoint.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            final BirthdayPlusException[] error = new BirthdayPlusException[1];
            MomentFetcher.fetchLatestMoment(new MomentFetcher.MomentFetchListener() {
                @Override public void onPre() { }
                @Override public void onMomentLoaded(MomentResp response) { }
                @Override public void onError(BirthdayPlusException e) { error[0] = e; }
            });
            for (int i = 0; i < 400 && error[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertNotNull(error[0]);
            assertEquals(432, error[0].getCode());
            assertEquals(3, moments[0]);
            assertFalse(AppPrefs.getTokenInfo().isValid());
        } finally {
            server.stop(0);
        }
    }

    /** A picture the server sends without a length is kept and handed on as downloaded. */
    @Test
    public void aDownloadSentWithoutALengthIsKept() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("share").toFile();
        Object outcome = downloadPicture(200, 0, new byte[] {1, 2, 3}, dir); // 0: chunked, no Content-Length
        assertEquals(3, ((java.io.File) outcome).length());
    }

    /** A picture the server answers with a not-found page is reported as failed, and the page is not kept as the picture. */
    @Test
    public void aPictureAnsweredWithNotFoundIsReportedAsFailedAndNotKept() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("share").toFile();
        byte[] page = "<html>Not Found</html>".getBytes(StandardCharsets.UTF_8);
        Object outcome = downloadPicture(404, page.length, page, dir);
        assertTrue(String.valueOf(outcome), outcome instanceof BirthdayPlusException);
        assertFalse(new java.io.File(dir, "t1.jpg").exists());
    }

    /** Downloads t1.jpg into dir from a server answering status and body; gives the file or the failure. */
    private static Object downloadPicture(int status, long length, byte[] body, java.io.File dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ApiEndpoint.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            final Object[] outcome = new Object[1];
            new app.download.FileDownloadTask(ApiEndpoint.url("pic.jpg"), dir.getPath(), "t1.jpg",
                    new app.download.FileDownloadTask.DownloadListener() {
                        @Override public void onPreExecute() { }
                        @Override public void onProgressUpdate(long currentLen, long contentLen) { }
                        @Override public void onCancelled() { }
                        @Override public void onLoadingFailed(BirthdayPlusException exception) { outcome[0] = exception; }
                        @Override public void onComplete(java.io.File file) { outcome[0] = file; }
                    }).execute();
            ImTestSupport.waitFor("the outcome", () -> outcome[0] != null);
            return outcome[0];
        } finally {
            server.stop(0);
        }
    }

    private static void post(String path, String form) throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + path, form);
    }

    /** A download the server answers with an error page is reported as failed and leaves no file behind. */
    @Test
    public void aDownloadAnsweredWithAnErrorPageIsReportedAsFailed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>Not Found</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ImTestSupport.bindAccount();
            java.io.File dir = java.nio.file.Files.createTempDirectory("bg").toFile();
            final Object[] outcome = new Object[1];
            com.telvito.birthdayplus.onelogin.HttpUtils.getInstance().download(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3", dir.getPath(), "song.mp3",
                    total -> kotlin.Unit.INSTANCE, progress -> kotlin.Unit.INSTANCE,
                    file -> { outcome[0] = file; return kotlin.Unit.INSTANCE; },
                    error -> { outcome[0] = error; return kotlin.Unit.INSTANCE; });
            for (int i = 0; i < 200 && outcome[0] == null; i++) {
                Thread.sleep(25);
            }
            assertTrue(String.valueOf(outcome[0]), outcome[0] instanceof org.json.JSONObject);
            assertFalse(new java.io.File(dir, "song.mp3").exists());
        } finally {
            server.stop(0);
        }
    }
}
