/*
 * Ordinals serve as the adapter's view-type ints, and ITEM, ordinal 0, is the fallback.
 */
package com.telvito.birthdayplus.mvvm.chatRec.adapter

enum class ViewType{ ITEM, HEAD, FOOT ,BROADFOOT}
