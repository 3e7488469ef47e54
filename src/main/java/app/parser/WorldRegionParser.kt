/*
 * Turns a JSON array of countries into a list of WorldRegionEntity trees five levels deep:
 * country, province, city, district and county, each level nested under its parent's items array.
 * Every level copies the same seven keys in the same way, then descends into its own items, so the
 * handling of one node type mirrors the next. The parser is called statically through the
 * companion object and returns the plain list rather than a response wrapper. Malformed JSON, or a
 * top-level object instead of an array, makes the JSONArray constructor throw.
 */
package app.parser

import com.telvito.birthdayplus.entity.WorldRegionEntity
import org.json.JSONArray

class WorldRegionParser {
    companion object {
        /**
         * Entries come back in JSON order with no deduplication; for
         * [{"name":"A","items":[{"name":"B"}]}] the result is one country A whose provinces holds
         * B, with B's numeric fields at 0, its lng and lat empty and its cities left unset.
         */
        fun parse(content: String): ArrayList<WorldRegionEntity> {
            val worldRegions = ArrayList<WorldRegionEntity>()
            val json = JSONArray(content)
            for (i in 0 until json.length()) {
                val countryObj = json.optJSONObject(i)
                // Non-object entries at any level are skipped, so a child list can be shorter than
                // its JSON array.
                if (countryObj != null) {
                    val worldRegion = WorldRegionEntity()
                    worldRegion.name = countryObj.optString("name")
                    // optInt gives 0 for a missing or non-numeric location_id, parent_id, level or
                    // over_sea, while lng and lat stay strings exactly as sent, empty when absent.
                    worldRegion.locationId = countryObj.optInt("location_id")
                    worldRegion.parentId = countryObj.optInt("parent_id")
                    worldRegion.level = countryObj.optInt("level")
                    worldRegion.lng = countryObj.optString("lng")
                    worldRegion.lat = countryObj.optString("lat")
                    worldRegion.overSea = countryObj.optInt("over_sea")

                    //parse provinces of country
                    val provinceJSonArr = countryObj.optJSONArray("items")
                    // A country without an items array keeps its provinces at the default instead
                    // of an empty list.
                    if (provinceJSonArr != null) {
                        val provinces = ArrayList<WorldRegionEntity.Province>()
                        for (j in 0 until provinceJSonArr.length()) {
                            val provinceObj = provinceJSonArr.optJSONObject(j)
                            if (provinceObj != null) {
                                val provinceEntity = WorldRegionEntity.Province()
                                provinceEntity.name = provinceObj.optString("name")
                                provinceEntity.locationId = provinceObj.optInt("location_id")
                                provinceEntity.parentId = provinceObj.optInt("parent_id")
                                provinceEntity.level = provinceObj.optInt("level")
                                provinceEntity.lng = provinceObj.optString("lng")
                                provinceEntity.lat = provinceObj.optString("lat")
                                provinceEntity.overSea = provinceObj.optInt("over_sea")
                                // The province is added before its cities are parsed; the list
                                // holds the same object, so cities assigned later are still seen
                                // through provinces.
                                provinces.add(provinceEntity)

                                //parse cities of province
                                val cityJSonArr = provinceObj.optJSONArray("items")
                                // Each child list is assigned to its parent only after its loop
                                // completes and only when the items array exists.
                                if (cityJSonArr != null) {
                                    val cities = ArrayList<WorldRegionEntity.Province.City2>()
                                    for (k in 0 until cityJSonArr.length()) {
                                        val cityObj = cityJSonArr.optJSONObject(k)
                                        if (cityObj != null) {
                                            val cityEntity = WorldRegionEntity.Province.City2()
                                            cityEntity.name = cityObj.optString("name")
                                            cityEntity.locationId = cityObj.optInt("location_id")
                                            cityEntity.parentId = cityObj.optInt("parent_id")
                                            cityEntity.level = cityObj.optInt("level")
                                            cityEntity.lng = cityObj.optString("lng")
                                            cityEntity.lat = cityObj.optString("lat")
                                            // over_sea and parent_id are copied as sent at every
                                            // level, with no check that they agree with the
                                            // parent's values or the enclosing locationId.
                                            cityEntity.overSea = cityObj.optInt("over_sea")
                                            cities.add(cityEntity)

                                            //parse districts(qu) of city
                                            if (cityObj.has("items")) {
                                                val districtJsonArr = cityObj.optJSONArray("items")
                                                if (districtJsonArr != null) {
                                                    val districts = ArrayList<WorldRegionEntity.Province.City2.District>()
                                                    for (m in 0 until districtJsonArr.length()) {
                                                        val districtObj = districtJsonArr.optJSONObject(m)
                                                        if (districtObj != null) {
                                                            val districtEntity =
                                                                WorldRegionEntity.Province.City2.District()
                                                            districtEntity.name = districtObj.optString("name")
                                                            districtEntity.locationId = districtObj.optInt("location_id")
                                                            districtEntity.parentId = districtObj.optInt("parent_id")
                                                            districtEntity.level = districtObj.optInt("level")
                                                            districtEntity.lng = districtObj.optString("lng")
                                                            districtEntity.lat = districtObj.optString("lat")
                                                            districtEntity.overSea = districtObj.optInt("over_sea")
                                                            // As with provinces and cities, the district is
                                                            // listed before its counties are read into it.
                                                            districts.add(districtEntity)

                                                            //parse counties(xian) of district(qu)
                                                            if (districtObj.has("items")) {
                                                                val countyJson = districtObj.optJSONArray("items")
                                                                if (countyJson != null) {
                                                                    val countyList =
                                                                        ArrayList<WorldRegionEntity.Province.City2.District.CountyEntity>()
                                                                    // Counties are the deepest level read; any items
                                                                    // nested below a county are ignored.
                                                                    for (n in 0 until countyJson.length()) {
                                                                        val countyObj = countyJson.optJSONObject(n)
                                                                        if (countyObj != null) {
                                                                            val countyEntity =
                                                                                WorldRegionEntity.Province.City2.District.CountyEntity()
                                                                            countyEntity.name = countyObj.optString("name")
                                                                            countyEntity.locationId = countyObj.optInt("location_id")
                                                                            countyEntity.parentId = countyObj.optInt("parent_id")
                                                                            countyEntity.level = countyObj.optInt("level")
                                                                            countyEntity.lng = countyObj.optString("lng")
                                                                            countyEntity.lat = countyObj.optString("lat")
                                                                            countyEntity.overSea = countyObj.optInt("over_sea")
                                                                            countyList.add(countyEntity)
                                                                        }
                                                                    }
                                                                    districtEntity.counties = countyList
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // districts is assigned even if every entry was
                                                    // skipped, giving an empty list rather than the
                                                    // default.
                                                    cityEntity.districts = districts
                                                }
                                            }

                                        }
                                    }
                                    // Likewise cities is set for every province whose items is an
                                    // array, even when no city entry was an object.
                                    provinceEntity.cities = cities
                                }
                            }
                        }
                        worldRegion.provinces = provinces
                    }
                    // The country is appended only after its whole subtree is built, unlike the
                    // lower levels, which are added first.
                    worldRegions.add(worldRegion)

                }

            }
            // An empty top-level array returns an empty list.
            return worldRegions
        }
    }
}
