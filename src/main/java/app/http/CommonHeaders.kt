/*
 * Holds process-wide mutable header state that HeaderInterceptor reads on every request.
 */
package app.http

object CommonHeaders {
    var token: String = ""
    var headers: Map<String, String>? = null
}
