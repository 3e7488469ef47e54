package app.api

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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit interface of the service API behind ApiServiceImpl. Each call goes to the path named
 * after it under RetrofitUtils.baseUrl: reads as GET with their arguments in the query, writes as
 * POST with the request object as JSON body.
 */
interface API {

    @GET("abuse_config/{userId}")
    fun getAbuseConfig(@Path("userId") userId: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<AbuseConfigResult>

    @POST("join_live")
    fun joinLive(@Query("channel") channel: String): Observable<JoinLiveResult>

    @GET("rtm_config")
    fun getRtmConfig(@QueryMap params: Map<String, String>): Observable<RtmConfigResult>

    @POST("post_simple_request2")
    fun postSimpleRequest2(@Body request: SimpleRequest2): Observable<SimpleResult>

    @GET("my_questions")
    fun getMyQuestions(): Observable<MyQuestionResult>

    @POST("send_simple_request3")
    fun sendSimpleRequest3(@Body simpleRequest: SimpleRequest3): Observable<SimpleResult2>

    @GET("answer_book")
    fun getAnswerBook(): Observable<AnswerBookBean>

    @GET("order_info/{id}")
    fun getOrderInfo(@Path("id") id: String): Observable<OrderInfoResult>

    @POST("post_simple_request1")
    fun postSimpleRequest1(@Body simpleRequest: SimpleRequest1): Observable<String>

    @GET("service_config")
    fun getServiceConfig(@QueryMap params: Map<String, String>): Observable<ServiceConfigResult>

    @POST("post_channel")
    fun postChannel(@Query("channel") channel: String): Observable<SimpleResult2>

    @GET("im_service")
    fun getIMService(@QueryMap params: Map<String, String>): Observable<IMServiceResult>

    @GET("abuse_list")
    fun getAbuseList(): Observable<AbuseListResult>

    @POST("abuse_user/{userId}")
    fun abuseUser(@Path("userId") userId: String, @Body abuseUserRequest: AbuseUserRequest): Observable<SimpleResult2>

    @GET("pay_list")
    fun getPayList(@QueryMap params: Map<String, String>): Observable<PayListResult>

    @GET("balance_info")
    fun getBalanceInfo(@Query("type") s: String?): Observable<BalanceInfoResult>

    @GET("splash")
    fun getSplash(@QueryMap params: Map<String, String>): Observable<SplashResult>

    @POST("post_simple_request3")
    fun postSimpleRequest3(@Body simpleRequest: SimpleRequest3): Observable<SimpleResult2>

    @GET("simple_result1")
    fun getSimpleResult1(@QueryMap params: Map<String, String>): Observable<SimpleResult1>

    @GET("voice_call")
    fun getVoiceCall(@QueryMap params: Map<String, String>): Observable<VoiceCallResult>

    @POST("post_service_order")
    fun postServiceOrder(@Body request: ServiceOrderRequest): Observable<ServiceOrderResult>

    @POST("post_user_service_order")
    fun postUserServiceOrder(@Body request: UserServiceOrderRequest): Observable<SimpleResult>

    @POST("voice_login")
    fun voiceLogin(@Body body: QiYiBody): Observable<VoiceLoginResult>

    @POST("post_simple_request4/{channel}")
    fun postSimpleRequest4(@Path("channel") channel: String, @Body simpleRequest: SimpleRequest4): Observable<String>

    @POST("post_simple_request2")
    fun postSimpleRequest2Raw(@Body request: SimpleRequest2): Observable<String>

    @GET("ask_tip")
    fun getAskTip(): Observable<AskTipBean>

    @POST("send_simple_request4/{channel}")
    fun sendSimpleRequest4(@Path("channel") channel: String, @Body simpleRequest: SimpleRequest4): Observable<String>

    @POST("billing_pay")
    fun billingPay(@Body billingPayRequest: BillingPayRequest): Observable<PayForResult>

    @POST("buy_service")
    fun buyService(@Body params: Map<String, String>): Observable<BuyServiceResult>

    @POST("recharge_success/{orderId}")
    fun notifyRechargeSuccess(@Path("orderId") orderId: String): Observable<String>
}
