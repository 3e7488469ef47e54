/*
 * Pairs a type string with a name, both defaulting to empty.
 */
package com.telvito.birthdayplus.astro.bean

class AstroType{
    var type:String=""
    var name:String=""

}
