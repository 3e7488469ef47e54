/*
 * Live-room list entry that extends SelectionStore and overrides seven nullable display properties
 * from its interfaces. Each property starts null and can be set by callers.
 */
package com.telvito.birthdayplus.api

import app.model.holder.SelectionStore
import adapter.AdapterItem
import com.telvito.livelist.model.LiveListItem
import java.io.Serializable

/**
 * 我的直播间
 */
class MyLiveItemBean : SelectionStore(), AdapterItem, Serializable, LiveListItem {
    override var style: String? = null
    override var name: String? = null
    override var image: String? = null
    override var avatar: String? = null
    override var nickname: String? = null
    override var count: String? = null
    override var uri: String? = null
}
