/*
 * Shows a three-part dice roll: a tap prompt, a loading area whose star, constellation and palace
 * images change at random, and a result area. The view inflates its layout at construction and
 * forwards taps on the prompt to a stored callback. startRandomImageChange calls the start
 * callback, cycles random images for about three seconds on the main thread, then hides the
 * loading area and shows the result area. setData chooses the result images by matching names in
 * order. showStartView stops any running roll and shows the prompt again, while cancelScope ends
 * the scope so later rolls never start.
 */
package com.telvito.birthdayplus.new_birthday.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.DiceDetailEntity
import com.telvito.birthdayplus.new_birthday.utils.show
import com.telvito.birthdayplus.new_birthday.utils.hide
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 运势测试问题页的骰子抽取动画View
 *
 * 负责星象骰子动画抽取的展示与交互
 */
class QuestionStarDiceView @JvmOverloads constructor(
    context: Context
) : RelativeLayout(context) {

    // 回调接口定义
    private var onAnimationStartListener: (() -> Unit)? = null
    /**
     * Stored by this class's own setOnClickListener overload and run when the prompt area is
     * tapped; it does not register a click listener on this view itself.
     */
    private var onNotClickListener: (() -> Unit)? = null

    /**
     * Each list pairs a display name with an image resource and has 12 entries; the names are
     * matched against setData's entities and the images are also drawn at random during a roll.
     */
    private val stars = arrayListOf(
        Pair("北交点", R.mipmap.task_star_dice_star_beijiaodian),
        Pair("海王星", R.mipmap.task_star_dice_star_haiwangxing),
        Pair("火星", R.mipmap.task_star_dice_star_huoxing),
        Pair("金星", R.mipmap.task_star_dice_star_jinxing),
        Pair("冥王星", R.mipmap.task_star_dice_star_mingwangxing),
        Pair("木星", R.mipmap.task_star_dice_star_muxing),
        Pair("南交点", R.mipmap.task_star_dice_star_nanjiaodian),
        Pair("水星", R.mipmap.task_star_dice_star_shuixing),
        Pair("太阳", R.mipmap.task_star_dice_star_taiyang),
        Pair("天王星", R.mipmap.task_star_dice_star_tianwangxing),
        Pair("土星", R.mipmap.task_star_dice_star_tuxing),
        Pair("月亮", R.mipmap.task_star_dice_star_yueliang)
    )

    private val constellations = arrayListOf(
        Pair("白羊座", R.mipmap.task_star_dice_constellation_baiyangzuo),
        Pair("处女座", R.mipmap.task_star_dice_constellation_chunvzuo),
        Pair("金牛座", R.mipmap.task_star_dice_constellation_jinniuzuo),
        Pair("巨蟹座", R.mipmap.task_star_dice_constellation_juxiezuo),
        Pair("摩羯座", R.mipmap.task_star_dice_constellation_mojiezuo),
        Pair("射手座", R.mipmap.task_star_dice_constellation_shesuzuo),
        Pair("狮子座", R.mipmap.task_star_dice_constellation_shizizuo),
        Pair("双鱼座", R.mipmap.task_star_dice_constellation_shuangyuzuo),
        Pair("双子座", R.mipmap.task_star_dice_constellation_shuangzizuo),
        Pair("水瓶座", R.mipmap.task_star_dice_constellation_shuipingzuo),
        Pair("天秤座", R.mipmap.task_star_dice_constellation_tianpingzuo),
        Pair("天蝎座", R.mipmap.task_star_dice_constellation_tianxiezuo)
    )

    private val palaces = arrayListOf(
        Pair("第一宫", R.mipmap.task_star_dice_palace_1),
        Pair("第二宫", R.mipmap.task_star_dice_palace_2),
        Pair("第三宫", R.mipmap.task_star_dice_palace_3),
        Pair("第四宫", R.mipmap.task_star_dice_palace_4),
        Pair("第五宫", R.mipmap.task_star_dice_palace_5),
        Pair("第六宫", R.mipmap.task_star_dice_palace_6),
        Pair("第七宫", R.mipmap.task_star_dice_palace_7),
        Pair("第八宫", R.mipmap.task_star_dice_palace_8),
        Pair("第九宫", R.mipmap.task_star_dice_palace_9),
        Pair("第十宫", R.mipmap.task_star_dice_palace_10),
        Pair("第十一宫", R.mipmap.task_star_dice_palace_11),
        Pair("第十二宫", R.mipmap.task_star_dice_palace_12)
    )

    /**
     * 协程作用域，用于管理动画任务
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Inflating attaches the children to this view, so it must come before setupClickListener,
     * whose findViewById needs those children.
     */
    init {
        // 加载布局
        View.inflate(context, R.layout.view_question_star_dice, this)
        setupClickListener()
    }

    /**
     * 设置点击事件
     */
    private fun setupClickListener() {
        // 初始抽取提示区域点击
        findViewById<RelativeLayout>(R.id.star_dice_not_click_view).setOnClickListener {
            // The callback is read at tap time, so a listener set after construction still takes
            // effect.
            this.onNotClickListener?.invoke()
        }
    }

    /**
     * 取消协程作用域，释放资源
     */
    fun cancelScope() {
        // Once cancelled, the scope launches nothing, so startRandomImageChange stops working;
        // call this only when the view is finished with.
        scope.cancel()
    }

    /**
     * 显示初始视图（抽取前状态）
     */
    fun showStartView() {
        // Cancels first so a running roll cannot later hide the loading view and show results over
        // the reset start view; the scope stays active so later rolls can still start.
        scope.coroutineContext.cancelChildren()
        findViewById<RelativeLayout>(R.id.star_dice_not_click_view)?.visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.star_dice_loading_view)?.visibility = GONE
    }

    /**
     * 设置抽取结果数据
     * @param data 骰子详情数据列表
     */
    fun setData(data: ArrayList<DiceDetailEntity>?) {
        // A null list does nothing, entries past index 2 are ignored, a null name skips its slot,
        // and an unmatched name keeps the previous image; e.g. ["火星", "白羊座", "第七宫"] sets all three
        // result images.
        data?.forEachIndexed { index, diceDetailEntity ->
            val name = diceDetailEntity.getName() ?: return@forEachIndexed
            if (index == 0) {
                stars.firstOrNull { it.first == name }?.let {
                    findViewById<ImageView>(R.id.star_result_iv)?.setImageResource(it.second)
                }
            } else if (index == 1) {
                constellations.firstOrNull { it.first == name }?.let {
                    findViewById<ImageView>(R.id.constellation_result_iv)?.setImageResource(it.second)
                }
            } else if (index == 2) {
                palaces.firstOrNull { it.first == name }?.let {
                    findViewById<ImageView>(R.id.gone_result_iv)?.setImageResource(it.second)
                }
            }
        }
    }

    fun setOnAnimationStartListener(listener: (() -> Unit)?) {
        this.onAnimationStartListener = listener
    }

    /**
     * Takes a lambda, not a View.OnClickListener, so it is a separate overload and not View's own
     * method.
     */
    fun setOnClickListener(listener: (() -> Unit)?) {
        this.onNotClickListener = listener
    }

    /**
     * 随机图片变换动画
     * 启动协程，展示3秒骰子滚动动画
     */
    fun startRandomImageChange() {
        // Runs on the main dispatcher so image updates happen on the UI thread; each call launches
        // another coroutine, and overlapping calls both run.
        scope.launch {
            this@QuestionStarDiceView.onAnimationStartListener?.invoke()
            // 定义动画持续时间（毫秒）
            val animationDuration = 3000L
            // 已执行的动画时间（毫秒）
            var elapsed = 0L

            // 循环执行直到达到指定时间
            while (elapsed < animationDuration) {
                // 随机选择组件
                findViewById<ImageView>(R.id.star_iv)
                    ?.setImageResource(stars[Random.nextInt(stars.size)].second)
                findViewById<ImageView>(R.id.constellation_iv)
                    ?.setImageResource(constellations[Random.nextInt(constellations.size)].second)
                findViewById<ImageView>(R.id.gone_iv)
                    ?.setImageResource(palaces[Random.nextInt(palaces.size)].second)

                // Time is counted in nominal 100 ms steps rather than measured, so the loop runs
                // 30 times (elapsed 0 to 2900) and real duration can be slightly longer.
                elapsed += 100

                // 延迟100毫秒
                delay(100)
            }

            // 动画完成后显示结果
            findViewById<ConstraintLayout>(R.id.star_dice_loading_view).hide()
            // Reached only if the coroutine was not cancelled first; showStartView's
            // cancelChildren stops it at a delay, so results never appear over the reset prompt.
            findViewById<ConstraintLayout>(R.id.star_dice_view).show()
        }
    }
}
