package com.telvito.birthdayplus.utils.live

import io.agora.rtc.RtcEngine
import java.util.WeakHashMap

/**
 * The beauty effect of one live RTC engine: one manager per engine, got through get(engine).
 * release() switches the effect off and forgets the manager.
 */
class EffectManager private constructor(private val engine: RtcEngine?) {

    fun release() {
        engine?.setBeautyEffectOptions(false, null)
        synchronized(managers) {
            managers.remove(engine)
        }
    }

    companion object {
        private val managers = WeakHashMap<RtcEngine?, EffectManager>()

        @JvmStatic
        fun get(engine: RtcEngine?): EffectManager {
            synchronized(managers) {
                return managers.getOrPut(engine) { EffectManager(engine) }
            }
        }
    }
}
