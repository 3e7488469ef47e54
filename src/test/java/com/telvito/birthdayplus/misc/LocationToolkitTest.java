package com.telvito.birthdayplus.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.Product;
import com.tallano.location.toolkit.model.Verify;
import com.tallano.location.toolkit.model.WifiObservation;
import com.tallano.location.toolkit.task.HttpResponse;
import com.tallano.location.toolkit.task.SyncHttp;
import com.tallano.location.toolkit.wifi.DefaultWifiNetwork;
import com.tallano.location.toolkit.wifi.WifiNetwork;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Location toolkit (com.tallano): the location request built from a scan and sent to the track server. */
@RunWith(RobolectricTestRunner.class)
public class LocationToolkitTest {

    @Test
    public void postSendsGzippedBodyAndReadsReply() throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", exchange -> {
            InputStream in = new GZIPInputStream(exchange.getRequestBody());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int len; (len = in.read(buf)) != -1; ) {
                body.write(buf, 0, len);
            }
            received.set(body.toString("UTF-8"));
            byte[] reply = "{\"id\":\"t1\"}".getBytes(Charset.forName("UTF-8"));
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
            HttpResponse response = SyncHttp.request(url, "POST", 5000, "{\"wifis\":[]}", true);

            assertEquals(200, response.code);
            assertEquals("{\"wifis\":[]}", received.get());
            assertEquals("{\"id\":\"t1\"}", response.jsonData);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void requestKeepsConnectedWifiBeyondTheLimit() {
        Vector<WifiNetwork> scan = new Vector<>();
        scan.add(new DefaultWifiNetwork("00:00:00:00:00:01", -40));
        scan.add(new DefaultWifiNetwork("00:00:00:00:00:02", -50));
        scan.add(new DefaultWifiNetwork("00:00:00:00:00:03", -60));

        LocationInfo info = new LocationInfo(null, scan, null, 1, "00:00:00:00:00:03", false);

        List<String> macs = new ArrayList<>();
        for (WifiObservation wifi : info.wifiObservations) {
            macs.add(wifi.macAddress + (wifi.isConnected ? " connected" : ""));
        }
        assertEquals("[00:00:00:00:00:01, 00:00:00:00:00:03 connected]", macs.toString());
    }

    @Test
    public void aVerifyIsEmptyOnlyWhileNoPartIsSet() {
        Verify verify = new Verify();
        assertTrue(verify.isEmpty());
        verify.product = new Product("sdk/1.2");
        assertFalse(verify.isEmpty());
    }
}
