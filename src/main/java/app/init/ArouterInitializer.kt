package app.init

import android.app.Application
import app.api.ApiServiceImpl
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.talnedor.framework.network.api.APIService

/**
 * Must run with the Application before any ARouter navigation is used.
 */
class ArouterInitializer {
    fun init(app: Application) {
        ARouter.init(app);
        // ARouter's build plugin registers the route tables its annotation processor generates; this build has
        // neither, so ARouter's own group (the autowired service that inject() uses) and the app's one route
        // (@Route on ApiServiceImpl) are registered here, as the plugin would.
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$arouter`())
        val apiRoute = RouteMeta.build(RouteType.PROVIDER, ApiServiceImpl::class.java, "/api/APIService", "api", null, -1, Int.MIN_VALUE)
        ARouter.getInstance().addRouteGroup { it["/api/APIService"] = apiRoute }
        LogisticsCenter::class.java.getDeclaredMethod("registerProvider", IProviderGroup::class.java)
            .apply { isAccessible = true }
            .invoke(null, IProviderGroup { it[APIService::class.java.name] = apiRoute })
    }
}
