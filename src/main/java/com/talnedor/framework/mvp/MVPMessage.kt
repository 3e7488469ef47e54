package com.talnedor.framework.mvp

/**
 * What a presenter hands to its view: a code the view switches on and the object that goes with
 * it.
 */
class MVPMessage(val what: Int, val obj: Any? = null) {
    companion object {
        /** Sent by [ListPresenter.notifyDataChanged]: the list's rows changed. */
        const val LIST_DATA_CHANGED = -1
    }
}
