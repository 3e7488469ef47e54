package com.telvito.livelist.model

/**
 * One row of the recommended live list. style says which row shows it: "follow" (a followed
 * broadcaster who is live), "banner", "honor" or "live" (a room card); any other style shows as a
 * room card.
 */
interface LiveListItem {
    val style: String?
    val name: String?
    val image: String?
    val avatar: String?
    val nickname: String?
    val count: String?
    val uri: String?
}
