package api

import io.reactivex.rxjava3.core.Observable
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

/**
 * The calls of the service API (the Retrofit side of the app): each answers once with the parsed
 * result. APIService offers them through ARouter; ApiServiceImpl adds the threading.
 */
interface ApiBase {

    fun getAbuseConfig(userId: String, params: Map<String, Any>): Observable<AbuseConfigResult>

    fun joinLive(channel: String): Observable<JoinLiveResult>

    fun getRtmConfig(params: Map<String, String>): Observable<RtmConfigResult>

    fun postSimpleRequest2(request: SimpleRequest2): Observable<SimpleResult>

    fun getMyQuestions(): Observable<MyQuestionResult>

    fun sendSimpleRequest3(simpleRequest: SimpleRequest3): Observable<SimpleResult2>

    fun getAnswerBook(): Observable<AnswerBookBean>

    fun getOrderInfo(id: String): Observable<OrderInfoResult>

    fun postSimpleRequest1(simpleRequest: SimpleRequest1): Observable<String>

    fun getServiceConfig(params: Map<String, String>): Observable<ServiceConfigResult>

    fun postChannel(channel: String): Observable<SimpleResult2>

    fun getIMService(params: Map<String, String>): Observable<IMServiceResult>

    fun getAbuseList(): Observable<AbuseListResult>

    fun abuseUser(userId: String, abuseUserRequest: AbuseUserRequest): Observable<SimpleResult2>

    fun getPayList(params: Map<String, String>): Observable<PayListResult>

    fun getBalanceInfo(s: String?): Observable<BalanceInfoResult>

    fun getSplash(params: Map<String, String>): Observable<SplashResult>

    fun postSimpleRequest3(simpleRequest: SimpleRequest3): Observable<SimpleResult2>

    fun getSimpleResult1(params: Map<String, String>): Observable<SimpleResult1>

    fun getVoiceCall(params: Map<String, String>): Observable<VoiceCallResult>

    fun postServiceOrder(request: ServiceOrderRequest): Observable<ServiceOrderResult>

    fun postUserServiceOrder(request: UserServiceOrderRequest): Observable<SimpleResult>

    fun voiceLogin(body: QiYiBody): Observable<VoiceLoginResult>

    fun postSimpleRequest4(channel: String, simpleRequest: SimpleRequest4): Observable<String>

    fun postSimpleRequest2Raw(request: SimpleRequest2): Observable<String>

    fun getAskTip(): Observable<AskTipBean>

    fun sendSimpleRequest4(channel: String, simpleRequest: SimpleRequest4): Observable<String>

    fun billingPay(billingPayRequest: BillingPayRequest): Observable<PayForResult>

    fun buyService(params: Map<String, String>): Observable<BuyServiceResult>

    fun notifyRechargeSuccess(orderId: String): Observable<String>
}
