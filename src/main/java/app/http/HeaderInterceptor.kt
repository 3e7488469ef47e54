/*
 * Adds shared headers to every OkHttp request, reading CommonHeaders at send time so later changes
 * apply to the requests that follow.
 */
package app.http

import android.annotation.SuppressLint
import android.util.Log

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    @SuppressLint("MissingPermission")
    private fun addHeaders(request: Request): Request {
        val builder = request.newBuilder()
        var header = CommonHeaders.headers
        // User-Agent is set to CommonHeaders.token even when it is empty. addHeader appends, so a
        // User-Agent key in headers adds a second value.
        builder.addHeader("User-Agent", CommonHeaders.token)
        if (header != null) {
            for ((key, value) in header) {
                // Entries with empty keys are skipped, and values are added as given.
                if (key.isNotEmpty()) {
                    Log.i("=s=====", "===z====$key")
                    builder.addHeader(key, value)
                }
            }
        }
        return builder.build()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(addHeaders(request))
    }
}
