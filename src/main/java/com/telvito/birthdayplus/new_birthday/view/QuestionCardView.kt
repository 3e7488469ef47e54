/*
 * Three-card tarot result view. The constructor builds three Y-axis flip animators, from 0 to 180
 * degrees, one for each loading image, and wires taps on the not-click view to the click callback.
 * Only the first animator reports events. Its start fires the animation-start callback, and its
 * end reveals card_parent_view and hides the loading view. showResult cancels the animators and
 * reveals the not-click view. setData fills up to three fixed image and name slots from the
 * response list.
 */
package com.telvito.birthdayplus.new_birthday.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.TarotDetailResp

class QuestionCardView(context: Context) : RelativeLayout(context) {

    // 翻牌动画
    private var flipAnimator1: ObjectAnimator? = null
    private var flipAnimator2: ObjectAnimator? = null
    private var flipAnimator3: ObjectAnimator? = null
    // 点击回调
    private var clickCallback: (() -> Unit)? = null
    // 动画即将开始的回调
    private var animationStartCallback: (() -> Unit)? = null  
    
    // 缓存已获取的View
    private val cachedViews = mutableMapOf<Int, View>()
    
    init {
        View.inflate(context, R.layout.view_question_card_content_layout, this)
        setupAnimators()
    }
    
    private fun findCachedView(id: Int): View? {
        return cachedViews[id] ?: findViewById<View>(id)?.also { cachedViews[id] = it }
    }

    /**
     * Must run after inflation, because the animators and the click listener look their target
     * views up in the inflated layout.
     */
    private fun setupAnimators() {
        // 初始化动画
        flipAnimator1 = ObjectAnimator.ofFloat(findCachedView(R.id.card_loading_iv1), View.ROTATION_Y, 0f, 180f)
        flipAnimator2 = ObjectAnimator.ofFloat(findCachedView(R.id.card_loading_iv2), View.ROTATION_Y, 0f, 180f)
        flipAnimator3 = ObjectAnimator.ofFloat(findCachedView(R.id.card_loading_iv3), View.ROTATION_Y, 0f, 180f)

        // 添加动画监听器
        flipAnimator1?.addListener(object : Animator.AnimatorListener {
            // Only flipAnimator1 has a listener, so the start callback and the view swap follow
            // the first card's timing alone.
            override fun onAnimationStart(animation: Animator) {
                animationStartCallback?.invoke()  // 动画开始时的回调
            }
            // Android also calls onAnimationEnd after cancel, so the swap here happens both when
            // the flip finishes and when it is cancelled.
            override fun onAnimationEnd(animation: Animator) {
                findCachedView(R.id.card_parent_view)?.visibility = View.VISIBLE
                findCachedView(R.id.card_loading_view)?.visibility = View.GONE
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // 设置点击事件
        findViewById<RelativeLayout>(R.id.card_not_click_view).setOnClickListener {
            clickCallback?.invoke()
        }
    }

    fun cancelAnimations() {
        // 停止动画
        if (flipAnimator1?.isRunning == true) {
            flipAnimator1?.cancel()
            flipAnimator2?.cancel()
            flipAnimator3?.cancel()
        }
    }

    // 停止动画并隐藏加载视图
    fun showResult() {
        // If the flip is running, cancelling it triggers onAnimationEnd. In that case
        // card_parent_view is shown as well as the not-click view below.
        cancelAnimations() // 先取消动画
        
        findCachedView(R.id.card_not_click_view)?.visibility = View.VISIBLE
        findCachedView(R.id.card_loading_view)?.visibility = View.GONE
    }

    fun setData(data: ArrayList<TarotDetailResp>?) {
        // A null list does nothing, and only indexes 0 to 2 have slots. With four items the fourth
        // is ignored. An item with a null url leaves its slot unchanged, including its name.
        data?.forEachIndexed { index, item ->
            item.url?.let { url ->
                when (index) {
                    0 -> {
                        // The casts require card_iv1 to card_iv3 to be ImageViews, otherwise this
                        // throws.
                        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(findCachedView(R.id.card_iv1) as ImageView)
                        findCachedView(R.id.card_tv1)?.let { (it as TextView).text = item.displayName }
                    }
                    1 -> {
                        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(findCachedView(R.id.card_iv2) as ImageView)
                        findCachedView(R.id.card_tv2)?.let { (it as TextView).text = item.displayName }
                    }
                    2 -> {
                        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(findCachedView(R.id.card_iv3) as ImageView)
                        findCachedView(R.id.card_tv3)?.let { (it as TextView).text = item.displayName }
                    }
                }
            }
        }
    }
    
    /**
     * Overloads View.setOnClickListener through a Kotlin function type. The callback fires on taps
     * on card_not_click_view, not on this layout.
     */
    fun setOnClickListener(listener: (() -> Unit)?) {
        this.clickCallback = listener
    }
    
    fun setOnAnimationStartListener(listener: (() -> Unit)?) {
        this.animationStartCallback = listener
    }
}
