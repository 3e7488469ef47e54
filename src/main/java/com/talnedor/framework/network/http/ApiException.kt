package com.talnedor.framework.network.http

/**
 * Code and detail are given when the exception is created; the setters are private, so callers only
 * read them.
 */
class ApiException(code: Int = 0, detail: String? = null) : RuntimeException(detail) {
    var code = code
        private set
    var detail: String? = detail
        private set
}
