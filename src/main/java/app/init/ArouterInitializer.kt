package app.init

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Must run with the Application before any ARouter navigation is used.
 */
class ArouterInitializer {
    fun init(app: Application) {
        ARouter.init(app);
    }
}
