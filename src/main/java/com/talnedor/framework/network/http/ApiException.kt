package com.talnedor.framework.network.http

/**
 * The setters are private, so code and detail can only be assigned inside this class; callers only
 * read them.
 */
class ApiException : RuntimeException() {
    var code = 0
        private set
    var detail: String? = null
        private set
}
