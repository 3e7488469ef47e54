package com.telvito.livelist.model

/**
 * Fetches the items of a live list. actionPre runs when the request starts, then exactly one of
 * actionSuccess (the items) or actionFail (a message to show).
 */
interface LiveListLoader<T> {
    fun load(actionPre: (() -> Unit), actionSuccess: ((List<T>) -> Unit), actionFail: ((String) -> Unit))
}
