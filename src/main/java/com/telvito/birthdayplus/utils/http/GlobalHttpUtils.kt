/*
 * Wraps calls to the routed APIService for various screens. Most methods build a request body or
 * map, subscribe with an HttpSubscriber (sometimes bound to a LifecycleOwner) and hand the outcome
 * to a Kotlin callback, often as a code of 0 for success and -1 for failure. querySplashConfig
 * checks a server recommendation's display frequency against a stored map, then calls
 * bindRecommendView, which sizes and loads the banner and wires the click and close handlers.
 * getPollingRtmConfigInfo and scheduleRtmPolling form a timer loop that shares pollingDisposable.
 * When the server asks for a switch, that loop refreshes StaticCache.voiceLoginInfo through
 * queryVoiceLogin.
 */
package com.telvito.birthdayplus.utils.http

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.LifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.network.api.APIService
import com.talnedor.framework.network.model.request.BillingPayRequest
import com.talnedor.framework.network.model.request.QiYiBody
import com.talnedor.framework.network.model.request.SimpleRequest1
import com.talnedor.framework.network.model.request.SimpleRequest2
import com.talnedor.framework.network.model.request.SimpleRequest3
import com.talnedor.framework.network.model.result.AbuseConfigResult
import com.talnedor.framework.network.model.result.AskTipBean
import com.talnedor.framework.network.model.result.MyQuestionResult
import com.talnedor.framework.network.model.result.OrderInfoResult
import com.talnedor.framework.network.model.result.PayForResult
import com.talnedor.framework.network.model.result.Recommend
import com.talnedor.framework.network.model.result.RtmConfigResult
import com.talnedor.framework.network.model.result.SimpleResult
import com.talnedor.framework.network.model.result.SimpleResult1
import com.talnedor.framework.network.model.result.SimpleResult2
import com.talnedor.framework.network.model.result.SplashResult
import com.talnedor.framework.network.model.result.VoiceLoginResult
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.date.SolarDate
import com.telvito.birthdayplus.entity.ActivityResp
import com.telvito.birthdayplus.entity.CityEntity
import com.telvito.birthdayplus.new_birthday.utils.DebugLogger
import com.telvito.birthdayplus.utils.AnalyticsTracker
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.FloatingAdManager
import com.telvito.birthdayplus.utils.ImageConfig

import callback.ApiCallback

import com.bumptech.glide.request.target.Target

import io.reactivex.rxjava3.disposables.Disposable

import io.reactivex.rxjava3.core.Observable as RxStream

import app.http.HttpSubscriber
import app.rxutil.applySchedulers
import app.rxutil.bindUntilDestroy
import app.device.CompressUtil
import statistics.StatManager

import java.net.URLDecoder
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.json.JSONObject

object GlobalHttpUtils {

    /**
     * Holds whichever step of the RTM polling loop is live: the pending timer from
     * scheduleRtmPolling, or the in-flight request captured in onSubscribe. Either step can
     * therefore cancel the other.
     */
    var pollingDisposable: Disposable? = null

    /**
     * Resolved through ARouter on first access, not when the object is loaded.
     */
    val api: APIService by lazy {
        ARouter.getInstance().navigation(APIService::class.java)
    }

    /**
     * Disposes any earlier countdown first, so at most one timer is pending. After countTime
     * seconds it runs getPollingRtmConfigInfo, which may call back here with the server's period.
     * For example, a period of 30 triggers the next check 30 seconds later.
     */
    private fun scheduleRtmPolling(countTime: Long) {
        pollingDisposable?.dispose()
        pollingDisposable = RxStream.timer(countTime, TimeUnit.SECONDS).applySchedulers().subscribe {
            getPollingRtmConfigInfo()
        }
    }

    /**
     * The position is always sent, and related_id only when it is non-null. On failure only the
     * HttpSubscriber default handling runs, and callBack is not invoked.
     */
    @JvmStatic
    fun queryAbuseConfig(userId: String, position: Int, relatedId: String?, owner: LifecycleOwner?, callBack: (AbuseConfigResult?) -> Unit) {
        val map = HashMap<String, Any>()
        map["position"] = position
        if (relatedId != null) {
            map["related_id"] = relatedId
        }
        api.getAbuseConfig(userId, map).bindUntilDestroy(owner).subscribe(object : HttpSubscriber<AbuseConfigResult>() {
            override fun onNext(result: AbuseConfigResult) {
                callBack(result)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }

    /**
     * 绑定推荐视图
     * 设置推荐视图信息和点击事件
     */
    private fun bindRecommendView(activity: Activity?, layout: LinearLayout, recommend: Recommend, position: String) {
        // Skips all view work when the activity is missing or finishing, so no Glide load is
        // started for an activity on its way out.
        if (activity == null || activity.isFinishing) return
        val bannerView = layout.findViewById<ImageView>(R.id.img)
        val closeView = layout.findViewById<ImageView>(R.id.close)
        // The cast requires the banner's parent to be a LinearLayout; any other parent throws
        // ClassCastException here.
        val layoutParams = bannerView.layoutParams as LinearLayout.LayoutParams
        // Width is ScreenUtils.getScreenWidth() scaled by width_ratio, and height divides that width by img_ratio, so
        // img_ratio acts as width over height. With ScreenUtils.getScreenWidth() at 1080, width_ratio 0.5 and img_ratio
        // 2, the banner is 540 by 270.
        layoutParams.width = (ScreenUtils.getScreenWidth() * recommend.width_ratio).toInt()
        layoutParams.height = (ScreenUtils.getScreenWidth() * recommend.width_ratio / recommend.img_ratio).toInt()
        bannerView.layoutParams = layoutParams
        Glide.with(activity).load(recommend.img).listener(object : RequestListener<Drawable> {
            // The container becomes visible only after the image has loaded, except at the
            // "ask_info" position, where visibility is left as it was. Returning false lets Glide
            // go on to set the drawable itself.
            override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                if ("ask_info" == position) return false
                layout.visibility = View.VISIBLE
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                return false
            }
        }).into(bannerView)

        closeView.setImageResource(R.drawable.icon_clear_server)

        // A click opens the recommendation's uri and hides the container. The close icon only
        // hides it.
        bannerView.setOnClickListener {
            onRecommendClick(activity, recommend, layout, position, it)
        }
        closeView.setOnClickListener {
            onRecommendClose(layout, it)
        }
    }

    /**
     * 点击推荐视图
     * 跳转链接
     */
    private fun onRecommendClick(activity: Activity, recommend: Recommend, centerActionLayout: LinearLayout, position: String, view: View) {
        // Hiding the container after opening the link means a used recommendation disappears. Only
        // the "ask_info" position is reported to AnalyticsTracker.
        AppConfig.openUri(activity, recommend.uri)
        centerActionLayout.visibility = View.GONE
        if ("ask_info" == position) {
            AnalyticsTracker.trackEvent(activity, AnalyticsTracker.EventKeys.clickFloatKey)
        }
    }

    private fun onRecommendClose(centerActionLayout: LinearLayout, view: View) {
        centerActionLayout.visibility = View.GONE
    }

    /**
     * A null or empty id returns before any request, and the listener is not called at all.
     * Otherwise it reports 0 with the result, or -1 with null on error.
     */
    fun queryImStatus(s: String?, owner: LifecycleOwner?, listener: (Int, SimpleResult2?) -> Unit) {
        s ?: return
        if (s.isEmpty()) return
        api.sendSimpleRequest3(SimpleRequest3(s)).bindUntilDestroy(owner).subscribe(object : HttpSubscriber<SimpleResult2>() {
            override fun onNext(result: SimpleResult2) {
                listener(0, result)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                listener(-1, null)
            }
        })
    }

    /**
     * Reads the "event" field from the JSON carried in the uri's intent parameter. When
     * parseIntentUri returns null, the apply block is skipped and nothing is tracked.
     */
    fun trackCalendarEvent(uri: String) {
        if (uri.isEmpty()) {
            return
        }

        parseIntentUri(uri)?.apply {
            val event = optString("event")
            val eventId = "" + event

            val m = HashMap<String, String>()
            m.put("uid", "" + MyApplication.getInstance().currentUser.uid)
            val udid = StatManager.getInstance().getDeviceInfo(MyApplication.getInstance().applicationContext).udid
            m.put("udid", udid)
            val p = ImageConfig.buildId
            m.put("p", p)
            val time = CompressUtil.currentTimestamp()
            m.put("time", time)

            // The event is sent under the "calendarEvent" label with the uid, udid, build id and time.
            StatManager.getInstance().trackEvent(MyApplication.getInstance().applicationContext, eventId, "calendarEvent", m)
        }
    }

    /**
     * Two calls run in sequence: once the accept call succeeds, the same pack_id is looked up
     * through queryPackInfo and its remain_time is passed on. If either step fails, the listener
     * is never called.
     */
    fun acceptImService(simpleRequest: SimpleRequest2, listener: (Int) -> Unit) {
        api.postSimpleRequest2(simpleRequest).subscribe(object : HttpSubscriber<SimpleResult>() {
            override fun onNext(result: SimpleResult) {
                queryPackInfo(simpleRequest.pack_id) { listener(it.remain_time) }
            }
        })
    }

    /**
     * Copies the camelCase keys of params into the snake_case fields of BillingPayRequest. Keys
     * that are absent leave those fields at the request's own defaults.
     */
    fun submitBillingPay(params: HashMap<String, String>, owner: LifecycleOwner?, listener: (Int, PayForResult?, String) -> Unit) {
        val request = BillingPayRequest()
        if (params.containsKey("orderId")) {
            request.order_id = params["orderId"]!!
        }
        if (params.containsKey("payType")) {
            request.pay_channel = params["payType"]!!
        }
        if (params.containsKey("openid")) {
            request.openid = params["openid"]!!
        }
        if (params.containsKey("redirectUrl")) {
            request.redirect_url = params["redirectUrl"]!!
        }
        if (params.containsKey("walletToken")) {
            request.wallet_token = params["walletToken"]!!
        }
        if (params.containsKey("walletPwd")) {
            request.wallet_pwd = params["walletPwd"]!!
        }

        // Success reports 0 with the result and an empty message. Failure reports -1, null, and
        // the exception message, or an empty string when there is none.
        api.billingPay(request).bindUntilDestroy(owner).subscribe(object : HttpSubscriber<PayForResult>() {
            override fun onNext(result: PayForResult) {
                listener(0, result, "")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                listener(-1, null, e.message ?: "")
            }
        })
    }

    /**
     * Same guards and result codes as queryImStatus, but it calls the queryStatus endpoint.
     */
    fun queryStatus(s: String?, owner: LifecycleOwner?, listener: (Int, SimpleResult2?) -> Unit) {
        s ?: return
        if (s.isEmpty()) return
        api.postSimpleRequest3(SimpleRequest3(s)).bindUntilDestroy(owner).subscribe(object : HttpSubscriber<SimpleResult2>() {
            override fun onNext(result: SimpleResult2) {
                listener(0, result)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                listener(-1, null)
            }
        })
    }

    /**
     * A null request returns silently. The listener runs only on success, and the call is not
     * bound to any LifecycleOwner.
     */
    fun fetchImServiceToken(request: SimpleRequest2?, listener: (String) -> Unit) {
        request ?: return
        api.postSimpleRequest2Raw(request).subscribe(object : HttpSubscriber<String>() {
            override fun onNext(s: String) {
                listener(s!!)
            }
        })
    }

    /**
     * Errors are reported as null, so a null bean covers both a failed call and an empty reply.
     */
    fun queryAskTip(lifecycleOwner: LifecycleOwner, onResult: (AskTipBean?) -> Unit) {
        api.getAskTip().bindUntilDestroy(lifecycleOwner).subscribe(object : HttpSubscriber<AskTipBean>() {
            override fun onNext(bean: AskTipBean) {
                onResult(bean)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onResult(null)
            }
        })
    }

    /**
     * One polling round. Without cached voice login info the loop stops here, because no timer is
     * scheduled. Any pending timer is disposed before the request is sent.
     */
    fun getPollingRtmConfigInfo() {
        if (StaticCache.voiceLoginInfo == null) return
        pollingDisposable?.dispose()
        api.getRtmConfig(mapOf("rtm" to StaticCache.voiceLoginInfo!!.rtm))
                .subscribe(object : HttpSubscriber<RtmConfigResult>() {
                    override fun onNext(result: RtmConfigResult) {
                        result ?: return
                        // When need_switch is 1, it logs in again and stores the new info. No
                        // timer is scheduled on this branch, so polling stops until
                        // getPollingRtmConfigInfo is called again.
                        if (result.need_switch == 1) {
                            queryVoiceLogin { it, th ->
                                DebugLogger.debug("${it.toString()}", "==v==");
                                // A failed login passes null here, which clears voiceLoginInfo and
                                // makes the next polling round return at once.
                                StaticCache.voiceLoginInfo = it
                            }
                        } else {
                            val period = result.period
                            // The period is read as seconds by scheduleRtmPolling. Zero or a
                            // negative value ends polling by disposing the current handle.
                            if (period > 0) {
                                scheduleRtmPolling(period)
                            } else {
                                pollingDisposable?.dispose()
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onSubscribe(s: Disposable) {
                        // Stores the request's own subscription, so a later scheduleRtmPolling
                        // call or polling round can cancel it.
                        super.onSubscribe(s)
                        pollingDisposable = s
                    }
                })
    }

    /**
     * Fire-and-forget: the reply is ignored, and errors get only the default handling.
     */
    fun pingUser(user_id: String) {
        api.postSimpleRequest1(SimpleRequest1(user_id))
                .subscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String) {
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                })
    }

    /**
     * Fire-and-forget: tells the server the order of the current call was paid; the reply is ignored.
     */
    fun notifyRechargeSuccess(orderId: String) {
        api.notifyRechargeSuccess(orderId)
                .subscribe(object : HttpSubscriber<String>() {
                    override fun onNext(s: String) {
                    }
                })
    }

    fun parseIntentUri(s: String?): JSONObject? {
        val uri = Uri.parse(s)
        uri?.let {
            val queryParameter = uri.getQueryParameter("intent")
            try {
                val intent = URLDecoder.decode(queryParameter, "utf-8")
                return JSONObject(intent)
            } catch (e: Exception) {
                // no op
            }
        }

        return null
    }

    /**
     * Exactly one of the two callback arguments is set: the result on success, or the error on
     * failure.
     */
    fun queryVoiceLogin(callBack: (VoiceLoginResult?, Throwable?) -> Unit) {
        api.voiceLogin(QiYiBody())
                .subscribe(object : HttpSubscriber<VoiceLoginResult>() {
                    override fun onNext(t: VoiceLoginResult) {
                        callBack(t, null)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        callBack(null, e)
                    }
                })
    }

    /**
     * Not bound to a LifecycleOwner. It reports 0 with the result, or -1 with null on error.
     */
    fun queryMyQuestions(listener: (Int, MyQuestionResult?) -> Unit) {
        api.getMyQuestions().subscribe(object : HttpSubscriber<MyQuestionResult>() {
            override fun onNext(result: MyQuestionResult) {
                listener(0, result)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                listener(-1, null)
            }
        })
    }

    /**
     * Reports 0 with the result and an empty message, or -1, null, and the error message.
     */
    fun queryOrderInfo(id: String, owner: LifecycleOwner?, listener: (Int, OrderInfoResult?, String) -> Unit) {
        api.getOrderInfo(id).bindUntilDestroy(owner).subscribe(object : HttpSubscriber<OrderInfoResult>() {
            override fun onNext(result: OrderInfoResult) {
                listener(0, result, "")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                listener(-1, null, e.message ?: "")
            }
        })
    }

    /**
     * The pack id is sent as a string. A null result or an error never reaches the listener.
     */
    fun queryPackInfo(packId: Int, listener: (SimpleResult1) -> Unit) {
        val map = mapOf("pack_id" to packId.toString())
        api.getSimpleResult1(map).subscribe(object : HttpSubscriber<SimpleResult1>() {
            override fun onNext(result: SimpleResult1) {
                result?.apply {
                    listener(this)
                }
            }
        })
    }

    /**
     * The recommend's times field selects the display frequency: 0 shows on every reply, 1 shows
     * once ever per recommend id, and 2 shows once per day. Any other value, or a missing
     * recommend, shows nothing. onResult(true) is called only when a view is bound, and
     * onResult(false) only on error.
     */
    fun querySplashConfig(activity: Activity?, centerLayout: LinearLayout, position: String, onResult: (Boolean) -> Unit = {}) {
        val map = mapOf("position" to position)
        api.getSplash(map).subscribe(object : HttpSubscriber<SplashResult>() {
            override fun onNext(result: SplashResult) {
                // Checked before touching any view. A finishing activity drops the reply without
                // calling onResult.
                if (activity == null || activity.isFinishing) return
                if (result != null) {
                    val recommend = result.recommend
                    // The stored map is keyed by recommend id, holding an empty value for
                    // show-once entries and the last shown day for daily ones.
                    val mainActionCountMap = AppUtils2.getMainActions() ?: HashMap()
                    when (recommend?.times) {
                        // 一直显示
                        0 -> {
                            bindRecommendView(activity, centerLayout, recommend, position)
                            onResult(true)
                        }
                        // 仅显示一次
                        1 -> {
                            // Once the id has been recorded, this branch never shows that
                            // recommendation again unless the stored map loses the key.
                            if (!mainActionCountMap.containsKey(recommend.id.toString())) {
                                mainActionCountMap[recommend.id.toString()] = ""
                                bindRecommendView(activity, centerLayout, recommend, position)
                                onResult(true)
                            }
                        }
                        // 每天显示一次
                        2 -> {
                            val solarDate = SolarDate.today()
                            // The day string has no zero padding, but it is only compared for
                            // equality, so any change of day triggers a new showing.
                            val curDate = solarDate.year.toString() + "-" + solarDate.month + "-" + solarDate.day
                            // An id not yet in the map gives null, which never equals curDate, so
                            // the first reply always shows the banner.
                            if (curDate != mainActionCountMap[recommend.id.toString()]) {
                                mainActionCountMap[recommend.id.toString()] = curDate
                                bindRecommendView(activity, centerLayout, recommend, position)
                                onResult(true)
                            }
                        }
                    }
                    // The map is written back after every non-null reply, including replies where
                    // nothing changed.
                    AppUtils2.saveMainActions(mainActionCountMap)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                onResult(false)
            }
        })
    }

    /**
     * A null activity returns at once. The position is sent as the only key to
     * requestActivityDelayed, together with the city stored by AppUtils2.
     */
    fun showFloatingActivity(activity: Activity?, position: String, integer: Int?, floatingIcon: ImageView) {
        val context = activity ?: return
        val floatingAdManager = FloatingAdManager(context)
        val cityEntity: CityEntity = AppUtils2.getCityInfo(context)
        floatingAdManager.run {
            requestActivityDelayed(cityEntity, integer, arrayOf(position), object : ApiCallback<ActivityResp> {
                override fun onComplete(i: Int, activityResp: ActivityResp?) {
                    // This null-or-empty check covers both a null response and an empty list. As a
                    // result, the !! on the next line runs only when a first entry exists.
                    if (activityResp?.getActivities(position).isNullOrEmpty()) return
                    // The position picks the style code: "dice" is 1, "tarot" 2, "live" 3, and any
                    // other position falls back to 1.
                    showFloatingImage(activityResp!!.getActivities(position)[0], floatingIcon, when (position) {
                        "dice" -> 1
                        "tarot" -> 2
                        "live" -> 3
                        else -> 1
                    })
                }

                // Exceptions and the pre-execute hook are ignored, so the icon simply stays as it
                // was.
                override fun onException(e: BirthdayPlusException?) {

                }

                override fun onPreExecute() {

                }

            })
        }
    }
}
