/*
 * Holds one list item's fields, such as type, texts, audio and tags, and joins the tag list into a
 * single string.
 */
package com.telvito.birthdayplus.mvvm.chatRec.viewModels

import adapter.AdapterItem

open class ItemsBean : AdapterItem {
    //data
    var type: Int = 0
    var duration: Int = 0
    var title: String = ""
    var subtitle: String = ""
    var path: String = ""
    var name: String = ""
    var audio: AudioBean = AudioBean()
    var tags: List<String>? = ArrayList()

    /**
     * Puts "、" only between tags, so ["a","b"] gives "a、b". A null or empty list gives "".
     */
    fun joinTags(): String {
        val tagList = tags
        if (tagList != null) {
            val builder = StringBuilder()
            for (i in 0 until tagList.size) {
                builder.append(tagList[i])
                if (i < tagList.size - 1) {
                    builder.append("、")
                }
            }
            return builder.toString()
        }
        return ""
    }
}
