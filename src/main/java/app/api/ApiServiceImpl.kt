/*
 * Exposes the app's backend calls through the APIService interface by handing each one to a
 * Retrofit proxy of the API interface. ARouter can find the class by its route path. init builds
 * the proxy from RetrofitUtils.retrofit and must run before any other method, because every call
 * reads the lateinit api field. Each override passes its arguments unchanged to the API method of
 * the same name and returns that result after applySchedulers, so callers get an RxJava Observable
 * (imported under the alias TimerObservable).
 */
package app.api

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.talnedor.framework.RetrofitUtils
import com.talnedor.framework.network.api.APIService
import com.talnedor.framework.network.model.request.AbuseUserRequest
import com.talnedor.framework.network.model.request.BillingPayRequest
import com.talnedor.framework.network.model.request.QiYiBody
import com.talnedor.framework.network.model.request.ServiceOrderRequest
import com.talnedor.framework.network.model.request.SimpleRequest1
import com.talnedor.framework.network.model.request.SimpleRequest2
import com.talnedor.framework.network.model.request.SimpleRequest3
import com.talnedor.framework.network.model.request.SimpleRequest4
import com.talnedor.framework.network.model.request.UserServiceOrderRequest
import com.talnedor.framework.network.model.result.AbuseConfigResult
import com.talnedor.framework.network.model.result.AbuseListResult
import com.talnedor.framework.network.model.result.AnswerBookBean
import com.talnedor.framework.network.model.result.AskTipBean
import com.talnedor.framework.network.model.result.BalanceInfoResult
import com.talnedor.framework.network.model.result.BuyServiceResult
import com.talnedor.framework.network.model.result.IMServiceResult
import com.talnedor.framework.network.model.result.JoinLiveResult
import com.talnedor.framework.network.model.result.MyQuestionResult
import com.talnedor.framework.network.model.result.OrderInfoResult
import com.talnedor.framework.network.model.result.PayForResult
import com.talnedor.framework.network.model.result.PayListResult
import com.talnedor.framework.network.model.result.RtmConfigResult
import com.talnedor.framework.network.model.result.ServiceConfigResult
import com.talnedor.framework.network.model.result.ServiceOrderResult
import com.talnedor.framework.network.model.result.SimpleResult
import com.talnedor.framework.network.model.result.SimpleResult1
import com.talnedor.framework.network.model.result.SimpleResult2
import com.talnedor.framework.network.model.result.SplashResult
import com.talnedor.framework.network.model.result.VoiceCallResult
import com.talnedor.framework.network.model.result.VoiceLoginResult

import io.reactivex.rxjava3.core.Observable as TimerObservable

import app.rxutil.applySchedulers

/**
 * The route path is the key other modules use to look up this service through ARouter, so renaming
 * it breaks any lookup that uses the old path.
 */
@Route(path = "/api/APIService")
class ApiServiceImpl : APIService {

    /**
     * Holds the Retrofit-generated implementation of API and is set only in init. Reading it
     * before then throws UninitializedPropertyAccessException. It is a public var, so outside code
     * can also replace it.
     */
    lateinit var api: API

    /**
     * userId goes in as its own argument, apart from the params map. The map's values are typed
     * Any rather than String, unlike the other calls here that take a map.
     */
    override fun getAbuseConfig(userId: String, params: Map<String, Any>): TimerObservable<AbuseConfigResult> {
        return api.getAbuseConfig(userId, params).applySchedulers()
    }

    override fun joinLive(channel: String): TimerObservable<JoinLiveResult> {
        return api.joinLive(channel).applySchedulers()
    }

    override fun getRtmConfig(params: Map<String, String>): TimerObservable<RtmConfigResult> {
        return api.getRtmConfig(params).applySchedulers()
    }

    /**
     * Takes the same SimpleRequest2 as postSimpleRequest2Raw, but this one returns a SimpleResult
     * model while the Raw variant returns a String.
     */
    override fun postSimpleRequest2(request: SimpleRequest2): TimerObservable<SimpleResult> {
        return api.postSimpleRequest2(request).applySchedulers()
    }

    override fun getMyQuestions(): TimerObservable<MyQuestionResult> {
        return api.getMyQuestions().applySchedulers()
    }

    /**
     * sendSimpleRequest3 and postSimpleRequest3 take the same SimpleRequest3 and both return
     * SimpleResult2, yet they call different API methods.
     */
    override fun sendSimpleRequest3(simpleRequest: SimpleRequest3): TimerObservable<SimpleResult2> {
        return api.sendSimpleRequest3(simpleRequest).applySchedulers()
    }

    override fun getAnswerBook(): TimerObservable<AnswerBookBean> {
        return api.getAnswerBook().applySchedulers()
    }

    override fun getOrderInfo(id: String): TimerObservable<OrderInfoResult> {
        return api.getOrderInfo(id).applySchedulers()
    }

    /**
     * Returns a String rather than a result model, so any parsing is left to the caller.
     */
    override fun postSimpleRequest1(simpleRequest: SimpleRequest1): TimerObservable<String> {
        return api.postSimpleRequest1(simpleRequest).applySchedulers()
    }

    override fun getServiceConfig(params: Map<String, String>): TimerObservable<ServiceConfigResult> {
        return api.getServiceConfig(params).applySchedulers()
    }

    override fun postChannel(channel: String): TimerObservable<SimpleResult2> {
        return api.postChannel(channel).applySchedulers()
    }

    override fun getIMService(params: Map<String, String>): TimerObservable<IMServiceResult> {
        return api.getIMService(params).applySchedulers()
    }

    override fun getAbuseList(): TimerObservable<AbuseListResult> {
        return api.getAbuseList().applySchedulers()
    }

    /**
     * userId is passed apart from the AbuseUserRequest body, and both go to the API method
     * unchanged.
     */
    override fun abuseUser(userId: String, abuseUserRequest: AbuseUserRequest): TimerObservable<SimpleResult2> {
        return api.abuseUser(userId, abuseUserRequest).applySchedulers()
    }

    override fun getPayList(params: Map<String, String>): TimerObservable<PayListResult> {
        return api.getPayList(params).applySchedulers()
    }

    /**
     * s may be null and is forwarded without a check.
     */
    override fun getBalanceInfo(s: String?): TimerObservable<BalanceInfoResult> {
        return api.getBalanceInfo(s).applySchedulers()
    }

    override fun getSplash(params: Map<String, String>): TimerObservable<SplashResult> {
        return api.getSplash(params).applySchedulers()
    }

    override fun postSimpleRequest3(simpleRequest: SimpleRequest3): TimerObservable<SimpleResult2> {
        return api.postSimpleRequest3(simpleRequest).applySchedulers()
    }

    override fun getSimpleResult1(params: Map<String, String>): TimerObservable<SimpleResult1> {
        return api.getSimpleResult1(params).applySchedulers()
    }

    override fun getVoiceCall(params: Map<String, String>): TimerObservable<VoiceCallResult> {
        return api.getVoiceCall(params).applySchedulers()
    }

    override fun postServiceOrder(request: ServiceOrderRequest): TimerObservable<ServiceOrderResult> {
        return api.postServiceOrder(request).applySchedulers()
    }

    override fun postUserServiceOrder(request: UserServiceOrderRequest): TimerObservable<SimpleResult> {
        return api.postUserServiceOrder(request).applySchedulers()
    }

    override fun voiceLogin(body: QiYiBody): TimerObservable<VoiceLoginResult> {
        return api.voiceLogin(body).applySchedulers()
    }

    /**
     * Pairs with sendSimpleRequest4, which has the same channel and request parameters and the
     * same String result but calls a different API method.
     */
    override fun postSimpleRequest4(channel: String, simpleRequest: SimpleRequest4): TimerObservable<String> {
        return api.postSimpleRequest4(channel, simpleRequest).applySchedulers()
    }

    /**
     * Returns the result as a String instead of a SimpleResult model.
     */
    override fun postSimpleRequest2Raw(request: SimpleRequest2): TimerObservable<String> {
        return api.postSimpleRequest2Raw(request).applySchedulers()
    }

    override fun getAskTip(): TimerObservable<AskTipBean> {
        return api.getAskTip().applySchedulers()
    }

    override fun sendSimpleRequest4(channel: String, simpleRequest: SimpleRequest4): TimerObservable<String> {
        return api.sendSimpleRequest4(channel, simpleRequest).applySchedulers()
    }

    override fun billingPay(billingPayRequest: BillingPayRequest): TimerObservable<PayForResult> {
        return api.billingPay(billingPayRequest).applySchedulers()
    }

    override fun buyService(params: Map<String, String>): TimerObservable<BuyServiceResult> {
        return api.buyService(params).applySchedulers()
    }

    /**
     * Only the order id is sent, and the String result comes back unchanged.
     */
    override fun notifyRechargeSuccess(orderId: String): TimerObservable<String> {
        return api.notifyRechargeSuccess(orderId).applySchedulers()
    }

    /**
     * context is ignored and may be null. Calling init again swaps in a new proxy for later calls,
     * while Observables already returned stay bound to the old one.
     */
    override fun init(context: Context?) {
        // Retrofit.create builds a proxy whose methods follow API's annotations, using whatever
        // configuration RetrofitUtils.retrofit holds.
        api = RetrofitUtils.retrofit.create(API::class.java)
    }

}
