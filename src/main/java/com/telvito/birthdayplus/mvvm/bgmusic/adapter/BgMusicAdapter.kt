/*
 * RecyclerView adapter for a list of background-music FileWrap items. Items whose displayName is
 * "local" are view type 0, and all others are type 1. Each bind fills a MusicItemBinding row, and
 * the adapter-wide type (LIVE or LOCAL) decides the name width and which of the delete, more and
 * action images show. Row clicks, long clicks, check toggles, play clicks and more clicks are
 * passed out through the function properties, which default to no-ops so callers set only those
 * they need. Selection is kept on the FileWrap objects in list, so the adapter and its callers
 * share it.
 */
package com.telvito.birthdayplus.mvvm.bgmusic.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvito.birthdayplus.R
import com.telvito.birthdayplus.entity.FileWrap
import com.telvito.birthdayplus.utils.AppConfig
import com.telvito.birthdayplus.utils.AppUtils2
import com.telvito.birthdayplus.view.CustomCircleProgressBar
import app.binding2.MusicItemBinding

class BgMusicAdapter constructor(private val context: Context, var list: ArrayList<FileWrap>) :
    RecyclerView.Adapter<BgMusicViewHolder>() {

    /**
     * Each listener receives the position captured when the row was bound.
     */
    var onItemClick: ((Int) -> Unit) = {}
    var onItemClose: ((Int) -> Unit) = {}
    var onItemLongClick: ((Int) -> Unit) = {}
    var onCheckClick: ((Boolean, Int) -> Unit) = { _, _ -> }
    var onProgressClick: ((FileWrap, CustomCircleProgressBar) -> Unit) =
        { _, _ -> }

    /**
     * Read during binding, so a change shows only on rows bound afterwards.
     */
    var type = TYPE.LOCAL

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the end of the list are reported as type 0.
        if (position >= list.size) return 0
        return if (list[position].displayName != "local") 1 else 0
    }

    override fun onBindViewHolder(holder: BgMusicViewHolder, position: Int) {
        if (position >= list.size) return
        holder.let {
            // Row clicks act only on local items that have a file. They make the selection single,
            // clearing every item and then marking this one, and notifyDataSetChanged rebinds all
            // rows so the marks redraw.
            it.itemView.setOnClickListener {
                if (getItemViewType(position) == 1) return@setOnClickListener
                if (list[position].file == null) return@setOnClickListener
                onItemClick(position)
                list.forEach { file ->
                    file.isSelected = false
                }
                list[position].isSelected = true
                notifyDataSetChanged()
            }

            it.itemView.setOnLongClickListener { _ ->
                onItemLongClick(position)
                true
            }

            with(it.binding) {
                file = list[position]
                if (file?.file == null) {
                    nameText.text = file?.sourceType
                } else {
                    nameText.text = file?.file?.name
                }
                setOnMoreClickListener {
                    // Locks on the adapter class object, which every instance of this adapter
                    // shares.
                    synchronized(BgMusicAdapter::class.java) {
                        onItemClose(position)
                    }
                }
                // If the clicked view is an ImageView, that image is hidden and the progress bar
                // is shown; any other view is shown and the bar hidden. file must be non-null when
                // this runs.
                setOnPlayClickListener { view ->
                    view?.let {
                        if (it is ImageView) {
                            it.visibility = View.GONE
                            progressBar.visibility = View.VISIBLE
                        } else {
                            it.visibility = View.VISIBLE
                            progressBar.visibility = View.GONE
                        }
                        onProgressClick(file!!, progressBar)
                    }
                }
                // Toggles only this item's own isSelected and swaps the check image, without
                // clearing other items, unlike the row click.
                setOnItemClickListener {
                    coverImage.setImageResource(
                        if (file?.isSelected == true) {
                            file?.isSelected = false
                            R.drawable.bg_uncheck
                        } else {
                            file?.isSelected = true
                            R.drawable.bg_check
                        }
                    )
                    onCheckClick(file?.isSelected == true, position)
                }

                setType(this@BgMusicAdapter.type)
                when (this@BgMusicAdapter.type) {
                    TYPE.LIVE -> {
                        if (getItemViewType(position) == 0) {
                            actionImage.visibility = View.GONE
                            moreImage.visibility = View.VISIBLE
                            sizeText.visibility = View.VISIBLE
                            if (file?.isSelected == true) deleteImage.visibility =
                                View.VISIBLE else deleteImage.visibility = View.GONE
                        } else {
                            deleteImage.visibility = View.GONE
                            moreImage.visibility = View.GONE
                            sizeText.visibility = View.GONE
                            actionImage.visibility = View.VISIBLE
                            if (file?.displayName == "local") {
                                //本地音乐不做操作
                            } else {
                                // An item counts as downloaded if any downloaded entry has the
                                // same file name. The action image is then disabled and shows the
                                // downloaded icon.
                                var isDownloaded = false
                                AppUtils2.getDownloadBgs().forEach { res ->
                                    if (res.file?.name == file?.file?.name) {
                                        isDownloaded = true
                                        return@forEach
                                    }
                                }
                                if (isDownloaded) {
                                    actionImage.setImageResource(R.drawable.icon_black_clothes_download)
                                    actionImage.isEnabled = false
                                } else {
                                    actionImage.setImageResource(R.drawable.icon_music_download)
                                    actionImage.isEnabled = true
                                }
                            }
                        }
                        // LIVE rows get a 100dp name width and LOCAL rows get 200dp, which leaves
                        // room for the extra images in LIVE mode.
                        nameText.layoutParams.width = AppConfig.dipToPx(context, 100F)
                    }
                    TYPE.LOCAL -> {
                        nameText.layoutParams.width = AppConfig.dipToPx(context, 200F)
                        deleteImage.visibility = View.GONE
                        actionImage.visibility = View.GONE
                        moreImage.visibility = View.GONE
                    }
                    else -> {

                    }
                }
                // The TextView must be selected for the marquee ellipsize to scroll.
                nameText.isSelected = true
                nameText.ellipsize = TextUtils.TruncateAt.MARQUEE
                // Only the first non-local item following the local ones shows this view
                if (file?.displayName == "local" || (position != 0 && list[position - 1].displayName != "local"))
                    // For a list of local, local, A, B, item A at position 2 shows the view
                    // because its predecessor is local, and B is hidden. A non-local item at
                    // position 0 also shows it.
                    durationText.visibility = View.GONE
                else
                    durationText.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BgMusicViewHolder {
        val binding: MusicItemBinding = MusicItemBinding.inflate(
            LayoutInflater.from(context),
            parent, false
        )
        // Passes viewType through to the holder, using the same 0 and 1 values as getItemViewType.
        return BgMusicViewHolder(binding, viewType)
    }

}
