/*
 * Fills BuyServiceFraPresenter's api field by looking up APIService through ARouter when the
 * presenter's init calls inject. It also looks up a SerializationService and keeps it in a field.
 */
package com.telvito.birthdayplus.im.service

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.network.api.APIService

class `BuyServiceFraPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        // ARouter Autowired 注解代码通过这里获得SerializationService的引用
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type makes this cast throw.
        val substitute = target as BuyServiceFraPresenter
        substitute.api = ARouter.getInstance().navigation(APIService::class.java)
    }
}
