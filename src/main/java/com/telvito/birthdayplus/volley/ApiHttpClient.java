package com.telvito.birthdayplus.volley;

import com.telvito.birthdayplus.api.ApiEndpoint;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * The HTTP client under the Volley queue: sends the default headers (user agent, app key, auth
 * token, device id ...) with every request, and sends requests to the base url of ApiEndpoint
 * when one has been set.
 */
public class ApiHttpClient extends DefaultHttpClient {

    private final Map<String, String> headers = new ConcurrentHashMap<String, String>();

    public ApiHttpClient(ClientConnectionManager manager, HttpParams params) {
        super(manager, params);
        addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (!request.containsHeader(header.getKey())) {
                        request.addHeader(header.getKey(), header.getValue());
                    }
                }
            }
        });
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Null keys or values are left out.
     */
    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public void setUserAgent(String userAgent) {
        HttpProtocolParams.setUserAgent(getParams(), userAgent);
    }

    @Override
    public CloseableHttpResponse execute(HttpUriRequest request, HttpContext context)
            throws IOException, ClientProtocolException {
        if (request instanceof HttpRequestBase) {
            String url = request.getURI().toString();
            String target = ApiEndpoint.rewrite(url);
            if (!target.equals(url)) {
                ((HttpRequestBase) request).setURI(URI.create(target));
            }
        }
        return super.execute(request, context);
    }
}
