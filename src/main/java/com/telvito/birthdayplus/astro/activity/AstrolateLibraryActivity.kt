/*
 * Shows the user's saved chart profiles in a swipeable list and lets them pick one or two,
 * depending on the "type" extra, then returns the pick to the caller, opens another screen with
 * it, or asks the server to switch to it. onCreate builds the list, reads the launch extras, sets
 * the first button text and fetches profiles; applyResponse inserts a blank entry at index 1
 * before handing the list to the adapter. The adapter reports each selection change to
 * updateSelectedList, which stores selectedList and sets the hint, text and enabled state of
 * tvDoubleAstro for the current type and count. The button's click handler acts on that stored
 * selection. Swipe menus lead to editing or deleting a profile, and every return from the add or
 * edit screen triggers a reload.
 */
package com.telvito.birthdayplus.astro.activity

import astro.ui.PersonSelectAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import callback.ApiCallback
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.support.Language.LanguageUtils
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.astro.api.InformationListResp
import com.telvito.birthdayplus.astro.entity.InformationListEntity
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

class AstrolateLibraryActivity : BaseActivity() {

    /**
     * 页面来源
     */
    private var sourceTag = "astrolate_library"
    /**
     * Holds the fetched list, including the blank entry applyResponse inserts at index 1, so its
     * indices match the adapter positions used by the swipe menu and by delete.
     */
    private var allInformation: ArrayList<InformationListEntity> = arrayListOf()

    /**
     * 已选择的人
     */
    private var selectedList: ArrayList<InformationListEntity> = arrayListOf()
    /**
     * Set only in "single" mode when exactly one profile is chosen, and cleared otherwise;
     * compared against userId before the exchange call.
     */
    private var selectedPersonId = ""

    //传入的用户id
    private var userId = ""

    /**
     * 页面类型：single、double、all、ask
     */
    private var actionType = ""

    //是否双人星盘结果页跳转过来
    private var doubleResult = false

    /**
     * Created in initView; initData and loadInformationList reach it through ?., so calling them
     * before initView would silently skip the adapter updates.
     */
    private var adapter: PersonSelectAdapter? = null

    /**
     * Order matters: the views must exist before initData writes the button text, and the adapter
     * must exist before data is loaded into it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarColor(com.netease.nim.uikit.R.color.white)
            .statusBarDarkFont(true)
            .navigationBarEnable(false)
            .init()
        setContentView(R.layout.activity_astrolate_library)
        initView()
        initData()
        bindListeners()
    }

    private fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = PersonSelectAdapter(this)
        findViewById<SwipeRecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<SwipeRecyclerView>(R.id.recyclerView).setSwipeMenuCreator(swipeMenuCreator)
        findViewById<SwipeRecyclerView>(R.id.recyclerView).setOnItemMenuClickListener(menuItemClickListener)
        findViewById<SwipeRecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Reads the launch extras, sets the initial button label and tip, then starts the profile
     * fetch.
     */
    private fun initData() {
        if (intent.hasExtra("r")) {
            val r = intent.getStringExtra("r")
            // The !! throws if the "r" extra is present but null; an empty "r" leaves sourceTag
            // unchanged.
            if (r!!.isNotEmpty()) sourceTag = "$r...$sourceTag"
        }
        if (intent.hasExtra("type"))
            // toString turns a null extra into the text "null", which matches none of the types
            // the when blocks check for.
            actionType = intent.getStringExtra("type").toString()

        if (intent.hasExtra("from"))
            intent.getStringExtra("from")

        if (intent.hasExtra("id"))
            userId = intent.getStringExtra("id").toString()

        if (intent.hasExtra("name")) {
            intent.getStringExtra("name")
            adapter?.refresh(0)
        }

        // Defaults to false when the extra is absent.
        doubleResult = intent?.getBooleanExtra("doubleResult", false) ?: false

        // Modes that only confirm a pick show "confirm" from the start. Any other type falls to
        // the else branch, where the text depends on whether userId is empty.
        if (actionType == "all" || actionType == "ask" || actionType == "single") {
            findViewById<TextView>(R.id.tvDoubleAstro).text = resources.getString(com.netease.nim.uikit.R.string.confirm)
        } else {
            findViewById<TextView>(R.id.tvDoubleAstro).text = if (actionType == "double") {
                if (userId.isEmpty())
                    resources.getString(R.string.generate_double_astrolate)
                else
                    resources.getString(R.string.regenerate_double_astrolate)
            } else {
                if (userId.isEmpty())
                    resources.getString(R.string.generate_double_astrolate)
                else
                    resources.getString(R.string.generate_starchart)
            }
        }

        // The tip view is looked up with ?. and shown only in "double" mode.
        if (actionType == "double") findViewById<TextView>(R.id.tvTip)?.visibility = View.VISIBLE

        loadInformationList()
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // Opens the edit screen in add mode with request code 1, so onActivityResult reloads the
        // list when it returns.
        findViewById<ImageView>(R.id.ivAdd).setOnClickListener {
            val intent = Intent(this, AstrolateEditActivity::class.java)
            intent.putExtra("r", sourceTag)
            intent.putExtra("id", userId)
            intent.putExtra("type", "add")
            startActivityForResult(intent, 1)
        }
        findViewById<TextView>(R.id.tvDoubleAstro).setOnClickListener {
            // Returns early while the button is disabled, as updateSelectedList sets it for too
            // few picks.
            if (!findViewById<TextView>(R.id.tvDoubleAstro).isEnabled) return@setOnClickListener
            when (actionType) {
                "ask" -> {
                    // Forwards the picks with astroType 2 and keeps this screen open, unlike the
                    // other modes.
                    val intent = Intent(this, AstrologerSolutionActivity::class.java)
                    intent.putExtra("r", sourceTag)
                    intent.putExtra("type", "double")
                    intent.putExtra("astroType", 2)
                    intent.putExtra("astroInfoList", selectedList)
                    startActivity(intent)
                }
                "all" -> {
                    // 返回列表
                    val intent = Intent()
                    intent.putExtra("informationList", selectedList)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                "single" -> {
                    // Picking the profile whose id equals userId only shows a toast and makes no
                    // server call.
                    if (selectedPersonId == userId) {
                        showToast(LanguageUtils.setTxtTranditionalOrNot("当前选择的人为同一个人"))
                        return@setOnClickListener
                    }
                    // The exchange goes to the server first; the result is returned only when the
                    // response status is "1", otherwise the server's "msg" is shown.
                    BirthdayApi.exchangeAstroInformation(selectedPersonId, sourceTag, object : ApiCallback<BaseResp> {
                        override fun onPreExecute() {
                            showProgress("")
                        }

                        override fun onComplete(status: Int, resp: BaseResp?) {
                            hideProgress()
                            if (isFinishing || resp == null) return
                            if (resp.getValue("status") == "1") {
                                val intent = Intent()
                                // Returns the first pick; in "single" mode the button is enabled
                                // only when exactly one is chosen.
                                intent.putExtra("informationListEntity", selectedList[0])
                                intent.putExtra("type", actionType)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            } else {
                                showToast(resp.getValue("msg"))
                            }
                        }

                        override fun onException(e: BirthdayPlusException?) {
                            hideProgress()
                        }
                    })
                }
                "double" -> {
                    // When launched from the double-chart result screen, the two picks are
                    // returned to it.
                    if (doubleResult) {
                        val intent = Intent()
                        intent.putExtra("informationList", selectedList)
                        intent.putExtra("type", actionType)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        // With no current profile a new detail screen is opened; otherwise the
                        // picks are returned. Both paths finish this screen.
                        if (userId.isEmpty()) {
                            val intent = Intent(this, DoubleAstrolateDetailActivity::class.java)
                            intent.putExtra("r", sourceTag)
                            intent.putExtra("informationList", selectedList)
                            startActivity(intent)
                        } else {
                            // 返回列表
                            val intent = Intent()
                            intent.putExtra("informationList", selectedList)
                            intent.putExtra("type", actionType)
                            setResult(Activity.RESULT_OK, intent)
                        }
                        finish()
                    }
                }
            }
        }
        // Registers the adapter's selection callback, which routes every change through
        // updateSelectedList.
        adapter?.setListener(object : PersonSelectAdapter.OnSelectionChangedListener {
            override fun onSelectionChanged(informationList: ArrayList<InformationListEntity>) {
                updateSelectedList(informationList)
            }
        } )
    }

    /**
     * Fetches all profiles for sourceTag and hands a non-null response to applyResponse; a failure
     * shows the exception message.
     */
    private fun loadInformationList() {
        BirthdayApi.getInformationList(sourceTag, object : ApiCallback<InformationListResp> {
            override fun onComplete(status: Int, resp: InformationListResp?) {
                // The progress indicator is hidden first, then the callback returns when the
                // screen is finishing or the response is null.
                hideProgress()
                if (isFinishing || null == resp) return
                applyResponse(resp)
            }

            override fun onException(e: BirthdayPlusException?) {
                // Here the finishing check comes before hideProgress, the reverse of the
                // onComplete order.
                if (isFinishing) return
                hideProgress()
                if (null != e) {
                    showToast(e.message)
                }
            }

            override fun onPreExecute() {
                showProgress()
            }
        })
    }

    /**
     * Derives the hint and the button state from the number picked and the mode. For example, in
     * "all" mode one or two picks enable the red button, while zero or three leave it grey and
     * disabled. In "double" or "ask" mode only exactly two picks enable it.
     */
    private fun updateSelectedList(list: ArrayList<InformationListEntity>) {
        selectedList = list
        val isTypeSingle = (actionType == "single")
        val isTypeDouble = (actionType == "double")
        val isTypeAsk = (actionType == "ask")
        val isTypeAll = (actionType == "all")
        val isTypeNull = (userId.isEmpty())
        if (isTypeSingle) {
            if (list.size == 1) {
                // Stores pefect_id as text so it can be compared with the userId string.
                selectedPersonId = list[0].pefect_id.toString()
                findViewById<TextView>(R.id.tvHint).text = LanguageUtils.setTxtTranditionalOrNot("已选${list.size}人${list[0].name}")
                findViewById<TextView>(R.id.tvDoubleAstro).text = resources.getString(com.netease.nim.uikit.R.string.confirm)
                findViewById<TextView>(R.id.tvDoubleAstro).setBackgroundResource(com.netease.nim.uikit.R.drawable.bg_ffff3939_20)
                findViewById<TextView>(R.id.tvDoubleAstro).isEnabled = true
            } else {
                selectedPersonId = ""
                findViewById<TextView>(R.id.tvHint).text = resources.getString(R.string.please_select_player)
                findViewById<TextView>(R.id.tvDoubleAstro).text = resources.getString(R.string.generate_starchart)
                findViewById<TextView>(R.id.tvDoubleAstro).setBackgroundResource(R.drawable.bg_ccc_20)
                findViewById<TextView>(R.id.tvDoubleAstro).isEnabled = false
            }
        } else if (isTypeDouble || isTypeAsk) {
            when (list.size) {
                2 -> {
                    findViewById<TextView>(R.id.tvHint).text = LanguageUtils.setTxtTranditionalOrNot("已选${list.size}人${list[0].name} & ${list[1].name}")
                    // "ask" mode keeps its "confirm" text; only "double" swaps it, to "confirm"
                    // when userId is set or to "generate" when it is empty.
                    if (isTypeDouble) findViewById<TextView>(R.id.tvDoubleAstro).text =
                        if (!isTypeNull) resources.getString(com.netease.nim.uikit.R.string.confirm)
                        else resources.getString(R.string.generate_double_starchart)

                    findViewById<TextView>(R.id.tvDoubleAstro).setBackgroundResource(com.netease.nim.uikit.R.drawable.bg_ffff3939_20)
                    findViewById<TextView>(R.id.tvDoubleAstro).isEnabled = true
                }
                1 -> {
                    findViewById<TextView>(R.id.tvHint).text = LanguageUtils.setTxtTranditionalOrNot("已选${list.size}人${list[0].name}")
                    // One pick is not enough for a double chart, so the button stays disabled and
                    // its text only reflects whether userId is empty.
                    if (isTypeDouble) findViewById<TextView>(R.id.tvDoubleAstro).text = if (isTypeNull)
                        resources.getString(R.string.generate_double_astrolate)
                    else
                        resources.getString(R.string.regenerate_double_astrolate)
                    findViewById<TextView>(R.id.tvDoubleAstro).setBackgroundResource(R.drawable.bg_ccc_20)
                    findViewById<TextView>(R.id.tvDoubleAstro).isEnabled = false
                }
                else -> {
                    // Covers zero picks and more than two.
                    findViewById<TextView>(R.id.tvHint).text = resources.getString(R.string.please_select_player)
                    if (isTypeDouble) findViewById<TextView>(R.id.tvDoubleAstro).text =
                        if (isTypeNull) resources.getString(R.string.generate_double_astrolate)
                        else resources.getString(R.string.regenerate_double_astrolate)
                    findViewById<TextView>(R.id.tvDoubleAstro).setBackgroundResource(R.drawable.bg_ccc_20)
                    findViewById<TextView>(R.id.tvDoubleAstro).isEnabled = false
                }
            }
        } else if (isTypeAll) {
            when (list.size) {
                2 -> {
                    findViewById<TextView>(R.id.tvHint).text = LanguageUtils.setTxtTranditionalOrNot("已选${list.size}人${list[0].name} & ${list[1].name}")
                    findViewById<TextView>(R.id.tvDoubleAstro).text = resources.getString(com.netease.nim.uikit.R.string.confirm)
                    findViewById<TextView>(R.id.tvDoubleAstro).setBackgroundResource(com.netease.nim.uikit.R.drawable.bg_ffff3939_20)
                    findViewById<TextView>(R.id.tvDoubleAstro).isEnabled = true
                }
                1 -> {
                    findViewById<TextView>(R.id.tvHint).text = LanguageUtils.setTxtTranditionalOrNot("已选${list.size}人${list[0].name}")
                    findViewById<TextView>(R.id.tvDoubleAstro).text = resources.getString(com.netease.nim.uikit.R.string.confirm)
                    findViewById<TextView>(R.id.tvDoubleAstro).setBackgroundResource(com.netease.nim.uikit.R.drawable.bg_ffff3939_20)
                    findViewById<TextView>(R.id.tvDoubleAstro).isEnabled = true
                }
                else -> {
                    findViewById<TextView>(R.id.tvHint).text = resources.getString(R.string.please_select_player)
                    findViewById<TextView>(R.id.tvDoubleAstro).text = resources.getString(com.netease.nim.uikit.R.string.confirm)
                    findViewById<TextView>(R.id.tvDoubleAstro).setBackgroundResource(R.drawable.bg_ccc_20)
                    findViewById<TextView>(R.id.tvDoubleAstro).isEnabled = false
                }
            }
        }
    }

    /**
     * A null item list is ignored, and an empty one leaves the adapter untouched.
     */
    private fun applyResponse(resp: InformationListResp) {
        if (resp.items != null) {
            // allInformation and resp.items are the same list object, so the blank entry inserted
            // next also appears in allInformation.
            allInformation = resp.items!!

            if (allInformation.size > 0) {
                //在第二位插入一个空的占位项
                resp.items!!.add(1, InformationListEntity())
                adapter?.updateData(resp.items!!, actionType, selectedList)
            }
        }
    }

    /**
     * Asks for confirmation, deletes the profile on the server, then removes it from the selection
     * and from the list at position.
     */
    private fun showDeleteDialog(context: Context, name: String, id: Int, position: Int) {
        val dialog = Dialog(context, R.style.AlertDialog)
        val confirmDelete = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null)
        dialog.setContentView(confirmDelete)
        // The !! assumes the dialog has a window, which holds once a Dialog is created with a
        // context.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        val title = confirmDelete.findViewById(R.id.tv_title) as TextView
        val cancel = confirmDelete.findViewById(R.id.btn_cancel) as TextView
        val confirm = confirmDelete.findViewById(R.id.btn_confirm) as TextView
        title.text = LanguageUtils.setTxtTranditionalOrNot("是否删除${name}的星盘")
        cancel.setOnClickListener { dialog.dismiss() }
        confirm.setOnClickListener {
            BirthdayApi.deleteAstroInformation(id.toString(), sourceTag, object : ApiCallback<BaseResp>{
                override fun onException(e: BirthdayPlusException?) {
                    hideProgress()
                    if (isFinishing) return
                }

                override fun onPreExecute() {
                    showProgress()
                }

                override fun onComplete(status: Int, resp: BaseResp?) {
                    hideProgress()
                    if (isFinishing || null == resp) return
                    // The dialog is dismissed only after a non-null response; a thrown exception
                    // leaves it open.
                    dialog.dismiss()
                    if (resp.getValue("status") == "1") {
                        showToast(LanguageUtils.setTxtTranditionalOrNot("删除成功"))
                        // 如果当前的id在已选列表中则删除
                        for (i in 0 until selectedList.size) {
                            // This reads allInformation[position] before the row is removed below,
                            // so the two steps must stay in this order.
                            if (selectedList[i].pefect_id == allInformation[position].pefect_id) {
                                selectedList.removeAt(i)
                                break
                            }
                        }
                        // 从列表中删除
                        allInformation.removeAt(position)
                        // 更新列表
                        adapter?.notifyItemRemoved(position)
                        // Re-runs the hint and button logic, since removing a selected profile can
                        // drop below the count that enabled the button.
                        updateSelectedList(selectedList)
                    } else
                        showToast(resp.getValue("msg"))
                }

            })
        }
    }

    /**
     * 统一菜单构造
     */
    private val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, position ->
        val width = resources.getDimensionPixelSize(R.dimen.dp_60)
        // Adapter position 1 is the blank entry and gets no menu at all.
        when {
            position != 1 -> { // 星盘item操作
                // Edit is added first, so it is menu index 0, which the click listener depends on.
                val editItem = SwipeMenuItem(this).setBackgroundColorResource(R.color.blue_color)
                    .setText(resources.getString(com.netease.nim.uikit.R.string.edit))
                    .setWidth(width)
                    .setTextColor(ContextCompat.getColor(this, com.netease.nim.uikit.R.color.white))
                    .setTextSize(16).setHeight(-1)
                rightMenu.addMenuItem(editItem)
                // The first profile gets edit only; every later row also gets delete, at menu
                // index 1.
                if (position == 0) return@SwipeMenuCreator // 第一项只能编辑
                else { // 其它星盘item操作
                    val deleteItem = SwipeMenuItem(this).setBackgroundColorResource(R.color.red_color)
                        .setText(resources.getString(com.netease.nim.uikit.R.string.delete))
                        .setTextColor(ContextCompat.getColor(this, R.color.white))
                        .setWidth(width)
                        .setTextSize(16).setHeight(-1)
                    rightMenu.addMenuItem(deleteItem)
                }
            }
        }
    }

    /**
     * position is the tapped item's index inside the swipe menu and adapterPosition is the row;
     * the row indexes allInformation.
     */
    private val menuItemClickListener = OnItemMenuClickListener { bridge, adapterPosition ->
        bridge.closeMenu()
        // Only right-side menus are handled, since swipeMenuCreator builds nothing on the left.
        val direction = bridge.getDirection()
        val position = bridge.getPosition()
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            // 编辑
            if(position==0){
                // Opens the edit screen with request code 2 for the row's profile; the list
                // reloads on return.
                val intent = Intent(this@AstrolateLibraryActivity, AstrolateEditActivity::class.java)
                intent.putExtra("r", sourceTag)
                intent.putExtra("type", "edit")
                intent.putExtra("informationList", allInformation[adapterPosition])
                startActivityForResult(intent, 2)
            }else{
                // Each run of digits in userId is compared as a whole id, so an id listed in
                // userId blocks the delete.
                if (userId.split(Regex("\\D+")).contains(allInformation[adapterPosition].pefect_id.toString()))  {
                    showToast(LanguageUtils.setTxtTranditionalOrNot("正在合盘中不能删除"))
                    return@OnItemMenuClickListener
                }
                // 删除
                showDeleteDialog(this@AstrolateLibraryActivity, allInformation[adapterPosition].name, allInformation[adapterPosition].pefect_id, adapterPosition)
            }

        }
    }

    /**
     * Reloads after an OK from the add (1) or edit (2) screen, and after a cancel from any
     * request; other result codes do nothing.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode) {
            RESULT_OK -> if ((requestCode == 1) || (requestCode == 2)) loadInformationList()
            RESULT_CANCELED -> loadInformationList()
        }
    }

    companion object Launcher {
        /**
         * context is cast to Activity and throws if it is not one. The value passed as RESULT_OK
         * is used as the request code the caller later sees in its onActivityResult.
         */
        fun start(context: Context, type: String, r: String, id: String, RESULT_OK: Int, doubleResult: Boolean = false) {
            val intent = Intent()
            intent.putExtra("type", type)
            intent.putExtra("r", r)
            intent.putExtra("id", id)
            intent.putExtra("doubleResult", doubleResult)
            intent.setClass(context, AstrolateLibraryActivity::class.java)
            (context as Activity).startActivityForResult(intent, RESULT_OK)
        }
    }
}
