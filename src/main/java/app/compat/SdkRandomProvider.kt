/*
 * Chooses the Random implementation: on SDK 24 or later, or when the SDK level cannot be read, it
 * returns a FallbackRandom, otherwise the inherited result. The level is read once, on first use
 * of the nested holder object.
 */
package app.compat

import exception.util.ThrowableHelper
import app.random.FallbackRandom
import kotlin.random.Random

open class SdkRandomProvider : ThrowableHelper() {

    private fun isSdkAtLeast(sdkInt: Int): Boolean {
        val current = SdkVersionHolder.sdkInt
        // A null level, as when the Build class is absent, passes every check.
        return current == null || current >= sdkInt
    }

    override fun createRandom(): Random {
        return if (isSdkAtLeast(24)) {
            FallbackRandom()
        } else {
            super.createRandom()
        }
    }

    // SDK_INT read by reflection; null when it cannot be read or is not positive
    private object SdkVersionHolder {
        val sdkInt: Int? = runCatching {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            versionClass.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
