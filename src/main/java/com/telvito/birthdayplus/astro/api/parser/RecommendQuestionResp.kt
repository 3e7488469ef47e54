/*
 * Holds question texts with optional tags; the questions list starts empty rather than null.
 */
package com.telvito.birthdayplus.astro.api.parser

import adapter.AdapterItem

class RecommendQuestionResp: AdapterItem {

    var questions = arrayListOf<Question2>()

    class Question2 {
        var text = ""

        var tags: ArrayList<String>? = null
    }
}
