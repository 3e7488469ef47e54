/*
 * Callback the login dialog calls when its Weibo entry is tapped.
 */
package com.telvito.birthdayplus.onelogin

interface LoginInterface {
    fun onLoginRequested()
}
