/*
 * Lets the user pick a country calling code and returns it as the "areaCode" result extra. A
 * background task builds the list: five fixed countries under the "#" index, followed by entries
 * parsed from the countryCityCode.json asset. It also records the first list position of each
 * index letter. On the UI thread that map and the adapter are installed together, so the side
 * letter bar can scroll to a section. Tapping a row finishes with its code, while the back button
 * finishes without setting a result.
 */
package com.telvito.birthdayplus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvito.birthdayplus.utils.TextResourceReader
import kotlinx.android.synthetic.main.activity_choose_city_code.*
import app.forum.CityInfo2
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import app.api.parsers.CityParsers

class ChooseCityCodeActivity : BaseActivity() {

    private val letterPositions: HashMap<String, Int> = HashMap()
    private var layoutManager: LinearLayoutManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_city_code)
        initView()
    }

    fun finishWithCode(code: String) {
        // With an empty code no result is set, so the caller gets whatever result was set earlier,
        // by default canceled.
        if (!TextUtils.isEmpty(code)) {
            val intent = Intent()
            intent.putExtra("areaCode", code)
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    fun initView() {
        layoutManager = LinearLayoutManager(this)
        layoutManager?.orientation = RecyclerView.VERTICAL
        listCity.layoutManager = layoutManager

        // The asset read and the parsing run off the main thread. letterPositions and the adapter
        // are only touched inside uiThread.
        doAsync {
            val countryInfos = arrayListOf<CityInfo2>()
            val positions = HashMap<String, Int>()
            // These five entries always take positions 0 to 4, so "#" maps to position 0.
            countryInfos.add(CityInfo2("#", "美国", "US", "1"))
            countryInfos.add(CityInfo2("#", "英国", "GB", "44"))
            countryInfos.add(CityInfo2("#", "法国", "FR", "33"))
            countryInfos.add(CityInfo2("#", "意大利", "IT", "39"))
            countryInfos.add(CityInfo2("#", "德国", "DE", "49"))
            val str = TextResourceReader.readAssetText(applicationContext, "countryCityCode.json")
            countryInfos.addAll(CityParsers.parseCities(str))
            // remember the first position of each index letter
            for (i in countryInfos.indices) {
                if (i != 0) {
                    if (i - 1 < 0 || countryInfos[i - 1].index == countryInfos[i].index
                    ) {
                        continue
                    }
                }
                "key:${countryInfos[i].index} value:$i"
                val key = countryInfos[i].index
                positions[key] = i

            }
            uiThread {
                // Until this runs the map is empty, so letter-bar touches before loading finishes
                // do nothing.
                letterPositions.putAll(positions)
                listCity.adapter = CountryAdapter(countryInfos)
            }
        }
        letter.setOnTouchingLetterChangedListener {
            scrollToLetter(it)
        }


        ivBack.setOnClickListener {
            finishWithCode("")
        }
    }

    private fun scrollToLetter(index: String) {
        "index:$index"
        "position:${letterPositions[index]}"
        // Letters with no recorded position are ignored. An offset of 0 puts the section's first
        // row at the top of the list.
        if (letterPositions[index] != null) {
            layoutManager?.scrollToPositionWithOffset(letterPositions[index]!!, 0)
            layoutManager?.stackFromEnd = true
        }
    }

    /**
     * An inner class, so a row click can call the activity's finishWithCode.
     */
    inner class CountryAdapter constructor(private val countries: ArrayList<CityInfo2>) :
            RecyclerView.Adapter<CountryViewHolder>() {

        override fun onCreateViewHolder(p0: ViewGroup, viewType: Int): CountryViewHolder {
            val view = View.inflate(this@ChooseCityCodeActivity, R.layout.item_country_city, null)
            return CountryViewHolder(view)
        }

        override fun getItemCount(): Int {
            return countries.size
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val country = countries[position]
            // The header shows only on an "A" row whose previous row has a different index, and
            // never at position 0. With the five "#" entries first, the first "A" row at position
            // 5 gets it.
            if ("A" == country.index && position - 1 >= 0 && "A" != countries[position - 1].index) {
                holder.headerView.visibility = View.VISIBLE
            } else {
                holder.headerView.visibility = View.GONE
            }
            holder.nameView.text = country.cityName
            holder.codeView.text = "+${country.code}"
            holder.itemView.setOnClickListener {
                // The code is returned without the "+" that is shown in the row.
                finishWithCode(country.code)
            }
        }
    }

    inner class CountryViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        val headerView: TextView = itemView.findViewById(R.id.headerView) as TextView
        val nameView: TextView = itemView.findViewById(R.id.nameView) as TextView
        val codeView: TextView = itemView.findViewById(R.id.codeView) as TextView
    }
}
