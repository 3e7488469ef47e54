/*
 * Shows a bottom sheet listing background tracks and hosts a BgBottoomControllerView that plays
 * them through the given RtcEngine. The adapter and controller share one list, built from
 * repository.defaultList() plus fileList, and each change reloads that list. Downloads started
 * from an item go through HttpUtils into filesDir/AppData/bg, are recorded in AppUtils2's download
 * and play lists, and then the list is reloaded. Event observers keep the selection and play state
 * in step with playback. adapter and bottoomController are lateinit and first set in
 * initContentView, so that must run before onActivityCreated, loadFileList, onDismiss or release.
 */
package com.telvito.birthdayplus.mvvm.bgmusic.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.telvito.birthdayplus.MyApplication
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.FileWrap
import com.telvito.birthdayplus.fragement.BaseBottomDialog
import com.telvito.birthdayplus.mvvm.bgmusic.adapter.BgMusicAdapter
import com.telvito.birthdayplus.mvvm.bgmusic.adapter.TYPE
import com.telvito.birthdayplus.onelogin.HttpUtils
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.utils.EventTracker.observeStringWithOwner
import com.telvito.birthdayplus.utils.EventTracker.observeWithOwnerAction
import data.Repository
import io.agora.rtc.RtcEngine
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BgBottomDialog : BaseBottomDialog() {
    /**
     * Force-unwrapped when the controller is built in initContentView, so obtain has to set it
     * before the content view is created.
     */
    var rtcEngine: RtcEngine? = null
    lateinit var adapter: BgMusicAdapter
    /**
     * Appended after the default entries on each reload; a finished download writes its file into
     * every entry here with the same displayName.
     */
    val fileList = ArrayList<FileWrap>()
    val repository = Repository()
    private lateinit var bottoomController: BgBottoomControllerView

    companion object {
        private var instance: BgBottomDialog? = null

        /**
         * Keeps one shared dialog; each call overwrites its rtcEngine, but a controller that
         * already exists keeps the engine it was built with.
         */
        fun obtain(rtcEngine: RtcEngine) : BgBottomDialog {
            if (instance == null) {
                instance = BgBottomDialog()
            }
            instance?.let {
                it.rtcEngine = rtcEngine
            }
            return instance!!
        }
    }

    override fun getLayoutRes() = R.layout.dialog_set_background

    /**
     * Clears the list and notifies before swapping in a new one, then notifies again once the
     * defaults and fileList are merged.
     */
    private fun loadFileList() {
        GlobalScope.launch(Dispatchers.Main) {
            adapter.list.clear()
            adapter.notifyDataSetChanged()
            adapter.list = repository.defaultList()
            adapter.list.addAll(fileList)
            @Suppress("UNCHECKED_CAST")
            bottoomController.setFileList(adapter.list as ArrayList<FileWrap?>)
            adapter.notifyDataSetChanged()
        }
    }

    override fun initContentView(contentView: View) {
        contentView?.let { v ->
            val list = ArrayList<FileWrap>()
            adapter = BgMusicAdapter(v.context, list)
            bottoomController = BgBottoomControllerView.create(v.context, rtcEngine!!)


            // 选择播放的文件
            adapter.onItemClick = { position ->
                bottoomController.playFile(position)
            }

            // A hidden progress bar means nothing is showing as running, so any request tagged
            // with this name is cancelled and HttpUtils' current download file is deleted before a
            // new attempt; items named "local" are never downloaded.
            adapter.onProgressClick = { bg, progress ->
                if (progress.visibility == View.GONE) {
                    HttpUtils.instance.cancelByTag(bg.displayName)
                    HttpUtils.instance.downloadFile?.delete()
                }
                if (bg.displayName != "local") {
                    HttpUtils.instance.download(
                            bg.displayName, MyApplication.getInstance().filesDir.path
                            + File.separator + "AppData" + File.separator + "bg",
                            bg.sourceType, { max ->
                        "down max:$max"
                    }, { progtess ->
                        "down progtess:$progtess"
                        try {
                            // Only multiples of 10 reach the bar: a callback with 37 is dropped,
                            // while 40 is posted.
                            if (progtess % 10 == 0) {
                                progress.post {
                                    "down progtess:$progtess,setProgress"
                                    progress.setProgress(progtess)
                                }
                            }
                        } catch (e: Exception) {
                            "down progtess:${e.message}"
                        }
                    }, { file ->
                        bg.file = file
                        // The downloaded item is unselected, and its file is copied to fileList
                        // entries that share its displayName so the next reload shows it.
                        bg.isSelected = false
                        fileList.forEach {
                            if (it.displayName == bg.displayName) {
                                it.file = file
                            }
                        }
                        // Adds the item only if no stored download has the same file name; the
                        // list is saved either way.
                        val downloads = AppUtils2.getDownloadBgs()
                        val find = downloads.find { it.file?.name == file.name }
                        if (find == null) {
                            downloads.add(bg)
                        }
                        AppUtils2.saveDownloadBgs(downloads)
                        // Runs on the view's thread and locks on the dialog while it hides the
                        // bar, adds a "local" play-list entry with the duration read by
                        // repository, and reloads.
                        progress.post {
                            synchronized(this) {
                                progress.visibility = View.GONE

                                val localItem = FileWrap()
                                localItem.file = bg.file
                                localItem.sourceType = "local"
                                val playDuration = repository.getDuration(bg.file)
                                localItem.duration = playDuration
                                localItem.displayName = "local"
                                val localList = AppUtils2.getPlayList()
                                localList.add(localItem)
                                AppUtils2.addNewPlayItems(localList)
                                loadFileList()
                            }
                        }
                    }, { responseJson ->
                        progress.post {
                            // On failure the bar is hidden, the list is reloaded, and the "error"
                            // field of the response is shown in a toast.
                            progress.visibility = View.GONE
                            loadFileList()
                            Toast.makeText(progress.context, "下载失败:" + responseJson.optString("error"), Toast.LENGTH_SHORT).show()
                        }
                    })
                }
            }

            // Removes the entry at the clicked index from the stored play list, saves it, reloads,
            // then tells the controller which index went away.
            adapter.onItemClose = { position ->
                val songs = AppUtils2.getPlayList()
                songs.removeAt(position)
                AppUtils2.savePlayList(songs)
                loadFileList()

                bottoomController.onFileRemoved(position)
            }

            adapter.type = TYPE.LIVE
        }
    }

    override fun isCancelableOnTouchOutside() = false

    /**
     * Puts the controller's view into ll_control, wires the close button and RecyclerView, loads
     * the list, and subscribes to events tied to this dialog.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().apply {
            val controllerLayout = findViewById<FrameLayout>(R.id.ll_control)
            controllerLayout.addView(bottoomController.rootView)
            val closeView = findViewById<ImageView>(R.id.iv_close)
            closeView.setOnClickListener {
                onCloseClick(it)
            }

            val recycleView = findViewById<RecyclerView>(R.id.rcy)
            recycleView.adapter = adapter

            // 刷新列表
            loadFileList()

            // Keeps a single selection; an out-of-range position is ignored, so with 3 items a pos
            // of 3 changes nothing.
            observeWithOwnerAction(Int::class.java, "play_position", this@BgBottomDialog) { pos ->
                if (pos < adapter.list.size) {
                    adapter.list.forEach {
                        it.isSelected = false
                    }
                    adapter.list[pos].isSelected = true
                    adapter.notifyDataSetChanged()
                    bottoomController.updatePlayState(0, true)
                }
            }

            observeWithOwnerAction(Boolean::class.java, "bg_state", this@BgBottomDialog) {
                // The event value is inverted before it is passed on as the play state.
                bottoomController.updatePlayState(0, !it)
            }

            observeStringWithOwner("save_play_list_success", this@BgBottomDialog) { name ->
                adapter.list.forEach {
                    // When a saved play list reports this file name, the selected item with that
                    // name is deselected and playback is reset.
                    if (it.isSelected && it.file?.name == name) {
                        it.isSelected = false
                        bottoomController.resetPlayback()
                    }
                }

                loadFileList()
            }
        }
    }

    /**
     * A first press closes an open settings panel; the dialog is dismissed only when no panel is
     * shown.
     */
    private fun onCloseClick(view: View) {
        if (bottoomController.isSettingShown) {
            bottoomController.hideSettings()
            return
        }
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the controller's timer; the shared instance stays in place for the next obtain.
        bottoomController.timer?.cancel()
    }

    /**
     * Drops the shared instance so the next obtain builds a new dialog; bottoomController must
     * already be set, or this call throws.
     */
    fun release() {
        instance = null
        rtcEngine = null
        bottoomController.timer?.cancel()
    }
}
