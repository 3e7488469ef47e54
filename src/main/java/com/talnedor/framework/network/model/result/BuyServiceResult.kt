/*
 * Serializable wrapper around one optional PurchaseList, which is null when none is given.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class BuyServiceResult(
    val purchase_list: PurchaseList? = null
):Serializable
