package com.telvito.birthdayplus.api

import app.model.holder.SelectionStore
import adapter.AdapterItem
import java.io.Serializable

/**
 * 我的直播间
 */
class MyLiveItemBean : SelectionStore(), AdapterItem, Serializable{
}
