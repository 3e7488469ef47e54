package com.telvito.birthdayplus.mvp.birthdayFind.view

import com.telvito.birthdayplus.api.BaseResp

/**
 * View contract. showResult takes the whole response; the other methods take display text or
 * nothing.
 */
interface BirthdayFindView {

    fun showMessage(message: String)

    fun showNotice(message: String)

    fun showWarning(message: String)

    fun showHint(message: String)

    fun hideHint()

    fun showTitle(title: String)

    fun showEmpty()

    fun showProgress()

    fun showContent(content: String)

    fun hideProgress()

    fun showResult(result: BaseResp)
}
