/*
 * Shows the user's saved chart profiles in a swipeable list and lets the user pick one or two of
 * them for a single or combined reading. Entries are loaded from BirthdayApi into a shared list
 * that has an empty placeholder at index 1. The adapter reports checked rows as indexes into that
 * list, and those indexes drive the hint text and the state of the bottom button. The button
 * either confirms a switch (for single, through a server call), returns two entries to the caller,
 * or opens the combined detail screen. Swipe menus start edit and delete, and every edit, add or
 * cancel result triggers a reload.
 */
package com.telvito.birthdayplus.astro.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.telvito.birthdayplus.BaseActivity
import com.telvito.birthdayplus.R
import callback.ApiCallback
import com.telvito.birthdayplus.api.BaseResp
import com.telvito.birthdayplus.api.BirthdayApi
import com.telvito.birthdayplus.api.BirthdayPlusException
import com.telvito.birthdayplus.api.InformationListResp
import com.telvito.birthdayplus.astro.adapter.AstrolateListAdapter
import com.telvito.birthdayplus.astro.bean.InformationListEntity
import com.telvito.birthdayplus.utils.ThemeUtils
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.activity_astrolate_library.*
import java.io.Serializable

class AstrolateLibraryActivity : BaseActivity() {

    /**
     * Created in initRecyclerView, so this is non-null by the time readIntentExtras and
     * bindClickListeners call into it.
     */
    private var adapter: AstrolateListAdapter? = null
    /**
     * Indexes into informationList of the rows currently checked, in the order the adapter added
     * them. This is the adapter's own list, stored by reference, so removals here also change the
     * adapter's selection.
     */
    private var personList = arrayListOf<Int>()
    /**
     * The same list object the adapter shows, so index 1 is the inserted placeholder and adapter
     * positions line up with these indexes.
     */
    private var informationList = arrayListOf<InformationListEntity>()
    /**
     * pefect_id of the single checked entry in single mode. It stays empty in double mode.
     */
    private var selectedId = ""
    /**
     * Ids of the charts the caller is working on. Only set for the four caller tags checked in
     * readIntentExtras; otherwise it stays empty, which switches labels to their "select" wording.
     */
    private var astroId = ""
    /**
     * Category passed in by the caller. "single" limits the selection to one entry; any other
     * value allows two.
     */
    private var type = ""
    private var from = ""
    /**
     * Display name from the single_astrolate caller, used in double mode as the hint name when
     * exactly one entry is checked.
     */
    private var name = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThemeUtils.getThemeResId(applicationContext))
        setContentView(R.layout.activity_astrolate_library)
        // Must run before the next two calls: readIntentExtras calls adapter?.setType and
        // bindClickListeners attaches the checked listener, and both are silently skipped while
        // adapter is null.
        initRecyclerView()
        readIntentExtras()
        bindClickListeners()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = AstrolateListAdapter(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.setSwipeMenuCreator(swipeMenuCreator)
        recyclerView.setOnItemMenuClickListener(onItemMenuClickListener)
        recyclerView.adapter = adapter
    }

    /**
     * Row 1 is the empty placeholder and gets no menu. Row 0 gets only Edit, and every other row
     * gets Edit then Delete, so menu position 0 always means edit and 1 means delete.
     */
    private val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, position ->
        val width = resources.getDimensionPixelSize(R.dimen.gap_140)
        if (position != 1) {
            // 添加右侧菜单
            val modifyItem = SwipeMenuItem(this@AstrolateLibraryActivity)
                .setBackgroundColorResource(R.color.red)
                .setText(resources.getString(R.string.edit))
                .setWidth(width)
                .setTextColor(ContextCompat.getColor(this@AstrolateLibraryActivity, R.color.white))
                .setTextSize(16)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            rightMenu.addMenuItem(modifyItem)
            if (position != 0) {
                val deleteItem = SwipeMenuItem(this@AstrolateLibraryActivity)
                    .setBackgroundColorResource(R.color.color_perfect_info_bg)
                    .setText(resources.getString(R.string.delete))
                    .setTextColor(ContextCompat.getColor(this@AstrolateLibraryActivity, R.color.dark_light))
                    .setWidth(width)
                    .setTextSize(16)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                rightMenu.addMenuItem(deleteItem)
            }
        }
    }

    private val onItemMenuClickListener = OnItemMenuClickListener { menuBridge, position ->

        // 先关闭菜单
        menuBridge.closeMenu()
        // 菜单方向，右侧为 -1
        val direction = menuBridge.getDirection()
        // 菜单项在菜单中的位置
        val menuPosition = menuBridge.getPosition()

        // Only right-side menus are built, so any other direction is ignored.
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
            // 修改
            if (menuPosition == 0) {
                // Request code 2 marks an edit, so onActivityResult reloads the list when it comes
                // back OK.
                val intent = Intent(this@AstrolateLibraryActivity, AstrolateEditActivity::class.java)
                intent.putExtra("r", route)
                intent.putExtra("type", "edit")
                intent.putExtra("from", "astroLibrary")
                intent.putExtra("category", type)
                intent.putExtra("information_entity", informationList[position] as Serializable)
                startActivityForResult(intent, 2)
            } else {
                // 删除
                if (informationList[position].pefect_id.toString() in astroId.split(Regex("\\D+"))) {
                    showToast("正在合盘中不能删除")
                    return@OnItemMenuClickListener
                }
                showDeleteDialog(this@AstrolateLibraryActivity, informationList[position].name, informationList[position].pefect_id)
            }
        }
    }

    /**
     * Reads the caller's extras, sets the initial button label, then starts the first load. The
     * label depends on type and on whether astroId was supplied.
     */
    private fun readIntentExtras() {
        val r = intent.getStringExtra("r")
        if (r.isNotEmpty()) {
            // Appends this screen to the caller's route, and the result is sent with every API
            // call made here.
            route = "$r...astrolate_library"
        }
        type = intent.getStringExtra("type")
        from = intent.getStringExtra("from")
        if (from == "astroDetail" 
            || from == "quickAskTab" 
            || from == "astro_ask_question" 
            || from == "double_astrolate_detail") {
            // Other caller tags leave astroId empty, which is what the label choices below and the
            // double-mode confirm logic test.
            astroId = intent.getStringExtra("id")
        }
        if (from == "single_astrolate") {
            name = intent.getStringExtra("name")
            // Only this caller switches the adapter to mode 0. Otherwise the adapter keeps its
            // default.
            adapter?.setType(0)
        }
        tvDoubleAstro.text = if (type == "double") {
            if (astroId.isEmpty()) resources.getString(R.string.select_double_astro) else resources.getString(R.string.select_double_change)
        } else {
            if (astroId.isEmpty()) resources.getString(R.string.select_double_astro) else resources.getString(R.string.select_single_change)
        }
        fetchInformationList()
    }

    /**
     * Loads the profile list asynchronously. It is called on start, after a successful delete, and
     * from onActivityResult, and each call replaces the whole list.
     */
    private fun fetchInformationList() {
        BirthdayApi.getInformationList(route, object : ApiCallback<InformationListResp> {
            override fun onPreExecute() {
                showProgress()
            }

            override fun onComplete(code: Int, resp: InformationListResp?) {
                hideProgress()
                // Progress is hidden before the finishing check, so a response that arrives while
                // the screen closes still clears the spinner.
                if (isFinishing || resp == null) return
                handleInformationList(resp)
            }

            override fun onException(e: BirthdayPlusException?) {
                if (isFinishing) return
                hideProgress()
                if (e != null) {
                    showToast(e.message)
                }
            }
        })
    }

    private fun handleInformationList(resp: InformationListResp) {
        if (resp.informations != null) {
            // informationList and the adapter share this object, so the placeholder inserted next
            // also shifts informationList. Real entries after index 0 are then at index 2 and
            // higher, matching adapter positions.
            informationList = resp.informations!!
            // 在第二个位置插入一个空条目
            resp.informations!!.add(1, InformationListEntity())
            adapter?.setInformationList(resp.informations!!)
        }
    }

    private fun bindClickListeners() {
        ivBack.setOnClickListener {
            finish()
        }
        // Request code 1 marks an add, reloaded in onActivityResult on OK.
        ivAdd.setOnClickListener {
            val intent = Intent(this@AstrolateLibraryActivity, AstrolateEditActivity::class.java)
            intent.putExtra("r", route)
            intent.putExtra("type", "add")
            intent.putExtra("category", type)
            intent.putExtra("from", "astroLibrary")
            startActivityForResult(intent, 1)
        }
        tvDoubleAstro.setOnClickListener {
            // The button's text is used as its state: it reads confirm only when a pick is
            // complete and astroId is set (double mode), or after one pick (single mode).
            if (tvDoubleAstro.text.toString() == resources.getString(R.string.confirm)) {
                // In double mode selectedId stays empty while confirm needs a non-empty astroId,
                // so this check only stops single mode. For example, single with astroId "7" and
                // the checked entry's pefect_id 7 shows the toast and returns.
                if (selectedId == astroId) {
                    showToast("当前选择的人为同一个人")
                    return@setOnClickListener
                }
                when (type) {
                    "single" -> {
                        // The single switch is applied on the server first; the caller only gets
                        // the chosen entry after status "1".
                        BirthdayApi.changeAstrolate(selectedId, route, object : ApiCallback<BaseResp> {
                            override fun onPreExecute() {
                                showProgressWithText("")
                            }

                            override fun onComplete(code: Int, resp: BaseResp?) {
                                hideProgress()
                                if (isFinishing || resp == null) return
                                if (resp.getValue("status") == "1") {
                                    showToast("切换成功")
                                    val intent = Intent()
                                    intent.putExtra("informationListEntity", informationList[personList[0]] as Serializable)
                                    intent.putExtra("type", type)
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                } else {
                                    showToast(resp.getValue("msg"))
                                }
                            }

                            override fun onException(e: BirthdayPlusException?) {
                                hideProgress()
                                if (isFinishing) return
                                if (e != null) {
                                    showToast(e.message)
                                }
                            }
                        })
                    }
                    else -> {
                        // Double mode with an astroId returns both checked entries without a
                        // server call, in the order they were checked.
                        val intent = Intent()
                        intent.putExtra("informationListEntity1", informationList[personList[0]] as Serializable)
                        intent.putExtra("informationListEntity2", informationList[personList[1]] as Serializable)
                        intent.putExtra("type", type)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            } else if (type == "double") {
                val intent = Intent(this@AstrolateLibraryActivity, DoubleAstrolateDetailActivity::class.java)
                intent.putExtra("r", route)
                // The whole list is sent, placeholder included, because personList holds indexes
                // into it.
                intent.putExtra("informationList", informationList as Serializable)
                intent.putIntegerArrayListExtra("personList", personList)
                startActivity(intent)
                finish()
            }
        }
        // The adapter calls this after it has updated its list. personList has already changed
        // here, so a size above the limit means the just-checked row was one too many.
        adapter?.setOnPersonCheckedListener(object : AstrolateListAdapter.OnPersonCheckedListener {
            override fun onPersonChecked(buttonView: CompoundButton, isChecked: Boolean, personList: ArrayList<Int>, position: Int, id: String) {
                setPersonList(personList)
                if (type == "single") {
                    when {
                        personList.size > 1 && isChecked -> {
                            showToast("只能选择1个人")
                            // With an Int argument on ArrayList<Int>, remove drops the element
                            // equal to position (the row index), not the item at that slot. This
                            // undoes the new check before the checkbox is cleared.
                            personList.remove(position)
                            buttonView.isChecked = false
                            return
                        }
                        // Reached on a new check at size one, or on an uncheck that leaves one. A
                        // size of two can only come from an uncheck, since a check at that size is
                        // caught above.
                        personList.size == 1 -> {
                            selectedId = informationList[personList[0]].pefect_id.toString()
                            tvHint.text = "已选" + personList.size + "人" + informationList[personList[0]].name
                            tvDoubleAstro.text = resources.getString(R.string.confirm)
                            tvDoubleAstro.setBackgroundResource(R.drawable.shape_confirm_bg)
                            tvDoubleAstro.isEnabled = true
                        }
                        else -> {
                            // No entry is checked: clear the pick and lock the button.
                            selectedId = ""
                            tvHint.text = resources.getString(R.string.modify_delete_astro_info)
                            tvDoubleAstro.text = resources.getString(R.string.select_single_change)
                            tvDoubleAstro.setBackgroundResource(R.drawable.shape_phone_number_login_noraml_bg)
                            tvDoubleAstro.isEnabled = false
                        }
                    }
                } else {
                    when {
                        personList.size > 2 && isChecked -> {
                            showToast("只能选择两个人")
                            personList.remove(position)
                            buttonView.isChecked = false
                            return
                        }
                        // Two checked enables the button. Its label decides the branch taken on
                        // click: combined opens the detail screen, confirm returns both entries.
                        personList.size == 2 -> {
                            tvHint.text = "已选" + personList.size + "人" + informationList[personList[0]].name + " & " + informationList[personList[1]].name
                            tvDoubleAstro.text = if (astroId.isEmpty()) resources.getString(R.string.combined) else resources.getString(R.string.confirm)
                            tvDoubleAstro.setBackgroundResource(R.drawable.shape_confirm_bg)
                            tvDoubleAstro.isEnabled = true
                        }
                        personList.size == 1 -> {
                            // The caller's name wins over the entry's name when one was passed in.
                            tvHint.text = "已选" + personList.size + "人" + if (this@AstrolateLibraryActivity.name.isEmpty()) informationList[personList[0]].name else this@AstrolateLibraryActivity.name
                            tvDoubleAstro.text = if (astroId.isEmpty()) resources.getString(R.string.select_double_astro) else resources.getString(R.string.select_double_change)
                            tvDoubleAstro.setBackgroundResource(R.drawable.shape_phone_number_login_noraml_bg)
                            tvDoubleAstro.isEnabled = false
                        }
                        else -> {
                            tvHint.text = resources.getString(R.string.modify_delete_astro_info)
                            tvDoubleAstro.text = if (astroId.isEmpty()) resources.getString(R.string.select_double_astro) else resources.getString(R.string.select_double_change)
                            tvDoubleAstro.setBackgroundResource(R.drawable.shape_phone_number_login_noraml_bg)
                            tvDoubleAstro.isEnabled = false
                        }
                    }
                }
            }
        })
    }

    private fun setPersonList(list: ArrayList<Int>) {
        personList = list
    }

    /**
     * The dialog is dismissed on Cancel, or when a delete request completes. After a successful
     * delete the list is reloaded from the server rather than edited locally.
     */
    private fun showDeleteDialog(context: Context, name: String, pefectId: Int) {
        val dialog = Dialog(context, R.style.dialog)
        val mView = LayoutInflater.from(context).inflate(R.layout.dialog_astro_delete, null)
        dialog.setContentView(mView)
        dialog.window!!.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
        val tvTitle = mView.findViewById<TextView>(R.id.tvTitle)
        val tvCancel = mView.findViewById<TextView>(R.id.tvCancel)
        val tvDelete = mView.findViewById<TextView>(R.id.tvDelete)
        tvTitle.text = "是否删除" + name + "的星盘"
        tvCancel.setOnClickListener(DialogDismissListener(dialog))
        tvDelete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BirthdayApi.deleteInformation(pefectId.toString(), route, object : ApiCallback<BaseResp> {
                    override fun onPreExecute() {
                        showProgress()
                    }

                    override fun onComplete(code: Int, resp: BaseResp?) {
                        hideProgress()
                        if (isFinishing || resp == null) return
                        // Dismissed whether the status is success or not, so the user sees the
                        // toast over the list.
                        dialog.dismiss()
                        if (resp.getValue("status") == "1") {
                            showToast("删除成功")
                            fetchInformationList()
                        } else {
                            showToast(resp.getValue("msg"))
                        }
                    }

                    // On an exception only the spinner is hidden. The dialog stays open so Delete
                    // can be pressed again.
                    override fun onException(e: BirthdayPlusException?) {
                        hideProgress()
                        if (isFinishing) return
                    }
                })
            }

        })
    }

    /**
     * Nested and not inner, so it holds only the dialog and no reference to the activity.
     */
    private class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Reloads after an add (1) or edit (2) returns OK, and after any cancelled result whatever its
     * request code. Other result codes change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                fetchInformationList()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            fetchInformationList()
        }
    }

    companion object
}
