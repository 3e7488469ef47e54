/*
 * Answer-book layout that switches to a loading animation and reports when loading ends. While the
 * not-click view is visible, taps on it go to the loading click callback. showLoadingState hides
 * that view, so those taps stop. It then shows the image view, plays the GIF through Glide and
 * starts a 3-second main-thread timer that fires the result callback. All timers share one scope,
 * so cancelScope stops any pending result. After that call, later timers never run.
 */
package com.telvito.birthdayplus.new_birthday.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.new_birthday.utils.hide
import com.telvito.birthdayplus.new_birthday.utils.show
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuestionAnswerBookView(context: Context) : RelativeLayout(context) {
    
    /**
     * Runs on the main thread, so the result callback may touch views directly.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    
    // 点击回调
    private var onLoadingClickListener: (() -> Unit)? = null  // 加载期间的点击回调
    private var onResultListener: (() -> Unit)? = null    // 加载3秒后的回调
    
    // 缓存已获取的View
    private val cachedViews = mutableMapOf<Int, View>()
    
    init {
        View.inflate(context, R.layout.view_question_answer_book_layout, this)
        setupClickListener()
    }
    
    private fun findCachedView(id: Int): View? {
        // Only found views are stored, so an id that is missing from the layout is searched again
        // on every call.
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }
    
    private fun setupClickListener() {
        findViewById<RelativeLayout>(R.id.answer_book_not_click_view)?.setOnClickListener {
            onLoadingClickListener?.invoke()
        }
    }
    
    private fun startLoadingChange() {
        scope.launch {
            // Each showLoadingState call launches its own timer, so two calls fire the result
            // callback twice, about 3 seconds after each call.
            delay(3000)
            onResultListener?.invoke()
        }
    }
    
    fun showLoadingState() {
        findCachedView(R.id.answer_book_not_click_view)?.hide()
        findCachedView(R.id.answer_book_iv)?.show()
        Glide.with(this)
            .asGif()
            .load(R.drawable.gif_answer_book_loading)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findCachedView(R.id.answer_book_iv) as ImageView)
        startLoadingChange()
    }
    
    fun setOnResultListener(listener: (() -> Unit)?) {
        this.onResultListener = listener
    }
    
    fun setOnLoadingCLickListener(listener: (() -> Unit)?) {
        this.onLoadingClickListener = listener
    }

    fun cancelScope() {
        scope.cancel()
    }


    
}
