package com.telvito.birthdayplus.api

import com.telvito.birthdayplus.astro.bean.AstroEntity
import java.io.Serializable

/**
 * astro stays null until set, so readers must handle a missing entity.
 */
class AstroResp : ApiModel, Serializable {
    var astro: AstroEntity? = null
}
