/*
 * Payment request whose fields are all non-null strings defaulting to empty; as a plain class, it
 * gets no generated equals, copy or toString.
 */
package com.talnedor.framework.network.model.request

class BillingPayRequest(
    var order_id: String = "",
    var pay_channel: String = "",
    var openid: String = "",
    var device_id: String = "",
    var redirect_url: String = "",
    var pay_app: String = "",
    var wallet_pwd: String = "",
    var wallet_sms: String = "",
    var wallet_ticket: String = "",
    var wallet_token: String = "",
    var toutiao_code: String = ""
)
