/*
 * Holds one chart's data as a tree of plain mutable objects: a root entity with nullable lists of
 * houses, signs, three planet groups, planet lines, aspects, outer-circle segments and marks, plus
 * a parameter bean of radii and per-person strings. No type here computes anything, so every value
 * is set from outside after construction. Every list starts null and every number starts at zero.
 * Every class in the tree implements Serializable, so the whole object graph can be written and
 * read back with Java serialization.
 */
package com.telvito.birthdayplus.astro.entity

import adapter.AdapterItem
import java.io.Serializable

/**
 * Because every property has a default, the class has a no-argument constructor and can be created
 * empty and filled one property at a time. A null list and an empty list are different states, so
 * readers must check for null before iterating.
 */
class AstroEntity : AdapterItem, Serializable {
    var params: RadiusBean? = null
    var houses: ArrayList<House>? = null
    var sign: ArrayList<Sign>? = null
    var main_planets: ArrayList<Planet>? = null
    var planets: ArrayList<Planet>? = null
    var sec_planets: ArrayList<Planet>? = null
    var planetsLine: ArrayList<PlanetsLine>? = null
    var aspects: ArrayList<Aspect>? = null
    var outCircle: ArrayList<OutCircle>? = null
    var mark: ArrayList<Mark>? = null

    /**
     * The floats default to 0f, so a radius that was never set reads as 0 and cannot be told apart
     * from a real zero.
     */
    class RadiusBean : Serializable {
        var astroSetting: ArrayList<AstroSetting>? = null
        var houseTextRadius = 0f
        var signRadius = 0f
        var signTextRadius = 0f
        var planetsRadius = 0f
        var planetsExtendRadius = 0f
        var cutPlanetRadius = 0f
        var mainPanetsTextRadius = 0f
        var mainPlanetsRadius = 0f
        var mainPlanetsExtendRadius = 0f
        var planetsTextRadius = 0f
        var secPlanetsTextRadius = 0f
        var secPlanetsRadius = 0f
        var secPlanetsExtendRadius = 0f
        var houseOutRadius = 0f
        var houseInRadius = 0f
        var houseSignRadius = 0f
        var houseSignTextRadius = 0f
        var radius = 0f
        var maxRadius = 0f
        /**
         * Three parallel groups of date, lat, lng, name and sex strings exist: unprefixed, main_
         * and sec_. They mirror the prefixes of the root's planet lists and are stored as given,
         * with no parsing or format check.
         */
        var date: String? = null
        var lat: String? = null
        var lng: String? = null
        var name: String? = null
        var sex: String? = null
        var main_date: String? = null
        var main_lat: String? = null
        var main_lng: String? = null
        var main_name: String? = null
        var main_sex: String? = null
        var sec_date: String? = null
        var sec_lat: String? = null
        var sec_lng: String? = null
        var sec_name: String? = null
        var sec_sex: String? = null

        /**
         * Every setting is held as a nullable String, with no typed or defaulted values.
         */
        class AstroSetting : Serializable {
            var title: String? = null
            var planetSide: String? = null
            var planetSector: String? = null
            var planetLine: String? = null
            var signLine: String? = null
            var houseSide: String? = null
            var houseSector: String? = null
            var houseLine: String? = null
            var signSide: String? = null
            var signSector: String? = null
            var signHouseLine: String? = null
            var circleCenterSector: String? = null
        }
    }

    /**
     * HouseInPositionBean and HouseOutPositionBean have the same x and y fields but are separate
     * types, and sign_position reuses HouseOutPositionBean.
     */
    class House : Serializable {
        var houseIn_position: HouseInPositionBean? = null
        var show_position: ShowPositionBean? = null
        var angle = 0f
        var houseOut_position: HouseOutPositionBean? = null
        var sign_degree: String? = null
        var sign_position: HouseOutPositionBean? = null
        var id = 0
        var master_plant: String? = null
        var name: String? = null
        var sign_name_cn: String? = null
        var sign_name: String? = null
        var degree = 0f
        var decimal = 0f
        var sign = 0
        var master_plant_cn: String? = null
        var master_plant_house = 0
        /**
         * This list uses House.ShowPositionBean, which has the same fields as
         * Planet.ShowPositionBean but is a different type. Values cannot be passed between the two
         * without copying.
         */
        var sign_text_position: ArrayList<ShowPositionBean>? = null

        class HouseInPositionBean : Serializable {
            var x = 0f
            var y = 0f
        }

        class ShowPositionBean : Serializable {
            var color: String? = null
            var symbol: String? = null
            var x = 0f
            var y = 0f
            var text: String? = null
        }

        class HouseOutPositionBean : Serializable {
            var x = 0f
            var y = 0f
        }
    }

    class Sign : Serializable {
        var id = 0
        var position: SignPosition? = null
        var position_sign: PositionSign? = null
        var name: String? = null

        /**
         * PlanetPosition and PositionSign have identical fields. Which type a value has depends
         * only on the property it is assigned to.
         */
        var position_planet: PlanetPosition? = null

        class SignPosition : Serializable {
            var x1 = 0f
            var y1 = 0f
            var x2 = 0f
            var y2 = 0f
            var angle = 0f
        }

        class PlanetPosition : Serializable {
            var color: String? = null
            var symbol: String? = null
            var x = 0f
            var y = 0f
            var text: String? = null
        }

        class PositionSign : Serializable {
            var color: String? = null
            var symbol: String? = null
            var x = 0f
            var y = 0f
            var text: String? = null
        }
    }

    class Planet : Serializable {

        var guiding: String? = null

        /**
         * Unlike show_position, this holds any number of display entries, and it stays null until
         * a list is assigned.
         */
        var show_position_more: ArrayList<ShowPositionBean>? = null

        var name_cn: String? = null
        var sign_name_cn: String? = null
        var position: PlanetPositionBean? = null
        var extend_position: ExtendPositionBean? = null
        var show_position: ShowPositionBean? = null
        var angle = 0f
        var sign_name: String? = null
        var house = 0
        var name: String? = null
        var sign = 0
        var degree = 0f
        var id = 0
        var decimal = 0f
        var sign_degree: String? = null

        class PlanetPositionBean : Serializable {
            var x = 0f
            var y = 0f
        }

        class ExtendPositionBean : Serializable {
            var x = 0f
            var y = 0f
        }

        class ShowPositionBean : Serializable {
            var color: String? = null
            var symbol: String? = null
            var x = 0f
            var y = 0f
            var text: String? = null
        }
    }

    class PlanetsLine : Serializable {
        /**
         * Ids here are Int, like Planet.id, while Aspect stores its planet ids as String. Matching
         * an aspect to a planet or line therefore needs a conversion.
         */
        var planets_ids: ArrayList<Int>? = null
        var solid = 0

        var absAngle = 0f
        var planetB: PlanetBBean? = null
        var planetA: PlanetABean? = null
        var color: String? = null
        var name: String? = null

        class PlanetBBean : Serializable {
            var x = 0f
            var y = 0f
        }

        class PlanetABean : Serializable {
            var x = 0f
            var y = 0f
        }
    }

    /**
     * OutCircle stores two end points as x1, y1, x2, y2 with no color, while Mark has the same
     * four floats plus a color string.
     */
    class OutCircle : Serializable {
        var x1 = 0f
        var y1 = 0f
        var x2 = 0f
        var y2 = 0f
    }

    class Aspect : Serializable {
        var planetB: PlanetB? = null
        var planetA: PlanetA? = null
        var name: String? = null

        /**
         * PlanetB and PlanetA are separate single-field types, so an aspect with only one side set
         * leaves the other null.
         */
        class PlanetB : Serializable {
            var id: String? = null
        }

        class PlanetA : Serializable {
            var id: String? = null
        }
    }

    class Mark : Serializable {
        var x1 = 0f
        var x2 = 0f
        var y1 = 0f
        var y2 = 0f
        var color: String? = null
    }
}
