/*
 * Answer record with two answer strings defaulting to empty; id has no default, so every
 * construction must supply it.
 */
package com.talnedor.framework.network.model.result

data class AnswerBookBean(
    val id: Int,
    val answer_en: String = "",
    val answer: String = ""
)
