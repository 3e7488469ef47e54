/*
 * Serializable holder of two ServicePacks fields, each nullable and null by default.
 */
package com.talnedor.framework.network.model.result

import java.io.Serializable

data class IMServiceResult(

    val voice_packs: ServicePacks?=null,
    val word_packs: ServicePacks?=null
):Serializable
