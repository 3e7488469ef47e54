package com.telvito.birthdayplus.mvvm.bgmusic.adapter

/**
 * Where the music list is shown: LOCAL in the add-local-music screen (pick files), LIVE in the
 * live room's background-music dialog (play, download, delete).
 */
enum class TYPE {
    LOCAL, LIVE
}
