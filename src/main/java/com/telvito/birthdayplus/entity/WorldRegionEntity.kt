/*
 * A four-level tree of region records: WorldRegionEntity holds Province items, each Province holds
 * City2 items, each City2 holds District items, and each District holds CountyEntity items. Every
 * level repeats name, locationId, parentId, level, lng, lat and overSea, and the three middle
 * levels also keep code and englishName. The flag, status, sort and language setters at every
 * level have empty bodies, so only the properties keep data.
 */
package com.telvito.birthdayplus.entity

import adapter.AdapterItem

// Setters without a backing property accept the value and discard it.
class WorldRegionEntity : AdapterItem {

    var name: String = ""
    var locationId: Int = 0
    var parentId: Int = 0
    var level: Int = 0
    /**
     * Coordinates are held as strings, so any arithmetic on them needs a parse first.
     */
    var lng: String = ""
    var lat: String = ""
    var overSea: Int = 0

    /**
     * Null until filled, as are cities, districts and counties below. Callers must null-check each
     * level before walking down, because an absent list and an empty list are different states.
     */
    var provinces: ArrayList<Province>? = null

    fun setCode(code: String) {

    }

    fun setLanguage(language: String) {

    }

    fun setSort(sort: Int) {

    }

    fun setFlag(flag: Int) {

    }

    fun setStatus(status: Int) {

    }

    class Province {
        var name: String = ""
        var locationId: Int = 0
        var parentId: Int = 0
        var level: Int = 0
        var lng: String = ""
        var lat: String = ""
        var overSea: Int = 0
        /**
         * The top and bottom levels drop the argument of setCode, but code and englishName are
         * stored here and in City2 and District.
         */
        var code: String = ""
        var englishName: String = ""
        var cities: ArrayList<City2>? = null

        fun setSortOrder(sortOrder: Int) {

        }

        fun setFlag(flag: Int) {

        }

        fun setStatus(status: Int) {

        }

        class City2 {
            var name: String = ""
            var locationId: Int = 0
            var parentId: Int = 0
            var level: Int = 0
            var lng: String = ""
            var lat: String = ""
            var overSea: Int = 0
            var code: String = ""
            var englishName: String = ""
            var districts: ArrayList<District>? = null

            fun setSortOrder(sortOrder: Int) {

            }

            fun setFlag(flag: Int) {

            }

            fun setStatus(status: Int) {

            }

            class District {
                var name: String = ""
                var locationId: Int = 0
                var parentId: Int = 0
                var level: Int = 0
                var lng: String = ""
                var lat: String = ""
                var overSea: Int = 0
                var code: String = ""
                var englishName: String = ""
                var counties: ArrayList<CountyEntity>? = null

                fun setSortOrder(sortOrder: Int) {

                }

                fun setFlag(flag: Int) {

                }

                fun setStatus(status: Int) {

                }

                /**
                 * Leaf of the tree; it has no child list.
                 */
                class CountyEntity {
                    var name: String = ""
                    var locationId: Int = 0
                    var parentId: Int = 0
                    var level: Int = 0
                    var lng: String = ""
                    var lat: String = ""
                    var overSea: Int = 0

                    fun setCode(code: String) {

                    }

                    fun setLanguage(language: String) {

                    }

                    fun setSort(sort: Int) {

                    }

                    fun setFlag(flag: Int) {

                    }

                    fun setStatus(status: Int) {

                    }

                }
            }
        }
    }
}
