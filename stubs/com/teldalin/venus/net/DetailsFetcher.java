// Stand-in for the venus news SDK's DetailsFetcher: asks for one article and hands the parsed
// NewsDetail, or the failure, to the listener on the main thread; a fetched article is kept in
// NewsCache. The SDK's own server is unknown; the request goes to the app's API base (path
// news_details).
package com.teldalin.venus.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.teldalin.venus.cache.NewsCache;
import com.teldalin.venus.data.model.NewsDetail;
import com.telvito.birthdayplus.MyApplication;
import com.telvito.birthdayplus.api.ApiEndpoint;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DetailsFetcher {

    public interface Listener {
        void onFetched(NewsDetail detail);

        void onFailed(int error);
    }

    /** An answer that is no article. */
    public static final int ERROR_PARSE = -2;
    /** No answer (no connection, or the server refused). */
    public static final int ERROR_NETWORK = -1;

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public static RequestHandle fetch(final String parentId, final String messageId, String messageType,
                                      final Listener listener) {
        HttpUrl url = HttpUrl.get(ApiEndpoint.url("news_details")).newBuilder()
                .addQueryParameter("parent_id", parentId)
                .addQueryParameter("message_id", messageId)
                .addQueryParameter("message_type", messageType)
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    main.post(() -> listener.onFailed(ERROR_NETWORK));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                if (!response.isSuccessful() || body == null) {
                    main.post(() -> listener.onFailed(response.code()));
                    return;
                }
                NewsDetail detail;
                try {
                    detail = GSON.fromJson(body, NewsDetail.class);
                } catch (JsonSyntaxException e) {
                    detail = null;
                }
                final NewsDetail result = detail;
                if (result != null) {
                    NewsCache.save(MyApplication.getInstance(), parentId, messageId, result);
                }
                main.post(() -> {
                    if (result == null) {
                        listener.onFailed(ERROR_PARSE);
                    } else {
                        listener.onFetched(result);
                    }
                });
            }
        });
        return new RequestHandle(call);
    }
}
