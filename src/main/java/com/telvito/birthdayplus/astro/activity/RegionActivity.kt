/*
 * Lets the user pick a place by walking down a five-level list of country, province, city,
 * district and county in one RecyclerView, then returns the chosen path and its coordinates to the
 * caller. Region data is parsed once in initData, from AppUtils2 or from a bundled asset. The
 * adapter's click callback drives the descent: each tap stores the chosen entity and the
 * cumulative name for its depth, then either loads the next list or, if the entity has no
 * children, finishes through returnResult. The back button reads the same per-depth maps to
 * rebuild the previous list, and level keeps the two handlers in step.
 */
package com.telvito.birthdayplus.astro.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.adapter.RegionAdapter
import com.telvito.birthdayplus.entity.WorldRegionEntity
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.TextResourceReader
import org.json.JSONException
import app.parser.WorldRegionParser

class RegionActivity : BaseActivity() {
    private var adapter: RegionAdapter? = null
    private var currentCountry: WorldRegionEntity? = null
    private var currentProvince: WorldRegionEntity.Province? = null
    private var currentCity: WorldRegionEntity.Province.City2? = null
    private var currentTown: WorldRegionEntity.Province.City2.District.CountyEntity? = null
    private var currentDistrict: WorldRegionEntity.Province.City2.District? = null
    private var countries: java.util.ArrayList<WorldRegionEntity> = java.util.ArrayList()
    /**
     * Space-separated path built one name per tap, each name followed by a space. A depth-0 tap
     * replaces it, deeper taps append to it, and a back press resets it from the displayed text;
     * after country A and province B it reads "A B ".
     */
    private var selectedName = ""
    /**
     * Set, together with lat, just before returnResult from the entity where the descent stopped,
     * as the toString of that entity's lng and lat.
     */
    private var lng = ""
    private var lat = ""
    /**
     * Name passed in by the caller; back at depth 0 uses it to decide whether the selected-region
     * views stay visible and what they show.
     */
    private var initialName: String = ""
    /**
     * Holds -1 while the country list shows and nothing has been tapped; otherwise it holds the
     * depth of the last tap, which tells the back handler which list to restore.
     */
    private var level = -1
    private var regionNameList: java.util.ArrayList<String> = java.util.ArrayList()
    /**
     * Cumulative selectedName after the tap at each depth, under keys 0 to 3. Depth 4 is never
     * stored because a county tap always returns a result.
     */
    private var nameByLevel: java.util.HashMap<Int, String> = java.util.HashMap()
    /**
     * Each of these entity maps is written only under its own depth key (country 0, province 1,
     * city 2, district 3), so a back press can recover the parent whose children were on screen.
     */
    private var countryByLevel: java.util.HashMap<Int, WorldRegionEntity> = java.util.HashMap()
    private var provinceByLevel: java.util.HashMap<Int, WorldRegionEntity.Province?> =
        java.util.HashMap()
    private var cityByLevel: java.util.HashMap<Int, WorldRegionEntity.Province.City2?> =
        java.util.HashMap()
    private var districtByLevel: java.util.HashMap<Int, WorldRegionEntity.Province.City2.District?> =
        java.util.HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(2131099761).navigationBarEnable(false).init()
        setContentView(2131492997)

        // initView must run first because it creates the adapter that initData fills and
        // initListeners wires. Both reach it through adapter?., so with a null adapter they would
        // silently do nothing.
        initView()
        initData()
        initListeners()
    }

    private fun initView() {
        var extra =
            intent.getStringExtra("title")
        findViewById<TextView>(R.id.tvTitle).setText(
            extra
        )
        // A missing name extra becomes an empty string, so the selected-region views are left as
        // the layout sets them and regionNameList stays empty.
        extra = intent.getStringExtra("name") ?: ""
        initialName = extra
        if (!TextUtils.isEmpty(
                extra
            )
        ) {
            findViewById<TextView>(R.id.tvSelectedRegion).setVisibility(
                View.VISIBLE
            )
            findViewById<TextView>(R.id.tvRegionName).setVisibility(
                View.VISIBLE
            )
            findViewById<TextView>(R.id.tvRegionName).setText(
                LanguageUtils.setTxtTranditionalOrNot(
                    initialName
                )
            )
        }
        // Only a name containing a space is split. For example, "A B C" gives A, B and C; a name
        // built here ends with a space, so "A B " gives A, B and an empty last entry.
        if (!TextUtils.isEmpty(initialName) && initialName.contains(" ")) {
            regionNameList = initialName.split(" ") as ArrayList<String>
        }
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.listRegion).setLayoutManager(linearLayoutManager)
        adapter = RegionAdapter()
        findViewById<RecyclerView>(R.id.listRegion).setAdapter(adapter)
    }

    private fun initData() {
        // Stored region JSON is preferred; the bundled region.json asset is read only when
        // AppUtils2 returns an empty string.
        val regionJson = AppUtils2.getRegionJson()
        if (!TextUtils.isEmpty(regionJson)) {
            countries = WorldRegionParser.parse(regionJson)
            // The split name list goes to the adapter before the country list, in the same order
            // the depth-0 back action uses.
            adapter?.refreshRegionName(regionNameList)
            adapter?.refreshCountry(countries)
        } else {
            // The stored region URI is cleared before falling back to the bundled asset.
            AppUtils2.setRegionUri("")
            // If parsing throws JSONException, countries keeps its empty list and the adapter is
            // never refreshed.
            try {
                val readAsset =
                    TextResourceReader.readAssetText(
                        applicationContext,
                        "region.json"
                    )
                countries = WorldRegionParser.parse(readAsset)
                adapter?.refreshRegionName(regionNameList)
                adapter?.refreshCountry(countries)
            } catch (unused: JSONException) {
            }
        }
    }

    private fun initListeners() {
        adapter?.setListener(object : RegionAdapter.OnItemClickListener {
            // depth is the list level: 0 country, 1 province, 2 city, 3 district, 4 county
            override fun onItemCLick(position: Int, depth: Int) {
                // level is updated before the branch runs, so a later back press knows which depth
                // was tapped last, even if this tap then finishes the screen.
                level = depth
                when (depth) {
                    0 -> {
                        findViewById<TextView>(R.id.tvSelectedRegion).setVisibility(
                            View.VISIBLE
                        )
                        findViewById<TextView>(R.id.tvRegionName).setVisibility(
                            View.VISIBLE
                        )
                        // The country tap is the only one that replaces selectedName, so choosing
                        // a new country restarts the path instead of extending the old one.
                        currentCountry =
                            countries[position].also {
                                selectedName = LanguageUtils.setTxtTranditionalOrNot(
                                    it.name
                                ) + " "
                                countryByLevel[0] = it
                            }
                        nameByLevel[0] = selectedName
                        findViewById<TextView>(R.id.tvRegionName).setText(
                            selectedName
                        )
                        // A country without provinces is a leaf: its own coordinates are returned
                        // and the screen closes at once.
                        if (currentCountry?.provinces == null) {
                            // Coordinates are taken from the chosen country.
                            lng = currentCountry?.lng.toString()
                            lat = currentCountry?.lat.toString()
                            returnResult()
                        } else {
                            // The back arrow is only ever shown here. Deeper levels rely on it
                            // already being visible from the country tap.
                            findViewById<ImageView>(R.id.ivBack).setVisibility(
                                View.VISIBLE
                            )
                            currentCountry?.provinces?.also {
                                adapter?.refreshProvince(
                                    it
                                )
                            }
                        }
                    }
                    1 -> {
                        // Assumes a country was tapped first; position indexes the province list
                        // that the depth-0 tap gave to the adapter.
                        currentProvince = currentCountry!!.provinces?.get(position).also {
                            selectedName += it?.let { pro ->
                                LanguageUtils.setTxtTranditionalOrNot(
                                    pro.name + " "
                                )
                            }
                            provinceByLevel[1] = it
                        }
                        nameByLevel[1] = selectedName
                        findViewById<TextView>(R.id.tvRegionName).setText(
                            selectedName
                        )
                        // Same leaf rule as for countries: no cities means this province's
                        // coordinates are the result.
                        if (currentProvince?.cities == null) {
                            lng = currentProvince?.lng.toString()
                            lat = currentProvince?.lat.toString()
                            returnResult()
                        } else {
                            currentProvince?.cities?.also {
                                adapter?.refreshCity(
                                    it
                                )
                            }
                        }
                    }
                    2 -> {
                        // Needs currentProvince from a depth-1 tap; the city name is appended to
                        // the path and the city is stored under key 2 for the back handler.
                        currentCity =
                            currentProvince!!.cities?.get(position).also { city ->
                                selectedName += city?.let { pickedCity ->
                                    LanguageUtils.setTxtTranditionalOrNot(
                                        pickedCity.name + " "
                                    )
                                }
                                cityByLevel[2] = city
                            }
                        nameByLevel[2] = selectedName
                        findViewById<TextView>(R.id.tvRegionName).setText(
                            selectedName
                        )
                        if (currentCity?.districts == null) {
                            lng = currentCity?.lng.toString()
                            lat = currentCity?.lat.toString()
                            returnResult()
                        } else {
                            currentCity?.districts?.also {
                                adapter?.refreshDistrict(
                                    it
                                )
                            }
                        }
                    }
                    3 -> {
                        // Needs currentCity from a depth-2 tap; the district is stored under key
                        // 3, which is the deepest entity the back handler can restore.
                        currentDistrict =
                            currentCity!!.districts?.get(position).also { district ->
                                selectedName += district?.let { pickedDistrict ->
                                    LanguageUtils.setTxtTranditionalOrNot(
                                        pickedDistrict.name + " "
                                    )
                                }
                                districtByLevel[3] = district
                            }
                        nameByLevel[3] = selectedName
                        findViewById<TextView>(R.id.tvRegionName).setText(
                            selectedName
                        )
                        if (currentDistrict?.counties == null) {
                            lng = currentDistrict?.lng.toString()
                            lat = currentDistrict?.lat.toString()
                            returnResult()
                        } else {
                            currentDistrict?.counties?.also {
                                adapter?.refreshCounty(
                                    it
                                )
                            }
                        }
                    }
                    4 -> {
                        // The county is the last level, so it is stored in no map, and the branch
                        // always ends in returnResult whatever the county holds.
                        currentTown = currentDistrict!!.counties?.get(position).also { it ->
                            selectedName += it?.let { county ->
                                LanguageUtils
                                    .setTxtTranditionalOrNot(
                                        county.name + " "
                                    )
                            }
                        }
                        findViewById<TextView>(R.id.tvRegionName).setText(
                            selectedName
                        )
                        // Coordinates at this depth come from the chosen county.
                        lng = currentTown?.lng.toString()
                        lat = currentTown?.lat.toString()
                        returnResult()
                    }
                }
            }
        })
        // Back steps up one level. It sets level to one less than the last tapped depth and shows
        // the list that was on screen before that tap, together with the path name saved for that
        // depth.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            when (level) {
                // Back from depth 0 restores the opening state: level -1, the arrow hidden, the
                // caller's initial name shown only if it is non-empty, and the full country list.
                0 -> {
                    level = -1
                    findViewById<ImageView>(R.id.ivBack).setVisibility(View.GONE)
                    findViewById<TextView>(R.id.tvSelectedRegion).setVisibility(
                        if (initialName.length == 0) View.GONE else View.VISIBLE
                    )
                    findViewById<TextView>(R.id.tvRegionName).setVisibility(
                        if (initialName.length == 0) View.GONE else View.VISIBLE
                    )
                    findViewById<TextView>(R.id.tvRegionName).setText(
                        if (initialName.length == 0) "" else LanguageUtils.setTxtTranditionalOrNot(
                            initialName
                        )
                    )
                    adapter?.refreshRegionName(regionNameList)
                    adapter?.refreshCountry(countries)
                }
                // Back from depth 1 shows the provinces of the stored country again. For example,
                // after country A and province B, the label goes from "A B " back to "A ".
                1 -> {
                    level = 0
                    currentCountry = countryByLevel[0]
                    findViewById<TextView>(R.id.tvRegionName).setText(
                        nameByLevel[0]?.let { LanguageUtils.setTxtTranditionalOrNot(it) }
                    )
                    if (currentCountry?.provinces != null) {
                        findViewById<ImageView>(R.id.ivBack).setVisibility(View.VISIBLE)
                        currentCountry?.provinces?.also {
                            adapter?.refreshProvince(
                                it
                            )
                        }
                    }
                }
                2 -> {
                    level = 1
                    currentProvince = provinceByLevel[1]
                    findViewById<TextView>(R.id.tvRegionName).setText(
                        nameByLevel[1]?.let { LanguageUtils.setTxtTranditionalOrNot(it) }
                    )
                    if (currentProvince?.cities != null) {
                        currentProvince?.cities?.also {
                            adapter?.refreshCity(
                                it
                            )
                        }
                    }
                }
                3 -> {
                    level = 2
                    currentCity = cityByLevel[2]
                    findViewById<TextView>(R.id.tvRegionName).setText(
                        nameByLevel[2]?.let { LanguageUtils.setTxtTranditionalOrNot(it) }
                    )
                    if (currentCity?.districts != null) {
                        currentCity?.districts?.also {
                            adapter?.refreshDistrict(
                                it
                            )
                        }
                    }
                }
                4 -> {
                    level = 3
                    currentDistrict = districtByLevel[3]
                    findViewById<TextView>(R.id.tvRegionName).setText(
                        nameByLevel[3]?.let { LanguageUtils.setTxtTranditionalOrNot(it) }
                    )
                    if (currentDistrict?.counties != null) {
                        currentDistrict?.counties?.also {
                            adapter?.refreshCounty(
                                it
                            )
                        }
                    }
                }
            }
            // selectedName is reset from the label so the next tap appends to the restored prefix.
            // At level -1 with no initial name this empties it, and the next country tap replaces
            // it anyway.
            selectedName = findViewById<TextView>(R.id.tvRegionName).getText()
                .toString()
        }
        // Tapping the container closes the screen without calling setResult, so the caller gets
        // the default canceled result and no extras.
        findViewById<FrameLayout>(R.id.container)?.setOnClickListener {
            finish()
        }
    }

    /**
     * Hands back the path name, with its trailing space, plus lng and lat as strings under
     * RESULT_OK, then closes; every leaf branch of the click handler ends here.
     */
    private fun returnResult() {
        val intent = Intent()
        intent.putExtra("name", selectedName)
        intent.putExtra("lng", lng)
        intent.putExtra("lat", lat)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
