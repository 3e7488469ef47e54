/*
 * Holds the app's background folder at filesDir/365Shengri/bg, which is built once when the object
 * is first used; nothing here creates it on disk.
 */
package com.telvito.birthdayplus.utils

import com.telvito.birthdayplus.MyApplication
import java.io.File

object BackgroundDir {    val backgroundDir: File = File(
            MyApplication.getInstance().filesDir.path
                    + File.separator
                    + "365Shengri"
                    + File.separator
                    + "bg"
        )
}
