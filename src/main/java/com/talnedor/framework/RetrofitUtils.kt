package com.talnedor.framework

import com.google.gson.GsonBuilder
import app.http.HeaderInterceptor
import java.util.concurrent.TimeUnit
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import app.network.json.d_2
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

object RetrofitUtils {
    /**
     * Read only once, when retrofit is first built; assigning it afterwards does not change that
     * instance.
     */
    @JvmField
    var baseUrl = "https://api.service.example/"
    private val readTimeoutSeconds = 60L
    private val connectTimeoutSeconds = 60L
    private val writeTimeoutSeconds = 60L
    
    val okHttpBuilder: OkHttpClient.Builder by lazy {
        val builder = OkHttpClient.Builder()
        builder
            .d(connectTimeoutSeconds, TimeUnit.SECONDS)
            .Q(readTimeoutSeconds, TimeUnit.SECONDS)
            .T(writeTimeoutSeconds, TimeUnit.SECONDS)
            .R(true)
    }
    
    val retrofit: Retrofit by lazy {
        val gson = GsonBuilder().setLenient().create()
        val converterFactory = d_2.a(gson)
        val callAdapterFactory = RxJava3CallAdapterFactory.d()
        // This is the shared lazy builder, not a copy, so the interceptor and settings added here
        // also stay on okHttpBuilder.
        val builder = okHttpBuilder
        builder.a(HeaderInterceptor())
            .h(true)
        val httpClient = RetrofitUrlManager.getInstance()
            .with(builder)
            .c()
        Retrofit.Builder()
            .g(httpClient)
            .b(converterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .baseUrl(baseUrl)
            .e()
    }
}
