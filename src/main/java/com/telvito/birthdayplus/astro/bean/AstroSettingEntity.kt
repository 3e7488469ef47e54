/*
 * Carries chart settings: integer codes for school, zodiac type, ecliptic system and house system,
 * plus lists of planets, other points, imaginary points and aspects. Each planet entry pairs an id
 * and a name with an angle and a show flag. Aspect entries use an aspect label in place of the id.
 * In the sample above, show is 1 or 0 and every angle is 3.
 */
package com.telvito.birthdayplus.astro.bean

import com.telvito.birthdayplus.api.BaseEntity
import java.util.ArrayList

class AstroSettingEntity : BaseEntity {

    /**
     * astro_school : 1
     * astro_type : 0
     * main_planet_setting : [{"id":1,"name":"日亮|太阳","angle":3,"show":1},{"id":2,"name":"月亮","angle":3,"show":1},{"id":3,"name":"水星","angle":3,"show":1},{"id":4,"name":"金星","angle":3,"show":1},{"id":5,"name":"火星","angle":3,"show":1},{"id":6,"name":"木星","angle":3,"show":1},{"id":7,"name":"土星","angle":3,"show":1},{"id":8,"name":"天王星","angle":3,"show":1},{"id":9,"name":"海王星","angle":3,"show":1},{"id":10,"name":"冥王星","angle":3,"show":1}]
     * other_planet_setting : [{"id":11,"name":"北交点","angle":3,"show":0},{"id":12,"name":"上升点","angle":3,"show":0},{"id":13,"name":"天顶","angle":3,"show":0}]
     * imaginary_point_setting : [{"id":14,"name":"智慧女神","angle":3,"show":0},{"id":15,"name":"命运点","angle":3,"show":1},{"id":16,"name":"凯龙星","angle":3,"show":1},{"id":31,"name":"谷神星","angle":3,"show":1},{"id":32,"name":"智神星","angle":3,"show":1},{"id":33,"name":"婚神星","angle":3,"show":1},{"id":34,"name":"灶神星","angle":3,"show":1}]
     * aspect_setting : [{"aspect":"合","angle":3,"show":1},{"aspect":"六","angle":3,"show":1},{"aspect":"刑","angle":3,"show":1},{"aspect":"拱","angle":3,"show":1},{"aspect":"冲","angle":3,"show":1}]
     * ecliptic_system : 0
     * house_system : 2
     */

    var astro_school: Int = 0
    var astro_type: Int = 0
    var ecliptic_system: Int = 0
    var house_system: Int = 0
    /**
     * The three planet lists share PlanetSettings and stay null until set, so iteration needs a
     * null check.
     */
    var main_planet_setting: ArrayList<PlanetSettings>? = null
    var other_planet_setting: ArrayList<PlanetSettings>? = null
    var imaginary_point_setting: ArrayList<PlanetSettings>? = null
    var aspect_setting: ArrayList<AspectSettings>? = null

    class PlanetSettings {
        /**
         * id : 1
         * name : 日亮|太阳
         * angle : 3.0
         * show : 1
         */

        var id: Int = 0
        var name: String = ""
        /**
         * The angle is a Float, so the sample's integer 3 is held as 3.0.
         */
        var angle: Float = 0.toFloat()
        var show: Int = 0
    }

    class AspectSettings {
        /**
         * aspect : 合
         * angle : 3.0
         * show : 1
         */

        var aspect: String = ""
        var angle: Float = 0.toFloat()
        /**
         * The show flag is an integer, 1 or 0 in the sample, not a Boolean.
         */
        var show: Int = 0
    }
}
