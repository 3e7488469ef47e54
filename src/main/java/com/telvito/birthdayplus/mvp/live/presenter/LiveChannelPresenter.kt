/*
 * Runs the network and UI actions behind a live channel screen: status, balance, join, update,
 * error reporting, leaving the channel, and a full-screen loading dialog. Each API call is bound
 * to the view's lifecycle with bindUntilDestroy and ends in a caller callback or a
 * notifySuccess/notifyFailure to the view. Leaving goes through finishAction, which resets the
 * global StaticCache.onceException flag and then calls exitChannel. exitChannel uploads logs and
 * sets that flag before running its callback once, and only then does finishAction relaunch
 * LiveListActivity. The loading dialog is created once and reused by later showLoadingDialog
 * calls.
 */
package com.telvito.birthdayplus.mvp.live.presenter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import callback.ApiCallback
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.talnedor.framework.mvp.BasePresenter
import com.talnedor.framework.network.api.APIService
import com.talnedor.framework.network.model.request.SimpleRequest4
import com.talnedor.framework.network.model.result.BalanceInfoResult
import com.talnedor.framework.network.model.result.JoinLiveResult
import com.talnedor.framework.network.model.result.SimpleResult2
import com.netease.nim.uikit.common.constant.StaticCache
import com.telvito.birthdayplus.LiveListActivity
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.QiniuUploadResp
import com.telvito.birthdayplus.entity.LivePreEntity
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.live.LiveChannelHelper
import app.http.HttpSubscriber
import live.LiveChannelListener
import app.rxutil.bindUntilDestroy

class LiveChannelPresenter(view: LiveChannelListener) : BasePresenter<LiveChannelListener>(view) {
    @Autowired
    lateinit var api: APIService

    private var dialog: Dialog? = null

    /**
     * Passes the result on success and null on any error, so callers must treat null as failure.
     */
    fun checkLiveStatus(channel: String, callBack: (SimpleResult2?) -> Unit) {
        api.getLiveStatus(channel).bindUntilDestroy(lifecycleProvider())
            .subscribe(object : HttpSubscriber<SimpleResult2>(false) {
                override fun onNext(result: SimpleResult2) {
                    callBack.invoke(result)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callBack.invoke(null)
                }
            })
    }


    /**
     * The flag must be reset here, before exitChannel runs; otherwise exitChannel would see it
     * already set and never call back, and the screen would not close.
     */
    fun finishAction(activity: Activity?, liveChannelHelper: LiveChannelHelper?, liveEntity: LivePreEntity, r: String) {
        StaticCache.onceException = false
        activity?.let {
            liveChannelHelper?.showTipDialog("退出中...")
            exitChannel(activity, liveEntity) {
                // exitChannel sets the flag before invoking this block, so the check passes on
                // that single call.
                if (StaticCache.onceException) {
                    liveChannelHelper?.dismissDialog()
                    val intent = Intent(activity, LiveListActivity::class.java)
                    // Starts LiveListActivity with the "r" extra in a new task, then finishes this
                    // task. It also clears the in-live state and the stored live entity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("r", r)
                    it.startActivity(intent)
                    it.finishAndRemoveTask()
                    MyApplication.getInstance().isInLive = false
                    AppUtils2.clearLiveEntity()
                }
            }
        }
    }

    /**
     * Like checkLiveStatus, a null result tells the caller the balance request failed.
     */
    fun getBalance(channelId: String?, callback: (BalanceInfoResult?) -> Unit) {
        api.getBalanceInfo(channelId).bindUntilDestroy(lifecycleProvider())
            .subscribe(object : HttpSubscriber<BalanceInfoResult>(false) {
                override fun onNext(result: BalanceInfoResult) {
                    callback.invoke(result)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback.invoke(null)
                }
            })
    }

    fun exitChannel(activity: Activity?, liveEntity: LivePreEntity, callBack: () -> Unit) {
        // Whichever of onComplete or onException fires first sets the global flag and runs
        // callBack. Any later signal finds the flag set and is ignored, so callBack runs at most
        // once per reset.
        AppConfig.uploadLogWithTimeout(activity, liveEntity.channelId, object : ApiCallback<QiniuUploadResp> {
            override fun onComplete(status: Int, result: QiniuUploadResp?) {
                if (!StaticCache.onceException) {
                    StaticCache.onceException = true
                    callBack.invoke()
                }
            }

            override fun onException(e: BirthdayPlusException) {
                if (!StaticCache.onceException) {
                    StaticCache.onceException = true
                    callBack.invoke()
                }
            }

            override fun onPreExecute() {}
        })
    }

    /**
     * callBack runs after both success and failure, so the caller always continues whatever the
     * server answered.
     */
    fun updateChannel(channel: String, type: Int, content: String?, callBack: () -> Unit) {
        api.updateChannel(channel, SimpleRequest4(type, content)).bindUntilDestroy(lifecycleProvider()).subscribe(object : HttpSubscriber<String>(false) {
            override fun onNext(result: String) {
                callBack.invoke()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callBack.invoke()
            }
        })
    }

    fun joinLive(channel: String) {
        api.joinLive(channel).bindUntilDestroy(lifecycleProvider())
            .subscribe(object : HttpSubscriber<JoinLiveResult>(true) {
                override fun onNext(result: JoinLiveResult) {
                    // Success is reported to the view with code 1 and the join result, failure
                    // with code -1.
                    notifySuccess(1, result)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    notifyFailure(-1)
                }
            })
    }

    fun requestWithErrorCode(channel: String, errorCode: String?, callBack: () -> Unit) {
        // When errorCode is null, the request goes out with SimpleRequest4's default error_code.
        val request = SimpleRequest4()
        errorCode?.let {
            request.error_code = it
        }
        api.reportError(channel, request).bindUntilDestroy(lifecycleProvider())
            .subscribe(object : HttpSubscriber<String>(false) {
                override fun onNext(result: String) {
                    callBack.invoke()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callBack.invoke()
                }
            })
    }

    fun showLoadingDialog(activity: Activity?) {
        AppUtils2.setShowLiveWelfare(activity, true)
        // The dialog is built only on the first call with a non-null activity. It fills the
        // screen, dims what is behind it to 0.7, ignores outside touches and can be closed only
        // through its exit button.
        if (dialog == null && activity != null) {
            dialog = Dialog(activity, R.style.LoadingDialog)
            val window = dialog?.window
            val lp = dialog?.window?.attributes
            lp?.width = WindowManager.LayoutParams.MATCH_PARENT
            lp?.height = WindowManager.LayoutParams.MATCH_PARENT
            lp?.x = 0
            lp?.y = 0
            lp?.gravity = Gravity.CENTER
            lp?.dimAmount = 0.7f
            window?.attributes = lp
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog?.setContentView(R.layout.activity_welfare_anchor_loading)
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.findViewById<View>(R.id.iv_exit)?.setOnClickListener(this::dismissDialog)
        }
        // A finishing activity or an already visible dialog skips show(), so repeated calls never
        // show it twice.
        if (activity != null && !activity.isFinishing) {
            dialog?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
    }

    private fun dismissDialog(view: View) {
        dialog?.dismiss()
    }


}
