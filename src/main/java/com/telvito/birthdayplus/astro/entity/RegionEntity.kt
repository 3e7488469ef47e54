/*
 * Models a three-level region tree: a RegionEntity holds CityEntity children, and each CityEntity
 * holds AreaEntity children. Every level repeats the id, name, parent_id, lng and lat strings.
 */
package com.telvito.birthdayplus.astro.entity

class RegionEntity {

    /**
     * The child lists start as null, so code that walks down the tree must null-check at each
     * level.
     */
    var item: List<CityEntity>? = null

    var id: String = ""

    var name: String = ""

    var parent_id: String = ""

    var lng: String = ""

    var lat: String = ""

    class CityEntity {
        var item: List<AreaEntity>? = null

        var id: String = ""

        var name: String = ""

        var parent_id: String = ""

        var lng: String = ""

        var lat: String = ""

        class AreaEntity {
            var item: List<Entity>? = null

            var id: String = ""

            var name: String = ""

            var parent_id: String = ""

            var lng: String = ""

            var lat: String = ""

            /**
             * Entity declares no members, so the deepest list holds objects that carry no data.
             */
            class Entity
        }
    }
}
