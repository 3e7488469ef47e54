package com.telvito.birthdayplus.entity

import adapter.AdapterItem

// Setters without a backing property accept the value and discard it.
class WorldRegionEntity : AdapterItem {

    var name: String = ""

    /**
     * Null, not empty, until set; check before iterating. The same holds for every nested list
     * below.
     */
    var countries: ArrayList<Province>? = null

    fun setCode(code: String) {

    }

    fun setLevel(level: Int) {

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
        var code: String = ""
        var englishName: String = ""
        var provinces: ArrayList<City2>? = null
        fun setLevel(level: Int) {

        }

        fun setSortOrder(sortOrder: Int) {

        }

        fun setFlag(flag: Int) {

        }

        fun setStatus(status: Int) {

        }

        class City2 {
            var name: String = ""
            var code: String = ""
            var englishName: String = ""
            var cities: ArrayList<District>? = null
            fun setLevel(level: Int) {

            }

            fun setSortOrder(sortOrder: Int) {

            }

            fun setFlag(flag: Int) {

            }

            fun setStatus(status: Int) {

            }

            class District {
                var name: String = ""
                var code: String = ""
                var englishName: String = ""
                var districts: ArrayList<CountyEntity>? = null
                fun setLevel(level: Int) {

                }

                fun setSortOrder(sortOrder: Int) {

                }

                fun setFlag(flag: Int) {

                }

                fun setStatus(status: Int) {

                }

                class CountyEntity {
                    var name: String = ""

                    fun setCode(code: String) {

                    }

                    fun setLevel(level: Int) {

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
