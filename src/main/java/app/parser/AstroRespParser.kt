/*
 * Turns one JSON chart response into an AstroResp whose AstroEntity holds layout radii and chart
 * settings, three planet lists, houses, signs, planet lines, outer circle segments, aspects and
 * marks. The single parse method walks the top-level object one section at a time in a fixed
 * order. For each section it fills plain beans, collects them into lists and attaches the list to
 * the entity only when the matching array is present. Numeric drawing values are read with
 * optString(...).toFloat(), so they may arrive as JSON numbers or numeric strings, but a missing
 * required number aborts the whole parse with an exception. No state is kept between calls, and
 * every call starts from freshly created objects.
 */
package app.parser

import com.telvito.birthdayplus.api.parser.ResponseParser
import com.telvito.birthdayplus.astro.api.AstroResp
import com.telvito.birthdayplus.astro.entity.AstroEntity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Extends the generic ResponseParser with AstroResp as the result type. It declares no fields, so
 * one instance can parse any number of responses one after another.
 */
class AstroRespParser : ResponseParser<AstroResp>() {
    /**
     * Builds the result from the bottom up: beans are filled from nested objects, gathered into
     * lists and stored on entity, and entity is attached to resp only at the very end. A
     * JSONException from a malformed body, or a NumberFormatException from an empty or non-numeric
     * required field, escapes this method. A failing parse therefore gives the caller no AstroResp
     * at all rather than a partly filled one.
     */
    override fun parse(response: String?): AstroResp {
        // resp and entity are created up front but linked only at the end. A section missing from
        // the JSON leaves the matching entity field at whatever value AstroEntity gives it by
        // default.
        val resp = AstroResp()
        val entity = AstroEntity();
        // The body must be the text of a JSON object. An array or broken text makes the JSONObject
        // constructor throw JSONException before any section is read.
        val jsonObject = JSONObject(response);
        //版心半径等
        val params = jsonObject.optJSONObject("params")
        // Without a params object no RadiusBean is created, entity.params keeps its default, and
        // the later sections are still parsed.
        if (params != null){
            // One RadiusBean collects the names, sexes, dates and coordinates for the main and
            // secondary charts, every radius used for layout, and the list of chart settings.
            val radiusBean = AstroEntity.RadiusBean();

            // Text fields in params call has() before optString, so an absent key leaves the
            // bean's default untouched instead of overwriting it with the empty string that
            // optString returns for a missing key. optString also turns a JSON number into text,
            // so "date": 1990 would be stored as "1990".
            if (params.has("name")){
                radiusBean.name = params.optString("name")
            }

            if (params.has("main_name")){
                radiusBean.main_name = params.optString("main_name")
            }

            if (params.has("sec_name")){
                radiusBean.sec_name = params.optString("sec_name")
            }

            if (params.has("sex")){
                radiusBean.sex = params.optString("sex")
            }

            if (params.has("main_sex")){
                radiusBean.main_sex = params.optString("main_sex")
            }

            if (params.has("sec_sex")){
                radiusBean.sec_sex = params.optString("sec_sex")
            }

            if (params.has("date")){
                radiusBean.date = params.optString("date")
            }

            if (params.has("main_date")){
                radiusBean.main_date = params.optString("main_date")
            }

            if (params.has("sec_date")){
                radiusBean.sec_date = params.optString("sec_date")
            }

            // radius is read without a has() check, so params must carry it. optString yields ""
            // for a missing key and "".toFloat() throws NumberFormatException. A value of the
            // number 300 and the string "300" both become 300.0f.
            radiusBean.radius = params.optString("radius").toFloat();

            if (params.has("lng")){
                radiusBean.lng = params.optString("lng")
            }

            if (params.has("main_lng")){
                radiusBean.main_lng = params.optString("main_lng")
            }

            if (params.has("sec_lng")){
                radiusBean.sec_lng = params.optString("sec_lng")
            }

            if (params.has("lat")){
                radiusBean.lat = params.optString("lat")
            }

            if (params.has("main_lat")){
                radiusBean.main_lat = params.optString("main_lat")
            }

            if (params.has("sec_lat")){
                radiusBean.sec_lat = params.optString("sec_lat")
            }

            // Like radius, maxRadius is required. The radius keys that follow are optional and
            // overwrite the bean only when present, but a present key whose text is not numeric
            // still throws on toFloat.
            radiusBean.maxRadius = params.optString("maxRadius").toFloat();

            // Each optional radius follows the same pattern: a present key is converted to Float,
            // and an absent key leaves the RadiusBean field unchanged. For example,
            // "planetsRadius": "210.5" sets planetsRadius to 210.5f.
            if (params.has("planetsRadius")){
                radiusBean.planetsRadius = params.optString("planetsRadius").toFloat();
            }

            if (params.has("mainPlanetsRadius")){
                radiusBean.mainPlanetsRadius = params.optString("mainPlanetsRadius").toFloat();
            }

            if (params.has("secPlanetsRadius")){
                radiusBean.secPlanetsRadius = params.optString("secPlanetsRadius").toFloat();
            }

            if (params.has("planetsExtendRadius")){
                radiusBean.planetsExtendRadius = params.optString("planetsExtendRadius").toFloat();
            }

            if (params.has("mainPlanetsExtendRadius")){
                radiusBean.mainPlanetsExtendRadius = params.optString("mainPlanetsExtendRadius").toFloat();
            }

            if (params.has("secPlanetsExtendRadius")){
                radiusBean.secPlanetsExtendRadius = params.optString("secPlanetsExtendRadius").toFloat();
            }

            if (params.has("planetsTextRadius")){
                radiusBean.planetsTextRadius = params.optString("planetsTextRadius").toFloat();
            }

            if (params.has("mainPanetsTextRadius")){
                radiusBean.mainPanetsTextRadius = params.optString("mainPanetsTextRadius").toFloat();
            }

            if (params.has("secPlanetsTextRadius")){
                radiusBean.secPlanetsTextRadius = params.optString("secPlanetsTextRadius").toFloat();
            }

            if (params.has("houseInRadius")){
                radiusBean.houseInRadius =  params.optString("houseInRadius").toFloat();
            }

            if (params.has("houseTextRadius")){
                radiusBean.houseTextRadius = params.optString("houseTextRadius").toFloat();
            }

            if (params.has("houseOutRadius")){
                radiusBean.houseOutRadius = params.optString("houseOutRadius").toFloat();
            }

            if (params.has("signRadius")){
                radiusBean.signRadius = params.optString("signRadius").toFloat();
            }

            if (params.has("signTextRadius")){
                radiusBean.signTextRadius = params.optString("signTextRadius").toFloat();
            }

            if (params.has("houseSignRadius")){
                radiusBean.houseSignRadius = params.optString("houseSignRadius").toFloat();
            }

            if (params.has("houseSignTextRadius")){
                radiusBean.houseSignTextRadius = params.optString("houseSignTextRadius").toFloat();
            }

            if (params.has("cutPlanetRadius")){
                radiusBean.cutPlanetRadius = params.optString("cutPlanetRadius").toFloat();
            }

            // astroSetting is replaced only when the key exists and holds an array. If the key
            // holds any other type, optJSONArray returns null and radiusBean.astroSetting stays
            // unset. An empty array still assigns an empty list.
            if (params.has("astroSetting")){
                val astroSettingList = ArrayList<AstroEntity.RadiusBean.AstroSetting>();
                val setting: JSONArray? = params.optJSONArray("astroSetting")

                var settingObject: JSONObject?;

                // The list is assigned only inside this branch, after the loop has finished, so a
                // conversion failure partway through leaves astroSetting unassigned.
                if (setting != null){
                    val length = setting.length();
                    for (i in 0 until length){
                        // optJSONObject returns null for elements that are not objects, and those
                        // elements are skipped. The resulting list can therefore be shorter than
                        // the JSON array, while the valid entries keep their order.
                        settingObject = setting.optJSONObject(i)

                        if (settingObject != null){
                            val astroSetting = AstroEntity.RadiusBean.AstroSetting();
                            // For every object entry, title, planetSector, houseLine, houseSide,
                            // houseSector, signSector, signHouseLine, signSide and
                            // circleCenterSector are written and become "" when absent.
                            // planetLine, planetSide and signLine are written only when their keys
                            // exist.
                            astroSetting.title = settingObject.optString("title")

                            if (settingObject.has("planetLine")){
                                astroSetting.planetLine = settingObject.optString("planetLine")
                            }

                            if (settingObject.has("planetSide")){
                                astroSetting.planetSide = settingObject.optString("planetSide")
                            }

                            astroSetting.planetSector = settingObject.optString("planetSector")
                            astroSetting.houseLine = settingObject.optString("houseLine")
                            astroSetting.houseSide = settingObject.optString("houseSide")
                            astroSetting.houseSector = settingObject.optString("houseSector")

                            if (settingObject.has("signLine")){
                                astroSetting.signLine = settingObject.optString("signLine")
                            }

                            astroSetting.signSector = settingObject.optString("signSector")
                            astroSetting.signHouseLine = settingObject.optString("signHouseLine")
                            astroSetting.signSide = settingObject.optString("signSide")
                            astroSetting.circleCenterSector = settingObject.optString("circleCenterSector")

                            astroSettingList.add(astroSetting);
                        }
                    }

                    radiusBean.astroSetting = astroSettingList
                }
            }

            // entity.params is set only after every params field and the setting list have been
            // filled. If a conversion fails above, the exception ends the parse before any
            // RadiusBean reaches the entity.
            entity.params = radiusBean;
        }

        //行星
        if (jsonObject.has("planets")){
            // The planets, main_planets and sec_planets sections use the same per-planet mapping
            // and differ only in their source key and the entity list they fill. A change to how a
            // Planet is read must be repeated in all three blocks to keep the lists consistent.
            val planetArray: JSONArray? = jsonObject.optJSONArray("planets");
            if (planetArray != null){
                val planetList = ArrayList<AstroEntity.Planet>()

                var planetObject: JSONObject?;
                val length = planetArray.length();
                for (i in 0 until length){
                    // A Planet is allocated for every index but added to planetList only when the
                    // element is a JSON object. Non-object entries are dropped without any error.
                    val planets = AstroEntity.Planet();
                    planetObject = planetArray.optJSONObject(i);
                    if (planetObject != null){
                        // optInt returns 0 when id, sign or house is missing or not numeric, so a
                        // zero here cannot be told apart from an absent value.
                        planets.id = planetObject.optInt("id");
                        planets.name = planetObject.optString("name");
                        planets.name_cn = planetObject.optString("name_cn");
                        planets.sign = planetObject.optInt("sign");
                        planets.sign_name = planetObject.optString("sign_name");
                        planets.sign_name_cn = planetObject.optString("sign_name_cn");
                        planets.sign_degree = planetObject.optString("sign_degree");
                        planets.house = planetObject.optInt("house");
                        // degree is required: a planet without it throws NumberFormatException
                        // from "".toFloat(). decimal is optional and is converted only when
                        // present.
                        planets.degree = planetObject.optString("degree").toFloat()

                        if (planetObject.has("decimal")){
                            planets.decimal = planetObject.optString("decimal").toFloat()
                        }

                        planets.guiding = planetObject.optString("guiding");
                        // angle, like degree, is required for every planet object. For example,
                        // "angle": "123.45" becomes 123.45f.
                        planets.angle = planetObject.optString("angle").toFloat();

                        // The three coordinate beans are built before their source objects are
                        // checked. Each one is attached only when the matching object exists, so
                        // position, extend_position and show_position may stay at their defaults.
                        // Inside a present object, x and y are required floats.
                        val planetPositionBean = AstroEntity.Planet.PlanetPositionBean()
                        val positionObject = planetObject.optJSONObject("position");
                        if (positionObject != null){
                            planetPositionBean.x = positionObject.optString("x").toFloat();
                            planetPositionBean.y = positionObject.optString("y").toFloat();
                            planets.position = planetPositionBean
                        }

                        val extendPositionBean = AstroEntity.Planet.ExtendPositionBean();
                        // The has() check gives the same outcome as the null check alone, because
                        // optJSONObject also returns null for a missing key. The main and
                        // secondary blocks leave it out and behave the same way.
                        if (planetObject.has("extend_position")){
                            val extendObject = planetObject.optJSONObject("extend_position");
                            if (extendObject != null){
                                extendPositionBean.x = extendObject.optString("x").toFloat()
                                extendPositionBean.y = extendObject.optString("y").toFloat()
                                planets.extend_position = extendPositionBean
                            }
                        }

                        val showPositionBean = AstroEntity.Planet.ShowPositionBean();
                        if (planetObject.has("show_position")){
                            val showObject = planetObject.optJSONObject("show_position")
                            if (showObject != null){
                                showPositionBean.x = showObject.optString("x").toFloat()
                                showPositionBean.y = showObject.optString("y").toFloat()
                                showPositionBean.text = showObject.optString("text")
                                showPositionBean.color = showObject.optString("color")
                                showPositionBean.symbol = showObject.optString("symbol")
                                planets.show_position = showPositionBean
                            }
                        }

                        // show_position_more holds extra label positions in array order. Each
                        // object entry needs numeric x and y, while text, color and symbol become
                        // "" when absent. Non-object entries are skipped.
                        if (planetObject.has("show_position_more")){
                            val showPositionMoreArray = planetObject.optJSONArray("show_position_more")
                            if (showPositionMoreArray != null){
                                val showPositionBeanList = ArrayList<AstroEntity.Planet.ShowPositionBean>();
                                val showPositionLength = showPositionMoreArray.length();
                                for (j in 0 until showPositionLength){
                                    val showPositionObj = showPositionMoreArray.optJSONObject(j);
                                    if (showPositionObj != null){
                                        val showPositionMoreBean = AstroEntity.Planet.ShowPositionBean();
                                        showPositionMoreBean.x = showPositionObj.optString("x").toFloat()
                                        showPositionMoreBean.y = showPositionObj.optString("y").toFloat()
                                        showPositionMoreBean.text = showPositionObj.optString("text")
                                        showPositionMoreBean.color = showPositionObj.optString("color")
                                        showPositionMoreBean.symbol = showPositionObj.optString("symbol")
                                        showPositionBeanList.add(showPositionMoreBean);
                                    }
                                }
                                planets.show_position_more = showPositionBeanList;
                            }
                        }
                        // Only planets whose element was an object reach this line, so the index
                        // in planetList can differ from the index in the JSON array.
                        planetList.add(planets);
                    }
                }
                // planetList is stored even when it is empty. An empty planets array therefore
                // yields an empty list rather than leaving the field unset.
                entity.planets = planetList;
            }
        }

        //主谱行星
        if (jsonObject.has("main_planets")){
            // Same mapping as the planets block, here filling entity.main_planets from
            // main_planets.
            val planetArray: JSONArray? = jsonObject.optJSONArray("main_planets");
            if (planetArray != null){
                val planetList = ArrayList<AstroEntity.Planet>()

                var planetObject: JSONObject?;
                val length = planetArray.length();
                for (i in 0 until length){
                    val planets = AstroEntity.Planet();
                    planetObject = planetArray.optJSONObject(i);
                    if (planetObject != null){
                        planets.id = planetObject.optInt("id");
                        planets.name = planetObject.optString("name");
                        planets.name_cn = planetObject.optString("name_cn");
                        planets.sign = planetObject.optInt("sign");
                        planets.sign_name = planetObject.optString("sign_name");
                        planets.sign_name_cn = planetObject.optString("sign_name_cn");
                        planets.sign_degree = planetObject.optString("sign_degree");
                        planets.house = planetObject.optInt("house");
                        planets.degree = planetObject.optString("degree").toFloat()

                        if (planetObject.has("decimal")){
                            planets.decimal = planetObject.optString("decimal").toFloat()
                        }

                        planets.guiding = planetObject.optString("guiding");
                        planets.angle = planetObject.optString("angle").toFloat();

                        val planetPositionBean = AstroEntity.Planet.PlanetPositionBean()
                        val positionObject = planetObject.optJSONObject("position");
                        if (positionObject != null){
                            planetPositionBean.x = positionObject.optString("x").toFloat();
                            planetPositionBean.y = positionObject.optString("y").toFloat();
                            planets.position = planetPositionBean
                        }

                        // extend_position and show_position are read here without a has() check.
                        // The outcome matches the planets block, since a missing key gives null
                        // and nothing is attached.
                        val extendPositionBean = AstroEntity.Planet.ExtendPositionBean();
                        val extendObject = planetObject.optJSONObject("extend_position");
                        if (extendObject != null){
                            extendPositionBean.x = extendObject.optString("x").toFloat()
                            extendPositionBean.y = extendObject.optString("y").toFloat()
                            planets.extend_position = extendPositionBean
                        }

                        val showPositionBean = AstroEntity.Planet.ShowPositionBean();
                        val showObject = planetObject.optJSONObject("show_position")
                        if (showObject != null){
                            showPositionBean.x = showObject.optString("x").toFloat()
                            showPositionBean.y = showObject.optString("y").toFloat()
                            showPositionBean.text = showObject.optString("text")
                            showPositionBean.color = showObject.optString("color")
                            showPositionBean.symbol = showObject.optString("symbol")
                            planets.show_position = showPositionBean
                        }

                        if (planetObject.has("show_position_more")){
                            val showPositionMoreArray = planetObject.optJSONArray("show_position_more")
                            if (showPositionMoreArray != null){
                                val showPositionBeanList = ArrayList<AstroEntity.Planet.ShowPositionBean>();
                                val showPositionLength = showPositionMoreArray.length();
                                for (j in 0 until showPositionLength){
                                    val showPositionObj = showPositionMoreArray.optJSONObject(j);
                                    if (showPositionObj != null){
                                        val showPositionMoreBean = AstroEntity.Planet.ShowPositionBean();
                                        showPositionMoreBean.x = showPositionObj.optString("x").toFloat()
                                        showPositionMoreBean.y = showPositionObj.optString("y").toFloat()
                                        showPositionMoreBean.text = showPositionObj.optString("text")
                                        showPositionMoreBean.color = showPositionObj.optString("color")
                                        showPositionMoreBean.symbol = showPositionObj.optString("symbol")
                                        showPositionBeanList.add(showPositionMoreBean)
                                    }
                                }
                                planets.show_position_more = showPositionBeanList
                            }
                        }
                        planetList.add(planets);
                    }
                }
                // Stored even when empty, as in the planets block.
                entity.main_planets = planetList;
            }
        }

        //副谱行星
        if (jsonObject.has("sec_planets")){
            // Same mapping again, here filling entity.sec_planets from sec_planets.
            val planetArray: JSONArray? = jsonObject.optJSONArray("sec_planets");
            if (planetArray != null){
                val planetList = ArrayList<AstroEntity.Planet>()

                var planetObject: JSONObject?;
                val length = planetArray.length();
                for (i in 0 until length){
                    val planets = AstroEntity.Planet();
                    planetObject = planetArray.optJSONObject(i);
                    if (planetObject != null){
                        planets.id = planetObject.optInt("id");
                        planets.name = planetObject.optString("name");
                        planets.name_cn = planetObject.optString("name_cn");
                        planets.sign = planetObject.optInt("sign");
                        planets.sign_name = planetObject.optString("sign_name");
                        planets.sign_name_cn = planetObject.optString("sign_name_cn");
                        planets.sign_degree = planetObject.optString("sign_degree");
                        planets.house = planetObject.optInt("house");
                        planets.degree = planetObject.optString("degree").toFloat()

                        if (planetObject.has("decimal")){
                            planets.decimal = planetObject.optString("decimal").toFloat()
                        }

                        planets.guiding = planetObject.optString("guiding");
                        planets.angle = planetObject.optString("angle").toFloat();

                        val planetPositionBean = AstroEntity.Planet.PlanetPositionBean()
                        val positionObject = planetObject.optJSONObject("position");
                        if (positionObject != null){
                            planetPositionBean.x = positionObject.optString("x").toFloat();
                            planetPositionBean.y = positionObject.optString("y").toFloat();
                            planets.position = planetPositionBean
                        }

                        val extendPositionBean = AstroEntity.Planet.ExtendPositionBean();
                        val extendObject = planetObject.optJSONObject("extend_position");
                        if (extendObject != null){
                            extendPositionBean.x = extendObject.optString("x").toFloat()
                            extendPositionBean.y = extendObject.optString("y").toFloat()
                            planets.extend_position = extendPositionBean
                        }

                        val showPositionBean = AstroEntity.Planet.ShowPositionBean();
                        val showObject = planetObject.optJSONObject("show_position")
                        if (showObject != null){
                            showPositionBean.x = showObject.optString("x").toFloat()
                            showPositionBean.y = showObject.optString("y").toFloat()
                            showPositionBean.text = showObject.optString("text")
                            showPositionBean.color = showObject.optString("color")
                            showPositionBean.symbol = showObject.optString("symbol")
                            planets.show_position = showPositionBean
                        }

                        if (planetObject.has("show_position_more")){
                            val showPositionMoreArray = planetObject.optJSONArray("show_position_more")
                            if (showPositionMoreArray != null){
                                val showPositionBeanList = ArrayList<AstroEntity.Planet.ShowPositionBean>();
                                val showPositionLength = showPositionMoreArray.length();
                                for (j in 0 until showPositionLength){
                                    val showPositionObj = showPositionMoreArray.optJSONObject(j);
                                    if (showPositionObj != null){
                                        val showPositionMoreBean = AstroEntity.Planet.ShowPositionBean();
                                        showPositionMoreBean.x = showPositionObj.optString("x").toFloat()
                                        showPositionMoreBean.y = showPositionObj.optString("y").toFloat()
                                        showPositionMoreBean.text = showPositionObj.optString("text")
                                        showPositionMoreBean.color = showPositionObj.optString("color")
                                        showPositionMoreBean.symbol = showPositionObj.optString("symbol")
                                        showPositionBeanList.add(showPositionMoreBean);
                                    }
                                }
                                planets.show_position_more = showPositionBeanList;
                            }
                        }

                        planetList.add(planets);
                    }
                }
                // As with the other planet lists, sec_planets is assigned only once its loop has
                // finished.
                entity.sec_planets = planetList;
            }
        }

        //宫位 houses
        val houseArray: JSONArray? = jsonObject.optJSONArray("houses");
        // houses is read with optJSONArray alone, which also covers a missing key, so no separate
        // has() check is needed.
        if (houseArray != null){
            val houseList = ArrayList<AstroEntity.House>()

            val length = houseArray.length()
            var houseObject: JSONObject?
            for (i in 0 until length){
                val house = AstroEntity.House();
                // Each entry in houses is expected to be a JSON object. It is used directly, with
                // no skip for other element types.
                houseObject = houseArray.optJSONObject(i)
                house.id = houseObject.optInt("id")
                house.name = houseObject.optString("name")
                house.sign_name = houseObject.optString("sign_name")
                house.sign_name_cn = houseObject.optString("sign_name_cn")
                house.sign_degree = houseObject.optString("sign_degree")
                house.master_plant = houseObject.optString("master_plant")
                house.master_plant_cn = houseObject.optString("master_plant_cn")
                // degree, decimal and angle are all required for a house, and any one of them
                // missing makes "".toFloat() throw. master_plant_house falls back to 0 through
                // optInt.
                house.degree = houseObject.optString("degree").toFloat()
                house.decimal = houseObject.optString("decimal").toFloat()
                house.angle = houseObject.optString("angle").toFloat()
                house.master_plant_house = houseObject.optInt("master_plant_house")

                //宫位内坐标点
                val houseInObject = houseObject.optJSONObject("houseIn_position")
                // Beans for houseIn_position, houseOut_position and show_position are attached
                // only when the matching object exists. The house-level show_position carries text
                // and color but no symbol, unlike the entries of sign_text_position below.
                val houseInPositionBean = AstroEntity.House.HouseInPositionBean()

                if (houseInObject != null){
                    houseInPositionBean.x = houseInObject.optString("x").toFloat()
                    houseInPositionBean.y = houseInObject.optString("y").toFloat()
                    house.houseIn_position = houseInPositionBean
                }

                //宫位外坐标点
                val houseOutObject = houseObject.optJSONObject("houseOut_position")
                val houseOutPositionBean = AstroEntity.House.HouseOutPositionBean()
                if (houseOutObject != null){
                    houseOutPositionBean.x = houseOutObject.optString("x").toFloat()
                    houseOutPositionBean.y = houseOutObject.optString("y").toFloat()
                    house.houseOut_position = houseOutPositionBean
                }

                //宫位显示文案的坐标点
                val houseShowObj = houseObject.optJSONObject("show_position")
                val houseShowBean = AstroEntity.House.ShowPositionBean();
                if (houseShowObj != null){
                    houseShowBean.x = houseShowObj.optString("x").toFloat()
                    houseShowBean.y = houseShowObj.optString("y").toFloat()
                    houseShowBean.text = houseShowObj.optString("text")
                    houseShowBean.color = houseShowObj.optString("color")
                    house.show_position = houseShowBean
                }

                // sign_position is optional. When present as an object, it needs numeric x and y.
                if (houseObject.has("sign_position")){
                    val signPositionObj = houseObject.optJSONObject("sign_position")
                    if (signPositionObj != null){
                        // sign_position reuses HouseOutPositionBean as its x/y holder, so it
                        // shares that type with houseOut_position.
                        val signPositionBean = AstroEntity.House.HouseOutPositionBean();
                        signPositionBean.x = signPositionObj.optString("x").toFloat()
                        signPositionBean.y = signPositionObj.optString("y").toFloat()
                        house.sign_position = signPositionBean
                    }
                }

                // sign_text_position can hold several labels for one house. Entries become
                // House.ShowPositionBean objects in array order, and non-object entries are
                // skipped.
                if (houseObject.has("sign_text_position")){
                    val signTextArray: JSONArray? = houseObject.optJSONArray("sign_text_position");
                    if (signTextArray != null){
                        val showPositionList = ArrayList<AstroEntity.House.ShowPositionBean>();

                        val signTextLength = signTextArray.length()

                        for (j in 0 until signTextLength){
                            val signPositionObj = signTextArray.optJSONObject(j);
                            if (signPositionObj != null){
                                val showPositionBean = AstroEntity.House.ShowPositionBean()
                                showPositionBean.x = signPositionObj.optString("x").toFloat()
                                showPositionBean.y = signPositionObj.optString("y").toFloat()
                                showPositionBean.text = signPositionObj.optString("text")
                                showPositionBean.color = signPositionObj.optString("color")

                                showPositionBean.symbol = signPositionObj.optString("symbol")

                                showPositionList.add(showPositionBean);
                            }
                        }
                        house.sign_text_position = showPositionList
                    }
                }

                houseList.add(house);
            }
            // entity.houses is assigned after the loop finishes, so a failure on any house leaves
            // the field unset and ends the parse.
            entity.houses = houseList
        }

        //星象名称和坐标
        if (jsonObject.has("sign")){
            // Each sign entry can carry up to three geometry groups: a segment with an angle
            // (position), a planet-style label (position_planet) and a sign label (position_sign).
            // A missing group leaves its field unset.
            val signArray: JSONArray? = jsonObject.optJSONArray("sign");
            if (signArray != null){
                val signList = ArrayList<AstroEntity.Sign>();

                val length = signArray.length()
                var signObject: JSONObject?;
                for (i in 0 until length){
                    val sign = AstroEntity.Sign()
                    // Sign entries are used without a null check, so each one must be a JSON
                    // object. id becomes 0 and name becomes "" when absent.
                    signObject = signArray.optJSONObject(i);
                    sign.id = signObject.optInt("id")
                    sign.name = signObject.optString("name")
                    val signPositionObject = signObject.optJSONObject("position");
                    if (signPositionObject != null){
                        val position = AstroEntity.Sign.SignPosition()
                        // Once position exists, all of x1, x2, y1, y2 and angle must be numeric.
                        // For example, x1 "10" and y2 "40" become 10.0f and 40.0f.
                        position.x1 = signPositionObject.optString("x1").toFloat()
                        position.x2 = signPositionObject.optString("x2").toFloat()
                        position.y1 = signPositionObject.optString("y1").toFloat()
                        position.y2 = signPositionObject.optString("y2").toFloat()
                        position.angle = signPositionObject.optString("angle").toFloat()

                        sign.position = position
                    }

                    val planetObject = signObject.optJSONObject("position_planet");
                    if (planetObject != null){
                        val planetPosition = AstroEntity.Sign.PlanetPosition();
                        planetPosition.x = planetObject.optString("x").toFloat()
                        planetPosition.y = planetObject.optString("y").toFloat()
                        planetPosition.text = planetObject.optString("text")
                        planetPosition.color = planetObject.optString("color")
                        planetPosition.symbol = planetObject.optString("symbol")
                        sign.position_planet = planetPosition
                    }

                    // position_sign is read with the same x, y, text, color and symbol fields as
                    // position_planet, but into a separate PositionSign bean.
                    val positionObj = signObject.optJSONObject("position_sign")

                    if (positionObj != null){
                        val positionSign = AstroEntity.Sign.PositionSign()
                        positionSign.x = positionObj.optString("x").toFloat()
                        positionSign.y = positionObj.optString("y").toFloat()
                        positionSign.text = positionObj.optString("text")
                        positionSign.color = positionObj.optString("color")
                        positionSign.symbol = positionObj.optString("symbol")

                        sign.position_sign = positionSign
                    }

                    signList.add(sign)
                }
                // Stored after the loop, so an empty sign array gives an empty list.
                entity.sign = signList;
            }
        }

        //planetsLine
        val planetsLineArray: JSONArray? = jsonObject.optJSONArray("planetsLine");
        // Each planetsLine entry yields a color, a name, a solid value, an optional absAngle,
        // optional planetA and planetB points and a list of planet ids. Entries are used directly,
        // so each must be a JSON object.
        if (planetsLineArray != null){
            val planetsLineList = ArrayList<AstroEntity.PlanetsLine>();

            val length = planetsLineArray.length();
            var planetsLineObject: JSONObject?
            for (i in 0 until length){
                val planetsLine = AstroEntity.PlanetsLine();
                planetsLineObject = planetsLineArray.optJSONObject(i)

                planetsLine.color = planetsLineObject.optString("color")
                // solid is read with optInt, which gives 0 for a missing key or for a value that
                // is neither a number nor a numeric string.
                planetsLine.solid = planetsLineObject.optInt("solid")
                planetsLine.name = planetsLineObject.optString("name")

                // absAngle is converted only when present; an absent key leaves the bean's default
                // in place.
                if (planetsLineObject.has("absAngle")){
                    planetsLine.absAngle = planetsLineObject.optString("absAngle").toFloat();
                }

                // planetA and planetB are optional, but when present each needs numeric x and y.
                val planetAObject = planetsLineObject.optJSONObject("planetA")
                if (planetAObject != null){
                    val planetA = AstroEntity.PlanetsLine.PlanetABean();
                    planetA.x = planetAObject.optString("x").toFloat()
                    planetA.y = planetAObject.optString("y").toFloat()
                    planetsLine.planetA = planetA
                }

                val planetBObject = planetsLineObject.optJSONObject("planetB")
                if (planetBObject != null){
                    val planetB = AstroEntity.PlanetsLine.PlanetBBean();
                    planetB.x = planetBObject.optString("x").toFloat()
                    planetB.y = planetBObject.optString("y").toFloat()
                    planetsLine.planetB = planetB
                }

                // planets_ids keeps the array order. An element that is not a number or numeric
                // string becomes 0 through optInt, so the id list has one entry per JSON element.
                val planetIdsArray = planetsLineObject.optJSONArray("planets_ids")
                if (planetIdsArray != null){
                    val idsList = ArrayList<Int>();
                    val idLength = planetIdsArray.length();
                    for (j in 0 until idLength){
                        idsList.add(planetIdsArray.optInt(j))
                    }
                    planetsLine.planets_ids = idsList
                }
                planetsLineList.add(planetsLine)
            }
            entity.planetsLine = planetsLineList
        }

        // outCircle entries are used without a null check, so every element must be an object that
        // carries numeric x1, x2, y1 and y2.
        if (jsonObject.has("outCircle")){
            val outCircleArray: JSONArray? = jsonObject.optJSONArray("outCircle");
            if (outCircleArray != null){
                val outCircleList = ArrayList<AstroEntity.OutCircle>();

                val length = outCircleArray.length();
                var outCircleObject: JSONObject?;
                for (i in 0 until length){
                    val outCircle = AstroEntity.OutCircle();
                    outCircleObject = outCircleArray.optJSONObject(i);
                    outCircle.x1 = outCircleObject.optString("x1").toFloat()
                    outCircle.x2 = outCircleObject.optString("x2").toFloat()
                    outCircle.y1 = outCircleObject.optString("y1").toFloat()
                    outCircle.y2 = outCircleObject.optString("y2").toFloat()
                    outCircleList.add(outCircle);
                }
                // Stored after all segments parse; one bad value ends the parse before this
                // assignment.
                entity.outCircle = outCircleList;
            }
        }

        //相位 aspect
        val aspectArray: JSONArray? = jsonObject.optJSONArray("aspects");
        // Aspect parsing keeps only the name and the two planet ids. Each id is read as a string,
        // so a numeric id 3 becomes "3". planetA and planetB are used directly, so every aspect
        // entry must be an object that contains both of them.
        if (aspectArray != null){
            val aspectList = ArrayList<AstroEntity.Aspect>()

            val length = aspectArray.length();
            var aspectObject: JSONObject?;
            for (i in 0 until length){
                val aspect = AstroEntity.Aspect();
                aspectObject = aspectArray.optJSONObject(i);
                aspect.name = aspectObject.optString("name");

                val planetAObject = aspectObject.optJSONObject("planetA")
                val planetA = AstroEntity.Aspect.PlanetA()
                planetA.id = planetAObject.optString("id")
                aspect.planetA = planetA

                val planetBObject = aspectObject.optJSONObject("planetB")
                val planetB = AstroEntity.Aspect.PlanetB();
                planetB.id = planetBObject.optString("id")
                aspect.planetB = planetB;

                aspectList.add(aspect);
            }
            // aspects is assigned only when the key holds an array; otherwise the field keeps its
            // default.
            entity.aspects = aspectList;
        }

        // mark is the last section read; any earlier failure means it is never reached.
        if (jsonObject.has("mark")){
            val markArray: JSONArray? = jsonObject.optJSONArray("mark");
            if (markArray != null){
                val markList = ArrayList<AstroEntity.Mark>()

                val length = markArray.length();
                for (i in 0 until length){
                    // getJSONObject throws JSONException when an element is not an object, so a
                    // single bad entry in mark ends the whole parse.
                    val markObj = markArray.getJSONObject(i)
                    if (markObj != null){
                        val mark = AstroEntity.Mark();
                        mark.color = markObj.optString("color")
                        // Each mark needs numeric x1, y1, x2 and y2, while color becomes "" when
                        // absent.
                        mark.x1 = markObj.optString("x1").toFloat()
                        mark.y1 = markObj.optString("y1").toFloat()
                        mark.x2 = markObj.optString("x2").toFloat()
                        mark.y2 = markObj.optString("y2").toFloat()
                        markList.add(mark);
                    }
                }
                // Stored after the loop, so an empty mark array yields an empty list.
                entity.mark = markList;
            }
        }

        // Linking entity to resp is the last step, reached only when every section has parsed
        // without an exception.
        resp.entity = entity
        // Fields of AstroResp other than entity keep whatever values the AstroResp constructor
        // gives them.
        return resp
    }
}
