package com.telvito.birthdayplus.im.service

import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.network.api.APIService

class `HaveServiceFraPresenter$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        (target as HaveServiceFraPresenter).api = ARouter.getInstance().navigation(APIService::class.java)
    }
}
