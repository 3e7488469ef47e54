/*
 * Report screen: the user picks one abuse reason from a three-column grid, types a description,
 * may attach images, and then submits through ReportPresenter. Position, user id and related id
 * come from intent extras, or from a URL-encoded JSON query parameter when the launch URI has one.
 * The submit button's selected state gates sending, and it needs both non-empty text and a chosen
 * reason. The presenter answers with message 1 on success, which shows a banner and then closes
 * the screen, or message 2 on failure.
 */
package com.telvito.birthdayplus.moudle.report

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnedor.framework.mvp.MVPMessage
import com.talnedor.framework.network.model.request.AbuseUserRequest
import com.talnedor.framework.network.model.result.AbuseItem
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.activity.BaseMVPActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import recycler.ItemAdapter
import app.ui.adapter.ItemRenderer
import listview.IListView
import org.json.JSONObject
import app.room.model.CodeMessage
import app.room.model.WrapInt
import picker.ImagePicker
import app.rxutil.ViewClicks
import app.holder.ReasonHolder
import java.net.URLDecoder

/**
 * 举报页面
 */
class ReportActivity : BaseMVPActivity<ReportPresenter>(), IListView {
    private var relatedId: String? = null
    private var position: Int = 0
    private var userId: String? = null
    private val items = mutableListOf<AbuseItem>()
    /**
     * Index into items of the chosen reason, -1 while none is picked; the same WrapInt is handed
     * to every ReasonHolder.
     */
    private var selection = WrapInt(-1)

    override fun getLayoutResId(): Int {
        return R.layout.activity_report
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        findViewById<TextView>(R.id.tv_action_title).text =
            getString(com.netease.nim.uikit.R.string.report)
        ViewClicks.throttledClicks(findViewById<ImageView>(R.id.iv_back)).subscribe {
            finish()
        }
        ViewClicks.throttledClicks(findViewById<TextView>(R.id.bt_report_commit)).subscribe {
            // Selected state is the only gate here; the text watcher and reason taps set it.
            if (findViewById<TextView>(R.id.bt_report_commit).isSelected) {
                userId?.let {
                    // 条目数大于等于2时先走上传图片逻辑
                    val size = getPresenter()?.adapter?.getItemCount() ?: 0
                    if (size >= 2) {
                        mLoadingDialog.showMessage("图片上传中...")
                        // The loading dialog shown here is dismissed in handleMessage when message
                        // 1 or 2 arrives.
                        getPresenter()?.submit(it, findViewById<EditText>(R.id.et_report).text.toString())
                    } else {
                        // Relies on the selected state implying a reason was picked; if
                        // selection.value were -1, this index would throw
                        // IndexOutOfBoundsException.
                        val code = items[selection.value]
                        getPresenter()?.submitReport(
                            it, AbuseUserRequest(
                                code.id,
                                findViewById<EditText>(R.id.et_report).text.toString(),
                                position = position,
                                related_id = relatedId
                            )
                        )
                    }

                }
            }
        }
        findViewById<EditText>(R.id.et_report).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                //Nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //Nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Checked again after every edit: empty text or no chosen reason deselects the
                // button.
                findViewById<TextView>(R.id.bt_report_commit).isSelected =
                    (s?.length ?: 0) > 0 && selection.value >= 0
            }

        })
        this.position = intent.getIntExtra("position", 0)
        userId = intent.getStringExtra("userId")
        val data = intent.data
        // When the launch URI has an intent query parameter, it is URL-decoded and parsed as JSON,
        // and its position, userId and related_id replace the extras; malformed JSON throws
        // JSONException here.
        val jsonStr = data?.getQueryParameter("intent")
        if (jsonStr != null) {
            val decodedJson = URLDecoder.decode(jsonStr, "utf-8")
            val json = JSONObject(decodedJson)
            this.position = json.optInt("position")
            this.userId = json.optString("userId")
            this.relatedId = json.optString("related_id")
        }
        // Runs after position is settled, so the presenter gets the deep-link value when there is
        // one.
        getPresenter()?.selectAbuseType(this.position)
        getPresenter()?.loadAbuseList {
            // A null result leaves items and the grid untouched; otherwise the list is replaced
            // and a new adapter is built.
            if (it != null) {
                items.clear()
                it.items?.let { abuseItems -> items.addAll(abuseItems) }
                setDataAdapter()
            }
        }
    }

    private fun setDataAdapter() {
        var dataAdapter = object : ItemAdapter<AbuseItem>(items) {
            override fun createItem(type: Any): ItemRenderer<AbuseItem> {
                return ReasonHolder(this@ReportActivity, selection) {
                    // A tap counts as choosing a reason, so only the text length decides the
                    // selected state here.
                    findViewById<TextView>(R.id.bt_report_commit).isSelected =
                        findViewById<EditText>(R.id.et_report).text.length > 0
                    // Notifies the row at the old index before selection moves, so the previously
                    // chosen row is redrawn.
                    notifyItemChanged(selection.value)
                    selection.value = it
                    getPresenter()?.setAbuseTarget(items[it], relatedId)
                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view_text).apply {
            layoutManager = GridLayoutManager(this@ReportActivity, 3)
            hasFixedSize()
            setAdapter(dataAdapter)
        }
    }

    override fun handleMessage(message: MVPMessage) {
        super<IListView>.handleMessage(message)
        when (message.what) {
            1 -> {
                mLoadingDialog.dismiss()
                findViewById<QMUIRoundFrameLayout>(R.id.frame_report_commit_success)?.let {
                    it.visibility = View.VISIBLE
                    it.postDelayed({
                        it.visibility = View.GONE
                        finish()
                    }, 1500)
                }
            }

            2 -> {
                mLoadingDialog.dismiss()
                showToast(this, false, "提交失败，请稍后重试......")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 100 and 99 are both handled as image-picker results; cancelled or other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK && (requestCode == 100 || requestCode == 99) && data != null) {
            val uriList = ImagePicker.getSelectedResults(data)
            if (uriList != null && uriList.isNotEmpty()) {
                val array = mutableListOf<CodeMessage>()
                // Caps new attachments at 7 minus the current adapter data size. For example, 3
                // existing entries let the first 4 picked images through, and with no presenter
                // the size is -1, which allows 8.
                val size = getPresenter()?.adapter?.data?.size ?: -1
                uriList.forEachIndexed { index, result ->
                    if (index < 7 - size) {
                        array.add(index, CodeMessage(uri = result.uri))
                    }
                }
                getPresenter()?.setImages(array)
            }
        }
    }

    override fun createPresenter(): ReportPresenter {
        return ReportPresenter(this, this)
    }

    /**
     * Supplies the image grid to the list framework; it is separate from the reasons grid at
     * recycler_view_text.
     */
    override fun recyclerView(): RecyclerView {
        return findViewById(R.id.report_recycler_view_images)
    }

    override fun layoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 3)
    }
}
