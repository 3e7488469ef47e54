/*
 * Wraps one shared OkHttp client to send authenticated app requests, posting JSON or downloading
 * files to disk, and reports each outcome through caller-supplied callbacks. Every request goes
 * through applyHeaders, which attaches device, channel and account-token headers read fresh from
 * the device info and the application instance. postJson hands its request to enqueue, where
 * JsonCallback turns the response body into a JSONObject and routes it to success or failure.
 * download streams the body into a file with its own callback, reporting the total size and
 * percent progress. Both run asynchronously, so the callbacks fire on OkHttp's threads, not the
 * caller's.
 */
package com.telvito.birthdayplus.onelogin

import com.telvito.birthdayplus.MyApplication
import statistics.StatFacade
import app.device.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

class HttpUtils private constructor() {

   /**
    * Every call goes through this one client, so all requests share its dispatcher, which
    * cancelByTag inspects.
    */
   private val client:OkHttpClient ;

     init {
        // Connect, read and write each time out after 10 seconds, and every request passes through
        // LoggingInterceptor.
        client= OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(LoggingInterceptor())
            .build()
    }



    companion object {
       /**
        * lazy synchronizes by default, so the singleton is built once, on first access to
        * instance.
        */
       private val httpUtils: HttpUtils by lazy { HttpUtils() }
        @JvmStatic
        @get:Synchronized
        val instance: HttpUtils
            get() = httpUtils


    }

    /**
     * Without a bound account the User-Agent carries only channel and advertise id, e.g. channelId
     * "x" and advertiseId "y" give "BRA (chn/x material/y)". A bound account adds the version
     * name, escaped device and model names, OS version and language before them. The token is read
     * on every call, so a token change applies to the next request.
     */
    private fun applyHeaders(builder: Request.Builder): Request.Builder {
        
                   val device = StatFacade.getDeviceInfo(null);
           val ua = StringBuffer()
                   ua.append("BRA ")
                if (MyApplication.getInstance().isAccountBound) {
                    ua.append(device.versionName)
                    ua.append(
                            "(" + device.escapedDeviceName + ", " + device
                                .escapedModelName + "; "
                        )
                    ua.append(
                            " Android " + device.osVersion + "; " + device.language + " "
                        )
                    ua.append("chn/" + device.channelId + " material/" + device.advertiseId + ")")
                        }else{
                            ua.append("(chn/" + device.channelId + " material/" + device.advertiseId + ")" )

                        }
      val appKey= device.productKey
        builder.header("OI-APPKEY", appKey)
            .header("OI-AUTH", MyApplication.getInstance().account.token)
            .header("OI-UDID", device.udid)
            .header("OI-APIVER", "61")
            .header("OI-CHN", device.channelId)
            .header("material", "" + device.advertiseId)
            .header(
                "User-Agent",
                ua.toString()
            )
        return builder

    }

     var downloadFile: File? = null

    private fun enqueue(
        request: Request,
        actionSuccess: (JSONObject) -> Unit,
        actionFail: (JSONObject) -> Unit
    ) {
         // Asynchronous: JsonCallback runs on an OkHttp thread after this returns.
         client.newCall(request).enqueue(
                                JsonCallback(
                                        actionFail =  actionFail,
                                        actionSuccess = actionSuccess
                                )
        )

    }

    /**
     * Only in-flight calls are checked, not queued ones. download tags its request with its url,
     * so passing that url cancels it. postJson sets no tag, so it never matches here.
     */
    fun cancelByTag(tag: String) {
        for (call in client.dispatcher.runningCalls()) {
            if (call.request().tag() == tag) {
                call.cancel()
            }
        }
    }

    /**
     * If the exception has no message, org.json's put with a null value stores nothing, leaving an
     * empty object.
     */
    fun toErrorJson(e: Exception): JSONObject {
        val json = JSONObject()
        json.put("error", e.message)
        return json
    }

    fun download(
        url: String, savePath: String, fileName: String, actionGetTotal: (Long) -> Unit,
        actionProgress: (Int) -> Unit, actionSuccess: (File) -> Unit, actionFail: (JSONObject) -> Unit
    ) {
        val startTime = System.currentTimeMillis()
        Logger.logKeyedError("Geetest_OneLogin", "startTime=$startTime")
        val request = applyHeaders(Request.Builder())
            .url(url)
            .tag(url)
            .build()
        // Progress and success callbacks are invoked from this OkHttp callback thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                actionFail.invoke(toErrorJson(e))
                Logger.logKeyedError("Geetest_OneLogin", "download failed")
            }

            // The HTTP status is checked before the target file is created, so a non-2xx response
            // never leaves a file behind.
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                var `is`: InputStream? = null
                val buf = ByteArray(2048)
                var len = 0
                var fos: FileOutputStream? = null
                var downloadFile: File? = null
                try {
                    val dir = File(savePath)
                    if (!dir.exists() || !dir.isDirectory) {
                        dir.mkdirs()
                    }
                    val body = response.body
                    `is` = if (body != null) body.byteStream() else FileInputStream("")
                    if (!response.isSuccessful) {
                        throw IOException("HTTP " + response.code)
                    }
                    var sum: Long = 0
                    // contentLength is -1 when the size is unknown. That value is passed to
                    // actionGetTotal, and progress is then skipped.
                    val total = if (body != null) body.contentLength() else 0L
                    actionGetTotal.invoke(total)
                    downloadFile = File(savePath, fileName)
                    // FileOutputStream truncates an existing file of the same name.
                    fos = FileOutputStream(downloadFile)
                    while (`is`.read(buf).also({ len = it }) != -1) {
                        fos.write(buf, 0, len)
                        sum += len.toLong()
                        if (total > 0) {
                            // Computed once per read of up to 2048 bytes. For example, 512 bytes
                            // of 2048 gives 512/2048*100 = 25.
                            val progress = (sum * 1.0f / total * 100).toInt()
                            //下载中
                            Logger.logKeyedWarning("Geetest_OneLogin", "download progress : $progress")
                            actionProgress.invoke(progress)
                        }
                    }
                    fos.flush()
                    //下载完成
                    Logger.logKeyedWarning("Geetest_OneLogin", "download success")
                    actionSuccess.invoke(downloadFile!!)
                    // Clearing the local after delivery keeps the catch block from deleting a file
                    // already handed to actionSuccess. If actionSuccess itself throws, actionFail
                    // is still invoked, but the file is kept.
                    downloadFile = null
                    val totalTime = System.currentTimeMillis() - startTime
                    Logger.logKeyedWarning("Geetest_OneLogin", "totalTime=$totalTime")
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A partly written file is deleted on any failure after it was created.
                    if (downloadFile != null && downloadFile!!.exists()) {
                        downloadFile!!.delete()
                    }
                    actionFail.invoke(toErrorJson(e))
                    Logger.logKeyedWarning("Geetest_OneLogin", "download failed : " + e.message)
                } finally {
                    // Each close swallows its own IOException so a failure on one stream still
                    // lets the other close.
                    try {
                        `is`?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }
                    downloadFile = null
                }
            }
        })
    }

    /**
     * Every outcome reaches exactly one callback. A network error gives {"msg": message}. A
     * non-2xx JSON body is passed on with "code" added. A non-2xx non-JSON body becomes {"msg":
     * "not success:<text>"}, and a missing body becomes "empty body".
     */
    class JsonCallback(
        private val actionFail: (JSONObject) -> Unit,
        private val actionSuccess: (JSONObject) -> Unit
    ) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            val json = JSONObject().put("msg", e.message)
            actionFail.invoke(json)
        }
        @Throws(IOException::class)
         override fun onResponse(call: Call, response: Response) {
            val string = response.body
            if (string != null) {
                if (!response.isSuccessful ) {
                    var text = ""
                    try {
                        // string() reads the whole body and can be consumed only once, so its text
                        // is kept for the fallback message.
                        text = string.string()
                        val json = JSONObject(text)
                        json.put("code", response.code)
                        actionFail.invoke(json)
                    } catch (e: Exception) {
                        val json = JSONObject()
                        json.put("msg", "not success:$text")
                        actionFail.invoke(json)
                        e.printStackTrace()
                    }
                } else {
                    // A success body that is not JSON is reported through actionFail.
                    val json = try {
                        JSONObject(string.string())
                    } catch (e: Exception) {
                        e.printStackTrace()
                        actionFail.invoke(JSONObject().put("msg", "invalid body"))
                        return
                    }
                    actionSuccess.invoke(json)
                }
            } else {
                val json = JSONObject().put("msg", "empty body")
                actionFail.invoke((json))
            }
        }
    }

    fun postJson(
        url: String, json: JSONObject, actionSuccess: (JSONObject) -> Unit,
        actionFail: (JSONObject) -> Unit
    ) {
        // The JSON is serialized with a UTF-8 JSON media type. With no tag set, the request cannot
        // be cancelled through cancelByTag.
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        enqueue(
            applyHeaders(Request.Builder())
                .url(url)
                .post(body)
                .build(), actionSuccess, actionFail
        )
    }
}
