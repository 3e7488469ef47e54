/*
 * Open, serializable adapter item with no fields of its own.
 */
package com.telvito.birthdayplus.mvvm.chatRec.viewModels

import adapter.AdapterItem
import java.io.Serializable

open class AudioBean : AdapterItem, Serializable
