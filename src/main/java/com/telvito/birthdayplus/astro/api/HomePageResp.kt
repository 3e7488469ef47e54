/*
 * Bundles one home page payload: an optional information entity, several display strings and an
 * optional GraphInfo with nullable day lists and per-week summaries.
 */
package com.telvito.birthdayplus.astro.api

import com.telvito.birthdayplus.astro.entity.InformationListEntity
import adapter.AdapterItem
import java.io.Serializable

class HomePageResp: AdapterItem, Serializable {


    var information: InformationListEntity? = null

    var date: String = ""

    var time: String = ""

    var week: String = ""

    var sign: String = ""

    var luck: String = ""

    var summary: String = ""

    var graphInfo: GraphInfo? = null

    var hint: String = ""

    var tip: String = ""

    var advice: String = ""

    /**
     * GraphInfo and WeekInfo implement Serializable, since Java serialization of a HomePageResp
     * holding a graphInfo would otherwise throw NotSerializableException.
     */
    class GraphInfo: Serializable {

        var openDays: ArrayList<Int>? = null

        var closeDays: ArrayList<Int>? = null

        var label: String = ""

        var repeatDays: ArrayList<Int>? = null

        var weeks: List<WeekInfo>? = null

        var note: String = ""


        class WeekInfo: Serializable {

            var weekDay: String = ""

            var weekSummary: String = ""

        }
    }
}
