/*
 * Reads a settings JSON object into an AstroSettingEntity: four integer chart options, then four
 * optional arrays, each turned into a list in source order. The three planet-type arrays share one
 * mapping to PlanetSettings, and the aspect array maps to AspectSettings. Parsing runs top to
 * bottom in a single call and keeps no state between calls.
 */
package app.parser

import com.telvito.birthdayplus.astro.entity.AstroSettingEntity
import org.json.JSONObject

class AstroSettingParser {
    companion object {
        fun parse(data: String?): AstroSettingEntity {
            // Input that is not a JSON object throws JSONException here, so no partial entity is
            // returned.
            val o = JSONObject(data)
            val settingsEntity = AstroSettingEntity()
            // optInt gives 0 for a missing or non-numeric key, so absent options read as 0.
            settingsEntity.astro_type = o.optInt("astro_type")
            settingsEntity.house_system = o.optInt("house_system")
            settingsEntity.ecliptic_system = o.optInt("ecliptic_system")
            settingsEntity.astro_school = o.optInt("astro_school")

            // An absent or non-array key leaves main_planet_setting at the entity's own default
            // rather than an empty list; the same holds for the three blocks below.
            var mainPlanetArray = o.optJSONArray("main_planet_setting")
            if (mainPlanetArray != null) {
                val mlist = ArrayList<AstroSettingEntity.PlanetSettings>()
                for (i in 0 until mainPlanetArray.length()){
                    // Non-object elements are skipped, so the list can be shorter than the array.
                    val mainObject = mainPlanetArray.optJSONObject(i) ?: continue
                    val pl = AstroSettingEntity.PlanetSettings()
                    pl.id = mainObject.optInt("id")
                    pl.name = mainObject.optString("name")
                    // The angle is read as a string and then parsed: a JSON number 30.5 becomes
                    // "30.5" and then 30.5f, while a missing angle gives an empty string, which
                    // throws NumberFormatException and aborts the whole parse.
                    pl.angle = mainObject.optString("angle").toFloat()
                    pl.show = mainObject.optInt("show")
                    mlist.add(pl)
                }
                settingsEntity.main_planet_setting = mlist
            }

            var otherPlanetArray = o.optJSONArray("other_planet_setting")
            if (otherPlanetArray != null) {
                val mlist = ArrayList<AstroSettingEntity.PlanetSettings>()
                for (i in 0 until otherPlanetArray.length()){
                    val asteroidObject = otherPlanetArray.optJSONObject(i) ?: continue
                    val pl = AstroSettingEntity.PlanetSettings()
                    pl.id = asteroidObject.optInt("id")
                    pl.name = asteroidObject.optString("name")
                    pl.angle = asteroidObject.optString("angle").toFloat()
                    pl.show = asteroidObject.optInt("show")
                    mlist.add(pl)
                }
                settingsEntity.other_planet_setting = mlist
            }

            val pointArray = o.optJSONArray("imaginary_point_setting")
            if (pointArray != null) {
                val mlist = ArrayList<AstroSettingEntity.PlanetSettings>()
                for (i in 0 until pointArray.length()){
                    val pointObject = pointArray.optJSONObject(i) ?: continue
                    val pl = AstroSettingEntity.PlanetSettings()
                    pl.id = pointObject.optInt("id")
                    pl.name = pointObject.optString("name")
                    pl.angle = pointObject.optString("angle").toFloat()
                    pl.show = pointObject.optInt("show")
                    mlist.add(pl)
                }
                settingsEntity.imaginary_point_setting = mlist
            }

            val aArray = o.optJSONArray("aspect_setting")
            if (aArray != null) {
                val alist = ArrayList<AstroSettingEntity.AspectSettings>()
                for (i in 0 until aArray.length()){
                    val aspectObject = aArray.optJSONObject(i) ?: continue
                    val aspect = AstroSettingEntity.AspectSettings()
                    aspect.aspect = aspectObject.optString("aspect")
                    aspect.angle = aspectObject.optString("angle").toFloat()
                    aspect.show = aspectObject.optInt("show")
                    alist.add(aspect)
                }
                settingsEntity.aspect_setting = alist
            }
            return settingsEntity
        }
    }
}
