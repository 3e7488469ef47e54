// Stand-in for RetrofitUrlManager (jessyan): lets requests switch base URL at run time. No switching is
// configured here, so with(builder) hands the OkHttp builder back unchanged.
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public final class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
