package app.init

import android.app.Application
import v5.a_2
import v5.f_2
import v5.h_2

class AppInitializer {
    /**
     * Forwards each log call with its priority, tag, message and throwable unchanged.
     */
    class AppLogTree : ce.a_2.b_2() {
        override fun i(priority: Int, tag: String?, message: String, t: Throwable?) {
            f_2.b(
                priority,
                tag, message, t
            );
        }

    }

    /**
     * Returns false for every priority and tag.
     */
    class AppLogFilter(config: h_2) : a_2(config) {

        override fun b(priority: Int, tag: String?): Boolean {
            return false;
        }

    }

    /**
     * The filter is registered before the tree is planted so logging goes through it from the
     * start.
     */
    fun initSdk(app: Application) {
        val logConfig = h_2.k()
            .b(3)
            .c(5)
            .d("birthday")
            .a();
        f_2.a(AppLogFilter(logConfig))

        ce.a_2.d(AppLogTree())
    }
}
