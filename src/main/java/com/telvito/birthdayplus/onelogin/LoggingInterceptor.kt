/*
 * Wraps each OkHttp call: it notes the time before handing the request down the chain, formats the
 * request's URL, connection and headers, then formats the response's URL, headers and elapsed
 * milliseconds, and returns the response unchanged.
 */
package com.telvito.birthdayplus.onelogin

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {
    companion object

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val t1 = System.nanoTime()
        String.format(
            "Sending request %s on %s%n%s",
            request.url, chain.connection(), request.headers
        )

        // Any IOException from the rest of the chain propagates unchanged to the caller.
        val response = chain.proceed(request)

        val t2 = System.nanoTime()
        // Nanoseconds become milliseconds by dividing by 1e6, so a 2,500,000 ns gap is formatted
        // as 2.5ms.
        String.format(
            "Received response for %s in %.1fms%n%s",
            response.request.url, (t2 - t1) / 1e6, response.headers
        )

        return response
    }
}
