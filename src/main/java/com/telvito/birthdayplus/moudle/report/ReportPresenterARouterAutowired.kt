/*
 * Fills ReportPresenter's api field from ARouter's service lookup when ARouter injects the
 * presenter, and also looks up the serialization service. The target must be a non-null
 * ReportPresenter, or the cast and !! throw.
 */
package com.telvito.birthdayplus.moudle.report

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.network.api.APIService

class `ReportPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ReportPresenter?
        substitute!!.api = ARouter.getInstance().navigation(APIService::class.java)
    }
}
