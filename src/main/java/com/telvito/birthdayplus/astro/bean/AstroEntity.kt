/*
 * Holds one astrology chart as plain mutable properties with no behaviour of its own. RadiusBean
 * carries the names, dates, coordinates and ring radii, and the outer class adds lists of houses,
 * planets, signs, lines, marks and aspects. The outer class and every nested class implement
 * java.io.Serializable, so the whole object graph can go through Java serialization. Every
 * property starts as null or 0f, so readers must null-check the lists and nested objects before
 * use.
 */
package com.telvito.birthdayplus.astro.bean

import com.telvito.birthdayplus.api.b
import java.io.Serializable

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a property changes that value, and previously
 * serialized copies then fail to deserialize.
 */
class AstroEntity : b, Serializable {
    /**
     * Carries the chart-wide values that the per-element lists below do not hold: names, sexes,
     * dates, coordinates, radii and settings.
     */
    var params: RadiusBean? = null

    var houses: java.util.ArrayList<House>? = null

    /**
     * Three separate lists share the Planet type. They are paralleled in RadiusBean by unprefixed,
     * main_ and sec_ names, sexes, dates, coordinates and planet radii.
     */
    var planets: java.util.ArrayList<Planet>? = null

    var main_planets: java.util.ArrayList<Planet>? = null

    var sec_planets: java.util.ArrayList<Planet>? = null

    var sign: java.util.ArrayList<Sign>? = null

    var planetsLine: java.util.ArrayList<PlanetsLine>? = null

    var outCircle: java.util.ArrayList<OutCircle>? = null

    var mark: java.util.ArrayList<Mark>? = null

    var aspects: java.util.ArrayList<Aspect>? = null

    /**
     * Mixes person data (three name/sex/date/coordinate sets) with float radii for the chart
     * rings, all in one serializable bean.
     */
    class RadiusBean : java.io.Serializable {
        var radius: Float = 0.toFloat()
        var name: String? = null
        var main_name: String? = null
        var sec_name: String? = null
        var sex: String? = null
        var main_sex: String? = null
        var sec_sex: String? = null
        var date: String? = null
        var main_date: String? = null
        var sec_date: String? = null
        /**
         * Coordinates are kept as String, so numeric use needs parsing, which fails on null or
         * non-numeric text.
         */
        var lng: String? = null
        var lat: String? = null
        var main_lng: String? = null
        var main_lat: String? = null
        var sec_lng: String? = null
        var sec_lat: String? = null
        /**
         * Each radius stays 0f until assigned. Nothing here checks their order, for example that
         * maxRadius exceeds houseOutRadius.
         */
        var maxRadius: Float = 0.toFloat()
        var houseOutRadius: Float = 0.toFloat()
        var houseInRadius: Float = 0.toFloat()
        var houseTextRadius: Float = 0.toFloat()
        var signRadius: Float = 0.toFloat()
        var houseSignRadius: Float = 0.toFloat()
        var signTextRadius: Float = 0.toFloat()
        var houseSignTextRadius: Float = 0.toFloat()

        var planetsRadius: Float = 0.toFloat()
        var secPlanetsRadius: Float = 0.toFloat()
        var mainPlanetsRadius: Float = 0.toFloat()

        var planetsExtendRadius: Float = 0.toFloat()
        var mainPlanetsExtendRadius: Float = 0.toFloat()
        var secPlanetsExtendRadius: Float = 0.toFloat()

        var planetsTextRadius: Float = 0.toFloat()
        var mainPanetsTextRadius: Float = 0.toFloat()
        var secPlanetsTextRadius: Float = 0.toFloat()

        var cutPlanetRadius: Float = 0.toFloat()
        /**
         * A list of setting groups, each identified by its title string.
         */
        var astroSetting: java.util.ArrayList<AstroSetting>? = null

        /**
         * Every value is raw String text with no format check, so a consumer must parse and
         * validate it.
         */
        class AstroSetting : java.io.Serializable {
            var title: String? = null
            var houseLine: String? = null//宫位线
            var signSide: String? = null//星座边
            var signLine: String? = null//星座线
            /**
             * One of the two fields here without a note, alongside planetLine.
             */
            var signSector: String? = null
            var signHouseLine: String? = null//宫位星座分割线
            var planetLine: String? = null
            var planetSide: String? = null//行星分割线
            var planetSector: String? = null//行星扇区背景
            var circleCenterSector: String? = null//圆心扇区
            var houseSide: String? = null //房宫边
            var houseSector: String? = null//房宫扇区
        }
    }


    /**
     * A segment from (x1, y1) to (x2, y2) with a colour string. The declaration order x1, x2, y1,
     * y2 differs from Sign.SignPosition, but Java serialization matches fields by name, not order.
     */
    class Mark : java.io.Serializable {
        var x1: Float = 0.toFloat()
        var x2: Float = 0.toFloat()
        var y1: Float = 0.toFloat()
        var y2: Float = 0.toFloat()
        var color: String? = null
    }

    /**
     * The same four coordinates as Mark, but with no colour.
     */
    class OutCircle : java.io.Serializable {
        var x1: Float = 0.toFloat()
        var x2: Float = 0.toFloat()
        var y1: Float = 0.toFloat()
        var y2: Float = 0.toFloat()
    }

    /**
     * Refers to planets only by String id, while Planet.id is an Int. Matching needs a conversion:
     * aspect id "3" equals Planet.id 3 only after toString or toIntOrNull.
     */
    class Aspect : java.io.Serializable {

        var name: String? = null
        var planetA: PlanetA? = null
        var planetB: PlanetB? = null

        class PlanetA : java.io.Serializable {
            var id: String? = null
        }

        class PlanetB : java.io.Serializable {
            var id: String? = null
        }
    }


    /**
     * Links planets through planets_ids (Ints) and also stores both endpoint positions. solid is
     * an Int flag that defaults to 0.
     */
    class PlanetsLine : java.io.Serializable {
        var absAngle: Float = 0.toFloat()
        var color: String? = null
        var solid: Int = 0
        var name: String? = null
        var planets_ids: java.util.ArrayList<Int>? = null
        var planetA: PlanetABean? = null
        var planetB: PlanetBBean? = null

        class PlanetABean : java.io.Serializable {
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
        }

        class PlanetBBean : java.io.Serializable {
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
        }
    }


    /**
     * Places a sign three ways: a segment with an angle, its symbol text, and a planet-style
     * label.
     */
    class Sign : java.io.Serializable {
        var id: Int = 0
        var name: String? = null
        var position: SignPosition? = null
        var position_sign: PositionSign? = null
        var position_planet: PlanetPosition? = null

        class SignPosition : java.io.Serializable {
            var x1: Float = 0.toFloat()
            var y1: Float = 0.toFloat()
            var x2: Float = 0.toFloat()
            var y2: Float = 0.toFloat()
            var angle: Float = 0.toFloat()
        }

        class PositionSign : java.io.Serializable {
            var symbol: String? = null
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
            var text: String? = null
            var color: String? = null
        }

        class PlanetPosition : java.io.Serializable {
            var symbol: String? = null
            var text: String? = null
            var color: String? = null
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
        }
    }

    /**
     * sign is an Int while sign_name and sign_name_cn give the same sign as text.
     */
    class House : java.io.Serializable {
        var id: Int = 0
        var name: String? = null
        var sign: Int = 0
        var sign_name: String? = null
        var sign_name_cn: String? = null
        var sign_degree: String? = null
        var show_position: ShowPositionBean? = null
        var houseIn_position: HouseInPositionBean? = null
        var houseOut_position: HouseOutPositionBean? = null
        /**
         * Reuses HouseOutPositionBean, which holds only x and y, for the sign's position.
         */
        var sign_position: HouseOutPositionBean? = null
        /**
         * Numeric degree and decimal sit beside the sign_degree string, and nothing here keeps
         * them consistent.
         */
        var degree: Float = 0.toFloat()
        var decimal: Float = 0.toFloat()
        var master_plant: String? = null
        var master_plant_cn: String? = null
        var master_plant_house: Int = 0
        var angle: Float = 0.toFloat()
        /**
         * House.ShowPositionBean and Planet.ShowPositionBean are distinct classes with the same
         * fields, so values of one cannot be assigned to the other.
         */
        var sign_text_position: java.util.ArrayList<ShowPositionBean>? = null

        class HouseInPositionBean : java.io.Serializable {
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
        }

        class HouseOutPositionBean : java.io.Serializable {
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
        }

        class ShowPositionBean : java.io.Serializable {
            var symbol: String? = null
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
            var text: String? = null
            var color: String? = null
        }
    }

    /**
     * A planet's sign and house are Int numbers. Its drawing coordinates come in three separate
     * beans, plus an optional list of extra labels.
     */
    class Planet : java.io.Serializable {
        var id: Int = 0
        var name: String? = null
        var name_cn: String? = null
        var sign: Int = 0
        var sign_name: String? = null
        var sign_name_cn: String? = null
        var sign_degree: String? = null
        var angle: Float = 0.toFloat()
        var degree: Float = 0.toFloat()
        var decimal: Float = 0.toFloat()
        var house: Int = 0
        var position: PlanetPositionBean? = null
        var extend_position: ExtendPositionBean? = null
        var show_position: ShowPositionBean? = null
        /**
         * Null and empty mean different things here: null means the value was never set.
         */
        var show_position_more: java.util.ArrayList<ShowPositionBean>? = null
        var guiding: String? = null

        class ExtendPositionBean : java.io.Serializable {
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
        }

        class PlanetPositionBean : java.io.Serializable {
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
        }

        class ShowPositionBean : java.io.Serializable {
            var symbol: String? = null
            var text: String? = null
            var color: String? = null
            var x: Float = 0.toFloat()
            var y: Float = 0.toFloat()
        }
    }

}
