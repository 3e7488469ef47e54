/*
 * Presents a bottom sheet for picking a gift and a quantity and sending it to a live broadcaster.
 * On create it reads the launch extras and asks GiftListPresenter for gifts, which come back
 * through showGiftList and fill the paged grid. Preset rows in a popup, the custom-number field
 * and the send button all end in submitGiftOrder, which checks the gift's cap and calls
 * OrderApi.sendGift. A zero total price returns the gift to the caller at once. Otherwise the
 * order id goes to the pay screen, and onActivityResult finishes the flow. The edting flag, driven
 * by the keyboard listener, switches between the normal and edit panels.
 */
package com.telvito.birthdayplus.mvp.liveGift.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleRegistry

import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.InterlocutionPayDialogActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.CommonArrayResp
import com.telvito.birthdayplus.entity.LivePreEntity
import com.telvito.birthdayplus.mvp.liveGift.model.LiveGiftBean
import com.telvito.birthdayplus.mvp.liveGift.presenter.GiftListPresenter
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.KeyboardVisibilityDetector
import com.telvito.birthdayplus.view.openDefaultPage
import com.telvito.birthdayplus.view.PageGridView

import callback.ApiCallback
import com.telvito.birthdayplus.api.OrderApi
import ui.GiftListView

import app.device.Logger
import statusbar.StatusBarUtils

/**
 * Serves as the GiftListView the presenter reports to through showMessage, hideLoading and
 * showGiftList.
 */
class LiveGiftBottomActivity : BaseActivity(), GiftListView {
    /**
     * Replaced by a new window each time showGiftPopup runs and null before the first run.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Read from the launch intent. While it is null submitGiftOrder does nothing, and its uid and
     * roomId decide the recipient and the placement.
     */
    private var liveEntity: LivePreEntity? = null
    /**
     * Set by submitGiftOrder from the gifts list and kept after a send; the result intents carry
     * this gift.
     */
    private var selectedGift: LiveGiftBean? = null
    /**
     * True while the soft keyboard is shown; onKeyboardHidden restores the normal panel only when
     * this was set.
     */
    private var edting: Boolean = false

    /**
     * Shows the custom-number panel without touching edting; the keyboard listener sets the flag
     * once the keyboard appears.
     */
    private fun showEditPanel() {
        findViewById<RelativeLayout>(R.id.rl_normal).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.VISIBLE
    }

    init {
        LifecycleRegistry(this)
    }

    override fun getPageName(): String {
        return "liveGift"
    }

    fun isEdting(): Boolean {
        return edting
    }

    fun setEdting(edting: Boolean) {
        this.edting = edting
    }

    private val presenter = GiftListPresenter(this, this)
    /**
     * Holds the list last given to the grid; the current choice is read from the items' selected
     * flags.
     */
    private var gifts = arrayListOf<LiveGiftBean>()
    /**
     * Quantity used by the send button; starts at 1 and becomes the last quantity submitGiftOrder
     * accepted.
     */
    private var giftNum = 1
    private var position = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_gift_bottom)

        setContentToStatusBar(true)
        StatusBarUtils.setupStatusBar(this)

        // A missing extra leaves this empty, and submitGiftOrder then derives the placement from
        // the room id.
        position = intent.getStringExtra("position") ?: ""
        if ("live" == position) {
            // The live room keeps no floating window over its own gift sheet.
            openDefaultPage(this)
        }
        try {
            // A missing extra or one of another type leaves liveEntity null, which keeps every
            // send from going out.
            liveEntity = intent.getSerializableExtra("liveEntity") as LivePreEntity?
        } catch (e: Exception) {
        }

        // The list and any error come back through the GiftListView callbacks below.
        presenter.loadGifts()

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }

        // Tapping the quantity label opens the preset popup above it.
        findViewById<TextView>(R.id.tv_gift_num).setOnClickListener {
            try {
                showGiftPopup(it)
            } catch (e: Exception) {

            }
        }

        // A tap on the window background closes an open popup.
        window.decorView.setOnClickListener {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            }
        }

        findViewById<Button>(R.id.btn_go).setOnClickListener {
            // Blank input, text that is not an integer, or a value too large for Int is ignored.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edt_custom).text.toString().trim())) {
                return@setOnClickListener
            }
            // Example: " 25 " becomes 25 and is sent, while "abc" or "99999999999" gives null and
            // nothing happens.
            val customNum = findViewById<EditText>(R.id.edt_custom).text.toString().trim().toIntOrNull()
                ?: return@setOnClickListener
            submitGiftOrder(customNum);
        }

        // Swaps the normal and edit panels as the keyboard appears and disappears, keeping edting
        // in step.
        KeyboardVisibilityDetector(this)
            .setKeyboardListener(object : KeyboardVisibilityDetector.KeyboardListener {
                override fun onKeyboardHidden() {
                    if (edting) {
                        edting = false
                        findViewById<RelativeLayout>(R.id.rl_normal).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.GONE
                    }
                }

                override fun onKeyboardShown(height: Int) {
                    edting = true
                    findViewById<RelativeLayout>(R.id.rl_normal).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_edit).visibility = View.VISIBLE
                }
            })

        // Closes the sheet when the close message is posted on this channel. Observing with this
        // activity as owner ties the subscription to its lifecycle.
        LiveEventBus.get("live_gift_close_live", String::class.java).observe(this) { t ->
            run {
                if (t != null) {
                    when (t) {
                        "live_gift_close_live" -> {
                            if (!isFinishing) {
                                finish()
                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Request code 1 is the code onActivityResult matches. The numeric order id is passed as a
     * string.
     */
    private fun startPayActivity(id: Int) {
        val intent = Intent(this, InterlocutionPayDialogActivity::class.java)
        intent.putExtra("type", "gift")
        intent.putExtra("fromTarot", true)
        intent.putExtra("r", referrer)
        intent.putExtra("position", position)
        intent.putExtra("orderId", "$id")
        startActivityForResult(intent, 1)
    }

    /**
     * Each preset row sends its quantity at once, and the custom row only reveals the edit panel.
     * After either, the popup is closed if it is showing.
     */
    private val numberClickListener = View.OnClickListener {
        when (it.id) {
            R.id.ll_1 -> {
                submitGiftOrder(1)
            }
            R.id.ll_10 -> {
                submitGiftOrder(10)
            }
            R.id.ll_100 -> {
                submitGiftOrder(100)
            }
            R.id.ll_1000 -> {
                submitGiftOrder(1000)
            }
            R.id.ll_66 -> {
                submitGiftOrder(66)
            }
            R.id.tv_custom -> {
                showEditPanel()
            }
        }
        if (popupWindow?.isShowing!!) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Wires the rows of a freshly inflated popup, so it must run on every new popup view.
     */
    private fun bindPopupButtons(inflate: View) {
        inflate.findViewById<TextView>(R.id.tv_custom).setOnClickListener {
            showToast("去自定义页面")
        }
        inflate.findViewById<RelativeLayout>(R.id.ll_1000).setOnClickListener(numberClickListener)
        inflate.findViewById<RelativeLayout>(R.id.ll_100).setOnClickListener(numberClickListener)
        inflate.findViewById<RelativeLayout>(R.id.ll_10).setOnClickListener(numberClickListener)
        inflate.findViewById<RelativeLayout>(R.id.ll_1).setOnClickListener(numberClickListener)
        inflate.findViewById<RelativeLayout>(R.id.ll_66).setOnClickListener(numberClickListener)
        // replaces the listener set above on the same view
        inflate.findViewById<TextView>(R.id.tv_custom).setOnClickListener(numberClickListener)
    }

    /**
     * Quietly returns until gifts have loaded, the live entity exists and a gift is selected.
     */
    private fun submitGiftOrder(num: Int) {
        if (gifts.size == 0) {
            return
        }
        if (liveEntity == null) {
            return
        }
        // Takes the last item whose selected flag is set. When none is set, any earlier
        // selectedGift stays in place.
        for (i in 0 until gifts.size) {
            if (gifts[i].selected) {
                selectedGift = gifts[i]
            }
        }
        if (selectedGift == null) {
            return
        }

        // type works as the per-gift quantity cap, and 0 means no cap. With type 66, a count of
        // 100 is refused and 66 passes; with type 0 any count passes.
        if (num > selectedGift!!.type && selectedGift!!.type != 0) {
            ToastUtils.showShort(getString(R.string.exceeded_gift_limit))
            return
        }

        // Stored on the gift and in giftNum, so the send button reuses this quantity.
        selectedGift!!.count = num
        giftNum = num

        findViewById<TextView>(R.id.tv_gift_num).text = "$num  >"

        // An empty room id maps to "main" and any other to "live". A non-empty position from the
        // intent wins over both.
        val pos = if (TextUtils.isEmpty(liveEntity?.roomId)) "main" else "live"
        var position = if (!TextUtils.isEmpty(position)) {
            position
        } else {
            pos
        }
        // The gift goes to the broadcaster, the entity's uid.
        OrderApi.sendGift(
            selectedGift!!.giftId, num, liveEntity!!.uid, position,
            liveEntity?.roomId, object : ApiCallback<BaseResp> {
                // On failure: stop the progress indicator, hide the keyboard and show the error
                // text, unless the activity is finishing.
                override fun onException(e: BirthdayPlusException?) {
                    if (isFinishing) {
                        return
                    }
                    hideProgress()
                    try {
                        AppConfig.hideSoftKeyboard(this@LiveGiftBottomActivity)
                    } catch (e: Exception) {
                    }
                    showToast(e?.message)
                }

                // Shows progress before the request, except when the activity is already
                // finishing.
                override fun onPreExecute() {
                    if (isFinishing) {
                        return
                    }
                    showProgress()
                }

                // A null body only sets RESULT_CANCELED. Status 0 with an order id is a placed
                // order. Status 0 without one, or any other status, shows the server's msg.
                override fun onComplete(type: Int, value: BaseResp?) {
                    if (isFinishing) {
                        return
                    }
                    hideProgress()
                    if (value == null) {
                        setResult(Activity.RESULT_CANCELED)
                    }
                    value?.let {
                        when (Integer.parseInt(value.get("status"))) {
                            0 -> {
                                if (TextUtils.isEmpty(it.get("order_id"))) {
                                    this@LiveGiftBottomActivity.setResult(Activity.RESULT_CANCELED)
                                    showToast(it.get("msg") ?: "失败")
                                    try {
                                        AppConfig.hideSoftKeyboard(this@LiveGiftBottomActivity)
                                    } catch (e: Exception) {
                                    }
                                } else {
                                    // A missing total_price becomes -1, so the order takes the pay
                                    // path; only an exact 0 skips payment.
                                    val totalPrice = if (it.get("total_price").isNotEmpty()) {
                                        Integer.parseInt(it.get("total_price"))
                                    } else {
                                        -1
                                    }

                                    // Nothing to pay: return the gift and its animation URL to the
                                    // caller and close.
                                    if (totalPrice == 0) {
                                        val intent = Intent()
                                        intent.putExtra("gift_url", selectedGift!!.svgaUrl)
                                        intent.putExtra("liveGiftBean", selectedGift)
                                        setResult(Activity.RESULT_OK, intent)
                                        ToastUtils.showShort("赠送成功")
                                        finish()
                                    } else {
                                        // Any non-zero total, including -1, hands the order id to
                                        // the pay screen.
                                        startPayActivity(Integer.parseInt(it.get("order_id")))
                                    }
                                }
                            }
                            else -> {
                                showToast(it.get("msg") ?: "失败")
                                try {
                                    AppConfig.hideSoftKeyboard(this@LiveGiftBottomActivity)
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }

            })
    }

    /**
     * Builds a new popup on every call, wires its rows and shows it above the anchor.
     */
    private fun showGiftPopup(anchorView: View) {

        val popup =
            LayoutInflater.from(this).inflate(R.layout.layout_gift_popup, null, false) ?: return
        // 150dp wide, with touches outside the popup dismissing it.
        popupWindow = PopupWindow(popup, AppConfig.dp2px(this, 150.0f), WindowManager.LayoutParams.WRAP_CONTENT).apply {
            animationStyle = R.style.am14
            isOutsideTouchable = true
        }

        bindPopupButtons(popup)


        val location = IntArray(2);
        anchorView.getLocationOnScreen(location);
        // Centres the 150dp-wide popup on the anchor by shifting it left 75dp and adding half the
        // anchor's measured width, then places it 250dp above the anchor's top.
        val x = location[0] - AppConfig.dp2px(this, 75.0f) + anchorView.width / 2F;
        // Worked example: where 1dp is 3px, an anchor top at 1800px gives y = 1800 - 750 = 1050.
        val y = location[1] - AppConfig.dp2px(this, 250.0f);
        popupWindow?.showAtLocation(anchorView, Gravity.NO_GRAVITY, x.toInt(), y.toInt())
    }

    /**
     * Messages that arrive while the activity is finishing are dropped.
     */
    override fun showMessage(msg: String) {
        if (isFinishing) {
            return
        }
        showToast(msg)
    }

    override fun hideLoading() {
        hideProgress()
    }

    /**
     * Marks the first item selected so a send works before any tap, then hands the list to the
     * grid.
     */
    override fun showGiftList(value: CommonArrayResp<LiveGiftBean>) {
        if (isFinishing) {
            return
        }
        hideProgress()

        if (value.items == null) {
            return
        }

        if (value.items.size > 0) {
            value.items[0].selected = true
        }

        findViewById<PageGridView>(R.id.vp_grid_view).setData(value.items)
        try {
            // The list is kept only if it really is an ArrayList. Otherwise gifts keeps its
            // previous contents.
            this.gifts = value.items as ArrayList<LiveGiftBean>
        } catch (e: Exception) {
        }
        // A tap clears every flag, sets the tapped index and redraws the grid, so exactly one item
        // stays selected.
        findViewById<PageGridView>(R.id.vp_grid_view).setOnItemClickListener {
            if (isFinishing) {
                return@setOnItemClickListener
            }
            for (i in 0 until value.items.size) {
                value.items[i].selected = false
            }
            value.items[it].selected = true
            try {
                this.gifts = value.items as ArrayList<LiveGiftBean>
            } catch (e: Exception) {
            }
            findViewById<PageGridView>(R.id.vp_grid_view).setData(value.items)
        }
        // Sends the current selection with the last accepted quantity, which is 1 at first.
        findViewById<TextView>(R.id.tv_gift_do).setOnClickListener {
            submitGiftOrder(giftNum)
        }

    }

    /**
     * For request code 1 with data, success needs payResult true and a remembered gift. The gift
     * then goes back just as a free send would. A result without data changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.logKeyed("myapplication", "gift result:$requestCode")
        if (requestCode == 1 && data != null) {
            if (data.getBooleanExtra(
                    "payResult",
                    false
                ) && selectedGift != null) {
                val intent = Intent()
                intent.putExtra("gift_url", selectedGift!!.svgaUrl)
                intent.putExtra("liveGiftBean", selectedGift)
                this@LiveGiftBottomActivity.setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                this@LiveGiftBottomActivity.setResult(Activity.RESULT_CANCELED)
            }
        }
    }

    /**
     * Closes a popup that is still showing, then picks the result code by whether a gift was ever
     * chosen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
        if (selectedGift != null) {
            setResult(Activity.RESULT_OK)
        }else{
            setResult(Activity.RESULT_CANCELED)
        }
    }
}
