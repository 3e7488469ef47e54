/*
 * Turns any failure of an RxJava request into a fixed Chinese message, can show that message as a
 * toast, and logs the error. Subclasses get empty onSubscribe and onComplete and supply the other
 * ApiObserver members themselves.
 */
package app.http

import android.text.TextUtils

import com.talnedor.framework.network.http.ApiException
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException

import app.device.Logger

import app.rx.ApiObserver

import io.reactivex.rxjava3.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException
import org.json.JSONObject
import org.simple.eventbus.EventBus

import retrofit2.HttpException

/**
 * isShowMsg defaults to false, so unless a subclass passes true, errors are only logged and never
 * shown.
 */
abstract class HttpSubscriber<T : Any>(
    private val isShowMsg: Boolean = false
) : ApiObserver<T> {

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onError(e: Throwable) {

        var msg: String? = ""
        Logger.log("HttpSubscriber onError")

        when (e) {
            is UnknownHostException -> {
                msg = "网络未连接"
            }
            is ConnectException -> {
                msg = "网络连接失败"
            }
            is SocketTimeoutException -> {
                msg = "网络连接超时"
            }
            is ApiException -> {
                println("HttpSubscriber onError ApiException")
                // Codes -2 and -4 only add log lines; the message is still e.detail for every
                // ApiException.
                if (e.code == -2) {
                    println("HttpSubscriber onError ApiException2")
                } else if (e.code == -4) {
                    Logger.log("HttpSubscriber onError......被拉黑了 e: ")
                }
                msg = e.detail
            }

            is HttpException -> {
                if (e.code() == 400) {
                    // errorBody().string() reads the body once. A missing, empty or non-JSON body
                    // gives "". Otherwise optString returns the msg field or "" if absent, so
                    // {"msg":"bad"} gives "bad".
                    var res = e.response()?.errorBody()?.string()?.let {
                        if (it.isNotEmpty()) {
                            try {
                                JSONObject(it).optString("msg")
                            } catch (e: Exception) {
                                ""
                            }
                        } else ""
                    } ?: ""
                    msg = res
                } else if (e.code() == 406) {
                    // Posts 0 under the tag blocked_by_the_system on the global EventBus so
                    // handlers of that tag can react. Whether a toast appears still depends on
                    // isShowMsg.
                    EventBus.getDefault().post(0, "blocked_by_the_system")
                    msg = "您被系统拉黑"
                } else {
                    msg = "网络连接出错"
                }
            }
            is JSONException,
            is JsonIOException,
            is JsonParseException -> {
                msg = "数据解析出错"
            }
            else -> {
                msg = "请求失败"
            }
        }
        // An empty message, such as from a 400 with no msg field, never toasts. The toast uses the
        // application context from Utils.getApp, so no Activity is needed.
        if (isShowMsg && !TextUtils.isEmpty(msg)) {
            Toast.makeText(Utils.getApp(), msg!!, Toast.LENGTH_SHORT).show()
        }
        println("HttpSubscriber onError ApiException end")
        // Runs for every error, whether or not a toast was shown.
        Logger.logError(e)
    }
}
