/*
 * A contact nickname saved through LitePal; useId and contactId are each declared unique columns.
 */
package com.telvito.birthdayplus.entity

import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class MarkNickName: LitePalSupport(), Serializable {
    @Column(unique = true)
    var useId: Int = 0
    @Column(unique = true)
    var contactId: String = ""
    var nickname: String = ""
}
