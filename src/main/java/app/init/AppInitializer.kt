/*
 * Sets up logging so that every Timber call is forwarded to Logger, whose adapter registered here
 * uses a pretty format with the "birthday" tag but returns false from isLoggable for every
 * priority and tag, so it prints nothing. Call initSdk once at startup, since each call adds
 * another adapter and plants another tree.
 */
package app.init

import android.app.Application
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import timber.log.Timber

class AppInitializer {
    class AppLogTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            Logger.log(
                priority,
                tag, message, t
            );
        }

    }

    class AppLogFilter(config: PrettyFormatStrategy) : AndroidLogAdapter(config) {

        override fun isLoggable(priority: Int, tag: String?): Boolean {
            return false;
        }

    }

    fun initSdk(app: Application) {
        val logConfig = PrettyFormatStrategy.newBuilder()
            .methodCount(3)
            .methodOffset(5)
            .tag("birthday")
            .build();
        Logger.addLogAdapter(AppLogFilter(logConfig))

        Timber.plant(AppLogTree())
    }
}
