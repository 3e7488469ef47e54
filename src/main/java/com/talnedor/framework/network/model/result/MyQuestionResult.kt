/*
 * Holds a nullable ask-button entity and question list, both defaulting to null.
 */
package com.talnedor.framework.network.model.result

data class MyQuestionResult(
    val no_ask_button: AskButtonEntity? = null,
    val items: List<Question>? = null
)
