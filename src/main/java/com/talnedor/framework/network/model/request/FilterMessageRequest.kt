/*
 * Message content plus channel, type and source strings, all defaulting to empty.
 */
package com.talnedor.framework.network.model.request

class FilterMessageRequest(
    var content: String = "",
    var live_channel: String = "",
    var type: String = "",
    var source: String = ""
)
