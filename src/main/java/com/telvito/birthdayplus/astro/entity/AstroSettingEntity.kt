/*
 * Holds chart configuration as mutable fields: three nullable lists of PlanetSettings, one of
 * AspectSettings, and four integer selectors that start at 0.
 */
package com.telvito.birthdayplus.astro.entity

import adapter.AdapterItem

class AstroSettingEntity : AdapterItem {

    /**
     * Each settings list stays null until it is assigned, so callers must null-check it before
     * iterating.
     */
    var main_planet_setting: ArrayList<PlanetSettings>? = null
    var other_planet_setting: ArrayList<PlanetSettings>? = null
    var imaginary_point_setting: ArrayList<PlanetSettings>? = null
    var aspect_setting: ArrayList<AspectSettings>? = null
    var house_system: Int = 0
    var ecliptic_system: Int = 0
    var astro_school: Int = 0
    var astro_type: Int = 0

    class PlanetSettings {
        var name: String = ""
        var angle: Float = 0f
        var show: Int = 0
        var id: Int = 0

    }

    class AspectSettings {
        var aspect: String = ""
        var angle: Float = 0f
        var show: Int = 0

    }
}
