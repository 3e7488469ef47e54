/*
 * Fills the @Autowired fields of a VoiceCallInfoPresenter when ARouter injection runs on it,
 * resolving each service through ARouter navigation.
 */
package com.telvito.birthdayplus.moudle.im

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.network.api.APIService

class `VoiceCallInfoPresenter$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        // The cast throws ClassCastException if inject is handed anything other than a
        // VoiceCallInfoPresenter.
        val target = `object` as VoiceCallInfoPresenter
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)

        target.api = ARouter.getInstance().navigation(APIService::class.java)

    }
}
