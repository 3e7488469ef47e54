/*
 * Shows one answer-book entry fetched from the server. onCreate sets a transparent status bar,
 * sets the layout, wires the back button, and then starts the request. The subscriber stores its
 * Disposable and shows a loading state when subscribed, hides it on error or on data, and fills
 * two text views from the result. onDestroy disposes the stored subscription so callbacks stop
 * reaching this screen once it is gone.
 */
package com.telvito.birthdayplus.new_birthday.question

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.talnedor.framework.network.api.APIService
import com.talnedor.framework.network.model.result.AnswerBookBean
import com.gyf.immersionbar.ImmersionBar
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import app.http.HttpSubscriber
import io.reactivex.rxjava3.disposables.Disposable

class AnswerBookActivity : BaseActivity() {

    companion object {
        /**
         * The launch passes no extras, because the screen needs no input.
         */
        fun start(context: Context) {
            val intent = Intent(context, AnswerBookActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var answerDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).transparentStatusBar().autoDarkModeEnable(true).init()
        // The layout must be set before initViews and loadAnswer, since both look up views with
        // findViewById.
        setContentView(R.layout.activity_answer_book)
        initViews()
        loadAnswer()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { onBackClicked(it) }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    override fun onDestroy() {
        answerDisposable?.dispose()
        answerDisposable = null
        super.onDestroy()
    }

    private fun loadAnswer() {
        // The APIService implementation comes from ARouter's service lookup, not from a
        // constructor.
        ARouter.getInstance().navigation(APIService::class.java).getAnswerBook().subscribe(object : HttpSubscriber<AnswerBookBean>() {
            // On failure only the loading state is cleared, so the text views keep whatever the
            // layout shows by default.
            override fun onError(e: Throwable) {
                dismissLoading()
            }

            override fun onSubscribe(d: Disposable) {
                // Kept so that onDestroy can cancel the request if the screen closes before a
                // result arrives.
                answerDisposable = d
                showLoading()
            }

            override fun onNext(t: AnswerBookBean) {
                dismissLoading()
                // answer fills the first text view and answer_en the second; the safe calls skip
                // any view missing from the layout.
                findViewById<TextView>(R.id.answer_book_content_tv1)?.text = t.answer
                findViewById<TextView>(R.id.answer_book_content_tv2)?.text = t.answer_en
            }
        })
    }
}
