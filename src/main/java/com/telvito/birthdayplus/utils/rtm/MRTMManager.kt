/*
 * Holds one RTM client, its channel and its call manager, and drives login, channel joins, call
 * invitations and messages, turning every asynchronous result into a success lambda or an error
 * code. Callers reach the shared instance through getInstance or getOrCreate, and construction
 * builds the client first and then the call manager from it. login fetches login data from the
 * server, may replace the app id, and logs in through the zego or the agora path. joinChannel
 * stores its arguments so that createAndJoinChannel can schedule a delayed rejoin with the same
 * values after certain join errors. The call methods write invitations into invitationHolder and
 * later read them back from it.
 */
package com.telvito.birthdayplus.utils.rtm

import android.text.TextUtils
import android.util.Log
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.new_birthday.utils.DebugLogger
import com.telvito.birthdayplus.utils.http.GlobalHttpUtils
import io.agora.rtc.RtcEngine
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmCallManager
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.util.HashSet
import java.util.concurrent.TimeUnit
import app.device.Logger
import io.reactivex.rxjava3.core.Observable as TimerObservable
import app.rxutil.RxSchedulers

class MRTMManager {

    private val loginHelper: LoginHelper = LoginHelper.create()
    /**
     * Counts login retries for the whole instance; this class never resets it, so once the limit
     * is spent, later failed logins stop without retrying.
     */
    private var loginRetries = 0

    // 呼叫邀请事件监听
    private var eventListener: MRTMEventListener = MRTMEventListener()

    private var client: RtmClient? = null
    private var channel: RtmChannel? = null

    private var callManager: RtmCallManager? = null
    /**
     * Keeps the current local and remote invitations; refuseCall, hangUpCall and acceptCall act on
     * whatever it holds at the time they are called.
     */
    private val invitationHolder = InvitationHolder()
    private var channelListener: RtmChannelListener? = null
    /**
     * joinChannel sets these and onCountdownTick reads them; they are always assigned before a
     * retry fires, because only createAndJoinChannel starts the countdown and joinChannel calls it
     * only after storing them.
     */
    private lateinit var actionSuccess: () -> Unit
    private lateinit var actionFail: (Int) -> Unit

    private var channelName = ""
    /**
     * joinRetries allows one recovery in total for codes 5, 6 and 102, and joined allows one for
     * codes 0 and 2; this class resets neither of them.
     */
    private var joinRetries = 0
    private var joined = false

    /**
     * The call manager is read from the client, so createClient has to run before initCallManager.
     */
    init {
        createClient()
        initCallManager()
        channelName = ""
    }

    fun getClient(): RtmClient? {
        return client
    }

    fun getInvitationHolder(): InvitationHolder {
        return invitationHolder
    }

    fun leaveRtcChannel(mRtcEngine: RtcEngine) {
        mRtcEngine.leaveChannel()
    }

    /**
     * An exception from release is printed and swallowed, so createClient can go on and build a
     * new client.
     */
    fun releaseClient() {
        try {
            client?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun releaseChannel() {
        channel?.release()
    }

    /**
     * Only swaps the reference; unlike initCallManager, it neither attaches eventListener nor
     * clears the held invitations.
     */
    fun setCallManager(callManager: RtmCallManager?) {
        this.callManager = callManager
    }

    fun clearInvitations() {
        invitationHolder.reset()
    }

    /**
     * Reads the app id before releasing the old client, then tries creation twice; each failure
     * becomes null, so client can stay null, and every later client?. call then does nothing.
     */
    fun createClient() {
        val appId = MyApplication.getInstance().getAgoraAppId()
        releaseClient()
        client = try {
            RtmClient.createInstance(
                MyApplication.getInstance().applicationContext,
                appId,
                RtmClientListener()
            )
        } catch (e: Exception) {
            null
        }
        if (client == null) {
            client = try {
                RtmClient.createInstance(
                    MyApplication.getInstance().applicationContext,
                    appId,
                    RtmClientListener()
                )
            } catch (e: Exception) {
                null
            }
        }
        setLogFile()
    }

    fun setLogFile() {
        try {
            // The directory is created on demand under the app's private files dir, and the file
            // name starts with rtm_uid from the cached login info.
            val dir =
                File(MyApplication.getInstance().applicationContext.getFilesDir().path + "/365Shengri/agora")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val fileName: String = StaticCache.voiceLoginInfo?.rtm_uid.toString() + "_channel_rtm.log"
            Logger.d("MRTMManager", "setLogFile" + dir.getAbsoluteFile())
            val setLogFile = client?.setLogFile(dir.absolutePath + File.separator + fileName)
            // Each setter is retried once when it does not return 0; with a null client the result
            // is null, which also counts as not 0, and the retry then does nothing.
            if (setLogFile != 0) {
                //重新设置一次
                client?.setLogFile(dir.absolutePath + File.separator + fileName)
            }
            val setLogFilter = client?.setLogFilter(15)
            if (setLogFilter != 0) {
                //重新设置一次
                client?.setLogFilter(15)
            }
            val setLogFileSize = client?.setLogFileSize(4 * 1024)
            if (setLogFileSize != 0) {
                //重新设置一次
                client?.setLogFileSize(4 * 1024)
            }
        } catch (e: Exception) {
            Logger.logKeyedWarning("MRTMManager", "setLogFileError:" + e.message)
            e.printStackTrace()
        }
    }

    fun initCallManager() {
        Logger.d("MRTMManager", "初始化用户呼叫管理器")
        // The manager comes from the current client; a later createClient does not refresh it,
        // while reinitCallManager reads it again.
        callManager = client?.rtmCallManager
        callManager?.setEventListener(eventListener)
        invitationHolder.reset()
    }

    /**
     * Same steps as initCallManager, with only a different log line.
     */
    fun reinitCallManager() {
        Logger.d("MRTMManager", "初始化用户呼叫管理器:initCallManagerByAccountChanged")
        callManager = client?.rtmCallManager
        callManager?.setEventListener(eventListener)
        invitationHolder.reset()
    }

    fun login() {
        // Does nothing unless the app user is logged in; the result arrives later in the
        // queryVoiceLogin callback.
        if (!MyApplication.getInstance().isLoggedIn()) return
        GlobalHttpUtils.queryVoiceLogin { info, error ->
            if (info != null) {
                Logger.d("MRTMManager", "getRTMLoginInfoAndLogin")
                val agoraAppId = info.appids?.agora
                DebugLogger.debug("$info", "==v==")
                StaticCache.voiceLoginInfo = info
                // A non-empty server app id that differs from the stored one replaces it, so the
                // createClient call below builds the client with it.
                if (!TextUtils.isEmpty(agoraAppId) && !agoraAppId.equals(MyApplication.getInstance().getAgoraAppId())) {
                    MyApplication.getInstance().setAgoraAppId(agoraAppId)
                }
                if (info.rtm_token == null) {
                    // The retry count runs 0 → retry, 1 → retry, 2 → stop, so one call leads to at
                    // most three queries; the counter is shared with the no-info branch below.
                    if (loginRetries > 1) {
                        return@queryVoiceLogin
                    }
                    loginRetries++
                    login()
                    return@queryVoiceLogin
                }
                Logger.d("MRTMManager", "getRTMLoginInfoAndLogin   执行登录")
                try {
                    // info.rtm picks the backend: "zego" logs in through ZimRTMManager, and any
                    // other value rebuilds the agora client and logs in through loginHelper, each
                    // only while its StaticCache login status is false.
                    if ("zego" == info.rtm) {
                        if (!StaticCache.zegoLoginStatus) {
                            val instance = ZimRTMManager.getInstance()
                            // A null token or uid returns from the callback before logging in,
                            // which also skips getPollingRtmConfigInfo.
                            instance.login(
                                info.rtm_token ?: return@queryVoiceLogin,
                                info.rtm_uid?.toString() ?: return@queryVoiceLogin
                            )
                        }
                    } else {
                        if (!StaticCache.agoraLoginStatus) {
                            createClient()
                            loginHelper.login3(
                                info.rtm_token ?: return@queryVoiceLogin,
                                info.rtm_uid?.toString() ?: return@queryVoiceLogin
                            )
                        }
                    }
                    GlobalHttpUtils.getPollingRtmConfigInfo()
                } catch (e: Exception) {
                    Logger.d("MRTMManager", "login error" + e)
                }
            } else {
                if (loginRetries > 1) {
                    return@queryVoiceLogin
                }
                loginRetries++
                login()
            }
        }

    }

    fun logOut() {
        Logger.d("MRTMManager", "doRTMLogOut 登出")
        loginHelper.logout2()
    }

    /**
     * Checks whether this user's own rtm_uid is online and runs login again when the query shows
     * it is not.
     */
    fun checkPeerOnlineStatus() {
        if (!MyApplication.getInstance().isLoggedIn()) return
        val peers = setOf(StaticCache.voiceLoginInfo?.rtm_uid.toString())
        client?.queryPeersOnlineStatus(peers, object : ResultCallback<Map<String, Boolean>> {
            override fun onSuccess(responseInfo: Map<String, Boolean>?) {
                Logger.d(
                    "MRTMManager",
                    "queryPeersOnlineSwwtl.ziptatus onSuccess：" + responseInfo.toString()
                )
                // Only an explicit false counts as offline; a missing entry or a null map leaves
                // things as they are.
                val isOffline = responseInfo?.get(StaticCache.voiceLoginInfo?.rtm_uid.toString()) == false
                if (isOffline) {
                    login()
                }
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                Logger.d(
                    "MRTMManager",
                    "queryPeersOnlineStatus onFailure：" + errorInfo?.errorCode + " || " + errorInfo?.errorDescription
                )
                val errorCode: Int? = errorInfo?.errorCode
                // Code 0 is ignored; 3, 4 and 102 retry login on the current client; any other
                // code, including a null ErrorInfo, first rebuilds the client and then logs in.
                if (errorCode != null && errorCode == 0) {
                } else if (errorCode != null && (errorCode == 3 || errorCode == 4 || errorCode == 102)) {
                    login()
                } else {
                    createClient()
                    login()
                }
            }
        })
    }

    /**
     * action receives 1 or 0 and actionFail receives the error code, as QueryPeerCallback decides;
     * with no client, nothing is called.
     */
    fun queryPeerOnline(peerUid: String, action: (Int) -> Unit, actionFail: (Int) -> Unit) {
        val accounts = HashSet<String>()
        accounts.add(peerUid)
        client?.queryPeersOnlineStatus(
            accounts,
            QueryPeerCallback(peerUid, action, actionFail, this)
        )
    }

    /**
     * With a null listener no channel is created, and whatever channel is already held is the one
     * joined.
     */
    private fun createAndJoinChannel(
        listener: RtmChannelListener?,
        channelName: String,
        actionSuccess: () -> Unit,
        actionFail: (Int) -> Unit
    ) {
        listener?.let {
            channel = client?.createChannel(channelName, listener)
            Log.i("MRTMManager", "rtmChannel: " + channel)
            if (channel == null) {
                // The result of this second attempt replaces the null channel.
                channel = client?.createChannel(channelName, listener)
            }
        }
        channel?.join(object : ResultCallback<Void?> {
            override fun onSuccess(aVoid: Void?) {
                Logger.d("MRTMManager", "加入频道成功！")
                actionSuccess.invoke()
            }

            override fun onFailure(info: ErrorInfo?) {
                info ?: return
                // For codes 0 and 2, the first time sets joined and rejoins after 1 second; any
                // later time reports the code.
                when (info.errorCode) {
                    0, 2 -> {
                        if (!joined) {
                            joined = true
                            startCountdown(1)
                        } else {
                            actionFail.invoke(info.errorCode)
                        }
                    }
                    // Code 102 marks the agora login as lost, starts a new login and rejoins 2
                    // seconds later.
                    102 -> {
                        if (joinRetries < 1) {
                            joinRetries++
                            StaticCache.agoraLoginStatus = false
                            login()
                            startCountdown(2)
                        } else {
                            actionFail.invoke(info.errorCode)
                        }
                    }
                    // Codes 5 and 6 leave the channel with empty callbacks and rejoin after 2
                    // seconds.
                    5, 6 -> {
                        if (joinRetries < 1) {
                            joinRetries++
                            leaveChannel({}, {})
                            startCountdown(2)
                        } else {
                            actionFail.invoke(info.errorCode)
                        }
                    }
                    else -> {
                        // Every other code goes straight to the caller. Codes 0, 2, 5, 6 and 102
                        // reach actionFail only once their single recovery is used up.
                        actionFail.invoke(info.errorCode)
                    }
                }

            }
        })
    }

    /**
     * The single pending rejoin timer; only startCountdown assigns it, after disposing the old
     * one, so two rejoins never wait at once.
     */
    private var timerDisposable: Disposable? = null

    private fun startCountdown(countTime: Long) {
        timerDisposable?.dispose()
        // timer emits one 0L after countTime seconds; for example, 2 gives a 0 two seconds later
        // on the io scheduler.
        val countDown =
            TimerObservable.timer(countTime, TimeUnit.SECONDS)
        timerDisposable = RxSchedulers.subscribeOnIo(countDown)
            .subscribe {
                onCountdownTick(it)
            }
    }

    /**
     * The timer's only value is 0, so max <= 0 always holds and the join reruns with the values
     * joinChannel stored.
     */
    private fun onCountdownTick(max: Long) {
        if (max <= 0) {
            joinChannel(channelName, channelListener, actionSuccess, actionFail)
            timerDisposable?.dispose()
        }
    }

    /**
     * Stores the arguments first so that a delayed rejoin reuses them; an exception here is
     * reported as actionFail(-1).
     */
    fun joinChannel(
        channelName: String,
        channelListener: RtmChannelListener?,
        actionSuccess: () -> Unit,
        actionFail: (Int) -> Unit
    ) {
        try {
            this.channelName = channelName
            this.channelListener = channelListener
            this.actionSuccess = actionSuccess
            this.actionFail = actionFail
            Thread {
                createAndJoinChannel(channelListener, channelName, actionSuccess, actionFail)
            }.run()
        } catch (e: Exception) {
            Logger.logKeyedWarning("MRTMManager", e.toString())
            actionFail.invoke(-1)
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when no channel exists; LeaveChannelCallback decides which codes reach
     * actionFail.
     */
    fun leaveChannel(actionSuccess: () -> Unit, actionFail: (Int) -> Unit) {
        channel?.leave(LeaveChannelCallback(actionSuccess, actionFail))
    }

    fun sendCallInvitation(
        peerUid: String,
        channel: String,
        params: String,
        actionSuccess: () -> Unit,
        actionFail: (Int) -> Unit
    ) {
        // Creates the call manager on demand, which also clears the held invitations.
        if (callManager == null) {
            initCallManager()
        }
        // The new invitation replaces the held one, so a later hangUpCall cancels this one.
        invitationHolder.setLocalInvitation(callManager?.createLocalInvitation(peerUid))
        invitationHolder.getLocalInvitation()?.setChannelId(channel)
        invitationHolder.getLocalInvitation()?.setContent(params)
        invitationHolder.getLocalInvitation()?.let {
            callManager?.sendLocalInvitation(
                it,
                SendInvitationCallback(actionSuccess, this, actionFail)
            )
        }
    }

    fun cancelInvitation(
        peerUid: String,
        channel: String,
        actionSuccess: () -> Unit,
        actionFail: (Int) -> Unit
    ) {
        // Builds a fresh invitation for peerUid with the channel id, replaces the held one with
        // it, and cancels that new invitation.
        invitationHolder.setLocalInvitation(callManager?.createLocalInvitation(peerUid))
        invitationHolder.getLocalInvitation()?.setChannelId(channel)
        invitationHolder.getLocalInvitation()?.let {
            callManager?.cancelLocalInvitation(
                it,
                CancelInvitationCallback(actionSuccess, this, actionFail)
            )
        }
    }

    fun refuseCall(actionSuccess: () -> Unit, actionFail: (Int) -> Unit) {
        // Refuses whichever remote invitation is held at this moment.
        callManager?.refuseRemoteInvitation(
            invitationHolder.getRemoteInvitation(),
            RefuseCallCallback(actionSuccess, this, actionFail)
        )
    }

    fun hangUpCall(mRtcEngine: RtcEngine, actionSuccess: () -> Unit, actionFail: (Int) -> Unit) {
        // The RTC channel is left before the held local invitation is cancelled.
        mRtcEngine.leaveChannel() // 离开频道
        callManager?.cancelLocalInvitation(
            invitationHolder.getLocalInvitation(),
            HangUpCallback(actionSuccess, this, actionFail)
        )
    }

    fun acceptCall(actionSuccess: () -> Unit, actionFail: (Int) -> Unit) {
        Logger.d("MRTMManager", "接受呼叫 远端信息为null？：${invitationHolder.getRemoteInvitation() == null}")
        // A missing remote invitation reports -1, and the let below then does nothing.
        if (invitationHolder.getRemoteInvitation() == null) {
            actionFail.invoke(-1)
        }
        invitationHolder.getRemoteInvitation()?.let {
            callManager?.acceptRemoteInvitation(
                it, AcceptCallCallback(
                    actionSuccess,
                    this,
                    actionFail
                )
            )
        }
    }

    /**
     * Code 0 is swallowed, so callers never receive it through this method; any other code is
     * logged and passed on.
     */
    fun reportError(info: ErrorInfo, callback: (Int) -> Unit) {
        if (info.errorCode == 0) return
        Logger.d("MRTMManager", "失败原因：" + info.errorDescription)
        callback.invoke(info.errorCode)
    }

    fun sendMessage(
        rtmMessage: RtmMessage,
        actionSuccess: () -> Unit,
        actionFail: (Int) -> Unit
    ) {
        // Uses default options; with no channel the message is not sent and neither lambda runs.
        val sendMessageOptions = SendMessageOptions()
        channel?.sendMessage(
            rtmMessage,
            sendMessageOptions,
            SendMessageCallback(actionSuccess, actionFail)
        )
    }

    companion object {
        /**
         * Created eagerly when the companion object loads; getInstance builds a new one only when
         * this is null.
         */
        private var instance: MRTMManager? = MRTMManager()

        @JvmStatic
        @Synchronized
        fun getInstance(): MRTMManager {
            Logger.d("MRTMManager", "mrtm == null:" + (instance == null))
            // getInstance is synchronized, so two concurrent callers cannot each build a manager
            // here.
            if (instance == null) {
                instance = MRTMManager()
            }
            return instance!!
        }

        /** The same shared manager, under the name the RTM and voice classes call. */
        @JvmStatic
        fun getOrCreate(): MRTMManager = getInstance()
    }
}
