/*
 * Models a three-level region tree: a top region holds cities, each city holds areas, and each
 * area holds a list of Entity, which has no fields. A child links to its parent when its parent_id
 * equals the parent's id. In the sample, city 71 has parent_id 1, and the top region shows lng and
 * lat as 0.
 */
package com.telvito.birthdayplus.astro.bean

class RegionEntity {

    /**
     * id : 1
     * name : 安徽
     * parent_id : 0
     * lng : 0
     * lat : 0
     * item : [{"id":71,"name":"安庆","parent_id":1,"lng":"116.58","lat":"30.17","item":[{"id":1567,"name":"太湖县","parent_id":71,"lng":"116.09","lat":"30.25","item":[{"id":"451"}]}]}]
     */

    var id: String = ""
    var name: String = ""
    var parent_id: String = ""
    var lng: String = ""
    var lat: String = ""
    /**
     * The child list is nullable, so reads need a null check.
     */
    var item: List<CityEntity>? = null

    class CityEntity {
        /**
         * id : 71
         * name : 安庆
         * parent_id : 1
         * lng : 116.58
         * lat : 30.17
         * item : [{"id":1567,"name":"太湖县","parent_id":71,"lng":"116.09","lat":"30.25","item":[{"id":"451"}]}]
         */

        var id: String = ""
        var name: String = ""
        var parent_id: String = ""
        var lng: String = ""
        var lat: String = ""
        var item: List<AreaEntity>? = null

        class AreaEntity {
            /**
             * id : 1567
             * name : 太湖县
             * parent_id : 71
             * lng : 116.09
             * lat : 30.25
             * item : [{"id":"451"}]
             */

            var id: String = ""
            var name: String = ""
            var parent_id: String = ""
            var lng: String = ""
            var lat: String = ""
            var item: List<Entity>? = null

            /**
             * Entity declares no properties, so entries in the innermost list carry no data.
             */
            class Entity
        }
    }
}
