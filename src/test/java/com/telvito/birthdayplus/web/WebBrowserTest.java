package com.telvito.birthdayplus.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.telvito.backend.BackendStub;
import com.telvito.birthdayplus.im.ImTestSupport;
import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.WebBrowserActivity;
import com.telvito.birthdayplus.api.ApiEndpoint;
import com.telvito.birthdayplus.fragement.WebFragment;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser opens a page from a file url, and the page's JS bridge call sets the screen title. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {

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

    public void aFilePageOpensAndItsBridgeCallSetsTheTitle() throws Exception {
        File page = File.createTempFile("page", ".html");
        Files.write(page.toPath(), "<html><body>hi</body></html>".getBytes(StandardCharsets.UTF_8));
        String url = page.toURI().toString();
        // The server grants the page's domain the setTitle method.
        long later = System.currentTimeMillis() / 1000 + 3600;
        post("authorize_domain", "{\"expirationTime\":" + later + ",\"methods\":[{\"name\":\"setTitle\",\"warnUser\":0}]}");

        Intent intent = new Intent().putExtra("style", 4).putExtra("url", url);
        org.robolectric.android.controller.ActivityController<WebBrowserActivity> c =
                Robolectric.buildActivity(WebBrowserActivity.class, intent).create().start();
        WebBrowserActivity a = c.get();
        WebView web = find(a.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        c.postCreate(null).resume().visible();

        Object bridge = shadow.getJavascriptInterface("oiwvjsbridge");
        Method setTitle = bridge.getClass().getMethod("setTitle", String.class);
        setTitle.invoke(bridge, "{\"key\":\"k1\",\"params\":{\"title\":\"纪念册\"}}");
        for (int i = 0; i < 200 && !"纪念册".contentEquals(((TextView) a.findViewById(R.id.title)).getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("纪念册", ((TextView) a.findViewById(R.id.title)).getText().toString());
    }

    /** A page's gotoUriAction is held to the methods the server granted the page, as every other bridge call is. */
    @Test
    public void aPageNotGrantedGotoUriActionOpensNothing() throws Exception {
        File page = File.createTempFile("page", ".html");
        Files.write(page.toPath(), "<html><body>hi</body></html>".getBytes(StandardCharsets.UTF_8));
        long later = System.currentTimeMillis() / 1000 + 3600;
        post("authorize_domain", "{\"expirationTime\":" + later + ",\"methods\":[{\"name\":\"setTitle\",\"warnUser\":0}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", page.toURI().toString());
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        Object bridge = shadowOf(find(fragment.getView())).getJavascriptInterface("oiwvjsbridge");
        bridge.getClass().getMethod("gotoUriAction", String.class).invoke(bridge, "https%3A%2F%2Fexample.com%2Fshop");
        ImTestSupport.waitFor("the call handled", () -> shadowOf(host).peekNextStartedActivity() != null
                || BackendStub.requests().contains("POST authorize_domain"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = find(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static void post(String path, String json) throws Exception {
        ImTestSupport.post(BackendStub.baseUrl() + path, json);
    }
}
