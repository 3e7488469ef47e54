/*
 * Lazily builds one shared Retrofit that parses JSON with a lenient Gson and returns RxJava3
 * types. The OkHttp builder is created first with 60-second timeouts and connection retry.
 * Building retrofit then adds the header interceptor and redirect following to that same builder.
 * RetrofitUrlManager wraps the builder before the client is built.
 */
package com.talnedor.framework

import com.google.gson.GsonBuilder
import app.http.HeaderInterceptor
import com.telvito.birthdayplus.api.ApiEndpoint
import java.util.concurrent.TimeUnit
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

object RetrofitUtils {
    /**
     * Read only once, when retrofit is first built; assigning it afterwards does not change that
     * instance. When ApiEndpoint's base url is overridden, requests go there instead.
     */
    @JvmField
    var baseUrl = "https://api.service.example/"
    private val readTimeoutSeconds = 60L
    private val connectTimeoutSeconds = 60L
    private val writeTimeoutSeconds = 60L
    
    val okHttpBuilder: OkHttpClient.Builder by lazy {
        // The builder stays shared after retrofit is built, so any client made from it afterwards
        // also carries the header interceptor.
        val builder = OkHttpClient.Builder()
        builder
            .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(writeTimeoutSeconds, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
    }
    
    val retrofit: Retrofit by lazy {
        // This Gson is separate from the one in JolyglotFactory, so the whole-number serializers
        // there do not apply to API bodies.
        val gson = GsonBuilder().setLenient().create()
        val converterFactory = GsonConverterFactory.create(gson)
        val callAdapterFactory = RxJava3CallAdapterFactory.create()
        val builder = okHttpBuilder
        builder.addInterceptor(HeaderInterceptor())
            .followRedirects(true)
        // The library wraps the builder so request hosts can be switched at runtime without
        // rebuilding this Retrofit.
        val httpClient = RetrofitUrlManager.getInstance()
            .with(builder)
            .build()
        Retrofit.Builder()
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(callAdapterFactory)
            .baseUrl(ApiEndpoint.rewrite(baseUrl))
            .build()
    }
}
