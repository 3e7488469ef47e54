/*
 * Shows a cancelable loading dialog whose panel pops in with an overshooting scale and fade while
 * an icon spins without end. The message is kept in a field and written into the view on each
 * show. showMessage therefore sets the field first and then shows the dialog.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvito.birthdayplus.R

class LoadingDialog(context: Context?) :
    AlertDialog(context, R.style.DialogAlert) {

    /**
     * Default text, kept for later show calls until showMessage replaces it.
     */
    private var message = "加载中…"
    fun showMessage(message: String) {
        this.message = message
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading1)
    }

    init {
        // Lets the back key cancel the dialog.
        setCancelable(true)
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun show() {
        // Views are looked up only after super.show(), because the dialog runs onCreate, which
        // sets the content view, during its first show.
        super.show()
        findViewById<TextView>(R.id.tipTv).text = message
        // The panel starts at zero scale and alpha, then grows to full size in 600 ms with a
        // slight overshoot, drawn in a hardware layer while it animates.
        findViewById<LinearLayout>(R.id.loadingLayout).scaleX = 0.0f
        findViewById<LinearLayout>(R.id.loadingLayout).scaleY = 0.0f
        findViewById<LinearLayout>(R.id.loadingLayout).alpha = 0.0f
        findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.loadingLayout).animate().scaleX(1.0f).scaleY(1.0f)
            .alpha(1.0f).setDuration(600)
            .setInterpolator(OvershootInterpolator(1.0f))
            .withLayer()
            .start()

        // 创建旋转动画
        val rotation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )

        rotation.duration = 600 // 设置动画持续时间
        rotation.repeatCount = Animation.INFINITE // 设置动画重复次数
        rotation.interpolator = (LinearInterpolator()) // 设置动画插值器
        // Spins the icon about its center one full turn every 600 ms, with no end; each show
        // starts a new rotation.
        findViewById<ImageView>(R.id.tipIv).startAnimation(rotation)
    }
}
