/*
 * Shows local audio files from BgMusicViewModel.fileList in a BgMusicAdapter and lets the user
 * check items, then merge them into the play list stored in AppPrefs. A long press asks for
 * confirmation, removes the matching entry from both the stored download list and the play list,
 * and then asks the view model to delete the file. The remove button slides away while it starts
 * WebService and a popup menu, and the menu's dismiss event stops the service and slides the
 * button back. onCreate must run initView before initData, because the fileList observer writes
 * into the adapter that initView creates.
 */
package com.telvito.birthdayplus.mvvm.bgmusic.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.FileWrap
import com.telvito.birthdayplus.mvvm.bgmusic.WebService
import com.telvito.birthdayplus.mvvm.bgmusic.adapter.BgMusicAdapter
import com.telvito.birthdayplus.mvvm.bgmusic.adapter.TYPE
import com.telvito.birthdayplus.mvvm.bgmusic.vm.BgMusicViewModel
import com.telvito.birthdayplus.utils.AppPrefs
import com.telvito.birthdayplus.utils.DialogUtils2
import com.telvito.birthdayplus.utils.EventTracker

import app.binding2.ActivityAddLocalMusicBinding

class AddLocalMusicActivity: AppCompatActivity() {
    lateinit var binding: ActivityAddLocalMusicBinding
    lateinit var adapter: BgMusicAdapter
    private lateinit var viewModel: BgMusicViewModel

    private fun initData(){
        // Null emissions are skipped, so the adapter keeps its previous rows and the refresh
        // spinner is not stopped in that case.
        viewModel.fileList.observe(this, androidx.lifecycle.Observer {
            if (it == null) return@Observer
            // The cast needs the emitted list to be an ArrayList at runtime, and the adapter then
            // shares that list object.
            adapter.list = it as ArrayList<FileWrap>
            // The color change is posted to the view's queue, so it runs after this observer call
            // returns.
            binding.titleBar.findViewById<TextView>(R.id.tv_action_right).post {
                if (it.isNullOrEmpty()){
                    binding.titleBar.findViewById<TextView>(R.id.tv_action_right).setTextColor(Color.parseColor("#999999"))
                }else{
                    binding.titleBar.findViewById<TextView>(R.id.tv_action_right).setTextColor(Color.parseColor("#333333"))
                }
            }
            adapter.notifyDataSetChanged()
            binding.refreshLayout.isRefreshing = false
        })
    }

    private fun initView(){
        binding.titleBar.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The layout routes clicks through this handler, and only the tv_remove view reacts.
        binding.setClickHandler {
            if (it.id == R.id.tv_remove){
                animateAndShowMenu(it)
            }
        }

        binding.refreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light)
        binding.refreshLayout.setOnRefreshListener {
            viewModel.loadFileList()
        }
        binding.titleBar.findViewById<TextView>(R.id.tv_action_title).text = "添加本地音乐"
        binding.titleBar.findViewById<TextView>(R.id.tv_action_right).text="添加"
        binding.titleBar.findViewById<TextView>(R.id.tv_action_right).visibility=View.VISIBLE
        // Holds the adapter positions of checked rows, which onCheckClick fills. It only decides
        // the add button's color and is emptied after each add.
        val indexList = arrayListOf<Int>()
        binding.titleBar.findViewById<TextView>(R.id.tv_action_right).setOnClickListener {
            // Only selected files are collected, and their selection flag is cleared. With nothing
            // selected, the stored list is saved unchanged and the toast still shows.
            val list = ArrayList<FileWrap>()
            for (file in adapter.list) {
                if (file.isSelected){
                    file.isSelected = false
                    list.add(file)
                }
            }
            val playList = AppPrefs.getPlayList()
            // New items are matched by file path. If the play list holds /a.mp3 and /a.mp3 and
            // /b.mp3 are selected, only /b.mp3 is appended. Two entries whose file is null both
            // give a null path, so they count as equal.
            playList.addAll(list.filter { f -> playList.none { it.file?.path == f.file?.path } })
            // The whole merged list is written back, not just the new items.
            AppPrefs.addNewPlayItems(playList)
            indexList.clear()
            adapter.notifyDataSetChanged()
            binding.titleBar.findViewById<TextView>(R.id.tv_action_right).setTextColor(Color.parseColor("#333333"))
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show()
            EventTracker.postString("save_play_list_success","save_play_list_success")
        }
        adapter = BgMusicAdapter(this, arrayListOf())
        adapter.type = TYPE.LOCAL
        // it is the adapter position of the pressed row. The confirm callback reads
        // adapter.list[it] when the user taps confirm, not when the row was pressed.
        adapter.onItemLongClick = {
            DialogUtils2.showConfirmDialog(this, "", "确认删除？", "确认", { _ ->
                val list = AppPrefs.getDownloadBgs()
                var index:Int = -1
                // The scan keeps the last index whose file name matches, so at most one entry is
                // removed even if several share that name. Matching here is by name, whereas
                // adding matches by path.
                for (i in 0 until list.size){
                    if (list[i].file?.name == adapter.list[it].file?.name)  index = i
                }
                if (index >= 0)   list.removeAt(index)
                AppPrefs.saveDownloadBgs(list)

                val addList = AppPrefs.getPlayList()
                var index0: Int = -1
                for (i in 0 until addList.size){
                    if (addList[i].file?.name == adapter.list[it].file?.name)  index0 = i
                }
                if (index0 >= 0)   addList.removeAt(index0)
                AppPrefs.addNewPlayItems(addList)

                // Both stored lists are saved before the view model is asked to delete the file.
                viewModel.deleteFile(it)
                EventTracker.postString("save_play_list_success",adapter.list[it].file?.name.orEmpty())
            }, "取消", null)
        }
        adapter.onCheckClick = { it, index ->
            synchronized(this) {
                if (it) {
                    indexList.add(index)
                } else {
                    indexList.remove(index)
                }
                binding.titleBar.findViewById<TextView>(R.id.tv_action_right).post {
                    if (indexList.isNullOrEmpty()) {
                        binding.titleBar.findViewById<TextView>(R.id.tv_action_right).setTextColor(Color.parseColor("#333333"))
                    } else {
                        binding.titleBar.findViewById<TextView>(R.id.tv_action_right).setTextColor(Color.parseColor("#ff3939"))
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this).get(BgMusicViewModel::class.java)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_add_local_music)
        binding.lifecycleOwner = this
        initView()
        registerEventListeners()
        initData()
    }

    /**
     * 注册事件监听
     */
    private fun registerEventListeners() {
        // This event marks the popup menu's dismissal and undoes animateAndShowMenu. The service
        // is stopped and the button slides from twice its height back to its resting place.
        EventTracker.observeStringWithOwner("poup_menu_dialog_show_dismiss",this){
            WebService.stop(this)
            val a = ObjectAnimator.ofFloat(binding.btnPc, "translationY",  binding.btnPc.height* 2f, 0f).setDuration(200)
            a.interpolator = AccelerateInterpolator()
            a.start()
        }
        // An external event can ask for the file list to be reloaded, and the result arrives
        // through the fileList observer.
        EventTracker.observeStringWithOwner("load_file_list",this){
            viewModel.loadFileList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The stop call is repeated here, which covers the activity ending while the popup menu is
        // still open.
        WebService.stop(this)
        binding.refreshLayout.isRefreshing = false
        binding.refreshLayout.clearAnimation()
    }

    private fun animateAndShowMenu(view: View) {
        // Slides the view down by twice its own height over 200 ms. The dismiss handler plays the
        // reverse move.
        val animator = ObjectAnimator.ofFloat(view, "translationY", 0f, view.height * 2f).setDuration(200)
        animator.interpolator = AccelerateInterpolator()
        animator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            // The service and the popup start when the slide begins, not when it ends. The popup
            // cannot be closed by back press or an outside touch, so it closes only by its own
            // dismissal.
            override fun onAnimationStart(animation: Animator) {
                WebService.start(this@AddLocalMusicActivity)
                PopupMenuDialog(this@AddLocalMusicActivity).build().setCancelable(false).setCanceledOnTouchOutside(false).show()
            }

        })
        animator.start()
    }

}
