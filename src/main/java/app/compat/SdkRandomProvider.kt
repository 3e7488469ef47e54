package app.compat

import app.platform.RandomProvider
import app.random.FallbackRandom
import kotlin.random.Random

open class SdkRandomProvider : RandomProvider() {

    private fun isSdkAtLeast(sdkInt: Int): Boolean {
        val current = SdkVersionHolder.sdkInt
        return current == null || current >= sdkInt
    }

    override fun provideRandom(): Random {
        // An unreadable SDK level counts as new enough, so the fallback generator is used whenever
        // the version is unknown.
        return if (isSdkAtLeast(24)) {
            FallbackRandom()
        } else {
            super.provideRandom()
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
