/*
 * Decides from the default locale whether text should be shown in Traditional Chinese, and passes
 * text through ZHConverter.convert. In both conversion helpers, a null result or any exception
 * leaves the input unchanged.
 */
package com.netease.nim.uikit.support.Language

import android.os.Build
import java.util.Locale

class LanguageUtils {
    companion object {

        /**
         * True for regions TW, HK, MO or MY, for the matching display country, or, on API 21+, for
         * script Hant or its display name. Locale.getScript exists only from API 21, hence the
         * version guard.
         */
        fun isTranditional(): Boolean {
            val result: Boolean = "TW" == Locale.getDefault().country ||
                    "HK" == Locale.getDefault().country ||
                    "MO" == Locale.getDefault().country ||
                    "MY" == Locale.getDefault().country ||
                    "中國" == Locale.getDefault().displayCountry ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && "Hant" == Locale.getDefault().script) ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && "繁體中文" == Locale.getDefault().displayScript)
            return result
        }

        /**
         * Converts only when isTranditional() is true; convert2tranditional below always attempts
         * the conversion.
         */
        fun setTxtTranditionalOrNot(fy: String): String {
            var txt: String = fy
            if (isTranditional()) {
                try {
                    ZHConverter.convert(fy, 0)?.let { txt = it }
                } catch (ignored: Exception) {

                }
            }
            return txt

        }

        fun convert2tranditional(fy: String): String {
            var txt: String = fy
            try {
                ZHConverter.convert(fy, 0)?.let { txt = it }
            } catch (ignored: Exception) {

            }
            return txt

        }
    }
}
