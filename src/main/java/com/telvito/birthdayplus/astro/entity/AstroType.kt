/*
 * Pairs a type string with a name string, and both start empty.
 */
package com.telvito.birthdayplus.astro.entity

class AstroType {

    var type: String = ""
    var name: String = ""
}
